/*
 * Groups java.util.Observer implementations that react to IM events on behalf of an Activity:
 * incoming real-time voice requests, incoming video requests, gift notifications, and friend
 * online or offline changes. Each update casts the notification argument to the type it expects,
 * either a sender uid string or a string array. Where needed, it looks the sender up in the friend
 * list, then shows a prompt dialog if a call is already in progress or otherwise hands the request
 * on to another screen. The busy checks read call state through the voice wrapper,
 * RealTimeVoiceWrapper.isTalkingImpl and VideoActivityNew.isChatting.
 */
package com.renvovan.rainbowchat.logic.chat_friend.impl;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.module.bugu.chat.VoiceChatFromActivity;
import com.selsatec.android.widget.alert.AlertDialog;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.logic.chat_friend.vv.IRealTimeVoiceWrapper;
import com.renvovan.rainbowchat.logic.chat_friend.vv.RealTimeVoiceWrapper;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoActivityNew;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * 观察者provider静态类，封装了项目中用到的哪些观察者。
 *
 */
public class ObserverProvider {

	///////////////////////////////////// 实时语音相关 Start /////////////////////////////////////////////////////////

	/**
	 * 实时语音聊天请求的观察者：正在实时语音聊天时提示用户，否则在好友在线时把请求交给
	 * {@link VoiceChatFromActivity}处理。
	 * 
	 */
	public static class RealTimeVoiceChatRequestObserver implements Observer{
		private static final String TAG = RealTimeVoiceChatRequestObserver.class.getSimpleName();
		
		private Activity activity = null;
		private IRealTimeVoiceWrapper realTimeVoiceWrapper = null;
		private ViewGroup layoutOfRealTimeVoiceOpr = null;

		public RealTimeVoiceChatRequestObserver(Activity activity
				, ViewGroup layoutOfRealTimeVoiceOpr
				, IRealTimeVoiceWrapper realTimeVoiceWrapper)
		{
			this.activity = activity;
			this.layoutOfRealTimeVoiceOpr = layoutOfRealTimeVoiceOpr;
			this.realTimeVoiceWrapper = realTimeVoiceWrapper;
		}
		
		/**
		 * arg must be the sender uid as a String. If the friend lookup returns null, the dialog
		 * omits the nickname and no call is set up.
		 */
		@Override
		public void update(Observable o, Object arg) {
			if(this.activity == null)
				return;

			String senderUid = (String)arg;
			RosterElementEntity userInfo =  ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(senderUid);
			
			// 如果此时程序正在进行实时语音聊天，则不允许被别的实时语音连接上来哦
			if(realTimeVoiceWrapper != null && realTimeVoiceWrapper.isTalking())
			{
				new AlertDialog.Builder(activity)
							   .setTitle(activity.getString(R.string.general_prompt))
							   .setMessage(MessageFormat.format(activity.getString(R.string.real_time_chat_request_at_real_time_voice_chating)
									   , (userInfo != null?(userInfo.getNickname()+" "):"")))
							   .setPositiveButton(activity.getString(R.string.general_got_it), null)
							   .show();
				return;
			}
			else
			{
				// Integer.parseInt throws NumberFormatException for a non-numeric uid, which ends
				// update before the online check.
				System.out.println(">>>>Integer.parseInt(A_UID)="+Integer.parseInt(senderUid));

				if (userInfo != null && userInfo.isOnline()) {

					Log.i(TAG/* 视频 */, "！接收到的视频请求用户的UID是：" + senderUid + ",user_id=" + userInfo.getUser_uid());
					((VoiceChatFromActivity)activity).A_UID= senderUid;
					VoiceChatFromActivity.beCalling= true;

				} else {
					Log.w(TAG/* 视频 */, "！接收到的实时语音聊天请求用户的UID是：" + senderUid + "，但他现在不在线，实时语音聊天取消！");
				}
			}
		}
	}
	
	/**
	 * 用于聊天界面之外的其它界面的“实时语音聊天请求”观察者。<br>
	 * 当前界面是聊天界面时直接进入实时语音，否则跳转到聊天界面。
	 * <p>
	 * 本实现中用到了FriendChattingActivity.gotoVoice()哦。
	 * 
	 */
	public static class RealTimeVoiceChatRequestForNotIntChatUIObserver implements Observer{
		private Activity activity = null;

		public RealTimeVoiceChatRequestForNotIntChatUIObserver(Activity activity)
		{
			this.activity = activity;
		}
		
		/**
		 * Unlike the observer above, this one does no busy or online check. It passes the sender
		 * uid and the current time either to gotoVoice on the chat screen or to a chat intent
		 * started from any other screen.
		 */
		@Override
		public void update(Observable o, Object arg) {
			final String senderUid = (String)arg;			
			if(activity != null)
			{
				// 聊天界面中直接进入实时语音，其它界面跳转到聊天界面
				if(activity instanceof FriendChattingActivity)
					((FriendChattingActivity)activity).gotoVoice(senderUid, true, System.currentTimeMillis());
				else
					activity.startActivity(IntentFactory.createChatIntent(activity, senderUid, true, System.currentTimeMillis(), false)); 
			}
		}
	}
	
