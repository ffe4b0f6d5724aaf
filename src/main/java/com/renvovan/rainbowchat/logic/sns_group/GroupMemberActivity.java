/*
 * Lists group members or friends in one of four modes taken from the launching Intent: choosing
 * friends for a new group, viewing members (or, as owner, removing them), inviting friends who are
 * not yet members, and picking a new owner. queryData supplies either the local roster or the
 * server's member list for gidForInit. refreshToView turns that into staticListData, which the
 * adapter displays. Row clicks flip each entity's selected flag, and the adapter's
 * notifyDataSetChanged recounts selections to restyle the title-bar OK button. A click on OK
 * dispatches by mode to SubmitCreateGroupAsyncTask or OperationsAsyncTask; their results update
 * the cached GroupsProvider entry, add system chat notices, set a result for the caller and finish
 * the screen.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.selsatec.android.widget.AListAdapter2;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_group.impl.GroupsProvider;
import com.renvovan.rainbowchat.logic.chat_group.utils.GChatDataHelper;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.BroadcastToolKits;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.util.ArrayList;

/**
 * 群成员列表界面：真正的逻辑是用于创建群、也用于查看群的成员列表。
 * <p>
 *   此界面用于创建群聊：{@link #USED_FOR_CREATE_GROUP}。
 *   此界面用于显示（或修改）群成员列表：{@link #USED_FOR_VIEW_OR_MANAGER_MEMBERS}。
 *  <br>
 *   用于移除指定的成员：
 *   {@link #USED_FOR_VIEW_OR_MANAGER_MEMBERS}
 *   （注意：本功能通过<code>isGroupOwnerForInit</code>来标识，为true时，代表的是群主，一般用来管理和移除群成员）
 *   <br>
 *   用于选择要邀请的好友列表：{@link #USED_FOR_INVITE_MEMBERS}。<br>
 *   用于选择要转让新群主的列表：{@link #USED_FOR_TRANSFER}。<br>
 *
 * </p><br>
 * 此类核心功能：
 * <ol>
 * <li>1)创建群：一般用于在【创建群】时选择要加入群的好友；</li>
 * <li>2)显示（或修改）群成员信息：在【查看群成员】时显示。</li>
 * <li>3)邀请好友入群：</li>
 * <li>4)管理成员：以群主方式进入：手动选择需要移除的好友。</li>
 * <li>5)选择新群主：手动选择新转让的群主。</li>
 * </ol>
 */
public class GroupMemberActivity extends DataLoadableActivity {
	private static final String TAG = GroupMemberActivity.class.getSimpleName();

	/** 源头为【建群】*/
	public static final int USED_FOR_CREATE_GROUP = 0;
	/** 源头为【查看群成员】 */
	public static final int USED_FOR_VIEW_OR_MANAGER_MEMBERS = 1;
	/** 源头为【邀请入群】*/
	public static final int USED_FOR_INVITE_MEMBERS = 2;
	/** 源头为【转让群主】*/
	public static final int USED_FOR_TRANSFER = 3;

	private GroupMemberListAdapter groupListAdapter;
	private ListView groupListView;
	/**
	 * Reused by queryUser for every profile lookup; each success overwrites its fields one by one
	 * before opening the friend-info screen.
	 */
	private RosterElementEntity friendInfo=new RosterElementEntity();
	/**
	 * Placeholder shown in place of the list whenever the adapter's list is empty; the adapter's
	 * notifyDataSetChanged swaps the two.
	 */
	private ViewGroup addGroupLL = null;
	
	/**
	 * Assigned in initViews to the title bar's right general button, so it is null until then.
	 */
	private Button btnOK = null;

	/** 列表用的静态数据 */
	private ArrayList<GroupMemberEntity> staticListData = null;
	/** 要显示的是哪个业务的列表（值为 USED_FOR_* 常量之一） */
	private int usedForForInit = -1;
	/** 客户端本地的目标群id */
	private String gidForInit = null;
	/** 界面逻辑：当前登陆用户是否为目标群的群主 */
	private boolean isGroupOwnerForInit = false;
	
	/** 是否在列表前有复选框：仅在{@link #USED_FOR_VIEW_OR_MANAGER_MEMBERS}模式且是普通群员时不显示，
	 * 其它情况均显示 */
	private boolean showCheckBox = true;

	/** 单选时（此值为true）用于转让新群主；此值默认为false即多选 */
	private boolean singleSelection = false;

	/**
	 * Reads positional parameters: index 0 is the mode, index 1 the group id, index 2 the owner
	 * flag. Unboxing a null Integer or Boolean here throws NullPointerException. initViews and
	 * queryData branch on these fields, so they need to be set before either runs.
	 */
	@Override
	protected void initDataFromIntent() {
		ArrayList params = IntentFactory.parseGroupMemberActivityIntent(getIntent());
		this.usedForForInit = (Integer)params.get(0);
		this.gidForInit = (String)params.get(1);
		this.isGroupOwnerForInit = (Boolean)params.get(2);

		Log.w(TAG, "【群成员查看】Intent传进来的参数："
				+"usedForForInit="+usedForForInit
				+", gidForInit="+gidForInit
				+", isGroupOwnerForInit="+isGroupOwnerForInit
				);
	}

