/*
 * Runs a one-to-one chat screen for a single friend whose UID arrives in the launching intent.
 * initDataFromIntent reads that UID and the incoming-call flags. initViews binds the list adapter
 * to the observable message list taken from the messages provider, then builds the plus-function
 * panel, the picture wrapper and the wake lock. onResume registers this screen's observers for
 * call requests, friend status and file transfers with app-wide managers, and onPause sets each
 * one back to null, so the two must stay paired. Text goes out only after a server sensitive-word
 * check, while pictures, videos, contacts and locations come back through onActivityResult by
 * request code.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Const;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.CheckSensitiveApi;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.model.VideoBean;
import com.welmenix.sursoft.module.bugu.chat.VoiceChatFromActivity;
import com.welmenix.sursoft.module.bugu.chat.VoiceChatOutActivity;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.module.mine.vedio.VideoSelectActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.impl.MoreUIWrapperX;
import com.renvovan.rainbowchat.logic.chat_friend.impl.ObserverProvider;
import com.renvovan.rainbowchat.logic.chat_friend.utils.MessageHelper;
import com.renvovan.rainbowchat.logic.chat_friend.utils.ReSendHelper;
import com.renvovan.rainbowchat.logic.chat_root.AbstractChattingListAdapter;
import com.renvovan.rainbowchat.logic.chat_root.UserChooseResultConfirm;
import com.renvovan.rainbowchat.logic.chat_root.impl.UnreadMessageBallonWrapper;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendfile.SendFileProcessor;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.SendImageWrapper;
import com.renvovan.rainbowchat.logic.chat_root.sendshortvideo.SendShortVideoProcessor;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceDialog;
import com.renvovan.rainbowchat.permission.PermissionManager;
import com.renvovan.rainbowchat.utils.BroadcastToolKits;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 好友聊天页面。
 *
 */
public class FriendChattingActivity extends DataLoadableActivity implements OnHttpListener {
    /**
     * "发送图片"时打开相册选择功能的请求码.
     */
    private static final int REQUEST_CODE = 17;
    private static final String TAG = FriendChattingActivity.class.getSimpleName();
    private String processedFileName = null;

    /**
     * “发送语音”按钮.
     */
    private Button btnSendVoice;
    /**
     * 未读消息气泡按钮的包装器.
     */
    private UnreadMessageBallonWrapper unreadMessageBallonWrapper;
    /**
     * 发送文本消息的编辑框.
     */
    private EditText txtMsg;
    /**
     * 发送文本消息的按钮.
     */
    private Button btnSend;
    /**
     * 打开“加号功能”界面的按钮.
     * <p>
     * 加号功能界面中提供了“语音聊天”、“发送图片”、“发送短视频”等特殊消息功能.
     */
    private Button btnOpenPlusFunctions;
    /**
     * “发送图片”功能（拍照、相册）的包装器.
     */
    private SendImageWrapper menuWindowForSendPic;
    /**
     * “发送语音”真正对应的弹出界面（实现了长按录制和上滑取消操作).
     */
    private SendVoiceDialog sendVoiceDialog;
    /**
     * 根布局.
     */
    private LinearLayout layoutChattingRoot;
    /**
     * 整个ListView（摆放可滚动的聊天消息气泡的UI，不包含输入框、发送键等）.
     */
    private ListView listView;
    protected Bitmap mBmOriginalForView = null;
    /**
     * 好友聊天消息列表的Adapter.
     */
    private FriendChattingListAdapter listAdapter;
    /**
     * 好友uid。
     */
    private String friendUIDForInit;
    /**
     * One instance that queryUser reuses: each successful lookup overwrites its fields before it
     * is handed to the friend-info intent, so a later lookup replaces the previous values.
     */
    private RosterElementEntity friendInfo = new RosterElementEntity();

    /**
     * Action id given to the copy entry of the long-press float menu and matched again in that
     * menu's click handler.
     */
    private final int CONTEXT_MENU_ID_COPY = 1;
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN. dispatchTouchEvent writes them and
     * the long-press handler reads them, so the float menu opens where the finger went down.
     */
    private Point floatMenuShowPoint = new Point();

    /**
     * Set from the intent in initDataFromIntent. When true, initViews either opens the answer
     * screen or shows the timeout dialog.
     */
    private boolean startupRealTimeVoiceBeCallingForInit;
    /**
     * Compared with System.currentTimeMillis() in initViews, so it holds the epoch time in
     * milliseconds when the call arrived. It is also forwarded as an extra to both voice chat
     * screens.
     */
    private long startupRealTimeVoiceBeCallingTimeForInit;
    /**
     * Built once when the activity is constructed. It is registered with the transfer-data
     * listener in onResume and removed in onPause.
     */
    private Observer realTimeVoiceChatRequestForNotIntChatUIObserver = new ObserverProvider.RealTimeVoiceChatRequestForNotIntChatUIObserver(this);

    /**
     * Obtained in initViews, where it is used only to create wakeLock.
     */
    private PowerManager powerManager = null;
    /**
     * Created in initViews, acquired in onResume and released in onPause. onResume calls acquire
     * without a null check, so initViews must have run first.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * {@link ArrayListObservable}型的数据对象，即：实现了java标准的{@link Observable}接口的
     * {@link ArrayList}类型，当有消息数据加入时，{@link ArrayListObservable}的{@link Observable#notifyObservers(java.lang.Object)}
     * 将会被触发，从而实现界面的自动刷新.
     */
    private ArrayListObservable<Message> chattingDatas;
    /**
     * 上面的{@link ArrayListObservable}数据的观察者，即：当有新数据加入时（如用户有新消息过来时），将会自动触发本观察者的
     * {@link Observer#update(java.util.Observable, Object)}方法的调用，该方法负责处理界面的自动刷新逻辑.
     */
    private Observer chattingDatasObserver = null;
    /**
     * 当前好友在线状态观察者。
     */
    private Observer friendsLiveStatusChangeObs = this.createFriendsLiveStatusChangeObs();