	///////////////////////////////////// 实时语音相关 End /////////////////////////////////////////////////////////
	
	
	
	
	
	///////////////////////////////////// 实时短视频相关 Start /////////////////////////////////////////////////////////

	/**
	 * {@link ViodeoChatRequestObserver}是视频聊天请求的观察者，专用于处理用户正在语音或视频通话中
	 * 又收到别处的视频聊天请求的情况。
	 *
	 */
	public static class ViodeoChatRequestObserver implements Observer{
		private static final String TAG = ViodeoChatRequestObserver.class.getSimpleName();
		
		private Activity activity = null;

		public ViodeoChatRequestObserver(Activity activity)
		{
			this.activity = activity;
		}
		
		@Override
		public void update(Observable o, Object arg) {

			// The voice check runs before the video check, so when both are active the voice-call
			// prompt is the one shown.
			String senderUid = (String)arg;
			RosterElementEntity userInfo =  ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(senderUid);
			// A non-numeric uid throws here, before either busy check runs.
			System.out.println(">>>>Integer.parseInt(A_UID)="+Integer.parseInt(senderUid));
			
			// 如果此时发现(语音+视频)正在通话的Activity正在运行，则不允许用户再进入了(这样就最大程序地防止了用户进入多个(语音+视频)Activity了)
			if(RealTimeVoiceWrapper.isTalkingImpl())
			{
				// 弹出提示框
				new AlertDialog.Builder(activity)
							   .setTitle(activity.getString(R.string.general_prompt))
							   .setMessage(MessageFormat.format(activity.getString(R.string.video_chat_request_at_real_time_chating)
									   , (userInfo != null?(userInfo.getNickname()+" "):"")))
							   .setPositiveButton(activity.getString(R.string.general_got_it), null)
							   .show();
				return;
			}
			else if(VideoActivityNew.isChatting())
			{
				// 弹出提示框
				new AlertDialog.Builder(activity)
							   .setTitle(activity.getString(R.string.general_prompt))
							   .setMessage(MessageFormat.format(activity.getString(R.string.video_chat_request_at_video_chating)
									   , (userInfo != null?(userInfo.getNickname()+" "):"")))
							   .setPositiveButton(activity.getString(R.string.general_got_it), null)
							   .show();
				return;
			}
			else
			{
				if(userInfo != null && userInfo.isOnline())
				{
					// Only an online friend reaches the incoming-call screen, which is opened with
					// the uid from the roster entry rather than the raw notification argument.
					Log.i(TAG/*视频*/, "！接收到的视频请求用户的UID是："+senderUid+",user_id="+userInfo.getUser_uid());
					
					// 进入来电接听界面
					 activity.startActivity(IntentFactory.createVideoCallComeIntent(activity, userInfo.getUser_uid()));
				}
				else
				{
					Log.w(TAG/*视频*/, "！！！！！！！！！接收到的视频请求用户的UID是："+senderUid+"，但他现在不在线，视频聊天取消！");
				}
			}
		}
	}
	
	///////////////////////////////////// 实时短视频相关 End /////////////////////////////////////////////////////////

	
	///////////////////////////////////// 通用红包礼物观察者 Start /////////////////////////////////////////////////////////

	/**
	 * 用于通用的红包礼物UI的观察者（目前收到通知时不做处理）。
	 * 
	 */
	public static class ReceivedGiftObserverForCommonUI implements Observer{
		
		private Activity activity = null;
		
		public ReceivedGiftObserverForCommonUI(Activity activity)
		{
			this.activity = activity;
		}
		
		/**
		 * Notifications are accepted and ignored, and the stored activity is never read.
		 */
		@Override
		public void update(Observable o, Object arg) {
		}
	}

	
	///////////////////////////////////// 通用红包礼物观察者 End /////////////////////////////////////////////////////////

	
	///////////////////////////////////// 好友上下线信息相关 Start /////////////////////////////////////////////////////////

	/**
	 * 好友上下线时状态变化的观察者。
	 * <p>
	 * 通知数据为字符串数组：[0]昵称，[1]"1"上线/"0"下线，[2]好友uid。
	 *
	 */
	public static class FriendLiveStatusChangeObs implements Observer{
		
		@Override
		public void update(Observable o, Object arg) {

			// Only a status of "1" or "0" in slot 1 is acted on; any other value is ignored. For
			// those two values the array needs at least three elements, or indexing throws
			// ArrayIndexOutOfBoundsException.
			final String[] userInfo = (String[]) arg;
			if(userInfo != null)
			{
				// 上线了
				if("1".equals(userInfo[1]))
					fireOnline(userInfo[0], userInfo[2]);
				// 下线了
				else if("0".equals(userInfo[1]))
					fireOffline(userInfo[0], userInfo[2]);
			}
		}
		
		// 给子类重写用的
		protected void fireOnline(String nickName, String uid){}
		
		// 给子类重写用的
		protected void fireOffline(String nickName, String uid){}
	}
	
	///////////////////////////////////// 好友上下线信息相关 End /////////////////////////////////////////////////////////

}
