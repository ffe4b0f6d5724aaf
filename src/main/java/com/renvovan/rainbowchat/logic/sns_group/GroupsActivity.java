/*
 * Shows a list of chat groups from the IM client's groups provider, or a "new group" entry when
 * that list is empty. queryData wraps the provider's observable group list in a successful
 * DataFromServer. refreshToView takes that list, attaches an observer that re-notifies the adapter
 * on the UI thread whenever the list reports a change, and gives the adapter its backing
 * ArrayList. The adapter's notifyDataSetChanged switches between the list and the add-group panel.
 * onDestroy detaches the observer. Tapping a row opens that group's chat, and tapping the
 * add-group panel opens the member picker.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import com.welmenix.sursoft.http.other.AppConfig;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.AListAdapter2;
import com.selsatec.framework.dto.DataFromServer;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.utils.BroadcastToolKits;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 群列表界面。
 */
public class GroupsActivity extends DataLoadableActivity {
	private static final String TAG = GroupsActivity.class.getSimpleName();

	TitleBar mTitleBar;

	private ListView groupListView = null;
	private ViewGroup addGroupLL = null;
	private GroupsListAdapter groupListAdapter = null;

	public static final int REQUEST_CODE_FOR_CREATE_GROUP = 1;

	// 数据被监听更新了的监听器
	private Observer listDatasObserver = null;
	/**
	 * Starts as an empty placeholder created in initViews and is replaced by the loaded list in
	 * refreshToView.
	 */
	private ArrayListObservable<GroupEntity> staticListData = null;

	// 刷新头像用的广播的 BroadcastReceiver
	private BroadcastReceiver resetGroupAvatarCacheBR = null;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The observer only exists once refreshToView has run, hence the null check. Removing it
		// matters because the anonymous observer holds this activity, so the list would otherwise
		// keep a destroyed activity reachable.
		if(listDatasObserver != null) {
			staticListData.removeObserver(listDatasObserver);
		}

		BroadcastToolKits.resetGroupAvatarCache_UNREGISTER(this, resetGroupAvatarCacheBR);

