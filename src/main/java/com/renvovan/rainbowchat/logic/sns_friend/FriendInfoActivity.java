/*
 * Shows one contact's profile, passed in through the intent, and offers either chat or add-friend
 * depending on whether that uid is in the local roster. friendInfoForInit is set in
 * initDataFromIntent, and every later method reads it. initViews binds the views, picks the button
 * label and title-bar icon from the roster check, and calls refreshToView itself, because
 * setLoadDataOnCreate(false) turns off the base class's own load. The main button's label also
 * serves as state: initListeners reads it back to choose the action. Deleting a friend calls the
 * server on a background task, then clears the friend alarm and the roster entry.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.dialog.HeaderImageDialog;
import com.welmenix.sursoft.dialog.MenuDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.module.bugu.addFriend.AddFriendActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;
import com.renvovan.rainbowchat.logic.chat_friend.impl.FriendsListProvider;
import com.renvovan.rainbowchat.logic.profile.photo.UploadPhotoHelper;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;

/**
 * 好友详情的安卓activity。
 */
public class FriendInfoActivity extends DataLoadableActivity {

	private static String TAG = "FriendInfoActivity";

	/** 显示用户昵称的textview实例 */
    private TextView viewNickname = null;
	/** 显示用户UID的textview实例 */
    private TextView viewUid = null;
	/** 显示用户状态（上线状态）的textview实例 */
    private TextView viewStatus = null;
    /** 显示用户最近登录时间的textview实例 */
    private TextView viewLatestLoginTime = null;
	/** 显示客居信息的textview实例 */
    private TextView viewGuestFlag = null;
    /**
     * Tapping this header area opens the same full avatar dialog as tapping the avatar image.
     */
    private LinearLayout headLayout = null;
    /** 显示用户个性签名的textview实例 */
    private TextView viewWhatsup = null;
    
    /** 显示用户描述的textview实例 */
    private TextView viewOtherCaption = null;
    
    /**
     * Holds the circle-cropped avatar loaded in initViews.
     */
    private ImageView viewAvadar = null;
    
    /**
     * Its label is set to either chat_instantly or add_friend in initViews; the click handler
     * compares against that label, so changing the label text changes the action.
     */
    private Button addButton;
    
    /**
     * The right icon is shown only for roster members, and its click opens the delete menu.
     */
    private TitleBar mTitleBar;
    
    /**
	 * 用于初始化界面的好友信息对象。
	 */
	private RosterElementEntity friendInfoForInit = null;
    
    /**
     * Takes element 0 of the list parsed from the intent and casts it, so the list must be
     * non-empty and hold a RosterElementEntity first.
     */
    @Override
	protected void initDataFromIntent()
	{
		// 初始化界面要显示的好友信息对象
		friendInfoForInit = (RosterElementEntity) IntentFactory.parseFriendInfoIntent(getIntent()).get(0);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.sns_friend_info);

		this.viewNickname = (TextView) findViewById(R.id.sns_friend_info_form_nickNameView);
		this.viewUid = (TextView) findViewById(R.id.sns_friend_info_form_uidView);
		this.viewLatestLoginTime = (TextView) findViewById(R.id.sns_friend_info_form_latestLoginTimeView);
		this.viewGuestFlag = (TextView) findViewById(R.id.sns_friend_info_form_guestFlagView);

		this.viewAvadar = (ImageView) findViewById(R.id.sns_friend_info_form_friendAdavarImageView);

        this.viewStatus = (TextView) findViewById(R.id.sns_friend_list_form_item_status);
        this.viewWhatsup = (TextView) findViewById(R.id.sns_friend_list_form_item_whatsupView);
		this.viewOtherCaption = (TextView) findViewById(R.id.sns_friend_list_form_item_othercaptionView);

		this.headLayout = (LinearLayout) findViewById(R.id.headLayout);
		this.addButton = (Button) findViewById(R.id.addButton);
		this.mTitleBar = findViewById(R.id.commonTitleBar);
		// A left click closes the screen with the left slide animation; a title click does
		// nothing.
		this.mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
			@Override
			public void onLeftClick(View v) {
				finish();
				overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
			}

			@Override
			public void onTitleClick(View v) {

			}

