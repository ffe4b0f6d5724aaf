package com.welmenix.sursoft.module.workspace.audit;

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
import com.welmenix.schoolunite.databinding.ActivityNoticeAuditDetailBinding;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.NoticeExamineApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.OrgNewsBean;
import com.welmenix.sursoft.utils.RichUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

public class NoticeAuditDetailActivity extends AppCompatActivity implements OnHttpListener {

    private TextView titleLabel;
    private TitleBar mTitleBar;
    /**
     * Data-binding object from onCreate; initWebView reaches the WebView only through it.
     */
    ActivityNoticeAuditDetailBinding binding;
    /**
     * Item under the key __OrgNewsBean__; it is read on the next lines without a check, so
     * starting the screen without it crashes.
     */
    private OrgNewsBean bean;
    private Button cancelButton;
    private Button passButton;
    private LinearLayout bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notice_audit_detail);
        bean = (OrgNewsBean) getIntent().getSerializableExtra("__OrgNewsBean__");
        titleLabel = findViewById(R.id.titleLabel);
        mTitleBar = findViewById(R.id.commonTitleBar);
        cancelButton = findViewById(R.id.cancelButton);
        passButton = findViewById(R.id.passButton);
        bottomView = findViewById(R.id.bottomView);
        // Status 1 matches what the pass button sends, so an already-passed notice shows no action
        // bar; every other value keeps it.
        if (bean.getStatus() == 1) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
        String title = bean.getTitle();
        bean.getId();
        // The body travels inside the bean, so the WebView is filled synchronously during
        // onCreate.
        initWebView(bean.getContent());
        titleLabel.setText(title);
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
                // Follows finish so the slide-out animation applies to this exit.
                overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        // Pass posts status 1 and cancel posts status 2; noticeAudit receives no other values from
        // this screen.
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeAudit(1);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeAudit(2);
            }
        });
    }

    public void noticeAudit(int state) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Unlike the news screen, this calls changeRootServer before building the request.
        application.changeRootServer(application);
        EasyHttp.post(this).api(new NoticeExamineApi()
                .setId(bean.getId())
                .setStatus(state)
        ).request(new HttpCallback<HttpData<CommonBean>>(this) {
            @Override
            public void onSucceed(HttpData<CommonBean> data) {
                ToastUtils.show(data.getMessage());
                // Returning RESULT_OK with an empty Intent tells the opening screen the decision
                // was accepted; the result is set before finish so the caller receives it.
                setResult(RESULT_OK,new Intent());
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // The activity's own onFail is empty, so the message is shown here after
                // super.onFail forwards the error.
                ToastUtils.show(e.getMessage());
            }
        });

    }

    public void initWebView(String content) {
        WebSettings settings = binding.webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        binding.webView.setVerticalScrollBarEnabled(false);//垂直不显示
        binding.webView.setHorizontalScrollBarEnabled(false);//水平不显示

        settings.setTextSize(WebSettings.TextSize.NORMAL);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.setWebChromeClient(new WebChromeClient());

        // Prepends CSS for 16px text, full-width images with 0.4em vertical margins, and list
        // indents of 1em for ul and 1.2em for ol; the double 0.4 turns into the text 0.4 when
        // concatenated.
        content = "</Div>" + "<head>" + "<style>body{font-size:16px}</style>" + "<style>img{ width:100% !important;margin-top:" + 0.4 + "em;margin-bottom:0.4em}</style>" + "<style>ul{ padding-left: 1em;margin-top:0em}</style>" + "<style>ol{ padding-left: 1.2em;margin-top:0em}</style>" + "</head>" + content;
        // Local image paths get a file:// prefix so the WebView can load them
        ArrayList<String> imageUrlsFromHtml = RichUtils.returnImageUrlsFromHtml(content);
        if (imageUrlsFromHtml.size() > 0) {
            for (int i = 0 ; i < imageUrlsFromHtml.size() ; i++) {
                String fimiiage = imageUrlsFromHtml.get(i);
                // Only the first index of each distinct path is rewritten, since replace already
                // changes all copies: with [b.jpg, c.jpg, b.jpg], indices 0 and 1 are rewritten
                // and index 2 is skipped because indexOf gives 0. Paths containing http are
                // untouched.
                if (!fimiiage.contains("http") && imageUrlsFromHtml.indexOf(fimiiage) == i) {
                    content = content.replace(imageUrlsFromHtml.get(i), "file://" + imageUrlsFromHtml.get(i));
                }
            }
        }
        // With a null base URL the HTML loads without an origin.
        binding.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    /**
     * Installed by initWebView; link loads fall through to the default client, so the WebView
     * navigates in place.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A TLS certificate error cancels the load rather than continuing.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_, menu);
        // True keeps the inflated menu shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Home closes the screen; other item ids go to the default handler.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The typed callbacks override onSucceed without super, so audit results are handled there.
     */
    @Override
    public void onSucceed(Object result) {

    }

    /**
     * Left empty; noticeAudit shows its failure toast itself.
     */
    @Override
    public void onFail(Exception e) {

    }
}
