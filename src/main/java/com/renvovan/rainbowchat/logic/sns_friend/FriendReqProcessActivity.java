/*
 * Lets the local user accept or reject a friend request whose sender's profile comes in the
 * intent. The profile is shown once through refreshToView, since setLoadDataOnCreate(false) turns
 * off the base class's own load. Each button builds a CMDBody4ProcessFriendRequest from the local
 * user and the requester, sends it on a background task through MessageHelper, and on return code
 * 0 sets RESULT_OK with the requester's uid before finishing. Accepting stops early only when the
 * roster has reached the local user's friend limit.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.renvovan.rainbowchat.logic.chat_friend.utils.MessageHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.text.MessageFormat;

/**
 * 好友添加请求处理ui activity。
 */
public class FriendReqProcessActivity extends DataLoadableActivity
{
	/** 用来存放本页面接收加好友的对方uid的intent参数名 */
	public static final String RESULT_EXTRA_IDENT_PROCESSED_UID="__friendInfoForInit__";
	
	private static String TAG = "FriendReqProcessActivity";


	/** 显示用户昵称的textview实例 */
	private TextView viewNickname = null;
	/** 显示用户UID的textview实例 */
	private TextView viewUid = null;
	/** 显示验证信息的textview实例 */
	private TextView viewBz = null;
	/** 显示对方头像的imageview实例 */
	private ImageView viewFace = null;

	/** 同意按钮 */
	private Button btnAgree = null;
	/** 拒绝按钮 */
	private Button btnReject = null;
	
	/**
	 * Only the left click acts; it closes the screen without setting a result.
	 */
	private TitleBar mTitleBar;
	
	private LinearLayout friendInfoLL = null;

	/**
	 * 用于初始化界面的好友信息对象。
	 */
	private RosterElementEntity friendInfoForInit = null;

	/**
	 * Takes element 0 of the parsed intent list and casts it, so the list must be non-empty and
	 * hold a RosterElementEntity first.
	 */
	@Override
	protected void initDataFromIntent()
	{
		// 初始化界面要显示的好友信息对象
		friendInfoForInit = (RosterElementEntity) IntentFactory.parseFriendReqProcessIntent(getIntent()).get(0);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.sns_friend_request_process_form);

		this.viewNickname = (TextView) findViewById(R.id.sns_friend_request_process_form_nicknameView);
		this.viewUid = (TextView) findViewById(R.id.sns_friend_request_process_form_uidAndMailView);
		this.viewBz = (TextView) findViewById(R.id.sns_friend_request_process_form_bzView);
		this.btnAgree = (Button) findViewById(R.id.sns_friend_request_process_form_agreeBtn);
		this.btnReject = (Button) findViewById(R.id.sns_friend_request_process_form_rejectBtn);
		this.viewFace = (ImageView) findViewById(R.id.sns_friend_request_process_form_faceView);
		friendInfoLL = (LinearLayout)findViewById(R.id.sns_friend_request_person_info_LL);

		mTitleBar = findViewById(R.id.commonTitleBar);
		mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
			@Override
			public void onLeftClick(View v) {
				FriendReqProcessActivity.this.finish();
			}

			@Override
			public void onTitleClick(View v) {

			}

