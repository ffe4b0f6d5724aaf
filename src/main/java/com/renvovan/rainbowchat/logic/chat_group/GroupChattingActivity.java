/*
 * Runs one group chat screen. The group id and name come from the launching intent, and the
 * group's shared observable message list from the IM client manager is bound to a list adapter.
 * Text, voice, image, video, file, location, contact-card and vote messages are sent through
 * GMessageHelper and the send processors. initViews builds the views, adapter, function panel,
 * message observer and wake lock. onResume reloads the member list, registers this group as the
 * front chat and acquires the wake lock; onPause undoes these, and onDestroy removes the
 * observers. Typed text passes a server sensitive-word check and a local speech-ban check before
 * it is sent.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Const;
import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.SendVoteDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.CheckSensitiveApi;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.http.response.MyVotingBean;
import com.welmenix.sursoft.http.response.VotingActivityBean;
import com.welmenix.sursoft.model.VideoBean;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.module.mine.vedio.VideoSelectActivity;
import com.welmenix.sursoft.module.workspace.vote.list.VoteListActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.AsyncBitmapLoader2;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_group.impl.GroupChattingMoreUIWrapperX;
import com.renvovan.rainbowchat.logic.chat_group.impl.ProhibitSpeechCheckerProvider;
import com.renvovan.rainbowchat.logic.chat_group.utils.GMessageHelper;
import com.renvovan.rainbowchat.logic.chat_group.utils.GReSendHelper;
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
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.network.http.async.QueryGroupInfo;
import com.renvovan.rainbowchat.permission.PermissionManager;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 群聊天界面。
 */
public class GroupChattingActivity extends DataLoadableActivity
{
	/**
	 * Log tag used by the location, file and video branches of onActivityResult.
	 */
	private final static String TAG = GroupChattingActivity.class.getSimpleName();

	/**
	 * 调起图片选择界面时使用的请求码。
	 */
	private final static int REQUEST_CODE = 17;
	
	/**
	 * The message list shown by the adapter, which reads it through getChattingDatas.
	 * initListViewAndAdapter creates an empty placeholder only when this is null. initToGroup then
	 * replaces it with the provider's per-group instance, and deInitToGroup fetches that instance
	 * again.
	 */
	private ArrayListObservable<Message> chattingDatas = null;
	private GroupChattingListAdapter listAdapter = null;
	private ListView listView = null;

	// 当前聊天的群ID(GID)及群名称
	private String gidFromIntent = null;
	private String gnameFromIntent = null;
	
	private EditText txtMsg = null;
	private Button btnSendVoice = null;
	private Button btnSend = null;
	private TextView viewProhibit = null;

	private ImageView btnImage = null;

	/**
	 * Group members parsed by refreshToView, used by the adapter as the fallback avatar source for
	 * senders not in the friends list. It starts empty, so avatar lookup skips it until the first
	 * member load finishes.
	 */
	private ArrayList<GroupMemberEntity> staticListData = new ArrayList<>();

	/**
	 * Single instance reused by every queryUser call; each successful lookup overwrites its fields
	 * before it is passed to the friend-info intent.
	 */
	private RosterElementEntity friendInfo = new RosterElementEntity() ;
	// 未读消息计数板UI的包装类对象
	private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;
	// 底部聊天功能展示的UI的包装类对象
	private GroupChattingMoreUIWrapperX bbsMoreUIWrapper = null;
    // 底部聊天功能列表的容器布局
	private FrameLayout layoutbottomContent = null;

	
	// 整个界面的上一级layout对象的引用
	private LinearLayout layoutChattingRoot = null;
	// 底部聊天功能的"+ "号按扭
	private Button btnOpenPlusFunctions = null;
	// 发送图片功能菜单UI包装对象
	private SendImageWrapper menuWindowForSendPic = null;
	// 发送声音UI【即时】
	private SendVoiceDialog sendVoiceDialog = null;
	
	/**
	 * Action id of the one float-menu item built on long press; the menu click handler compares
	 * against it.
	 */
	private final int CONTEXT_MENU_ID_COPY = 1;
	
    // 标题栏
	private TitleBar commonTitleBar;
	/**
	 * Cached per-group "show nicknames" preference, read by the adapter through isShowNickName.
	 * onResume re-reads the preference and redraws the list only when the value changed.
	 */
	private boolean isShowUserNick = true;

	/**
	 * 获取当前应用程序的电源管理器.
	 */
	private PowerManager powerManager = null;
	/**
	 * 界面显示期间保持唤醒的WakeLock.
	 */
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Screen coordinates of the most recent ACTION_DOWN, written by dispatchTouchEvent and used as
	 * the anchor of the long-press copy menu.
	 */
	private Point floatMenuShowPoint = new Point();

	// 聊天消息列表数据变化的观察者
	private Observer chattingDatasObserver = null;

	/**
	 * Created when the activity is constructed, but registered with the big-file upload manager
	 * only between onResume and onPause. Each status change redraws the whole list.
	 */
	private Observer fileStatusChangedObserver = createFileStatusChangedObserver();
	
