/*
 * Lists the friend-add requests this user received while offline. queryData fetches them, and
 * refreshToView parses the returned string into RosterElementEntity objects. Each entity becomes
 * an AlarmDto whose extra string holds the entity's JSON, and the app-wide friend-request alarm
 * count is updated from the total. Tapping a type 1 row opens the request-processing screen for a
 * result. When that screen returns RESULT_OK, clearAddFriendReqItems removes the matching row and
 * lowers the count. MessagesListAdapter switches between the list and an empty placeholder
 * whenever its data changes.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.AListAdapter2;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.alarm.AlarmsProvider;
import com.renvovan.rainbowchat.logic.alarm.meta.AlarmDto;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.network.http.async.QueryOfflineBeAddFriendsReqAsync;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.util.ArrayList;

/**
 * 好友添加请求验证页面（显示收到的好友添加请求）.
 * <br>
 * 又命名为：“好友验证申请提醒”或“加好友请求验证提醒”
 */
public class VerificationsActivity extends DataLoadableActivity
{
    private static final String TAG = VerificationsActivity.class.getSimpleName();

    /**
	 * 好友请处理界面的回调request_code
	 */
	public final static int REQUEST_CODE_FOR_PROCESS = 1;
	
	private MessagesListAdapter listAdapter = null;
	private ListView listView = null;
	private LinearLayout llNoAlarms = null;

    /**
     * Filled by VerificationsActivity_ViewBinding, and also assigned directly in initViews, so it
     * is set even if that binding never runs.
     */
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;

    @Override
	protected void initViews(Bundle savedInstanceState)
	{
    	setContentView(R.layout.main_verification_reminders_list_view);
    	// Both views must be found before the adapter receives data, because its
    	// notifyDataSetChanged toggles their visibility.
    	this.llNoAlarms = (LinearLayout)findViewById(R.id.main_verification_reminders_list_noAlarmsLL);
    	this.listView = (ListView)findViewById(R.id.main_verification_reminders_list_listView);
    	listAdapter = new MessagesListAdapter(this);
    	listView.setAdapter(listAdapter);

        TitleBar titleBar = findViewById(R.id.commonTitleBar);
        this.mTitleBar = titleBar;
        // Only the left button does anything; it closes the screen.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
	}
	
