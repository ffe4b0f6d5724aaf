/*
 * Receives the IM SDK's connection callbacks and passes them on. A link close or a login result is
 * logged, the network-status observer is called with no arguments, and the video-chat observer
 * gets the raw code. A successful login (code 0) also fires the one-shot launch observer, then
 * clears it. It then starts the async friend, group, offline-message and offline friend-request
 * refreshes. Each observer slot holds one object set through its setter, and an empty slot is
 * skipped.
 */
package com.renvovan.rainbowchat.network.im;

import android.content.Context;
import android.util.Log;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoActivityNew;
import com.renvovan.rainbowchat.network.http.async.QueryOfflineBeAddFriendsReqAsync;
import com.renvovan.rainbowchat.network.http.async.QueryOfflineChatMsgAsync;

import java.text.MessageFormat;
import java.util.Observer;

import net.renvovan.mobileimsdk.android.event.ChatBaseEvent;

/**
 * 聊天全局（非ui相关的）通知事件主类。
 * <p> 
 * 负责处理与IMServer的连接断开、登录结果等事件，并通知各观察者。
 */
public class ChatBaseEventListener implements ChatBaseEvent
{
	private final static String TAG = ChatBaseEventListener.class.getSimpleName();
	
	/** ui上下文对象 */
	private Context context = null;
	/** 登录成功后要通知的观察者对象（只通知一次） */
	private Observer loginOkForLaunchObserver = null;
	/** 语音视频聊天界面用把IMCore的相关事件回调过来的观察者对象 */
	private VideoActivityNew.BaseEventForVideoChatObserver baseEventForVideoChatObserver = null;
	/** 应用程序的网络状态改变要通知到的观察者对象 */
	private Observer networkStatusObserver = null;


	/**
	 * The context is kept for the later toasts, resource lookups and async tasks. The failed-login
	 * branch reads resources from it, so it must be non-null by then.
	 */
	public ChatBaseEventListener(Context pContext)
	{
		this.context = pContext;
	}

	// --------------通用的核心事件监听回调
	@Override
	public void onLinkClose(final int caseCode)
	{
		// The code is passed unchanged to the video observer. No reconnect is started here.
		Log.e(TAG, "服务器连接已断开，error："+caseCode);

		// 通知网络状态观察者
		if(networkStatusObserver != null)
			networkStatusObserver.update(null, null);// 参数无用

		// 回调给视频界面
		if(baseEventForVideoChatObserver != null)
			baseEventForVideoChatObserver.onChatLinkCloseMessage_atVideoChatting(caseCode);
	}

	/**
	 * Zero is the only success value; any other code goes to the failure branch. The network and
	 * video observers are notified on both branches, after the branch's own work.
	 */
	@Override
	public void onLoginResponse(final int code)
	{
		if(code == 0)
		{
			Log.i(TAG, "连接IM服务器成功！服务端响应码="+code);
			// The code (always 0 here) is handed to the observer, which is then nulled. A later
			// successful reconnect won't fire it again unless a new one is set.
			if(loginOkForLaunchObserver != null)
			{
				loginOkForLaunchObserver.update(null, code);
				
				// loginOkForLaunchObserver只需通知一次，执行过后立即释放
				loginOkForLaunchObserver = null;
			}
			
			// 加载网络连接成功后要做的事情（如刷新好友列表、群列表、拉取离线消息等）
			afterLinkSucess();
		}
		else
		{
			// The int is formatted by MessageFormat as a grouped number, so in an English locale a
			// code of 1234 shows as 1,234.
			WidgetUtils.showToast(context, MessageFormat.format(context.getResources().getString(R.string.login_failure_by_code), code), WidgetUtils.ToastType.ERROR);
			Log.e(TAG, "与IM服务器连接失败，错误代码："+code);
		}

		// 通知网络状态观察者
		if(networkStatusObserver != null)
			networkStatusObserver.update(null, null);// 参数无用

		// 回调给视频界面
		if(baseEventForVideoChatObserver != null)
			baseEventForVideoChatObserver.onChatLoginMessage_atVideoChatting(code);
	}

	/**
	 * IM server登陆/重连成功后的各种操作。
	 */
	private void afterLinkSucess()
	{
		// 刷新好友数据（异步进行）
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().refreshRosterAsync(context);

		// 刷新群组数据（异步进行）
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider().refreshGroupsListAsync(context);

		// 拉取离线消息
		new QueryOfflineChatMsgAsync(context).execute();

		// 查询离线通知(别人请求加好友等)
		new QueryOfflineBeAddFriendsReqAsync(context).execute();
	}

	// --------------观察者的getter/setter
	public Observer getLoginOkForLaunchObserver()
	{
		return loginOkForLaunchObserver;
	}
	/**
	 * Replacing an observer before login discards the previous one without notifying it.
	 */
	public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver)
	{
		this.loginOkForLaunchObserver = loginOkForLaunchObserver;
	}

	public VideoActivityNew.BaseEventForVideoChatObserver getBaseEventForVideoChatObserver()
	{
		return baseEventForVideoChatObserver;
	}
	/**
	 * Setting null stops video-chat callbacks, because both event handlers skip a null observer.
	 */
	public void setBaseEventForVideoChatObserver(VideoActivityNew.BaseEventForVideoChatObserver baseEventForVideoChatObserver)
	{
		this.baseEventForVideoChatObserver = baseEventForVideoChatObserver;
	}

	public Observer getNetworkStatusObserver()
	{
		return networkStatusObserver;
	}

	/**
	 * Setting null is allowed; both event handlers then skip the network-status update.
	 */
	public void setNetworkStatusObserver(Observer networkStatusObserver)
	{
		this.networkStatusObserver = networkStatusObserver;
	}
}