			@Override
			public void onRightClick(View v) {
				// The delete menu repeats the roster check from initViews, so strangers (no icon)
				// get no menu even if the right side is tapped; a null friends provider counts as
				// not a friend.
				if (friendInfoForInit != null && ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider() != null && ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid())){
					// The menu has a single entry, so any selection starts deletion and position
					// is not read.
					new MenuDialog.Builder(FriendInfoActivity.this).setList(getString(R.string.delete)).setListener((MenuDialog.OnListener<String>) (dialog, position, string) -> {
						// No arguments are passed; the task reads friendInfoForInit directly.
						new DeleteFriendAsync(FriendInfoActivity.this).execute();
					}).setGravity(Gravity.BOTTOM).setAnimStyle(BaseDialog.ANIM_BOTTOM).show();
				}
			}
		});

		Glide.with(this).load(friendInfoForInit.getUserAvatarFileName()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewAvadar);
		// This roster check chooses the friend or stranger layout; a friend hides the guest flag
		// and gets the chat label plus the more icon.
		if (friendInfoForInit != null && ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider() != null && ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid())){
			//好友
			viewGuestFlag.setVisibility(View.GONE);
			addButton.setText(getString(R.string.chat_instantly));
			mTitleBar.setRightIcon(R.mipmap.icon_more);
		} else {
//		非好友
			addButton.setText(getString(R.string.add_friend));
			// Passing null removes the right icon, which keeps non-friends from seeing the delete
			// menu.
			mTitleBar.setRightIcon(null);
		}

		// 数据已随intent传入，无需自动加载
				this.setLoadDataOnCreate(false);

				// Fills the views straight from the intent data, since automatic loading is turned
				// off just above.
				this.refreshToView(friendInfoForInit);

				// Requests the friend's photo preview list in the background; see
				// PreviewPhotosAsyncTask.
				new PreviewPhotosAsyncTask(this).execute();
	}

	@Override
	protected void initListeners() {
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The trimmed label is compared with the add_friend string: a match opens
				// AddFriendActivity with the profile under "__friendInfo__", and any other label
				// starts a chat with this uid.
				if (addButton.getText().toString().trim().equals(getString(R.string.add_friend))){
//					发送添加好友请求
					startActivity(new Intent(FriendInfoActivity.this, AddFriendActivity.class).putExtra("__friendInfo__", friendInfoForInit));
					overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
				} else {
//					发起聊天
					startActivity(IntentFactory.createChatIntent(FriendInfoActivity.this, friendInfoForInit.getUser_uid()));
					overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
				}
			}
		});
		viewAvadar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a dialog showing the avatar from the same file name that Glide loads.
				new HeaderImageDialog.Builder(FriendInfoActivity.this).setHeaderImage(friendInfoForInit.getUserAvatarFileName()).show();
			}
		});

		headLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new HeaderImageDialog.Builder(FriendInfoActivity.this).setHeaderImage(friendInfoForInit.getUserAvatarFileName()).show();
			}
		});
	}

	/**
	 * Returns no data; the profile comes from the intent instead.
	 */
	@Override
	protected DataFromServer queryData(String... parems){
		return null;
	}

	/**
	 * Accepts only a RosterElementEntity; null or any other type is logged and shown as a warning
	 * toast. The friendInfoForInit check below runs on both paths.
	 */
	@Override
	protected void refreshToView(Object dateToView) {
		// 数据加载成功后
		if (dateToView != null && dateToView instanceof RosterElementEntity){
			RosterElementEntity re = (RosterElementEntity)dateToView;
	    	this.viewNickname.setText(re.getNickname());
	    	
			this.viewUid.setText(re.getUser_uid());
			
			// A blank last-login value shows the fixed "never logged in" text; otherwise the
			// timestamp is converted to local time.
			this.viewLatestLoginTime.setText(CommonUtils.isStringEmpty(re.getLatest_login_time())?"从未登陆":getLatestLoginTimeStr(re.getLatest_login_time()));
	    	  
	    	// One isOnline flag picks both the status string and its colour, so they always agree.
	    	this.viewStatus.setText($$(re.isOnline()?R.string.sns_friend_list_form_item_status_online:R.string.sns_friend_list_form_item_status_offline));
	    	this.viewStatus.setTextColor(re.isOnline()?getResources().getColor(R.color.sns_friend_list_form_item_status_txt_color_online):getResources().getColor(R.color.sns_friend_list_form_item_status_txt_color_offline));
	    	
	    	// The status message is only set when non-empty; otherwise the layout's own text
	    	// stays, unlike the description below, which falls back to "-".
	    	if(!CommonUtils.isStringEmpty(re.getWhatsUp(), true))
				this.viewWhatsup.setText(re.getWhatsUp());
	    	
	    	if (!CommonUtils.isStringEmpty(re.getUserDesc(), true))
				this.viewOtherCaption.setText(re.getUserDesc());
	    	else
	    		this.viewOtherCaption.setText("-");
	    	
	    	// The gender icon is drawn to the right of the status text.
	    	int menDrawableRes = re.isMan()?R.drawable.sns_friend_list_form_item_male_img:R.drawable.sns_friend_list_form_item_female_img;
			Drawable rightDrawable = getResources().getDrawable(menDrawableRes);
			// setCompoundDrawables uses the drawable's existing bounds, so they must be set first
			// or the icon draws with no size.
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			this.viewStatus.setCompoundDrawables(null, null, rightDrawable, null);
		}
		else
		{
			Log.w(TAG, "dateToView="+dateToView);
			WidgetUtils.showToast(FriendInfoActivity.this, "dateToView="+dateToView, WidgetUtils.ToastType.WARN);
		}
		
		// friendInfoForInit null shows a restart prompt, on top of the toast from the else branch
		// above.
		if(friendInfoForInit == null)
		{
			new AlertDialog.Builder(FriendInfoActivity.this)
				.setTitle(getString(R.string.general_tip))
				.setMessage("APP出现了未知异常，请退出后再重新启动应用！")
				.setPositiveButton($$(R.string.general_ok), null).show();
		}
	}
	
	/**
	 * Converts a GMT timestamp string to the device's default time zone, formatted as
	 * year-month-day hour:minute.
	 */
	private static String getLatestLoginTimeStr(String timestampWithGMT){
		return TimeToolKit.convertTimstampToDefaultTimeZone(timestampWithGMT, "yyyy-MM-dd HH:mm");
	}
	
	/**
	 * Inner (non-static) task so doInBackground can read friendInfoForInit from the activity.
	 */
	public class PreviewPhotosAsyncTask extends AsyncTask<Object, Integer, DataFromServer>{

		// 把关联的父activity作为实例参数传进来
		private Context parentActivity = null;
		/** 有关图片下载及缓存的异步加载器实例 */
		private AsyncBitmapLoader asyncLoader = null;

		/**
		 * @param parentActivity 关联的父activity
		 */
		public PreviewPhotosAsyncTask(Context parentActivity)
		{
			this.parentActivity = parentActivity;

			// The loader is built with the directory where sent photos are saved.
			this.asyncLoader = new AsyncBitmapLoader(UploadPhotoHelper.getSendPhotoSavedDirHasSlash(parentActivity), 1024);
		}


		@Override
		protected DataFromServer doInBackground(Object... params) {
			// Runs off the main thread and queries the preview list by the friend's uid.
			return HttpRestHelper.queryPhotosPreviewListFromServer(friendInfoForInit.getUser_uid());
		}


		@Override
		protected void onPostExecute(final DataFromServer result) {
			// A null result (no response) is skipped.
			if (result != null){
				result.isSuccess();
			}
		}
	}

	/*
	 * 删除好友的异步实现
	 */
	private class DeleteFriendAsync extends AsyncTask<RosterElementEntity, Integer, DataFromServer>
	{
		private Context context = null;

		public DeleteFriendAsync(Context context)
		{
			this.context = context;
		}

		/**
		 * Ignores its parameters; deleteSelectedFriend takes both uids from app and activity
		 * state.
		 */
		@Override
		protected DataFromServer doInBackground(RosterElementEntity... parems)
		{
			return deleteSelectedFriend();
		}

		@Override
		protected void onPostExecute(DataFromServer dfs)
		{
			// Local cleanup happens only after the server reports success, so a failed request
			// leaves the alarm and roster entry in place.
			if (dfs != null && dfs.isSuccess())
			{
				// 从提示表中也删除掉（4为好友类提示）
				int alarmIndex = ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().getAlarmIndex(4
						, friendInfoForInit.getUser_uid());
				// Removes the friend alarm whose index was looked up for this uid.
				ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().removeAlarm(FriendInfoActivity.this
						, alarmIndex, true, true, true);

				// A null provider skips roster cleanup and shows no toast.
				FriendsListProvider friendsListProvider = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider();
				if(friendsListProvider != null)
				{
					int i=friendsListProvider.getIndex(friendInfoForInit.getUser_uid());
					// getIndex returns -1 when the uid is not in the roster, which is reported as
					// a failure; the screen closes only when remove returns true.
					if(i != -1){
						if (friendsListProvider.remove(i)) {
							ToastUtils.show("删除好友成功");
							finish();
						}
					} else
						ToastUtils.show("删除好友失败");
				}
			}
			else
			{
				// 错误吐司提示
				ToastUtils.show("删除好友失败");
			}
		}

		/**
		 * 在服务器上真实删除当前要删除的人员.
		 *
		 * @return 服务器要求的格式的数据封装对象
		 */
		private DataFromServer deleteSelectedFriend()
		{
			// Sends the local user's uid first and the friend's uid second.
			return HttpRestHelper.submitDeleteFriendToServer(
					ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid(), friendInfoForInit.getUser_uid());
		}
	}

}