	@Override
	protected void initListeners()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
					int position, long paramLong)
			{
				// Only alarm type 1 is handled, which is the type every row built in refreshToView
				// carries; taps on other types do nothing.
				AlarmDto item = listAdapter.getItem(position);
				// 仅处理好友添加请求类型的提醒
				if(item.getAlarmType() == 1)
				{
					if(item.getAlarmContent() != null)
					{
						// The extra string is the entity JSON written in refreshToView, so it is
						// rebuilt here and passed to the processing screen; the answer arrives in
						// onActivityResult.
						VerificationsActivity.this.startActivityForResult(
							IntentFactory.createFriendReqProcessIntent(VerificationsActivity.this
							, new Gson().fromJson(item.getExtraString1(), RosterElementEntity.class))
							, REQUEST_CODE_FOR_PROCESS);
					}
					else
					{
						// Shown when the row has no content text, instead of opening the
						// processing screen.
						new AlertDialog.Builder(VerificationsActivity.this)
							.setTitle($$(R.string.general_prompt) )
							.setMessage($$(R.string.verification_reminders_goto_friendinfo_invalid_data))
							.setPositiveButton($$(R.string.general_got_it), null)
							.show();
					}
				}
			}
		});
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		// refreshToView later casts the loaded data to String and parses it as the request list.
		return QueryOfflineBeAddFriendsReqAsync.queryOfflineBeAddFriendsReq(VerificationsActivity.this);
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
		// A null payload leaves the current list and the alarm counts unchanged.
		if(dataToView != null)
		{
			ArrayList<RosterElementEntity> all = HttpRestHelper.parseGetOfflineAddFriendsReqFromServer((String)dataToView);

			ArrayList<AlarmDto> listData = new ArrayList<>();
			
			if(all.size() > 0)
			{
				for(RosterElementEntity re : all)
				{
					// The ex10 field is read as the request's timestamp and becomes the alarm
					// time.
					long alarmTimestamp = CommonUtils.getLongValue(re.getEx10());
					
					// The whole entity is kept as JSON in the alarm so that clicks and getView can
					// rebuild it later.
					AlarmDto r = AlarmsProvider.constructAddFriendReqAlarm(this, re.getUser_uid(), re.getNickname()
							, alarmTimestamp
			    			, new Gson().toJson(re)
			    			, 0);

					listData.add(r);
				}
					
				// One merged alarm stands for all requests: with three pending requests it names
				// the first requester and carries a count of 3.
				RosterElementEntity re = all.get(0);
				long alarmTimestamp = CommonUtils.getLongValue(re.getEx10());
				// 设置一条新的“好友请求”提示
				ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().addAddFriendReqMergeAlarm(
					re.getUser_uid(), re.getNickname()
					, alarmTimestamp, all.size(), true, false);
			}
			// 当没有离线的好友添加请求时，重置相应的提醒计数
			else
			{
				// With zero requests the list is set empty, so the placeholder appears and the
				// friend-request count is cleared.
				ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().resetAddFriendReqAlarmFlagNum();
			}

			// 绑定到适配器
			listAdapter.setListData(listData);
		}
	}
	
	private class MessagesListAdapter extends AListAdapter2<AlarmDto>
	{
		public MessagesListAdapter(Activity context)
		{
			super(context , R.layout.main_verification_reminders_list_item);
		}

		@Override
		public void notifyDataSetChanged()
		{
			// The base refresh runs first so that getCount reflects the new data before visibility
			// is chosen.
			super.notifyDataSetChanged();
			
			// 显示列表数据的处理
			if(getCount() <= 0)
			{
				llNoAlarms.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			else
			{
				llNoAlarms.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Recycled rows are reused and only their contents are rewritten below, which keeps
			// inflation to new rows.
			boolean newCreate = convertView == null;

			AlarmDto o = listData.get(position);

			if (newCreate)
			{
				convertView = layoutInflater.inflate(itemResId, null);
			}

			TextView 	titleView				= (TextView) convertView
					.findViewById(R.id.main_verification_reminders_list_item_titleView);
			TextView 	msgView				= (TextView) convertView
					.findViewById(R.id.main_verification_reminders_list_item_msgView);
			// 时间
			TextView 	dateView				= (TextView) convertView
					.findViewById(R.id.main_verification_reminders_list_item_dateView);
			// 头像
			ImageView 	iconView  				= (ImageView) convertView
					.findViewById(R.id.main_verification_reminders_list_item_iconView);

			// fill data to view
			titleView.setText(o.getTitle());
			msgView.setText(o.getAlarmContent());
			dateView.setText(o.getDateHuman());
			

			// Cancels any avatar load still aimed at a recycled view, so an earlier row's image
			// cannot land here, and then sets the generic request icon.
			Glide.with(VerificationsActivity.this).clear(iconView);
			iconView.setImageResource(R.drawable.main_alarms_sns_addfriendrequest_message_icon);

			// Only friend-request rows with entity JSON get an avatar: a round default image
			// first, then the user's avatar file loaded with a circle crop.
			if(o.getAlarmType() == 1
					&& o.getExtraString1() != null)
			{
				Gson gson = new Gson();
				RosterElementEntity entity = gson.fromJson(o.getExtraString1(), RosterElementEntity.class);
				if(entity != null){
					iconView.setImageResource(R.drawable.default_avatar_yuan_50_3x);
					String userAvatarFileName	= entity.getUserAvatarFileName();
					Glide.with(VerificationsActivity.this).load(userAvatarFileName)
							.apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iconView);
				}
			}
			return convertView;
		}
	}

	/**
	 * Walks the list from the end so that removeItem(i) only shifts rows already visited; with
	 * five rows, removing row 3 leaves rows 0 to 2 in place. Every matching row lowers the
	 * friend-request count by one, so duplicate rows for one dataID each subtract one.
	 */
	private void clearAddFriendReqItems(final String dataID, final int msgType)
	{
		// 倒过来遍历listView上的数据（根据参数msgType找到所有要删除的消息并全部删除掉之）
		int entryCount = this.listAdapter.getListData().size();
		for(int i = entryCount -1; i >= 0; i--)
		{
			AlarmDto ad = this.listAdapter.getListData().get(i);
			if(msgType == ad.getAlarmType())
			{
				if(ad.getAlarmType() == 1)
				{
					// 在列表中找到该dataId的记录并删除之
					if(ad.getDataId().equals(dataID))
					{
						// 从UI上移除
						this.listAdapter.removeItem(i);

						// 清除主Activity上的相应计数
						ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().accumulateFlagNum(
								1, null, -1);
					}
				}
				else
					Log.e(TAG, "还没有实现Alarm类型="+msgType+"消息从AlarmsProvider中删除的方法，请实现之！");
			}
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a RESULT_OK return from REQUEST_CODE_FOR_PROCESS removes rows; the returned id is
        // matched against each alarm's dataId.
        super.onActivityResult(requestCode, resultCode, data);

        // 从好友请求处理界面返回
        if(requestCode == REQUEST_CODE_FOR_PROCESS && resultCode == Activity.RESULT_OK)
        {
        	// 清除相应的好友请求提示列表项
        	this.clearAddFriendReqItems(data.getStringExtra("__friendInfoForInit__")
        			, 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }
}