	/**
	 * Re-running the adapter's notifyDataSetChanged on each resume recomputes the empty
	 * placeholder and the OK button from the current selections.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		this.groupListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// The title-bar id is set before getCustomeTitleBar is called below.
		this.customeTitleBarResId = R.id.groupchat_groupmember_list_view_titleBar;
		this.setContentView(R.layout.groupchat_groupmember_list);
		
		// The right title-bar button becomes the OK button; margins and height are given in dp and
		// converted to pixels for this device.
		this.getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
		WidgetUtils.setMargins(this.getCustomeTitleBar().getRightGeneralButton(), 0, 0, ToolKits.dip2px(this, 15), 0);
		WidgetUtils.setHeight(this.getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this, 32));

		this.addGroupLL = findViewById(R.id.groupchat_groupmember_list_view_addGroupLL);

		this.btnOK = this.getCustomeTitleBar().getRightGeneralButton();
		// Starts disabled because nothing is selected yet; _resetOkButton also picks the delete or
		// OK label for the mode.
		_setOkButtonEnable(false);

		this.groupListView = (ListView) findViewById(R.id.groupchat_groupmember_list_listView);

		// Guarantees a non-null list that the adapter's createListData can hand back before any
		// data has loaded.
		if(this.staticListData == null) this.staticListData = new ArrayList<GroupMemberEntity>();
		this.groupListAdapter = new GroupMemberListAdapter(this);
		this.groupListView.setAdapter(groupListAdapter);

		// 设置当前界面的不同标题栏样式
		if(this.usedForForInit == USED_FOR_CREATE_GROUP){
			this.setTitle("创建群聊");
			this.btnOK.setVisibility(View.VISIBLE);

			this.showCheckBox = true;
		} else if(this.usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS){
			// 群成员：非群主无管理权限
			if(!this.isGroupOwnerForInit){
				this.setTitle("查看群员");
				this.btnOK.setVisibility(View.GONE);

				this.showCheckBox = false;
			}
			// 群成员：群主有管理权限
			else{
				this.setTitle("管理群员");
				this.btnOK.setVisibility(View.VISIBLE);

				this.showCheckBox = true;
			}

		} else if(this.usedForForInit == USED_FOR_INVITE_MEMBERS){
			// Invite mode keeps the defaults: checkboxes shown, multiple selection, and the button
			// left visible from above.
			this.setTitle("邀请入群");
		} else if(this.usedForForInit == USED_FOR_TRANSFER) {
			this.setTitle("选择新群主");

			// With singleSelection set, a row click clears every other selection, so
			// getSingleSelectedUser sees at most one selected member.
			this.singleSelection = true;
		}
	}

	@Override
	protected void initListeners() {
		this.btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 创建群时
				if(usedForForInit == USED_FOR_CREATE_GROUP)
				{
					// 执行创建群的操作
					if(getSelectedItems().size()>0)
					{
						// Only started when at least one friend is selected; the local user is
						// added to the members inside the task.
						new SubmitCreateGroupAsyncTask().execute();
					}
					// 提示用户：请选择加入群聊成员
					else
					{
						WidgetUtils.showToast(GroupMemberActivity.this, "请选择要加入群聊的好友！", WidgetUtils.ToastType.WARN);
					}
				}
				// 查看（或修改）群成员时
				else if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS)
				{
					// 群主模式（做移除群成员操作）；普通群员无管理权限
					if(isGroupOwnerForInit) {
						// 如果选中的有效数量超过0个
						ArrayList<ArrayList> selectedItems = getSelectedItemsSimple();
						// The button is disabled while nothing is selected, so this check mainly
						// guards the empty case; each selected row is passed as a gid, uid and
						// nickname triple.
						if(selectedItems != null && selectedItems.size() > 0) {
							new OperationsAsyncTask().execute(OperationsAsyncTask.SDM_REMOVE_MEMBER_FROM_GROUP, selectedItems);
						}
					}
				}
				// 邀请好友入群
				else if (usedForForInit == USED_FOR_INVITE_MEMBERS)
				{
					// The selected rows are passed as triples; the task sends them as the list of
					// invitees.
					new OperationsAsyncTask().execute(OperationsAsyncTask.SDM_INVITE_MEMBER_TO_GROUP
							, getSelectedItemsSimple());
				}
				// 选择新群主
				else if (usedForForInit == USED_FOR_TRANSFER)
				{
					// Only the action code is passed; the task looks up the chosen member itself
					// through getSingleSelectedUser.
					new OperationsAsyncTask().execute(OperationsAsyncTask.SDM_TRANSFER_GROUO);
				}
			}
		});
	}

	/**
	 * 获得被选中的对象（单个）.
	 */
	private GroupMemberEntity getSingleSelectedUser()
	{
		// Scans in list order and returns the first selected entity, or null when none is
		// selected.
		GroupMemberEntity item = null;
		for(GroupMemberEntity fee:this.groupListAdapter.getListData())
		{
			if(fee.isSelected())
			{
				item = fee;
				break;
			}
		}
		return item;
	}

	/**
	 * 本方法返回的原始数据是这样的：ArrayList<ArrayList<g_id，user_uid，nickname>>
	 */
	private ArrayList<ArrayList> getSelectedItemsSimple()
	{
		// Each inner list holds, in order, the member's gid, uid and nickname; OperationsAsyncTask
		// hands params[1] to the server helpers in this shape.
		ArrayList<ArrayList> selectedMembers = new ArrayList<ArrayList>();
		for(GroupMemberEntity fee:this.groupListAdapter.getListData())
		{
			if(fee.isSelected())
			{
				ArrayList<String> tmp = new ArrayList<String>();
				tmp.add(fee.getG_id());
				tmp.add(fee.getUser_uid());
				tmp.add(fee.getNickname());
				selectedMembers.add(tmp);
			}
		}
		return selectedMembers;
	}

	private ArrayList<GroupMemberEntity> getSelectedItems()
	{
		// Builds a new list holding the adapter's own entity objects, so adding to the list
		// changes nothing in the adapter's data.
		ArrayList<GroupMemberEntity> selectedMembers = new ArrayList<GroupMemberEntity>();
		for(GroupMemberEntity fee:this.groupListAdapter.getListData())
		{
			if(fee.isSelected())
			{
				selectedMembers.add(fee);
			}
		}
		
		return selectedMembers;
	}
	