		super.onDestroy();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.groupchat_groups_list);

		addGroupLL = findViewById(R.id.groupchat_groups_list_view_addGroupLL);

		mTitleBar = findViewById(R.id.commonTitleBar);
		mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
			@Override
			public void onLeftClick(View v) {
				finish();
				// Closing slides in from the left, the reverse of the right-slide used when
				// opening the chat and member screens.
				GroupsActivity.this.overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
			}

			@Override
			public void onTitleClick(View v) {

			}

			@Override
			public void onRightClick(View v) {

			}
		});

        groupListView = findViewById(R.id.groupchat_groups_list_listView);

		// Created before the adapter so that createListData has a non-null list to return before
		// real data arrives.
		if(staticListData == null) {
			staticListData = new ArrayListObservable<>();
		}
		groupListAdapter = new GroupsListAdapter(this);
		groupListView.setAdapter(groupListAdapter);

		// 通知刷新头像的广播接收者
		initBroadCastReciever();
	}

	/**
	 * 通知刷新头像的广播接收者的初始化方法。
	 */
	protected void initBroadCastReciever() {

	}

	@Override
	protected void initListeners() {
		View.OnClickListener ocl = new View.OnClickListener()
		{
			public void onClick(View v){
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						// 跳转到群组成员编辑界面（即发起群聊的好友选择界面）
						Intent I = IntentFactory.createNewGroupMemberActivityIntent(GroupsActivity.this, 0, null, true);
						// The arguments 0, null and true are passed through to IntentFactory
						// unchanged.
						startActivity(I);
						GroupsActivity.this.overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
					}
				});
			}
		};

		addGroupLL.setOnClickListener(ocl);
	}

	@Override
	protected DataFromServer queryData(String... params) {
		DataFromServer dfs = new DataFromServer();
		// Success is set unconditionally; the return value is the observable list that
		// refreshToView casts back.
		dfs.setSuccess(true);
		dfs.setReturnValue(ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider().getGroupsListData(this, true));
		return dfs;
	}

	@Override
	protected void refreshToView(Object dataToView) {
		// This cast matches the type that queryData puts into the DataFromServer.
		staticListData = (ArrayListObservable<GroupEntity>) dataToView;
		listDatasObserver = new Observer() {
			@Override
			public void update(Observable observable, Object o) {
				// update can be triggered by whichever thread changed the list, so the adapter
				// notification is posted to the UI thread, as ListView requires.
				GroupsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						groupListAdapter.notifyDataSetChanged();
					}
				});
			}
		};
		staticListData.addObserver(listDatasObserver);
		groupListAdapter.setListData(staticListData.getDataList());
		// Notifying once here runs the list/add-group visibility switch for the initial data, even
		// if the list never reports a later change.
		groupListAdapter.notifyDataSetChanged();
	}

	/**
	 * 返回群头像的下载地址。
	 *
	 * @param context
	 * @param groupId
	 * @return 本地用户信息不存在时返回null
	 */
	public static String getGroupAvatarDownloadURL(Context context, String groupId) {
		String r = null;
		if(ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo() != null) {
			// The URL ends with the local user's uid and a file name built from the group id, so
			// group "1001" gives file_name=1001.jpg.
			r = AppConfig.host("http://203.0.113.10:8006/rainbowchat_pro/BinaryDownloader?action=gavartar_d&user_uid=")
					+ ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid()
					+ "&file_name=" + groupId + ".jpg";
		}
		return r;
	}

	private class GroupsListAdapter extends AListAdapter2<GroupEntity> {
		public GroupsListAdapter(Activity context) {
			super(context, R.layout.groupchat_groups_list_item);
		}

		@Override
		protected ArrayList<GroupEntity> createListData() {
			// Relies on initViews having assigned staticListData before this adapter is
			// constructed.
			return staticListData.getDataList();
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			boolean newViewFlag = false;
			// A recycled convertView already carries its child views and its click listener, so
			// only new rows are inflated and given a listener.
			if(convertView == null) {	// 仅在convertView为空时才新建item布局
				newViewFlag = true;
			}

			GroupEntity gDto = listData.get(position);

			if(newViewFlag)
				convertView = layoutInflater.inflate(itemResId, null);

			ViewGroup contentLL = convertView.findViewById(R.id.groupchat_groups_list_item_contentLL);
			TextView groupNameView = convertView.findViewById(R.id.groupchat_groups_list_item_nameView);
			TextView memberCountView = convertView.findViewById(R.id.groupchat_groups_list_item_membernumView);
			final ImageView avatarImgView = convertView.findViewById(R.id.groupchat_groups_list_item_imageView);

			if(newViewFlag) {
				ContentOnClickListener gcol = new ContentOnClickListener();
				contentLL.setOnClickListener(gcol);
				// The listener is stored in the tag so a recycled row can be rebound to a
				// different group below without creating a new listener.
				contentLL.setTag(gcol);
			}

			// 数据刷新
			groupNameView.setText(gDto.getG_name());
			// A group with 5 members shows "(5人)".
			memberCountView.setText("(" + gDto.getG_member_count() + "人)");

			if(gDto.getG_id() != null) {
				int default_head;
				default_head = R.mipmap.default_headimage;
				Glide.with(GroupsActivity.this).load(getGroupAvatarDownloadURL(GroupsActivity.this, gDto.getG_id())).placeholder(default_head)
						.apply(RequestOptions.bitmapTransform(new CircleCrop()))
						.into(avatarImgView);
			} else {
				// Clearing first cancels any Glide load still pending for a recycled view, so an
				// earlier group's avatar cannot arrive after the default image is set.
				Glide.with(GroupsActivity.this).clear(avatarImgView);
				avatarImgView.setImageResource(R.mipmap.default_headimage);
			}

			((ContentOnClickListener)contentLL.getTag()).setContentData(gDto);

			return convertView;
		}

		public void clearGroupAvatarCache(String gid) {
		}

		@Override
		public void notifyDataSetChanged() {
			// Overridden so that every data refresh also updates which of the two views is
			// visible.
			super.notifyDataSetChanged();

			// 在UI线程中切换列表与"新建群"入口的显示
			GroupsActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//noinspection ConstantConditions
					if(getListData().size() > 0) {
						// A non-empty list hides the add-group panel; an empty list shows the
						// panel and hides the list.
						addGroupLL.setVisibility(View.GONE);
						groupListView.setVisibility(View.VISIBLE);
					} else {
						addGroupLL.setVisibility(View.VISIBLE);
						groupListView.setVisibility(View.GONE);
					}
				}
			});
		}

		// binder the click event to list item,this class will be call when up someitem
		private class ContentOnClickListener implements View.OnClickListener
		{
			/**
			 * Stays null until getView binds a group, and onClick ignores taps while it is null.
			 */
			private GroupEntity contentData = null;

			/**
			 * 设置相应item上的数据Dto。
			 *
			 * @param contentData 要设置
			 */
			public void setContentData(GroupEntity contentData) {
				this.contentData = contentData;
			}

			@Override
			public void onClick(View v) {
				if(this.contentData != null)
				{
					// The chat screen is opened with the bound group's id and name.
					Intent i = IntentFactory.createGroupChatIntent(GroupsActivity.this
							, this.contentData.getG_id(), this.contentData.getG_name());
					startActivity(i);
					GroupsActivity.this.overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means Android shows no options menu for this screen.
		return false;
	}
}
