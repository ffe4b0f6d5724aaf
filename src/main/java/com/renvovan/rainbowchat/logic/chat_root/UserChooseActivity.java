/*
 * Screen that lists the user's friends so one can be picked and returned to the caller as a
 * contact card. The intent gives the purpose, chat type and current chat partner; queryData reads
 * the roster from the IM client, drops the current partner in single chats and turns each entry
 * into a selectable UserEntity; refreshToView hands that list to the adapter. Tapping a row
 * changes its selection flag, and each adapter refresh updates the empty view and the OK button
 * from the selected count. OK wraps the selected user in a ContactMeta and finishes with
 * RESULT_OK, while tapping an avatar looks the user up on the server and opens a profile page.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Const;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.ARecyclerViewAdapter;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.util.ArrayList;

/**
 * 好友选择列表界面，主要用于“发送联系人名片消息”时选择一个好友.
 */
public class UserChooseActivity extends DataLoadableActivity{
	private static final String TAG = UserChooseActivity.class.getSimpleName();
	/** 本界面用途：用于选择要发送的联系人名片 */
	public static final int USED_FOR_SEND_CONTACT_MESSAGE = 0;
	private RecyclerViewLinearAdapter groupListAdapter;
	private RecyclerView groupListView;
	private ViewGroup addGroupLL = null;
	private Button btnOK = null;
	/** 静态好友数组引用 */
	private ArrayList<UserEntity> staticListData = new ArrayList<UserEntity>();

	/** 标识本“好友选择”界面的用途，请另行参考 USED_FOR_SEND_CONTACT_MESSAGE */
	private int usedForForInit = -1;
	/**
	 * Chat type and partner id from the intent; queryData uses them to leave the current partner
	 * out of the list.
	 */
	private String chatTypeForInit = null;
	private String toIdForInit = null;
	/**
	 * Both flags are read by the adapter at bind and click time. Only the send-contact purpose
	 * sets single selection; any other purpose keeps multi-select.
	 */
	private boolean showCheckBox = true;
	/** 是单选还是多选 */
	private boolean singleSelection = false;
	/**
	 * One object reused across profile lookups; each successful queryUser overwrites its fields
	 * before it is passed on.
	 */
	private RosterElementEntity friendInfo = new RosterElementEntity();

	@Override
	protected void initDataFromIntent()
	{
		// The parsed list must hold purpose, chat type and partner id at positions 0, 1 and 2; a
		// different order or type fails the casts below.
		ArrayList dataFromActivityIntent = IntentFactory.parseUserChooseActivityIntent(getIntent());
		this.usedForForInit = (Integer) dataFromActivityIntent.get(0);
		this.chatTypeForInit = (String) dataFromActivityIntent.get(1);
		this.toIdForInit = (String) dataFromActivityIntent.get(2);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Rebinds rows so each checkbox shows the selection flag of its UserEntity.
		this.groupListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		//1) 设置自定义标题栏资源ID
		this.customeTitleBarResId = R.id.user_choose_list_view_titleBar;
	
		//2) 设置本界面需要加载的xml布局文件
		setContentView(R.layout.user_choose_list);
		/** 显示右上角按钮 */
		getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
	    /**设置TitleBar右侧OK按钮样式*/
		WidgetUtils.setMargins(
				((TextView)getCustomeTitleBar().getRightGeneralButton()),
				//左上右下
				0,0,ToolKits.dip2px(this,15),0
		);
		WidgetUtils.setHeight((TextView)getCustomeTitleBar().getRightGeneralButton(),ToolKits.dip2px(this,32));

		this.addGroupLL = findViewById(R.id.user_choose_list_view_addGroupLL);
		// btnOK must be assigned before _setOkButtonEnable runs on the next step, since that
		// method styles this field.
		this.btnOK = getCustomeTitleBar().getRightGeneralButton();
		// 默认让OK按钮禁用
		this._setOkButtonEnable(false);

		// The list view has to be found before _initRecyclerView, which configures it and creates
		// groupListAdapter.
		groupListView = (RecyclerView)findViewById(R.id.user_choose_list_listView);
		_initRecyclerView();

		/** 根据调用本界面的用途，进行相应的个性化调整 */
	  	// 用于“发送联系人消息”时的特别处理
		if(this.usedForForInit == UserChooseActivity.USED_FOR_SEND_CONTACT_MESSAGE)
		{
			// This purpose makes the OK button visible and forces single selection, so a row tap
			// clears all others before selecting itself.
			this.setTitle("\u9009\u62e9\u597d\u53cb");
			// 显示OK按钮，以便进行“确定”选择操作
			this.btnOK.setVisibility(View.VISIBLE);
			// 显示复选框
			this.showCheckBox = true;
			// 设置为单选模式
			this.singleSelection = true;
		}
	}