	public int getSelectedCount()
	{
		// Linear count over the adapter's data; it runs on every adapter notifyDataSetChanged to
		// relabel the OK button.
		int s = 0;
		for(GroupMemberEntity fee:this.groupListAdapter.getListData())
		{
			if(fee.isSelected())
			{
				s ++ ;
			}
		}

		return s;
	}

	/**
	 * Disabled look: a translucent background, half-transparent text and setEnabled(false). The
	 * label reads delete only for an owner managing members.
	 */
	private void _resetOkButton(){
		this.btnOK.setBackgroundResource(R.drawable.common_btn_red_2018_transparent);
		this.btnOK.setTextColor(getResources().getColor(R.color.white_50transparent));
		this.btnOK.setEnabled(false);
		if(this.usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS && this.isGroupOwnerForInit) {
			this.btnOK.setText(getString(R.string.delete));
		} else {
			this.btnOK.setText(R.string.general_ok);
		}
	}

	/**
	 * The enabled branch changes only the style and state; setOkButtonForSelected writes the label
	 * afterwards.
	 */
	private void _setOkButtonEnable(boolean enable){
		if(enable) {
			this.btnOK.setBackgroundResource(R.drawable.common_btn_red_2018);
			this.btnOK.setTextColor(getResources().getColor(com.welmenix.base.R.color.white));
			this.btnOK.setEnabled(true);
		} else {
			_resetOkButton();
		}
	}

	/**
	 * Example: an owner managing members with 3 rows selected sees "删除(3)"; transfer mode shows
	 * "确定" with no count since only one can be chosen; other modes with 2 selected show "确定(2)".
	 */
	private void setOkButtonForSelected(int selectedCount)
	{
		if(selectedCount > 0) {
			_setOkButtonEnable(true);

			if(this.usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS && this.isGroupOwnerForInit) {
				this.btnOK.setText("删除(" + selectedCount + ")");
			} else if(this.usedForForInit == USED_FOR_TRANSFER){
				this.btnOK.setText("确定");
			} else {
				this.btnOK.setText("确定("+selectedCount+")");
			}
		}
		// 没有任何项被选中的情况下
		else {
			_setOkButtonEnable(false);
		}
	}

	/**
	 * Create mode builds the list synchronously from the local roster and marks the result
	 * successful. The other three modes fetch the member list for gidForInit from the server. An
	 * unmatched mode returns a fresh DataFromServer unchanged.
	 */
	@Override
	protected DataFromServer queryData(String... params) {
		DataFromServer dfs = new DataFromServer();

		// 建群：从本地好友列表中选择
		if(this.usedForForInit == USED_FOR_CREATE_GROUP)
		{
			dfs.setSuccess(true);    // 好友列表来自本地数据，所以就成功啦

			ArrayList<GroupMemberEntity> onlyLocalFriendList = new ArrayList<GroupMemberEntity>();

			ArrayListObservable<RosterElementEntity> elementList = ActivityStackManager.getInstance().getApplication()
					.getIMClientManager().getFriendsListProvider().getRosterData(this, false);
			// A null or empty roster leaves the list empty, so the placeholder view is shown
			// instead of the list.
			if(elementList != null && elementList.getDataList().size() > 0)
			{
				for(RosterElementEntity ree : elementList.getDataList())
				{
					// Each friend becomes a GroupMemberEntity with selected set to false; null
					// entries are skipped.
					GroupMemberEntity fee = constructFromRosterElement(ree);
					if(fee != null)
						onlyLocalFriendList.add(fee);
				}
			}

			dfs.setReturnValue(onlyLocalFriendList);
		}
		// 从群成员中来查看群成员
		else if(this.usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS)
		{
			// All three server modes send the same members request; refreshToView decides whether
			// the reply is shown as is, subtracted from the friends list, or stripped of the local
			// user.
			dfs = HttpRestHelper.submitGetGroupMembersListFromServer(this.gidForInit);
		}
		// 从通讯录中邀请好友入群
		else if(this.usedForForInit == USED_FOR_INVITE_MEMBERS)
		{
			dfs = HttpRestHelper.submitGetGroupMembersListFromServer(this.gidForInit);
		}
		// 转让群主：从群成员中选择
		else if(this.usedForForInit == USED_FOR_TRANSFER)
		{
			dfs = HttpRestHelper.submitGetGroupMembersListFromServer(this.gidForInit);
		}

		return dfs;
	}

