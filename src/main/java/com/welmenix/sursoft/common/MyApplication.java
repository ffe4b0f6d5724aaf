/*
 * Application entry point. onCreate marks its own lifecycle as created and builds the IM client
 * and the big-file upload and download managers that live as long as the app. initSdk then sets up
 * toasts, title bars, refresh headers and footers, the activity stack tracker, the HTTP layer,
 * swipe-back and the WeChat API. The change...Server methods later rebuild the HTTP configuration
 * with another server and with the tokens stored in the "UserInfo" preferences.
 */
package com.welmenix.sursoft.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.billy.android.swipe.SmartSwipeBack;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.action.SwipeAction;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.RequestHandler;
import com.welmenix.sursoft.http.server.AuthServer;
import com.welmenix.sursoft.http.server.ChatServer;
import com.welmenix.sursoft.http.server.DonateServer;
import com.welmenix.sursoft.http.server.JsonRequestServer;
import com.welmenix.sursoft.http.server.NewsServer;
import com.welmenix.sursoft.http.server.ReleaseServer;
import com.welmenix.sursoft.http.server.UpdateServer;
import com.welmenix.sursoft.http.server.UserServer;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.wechat.Constants;
import com.hjq.bar.TitleBar;
import com.hjq.bar.initializer.LightBarInitializer;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastInterceptor;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renvovan.rainbowchat.IMClientManager;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileDownloadManager;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileUploadManager;

import okhttp3.OkHttpClient;

/**
 * desc   : 应用入口
 */
public final class MyApplication extends Application implements LifecycleOwner {
    private volatile static MyApplication sInstance;

    //开关控制实时语音/视频服务是否停用（true表示停用）
    public static final boolean NO_REAL_TIME_VOICE$VEDIO_SERVICE = false;
    /* APP心跳包检查flag */
    public static int appHearthCheckFlag = -1;

    /**
     * Only ON_CREATE is dispatched to this registry, so any observer sees the application stay in
     * the CREATED state.
     */
    private final LifecycleRegistry mLifecycle= new LifecycleRegistry(this);

    //标识是否需要刷新好友头像列表数据
    private boolean needRefreshPhotoListForUpdate = false;

    /**
     * These stay null until onCreate constructs them, so the getters below return null if called
     * earlier.
     */
    private IMClientManager imClientManager = null;
    private BigFileUploadManager bigFileUploadManager = null;
    private BigFileDownloadManager bigFileDownloadManager = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Dispatched before the managers are built, so observers registered early see CREATED
        // before any SDK setup.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        // 初始化IM SDK框架相关资源
        imClientManager = new IMClientManager(this);
        bigFileUploadManager = new BigFileUploadManager(this);
        bigFileDownloadManager = new BigFileDownloadManager(this);

        // Runs after the IM and file managers exist, so any code reached from initSdk can already
        // use them.
        MyApplication.initSdk(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    /**
     * Static, taking the application as a parameter; onCreate calls it once. Toasts are set up
     * first, and the activity stack tracker is initialised before the network config, because
     * CheckNetAspect reads the application from ActivityStackManager.
     */
    public static void initSdk(MyApplication application) {
        // 初始化吐司
        ToastUtils.init(application);
        // 设置 Toast 拦截器
        ToastUtils.setToastInterceptor(new ToastInterceptor() {

            @Override
            public boolean intercept(Toast toast, CharSequence text) {
                // The library's default decides whether the toast is dropped. This override keeps
                // that decision and only logs it: dropped toasts at error level with the tag
                // "Toast", shown ones at info level with their text.
                boolean intercept = super.intercept(toast, text);
                if (intercept) {
                        Log.e("Toast", "空 Toast");
                } else {
                        Log.i("Toast", text.toString());
                }
                return intercept;
            }
        });

        // 设置标题栏初始化器
        TitleBar.setDefaultInitializer(new LightBarInitializer() {

            @Override
            protected TextView createTextView(Context context) {
                // Every title bar gets an AppCompatTextView in place of the initializer's own text
                // view, and all of them use the blackback mipmap as the back icon.
                return new AppCompatTextView(context);
            }

            @Override
            public Drawable getBackIcon(Context context) {
                return getDrawableResources(context, R.mipmap.blackback);
            }
        });

        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Pull headers hide the last-refresh time, and footers are built with a drawable size
            // of 20.
            return new ClassicsHeader(context).setEnableLastTime(false);
        });

