/*
 * Holds the app-wide IM client state. The constructor builds the three SDK event listeners once
 * and then calls initMobileIMSDK, which points ClientCoreSDK at the server, registers those
 * listeners, and replaces the per-login data with fresh providers and null fields. Calling
 * initMobileIMSDK again after a logout gives the next user empty friend, message, group and alarm
 * data while keeping the same listener objects. Screens use the getters and setters to share the
 * logged-in user and which friend chat, group chat or video call is in front. doLogoutIMServer is
 * static and needs no instance.
 */
package com.renvovan.rainbowchat;

import android.content.Context;
import android.os.AsyncTask;

import com.welmenix.sursoft.http.other.AppConfig;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.alarm.AlarmsProvider;
import com.renvovan.rainbowchat.logic.chat_friend.impl.FriendsListProvider;
import com.renvovan.rainbowchat.logic.chat_friend.impl.MessagesProvider;
import com.renvovan.rainbowchat.logic.chat_friend.vv.IVideoActivity;
import com.renvovan.rainbowchat.logic.chat_group.impl.GroupsMessagesProvider;
import com.renvovan.rainbowchat.logic.chat_group.impl.GroupsProvider;
import com.renvovan.rainbowchat.network.im.ChatBaseEventListener;
import com.renvovan.rainbowchat.network.im.ChatMessageEventListener;
import com.renvovan.rainbowchat.network.im.MessageQoSListener;

import java.net.URI;
import java.util.Observer;

import net.renvovan.mobileimsdk.android.ClientCoreSDK;
import net.renvovan.mobileimsdk.android.core.LocalDataSender;

/**
 * IM的全局管理者：IM SDK的初始化（IM服务器地址、事件监听器）、本地用户信息、各数据Provider，以及登出。
 */
public class IMClientManager
{
	/** IM服务器（UDP）地址，经AppConfig.host()这一个设置指向实际服务器 */
	private static final String IM_SERVER = "udp://203.0.113.10:8005";

	/**
	 * Kept so initMobileIMSDK can build a new AlarmsProvider each time it runs.
	 */
	private Context context = null;

	/**
	 * These three listeners are built once in the constructor and handed to the SDK again on every
	 * initMobileIMSDK call.
	 */
	private ChatBaseEventListener baseEventListener = null;
	private ChatMessageEventListener transDataListener = null;
	private MessageQoSListener messageQoSListener = null;

	/** 登录成功后的本地用户信息 */
	private RosterElementEntity localUserInfo = null;

	private FriendsListProvider friendsListProvider = null;
	private MessagesProvider messagesProvider = null;
	/**
	 * Declared as MessagesProvider, but initMobileIMSDK stores a GroupsMessagesProvider here, so
	 * group messages stay apart from friend messages.
	 */
	private MessagesProvider groupsMessagesProvider = null;
	private GroupsProvider groupsProvider = null;
	private AlarmsProvider alarmsProvider = null;

	/** 当前正处于前台聊天界面的好友uid，没有时为null */
	private String currentFrontChattingUserUID = null;
	/** 当前正处于前台群聊界面的群id，没有时为null */
	private String currentFrontGroupChattingGroupID = null;
	/** 当前正在进行中的音视频聊天界面，没有时为null */
	private IVideoActivity currentVideoChattingActivity = null;

	/**
	 * The listeners must exist before initMobileIMSDK runs, because it registers these fields with
	 * the SDK. If the order were swapped, null would be registered.
	 */
	public IMClientManager(Context context)
	{
		this.context = context;
		this.baseEventListener = new ChatBaseEventListener(context);
		this.transDataListener = new ChatMessageEventListener(context);
		this.messageQoSListener = new MessageQoSListener(context);
		initMobileIMSDK();
	}

	/**
	 * 初始化IM SDK（服务器地址及事件监听器），并清空上一个登录用户的数据（登出后重新使用时调用）。
	 */
	public void initMobileIMSDK()
	{
		// The server comes from the address AppConfig.host returns for IM_SERVER, parsed as a URI
		// so its host and port can be read separately.
		URI server = URI.create(AppConfig.host(IM_SERVER));
		ClientCoreSDK sdk = ClientCoreSDK.getInstance();
		sdk.init(server.getHost(), server.getPort() < 0 ? 8005 : server.getPort());
		sdk.setChatBaseEvent(baseEventListener);
		sdk.setChatMessageEvent(transDataListener);
		sdk.setMessageQoSEvent(messageQoSListener);

		// Clears everything tied to the previous login, so stale user info or front-chat ids never
		// carry over to the next session.
		localUserInfo = null;
		currentFrontChattingUserUID = null;
		currentFrontGroupChattingGroupID = null;
		currentVideoChattingActivity = null;
		// New provider objects, rather than cleared old ones, so anything still holding the old
		// providers never sees the new user's data.
		friendsListProvider = new FriendsListProvider();
		messagesProvider = new MessagesProvider();
		groupsMessagesProvider = new GroupsMessagesProvider();
		groupsProvider = new GroupsProvider();
		alarmsProvider = new AlarmsProvider(context);
	}

	/**
	 * 登出IM服务器（异步），完成后在主线程通知观察者（参数为登出指令的发送结果码）。
	 */
	public static void doLogoutIMServer(Context context, final Observer obsAfterLogout)
	{
		// The logout runs on an AsyncTask worker because sending it is network work. The result
		// then comes back through onPostExecute on the main thread.
		new AsyncTask<Object, Integer, Integer>()
		{
			@Override
			protected Integer doInBackground(Object... params)
			{
				// The logout command is sent while the SDK is still running, and the SDK is
				// released only afterwards, so the command can still go out.
				int code = LocalDataSender.getInstance().sendLogout();
				ClientCoreSDK.getInstance().release();
				return code;
			}

			@Override
			protected void onPostExecute(Integer code)
			{
				// The observer is optional. When present, it gets a null Observable and the
				// Integer result code of sendLogout.
				if(obsAfterLogout != null)
					obsAfterLogout.update(null, code);
			}
		}.execute();
	}

	public ChatBaseEventListener getBaseEventListener() { return baseEventListener; }
	public ChatMessageEventListener getTransDataListener() { return transDataListener; }
	public RosterElementEntity getLocalUserInfo() { return localUserInfo; }
	public void setLocalUserInfo(RosterElementEntity localUserInfo) { this.localUserInfo = localUserInfo; }
	public FriendsListProvider getFriendsListProvider() { return friendsListProvider; }
	public MessagesProvider getMessagesProvider() { return messagesProvider; }
	public MessagesProvider getGroupsMessagesProvider() { return groupsMessagesProvider; }
	public GroupsProvider getGroupsProvider() { return groupsProvider; }
	public AlarmsProvider getAlarmsProvider() { return alarmsProvider; }
	public String getCurrentFrontChattingUserUID() { return currentFrontChattingUserUID; }
	public void setCurrentFrontChattingUserUID(String uid) { this.currentFrontChattingUserUID = uid; }
	public String getCurrentFrontGroupChattingGroupID() { return currentFrontGroupChattingGroupID; }
	public void setCurrentFrontGroupChattingGroupID(String gid) { this.currentFrontGroupChattingGroupID = gid; }
	public IVideoActivity getCurrentVideoChattingActivity() { return currentVideoChattingActivity; }
	public void setCurrentVideoChattingActivity(IVideoActivity activity) { this.currentVideoChattingActivity = activity; }
}