	/**
	 * Receives the list built by queryData in create mode and the server's JSON string in the
	 * other modes, then hands staticListData to the adapter.
	 */
	@Override
	protected void refreshToView(Object dataRefreshed) {
		// 建群：本地好友列表
		if(this.usedForForInit == USED_FOR_CREATE_GROUP)
		{
			staticListData = (ArrayList<GroupMemberEntity>)dataRefreshed;
		}
		// 从群成员中来查看群成员
		else if(this.usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS)
		{
			// A null reply keeps whatever staticListData held before.
			if(dataRefreshed != null)
			{
				staticListData = HttpRestHelper.parseGetGroupMembersListFromServer((String)dataRefreshed);
			}
		}
		// 从通讯录中邀请好友入群
		else if(this.usedForForInit == USED_FOR_INVITE_MEMBERS)
		{
			// Only friends whose uid matches no member uid end up here, so the invite list holds
			// no current members.
			ArrayList<GroupMemberEntity> onlyNotMemberFriends = new ArrayList<GroupMemberEntity>();
			
			if(dataRefreshed != null)
			{
				ArrayList<GroupMemberEntity> membersData = HttpRestHelper
						.parseGetGroupMembersListFromServer((String)dataRefreshed);

				// 遍历本地好友列表，找出本地好友列表中没有在这个群中的好友，放到供选择的邀请列表中
				ArrayListObservable<RosterElementEntity> friendListOfLocal = ActivityStackManager.getInstance().getApplication()
						.getIMClientManager().getFriendsListProvider().getRosterData(this, false);
				// Each friend is compared against the members in order. A match breaks out early.
				// A friend is added only when the last member is reached without a match. Example:
				// members [A, B] and friend C fail at i=0, and at i=1 (the last index) C is added,
				// while friend A breaks at i=0. With an empty member list the inner loop never
				// runs and no friend is added.
				for(RosterElementEntity friend : friendListOfLocal.getDataList())
				{
					for(int i=0;i<membersData.size();i++)
					{
						GroupMemberEntity member = membersData.get(i);

						// 查看这个friend是否是这个群的任何一个成员
                        boolean isBelong = friend.getUser_uid().equals(member.getUser_uid());

                        if(isBelong)
                        {
							Log.i(TAG, "[i="+i+"]A正在匹配friend.getUser_uid()="+friend.getUser_uid()
									+"，member.getUser_uid()="+member.getUser_uid()
									+"， 匹配了吗？"+isBelong);

                            break;
                        }
						else
						{
							Log.i(TAG, "[i="+i+"]B正在匹配friend.getUser_uid()="+friend.getUser_uid()
									+"，member.getUser_uid()="+member.getUser_uid()
									+"， 匹配了吗？"+isBelong);

                            // 当前的好友在这个群中都没有找到，那么它就是一个可以供邀请入群的成员
                            if(i == membersData.size() - 1)
                            {
								GroupMemberEntity fee = constructFromRosterElement(friend);
								if(fee != null)
									onlyNotMemberFriends.add(fee);
                            }
                        }
					}
				}
			}
			
			this.staticListData = onlyNotMemberFriends;
		}
		// 转让群主：从群成员中选择
		else if(this.usedForForInit == USED_FOR_TRANSFER)
		{
			// 转让群主时需要排除自己
			RosterElementEntity localUser = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
			// Without local user info, or with no members returned, staticListData is left
			// unchanged.
			if(localUser != null)
			{
				int localUserIndexOfList = -1;
				ArrayList<GroupMemberEntity> membersData = HttpRestHelper
						.parseGetGroupMembersListFromServer((String)dataRefreshed);
				if(membersData.size() > 0)
				{
					// Finds the first row whose uid equals the local user's, which removes the
					// current owner from the candidates; at most one row is removed.
					for(int i=0 ; i<membersData.size() ; i++)
					{
						GroupMemberEntity fme = membersData.get(i);
						if(localUser.getUser_uid().equals(fme.getUser_uid()))
						{
							localUserIndexOfList = i;
							break;
						}
					}
					if(localUserIndexOfList != -1)
						membersData.remove(localUserIndexOfList);
				
					this.staticListData = membersData; 
				}
			}
		}

		// The adapter receives the same list object as staticListData, and its
		// notifyDataSetChanged updates the placeholder and the OK button.
		this.groupListAdapter.setListData(this.staticListData);

		this.groupListAdapter.notifyDataSetChanged();
	}

	/**
	 * 构造一个GroupMemberEntity对象。
	 * <b>本方法由于是属于"好友列表"转为"群员列表"时必要的数据构造方法，所以这里的群id(gid)暂不需要传入
	 * 而是直接使用本类中的全局gid即可</b>
	 */
	private GroupMemberEntity constructFromRosterElement(RosterElementEntity ree)
	{
		// The group id comes from gidForInit, not from the roster entry; a null entry yields null,
		// and callers skip it.
		if(ree != null)
		{
			GroupMemberEntity fee = new GroupMemberEntity();

			fee.setG_id(this.gidForInit);
			fee.setUser_uid(ree.getUser_uid());
			fee.setNickname(ree.getNickname());
			fee.setSelected(false);   // 默认无状态就是未选中哦

			// 头像字段只用于显示
			fee.setUserAvatarFileName(ree.getUserAvatarFileName());

			return fee;
		}

		return null;
	}
	/**
	 * Trims the keyword and calls changeUserServer on the application before posting a
	 * GetUserInfoByKeyword request scoped to DataCenter.getSchoolId(). The HttpCallback is bound
	 * to this activity.
	 */
	public void queryUser(String recommendedUserNo) {
		String keyword = recommendedUserNo.trim();
		MyApplication application = ActivityStackManager.getInstance().getApplication();
		application.changeUserServer(application);
		EasyHttp.post(this)
				.api(new GetUserInfoByKeyword()
						.setDeptId(DataCenter.getSchoolId())
						.setKeyword(keyword))
				.request(new HttpCallback<HttpData<ChatUserBean>>(this) {
					@Override
					public void onSucceed(HttpData<ChatUserBean> data) {
						data.getData().getAvator();
						// When the returned user number equals the logged-in user's number, the
						// user's own home screen opens instead of a friend profile.
						if (Integer.valueOf(data.getData().getNo()).intValue() == DataCenter.getNo()) {
							startActivity(new Intent(GroupMemberActivity.this, MyHomeActivity.class));
						} else {
							// The number is stored both as the uid and in ex12, and the gender
							// both in ex10 and as user_sex.
							friendInfo.setUser_uid(data.getData().getNo());
							friendInfo.setNickname(data.getData().getNickname());
							friendInfo.setUserAvatarFileName(data.getData().getAvator());
							friendInfo.setEx1(data.getData().getUserName());
							friendInfo.setEx15(data.getData().getUserPid());
							// The follow state is stored as the string "true" or "false" in ex14.
							if (data.getData().isIfFollow()) {
								friendInfo.setEx14("true");
							} else {
								friendInfo.setEx14("false");
							}
							friendInfo.setEx12(data.getData().getNo());
							friendInfo.setEx10(data.getData().getGender());
							friendInfo.setUser_sex(data.getData().getGender());
							// When DataCenter.isAppStroe is set, friendInfo is still filled but no
							// screen is opened.
							if(DataCenter.isAppStroe){
								return;
							}
							startActivity(IntentFactory.createFriendInfoIntent(GroupMemberActivity.this, friendInfo));
						}


					}

					@Override
					public void onFail(Exception e) {
						// Failure is left to the base callback's default handling.
						super.onFail(e);
					}
				});
	}
	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 群成员列表用的列表适配器.
	 *
	 */
	private class GroupMemberListAdapter extends AListAdapter2<GroupMemberEntity>
	{
		/**
		 * Rows are inflated from the member list item layout.
		 */
		public GroupMemberListAdapter(Activity context)
		{
			super(context, R.layout.groupchat_groupmember_list_item);
		}
		
