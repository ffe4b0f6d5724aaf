/*
 * Wraps AndPermission runtime and notification permission requests for an Activity. Each named
 * helper fixes a set of permissions and calls requestPermission. Except for the storage helper,
 * each one substitutes a default denial Observer that logs and toasts the denied names when the
 * caller passes null. requestPermission shows a rationale, turns the granted or denied permission
 * strings into readable names and hands them to the caller's Observers. When asked, a permanent
 * denial leads to showSettingDialog and then setPermission, which opens the app's permission
 * settings. requestNotification is a separate flow that only logs and toasts.
 */
package com.renvovan.rainbowchat.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.welmenix.schoolunite.R;
import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.alert.AlertDialog;
import com.hjq.toast.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * All members are static, so no instance is needed. Results come back asynchronously through
 * java.util.Observer callbacks whose Observable argument is always null and whose arg is a
 * List<String> of readable permission names.
 */
public class PermissionManager {
    private static final String TAG = PermissionManager.class.getSimpleName();

    /**
     * Request code passed when setPermission launches the settings screen; it is the only request
     * code this class uses.
     */
    private static final int REQUEST_CODE_SETTING = 7001;
//**************************************************************************************************************************
// 1动态申请 相机、录音、视频权限
//**************************************************************************************************************************
    public static void requestPermission_CAMERA_$_RECORD_AUDIO(final Activity activity
            , final Observer obsOnGranted, Observer obsOnDenied) {
        // Camera and microphone are requested together, so onDenied may receive either name or
        // both. A null obsOnDenied is replaced by an anonymous Observer, and showSettingIfDenied
        // is fixed to true.
        final String[] permissions = {Permission.CAMERA, Permission.RECORD_AUDIO};
        requestPermission(activity
                , obsOnGranted
                , obsOnDenied == null?new Observer() {//如果用户没自定义onDenied就加上默认的
                        @Override
                        public void update(Observable o, Object arg) {
                            // The cast holds because requestPermission passes the list built by
                            // Permission.transformText as arg.
                            List<String> permissionNames = (List<String>) arg;
                            // The whole list is one format argument, so its toString (a two-name
                            // list prints as [A, B]) is what fills the
                            // rb_permission_fail_to_cancel pattern.
                            String alertText = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
                            Log.w(TAG, "[动态权限onDenied]"+alertText);
                            ToastUtils.show(alertText);
                        }
                    }:obsOnDenied
                , true
                , permissions);
    }
    public static void requestPermission_CARMERA(final Activity activity
            , final Observer obsOnGranted, Observer obsOnDenied) {
        // Same flow as the camera-and-audio helper, but for the camera alone; each helper builds
        // its own copy of the default denial Observer.
        final String[] permissions = {Permission.CAMERA};
        requestPermission(activity
                , obsOnGranted
                , obsOnDenied == null?new Observer() {//如果用户没自定义onDenied就加上默认的
                    @Override
                    public void update(Observable o, Object arg) {
                        List<String> permissionNames = (List<String>) arg;
                        String alertText = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
                        Log.w(TAG, "[动态权限onDenied]"+alertText);
                        ToastUtils.show(alertText);
                    }
                }:obsOnDenied
                , true
                , permissions);
    }
    public static void requestPermission_RECORD_AUDIO(final Activity activity
            , final Observer obsOnGranted, Observer obsOnDenied) {
        // Microphone only; otherwise identical to the camera helper, including the forced settings
        // prompt on permanent denial.
        final String[] permissions = {Permission.RECORD_AUDIO};
        requestPermission(activity
                , obsOnGranted
                , obsOnDenied == null?new Observer() {//如果用户没自定义onDenied就加上默认的
                    @Override
                    public void update(Observable o, Object arg) {
                        List<String> permissionNames = (List<String>) arg;
                        String alertText = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
                        Log.w(TAG, "[动态权限onDenied]"+alertText);
                        ToastUtils.show(alertText);
                    }
                }:obsOnDenied
                , true
                , permissions);
    }
//**************************************************************************************************************************
// 2动态申请 位置权限
//**************************************************************************************************************************
    public static void requestPermission_LOCATION(final Activity activity, final Observer obsOnGranted, Observer obsOnDenied) {
        // Coarse and fine location are requested as one group by their raw permission strings,
        // with the same default denial Observer and settings prompt as the camera helpers.
        final String[] permissions =
            {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

        requestPermission(activity
                , obsOnGranted
                , obsOnDenied == null?new Observer() {//如果用户没自定义onDenied就加上默认的
                        @Override
                        public void update(Observable o, Object arg) {
                            List<String> permissionNames = (List<String>) arg;
                            String alertText = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
                            Log.w(TAG, "[动态权限onDenied]"+alertText);
                            ToastUtils.show(alertText);
                        }
                    }:obsOnDenied
                , true
                , permissions);
    }
//**************************************************************************************************************************
// 3动态申请 存储读写权限
//**************************************************************************************************************************
    public static void requestPermission_STORAGE(final Activity activity
            , final Observer obsOnGranted, final Observer obsOnDenied, final boolean showSettingIfDenied) {
        // Unlike the other helpers, obsOnDenied is passed through unchanged. A null value means a
        // denial produces no toast, and the caller decides whether the settings prompt appears.
        final String[] permissions =
            {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

        requestPermission(activity
                , obsOnGranted
                , obsOnDenied
                , showSettingIfDenied
                , permissions);
    }
//**************************************************************************************************************************
// 4动态申请 通用
//**************************************************************************************************************************
    /**
     * 动态请求权限的统一处理。
     *
     * @param obsOnGranted 可选。Observer.update()方法中的Object参数为List<String>类型，表示授权成功的权限名称。
     * @param obsOnDenied 可选。Observer.update()方法中的Object参数为List<String>类型，表示被拒绝的权限名称。
     * @param showSettingIfDenied 为true且有权限被永久拒绝时，自动弹出引导用户开启权限的提示框。
     * @param permissions 必选，本次要申请的权限
     */
    public static void requestPermission(final Activity activity
            , final Observer obsOnGranted, final Observer obsOnDenied, final boolean showSettingIfDenied
            , String... permissions) {

        // Readable names for the whole requested set. Both callbacks capture them, but they appear
        // only in log lines; the Observers get names built from the library's own data list.
        final List<String> permissionNames = Permission.transformText(activity, permissions);

        // start() returns at once; the rationale may be shown first, and the outcome arrives later
        // through onGranted or onDenied.
        AndPermission.with(activity)
        .runtime()
        .permission(permissions)
        .rationale(new RuntimeRationale()) //请求权限前展示引导信息的提示框
        .onGranted(new Action<List<String>>() { //权限申请成功回调。 该回调回来的data是申请成功的权限
            @Override
            public void onAction(List<String> data) {
                Log.i(TAG, "[动态权限onGranted]权限"+Arrays.toString(permissionNames.toArray())+"获取成功。");
                // 转换为可读的权限名称
                List<String> permissionNames2 = Permission.transformText(activity, data);
                if(obsOnGranted !=null)
                    obsOnGranted.update(null, permissionNames2);
            }
        })
        .onDenied(new Action<List<String>>() {  //权限申请失败回调。该回调回来的data是申请失败的权限
            @Override
            public void onAction(List<String> data) {
                Log.e(TAG, "[动态权限onDenied]权限"+ Arrays.toString(permissionNames.toArray()) +"获取失败！");

                List<String> permissionNames2 = Permission.transformText(activity, data);
                // The caller's Observer runs before the optional settings dialog, so it cannot
                // stop that dialog from appearing.
                if(obsOnDenied !=null)
                    obsOnDenied.update(null, permissionNames2);

                // The settings dialog is offered only when some permission in data was permanently
                // refused. An ordinary refusal ends here, so the system prompt can appear again on
                // the next request.
                if (showSettingIfDenied) {
                    // 如果用户点了拒绝并勾选了不再提示
                    if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                        PermissionManager.showSettingDialog(activity, data);
                    }
                }
            }
        })
        .start();
    }

    /**
     * 引导用户前往设置界面开启权限的提示框
     */
    public static void showSettingDialog(final Activity context, final List<String> permissions){
        // The message is built from the app name and the readable permission names, passed to the
        // format in that order.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = MessageFormat.format(context.getResources().getString(R.string.rb_permission_setting_content)
                , ToolKits.getAppName(context), permissionNames);

        // Only the positive button leads to setPermission; the cancel button has a null listener,
        // so it just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.rb_permission_setting_title)
                .setMessage(message)
                .setPositiveButton(R.string.rb_permission_setting_btn_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /*
                         * 前往设置界面
                         */
                        setPermission(context);
                    }
                })
                .setNegativeButton(R.string.general_cancel, null)
                .show();
    }

    /**
     * 打开权限设置界面
     */
    public static void setPermission(Activity activity){
        // Nothing here re-checks the permissions after the user returns; the launch carries
        // REQUEST_CODE_SETTING.
        AndPermission.with(activity)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }
//**************************************************************************************************************************
// 5系统通知权限
//**************************************************************************************************************************
    /**
     * 动态请求系统通知权限
     */
    public static void requestNotification(final Activity activity) {
        // Requests the right to post notifications through the library's notification flow, with
        // its own rationale. The caller gets no callback: a grant is only logged, and a denial is
        // logged and toasted from rb_message_notification_fail.
        AndPermission.with(activity)
        .notification()
        .permission()
        .rationale(new NotifyRationale()) //请求权限前展示引导信息的提示框
        .onGranted(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                Log.i(TAG, "[动态权限onGranted]系统通知权限获取成功。");
            }
        })
        .onDenied(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                String tip = activity.getResources().getString(R.string.rb_message_notification_fail);

                Log.e(TAG, "[动态权限onDenied]"+tip);

                ToastUtils.show(tip);
            }
        })
        .start();
    }
}
