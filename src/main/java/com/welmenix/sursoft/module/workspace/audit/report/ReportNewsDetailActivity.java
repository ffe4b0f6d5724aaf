/*
 * Shows a reported news item so it can be audited. onCreate reads the ReportNewsBean passed under
 * "__ReportNewsBean__", shows its title at once, and fetches the full article by the bean's news
 * id; the returned HTML is styled, its local image paths are rewritten, and it is shown in the
 * bound WebView. passButton only removes the report. cancelButton first posts an edit that sets
 * the news status to 2, and removes the report only after that edit succeeds. Removing the report
 * sets RESULT_OK and closes the screen, and each request reads the shared bean and first switches
 * the application to the news server.
 */
package com.welmenix.sursoft.module.workspace.audit.report;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.welmenix.schoolunite.R;
import com.welmenix.schoolunite.databinding.ActivityReportNewsDetailBinding;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.EditNewsApi;
import com.welmenix.sursoft.http.request.GetNewsDetail;
import com.welmenix.sursoft.http.request.RemoveReportApI;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.NewsDetailModel;
import com.welmenix.sursoft.http.response.ReportNewsBean;
import com.welmenix.sursoft.utils.RichUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

/**
 * Implements OnHttpListener because every HttpCallback here is built with this activity as its
 * listener.
 */
public class ReportNewsDetailActivity extends AppCompatActivity implements OnHttpListener {


    /**
     * Only its webView is used; the other views are looked up with findViewById after the layout
     * is set.
     */
    ActivityReportNewsDetailBinding binding;
    private TextView titleLabel;
    private TitleBar mTitleBar;
    private Button cancelButton;
    private Button passButton;
    private LinearLayout bottomView;

    /**
     * Set once from the launching intent and read by every request: getNewId for the detail and
     * the edit, getPid for removing the report.
     */
    private ReportNewsBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil inflates the layout and returns the binding in one step, so the
        // findViewById calls below find views in this layout.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_report_news_detail);
        // The launching intent must carry this extra, because getSerializableExtra returns null
        // without it and getNewsTitle below would then throw.
        bean = (ReportNewsBean) getIntent().getSerializableExtra("__ReportNewsBean__");
        titleLabel = (TextView) findViewById(R.id.titleLabel);
        mTitleBar = (TitleBar) findViewById(R.id.commonTitleBar);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        passButton = (Button) findViewById(R.id.passButton);
        bottomView = (LinearLayout) findViewById(R.id.bottomView);
        String title = bean.getNewsTitle();
        // The detail arrives asynchronously, so the title is shown first from the bean and the
        // body appears when the response reaches initWebView.
        loadDetail(bean.getNewId());
        titleLabel.setText(title);
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                ReportNewsDetailActivity.this.finish();
                // Plays the left_in/left_out pair so going back slides the same way as closing
                // after a successful removal.
                ReportNewsDetailActivity.this.overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // This button only removes the report; the news item itself is not edited.
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportNewsDetailActivity.this.reportCancel();
            }
        });
        // This button runs the two-step path: the status edit, then the report removal.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportNewsDetailActivity.this.newsAudit();
            }
        });
    }

    /**
     * Posts EditNewsApi with the news id and status 2. Only onSucceed chains into reportCancel, so
     * the report stays if the edit fails. On success the user sees this message and then the
     * removal message.
     */
    public void newsAudit() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Must run before the request so EasyHttp targets the news server; WorkspaceFragment
        // switches the application to the root server, so each request here resets it.
        application.changeNewsServer(application);
        EasyHttp.post(this)
                .api(new EditNewsApi()
                        .setPid(bean.getNewId())
                        .setStatus(2)

                )
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        ToastUtils.show(data.getMessage());
                        reportCancel();

                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });

    }

    /**
     * Removes the report by the bean's pid rather than its news id. On success it returns
     * RESULT_OK and finishes with the slide animation; on failure the screen stays open.
     */
    public void reportCancel() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        EasyHttp.post(this)
                .api(new RemoveReportApI()
                        .setIds(bean.getPid())

                )
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        ToastUtils.show(data.getMessage());
                        // An empty result Intent only tells the caller something changed; no data
                        // travels back.
                        setResult(RESULT_OK, new Intent());
                        ReportNewsDetailActivity.this.finish();
                        ReportNewsDetailActivity.this.overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });
    }

    /**
     * Fetches the article body. Success hands its content to initWebView, and failure goes through
     * the default HttpCallback handling.
     */
    private void loadDetail(String newId) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);

        EasyHttp.post(this)


                        .api(new GetNewsDetail(newId))
                .request(new HttpCallback<HttpData<NewsDetailModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewsDetailModel> data) {
                        initWebView(data.getData().getContent());
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    /**
     * Keeps WebViewClient's default behaviour except for certificate errors.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            String url = request.getUrl().toString();
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling means a resource whose certificate fails is not loaded, and the user is
            // not asked.
            handler.cancel();
        }

    };

    public void initWebView(String value) {
        WebSettings settings = binding.webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        binding.webView.setVerticalScrollBarEnabled(false);// 取消垂直滚动条
        binding.webView.setHorizontalScrollBarEnabled(false);// 取消水平滚动条

        settings.setTextSize(WebSettings.TextSize.NORMAL);// 设置大小
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // SINGLE_COLUMN asks the WebView to fit content to the view width, together with the 100%
        // image width in the CSS below.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.setWebChromeClient(new WebChromeClient());

        String _c = "</Div>";
        // Sets 16px body text, full-width images with 0.4em vertical margins, and reduced list
        // indentation.
        String _cssStyle = "<head><style>body{font-size:16px}</style><style>img{ width:100% !important;margin-top:0.4em;margin-bottom:0.4em}</style><style>ul{ padding-left: 1em;margin-top:0em}</style><style>ol{ padding-left: 1.2em;margin-top:0em}</style></head>";

        // The closing div tag and the style head are put before the article HTML, so the styles
        // apply to the whole body.
        value = _c + _cssStyle + value;
        ArrayList<String> arl = new ArrayList<String>();
        // The list RichUtils returns for this HTML is treated below as image paths; it can hold
        // the same path more than once.
        arl = RichUtils.returnImageUrlsFromHtml(value);
        if(arl.size() > 0) {
            for (int i = 0; i< arl.size(); i++) {
                // 本地图片路径补上 file:// 前缀
                if (arl.get(i).contains("http") || arl.indexOf(arl.get(i)) != i) {

                } else {
                    value = value.replace(arl.get(i), "file://" + arl.get(i));
                }
            }
        }

        binding.webView.loadDataWithBaseURL(null, value, "text/html", "utf-8", null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_, menu);
        // Returning true shows the inflated menu_ items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The home item finishes without the slide animation that the title bar's back action
            // plays.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each request reports through its own HttpCallback, which passes failures here so the
     * user sees the error message; success is handled by each callback.
     */
    @Override
    public void onFail(Exception e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onSucceed(Object result) {

    }
}