    /**
     * Container inside the chat layout that hosts the plus-function panel managed by
     * moreUIWrapper.
     */
    private FrameLayout layoutbottomContent = null;
    /**
     * 底部功能性界面的控制封包器.
     */
    private MoreUIWrapperX moreUIWrapper = null;

    /**
     * Registered with the transfer-data listener in onResume and cleared in onPause, in the same
     * way as the voice request observer.
     */
    private Observer viodeoChatRequestObserver = new ObserverProvider.ViodeoChatRequestObserver(this);


    //--------------------------------------------------------------------------------- 文件消息传輸相关业务回调 START
    private Observer fileStatusChangedObserver = createFileStatusChangedObserver();
    //--------------------------------------------------------------------------------- 文件消息传輸相关业务回调 END


    // 位置消息预览图生成完成的广播接收器
    private BroadcastReceiver locationMsgPreviewImgUploadedBR = null;
    /**
     * Filled by ButterKnife.bind in initViews; it is null before that call, and both the title bar
     * listener and initToFriend depend on it.
     */
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;

    /**
     * Returns no data. Messages come from the messages provider in initToFriend, and initViews
     * calls setLoadDataOnCreate(false).
     */
    @Override
    protected DataFromServer queryData(String... args) {
        return null;
    }

    /**
     * Left empty because list refreshes come through chattingDatasObserver and
     * listAdapter.notifyDataSetChanged.
     */
    @Override
    protected void refreshToView(Object dataToView) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Lets the picture wrapper write its own state into the bundle; initViews passes the restored
     * bundle back through onRestoreInstanceState. menuWindowForSendPic is created in initViews, so
     * this relies on that having run.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        menuWindowForSendPic.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Every registration below has a matching null or release in onPause. Marking this friend
        // as the front chat lets incoming messages be routed to this open screen, and the final
        // status refresh reads the friends list again because the status may have changed while
        // the screen was hidden.
        super.onResume();

        // 设置当前正在前台聊天的好友UID，以便有新消息时能准确通知到当前聊天界面
        ActivityStackManager.getInstance().getApplication().getIMClientManager().setCurrentFrontChattingUserUID(friendUIDForInit);

