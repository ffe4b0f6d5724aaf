/*
 * Lets the user pick an app-wide font scale on a slider, previews it on three sample text views,
 * and on confirmation saves the scale and restarts the app from SplashActivity. The slider
 * callback turns a position into fontSizeScale and sets isChange when the position differs from
 * the one loaded from SPUtils. The title bar's right button reads isChange and either asks for a
 * restart or just closes the screen. getResources is overridden to keep the font scale at 1, so
 * the preview sizes come from the slider alone.
 */
package com.welmenix.sursoft.module.mine.set.font;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.custom.FontSizeView;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.module.root.SplashActivity;
import com.welmenix.sursoft.utils.DensityUtil;
import com.welmenix.sursoft.utils.SPUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public class FontActivity extends MyActivity {
    @BindView(R.id.commonTitleBar)
    TitleBar titleBar;

    @BindView(R.id.fsv_font_size)
    FontSizeView fsvFontSize;

    @BindView(R.id.tv_font_size1)
    TextView tv_font_size1;
    @BindView(R.id.tv_font_size2)
    TextView tv_font_size2;
    @BindView(R.id.tv_font_size3)
    TextView tv_font_size3;

    /**
     * Slider position matching the saved scale; each new position is compared against it to decide
     * isChange.
     */
    private int defaultPos;
    /**
     * Stays 0 until the slider reports a position; the restart dialog only appears after that,
     * because isChange is set in the same callback.
     */
    private float fontSizeScale;
    private boolean isChange;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font;
    }

    @Override
    protected void initView() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                FontActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {


            }

            @Override
            public void onRightClick(View v) {
                if(isChange) {
                    new MessageDialog.Builder(FontActivity.this)
                            .setMessage("新的字体大小需要重新启动才能生效")
                            .setConfirm(FontActivity.this.getString(R.string.common_confirm))
                            .setCancel(FontActivity.this.getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // Values above 1.5 are clamped before saving: position 6 gives
                                    // 1.625 and is stored as 1.5, while position 5 gives exactly
                                    // 1.5.
                                    float f = fontSizeScale;
                                    if(fontSizeScale>1.5){
                                        f = (float) 1.5;
                                    }
                                    SPUtils.put(FontActivity.this, "字体大小调整",f);
                                    // 重启应用
                                    ActivityStackManager.getInstance().finishAllActivities();
                                    //初始化IM
                                    ActivityStackManager.getInstance().getApplication().getIMClientManager().initMobileIMSDK();

                                    MyApplication application = ActivityStackManager.getInstance().getApplication();
                                    application.changeRootServer(application);

                                    // 重新打开 SplashActivity
                                    Intent intent = new Intent(application, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    application.startActivity(intent);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                }else
                    FontActivity.this.finish();
            }
        });

        // The listener is attached before setDefaultPosition runs, so any callback made by that
        // call reaches it.
        fsvFontSize.setChangeCallbackListener(new FontSizeView.OnChangeCallbackListener() {
            @Override
            public void onChangeListener(int data) {
                // 取出原来的字体大小，根据当前字体大小，设置新的大小
                int textSize = getResources().getDimensionPixelSize(R.dimen.sp_stander);
                // Each step adds 0.125 starting from 0.875: position 0 gives 0.875, 1 gives 1.0,
                // and 2 gives 1.125.
                fontSizeScale = (float)(0.875+data*0.125);
                double newSize = fontSizeScale* DensityUtil.px2sp(FontActivity.this, textSize);

                // The cast truncates, so a size of 15.75 becomes 15; TextView.setTextSize with one
                // argument treats the value as sp.
                changeTextSize((int) newSize);

                if(data!=defaultPos){
                    isChange = true;
                }else
                    isChange = false;
            }
        });
        // The saved value is read as a Float, with 0.0 as the default when nothing has been stored
        // yet.
        double fontsizeScale = ((Float) SPUtils.get(this, "字体大小调整", (float) 0.0)).floatValue();
        if (fontsizeScale > 0.5) {
            // Inverts the slider formula: a saved 1.125 gives (1.125 - 0.875) / 0.125 = 2, and the
            // int cast truncates any fraction.
            defaultPos = (int)( (fontsizeScale-0.875)/0.125);
        }else {
            // A missing or small saved value falls back to position 1, which maps to a scale of
            // 1.0.
            defaultPos =1;
        }
        fsvFontSize.setDefaultPosition(defaultPos);
    }


    @Override
    protected void initData() {

    }

    private void changeTextSize(int size){
        tv_font_size1.setTextSize(size);
        tv_font_size2.setTextSize(size);
        tv_font_size3.setTextSize(size);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Forcing fontScale to 1 means the system font size setting does not change this screen's
        // preview.
        configuration.fontScale=(float) 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }



}