		@Override
		protected ArrayList<GroupMemberEntity> createListData() {
			// Hands back the activity's list object itself, so replacing staticListData needs
			// setListData to take effect.
			return GroupMemberActivity.this.staticListData;
		}

		/**
		 * Binds one row: checkbox visibility, owner and self badges, name, ID text, selection
		 * state and round avatar. Click listeners are created only for newly inflated views and
		 * kept in view tags. Each bind resets their contentData, so a recycled row acts on the
		 * entity it currently shows.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			GroupMemberEntity fee = null;
			
			boolean createNewConvertView = convertView == null;
			
			//** 获得本行对应的数据model
			fee = this.listData.get(position);
			
			if(createNewConvertView)
	        {
	            convertView = this.layoutInflater.inflate(this.itemResId, null);
	        }

			// 获取列表项中的各控件
			ViewGroup rootLayout = (ViewGroup) convertView.findViewById(R.id.groupchat_groupmember_list_item_contentLL);
			TextView nameView = (TextView)convertView.findViewById(R.id.groupchat_groupmember_list_item_nameView);
			TextView idView = (TextView)convertView.findViewById(R.id.groupchat_groupmember_list_item_idView);
			CheckBox contactCheckBox = (CheckBox)convertView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
			ImageView iconView = (ImageView)convertView.findViewById(R.id.groupchat_groupmember_list_item_imageView);
			TextView ownerFlagView = (TextView)convertView.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
			TextView myselfFlagView = (TextView)convertView.findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);
			// 群成员列表界面时
			if(showCheckBox){
				// 群主管理群成员时，不能勾选自己（不然群主连自己都删除）
				if(!isGroupOwnerCanNotDeleteHimself(fee)) {
					// The checkbox is hidden on the owner's own row in manage mode, so the owner
					// cannot select and remove themselves.
					contactCheckBox.setVisibility(View.VISIBLE);
				} else {
					contactCheckBox.setVisibility(View.GONE);
				}
			} else {
				contactCheckBox.setVisibility(View.GONE);
			}


			GroupEntity ge = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
			// The owner badge depends on the group cached in GroupsProvider; if that group is not
			// cached, no row shows the badge.
			if(ge != null && fee.getUser_uid().equals(ge.getG_owner_user_uid()))
				ownerFlagView.setVisibility(View.VISIBLE);
			else
				ownerFlagView.setVisibility(View.GONE);

			// 本条群成员是登录用户自己时
			if(isMyself(fee))
				myselfFlagView.setVisibility(View.VISIBLE);
			else
				myselfFlagView.setVisibility(View.GONE);
			
			// The root listener type depends on showCheckBox, which is fixed in initViews, so the
			// casts on reused tags always match the stored type. Selectable modes toggle selection
			// on a row click, while view-only mode opens the profile.
			if (createNewConvertView) {
				if(showCheckBox) {
					ContentOnClickListener contentOCL = new ContentOnClickListener();
					rootLayout.setOnClickListener(contentOCL);
					rootLayout.setTag(contentOCL);
				} else {
					HeadIconOnClickListener headIconOCL = new HeadIconOnClickListener();
					rootLayout.setOnClickListener(headIconOCL);
					rootLayout.setTag(headIconOCL);
				}

				HeadIconOnClickListener oCL = new HeadIconOnClickListener();
				iconView.setOnClickListener(oCL);
				iconView.setTag(oCL);
			}
				
			// The displayed name combines the nickname and the in-group nickname through
			// GroupsProvider.getMickNameInGroup.
			nameView.setText(GroupsProvider.getMickNameInGroup(fee.getNickname(), fee.getNickname_ingroup()));
			idView.setText("ID："+fee.getUser_uid());
			// Only mirrors the entity's flag; selection changes come from the row's
			// ContentOnClickListener, not from the checkbox.
			contactCheckBox.setChecked(fee.isSelected());
			// Glide loads the avatar from the stored file name and crops it to a circle.
			Glide.with(GroupMemberActivity.this)
					.load(fee.getUserAvatarFileName())
					.apply(RequestOptions.bitmapTransform(new CircleCrop()))
					.into(iconView);
			// 设置共享数据到tag中去
			if(showCheckBox) {
				((ContentOnClickListener) rootLayout.getTag()).setContentData(fee);
			} else {
				((HeadIconOnClickListener) rootLayout.getTag()).setContentData(fee);
			}
			((HeadIconOnClickListener)iconView.getTag()).setContentData(fee);

			// The tags set just above point the shared listeners at this row's entity.
			return convertView;
		}

		/**
		 * 界面逻辑：返回true表示此成员行是当前用户在以群主身份管理群成员时的自己，
		 * 此种情况下群主不能删除自己，因而此成员项不显示复选框、也不能被选中。
		 */
		private boolean isGroupOwnerCanNotDeleteHimself(GroupMemberEntity currentRow) {
			// True only in manage mode, for an owner, on the owner's own row; both the checkbox
			// hiding and the click guard depend on it.
			return (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) &&
					(isGroupOwnerForInit) && isMyself(currentRow);
		}

