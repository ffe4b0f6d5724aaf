package com.welmenix.sursoft.module.org.news;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.welmenix.schoolunite.R;
import com.welmenix.schoolunite.databinding.ActivitySendNewsBinding;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.UpdateImageApi;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.http.response.UpdateImageBean;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes a news item (title and rich text) for the organisation in "__OrganizationBean__"; publishing
 * opens the preview, whose right button sends it for review.
 */
public final class SendNewsActivity extends MyActivity implements View.OnClickListener {

    private static final int REQUEST_CODE = 19;
    private ActivitySendNewsBinding mBinding;
    private OrganizationBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_news;
    }

    @Override
    protected void initView() {
        mBinding = ActivitySendNewsBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        mBinding.setOnClickListener(this);
        mBinding.executePendingBindings();
    }

    @Override
    protected void initData() {
        bean = (OrganizationBean) getIntent().getSerializableExtra("__OrganizationBean__");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_finish:
                finish();
                break;
            case R.id.txt_publish:
                preview();
                break;
            case R.id.button_image:
                ImageSelector.builder().setSingle(true).start(this, REQUEST_CODE);
                break;
            case R.id.button_bold:
                mBinding.richEditor.exec("bold", null);
                break;
            case R.id.button_underline:
                mBinding.richEditor.exec("underline", null);
                break;
            case R.id.button_list_ul:
                mBinding.richEditor.exec("insertUnorderedList", null);
                break;
            case R.id.button_list_ol:
                mBinding.richEditor.exec("insertOrderedList", null);
                break;
            case R.id.button_rich_undo:
                mBinding.richEditor.exec("undo", null);
                break;
            case R.id.button_rich_do:
                mBinding.richEditor.exec("redo", null);
                break;
        }
    }

    private void preview() {
        String title = mBinding.editName.getText().toString().trim();
        String content = mBinding.richEditor.getHtml();
        if (title.length() == 0) {
            toast("请输入标题");
            return;
        }
        if (content == null || content.trim().length() == 0) {
            toast("请输入内容");
            return;
        }
        // The pictures in the text, in order, are the news item's pictures; type 0 has none.
        StringBuilder images = new StringBuilder();
        Matcher m = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(content);
        while (m.find()) {
            images.append(images.length() == 0 ? "" : ",").append(m.group(1));
        }
        OrgNewsPrewActivity.start(this, title, images.toString(), content, images.length() == 0 ? 0 : 1, bean.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE || data == null || data.getStringArrayListExtra(ImageSelector.SELECT_RESULT) == null) {
            return;
        }
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUpdateServer(application);
        showDialog();
        EasyHttp.post(this).api(new UpdateImageApi().setFile(new File(data.getStringArrayListExtra(ImageSelector.SELECT_RESULT).get(0))))
                .request(new HttpCallback<HttpData<UpdateImageBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageBean> data) {
                        mBinding.richEditor.exec("insertImage", data.getData().getUrl());
                    }
                });
    }
}