        // 注册实时语音聊天请求的观察者
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener().setRealTimeVoiceChatRequestForNotIntChatUIObserver(realTimeVoiceChatRequestForNotIntChatUIObserver);
        //在这里可以注册视频聊天请求事件等
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener().setViodeoChatRequestObserver(viodeoChatRequestObserver);
        // 当前好友的在线状态更变监听
        RosterElementEntity.setLiveStatusChangeObs(friendsLiveStatusChangeObs);
        //--------------------------------------------------------------------------------- 文件消息传輸相关业务回调 START
        ActivityStackManager.getInstance().getApplication().getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);
        //--------------------------------------------------------------------------------- 文件消息传輸相关业务回调 END


        wakeLock.acquire();

        // 「聊天消息提醒标志」本地存储清零（系统通知栏上的未读消息数）
        ActivityStackManager.getInstance().getApplication().getIMClientManager().
                getAlarmsProvider().resetFlagNum(4, friendUIDForInit, 0, true);

        // 刷新当前界面的好友在线反馈UI
        this.refreshLiveStatusUIAuto();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // 清空当前正在前台聊天的好友UID
        ActivityStackManager.getInstance().getApplication().getIMClientManager().setCurrentFrontChattingUserUID(null);

        // Each null here mirrors a registration in onResume, so a paused screen stops receiving
        // call requests, status changes and file-transfer updates.
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener().setViodeoChatRequestObserver(null);
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener().setRealTimeVoiceChatRequestForNotIntChatUIObserver(null);
        RosterElementEntity.setLiveStatusChangeObs(null);

        //--------------------------------------------------------------------------------- 文件消息传輸相关业务回调 START
        ActivityStackManager.getInstance().getApplication().getBigFileUploadManager().setFileStatusChangedObserver(null);
        //--------------------------------------------------------------------------------- 文件消息传輸相关业务回调 END

        wakeLock.release();

        // The voice dialog exists only after the voice button has been granted record permission
        // once. Here it is only hidden; onDestroy dismisses it.
        if (sendVoiceDialog != null)
            sendVoiceDialog.hide();
    }


    @Override
    protected void onDestroy() {
        // Teardown order: dismiss the dialog, notify the adapter, detach the message observer,
        // unregister the receiver, and call super last so the activity is still intact during each
        // step.
        if (sendVoiceDialog != null) {
            sendVoiceDialog.dismiss();
        }

        // listAdapter is created in initViews and is null only if the screen is destroyed before
        // that ran.
        if (listAdapter != null) {
            listAdapter.forParentDestraoy();
        }

        // 聊天页面页面销毁时，执行相应的销毁代码
        deInitToFriend(friendUIDForInit);

        // 注销位置消息预览图上传完成通知广播接收器
        BroadcastToolKits.locationMsgPreviewImgUploaded_UNREGISTER(this, locationMsgPreviewImgUploadedBR);
        super.onDestroy();
    }

    /**
     * 隐藏输入法。
     */
    public void hideSoftKeyboard() {
        // Uses the window token of whichever view holds focus. It does nothing when no view has
        // focus or the input method is not active for that view.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null && manager.isActive(view)) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard while the focused view is still attached, before super.finish starts
        // tearing the window down.
        hideSoftKeyboard();
        super.finish();
    }

    @Override
    protected void initDataFromIntent() {
        // The parsed list is positional: 0 is the friend UID, 1 the being-called flag, 2 the call
        // time, and 3 whether an incoming video call should open. Casting a null at index 1, 2 or
        // 3 to a primitive would throw NullPointerException on unboxing.
        List<Object> fromIntent = IntentFactory.parseChatIntent(this.getIntent());
        friendUIDForInit = (String) fromIntent.get(0);
        startupRealTimeVoiceBeCallingForInit = (Boolean) fromIntent.get(1);
        startupRealTimeVoiceBeCallingTimeForInit = (Long) fromIntent.get(2);
        boolean isCall = (Boolean) fromIntent.get(3);
        // 视频聊天
        if (isCall) {
            // Opens the incoming video call screen at once. This method still returns normally, so
            // the chat screen keeps initialising underneath it.
            Intent intent = IntentFactory.createVideoCallComeIntent(this, friendUIDForInit);
            this.startActivity(intent);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind and every findViewById below, otherwise
        // the bound views would be null.
        setContentView(R.layout.chatting_list_view);
        ButterKnife.bind(this);
        // The left button closes the screen with a slide animation, and the right button looks up
        // the friend by UID and opens the matching profile screen.
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
                // Called after finish so that the closing transition uses these animations instead
                // of the default ones.
                overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                queryUser(friendUIDForInit);
            }
        });
        this.txtMsg = (EditText) super.findViewById(R.id.chatting_list_view_msgEdit);
        this.btnSendVoice = (Button) super.findViewById(R.id.chatting_list_view_voiceRecordBtn);

        this.btnSend = (Button) super.findViewById(R.id.chatting_list_view_sendBtn);


        this.btnOpenPlusFunctions = (Button) super.findViewById(R.id.chatting_list_view_plusBtn);
        this.layoutChattingRoot = (LinearLayout) super.findViewById(R.id.chatting_list_view_rootLL);

        this.layoutbottomContent = (FrameLayout) findViewById(R.id.chatting_list_view_bottomContentFL);

        this.listView = (ListView) super.findViewById(R.id.chatting_list_view_listView);
        // Must run before initToFriend, which calls setListData and showLastItem on the adapter
        // created here.
        initListViewAndAdapter();

        // Looks up the friend, sets the title and attaches the message observer, or shows a
        // not-a-friend dialog that closes the screen.
        initToFriend();

        // 是否对方正发起实时语音请求时的界面初始化
        if (startupRealTimeVoiceBeCallingForInit) {
            // 来电通知已超过响铃时限时，不再打开接听界面
            if (System.currentTimeMillis() - startupRealTimeVoiceBeCallingTimeForInit > (24000 + 2000)) {
                // 弹出提示框提示对方的实时语音请求已经超过了响铃限定时间未接听
                new AlertDialog.Builder(this)
                        .setTitle($$(R.string.general_prompt))
                        .setMessage($$(R.string.real_time_chat_be_request_from_notification_timeout_hint))
                        .setPositiveButton($$(R.string.real_time_chat_be_request_from_notification_timeout_hint_btn),
                                new DialogInterface.OnClickListener() {
                                    // Reached when more than 24000 + 2000 = 26000 ms have passed
                                    // since the call time: 30000 ms elapsed shows this dialog,
                                    // while 20000 ms opens the answer screen instead. The positive
                                    // button replies with a preset text and passes no success
                                    // observer.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 给对方回一条文本消息
                                        sendPlainTextMessageImpl($$(R.string.real_time_chat_be_request_from_notification_timeout_hint_message)
                                                , null);
                                    }
                                })
                        .setNegativeButton($$(R.string.general_cancel), null)
                        .show();
            } else {
                //跳转接听语音聊天
                Intent intent = new Intent(this, VoiceChatFromActivity.class);
                // Passes the same three extras under the same keys as gotoVoice.
                intent.putExtra("friendUIDForInit", friendUIDForInit);
                intent.putExtra("startupRealTimeVoiceBeCallingForInit", startupRealTimeVoiceBeCallingForInit);
                intent.putExtra("startupRealTimeVoiceBeCallingTimeForInit", startupRealTimeVoiceBeCallingTimeForInit);
                startActivity(intent);
            }
        }

        // “发送图片”功能菜单window包装器初始化
        menuWindowForSendPic = new SendImageWrapper(this, layoutChattingRoot, friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);
        // savedInstanceState is null on a fresh launch and is passed through unchanged.
        menuWindowForSendPic.onRestoreInstanceState(savedInstanceState);

        powerManager = (PowerManager) super.getSystemService(Context.POWER_SERVICE);
        // Only creates the lock; onResume acquires it and onPause releases it, so it is held only
        // while the screen is in the foreground.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Rainbowchat:My Lock");

        // Builds the plus panel. Its photo action calls menuWindowForSendPic, which is created
        // just above.
        this.initChatFunctionsUI();

        // The receiver registered here is unregistered in onDestroy.
        this.initBroadCastReciever();


        // Used together with the null-returning queryData.
        setLoadDataOnCreate(false);
    }


    /**
     * 语音聊天
     */
    public void gotoVoice(String friendUSERUID, Boolean ForInit, long mTime) {
        // Opens the answer screen for an incoming voice call, using the same extra keys as the
        // startup branch in initViews.
        Intent intent = new Intent(this, VoiceChatFromActivity.class);
        intent.putExtra("friendUIDForInit", friendUSERUID);
        intent.putExtra("startupRealTimeVoiceBeCallingForInit", ForInit);
        intent.putExtra("startupRealTimeVoiceBeCallingTimeForInit", mTime);
        startActivity(intent);
    }

    /**
     * 查询用户信息
     */
    public void queryUser(String keyWord) {
        // trim needs a non-null keyword. Before posting, the application switches its server with
        // changeUserServer, while checkSensitive switches with changeRootServer, so each request
        // sets its own server before it is sent.
        keyWord = keyWord.trim();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);
        EasyHttp.post(this)
                .api(new GetUserInfoByKeyword().setDeptId(DataCenter.getSchoolId()).setKeyword(keyWord))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ChatUserBean> data) {
                        data.getData().getAvator();
                        // Integer.valueOf throws NumberFormatException if the returned number is
                        // not numeric. When it equals the logged-in user's own number, the user's
                        // own home screen opens instead of a friend profile.
                        int no = Integer.valueOf(data.getData().getNo());
                        if (no == DataCenter.getNo()) {
                            startActivity(new Intent(FriendChattingActivity.this, MyHomeActivity.class));
                        } else {
                            RosterElementEntity friendInfo = FriendChattingActivity.this.friendInfo;
                            friendInfo.setUser_uid(data.getData().getNo());
                            friendInfo.setNickname(data.getData().getNickname());
                            friendInfo.setUserAvatarFileName(data.getData().getAvator());
                            friendInfo.setEx1(data.getData().getUserName());
                            friendInfo.setEx15(data.getData().getUserPid());
                            //交友字段，如果是关注了这个人，则写true, 否则就写false
                            if (data.getData().isIfFollow()) {
                                friendInfo.setEx14("true");
                            } else {
                                friendInfo.setEx14("false");
                            }
                            // The returned number goes into both user_uid and ex12, and the gender
                            // into both ex10 and user_sex.
                            friendInfo.setEx12(data.getData().getNo());
                            friendInfo.setEx10(data.getData().getGender());
                            friendInfo.setUser_sex(data.getData().getGender());
                            // With this flag set, the fields above are still filled in, but the
                            // profile screen does not open.
                            if (DataCenter.isAppStroe) return;
                            startActivity(IntentFactory.createFriendInfoIntent(FriendChattingActivity.this, friendInfo));
                        }
                    }

                    // Leaves failure handling to the HttpCallback default; nothing else happens on
                    // this screen.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 检查敏感词
     */
    private void checkSensitive() {
        // Posts the trimmed input to the sensitive-word check. Only a null data list sends the
        // message; any returned list becomes a warning toast instead.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this)
                .api(new CheckSensitiveApi().setWord(txtMsg.getText().toString().trim()))
                .request(new HttpCallback<HttpListData<String>>(this) {

                    @Override
                    public void onSucceed(HttpListData<String> data) {
                        if (data.getData() == null) {
                            doSendTextMessage();
                        } else {
                            String meageS = "";
                            // Joins the flagged words with a trailing space each, so "a" and "b"
                            // give "a b " inside the quoted toast text.
                            for (int i = 0; i < data.getData().size(); i++) {
                                meageS += data.getData().get(i) + " ";
                            }
                            ToastUtils.show(String.format("下面'%s'这些词语涉嫌违禁，请修改后再发布", meageS));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // If the check request itself fails, the message is still sent without the
                        // check.
                        doSendTextMessage();
                    }
                });
    }


    @Override
    protected void initListeners() {
        View.OnClickListener mouthClibListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开个人信息界面
                queryUser(friendUIDForInit);
            }
        };
        // 设置发送按钮点击事件
        this.btnSend.setOnClickListener(new View.OnClickListener() {
            // Sending always goes through the sensitive-word check; it does not call the send path
            // directly.
            public void onClick(View arg0) {
                // 尝试发送文本消息
                checkSensitive();
            }
        });

        // 设置语音按钮点击事件
        this.btnSendVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The observer runs once record-audio permission is granted. It scrolls to the
                // newest message, creates the voice dialog on first use and reuses it on later
                // taps.
                PermissionManager.requestPermission_RECORD_AUDIO(FriendChattingActivity.this, new Observer() {
                    @Override
                    public void update(Observable observable, Object o) {
                        listAdapter.showLastItem();

                        // 创建初始化语音发送界面（仅创建一次）
                        if (sendVoiceDialog == null) {
                            sendVoiceDialog = new SendVoiceDialog(FriendChattingActivity.this, friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);
                        }

                        sendVoiceDialog.show();
                    }
                }, null);
            }
        });


        // 添加“加号功能菜单（发送图片、文件等功能）”按钮事件
        initChatFunctionsLisnter();

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int listItemPosition, long index) {
                // Rejects positions outside the adapter's data before indexing getListData().
                if (listAdapter.checkIndexValid(listItemPosition)) {
                    final Message chatMessageEntity = listAdapter.getListData().get(listItemPosition);
                    if (chatMessageEntity != null) {
                        final List<MenuItem> menuItemList = new ArrayList<MenuItem>();
                        // 文本类消息才提供[复制]菜单项
                        if (chatMessageEntity.getMsgType() == 0) {
                            menuItemList.add(new MenuItem().setItem("复制内容").setItemActionId(CONTEXT_MENU_ID_COPY));
                        }
                        FloatMenu floatMenu = new FloatMenu(FriendChattingActivity.this);
                        floatMenu.items(menuItemList);
                        floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                            @Override
                            public void onClick(View v, int pos) {
                                // pos indexes the same menuItemList built above, so the item
                                // matches what the user tapped.
                                MenuItem item = menuItemList.get(pos);
                                if (item != null) {
                                    if (item.getItemActionId() == CONTEXT_MENU_ID_COPY) {
                                        ToolKits.copyTextToClipborad(FriendChattingActivity.this, chatMessageEntity.getText());
                                        WidgetUtils.showToast(FriendChattingActivity.this, "复制成功", WidgetUtils.ToastType.OK);
                                    }
                                }
                            }
                        });
                        // Shows the menu at the point saved from the last ACTION_DOWN.
                        floatMenu.show(floatMenuShowPoint);
                    }
                }
                // Returning true consumes the long press, so no normal item click follows it.
                return true;
            }
        });
    }

    /**
     * 初始化布局文件中ListView的容器adapter。
     */
    private void initListViewAndAdapter() {
        // 消息列表数据对象初始化
        if (this.chattingDatas == null) {
            // An empty placeholder, so the adapter has a list before initToFriend swaps in the
            // provider's data.
            this.chattingDatas = new ArrayListObservable<>();
        }

        // Tapping the unread balloon scrolls to the newest message; the balloon's count is reset
        // in the adapter's onScrollToBottom.
        unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(FriendChattingActivity.this, R.id.chatting_list_view_unreadBallonBtn) {
            @Override
            protected void fireOnClickBallon() {
                if (listAdapter != null) {
                    listAdapter.showLastItem();
                }
            }
        };

        // 创建列表适配器的实现子类
        this.listAdapter = new FriendChattingListAdapter(FriendChattingActivity.this, this.listView, friendUIDForInit);
        // 给ListView添加内容容器
        this.listView.setAdapter(listAdapter);
    }

    /**
     * 初始化“加号功能”界面UI(如发送图片、发送短视频、语音、视频等功能按钮界面时)。
     */
    private void initChatFunctionsUI() {
        // Maps panel action ids to features. Each case starts its action and then calls hide();
        // the offline branch of case 4 returns before hide(), so the panel stays open behind the
        // toast.
        moreUIWrapper = new MoreUIWrapperX(this, layoutbottomContent) {
            @Override
            protected void fireChatFunctionsAction(int actionId) {
                switch (actionId) {
                    // 相册
                    case 1:
                        // Multi-select from the gallery with no camera, crop or preview. The
                        // result comes back under REQUEST_CODE 17 and is handed to
                        // menuWindowForSendPic in onActivityResult.
                        ImageSelector.builder()
                                .useCamera(false)
                                .setCrop(false)
                                .setSingle(false)
                                .canPreview(false) //是否可以预览图片
                                .start(FriendChattingActivity.this, REQUEST_CODE);
                        hide();
                        break;
                    // 拍摄
                    case 2:
                        // The photo flow lives in SendImageWrapper; its result is forwarded from
                        // onActivityResult to the same wrapper.
                        menuWindowForSendPic.doTakePhoto();
                        hide();

                        break;
                    // 短视频
                    case 3:
                        // Only after camera and audio permission is granted does it open the video
                        // picker under request code 1005, which onActivityResult turns into a
                        // short-video send.
                        PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(FriendChattingActivity.this,
                                new Observer() {
                                    @Override
                                    public void update(Observable observable, Object o) {
                                        Intent intent = new Intent(FriendChattingActivity.this, VideoSelectActivity.class);
                                        FriendChattingActivity.this.startActivityForResult(intent, 1005);

                                    }
                                }, null);
                        hide();
                        break;
                    // 实时语音聊天
                    case 4:
                        // Checks that the friend is online before asking for permission, and
                        // doRealtimeVoiceChat checks again once permission is granted. If the
                        // friends list provider is null, only hide() runs.
                        if (ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider() != null) {
                            RosterElementEntity rosterElementEntity = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                            if (rosterElementEntity == null || !rosterElementEntity.isOnline()) {
                                ToastUtils.show("当前好友不在线，无法发起语音聊天");
                                return;
                            }
                            PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(FriendChattingActivity.this,
                                    new Observer() {
                                        @Override
                                        public void update(Observable observable, Object o) {
                                            doRealtimeVoiceChat();
                                        }
                                    }, null);
                        }
                        hide();
                        break;

                    // 实时视频聊天
                    case 6:
                        // Unlike case 4 there is no online check before the permission request.
                        // doRealtimeVideoChat makes that check and shows the offline toast.
                        if (ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider() != null) {
                            RosterElementEntity rosterElementEntity = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                            PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(FriendChattingActivity.this,
                                    new Observer() {
                                        @Override
                                        public void update(Observable observable, Object o) {
                                            doRealtimeVideoChat();
                                        }
                                    }, null);
                        }
                        hide();
                        break;

                    // 发送名片
                    case 8:
                        // The contact picker returns under request code 1010, and onActivityResult
                        // then shows a confirmation before sending the card.
                        Intent intent = IntentFactory.createUserChooseActivityIntent(FriendChattingActivity.this,
                                0,
                                Const.CHAT_TYPE_FREIDN$CHAT,
                                friendUIDForInit);
                        FriendChattingActivity.this.startActivityForResult(intent, 1010);

                        hide();
                        break;
                    // 发送位置
                    case 9:
                        // The location picker returns under request code 1012, and
                        // onActivityResult sends the chosen location.
                        Intent i = IntentFactory.createGetLocationActivityIntent(FriendChattingActivity.this);
                        FriendChattingActivity.this.startActivityForResult(i, 1012);

                        hide();
                        break;
                }
            }
        };
    }


    // 添加“加号功能菜单（发送图片、文件等功能）”按钮事件
    private void initChatFunctionsLisnter() {
        // “功能菜单”按钮事件
        btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener() {
            // Hides the keyboard first so it does not overlap the panel, toggles the panel with
            // auto(), then keeps the newest message in view.
            @Override
            public void onClick(View view) {
                // 隐藏输入法
                ToolKits.hideInputMethod(FriendChattingActivity.this, txtMsg);
                moreUIWrapper.auto();
                listAdapter.showLastItem();
            }
        });

        // 输入框点击事件
        txtMsg.setOnClickListener(new View.OnClickListener() {
            // Tapping the input hides the panel so only the keyboard is shown; focus gained by any
            // route does the same in the listener below.
            @Override
            public void onClick(View view) {
                listAdapter.showLastItem();
                moreUIWrapper.hide();
            }
        });

        txtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moreUIWrapper.hide();
                }
            }
        });

        // 文本内容输入监听
        txtMsg.addTextChangedListener(new TextWatcher() {
            // All three callbacks run the same check, and the afterTextChanged call sees the final
            // text. For example, typing only spaces trims to "" and keeps the plus button visible.
            public void onTextChanged(CharSequence incomingText, int arg1, int arg2, int arg3) {
                this.autoSwitchSendAndPlusBtn();
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                this.autoSwitchSendAndPlusBtn();
            }

            public void afterTextChanged(Editable edit) {
                this.autoSwitchSendAndPlusBtn();
            }

            /**
             * 输入框有内容时就显示发送按钮、无内容时就显示加号按钮.
             *
             */
            private void autoSwitchSendAndPlusBtn() {
                //当前的文本内容
                String nowString = txtMsg.getText().toString().trim();

                // 如果输入框内有内容，则切换为发送按钮
                if (nowString != null && nowString.length() > 0) {
                    // Exactly one of the send button and the plus button is visible at any time.
                    btnSend.setVisibility(View.VISIBLE);
                    btnOpenPlusFunctions.setVisibility(View.GONE);
                }
                // 输入框内没有内容时，则切换为加号功能按钮
                else {
                    btnSend.setVisibility(View.GONE);
                    btnOpenPlusFunctions.setVisibility(View.VISIBLE);
                }
            }
        });

        // 消息列表整个ListView的监听事件处理（主要实现点击时要处理输入法和更多界面的显示和隐藏）
        this.listView.setOnTouchListener(new ListView.OnTouchListener() {
            // Any down, move or up on the list hides the keyboard and the panel. Returning false
            // lets the list still scroll and deliver clicks and long presses.
            public boolean onTouch(View v, MotionEvent event) {
                //ListView的消息列表的onTouch事件处理：即只要聊天内容滚
                //动时肯定是要处理输入法的隐藏的哦
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE: {
                        // 强制隐藏输入法
                        ToolKits.hideInputMethod(FriendChattingActivity.this, txtMsg);
                        moreUIWrapper.hide();
                        break;
                    }
                }

                return false;
            }
        });
    }

    /**
     * When a location preview image has been saved, the whole list is redrawn so the map bubble
     * can show it. The file name is only logged.
     */
    protected void initBroadCastReciever() {
        // 注册位置消息预览图上传完成通知广播接收器
        locationMsgPreviewImgUploadedBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String theNewImgFName = intent.getStringExtra("fname");

                Log.i(TAG, "【好友聊天界面-收到位置消息地图预览图" + theNewImgFName + "保存完成的通知！】");
                listAdapter.notifyDataSetChanged();
            }
        };
        BroadcastToolKits.locationMsgPreviewImgUploaded_REGISTER(FriendChattingActivity.this, locationMsgPreviewImgUploadedBR);
    }

    /**
     * 好友在线状态改变观察者创建方法。
     */
    private Observer createFriendsLiveStatusChangeObs() {
        // Both callbacks update the status UI through refreshLiveStatusUI and log the nickname
        // through a localised format string.
        return new ObserverProvider.FriendLiveStatusChangeObs() {
            @Override
            protected void fireOnline(String nickName, String userUid) {
                refreshLiveStatusUI(true);

                Log.i(TAG, MessageFormat.format($$(R.string.chat_friend_on_line), nickName));
            }

            @Override
            protected void fireOffline(String nickName, String userUid) {
                refreshLiveStatusUI(false);

                Log.d(TAG, MessageFormat.format($$(R.string.chat_friend_off_line), nickName));
            }
        };
    }

    /**
     * 文件传输状态变更观察者创建方法.
     *
     */
    private Observer createFileStatusChangedObserver() {
        // Ignores the arguments and redraws the whole list on any file-transfer status change, so
        // progress and state in the bubbles stay current.
        return new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                listAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * 实时语音聊天。
     */
    private void doRealtimeVoiceChat() {
        // 取得好友的当前实时在线状态信息
        RosterElementEntity friendInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);

        // Opens the outgoing voice call screen only for an online friend and otherwise does
        // nothing. It also forwards the startup being-called values read from the intent.
        if (friendInfo != null && friendInfo.isOnline()) {
            Intent intent = new Intent(this, VoiceChatOutActivity.class);
            intent.putExtra("friendUIDForInit", friendUIDForInit);
            intent.putExtra("startupRealTimeVoiceBeCallingForInit", startupRealTimeVoiceBeCallingForInit);
            intent.putExtra("startupRealTimeVoiceBeCallingTimeForInit", startupRealTimeVoiceBeCallingTimeForInit);
            startActivity(intent);
        }
    }

    /**
     * 实时视频聊天（我方发起）
     */
    private void doRealtimeVideoChat() {
        RosterElementEntity friendInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
        // Unlike the voice path, this one shows a toast when the friend is offline or missing.
        if (friendInfo != null && friendInfo.isOnline()) {
            Intent intent = IntentFactory.createVideoCallOutIntent(FriendChattingActivity.this, friendUIDForInit);
            startActivity(intent);
        } else {
            ToastUtils.show("当前好友不在线，无法发起视频聊天");
        }
    }

    private void doSendTextMessage() {
        // The input is cleared only in the success observer, so text stays in the box if sending
        // does not succeed.
        this.sendPlainTextMessageImpl(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                txtMsg.setText("");
            }
        });
    }

    protected void sendPlainTextMessageImpl(Observer sucessObs) {
        // Sends the trimmed content of the input box.
        sendPlainTextMessageImpl(txtMsg.getText().toString().trim(), sucessObs);
    }

    /**
     * 发送一条文本消息给当前聊天的好友.
     */
    public void sendPlainTextMessageImpl(String textContentSend, Observer sucessObs) {
        // Sends asynchronously through MessageHelper. sucessObs may be null, as the timeout reply
        // passes.
        MessageHelper.sendPlainTextMessageAsync(this, friendUIDForInit, textContentSend, sucessObs);
    }

    /**
     * 好友聊天列表的Adapter。
     *
     */
    private class FriendChattingListAdapter extends AbstractChattingListAdapter {
        public FriendChattingListAdapter(Activity context, ListView theListViewBtContact, String tempChatUIDForInit) {
            // Passes the list view and the friend UID to the shared chat adapter base.
            super(context, theListViewBtContact, tempChatUIDForInit, true);
        }

        @Override
        protected ArrayListObservable<Message> getChattingDatas() {
            // Returns the activity's current list, so after initToFriend it is the provider's list
            // rather than the placeholder.
            return chattingDatas;
        }

        @Override
        protected void sendImageOrVoiceMessageAsyncImpl(int atype, boolean isOutgoing, String localPathForSend, String fp) {
            // Only outgoing messages are sent; type 1 goes out as an image and type 2 as voice,
            // and any other type is ignored.
            if (isOutgoing) {
                // 发送图片消息
                if (atype == 1) {
                    MessageHelper.sendImageMessageAsync(context, friendUIDForInit, localPathForSend, fp, null);
                }
                // 发送语音消息
                else if (atype == 2) {
                    MessageHelper.sendVoiceMessageAsync(context, friendUIDForInit, localPathForSend, fp, null);
                }
            }
        }

        @Override
        protected void onScrollToBottom() {
            // 使浮动消息红点按钮消失
            if (unreadMessageBallonWrapper != null) {
                // Reaching the bottom means every new message has been seen, so the balloon count
                // returns to zero.
                unreadMessageBallonWrapper.resetUnreadCount();
            }
        }

        @Override
        protected void reSendImpl(Message entity) {
            // friendUID is not declared in this class or the activity, so it comes from the
            // adapter base rather than from friendUIDForInit.
            ReSendHelper.reSend(context, entity, friendUID);
        }
    }

    /**
     * 处理相册、拍照、文件、短视频、名片、位置等选择界面的返回结果。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on requestCode only; the picture wrapper receives resultCode, and the other
        // branches test only whether data is null.
        switch (requestCode) {
            case REQUEST_CODE:
                try {
                    // Any exception from the wrapper is printed and swallowed, so a bad picture
                    // result does not reach the activity.
                    menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case 1001:
            case 1002:
                try {
                    // 1001 and 1002 go to the same picture wrapper as REQUEST_CODE.
                    menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;

            // 本地文件选择
            case 1004:
                if (data != null) {
                    List<String> files = data.getStringArrayListExtra("paths");
                    // Only the first selected path is sent, even when several are returned.
                    if (files != null && files.size() > 0) {
                        Log.i(TAG, "【文件选择】选中了发送的文件" + files.get(0));
                        new SendFileProcessor(this, Const.CHAT_TYPE_FREIDN$CHAT, this.friendUIDForInit, null, files.get(0)).doSend();
                    }
                } else {
                    Log.w(TAG, "没有选中有效的文件路径，发送没有继续！");
                }
                break;
            case 1005:

                // 返回的是 VideoBean 列表
                if (data != null) {
                    // Only the first VideoBean is used: its path and duration in milliseconds go
                    // to SendShortVideoProcessor.
                    List<VideoBean> infosList = data.getParcelableArrayListExtra("picture");
                    if (infosList != null) {
                        String f = infosList.get(0).getVideoPath();
                        long videolong = infosList.get(0).getVideoDuration();
                        Log.i(TAG, "【短视频录制完成回调】录制完成(时长：" + videolong + "ms)，存放路径为：" + f);
                        new SendShortVideoProcessor(this, Const.CHAT_TYPE_FREIDN$CHAT, this.friendUIDForInit, null, f, videolong, false).doSend();
                    }
                } else {
                    Log.w(TAG, "无效的回调数据，发送短视频没有继续！");
                }
                break;

            // 发送联系人的回调处理
            case 1010:
                if (data != null) {
                    // If the current friend is no longer in the friends list, the method returns
                    // without sending the card.
                    RosterElementEntity theChatingFriendInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                    if (theChatingFriendInfo == null) {
                        return;
                    }

                    // 选择结果
                    final ContactMeta selectedUser = (ContactMeta) data.getSerializableExtra("selected_user");
                    final String friendNickNameForView = theChatingFriendInfo.getNickname();
                    final String avatar = selectedUser.getAvatar();

                    new UserChooseResultConfirm(FriendChattingActivity.this,
                            friendNickNameForView,
                            theChatingFriendInfo.getUser_uid(),
                            selectedUser) {
                        @Override
                        protected void loadHeadIcon(ImageView imgView) {
                            Glide.with(FriendChattingActivity.this)
                                    .load(avatar)
                                    .placeholder(R.mipmap.default_headimage)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(imgView);
                        }

                        @Override
                        protected void doClickOK(final String toSayContent) {
                            // The card is sent first. The optional message typed in the dialog is
                            // sent from the card's observer, so it follows the card and is skipped
                            // when isStringEmpty reports it empty.
                            Observer sendContactObs = new Observer() {
                                @Override
                                public void update(Observable observable, Object data) {
                                    if (!CommonUtils.isStringEmpty(toSayContent, true)) {
                                        MessageHelper.sendPlainTextMessageAsync(FriendChattingActivity.this, friendUIDForInit, toSayContent, null);
                                    }
                                }
                            };
                            MessageHelper.sendContactMessageAsync(FriendChattingActivity.this, friendUIDForInit, selectedUser, sendContactObs);
                        }

                        @Override
                        protected void afterClickOK(EditText toSay) {
                            // After confirming, the keyboard of the dialog's input is hidden and
                            // the list jumps to the new card.
                            ToolKits.hideInputMethod(FriendChattingActivity.this, toSay);
                            listAdapter.showLastItem();
                        }

                        @Override
                        protected void doClickCancel(EditText toSay) {
                            // 隐藏输入法
                            ToolKits.hideInputMethod(FriendChattingActivity.this, toSay);
                        }
                    };
                }
                break;

            // 位置消息被用户选择后的回调添加
            case 1012:
                if (data != null) {
                    // The friend must still be in the friends list; otherwise the method returns
                    // without sending.
                    RosterElementEntity theChatingFriendInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                    if (theChatingFriendInfo == null) {
                        return;
                    }
                    final LocationMeta selectedLocationInfo = (LocationMeta) data.getSerializableExtra("selected_location");
                    if (selectedLocationInfo != null) {
                        Log.d(TAG, "【好友聊天】马上发出位置消息指令：-> " + selectedLocationInfo.getLocationTitle() + " ," + selectedLocationInfo.getLocationContent()
                                + " ,经度：" + selectedLocationInfo.getLongitude() + "，纬度：" + selectedLocationInfo.getLatitude()
                                + ", 图片：" + selectedLocationInfo.getPrewviewImgFileName());
                        MessageHelper.sendLocationMessageAsync(this, friendUIDForInit, selectedLocationInfo, null);
                    } else {
                        // A result with no location shows a prompt instead of sending anything.
                        WidgetUtils.showWithDialog(this, $$(R.string.general_prompt), $$(R.string.get_location_is_null));
                        return;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false from onCreateOptionsMenu means the options menu is not shown.
        return false;
    }

    /**
     * Receives the online flag from initToFriend, refreshLiveStatusUIAuto and the status observer.
     */
    private void refreshLiveStatusUI(final boolean isOnline) {
    }

    /**
     * 初始化好友聊天界面标题和数据源。
     */
    private void initToFriend() {
        // 取得当前要聊天好友的信息
        RosterElementEntity theChatingFriendInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
        // 已被TA从好友列表删除的提示
        if (theChatingFriendInfo == null) {
            // 提示对方已不是好友，确认后关闭本界面
            new AlertDialog.Builder(FriendChattingActivity.this)
                    .setTitle($$(R.string.general_prompt))
                    .setMessage(MessageFormat.format($$(R.string.chat_has_been_not_lover_hint), friendUIDForInit))
                    .setPositiveButton($$(R.string.general_got_it), new DialogInterface.OnClickListener() {
                        // If the friend is no longer in the list, this dialog is the only path and
                        // the screen closes on confirmation. chattingDatas then stays the empty
                        // placeholder and no observer is attached.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .show();
        }
        // 找到好友的显示信息，现在初始化它们
        else {
            // The title shows the friend's nickname from the friends list.
            mTitleBar.setTitle(theChatingFriendInfo.getNickname());
            // 设置好友聊天界面顶部的真实在线状态UI显示
            refreshLiveStatusUI(theChatingFriendInfo.isOnline());

            // Runs on every change to the message list. The list is always redrawn first, then the
            // new message decides the scroll: an outgoing one scrolls to the bottom, an added
            // incoming one while the user reads history adds 1 to the balloon, and otherwise the
            // list follows the bottom.
            this.chattingDatasObserver = new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    listAdapter.notifyDataSetChanged();

                    if (data != null) {
                        // The update argument is expected to be the UpdateDataToObserver that
                        // ArrayListObservable sends, and its extra data a Message.
                        ArrayListObservable.UpdateDataToObserver updateData = (ArrayListObservable.UpdateDataToObserver) data;
                        // 只要是自己本人发出去的消息，则把列表滚动到底部
                        if (updateData.getExtraData() != null
                                && ((Message) updateData.getExtraData()).isOutgoing()) {
                            if (listAdapter != null) {
                                // Your own sent message always jumps the list to the bottom, even
                                // while older history is on screen.
                                listAdapter.showLastItem();
                            }
                        }
                        // 用户正在查看历史消息时有新消息加入，则显示未读消息气泡提示
                        else if (!listAdapter.isLastItemVisible()) {
                            if (updateData != null
                                    && updateData.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add) {
                                if (unreadMessageBallonWrapper != null) {
                                    // Only add updates count; for example, three incoming messages
                                    // while scrolled up show 3 until the user scrolls down or taps
                                    // the balloon.
                                    unreadMessageBallonWrapper.addUnreadCount(1);
                                }
                            }
                        }
                        // 最后一条消息可见时，自动滚动到底部
                        else if (listAdapter != null) {
                            // The last item was visible, so staying at the bottom keeps the new
                            // message in view without a balloon.
                            listAdapter.showLastItem();
                        }
                    }
                }
            };
            // 取得与该好友的消息列表数据源
            this.chattingDatas = ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().getMessages(this, theChatingFriendInfo.getUser_uid());
            // 注册消息列表数据源的onUpdate事件id的观察者
            this.chattingDatas.addObserver(this.chattingDatasObserver);

            // 设置列表数据对象
            this.listAdapter.setListData(this.chattingDatas.getDataList());
            // The adapter works on the provider's backing list, so it needs a redraw here and then
            // jumps to the newest message.
            this.listAdapter.notifyDataSetChanged();
            this.listAdapter.showLastItem();
        }
    }


    /**
     * 退出activity时的反初始化工作（移除消息数据源的观察者）。
     */
    private void deInitToFriend(final String chatingUserUid) {
        // The list is fetched from the provider again by UID instead of reusing the field. No
        // observer is removed when the friend was not found in initToFriend.
        this.chattingDatas = ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().getMessages(FriendChattingActivity.this, chatingUserUid);

        // 删除消息列表数据源的onUpdate事件id的观察者
        if (this.chattingDatas != null && this.chattingDatasObserver != null)
            this.chattingDatas.removeObserver(this.chattingDatasObserver);
    }

    /**
     * 自动刷新当前界面好友在线状态UI。
     */
    private void refreshLiveStatusUIAuto() {
        // A friend missing from the list is shown as offline.
        RosterElementEntity friendInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
        if (friendInfo != null) {
            refreshLiveStatusUI(friendInfo.isOnline());
        } else {
            refreshLiveStatusUI(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 缓存整个界面被按下时手指的位置，之后将用于长按时弹出菜单的定位
            // 注意：此行代码要在下面try块里调用super的dispatchTouchEvent(e)方法之前执行
            floatMenuShowPoint.x = (int) ev.getRawX();
            floatMenuShowPoint.y = (int) ev.getRawY();
        }
        // An exception thrown while dispatching is logged, and the touch is then reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return false;
    }

    @Override
    public Resources getResources() {
        // When the stored scale is above 0.5, it overrides the system font scale on every call;
        // 1.2 gives text at 1.2x, while 0.5 or less leaves the system setting unchanged.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();

        //非默认值

        if (DataCenter.getFontSizeScale() > 0.5) {
            configuration.fontScale = DataCenter.getFontSizeScale(); //设置字体缩放系数
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
