package com.welmenix.sursoft.module.home.act;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.welmenix.schoolunite.R;
import com.welmenix.schoolunite.databinding.ActivitySendNewsBinding;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MenuTwoDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.AddNewsApi;
import com.welmenix.sursoft.http.request.GetCreateNewsChannel;
import com.welmenix.sursoft.http.request.UpdateImageApi;
import com.welmenix.sursoft.http.response.ChannelBean;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.UpdateImageBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes an article (title and rich text) and publishes it to one of the channels the user may
 * publish in; it shows once the news audit passes it.
 */
public final class PublishActivity extends MyActivity implements View.OnClickListener {

    private static final int REQUEST_CODE = 18;
    private ActivitySendNewsBinding mBinding;
    private final List<ChannelBean> mChannels = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_news;
    }

    @Override
    protected void initView() {
        mBinding = ActivitySendNewsBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        mBinding.setOnClickListener(this);
        mBinding.executePendingBindings();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new GetCreateNewsChannel().setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpListData<ChannelBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ChannelBean> data) {
                        if (data.getData() != null) {
                            mChannels.addAll(data.getData());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_finish:
                finish();
                break;
            case R.id.txt_publish:
                publish();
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

    private void publish() {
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
        if (mChannels.isEmpty()) {
            toast("您没有发布文章的权限！");
            return;
        }
        List<String> titles = new ArrayList<>();
        for (ChannelBean channel : mChannels) {
            titles.add(channel.getTitle());
        }
        new MenuTwoDialog.Builder(this)
                .setList(titles)
                .setListener((MenuTwoDialog.OnListener<String>) (dialog, position, data) ->
                        send(title, content, mChannels.get(position).getPid()))
                .show();
    }

    private void send(String title, String content, String channelId) {
        // The pictures in the text, in order, are the article's cover pictures.
        StringBuilder images = new StringBuilder();
        Matcher m = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(content);
        while (m.find()) {
            images.append(images.length() == 0 ? "" : ",").append(m.group(1));
        }
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        showDialog();
        EasyHttp.post(this).api(new AddNewsApi().setDeptId(DataCenter.getSchoolId()).setTitle(title)
                .setContent(content).setImages(images.toString()).setType(images.length() == 0 ? 0 : 1)
                .setChannelId(channelId))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        toast(data.getMessage());
                        finish();
                    }
                });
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
