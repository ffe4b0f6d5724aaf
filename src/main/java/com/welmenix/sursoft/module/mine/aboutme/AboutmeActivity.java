/*
 * Shows the app name with the installed versionName. The update row is visible only when
 * DataCenter reports that an update is needed. Tapping it sends the installed versionCode to the
 * root server. The reply's version name, message and download URL then open UpdateActivity.
 */
package com.welmenix.sursoft.module.mine.aboutme;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.CheckUpdateApi;
import com.welmenix.sursoft.http.response.CheckUpdateBean;
import com.welmenix.sursoft.module.mine.update.UpdateActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * About: the app name and installed version. When the start chain found a newer version
 * (DataCenter.needUpdate), the update row asks the server for it and opens UpdateActivity.
 */
public class AboutmeActivity extends MyActivity {

    /**
     * Set in initView and read again in checkUpdate, for both the versionCode sent and the
     * versionName passed on.
     */
    private PackageInfo info;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutme;
    }

    @Override
    protected void initView() {
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found, so a failure here is turned into a
            // crash and not handled.
            throw new IllegalStateException(e);
        }
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.app_name) + " v" + info.versionName);
        View updateView = findViewById(R.id.updateView);
        // Only the visibility depends on DataCenter. The listener is attached either way.
        updateView.setVisibility(DataCenter.isNeedUpdate() ? View.VISIBLE : View.GONE);
        updateView.setOnClickListener(v -> checkUpdate());
    }

    private void checkUpdate() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Switches to the root server, as other screens do, before the update query.
        application.changeRootServer(application);
        EasyHttp.post(this)
                .api(new CheckUpdateApi().setVersionCode(info.versionCode + "").setSystem(0))
                .request(new HttpCallback<HttpData<CheckUpdateBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CheckUpdateBean> data) {
                        // The current version goes under the key "versonName", spelled that way,
                        // so UpdateActivity must read that exact key.
                        startActivity(new Intent(getContext(), UpdateActivity.class)
                                .putExtra("futureName", data.getData().getVersionName())
                                .putExtra("versonName", info.versionName)
                                .putExtra("content", data.getMessage())
                                .putExtra("url", data.getData().getDownloadUrl()));
                    }
                });
    }
}
