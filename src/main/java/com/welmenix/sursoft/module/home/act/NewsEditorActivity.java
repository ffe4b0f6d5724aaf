/*
 * Base editor screen for news text, with a title field and a rich-text field. Its subclass
 * supplies what publishing does. Clicks on the close, publish, picture and format buttons all go
 * to one switch. Publishing first checks that the title and content are filled in, then passes
 * them on with the picture URLs taken from the HTML. Picking a picture starts a selector; its
 * result is uploaded, and the returned URL is inserted into the editor.
 */
package com.welmenix.sursoft.module.home.act;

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
import com.welmenix.sursoft.http.response.UpdateImageBean;
import com.welmenix.sursoft.utils.RichUtils;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.io.File;

/**
 * The rich-text editor of an article or an organisation news item (title, format buttons, pictures
 * uploaded into the text); publishing hands the checked title, text and its pictures to the screen.
 */
public abstract class NewsEditorActivity extends MyActivity implements View.OnClickListener {

    /**
     * Matches the selector's result in onActivityResult; results for any other request code are
     * ignored.
     */
    private static final int REQUEST_CODE = 18;
    protected ActivitySendNewsBinding mBinding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_news;
    }

    @Override
    protected void initView() {
        // Binds the child that getLayoutId set as the content root, so mBinding is ready before
        // any subclass initView code runs after super.initView().
        mBinding = ActivitySendNewsBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        mBinding.setOnClickListener(this);
        mBinding.executePendingBindings();
    }

    /** The title and text are filled in; images are the text's pictures in order, joined by commas. */
    protected abstract void publish(String title, String content, String images);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_finish:
                finish();
                break;
            case R.id.txt_publish:
                // The title is trimmed, so a title of only spaces counts as empty. The HTML
                // content is checked only for null or whitespace.
                String title = mBinding.editName.getText().toString().trim();
                String content = mBinding.richEditor.getHtml();
                if (title.length() == 0) {
                    toast("请输入标题");
                } else if (content == null || content.trim().length() == 0) {
                    toast("请输入内容");
                } else {
                    // Picture URLs come from the HTML in document order. With no pictures the
                    // joined string is empty, not null.
                    publish(title, content, String.join(",", RichUtils.returnImageUrlsFromHtml(content)));
                }
                break;
            case R.id.button_image:
                ImageSelector.builder().setSingle(true).start(this, REQUEST_CODE);
                break;
            case R.id.button_bold:
                // Each format button runs the named editor command on the current selection or
                // cursor.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stops on a cancelled pick or a missing result list. Only the first selected path is
        // uploaded, because the selector was opened in single mode.
        if (requestCode != REQUEST_CODE || data == null || data.getStringArrayListExtra(ImageSelector.SELECT_RESULT) == null) {
            return;
        }
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Points requests at the upload server before the post. Other screens switch servers the
        // same way before their own calls.
        application.changeUpdateServer(application);
        showDialog();
        EasyHttp.post(this).api(new UpdateImageApi().setFile(new File(data.getStringArrayListExtra(ImageSelector.SELECT_RESULT).get(0))))
                .request(new HttpCallback<HttpData<UpdateImageBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageBean> data) {
                        // Inserts the uploaded picture's URL at the editor's cursor. Publishing
                        // later collects it back out of the HTML.
                        mBinding.richEditor.exec("insertImage", data.getData().getUrl());
                    }
                });
    }
}