	/** 初始化recycleview */
	private void _initRecyclerView() {
		groupListView.setHasFixedSize(true);
		// 设置item之间的分割线
		DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		itemDecoration.setDrawable(ContextCompat.getDrawable
				(this, R.drawable.user_choose_recycleview_divider));
		groupListView.addItemDecoration(itemDecoration);
		// 设置item之间的数据竖向
		groupListView.setLayoutManager(new LinearLayoutManager(this));
		// No item click listener is passed; row taps go through the listeners set in
		// onBindViewHolder. The adapter's first data comes from createListData, which returns
		// staticListData.
		groupListAdapter = new RecyclerViewLinearAdapter(this, null);
		groupListView.setAdapter(groupListAdapter);
		groupListAdapter.notifyDataSetChanged();
	}

	/**
	 * The OK handler acts only for the send-contact purpose; for any other purpose a click does
	 * nothing.
	 */
	@Override
	protected void initListeners() {
		// “确定”按钮的处理
		this.btnOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 用于“发送联系人消息”时的特别处理
				if(usedForForInit == UserChooseActivity.USED_FOR_SEND_CONTACT_MESSAGE)
				{
					UserEntity selectedUser = getSingleSelectedUser();

					if(selectedUser != null)
					{
						Log.i(TAG, "\u3010\u597d\u53cb\u9009\u62e9\u3011\u9009\u62e9\u5b8c\u6210\uff0cuid="+selectedUser.getUser_uid()+", uname="+selectedUser.getNickname());

						// 将选中的联系人作为结果返回给调用方
						ContactMeta cm = new ContactMeta(selectedUser.getUser_uid(), selectedUser.getNickname(), selectedUser.getUserAvatarFileName());
						// The result carries uid, nickname and avatar file name in a ContactMeta
						// under the key selected_user, then the screen closes.
						Intent i = new Intent();
						i.putExtra("selected_user", cm);
						setResult(RESULT_OK, i);
						finish();
					}
					else
					{
						// Reached when no row is selected; the screen stays open.
						WidgetUtils.showWithDialog(UserChooseActivity.this, $$(R.string.general_prompt), "\u9009\u62e9\u7ed3\u679c\u662f\u7a7a\u7684\uff01");
					}
				}

			}
		});
	}

	/**
	 * @return 如果单选了则为选中的user对象，否则为null
	 */
	private UserEntity getSingleSelectedUser()
	{
		// Returns the first selected row in list order; in single-selection mode at most one row
		// is selected at a time.
		for(UserEntity ui : groupListAdapter.getListData())
		{
			if(ui.isSelected())
				return ui;
		}
		
		return null;
	}
	
	/**
	 * @return 返回选择的好友列表
	 */
	private ArrayList<UserEntity> getSelectedItems()
	{
		// Collects every selected row, keeping list order.
		ArrayList<UserEntity> result = new ArrayList<>();

		for(UserEntity ui : groupListAdapter.getListData())
		{
			if(ui.isSelected())
				result.add(ui);
		}
		
		return result;
	}
	
	/**
	 * Counts selected rows by scanning the whole list; dataSetChanged uses it to set the OK button
	 * state.
	 */
	public int getSelectedCount()
	{
		int count = 0;
		for (UserEntity rowData : groupListAdapter.getListData()) {
			if (rowData.isSelected())
				count++;
		}
		return count;
	}
	
	/**
	 * Disabled look: semi-transparent white text, disabled state and the plain label again, which
	 * clears any count shown by setOkButtonForSelected.
	 */
	private void _resetOkButton()
	{

		this.btnOK.setBackgroundResource(R.drawable.bg_blue_radius_5_shape);
		this.btnOK.setTextColor(getResources().getColor(R.color.white_50transparent));
		this.btnOK.setEnabled(false);

		this.btnOK.setText("\u786e\u5b9a");
	}
	
	private void _setOkButtonEnable(boolean enable)
	{
		if(enable)
		{
			this.btnOK.setBackgroundResource(R.drawable.common_btn_red_2018);
			this.btnOK.setTextColor( getResources().getColor(com.welmenix.base.R.color.white));
			this.btnOK.setEnabled(true);
		}
		else
		{
			this._resetOkButton();
		}
	}

	/**
	 * The branch depends on the purpose, not on singleSelection. For the send-contact purpose the
	 * label stays plain; for another purpose with 3 selected, the label gets (3) appended. A count
	 * of 0 always disables the button.
	 */
	private void setOkButtonForSelected(int selectcount)
	{
		if(selectcount > 0)
		{
			// 有选中后，OK按钮总是要enable的
			this._setOkButtonEnable(true);
			
			// 单选模式下，OK按钮将只显示“确定”二字
			if(this.usedForForInit == UserChooseActivity.USED_FOR_SEND_CONTACT_MESSAGE)
				this.btnOK.setText("\u786e\u5b9a");
			// 多选模式下，OK按钮将显示类似：“确定(1)”这样的操作
			else
			{
				this.btnOK.setText("\u786e\u5b9a("+selectcount+")");
			}
		}
		else
		{
			this._setOkButtonEnable(false);
		}
	}



	//------------------ 加载逻辑 · BEGIN
	@Override
	protected DataFromServer queryData(String... params)
	{
		// For any purpose other than send-contact the result is returned without a list or a
		// success flag being set here.
		DataFromServer dfs = new DataFromServer();
		
		// 用于“发送联系人消息”时的特别处理
		if(this.usedForForInit == UserChooseActivity.USED_FOR_SEND_CONTACT_MESSAGE)
		{
		    dfs.setSuccess(true);

			ArrayList<UserEntity> result = new ArrayList<>();

			// Friends come from the IM client's friends list provider; a null or empty roster
			// leaves the result as an empty list.
			MyApplication application = ActivityStackManager.getInstance().getApplication();
			//noinspection ConstantConditions
			ArrayListObservable<RosterElementEntity> allFriendsData = application.getIMClientManager().getFriendsListProvider()
					.getRosterData(UserChooseActivity.this, false);
			
			if(allFriendsData != null && allFriendsData.getDataList().size() > 0)
			{
				for(RosterElementEntity fi : allFriendsData.getDataList())
				{
					// 单聊时，列表中不显示当前聊天对象本人
					if( this.chatTypeForInit.equals(Const.CHAT_TYPE_FREIDN$CHAT) || this.chatTypeForInit.equals(Const.CHAT_TYPE_GUEST$CHAT) )
					{
						// In friend or guest chats the current partner is skipped, so a card
						// cannot be sent to the person it would describe; a null toIdForInit skips
						// no one.
						if(this.toIdForInit != null && this.toIdForInit.equals(fi.getUser_uid()))
							continue;
					}

					// 转换为可选择的用户对象
					UserEntity pfe = constructFromRosterElement(fi);
					if(pfe != null)
						result.add(pfe);
				}
			}

			// The list becomes the return value that refreshToView later receives as dataToView.
			dfs.setReturnValue(result);
		}



	    return dfs;
	}
	
	@Override
	protected void refreshToView(Object dataToView)
	{
		// 用于“发送联系人消息”时的特别处理
		if(this.usedForForInit == UserChooseActivity.USED_FOR_SEND_CONTACT_MESSAGE)
		{
			// A null result becomes an empty list, so the adapter never gets null. For other
			// purposes staticListData keeps its previous contents.
			this.staticListData = dataToView == null ? new ArrayList<UserEntity>() : (ArrayList<UserEntity>)dataToView;
		}

		this.groupListAdapter.setListData(this.staticListData);

		this.groupListAdapter.notifyDataSetChanged();
	}
	//------------------ 加载逻辑 · END

	private UserEntity constructFromRosterElement(RosterElementEntity fi) {
		if (fi != null) {
			// Copies the roster entry into a UserEntity through a Gson JSON round trip; the
			// transient selected flag is not part of the JSON, so it is set to false explicitly. A
			// null entry gives null, which the caller skips.
			String tempUser = new Gson().toJson(fi);
			UserEntity pfe = new Gson().fromJson(tempUser, UserEntity.class);
			pfe.setSelected(false);
			return pfe;
		}
		return null;
	}

	/**
	 * Trims the id, calls changeUserServer, then posts a keyword search scoped to the current
	 * school. If the returned number equals the logged-in user's own number, the user's home page
	 * opens; otherwise friendInfo is filled and a friend info page opens. A null userId throws on
	 * trim, which HeadIconOnClickListener avoids by checking first.
	 */
	public void queryUser(String userId){
		String keyword = userId.trim();

		MyApplication application = ActivityStackManager.getInstance().getApplication();
		application.changeUserServer(application);
		EasyHttp.post(this).api(new GetUserInfoByKeyword().setDeptId(DataCenter.getSchoolId()).setKeyword(keyword)).request(new HttpCallback<HttpData<ChatUserBean>>(this) {
			@Override
			public void onSucceed(HttpData<ChatUserBean> o) {
				o.getData().getAvator();
				if (Integer.valueOf(o.getData().getNo()).intValue() == DataCenter.getNo()) {
					startActivity(new Intent(UserChooseActivity.this,
							MyHomeActivity.class));
				} else {
					// ex12 repeats the user number, ex14 stores the follow flag as the text true
					// or false, and gender goes into both ex10 and user_sex.
					friendInfo.setUser_uid(o.getData().getNo());
					friendInfo.setNickname(o.getData().getNickname());
					friendInfo.setUserAvatarFileName(o.getData().getAvator());
					friendInfo.setEx1(o.getData().getUserName());
					friendInfo.setEx15(o.getData().getUserPid());
					if (o.getData().isIfFollow()) {
						friendInfo.setEx14("true");
					} else {
						friendInfo.setEx14("false");
					}
					friendInfo.setEx12(o.getData().getNo());
					friendInfo.setEx10(o.getData().getGender());
					friendInfo.setUser_sex(o.getData().getGender());
					// When this flag is set nothing is opened, so the avatar click has no visible
					// effect.
					if (DataCenter.isAppStroe) {
						// appstore上架，相关内容隐藏
					} else {
						startActivity(IntentFactory.createFriendInfoIntent(UserChooseActivity.this,friendInfo));
					}
				}
			}

			@Override
			public void onFail(Exception e) {
				// Failure handling is left to the base callback.
				super.onFail(e);
			}
		});
	}

	//------------------ 好友列表的ListAdapter · BEGIN
	private class RecyclerViewLinearAdapter extends ARecyclerViewAdapter<UserEntity> {

		/**
		 * One instance of each listener serves all rows; each row click first sets its own row
		 * data, so the listener always acts on the row just tapped.
		 */
		private ContentOnClickListener contentOnClickListener = new ContentOnClickListener();
		private HeadIconOnClickListener headIconOnClickListener = new HeadIconOnClickListener();

		public RecyclerViewLinearAdapter(Activity context, OnItemClickListener recycleItemListener) {
			super(context, R.layout.user_choose_list_item, recycleItemListener);
		}

		@Override
		protected ArrayList<UserEntity> createListData() {
			// The adapter starts from the activity's staticListData; refreshToView later replaces
			// it through setListData.
			return staticListData;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new LinearViewHolder(layoutInflater.inflate(itemResId, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			super.onBindViewHolder(holder, position);
			LinearViewHolder linearViewHolder = (LinearViewHolder) holder;
			// rowData is final so the click listeners created below can capture it.
			final UserEntity rowData = listData.get(position);
			// 设置复选框是否显示
			if (showCheckBox) {
				linearViewHolder.cbSelect.setVisibility(View.VISIBLE);
			} else {
				linearViewHolder.cbSelect.setVisibility(View.GONE);
			}
			// 刷新用户头像及名称等
			linearViewHolder.viewName.setText(rowData.getNickname());
			linearViewHolder.viewId.setText("ID\uff1a" + rowData.getUser_uid());
			linearViewHolder.cbSelect.setChecked(rowData.isSelected());//这个一定要加，否则当滚屏显示时会出现多选的现象
			// Loads the avatar file name as a circular image, showing the default head image until
			// it arrives.
			Glide.with(UserChooseActivity.this)
					.load(rowData.getUserAvatarFileName())
					.placeholder(R.mipmap.default_headimage)
					.apply(RequestOptions.bitmapTransform(new CircleCrop()))
					.into(linearViewHolder.viewAvatar);

			//事件绑定
			linearViewHolder.layoutOfGotochat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shared listener is pointed at this row before its click logic runs.
					contentOnClickListener.setContentData(rowData);
					contentOnClickListener.onClick(v);
				}
			});

			linearViewHolder.viewAvatar.setOnClickListener(new View.OnClickListener() {
				// An avatar tap looks up this row's user rather than changing the selection.
				@Override
				public void onClick(View v) {
					headIconOnClickListener.setContentData(rowData);
					headIconOnClickListener.onClick(v);
				}
			});

		}

		@Override
		protected void dataSetChanged() {
			// An empty list shows the addGroupLL placeholder and hides the list, and the reverse
			// when there are rows; the OK button is then recomputed from the selected count.
			if(getItemCount() > 0)
			{
				addGroupLL.setVisibility(View.GONE);
				groupListView.setVisibility(View.VISIBLE);
			}
			else
			{
				addGroupLL.setVisibility(View.VISIBLE);
				groupListView.setVisibility(View.GONE);
			}
			setOkButtonForSelected(getSelectedCount());
		}

		/**
		 * Clears every row's flag; used in single-selection mode before marking the tapped row.
		 */
		private void deSelectedAll()
		{
			for (UserEntity rowData : getListData()) {
				rowData.setSelected(false);
			}
		}

		/**
		 * Caches the views of one friend row so binding does not search the layout each time.
		 */
		class LinearViewHolder extends RecyclerView.ViewHolder{
			// 容器
			private ViewGroup layoutOfGotochat = null;
			// 昵称
			private TextView  viewName = null;
			// ID号
			private TextView viewId = null;
			// 多选框
			private CheckBox cbSelect = null;
			// 头像
			private ImageView viewAvatar = null;

			public LinearViewHolder(View itemView) {
				super(itemView);
				layoutOfGotochat = (ViewGroup)itemView.findViewById(R.id.user_choose_list_item_contentLL);
				viewName = ((TextView)itemView.findViewById(R.id.user_choose_list_item_nameView));
				viewId = (TextView)itemView.findViewById(R.id.user_choose_list_item_idView);
				cbSelect = ((CheckBox)itemView.findViewById(R.id.user_choose_list_item_selectCb));
				viewAvatar = ((ImageView)itemView.findViewById(R.id.user_choose_list_item_imageView));
			}
		}

		// 用于事件处理
		private class ContentOnClickListener implements View.OnClickListener
		{
			private UserEntity contentData = null;
			public void setContentData(UserEntity contentData){
				this.contentData = contentData;
			}
			@Override
			public void onClick(View v){
				// Multi-select toggles the tapped row. Single-select clears all rows and then
				// selects the tapped one, so tapping the selected row leaves it selected.
				// notifyDataSetChanged redraws every checkbox.
				if (contentData != null) {
					// 多选模式时，切换当前项的选中状态
					if(!singleSelection)
						contentData.setSelected(!contentData.isSelected());
					// 单选模式时，要先全清一遍，以便设置当前的
					else{
						deSelectedAll();
						contentData.setSelected(true);
					}
					notifyDataSetChanged();
				}
			}
		}

		private class HeadIconOnClickListener implements View.OnClickListener
		{
			private UserEntity contentData = null;

			public void setContentData(UserEntity contentData){
				this.contentData = contentData;
			}

			@Override
			public void onClick(View v)
			{
				// A row without a uid is ignored, since queryUser would fail on a null id.
				if(this.contentData != null && this.contentData.getUser_uid() != null)
				{
					//点击头像进入用户空间
					queryUser(this.contentData.getUser_uid());
				}
			}
		}
	}
	//------------------ 好友列表的ListAdapter · END

	public class UserEntity extends RosterElementEntity
	{
		/** 本信息是否被选中。此字段为transient，gson转换时会被忽略 */
		private transient boolean selected = false;

		/**
		 * Selection state lives only in memory; the Gson copy in constructFromRosterElement never
		 * carries it.
		 */
		public boolean isSelected()
		{
			return selected;
		}
		public void setSelected(boolean selected)
		{
			this.selected = selected;
		}
	}
}
