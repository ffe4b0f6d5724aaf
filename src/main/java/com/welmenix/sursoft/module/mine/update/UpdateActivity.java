/*
 * Shows the current and newest versions with release notes, downloads the newer APK from a URL
 * passed in the starting Intent, and hands it to the system installer. initData copies the Intent
 * extras into fields that initView then displays, so initView relies on them being set first. The
 * update button drives a two-stage flow: before a download has completed it starts one, and
 * afterwards it installs the stored file. The download listener updates the button text, its
 * enabled state and the circular progress, and installs automatically on success. getResources
 * applies the app's saved font scale to this screen.
 */
package com.welmenix.sursoft.module.mine.update;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.CheckNet;
import com.welmenix.sursoft.aop.Permissions;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.widget.CircleProgress;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;

import java.io.File;

import okhttp3.Call;

public class UpdateActivity extends MyActivity {
    @BindView(R.id.textView19)
    TextView tvFuture;
    @BindView(R.id.textView13)
    TextView tvCurrent;
    @BindView(R.id.textView21)
    TextView tvContent;
    @BindView(R.id.updateBtn)
    Button updateBtn;

    private String futureName;
    private String versonName;
    private String content;
    private String url;

    private CircleProgress mCircleProgress1;
    /**
     * mDownloadComplete decides what the update button does; mApkFile is set when a download
     * starts and is the file installApk opens.
     */
    private boolean mDownloading;
    private boolean mDownloadComplete;
    private File mApkFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected void initView() {
        tvFuture.setText("最新版本："+futureName);
        tvCurrent.setText("当前版本："+versonName);
        // Plus signs separate lines in the notes, so "Fix A+Fix B" is shown as two lines; content
        // must not be null at this point.
        String str = content.replace('+','\n');
        System.out.println(str);
        tvContent.setText(str);
        mCircleProgress1 = (CircleProgress) findViewById(R.id.circle_progress);
        mCircleProgress1.reset() ;
    }

    @Override
    protected void initData() {
        futureName = getIntent().getStringExtra("futureName");
        versonName = getIntent().getStringExtra("versonName");
        content = getIntent().getStringExtra("content");
        url = getIntent().getStringExtra("url");
    }

    @OnClick({R.id.updateBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.updateBtn:
                // Once a download has completed, the same file is installed again instead of being
                // fetched again.
                if (mDownloadComplete) {
                    installApk();
                } else {
                    downloadApk();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 根据Url下载APK文件
     */
    @CheckNet
    @Permissions({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    private void downloadApk() {
        // The file is named from the app name and the new version: futureName "2.1" gives "<app
        // name>_v2.1.apk" in the public Downloads folder.
        mApkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name) + "_v" + futureName + ".apk");

        EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(mApkFile)
                .url(url)
                .listener(new OnDownloadListener() {

                    @Override
                    public void onStart(Call call) {
                        mDownloading = true;
                        mDownloadComplete = false;
                        updateBtn.setText(R.string.update_status_start);
                    }

                    @Override
                    public void onProgress(DownloadInfo info) {
                        // The button stays disabled while progress arrives and is re-enabled only
                        // by onComplete or onError.
                        updateBtn.setEnabled(false);
                        mCircleProgress1.setValue(info.getDownloadProgress());
                    }

                    @Override
                    public void onComplete(DownloadInfo info) {
                        mDownloadComplete = true;
                        updateBtn.setText(R.string.update_status_successful);
                        updateBtn.setEnabled(true);
                        // 下载完成，自动安装
                        installApk();
                    }

                    @Override
                    public void onError(DownloadInfo info, Exception e) {
                        updateBtn.setText(R.string.update_status_failed);
                        updateBtn.setEnabled(true);
                        // The partial file is deleted so a broken APK is not left behind;
                        // mDownloadComplete stays false, so the next click downloads again.
                        info.getFile().delete();
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs after either onComplete or onError to clear the in-progress flag.
                        mDownloading = false;
                    }
                })
                .start();
    }

    /**
     * 安装一个 APK 文件
     */
    @Permissions({"android.permission.REQUEST_INSTALL_PACKAGES"})
    private void installApk() {


        // Requires mApkFile to be set, which holds on both paths that reach here: from onComplete,
        // or when mDownloadComplete is already true.
        Intent intent = new Intent();
        //noinspection SpellCheckingInspection
        intent.setAction("android.intent.action.VIEW");
        Uri data;
        // 判断版本是否在 7.0 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 授予安装程序读取该 URI 的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(getContext(), "com.welmenix.schoolunite.provider", mApkFile);
        } else {
            data = Uri.fromFile(mApkFile);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        // The installer is started in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public Resources getResources() {
        // The scale from DataCenter is applied only when it is above 0.5; lower values leave the
        // default configuration untouched.
        if (DataCenter.getFontSizeScale() > 0.5) {
            Resources resources = super.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = DataCenter.getFontSizeScale();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return resources;
        } else {
            return super.getResources();
        }
    }

}