	@Override
	protected void initDataFromIntent()
	{
		// Index 0 of the parsed pair is the group id and index 1 the group name. Nearly every
		// later step keys on gidFromIntent.
		ArrayList<String> chatPair = IntentFactory.parseBBSChatIntent(getIntent());
		gidFromIntent = chatPair.get(0);
		gnameFromIntent = chatPair.get(1);
	}


	/**
	 * Trims the keyword, switches the application to the user server, then posts a lookup scoped
	 * to the current school. If the returned number, taken as an Integer, equals
	 * DataCenter.getNo(), the user's own home page opens. Otherwise friendInfo is filled from the
	 * result and the friend-info screen opens.
	 */
	public void queryUser(String keyword){
		String word = keyword.trim();
		MyApplication application = ActivityStackManager.getInstance().getApplication();
		application.changeUserServer(application);
		EasyHttp.post(this)
				.api(new GetUserInfoByKeyword()
						.setDeptId(DataCenter.getSchoolId())
						.setKeyword(word))
				.request(new HttpCallback<HttpData<ChatUserBean>>(this) {
					@Override
					public void onSucceed(HttpData<ChatUserBean> data) {
						if(Integer.valueOf(data.getData().getNo()) == DataCenter.getNo()){
							startActivity(new Intent(GroupChattingActivity.this, MyHomeActivity.class));
						}else {
							friendInfo.setUser_uid(data.getData().getNo());
							friendInfo.setNickname( data.getData().getNickname());
							friendInfo.setUserAvatarFileName(data.getData().getAvator());
							friendInfo.setEx1(data.getData().getUserName());
							friendInfo.setEx15( data.getData().getUserPid());

							// The follow flag is stored as the string "true" or "false" in ex14.
							if(data.getData().isIfFollow()){
								friendInfo.setEx14("true");
							}else {
								friendInfo.setEx14("false");
							}
							friendInfo.setEx12(data.getData().getNo());
							friendInfo.setEx10(data.getData().getGender());
							friendInfo.setUser_sex(data.getData().getGender());
							// The friend-info screen opens only when DataCenter.isAppStroe is
							// false.
							if(DataCenter.isAppStroe){

							}else {
								startActivity(IntentFactory.createFriendInfoIntent(GroupChattingActivity.this , friendInfo));
							}
						}
					}

					@Override
					public void onFail(Exception e) {
						super.onFail(e);
					}
				});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The image-send wrapper keeps its own saved state; initViews hands the same bundle back
		// through onRestoreInstanceState.
		this.menuWindowForSendPic.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Member-list loading happens here rather than on create, because initViews calls
		// setLoadDataOnCreate(false); each resume refetches through queryData and refreshToView.
		this.loadData();

        // Redraws only on a change, so a setting toggled on another screen shows up when returning
        // here.
        boolean newIsShowUserNick = PreferencesToolkits.isGroupShowNick(GroupChattingActivity.this, gidFromIntent);
		if(this.isShowUserNick != newIsShowUserNick)
		{
			this.isShowUserNick = newIsShowUserNick;
			this.listAdapter.notifyDataSetChanged();
		}


		// 将当前群ID注册为前台正在聊天的群，以便收到消息时能正确处理
		ActivityStackManager.getInstance().getApplication().getIMClientManager().setCurrentFrontGroupChattingGroupID(gidFromIntent);
		// 注册大文件上传状态变化的观察者
		ActivityStackManager.getInstance().getApplication().getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);
		// 让手机保持唤醒且屏幕点亮
		wakeLock.acquire();

		// 清空与当前群组有关的由服务器端发过来的离线消息个数
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().resetFlagNum(
                9, gidFromIntent, 0, true);