		/**
		 * 是否是登录用户自己，是返回true，否则false.
		 */
		private boolean isMyself(GroupMemberEntity currentRow) {
			// Compares uids with the logged-in user; false when either the user info or the row is
			// null.
			RosterElementEntity user = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
			return user != null && currentRow != null && currentRow.getUser_uid().equals(user.getUser_uid());
		}

		/**
		 * Called on row clicks, after data loads and on resume; each call toggles the empty
		 * placeholder and relabels the OK button from the selected count.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();

			if(getListData().size() > 0) {
				addGroupLL.setVisibility(View.GONE);
				groupListView.setVisibility(View.VISIBLE);
			} else {
				addGroupLL.setVisibility(View.VISIBLE);
				groupListView.setVisibility(View.GONE);
			}

			// 统计选中的item个数
			setOkButtonForSelected(getSelectedCount());
		}

		/**
		 * Clears every row so that single-selection mode can then mark exactly one.
		 */
		private void deSelectedAll()
		{
			for(GroupMemberEntity g : getListData()) {
				g.setSelected(false);
			}
		}
		
		
		//////////////////////////////////////////////////////////////////////////////

        /**
         * 群成员头像点击事件的监听器.
         * <p>
         * 作用是查询该用户信息并进入其信息界面.
         *
         */
        private class HeadIconOnClickListener implements View.OnClickListener
        {
            /**
             * Set on every bind so that a recycled view always looks up the member it currently
             * shows.
             */
            private GroupMemberEntity contentData = null;

            public void setContentData(GroupMemberEntity contentData)
            {
                this.contentData = contentData;
            }

            public void onClick(View iconView)
            {
				// Rows without an entity or uid are ignored.
				if(this.contentData == null || this.contentData.getUser_uid() == null) {
					return;
				}

				// The uid is used as the search keyword, and queryUser decides which profile
				// screen opens.
				queryUser(this.contentData.getUser_uid());
			}
        }

		//////////////////////////////////////////////////////////////////////////////

        /**
         * 列表项点击事件的监听器.
         * <p>
         * 点击时切换本行成员的选中状态（单选模式下只保留本行选中），然后刷新列表。
         *
         */
		private class ContentOnClickListener implements View.OnClickListener
		{
			/**
			 * Points at the row's current entity; getView refreshes it on each bind.
			 */
			private GroupMemberEntity contentData = null;

			public void setContentData(GroupMemberEntity contentData)
			{
				this.contentData = contentData;
			}