			@Override
			public void onRightClick(View v) {

			}
		});

		// 数据已随intent传入，无需自动加载
		this.setLoadDataOnCreate(false);

		// Fills nickname, uid, avatar and verification text from the intent data.
		this.refreshToView(friendInfoForInit);
		
		Glide.with(FriendReqProcessActivity.this).load(friendInfoForInit.getUserAvatarFileName()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewFace);
	}

	@Override
	protected DataFromServer queryData(String... parems){
		return null;
	}

	/**
	 * Built fresh on every call, from the background thread. It needs getLocalUserInfo to be
	 * non-null and carries the local uid and nickname plus the requester's uid as source.
	 */
	private CMDBody4ProcessFriendRequest getProcessFriendRequestMeta(){
		// 本地id最新信息
		RosterElementEntity localIdentity = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();

		CMDBody4ProcessFriendRequest result = new CMDBody4ProcessFriendRequest();
		result.setLocalUserUid(localIdentity.getUser_uid());
		result.setSrcUserUid(friendInfoForInit.getUser_uid());
		result.setLocalUserNickName(localIdentity.getNickname());

		return result;
	}

	@Override
	protected void initListeners() {

		this.btnAgree.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 查询当前用户最多可加好友的数量
				RosterElementEntity user = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
				// A null local user counts as a limit of "1". For example, a limit of 3 with 3
				// roster entries meets the >= test below, shows the limit dialog and returns.
				int maxFriend = CommonUtils.getIntValue(user == null?"1":user.getMaxFriend(), 1);
				// 再查询本地好友列表中看是否有是本次想添加
				// 的，以自然容错处理
				if (ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid()))
					// 若本地好友中已有此人
					ToastUtils.show(R.string.sns_friend_request_process_form_tip);
				else if (ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().size() >= maxFriend)
				{
					// 已超出最大可加好友数
					new AlertDialog.Builder(FriendReqProcessActivity.this)
							.setTitle(MessageFormat.format($$(R.string.sns_friend_request_process_form_only_one_friend_tip), maxFriend))
							.setMessage(MessageFormat.format($$(R.string.sns_friend_request_process_form_only_one_friend_message),maxFriend))
							.setPositiveButton(R.string.general_ok, null)
							.show();
					// Only the limit branch returns; when the requester is already a friend the
					// tip is shown and the agree message is still sent.
					return;
				}

				// Sending runs off the main thread and yields an int code; the result is handled
				// back on the main thread.
				new AsyncTask<Object, Integer, Integer>(){

					@Override
					protected Integer doInBackground(Object... params) {
						// 向服务器端发送：同意加对方为好友请求指令
						return MessageHelper.sendProcessAdd$Friend$Req_B$To$Server_AGREEMessage(
								FriendReqProcessActivity.this, getProcessFriendRequestMeta());		
					}
					
					@Override
					protected void onPostExecute(Integer returnCode) {
						// 0 means the message was sent; any other code shows the failure toast and
						// keeps the screen open.
						if(returnCode == 0)
						{
							// The result is set before finish so the caller receives the processed
							// uid.
							setResultImpl();
							
							// end
							finish();
						}
						else
							WidgetUtils.showToast(FriendReqProcessActivity.this, $$(R.string.sns_friend_request_process_form_send_request_failure_tip)
									, WidgetUtils.ToastType.WARN);	
					}	
				}.execute();
			}
		});

		// Rejecting has no friend-limit check; the already-a-friend tip does not stop the send.
		this.btnReject.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				// 再查询本地好友列表中看是否有是本次想添加
				// 的，以自然容错处理
				if (ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid()))
					// 若本地好友中已有此人
					ToastUtils.show(R.string.sns_friend_request_process_form_tip);

				new AsyncTask<Object, Integer, Integer>(){
					@Override
					protected Integer doInBackground(Object... params) {
						// 向服务器端发送：拒绝加对方为好友请求指令
						return MessageHelper.sendProcessAdd$Friend$Req_B$To$Server_REJECTMessage(
								FriendReqProcessActivity.this, getProcessFriendRequestMeta());		
					}
					
					@Override
					protected void onPostExecute(Integer returnCode) {
						// On success the toast is formatted with the requester's nickname and uid,
						// and the same result as accepting is returned.
						if(returnCode == 0)
						{
							// 给出拒绝的相应提示信息
							WidgetUtils.showToast(FriendReqProcessActivity.this, MessageFormat.format($$(R.string.sns_friend_request_process_form_refuse_friend_request)
									, friendInfoForInit.getNickname(), friendInfoForInit.getUser_uid()), WidgetUtils.ToastType.OK);
							
							setResultImpl();
							
							// end
							finish();
						}
						else
							WidgetUtils.showToast(FriendReqProcessActivity.this
									, MessageFormat.format($$(R.string.sns_friend_request_process_form_refuse_friend_request_failure)
									, friendInfoForInit.getNickname(), friendInfoForInit.getUser_uid()), WidgetUtils.ToastType.WARN);	
					}	
				}.execute();
			}
		});
		friendInfoLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Puts the requester's uid under RESULT_EXTRA_IDENT_PROCESSED_UID with RESULT_OK so the caller
	 * can tell which request was handled.
	 */
	private void setResultImpl()
	{
		Intent intent = new Intent();
		
		intent.putExtra(RESULT_EXTRA_IDENT_PROCESSED_UID, friendInfoForInit.getUser_uid());
		
		this.setResult(RESULT_OK, intent);
	}

	
	/**
	 * Nickname and uid come from the argument, but avatar and verification text come from
	 * friendInfoForInit; both are the same object when called from initViews.
	 */
	@Override
	protected void refreshToView(Object dateToView) {
		// 数据加载成功后
		if (dateToView != null && dateToView instanceof RosterElementEntity)
		{
			RosterElementEntity re = (RosterElementEntity) dateToView;
			this.viewNickname.setText(re.getNickname());
			this.viewUid.setText(re.getUser_uid());

			Glide.with(FriendReqProcessActivity.this).load(friendInfoForInit.getUserAvatarFileName()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewFace);

			// Ex1 carries the requester's verification note; it is shown only when non-null and
			// its string form is non-empty, otherwise the layout text stays.
			if(friendInfoForInit.getEx1() != null && !CommonUtils.isStringEmpty(String.valueOf(friendInfoForInit.getEx1())))
				this.viewBz.setText(String.valueOf(friendInfoForInit.getEx1()));
		}
		else
		{
			// Null or a non-RosterElementEntity is logged and shown as a warning toast, and the
			// views keep their layout values.
			Log.w(TAG, "dateToView=" + dateToView);
			WidgetUtils.showToast(FriendReqProcessActivity.this,
					"dateToView=" + dateToView, WidgetUtils.ToastType.WARN);
		}
	}
}