        // 设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                (ClassicsFooter) new ClassicsFooter(context).setDrawableSize(20));

        // 设置 Activity 生命周期监听
        ActivityStackManager.getInstance().init(application);

        // 初始化网络请求框架
        ReleaseServer server = new ReleaseServer();
        // The startup HTTP config targets ReleaseServer with one retry. Unlike the change...Server
        // methods, it adds no token header, no appAccessToken parameter and no log setting.
        EasyConfig.with(new OkHttpClient())
                .setServer(server)
                .setHandler(new RequestHandler(application))
                .setRetryCount(1)
                .into();

        // 设置 Activity 支持滑动返回
        SmartSwipeBack.activitySlidingBack(application, new SmartSwipeBack.ActivitySwipeBackFilter() {

            @Override
            public boolean onFilter(Activity activity) {
                // Activities that implement SwipeAction decide per instance whether swipe-back
                // applies; all others get it.
                if (activity instanceof SwipeAction) {
                    return ((SwipeAction) activity).isSwipeEnable();
                }
                return true;
            }
        });

        //商户AppID，在开放平台中获得
        Constants.wx_api = WXAPIFactory.createWXAPI(application, "WECHAT_APP_ID_PLACEHOLDER", false);
        // 将appId 注册到微信
        Constants.wx_api.registerApp("WECHAT_APP_ID_PLACEHOLDER");

    }
    /**
     * Rebuilds the request configuration from scratch: a new OkHttpClient, the server, a
     * RequestHandler over the passed application, one retry, logging from DataCenter.logEnable,
     * appAccessToken as a global parameter and token as a global header. The tokens come from this
     * application's own "UserInfo" preferences, not from the parameter. A missing key yields an
     * empty string. into() installs the result, so whichever change method ran last decides where
     * later requests go.
     */
    public void changeRootServer(Application application)
    {
        ReleaseServer server = new ReleaseServer();
        SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // The tokens are read when the method is called. If new tokens are stored later, the
        // matching change method must run again for requests to carry them.
        String appTokenStr= sp.getString("appAccessToken","").toString();
        String tokenStr= sp.getString("token","").toString();
        EasyConfig.with(new OkHttpClient())
                // 是否打印日志
                .setLogEnabled(DataCenter.logEnable)
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1)
                // 添加全局请求参数
                .addParam("appAccessToken",appTokenStr)
                // 添加全局请求头
                .addHeader("token",tokenStr)
                .into();
    }
    /**
     * Same rebuild as changeRootServer but aimed at JsonRequestServer, with the same tokens, log
     * flag and single retry.
     */
    public void changeJsonRootServer(Application application)
    {
        JsonRequestServer server = new JsonRequestServer();
        SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String appTokenStr= sp.getString("appAccessToken","").toString();
        String tokenStr= sp.getString("token","").toString();
        EasyConfig.with(new OkHttpClient())
                // 是否打印日志
                .setLogEnabled(DataCenter.logEnable)
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1)
                // 添加全局请求参数
                .addParam("appAccessToken", appTokenStr)
                // 添加全局请求头
                .addHeader("token",tokenStr)
                .into();
    }
    /**
     * Same rebuild aimed at DonateServer; the tokens are re-read from "UserInfo" on each call.
     */
    public void changeDonateServer(Application application)
    {
        DonateServer server = new DonateServer();
        SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String appTokenStr= sp.getString("appAccessToken","").toString();
        String tokenStr= sp.getString("token","").toString();
        EasyConfig.with(new OkHttpClient())
                // 是否打印日志
                .setLogEnabled(DataCenter.logEnable)
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1)
                .addParam("appAccessToken",appTokenStr)
                .addHeader("token",tokenStr)
                .into();
    }
    /**
     * Same rebuild aimed at UserServer.
     */
    public void changeUserServer(Application application)
    {
        UserServer server = new UserServer();
        SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String appTokenStr= sp.getString("appAccessToken","").toString();
        String tokenStr= sp.getString("token","").toString();
        EasyConfig.with(new OkHttpClient())
                // 是否打印日志
                .setLogEnabled(DataCenter.logEnable)
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1)
                .addParam("appAccessToken",appTokenStr)
                .addHeader("token",tokenStr)
                .into();
    }
    /**
     * Same rebuild aimed at AuthServer. The token header is whatever "UserInfo" holds at call
     * time, empty if nothing is stored yet.
     */
    public void changeAuthServer(Application application)
    {
        AuthServer server = new AuthServer();
        SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String appTokenStr= sp.getString("appAccessToken","").toString();
        String tokenStr= sp.getString("token","").toString();
        EasyConfig.with(new OkHttpClient())
                // 是否打印日志
                .setLogEnabled(DataCenter.logEnable)
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1)
                .addParam("appAccessToken",appTokenStr)
                .addHeader("token",tokenStr)
                .into();
    }
    /**
     * Same rebuild aimed at NewsServer.
     */
    public void changeNewsServer(Application application)
    {
        NewsServer server = new NewsServer();
        SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String appTokenStr= sp.getString("appAccessToken","").toString();
        String tokenStr= sp.getString("token","").toString();
        EasyConfig.with(new OkHttpClient())
                // 是否打印日志
                .setLogEnabled(DataCenter.logEnable)
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1)
                .addParam("appAccessToken",appTokenStr)
                .addHeader("token",tokenStr)
                .into();
    }
    /**
     * Same rebuild aimed at ChatServer.
     */
    public void changeChatServer(Application application)
    {
        ChatServer server = new ChatServer();
        SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String appTokenStr= sp.getString("appAccessToken","").toString();
        String tokenStr= sp.getString("token","").toString();
        EasyConfig.with(new OkHttpClient())
                // 是否打印日志
                .setLogEnabled(DataCenter.logEnable)
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1)
                .addParam("appAccessToken",appTokenStr)
                .addHeader("token",tokenStr)
                .into();
    }
    /**
     * Same rebuild aimed at UpdateServer; like the others, it replaces any server chosen by an
     * earlier change call.
     */
    public void changeUpdateServer(Application application)
    {
        UpdateServer server = new UpdateServer();
        SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String appTokenStr= sp.getString("appAccessToken","").toString();
        String tokenStr= sp.getString("token","").toString();
        EasyConfig.with(new OkHttpClient())
                // 是否打印日志
                .setLogEnabled(DataCenter.logEnable)
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1)
                .addParam("appAccessToken",appTokenStr)
                .addHeader("token",tokenStr)
                .into();
    }
    /**
     * The three getters return the single instances built in onCreate, shared by everything that
     * reaches the application.
     */
    public BigFileUploadManager getBigFileUploadManager() {
        return bigFileUploadManager;
    }

    public BigFileDownloadManager getBigFileDownloadManager() {
        return bigFileDownloadManager;
    }

    public IMClientManager getIMClientManager() {
        return imClientManager;
    }

    /**
     * Starts false and keeps the last value set, since nothing in this class resets it.
     */
    public boolean isNeedRefreshPhotoListForUpdate() {
        return needRefreshPhotoListForUpdate;
    }

    public void setNeedRefreshPhotoListForUpdate(boolean needRefreshPhotoListForUpdate) {
        this.needRefreshPhotoListForUpdate = needRefreshPhotoListForUpdate;
    }
}