			public void onClick(View childView)
			{
				// The owner's own row in manage mode can never become selected.
				if(this.contentData == null || isGroupOwnerCanNotDeleteHimself(this.contentData)) {
					return;
				}

				// Multi-select toggles the row. Single-select clears all rows and then selects
				// this one, so clicking an already selected row keeps it selected.
				if(!singleSelection) {
					this.contentData.setSelected(!this.contentData.isSelected());
				} else {
					// 单选模式下，点击一项，则其它任何项都需取消选中
					deSelectedAll();
					this.contentData.setSelected(true);
				}

				// Refreshing through the adapter redraws the checkboxes and updates the OK
				// button's count.
				groupListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 此异步任务用于群创建的提交到服务器的任务实现.
	 *
	 */
	private class SubmitCreateGroupAsyncTask extends DataLoadingAsyncTask<String, Integer , DataFromServer>
	{
	    /**
	     * Captured on construction; both the request and the local-user member entry read it.
	     */
	    private RosterElementEntity localUser = null;

        public SubmitCreateGroupAsyncTask() 
        {
        	// The progress text is the general "submitting" string.
        	super(GroupMemberActivity.this, GroupMemberActivity.this.$$(R.string.general_submitting));
           	this.localUser = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        }
        
		@Override
		protected DataFromServer doInBackground(String... parems) 
	    {
			// Sends the creator's uid, the creator's in-group nickname and the member list, with
			// the creator appended.
			DataFromServer dfs = HttpRestHelper.submitCreateGroupToServer(
					localUser.getUser_uid()
					, GroupsProvider.getMyNickNameInGroupEx(this.context, gidForInit)
					, this.constructMembersForCreateGroup(true)
					);

			return dfs;
	    }
    	
    	@Override
        protected void onPostExecuteImpl(Object jsonOfResult)
    	{
			// A null result ends silently, and the screen stays open.
			if(jsonOfResult == null) {
				return;
			}

			GroupEntity ge = HttpRestHelper.parseCreateGroupFromServer((String)jsonOfResult);

			// An unparseable reply shows an error dialog and keeps the screen open so the user can
			// try again.
			if(ge == null) {
				new AlertDialog.Builder(GroupMemberActivity.this)
						.setTitle(R.string.general_error)
						.setMessage("建群失败，请稍后再试！")
						.setPositiveButton(R.string.general_ok, null)
						.setNegativeButton(R.string.general_cancel, null)
						.show();
				return;
			}

			// 将返回回来的群实体存到本地“已加入的群列表”
			GroupsProvider gr = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider();
			// Caches the new group locally so later screens and the owner badge can find it by
			// gid.
			gr.putGroup(ge);

			// 建群成功
			WidgetUtils.showToast(GroupMemberActivity.this, "建群成功了！", WidgetUtils.ToastType.OK);

			// 添加提示类聊天记录：建群成功了、并加了成员
			GChatDataHelper.addSystenInfo_inviteMembersSucessForLocalUser(GroupMemberActivity.this
					, this.constructMembersForCreateGroup(false), ge.getG_id(), ge.getG_name());

			// Opens the new group's chat, then reports RESULT_OK to the caller and closes this
			// screen. The system notice above lists the members without the creator
			// (needInsertLocalUser false).
			startActivity(IntentFactory.createGroupChatIntent(GroupMemberActivity.this, ge.getG_id(), ge.getG_name()));

			// 结束当前的创建群界面的显示
			GroupMemberActivity.this.setResult(Activity.RESULT_OK);
			GroupMemberActivity.this.finish();
		}

		/**
		 * 获得要建群的好友列表。
		 */
		private ArrayList<GroupMemberEntity> constructMembersForCreateGroup(boolean needInsertLocalUser)
		{
			// Reads the current selection from the adapter on each call. With needInsertLocalUser
			// true, an entry for the local user (uid, in-group nickname, avatar, no gid) is
			// appended, but only when at least one friend is selected. Example: 2 friends selected
			// give 3 entries with true and 2 with false.
			ArrayList<GroupMemberEntity> params = getSelectedItems();

			if(needInsertLocalUser && this.localUser != null) {
				if(params.size() > 0) {
					GroupMemberEntity fee = new GroupMemberEntity();
					fee.setNickname(GroupsProvider.getMyNickNameInGroupEx(this.context, gidForInit));
					fee.setUser_uid(this.localUser.getUser_uid());
					fee.setUserAvatarFileName(this.localUser.getUserAvatarFileName());

					params.add(fee);
				}
			}

			return params;
		}
    }

	/**
	 * 群成员相关操作（移除成员、邀请入群、转让群主）的异步提交任务.
	 *
	 */
	protected class OperationsAsyncTask extends DataLoadingAsyncTask<Object, Integer , DataFromServer>
    {
		/** 执行移除在群内的某成员 */
		public static final int SDM_REMOVE_MEMBER_FROM_GROUP = 1;
		/** 执行邀请好友进入本群 */
		public static final int SDM_INVITE_MEMBER_TO_GROUP = 2;
		/** 执行转让新群主 */
		public static final int SDM_TRANSFER_GROUO = 3;

		/**
		 * Set in doInBackground and read again in onPostExecuteImpl to choose how the result is
		 * handled.
		 */
		private int sysActionConst = 0;
		private Object[] params = null;
        private RosterElementEntity localUser = null;

        public OperationsAsyncTask() 
        {
        	super(GroupMemberActivity.this, GroupMemberActivity.this.$$(R.string.general_submitting));
           	this.localUser = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        }
        
		@Override
		protected DataFromServer doInBackground(Object... params)
	    {
			this.params = params;
			// params[0] is the action code; for remove and invite, params[1] is the list of gid,
			// uid and nickname triples.
			this.sysActionConst = (Integer)params[0];
			// 移除群成员
			if(this.sysActionConst == SDM_REMOVE_MEMBER_FROM_GROUP)
			{
				// Without local user info this branch falls through to the failure result below.
				if(localUser != null) {
					return HttpRestHelper.submitDeleteOrQuitGroupToServer(
							localUser.getUser_uid()
							, GroupsProvider.getMyNickNameInGroupEx(this.context, gidForInit)
							, gidForInit
							, (ArrayList)params[1]);
				}
			}
			// 邀请成员入群
			else if(this.sysActionConst == SDM_INVITE_MEMBER_TO_GROUP) {
				if (localUser != null) {
					return HttpRestHelper.submitInviteToGroupToServer(
							localUser.getUser_uid()
							, GroupsProvider.getMyNickNameInGroupEx(this.context, gidForInit)
							, gidForInit
							, (ArrayList)params[1]);
				}
			}
			// 转让群主
			else if (this.sysActionConst == SDM_TRANSFER_GROUO) {

				// Transfer needs both a selected member and a cached group entry; otherwise no
				// request is sent.
				GroupMemberEntity gme = getSingleSelectedUser();
				GroupEntity ge = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider()
						.getGroupInfoByGid(gidForInit);

				Log.i(TAG, "【转让群主-DEBUG-A】gme="+gme+", ge="+ge
						+", GroupsProvider.sie="+ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider().size());

				if(gme != null && ge != null) {
					Log.e(TAG, "【转让群主-DEBUG-B】HTTP请求已经提交了！！！");

					// Sends the current owner's uid, the new owner's uid and display name, and the
					// group id.
					return HttpRestHelper.submitTransferGroupToServer(localUser.getUser_uid()
							, gme.getUser_uid()
							, GroupsProvider.getMickNameInGroup(gme.getNickname(), gme.getNickname_ingroup())
							, gidForInit
					);
				}
			}

			// Reached when no request was sent; the DataFromServer is marked unsuccessful.
			DataFromServer dfs = new DataFromServer();
			dfs.setSuccess(false);
			return dfs;
	    }
    	
    	@Override
        protected void onPostExecuteImpl(Object jsonOfResult)
    	{
			String rst = (String)jsonOfResult;
    		// Only the result string "1" counts as success; any other value takes the failure
    		// branch.
    		boolean updateSucess = "1".equals(rst);
    		
    		String resultMsg = updateSucess?$$(R.string.user_info_update_success):$$(R.string.general_faild);

			Log.e(TAG, "【转让群主-DEBUG-C】进onPostExecuteImpl里了，updateSucess=" + updateSucess+"， result="+jsonOfResult);

    		if(updateSucess) {
				// 移除群成员
				if(this.sysActionConst == SDM_REMOVE_MEMBER_FROM_GROUP) {
					// The selection is not cleared after the request, so it still holds the
					// removed members. Example: a cached count of "8" with 3 removed becomes "5".
					ArrayList<GroupMemberEntity> selectedItems = getSelectedItems();

					// 刷新群的成员数量
					updateCurrentGroupMemberGroupAfterSubmit(gidForInit, -selectedItems.size());

					// 获得群的名称
					GroupEntity ge = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider()
							.getGroupInfoByGid(gidForInit);
					if (ge != null) {
						String gName = ge.getG_name();

						// 添加提示类聊天记录：你把XXX移除群了
						GChatDataHelper.addSystenInfo_removeMembersSucessForLocalUser(GroupMemberActivity.this, selectedItems, gidForInit, gName);

						// 通知主界面和聊天界面：刷新群头像
						BroadcastToolKits.resetGroupAvatarCache_SEND(GroupMemberActivity.this, gidForInit);
					}
				} else if(this.sysActionConst == SDM_TRANSFER_GROUO) {
					GroupMemberEntity gme = getSingleSelectedUser();
					Log.e(TAG, "【转让群主-DEBUG-D】transferTo="+gme);
					if(gme != null) {
						GroupEntity ge = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider()
								.getGroupInfoByGid(gidForInit);
						Log.e(TAG, "【转让群主-DEBUG-E】ge="+ge);
						if(ge != null) {
							// 把新群主的信息设置为此群的信息（即群主）
							ge.setG_owner_user_uid(gme.getUser_uid());
							// The cached group object is changed in place, so other users of
							// GroupsProvider see the new owner, and the local user stops being
							// treated as owner on this screen.
							ge.setG_owner_name(GroupsProvider.getMickNameInGroup(gme.getNickname(), gme.getNickname_ingroup()));

							// 从群主变为普通群员
							isGroupOwnerForInit = false;

							// 添加提示类聊天记录：你把群主身份转让给了XXX
							GChatDataHelper.addSystenInfo_transferSucessForLocalUser(GroupMemberActivity.this
									, ge.getG_owner_name(), gidForInit, ge.getG_name());

							// 把更新后的群信息回传给上级界面
							Intent intent = new Intent();
							// The caller receives the changed group under "__updatedGroupInfo__"
							// with RESULT_OK.
							intent.putExtra("__updatedGroupInfo__", ge);
							setResult(Activity.RESULT_OK, intent);
							activityFinish();
							GroupMemberActivity.this.overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);

							Log.e(TAG, "【转让群主-DEBUG-F】activityFinish了！");
						}
					}
				} else if(this.sysActionConst == SDM_INVITE_MEMBER_TO_GROUP) {
					// Adds the number of selected invitees to the cached member count.
					ArrayList<GroupMemberEntity> selectedItems = getSelectedItems();

					// 刷新群的成员数量
					updateCurrentGroupMemberGroupAfterSubmit(gidForInit, selectedItems.size());

					// 获得群的名称
					GroupEntity ge = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider()
							.getGroupInfoByGid(gidForInit);
					if (ge != null) {
						String gName = ge.getG_name();

						// 添加提示类聊天记录：你邀请XXX加入群了
						GChatDataHelper.addSystenInfo_inviteMembersSucessForLocalUser(GroupMemberActivity.this, selectedItems, gidForInit, gName);

						// 通知主界面和聊天界面：刷新群头像
						BroadcastToolKits.resetGroupAvatarCache_SEND(GroupMemberActivity.this, gidForInit);
					}

					// Overrides the generic success text for invitations only.
					resultMsg = "邀请成功！";
				}
			}
			else {
    			// 转让群时的一些问题反馈
    			if(this.sysActionConst == SDM_TRANSFER_GROUO) {
    				// For transfers, the code shows its own messages for "2" (no longer owner) and
    				// "3" (target not in the group); other failures keep the generic text.
    				if("2".equals(rst)) {
						resultMsg = "您已不是群主，本次转让失败！";
					} else if("3".equals(rst)) {
						// 给用户以友好的提醒TIP
						GroupMemberEntity gme = getSingleSelectedUser();
						if(gme != null) {
							resultMsg = GroupsProvider.getMickNameInGroup(gme.getNickname(), gme.getNickname_ingroup()) + "不在群内，本次转让失败！";
						}
					}
				}
			}

    		// 提示操作结果
    		if(updateSucess) {
    			// Success shows an OK toast and closes the screen; failure shows a warning and
    			// keeps it open so the user can try again.
    			WidgetUtils.showToast(GroupMemberActivity.this, resultMsg, WidgetUtils.ToastType.OK);
    			
    			activityFinish();
				GroupMemberActivity.this.overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
			} else {
    			WidgetUtils.showToast(GroupMemberActivity.this, resultMsg, WidgetUtils.ToastType.WARN);
			}
		}

		/**
		 * 群主成功删除（或邀请）群成员后，刷新本地记录的群成员数量，并把新数量回传给上级界面.
		 *
		 * @param gid 群id
		 * @param count 为正整数时代表增加的数量，为负数时代表减少的数量
		 */
		private void updateCurrentGroupMemberGroupAfterSubmit(String gid, int count) {
			// 从本地GroupsProvider拿到群的信息
			GroupEntity ge = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider()
					.getGroupInfoByGid(gid);
			// Nothing happens if the group is not cached. The cached count is parsed with 1 as the
			// fallback, the delta is added, and the result is floored at 1. Example: "2" minus 4
			// gives -2, which is stored as "1". The new count is also returned to the caller under
			// "__currentGroupMemberCount__".
			if (ge != null) {
				// 客户端本地记录的群成员数量
				int gOrgainMemberCount = CommonUtils.getIntValue(ge.getG_member_count(), 1);

				int newMemberCount = gOrgainMemberCount + count;

				// 数量最少为1
				String memberCounnts = newMemberCount < 1?"1":""+newMemberCount;
				ge.setG_member_count(memberCounnts);

				Intent itt = new Intent();
				itt.putExtra("__currentGroupMemberCount__", memberCounnts);
				GroupMemberActivity.this.setResult(Activity.RESULT_OK, itt);
			}
		}

        /**
         * Finishes the activity and plays the left-in and left-out transition.
         */
        private void activityFinish() {
            // 结束当前Activity的显示
            GroupMemberActivity.this.finish();
            
			GroupMemberActivity.this.overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
        }
    }
}
