package com.welmenix.sursoft.module.org.news;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.module.home.act.NewsEditorActivity;

/**
 * Writes a news item (title and rich text) for the organisation in "__OrganizationBean__"; publishing
 * opens the preview, whose right button sends it for review and closes both.
 */
public final class SendNewsActivity extends NewsEditorActivity {

    private OrganizationBean bean;

    @Override
    protected void initData() {
        bean = (OrganizationBean) getIntent().getSerializableExtra("__OrganizationBean__");
    }

    @Override
    protected void publish(String title, String content, String images) {
        // Type 0 has no pictures.
        OrgNewsPrewActivity.start(this, title, images, content, images.length() == 0 ? 0 : 1, bean.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