		// 从本地缓存中加载群组信息，并据此更新标题
		GroupEntity gEntity = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent);
		// The cached group entity may carry a newer name than the intent, so the title is rebuilt
		// from it when it is cached.
		if(gEntity != null)
		{
			this.gnameFromIntent = gEntity.getG_name();
			refreshTitle();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Undoes the two registrations made in onResume.
		ActivityStackManager.getInstance().getApplication().getIMClientManager().setCurrentFrontGroupChattingGroupID(null);
		ActivityStackManager.getInstance().getApplication().getBigFileUploadManager().setFileStatusChangedObserver(null);
		// 释放WakeLock
		wakeLock.release();
		// Only hidden here; the dialog is kept for reuse by the voice button and dismissed in
		// onDestroy.
		if(sendVoiceDialog != null) {
			sendVoiceDialog.hide();
		}
	}

	@Override
	protected void onDestroy() {
		if(sendVoiceDialog != null) {
			sendVoiceDialog.dismiss();
		}
		if(listAdapter != null) {
			listAdapter.forParentDestraoy();
		}
		// Removes this screen's observer from the shared message list, and detaches the speech-ban
		// observer so the checker no longer updates this screen's views.
		deInitToGroup(gidFromIntent);
		ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).setProhibitObserver(null);
		super.onDestroy();
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// Order below matters. The title bar must be found before refreshTitle, listView before
		// initListViewAndAdapter, the root and bottom layouts before the wrappers that take them,
		// and the adapter must exist before initToGroup calls setListData on it.
		setContentView(R.layout.groupchat_chatting_list_view);

		commonTitleBar = findViewById(R.id.commonTitleBar);
		commonTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
			@Override
			public void onLeftClick(View view) {
				hideSoftKeyboard();
				finish();
				GroupChattingActivity.this.overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
			}

			@Override
			public void onTitleClick(View view) {
			}

			@Override
			public void onRightClick(View view) {
				//查询群资料
				RosterElementEntity localInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
				// Group info is queried only when a local user is known; the task receives the
				// group id and the local uid.
				if(localInfo != null) {
					QueryGroupInfo task = new QueryGroupInfo(GroupChattingActivity.this);
					task.execute(gidFromIntent,localInfo.getUser_uid());
				}
			}
		});
		txtMsg = (EditText)findViewById(R.id.multi_chatting_list_view_msgEdit);

		btnSendVoice = (Button)findViewById(R.id.multi_chatting_list_view_sendVoiceBtn);
		btnSend = (Button)findViewById(R.id.multi_chatting_list_view_sendBtn);
		btnOpenPlusFunctions = (Button)findViewById(R.id.multi_chatting_list_view_plusBtn);
		viewProhibit = (TextView)findViewById(R.id.multi_chatting_list_view_prohibitText);

		// 函数内会对标题栏显示进行设置
		this.refreshTitle();
		
		listView = (ListView)findViewById(R.id.multi_chatting_list_view_listView);
		initListViewAndAdapter();
		
		layoutChattingRoot = (LinearLayout)findViewById(R.id.multi_chatting_list_view_rootLL);
		layoutbottomContent = (FrameLayout)findViewById(R.id.multi_chatting_list_view_bottomContentFL);

		// 发送图片消息UI支持类初化
		this.menuWindowForSendPic = new SendImageWrapper(this, layoutChattingRoot, gidFromIntent, Const.CHAT_TYPE_GROUP$CHAT);
		// On a fresh start the bundle passed here is null.
		this.menuWindowForSendPic.onRestoreInstanceState(savedInstanceState);
		
		initChatFunctionsUI();
		
		initToGroup();

		// 初始化需要使用的WakeLock对象
		this.powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "RainbowChat:My Lock GroupChattingAc");

		// Disables the base class's load on create; onResume calls loadData instead.
		this.setLoadDataOnCreate(false);
		
		// 初始化禁言控制机制
		initProhibitSpeechChecker();
		
	}

	/**
	 * Switches to the root server and posts the trimmed input for a sensitive-word check. A null
	 * data field means nothing was flagged, and the text is sent unless the group's speech ban is
	 * active. A non-null list is shown in a toast instead of sending. A failed request also sends,
	 * still subject to the ban check.
	 */
	private void checkSensitive() {
		MyApplication application = ActivityStackManager.getInstance().getApplication();
		application.changeRootServer(application);
		EasyHttp.post(this)
				.api(new CheckSensitiveApi().setWord(txtMsg.getText().toString().trim()))
				.request(new HttpCallback<HttpListData<String>>(this) {
					@Override
					public void onSucceed(HttpListData<String> data) {
						if(data.getData() == null){
							if(!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit())
							{
								// On a successful send the observer clears the input and calls
								// updateForSend on the group's checker.
								sendPlainTextMessage(new Observer() {
									@Override
									public void update(Observable observable, Object o) {
										txtMsg.setText("");
										ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).updateForSend();
									}
								});
							}
							else
								hintForProhibit();
						}else {
							// Joins the flagged words, each followed by a space; for example,
							// ["a","b"] becomes "a b " inside the toast text.
							String word ="";
							for(int i=0;i<data.getData().size();i++){
								word = word+data.getData().get(i) + " ";
							}
							ToastUtils.show(String.format("下面'%s'这些词语涉嫌违禁，请修改后再发布" , word));
						}
					}

					@Override
					public void onFail(Exception e) {
						if(!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit())
						{
							sendPlainTextMessage(new Observer() {
								@Override
								public void update(Observable observable, Object o) {
									txtMsg.setText("");
									ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).updateForSend();
								}
							});
						}
						else
							hintForProhibit();
					}
				});
	}

	@Override
	protected void initListeners()
	{
		// Checks the speech ban first, then asks for microphone permission. Once granted, the list
		// scrolls to the end and the voice dialog opens. The dialog is created on the first use
		// and reused afterwards.
		this.btnSendVoice.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v)
			{
				// 禁言判断
				if(!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit())
				{
					// 请求使用mic的权限
					PermissionManager.requestPermission_RECORD_AUDIO(GroupChattingActivity.this, new Observer()
					{
						@Override
						public void update(Observable o, Object arg)
						{
							listAdapter.showLastItem();
							
							// 首次使用时创建发送语音对话框
							if(sendVoiceDialog == null) {
								sendVoiceDialog = new SendVoiceDialog(GroupChattingActivity.this, gidFromIntent, Const.CHAT_TYPE_GROUP$CHAT);
							}
							sendVoiceDialog.show();
						}
					}, null);
				}
				else
					hintForProhibit();
			}});

		this.btnSend.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v)
			{
				// btnSend is visible only while the trimmed input is non-empty, as set by the text
				// watcher in initChatFunctionsLisnter.
				checkSensitive();
			}});
		
		viewProhibit.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v)
			{
				hintForProhibit();
			}
		});
		
		this.initChatFunctionsLisnter();

		/** ListView上的长按监听器，以便实现复制消息功能. */
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent
                                    , View view, int listItemPosition, long id)
			{
				// Positions outside the adapter's data are ignored. Messages of type 90 get no
				// menu; every other type gets a single "copy" item. The menu is shown at the last
				// touch-down point, and the handler returns true in all cases so the long press is
				// consumed.
				if(listAdapter.checkIndexValid(listItemPosition))
				{
					final Message itemInfo = listAdapter.getListData().get(listItemPosition);
					if(itemInfo != null)
					{
						final List<MenuItem> menuItemList = new ArrayList<>();
						if(itemInfo.getMsgType() == 90) {
						}
						else {
							menuItemList.add(new MenuItem().setItem("复制内容").setItemActionId(CONTEXT_MENU_ID_COPY));
							FloatMenu menu = new FloatMenu(GroupChattingActivity.this);
							menu.items(menuItemList);
							menu.setOnItemClickListener(new FloatMenu.OnItemClickListener() { //设置监听事件
								@Override
								public void onClick(View v, int index) {
									MenuItem menuItem = menuItemList.get(index);
									if(menuItem == null)
										return;

									if(menuItem.getItemActionId() == CONTEXT_MENU_ID_COPY) {
										// Copies the message's getText() value to the clipboard
										// and confirms with a toast.
										ToolKits.copyTextToClipborad(GroupChattingActivity.this, itemInfo.getText());
										WidgetUtils.showToast(GroupChattingActivity.this, "复制成功", WidgetUtils.ToastType.OK);
									}
								}
							});
							menu.show(floatMenuShowPoint); //在最后一次按下的位置显示

						}
					}
				}
				return true;
			}
		});
	}

    /**
	 * 消息列表的ListView适配器。
     */
	private class GroupChattingListAdapter extends AbstractChattingListAdapter
	{
		// 聊天数据对应的ListView
		public GroupChattingListAdapter(Activity context, ListView theListViewBtContact)
		{		
			super(context, theListViewBtContact, null, false);
		}

		@Override
		public int getItemViewType(int position)
		{
			// Out-of-range positions get view type -1 and a null view. With three messages,
			// positions 0 to 2 go to the parent adapter and position 3 does not.
			if(positionValid(position))
				return super.getItemViewType(position);
			else
				return -1;
		}

        @Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if(positionValid(position))
				return super.getView(position, convertView, parent);
			else
			{
				return null;
			}
		}

		/**
		 * position位置是否在本提供者的盛装的数据内容的合理范围内。
		 *
		 * @param position 用getView()中的position是否合理
		 */
		private boolean positionValid(int position)
		{
			// False while chattingDatas is null, so no row is built before a list is attached.
			return getChattingDatas() != null && position >= 0 && position <= getChattingDatas().getDataList().size() - 1;
		}

		@Override
		protected void sendImageOrVoiceMessageAsyncImpl(int msgType, boolean isOutgoing
				, String path, String fingerPring)
		{
			// 只有自己发出的消息才需要发送
			if(isOutgoing)
			{
				// Only outgoing messages are sent. Type 1 goes out as an image and type 2 as
				// voice; any other type is ignored here.
				if(msgType == 1)
					GMessageHelper.sendImageMessageAsync(context, gidFromIntent, path, fingerPring, null);
				else if(msgType == 2)
					GMessageHelper.sendVoiceMessageAsync(context, gidFromIntent, path, fingerPring, null);
			}
		}

		@Override
		protected ArrayListObservable<Message> getChattingDatas()
		{
			return chattingDatas;
		}

		@Override
		protected void onScrollToBottom()
		{
			// 使未读消息泡泡立即回复到未读计数0
			if(unreadMessageBallonWrapper != null)
				unreadMessageBallonWrapper.resetUnreadCount();
		}

		@Override
		protected void reSendImpl(final Message entity)
		{
			// Resend is delegated to GReSendHelper with this screen's group id.
			GReSendHelper.reSend(context, entity, gidFromIntent);
		}

		@Override
		protected boolean isShowNickName()
		{
			return isShowUserNick;
		}

		/**
		 * Outgoing messages use the local avatar. For others, the friends list is tried first,
		 * then the member list loaded by refreshToView. The first matching uid wins. If neither
		 * has the sender, the row shows the default avatar.
		 */
		@Override
        protected void setupHeadIconForGetView(final Message entity, ImageView viewHead){
			if(entity.isOutgoing()){
				Glide.with(getContext())
						.load(DataCenter.getAvator())
						.apply(RequestOptions.bitmapTransform(new CircleCrop()))
						.into(viewHead);
			}else {
				RosterElementEntity userInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(entity.getSenderId());
				if (userInfo != null){
					Glide.with(getContext()).load(userInfo.getUserAvatarFileName()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHead);
				} else {
					// Clearing first cancels any Glide load still bound to a recycled row, so an
					// older avatar cannot land here after the default is set.
					Glide.with(getContext()).clear(viewHead);
					viewHead.setImageResource(R.drawable.default_avatar_yuan_50_3x);
					if(staticListData.size() != 0){
						for (int i = 0;i<staticListData.size();i++) {
							GroupMemberEntity friendInfo = staticListData.get(i);
							if(friendInfo.getUser_uid().equals(entity.getSenderId())){
								Glide.with(getContext()).load(friendInfo.getUserAvatarFileName()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHead);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 初始化消息列表及其适配器.
	 */
	private void initListViewAndAdapter()
	{
		// Gives the adapter a non-null list until initToGroup swaps in the provider's instance.
		if(chattingDatas == null)
			chattingDatas = new ArrayListObservable<Message>();

		// 初始化未读消息小浮标UI及其监听器
		this.unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.multi_chatting_list_view_unreadBallonBtn)
		{
			@Override
			protected void fireOnClickBallon()
			{
				// Tapping the unread-count bubble scrolls to the newest message.
				if(listAdapter != null)
					listAdapter.showLastItem();
			}
		};
		
		listAdapter = new GroupChattingListAdapter(this, listView);
		listView.setAdapter(listAdapter);
	}

	/**
	 * 初化聊天功能菜单包装类中的列表UI.
	 */
	private void initChatFunctionsUI()
	{
		// Maps function ids to actions: 1 opens the gallery picker, 2 takes a photo, 3 opens video
		// selection, 5 picks a contact card, 6 picks a location and 7 picks a vote. Each action
		// hides the panel after starting, and each result returns through onActivityResult under
		// the request code passed here.
		this.bbsMoreUIWrapper = new GroupChattingMoreUIWrapperX(this, layoutbottomContent)
		{
			@Override
			protected void fireChatFunctionsAction(int functionsID)
			{
				// 图片
				if(functionsID == 1)
				{
					// Single-image picker without camera, crop or preview; its result comes back
					// under REQUEST_CODE and is handed to the image-send wrapper.
					ImageSelector.builder().useCamera(false).setCrop(false).setSingle(true).canPreview(false)
							.start(GroupChattingActivity.this, REQUEST_CODE);
					hide();
				}
				// 拍照
				else if(functionsID == 2)
				{
					// The capture result is routed back to menuWindowForSendPic by
					// onActivityResult.
					menuWindowForSendPic.doTakePhoto();
					hide();
				}
				// 短视频
				else if(functionsID == 3)
				{
					// Video selection opens only after both camera and microphone permissions are
					// granted.
					PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(GroupChattingActivity.this, new Observer()
					{
						@Override
						public void update(Observable o, Object arg)
						{
							Intent intent = new Intent(GroupChattingActivity.this, VideoSelectActivity.class);
							GroupChattingActivity.this.startActivityForResult(intent, 1005);
						}
					}, null);
					hide();
				}
				// 名片
				else if(functionsID == 5)
				{
					Intent intent = IntentFactory.createUserChooseActivityIntent(GroupChattingActivity.this
							, 0, Const.CHAT_TYPE_GROUP$CHAT, gidFromIntent);
					GroupChattingActivity.this.startActivityForResult(intent, 1010);
					hide();
				}
				// 位置
				else if(functionsID == 6)
				{
					Intent intent = IntentFactory.createGetLocationActivityIntent(GroupChattingActivity.this);
					GroupChattingActivity.this.startActivityForResult(intent, 1012);
					hide();
				}
				// 投票
				else if(functionsID == 7)
				{
					Intent intent = new Intent(GroupChattingActivity.this, VoteListActivity.class);
					// The "sendVote" extra is set to true on the vote list request; its result
					// comes back under 1013.
					intent.putExtra("sendVote", true);
					GroupChattingActivity.this.startActivityForResult(intent, 1013);
					hide();
				}
			}
		};
	}
	
	/**
	 * 构建包装类中的列表项的点击事件处理逻辑.
	 */
	private void initChatFunctionsLisnter()
	{
		// 底部聊天功能列表的响应侦听器需在此处初始化，以便可以直接使用listAdapter对象
		btnOpenPlusFunctions.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// 先隐藏软键盘
				ToolKits.hideInputMethod(GroupChattingActivity.this, txtMsg);
				// 自动弹出/隐藏聊天功能列表
				bbsMoreUIWrapper.auto();
				// 保证聊天列表显示到最尾一行
				listAdapter.showLastItem();
			}
		});

		// 消息对应的EditView上的点击监听
		txtMsg.setOnClickListener(new EditText.OnClickListener()
		{
			public void onClick(View v)
			{
				// 保证聊天列表显示到最尾一行
				listAdapter.showLastItem();
				// 点击输入框时立即隐藏聊天功能列表
				bbsMoreUIWrapper.hide();
			}
		});
		// 消息对应的EditView上的焦点改变事件监听
		txtMsg.setOnFocusChangeListener(new EditText.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View view, boolean hasFocus)
			{
				// 聊天输入框获取到焦点时立即隐藏聊天功能列表
				if (hasFocus)
					bbsMoreUIWrapper.hide();
			}
		});

		// 为输入框添加监听，以便于实现发送按扭和“加号”按钮的切换
		txtMsg.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start
					, int count, int after)
			{
				autoSwitchSendAndPlusBtn();
			}

			@Override
			public void onTextChanged(CharSequence s, int start
					, int before, int count)
			{
				autoSwitchSendAndPlusBtn();
			}
			@Override
			public void afterTextChanged(Editable s)
			{
				autoSwitchSendAndPlusBtn();
			}
			private void autoSwitchSendAndPlusBtn()
			{
				String textContent = txtMsg.getText().toString().trim();
				if(textContent != null && textContent.length() > 0)
				{
					btnSend.setVisibility(View.VISIBLE);
					btnOpenPlusFunctions.setVisibility(View.GONE);
				}
				else
				{
					btnSend.setVisibility(View.GONE);
					btnOpenPlusFunctions.setVisibility(View.VISIBLE);
				}
			}
		});

		/** 消息列表的触摸监听：触摸列表时隐藏软键盘. */
		this.listView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Down, move and up all hide the keyboard and the panel. The handler returns false
				// so the list still scrolls and long presses still fire.
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE:
						// 隐藏软键盘和聊天功能列表
						ToolKits.hideInputMethod(GroupChattingActivity.this, txtMsg);
						bbsMoreUIWrapper.hide();
						break;
				}
				return false;
			}
		});
	}

	/**
	 * 初始化禁言状态变化的监听，据此更新禁言倒计时的显示.
	 */
	private void initProhibitSpeechChecker()
	{
		ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).setProhibitObserver(new Observer()
		{
			@Override
			public void update(Observable observable, Object data)
			{
				// The checker sends a two-element array [type, value]; arrays of any other length
				// are ignored. Type 0 shows the countdown view with the fixed value 30, type 1
				// hides it and shows a toast, and type 2 shows state[1] as the remaining count.
				int[] state = (int[]) data;
				if(state != null && state.length == 2)
				{
					int type = state[0];
					// 开始禁言
					if(type == 0)
					{
						viewProhibit.setVisibility(View.VISIBLE);
						viewProhibit.setText(String.valueOf(30));
					}
					// 禁言解除
					else if(type == 1)
					{
						viewProhibit.setVisibility(View.GONE);
						WidgetUtils.showToast(GroupChattingActivity.this, "发言限制已经解除，请勿继续刷屏哦！", WidgetUtils.ToastType.OK);
					}
					// 倒计时更新
					else if(type == 2)
					{
						if(viewProhibit.getVisibility() != View.VISIBLE)
							viewProhibit.setVisibility(View.VISIBLE);
						viewProhibit.setText(String.valueOf(state[1]));
					}
				}
			}
		});
	}

	private void initToGroup()
	{
		// Every change redraws the list. Outgoing messages always scroll to the end. For incoming
		// ones, if the last row is already visible the list follows to the end; otherwise an "add"
		// update raises the unread bubble by one. With null data the list is only redrawn.
		chattingDatasObserver = new Observer()
		{
			@Override
			public void update(Observable observable, Object data)
			{
				listAdapter.notifyDataSetChanged();
				if(data != null)
				{
					ArrayListObservable.UpdateDataToObserver obj = (ArrayListObservable.UpdateDataToObserver)data;
					Message fromObserverChattingData = (Message) obj.getExtraData();
					// 自己发出的消息
					if(fromObserverChattingData != null && fromObserverChattingData.isOutgoing())
					{
						// 自动滚到底部
						if(listAdapter!=null)listAdapter.showLastItem();
					}
					// 收到的消息
					else
					{
						// 列表当前未显示到最后一条时
						if(!listAdapter.isLastItemVisible())
						{
							// 收到最新的消息>>告诉未读消息浮标“+1”之
							if(obj != null && obj.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add)
							{
								if(unreadMessageBallonWrapper != null)
									unreadMessageBallonWrapper.addUnreadCount(1);
							}
						}
						// 否则让列表自动滚到底部
						else
						{
							if(listAdapter != null)
								listAdapter.showLastItem();
						}
					}
				}
			}
		};

		// 取得当前群的聊天消息列表实例
		chattingDatas = ActivityStackManager.getInstance().getApplication().getIMClientManager()
				.getGroupsMessagesProvider().getMessages(this, gidFromIntent);
		// 本聊天信息列表实例中的数据发生改变时动态通知到界面上
		chattingDatas.addObserver(chattingDatasObserver);
		this.listAdapter.setListData(chattingDatas.getDataList());

		// 初次进始化时刷新一次整个数据列表
		listAdapter.notifyDataSetChanged();
		// 滚动到最后一条
		listAdapter.showLastItem();
	}

	/**
	 * 反注册清理：移除对聊天消息列表的数据变化观察者。
	 *
	 * @param gidForInit 群id
	 */
	private void deInitToGroup(String gidForInit)
	{
		// Looks the list up again from the provider by group id rather than using the field, then
		// detaches this screen's observer if one was created.
		chattingDatas = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsMessagesProvider().getMessages(this, gidForInit);
		if(chattingDatas != null)
		{
			// 取消注册数据变化通知
			if(chattingDatasObserver != null)
				chattingDatas.removeObserver(chattingDatasObserver);
		}
	}

	private Observer createFileStatusChangedObserver()
	{
		return new Observer()
		{
			@Override
			public void update(Observable observable, Object data)
			{
				// Upload progress is drawn by the list rows, so any file status change redraws the
				// list.
				listAdapter.notifyDataSetChanged();
			}
		};
	}

	protected void sendPlainTextMessage(Observer sucessObs)
	{
		// Sends the trimmed current input text.
		sendPlainTextMessage(txtMsg.getText().toString().trim(), sucessObs);
	}

	public void sendPlainTextMessage(String msgContent, Observer sucessObs)
	{
		GMessageHelper.sendPlainTextMessageAsync(this, gidFromIntent, msgContent, sucessObs);
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		DataFromServer serverObj = new DataFromServer();
		// Requests the member list of the current group; refreshToView receives the response as a
		// String and parses it.
		serverObj = HttpRestHelper.submitGetGroupMembersListFromServer(gidFromIntent); //执行数据请求
		return serverObj;
	}

	@Override
	protected void refreshToView(Object dataToList)
	{
		// A null result keeps the previous member list. A new list is followed by a redraw so row
		// avatars can use it.
		if(dataToList != null)
		{
			// 获取服务器端返回来的最新数据
			staticListData = HttpRestHelper.parseGetGroupMembersListFromServer((String) dataToList);
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// 记录本次点击事件的屏幕坐标信息，以使长按列表项时能将悬浮菜单显示到此位置
		if(ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Raw coordinates are relative to the screen, which is what the float menu uses as its
			// anchor.
			floatMenuShowPoint.x = (int)ev.getRawX();
			floatMenuShowPoint.y = (int)ev.getRawY();
		}
		
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 调用起图片选择界面后返回时的回调
		if(requestCode == GroupChattingActivity.REQUEST_CODE)
		{
			try {
				this.menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 交由图片发送包装类处理的回调
		else if(requestCode == 1001 || requestCode == 1002)
		{
			try {
				this.menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 回调：从键盘的+号中点击“位置”后调起获取位置界面后返回的数据回调处理
		else if(requestCode == 1012)
		{
			if(data != null)
			{
				// A missing "selected_location" extra shows a prompt dialog instead of sending.
				LocationMeta lm = (LocationMeta) data.getSerializableExtra("selected_location");
				if(lm != null)
				{
					Log.d(TAG, "【群组/BBS聊天】马上发出位置消息指令：-> "+lm.getLocationTitle() + " ," + lm.getLocationContent() + " ,经度：" + lm.getLongitude() +"，纬度：" + lm.getLatitude() + ", 图片：" +lm.getPrewviewImgFileName());
					GMessageHelper.sendLocationMessageAsync(this, gidFromIntent, lm, null);
				}
				else
					WidgetUtils.showWithDialog(GroupChattingActivity.this, $$(R.string.general_prompt)
							, $$(R.string.get_location_is_null));
			}
		}
		else if(requestCode == 1006)
		{
			// Result codes 2001 or 2002 for request 1006 hide the keyboard and close this chat
			// screen.
			if(resultCode == 2001 || resultCode == 2002){
				hideSoftKeyboard();
				finish();
			}
		}
		// 回调：文件选择
		else if(requestCode == 1004){
			if(data != null) {
				// Only the first selected path is sent. A result whose path list is empty sends
				// nothing and logs nothing.
				List<String> kk = data.getStringArrayListExtra("paths");
				if (kk != null && kk.size() >= 1) {
					String filePath = kk.get(0);
					Log.i(TAG, "【文件选择】选中了发送的文件" + filePath);
					new SendFileProcessor(this, Const.CHAT_TYPE_GROUP$CHAT,
							gidFromIntent, null, filePath).doSend();
				}
			} else
				Log.w(TAG, "没有选中有效的文件路径，发送没有继续！");
		}
		// 回调：短视频录制
		else if(requestCode == 1005){
			if(data != null) {

				// Only the first chosen video is sent, with the duration in milliseconds taken
				// from the same entry.
				ArrayList<VideoBean> chooseVideos = data.getParcelableArrayListExtra("picture");

				if (chooseVideos != null) {
					String filePath = chooseVideos.get(0).getVideoPath();
					long videoDuration = chooseVideos.get(0).getVideoDuration();
					Log.i(TAG, "【短视频录制完成回调】录制完成(时长：" + videoDuration + "ms)，存放路径为：" + filePath);


					// 调用消息发送核心接口
					new SendShortVideoProcessor(GroupChattingActivity.this, Const.CHAT_TYPE_GROUP$CHAT, gidFromIntent
							, null, filePath, videoDuration, false).doSend();
				}

			}else {
					Log.w(TAG, "无效的回调数据，发送短视频没有继续！");
			}
		}
		// 回调：点击名片调起好友选择界面后返回的数据回调处理
		else if(requestCode == 1010){
			if(data != null)
			{
				// Opens a confirm dialog with the group avatar. On OK the contact card is sent,
				// and once that send reports success the optional note is sent as a separate text
				// message if it is not blank.
				final ContactMeta localContactMetaForSelectedChat = (ContactMeta)data.getSerializableExtra("selected_user");
				final String groupName = gnameFromIntent;
				final String groupId = gidFromIntent;
				// 调用确认窗口
				new UserChooseResultConfirm(this, groupName, groupId, localContactMetaForSelectedChat)
				{
					@Override
					protected void loadHeadIcon(ImageView toImageView)
					{
						String headIconFileName = GroupsActivity.getGroupAvatarDownloadURL(GroupChattingActivity.this, gidFromIntent);

						AsyncBitmapLoader2.loadBitmap(toImageView
								, headIconFileName
								, R.drawable.groupchat_groups_icon_default
								, R.drawable.groupchat_groups_icon_default);
					}

					@Override
					protected void doClickOK(final String toSayContent)
					{
						Observer o = new Observer()
						{
							@Override
							public void update(Observable observable, Object data)
							{
								if(!CommonUtils.isStringEmpty(toSayContent, true))
								{
									GMessageHelper.sendPlainTextMessageAsync(GroupChattingActivity.this, gidFromIntent, toSayContent, null);
								}
							}
						};

						GMessageHelper.sendContactMessageAsync(GroupChattingActivity.this
								, gidFromIntent
								, localContactMetaForSelectedChat
								, o);
					}

					@Override
					protected void afterClickOK(EditText toSay)
					{
						// 隐藏掉键盘
						ToolKits.hideInputMethod(GroupChattingActivity.this, toSay);
						// 确保列表可看见最后一条记录
						listAdapter.showLastItem();
					}

					@Override
					protected void doClickCancel(EditText toSay)
					{
						ToolKits.hideInputMethod(GroupChattingActivity.this, toSay);
					}
				};
			}
		}
		// 回调：点击投票调起投票列表选择界面后返回的数据回调处理
		else if(requestCode == 1013){
			if(data != null) {
				// The dialog shows the vote title and the first two options, so the bean needs at
				// least two entries in getVotingActivityInvolvedList. Confirming sends the whole
				// bean.
				MyVotingBean bean = (MyVotingBean) data.getSerializableExtra("__sendVote__");
				SendVoteDialog.Builder dialog = new SendVoteDialog.Builder(this);
				dialog.setVoteTitle(bean.getTitle());
				dialog.setOne(bean.getVotingActivityInvolvedList().get(0).getContent());
				dialog.setTwo(bean.getVotingActivityInvolvedList().get(1).getContent());
				dialog.setListener(new SendVoteDialog.OnListener() {
					@Override
					public void onConfirm(BaseDialog dialog, String vote, String one, String tow) {
						// 调用消息发送核心接口
						GMessageHelper.sendVoteMessageAsync(GroupChattingActivity.this, gidFromIntent, bean, null);
					}
				});
				dialog.show();
			}
		}
	}
	
	public void hideSoftKeyboard()
	{
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		View view = getCurrentFocus();
		if (view != null)
		{
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null
					// 输入法界面呈激活中(软键盘是显示中的嘛)
					&& inputMethodManager.isActive(view))
			{
				// 隐藏软键盘（HIDE_NOT_ALWAYS）
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * 不创建选项菜单.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		// Returning false keeps the options menu from being shown.
		return false;
	}

    /**
     * 刷新当前标题栏内容的显示(包括群名称及人数).
     */
    private void refreshTitle()
    {
		// A name that already contains "人）" is shown unchanged. Otherwise the member count is read
		// from the cached group, as 0 when the group is not cached, and appended. For example,
		// name "A" with count "12" becomes "A（12人）".
		if(gnameFromIntent != null)
		{
			// 群名称中已含人数时直接显示
			if(gnameFromIntent.contains("人）"))
				commonTitleBar.setTitle(gnameFromIntent);
			else
			{
				GroupEntity groupInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent);
				int memberCount = 0;
				if(groupInfo != null)
				{
					memberCount = Integer.valueOf(groupInfo.getG_member_count());
				}
				
				String gnameForDisplay = String.format("%s（%s人）", this.gnameFromIntent, memberCount);
				
				commonTitleBar.setTitle(gnameForDisplay);
			}
		}
    }

    private void hintForProhibit()
    {
    	// Shared toast for every send attempt blocked by the group speech ban.
    	WidgetUtils.showToast(GroupChattingActivity.this, getResources().getString(R.string.bbs_send_message_prohibit_hint)
				, WidgetUtils.ToastType.INFO);
    }

	@Override
	public Resources getResources()
	{
		// Runs on every getResources call. A stored scale above 0.5, for example 1.2, replaces the
		// configuration's font scale; a value of 0.5 or below keeps the system scale.
		Resources resources = super.getResources();
		Configuration configuration = resources.getConfiguration();
		if(DataCenter.getFontSizeScale() > 0.5)
		{
			configuration.fontScale = DataCenter.getFontSizeScale();
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
		return resources;
	}
}
