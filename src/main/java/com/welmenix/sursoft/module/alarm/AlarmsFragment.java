/*
 * Shows the home list of conversation and notice entries held by the IM client's AlarmsProvider,
 * and turns taps, long presses and the add button into navigation or provider calls. On each
 * resume, viewWillAppear runs the list, data, network-hint and receiver setup once, but only when
 * a login token is present; without a token it shows the empty view instead. The adapter reads its
 * rows from the provider's observable alarm list. An observer registered on that list refreshes
 * the adapter on each change until onDestroy or loginOutClean removes it. Long presses use a
 * gesture detector fed by MainActivity to record the screen point where the per-row float menu
 * opens, and the chosen action is applied to the row whose index that long press stored.
 */
package com.welmenix.sursoft.module.alarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.ChatBaseFragment;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.module.bugu.addFriend.AddFriendFirstActivity;
import com.welmenix.sursoft.module.bugu.addressList.AddressListActivity;
import com.welmenix.sursoft.module.bugu.notice.NoticeActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.zxing.ZXingActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.AListAdapter2;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.shehuan.niv.NiceImageView;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.alarm.AlarmsProvider;
import com.renvovan.rainbowchat.logic.alarm.meta.AlarmDto;
import com.renvovan.rainbowchat.logic.chat_root.utils.NotificationPromptHelper;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;
import com.renvovan.rainbowchat.network.http.async.QueryFriendInfo;
import com.renvovan.rainbowchat.utils.BroadcastToolKits;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.renvovan.mobileimsdk.android.ClientCoreSDK;

public class AlarmsFragment extends ChatBaseFragment {
    /**
     * Touch hook handed to the host MainActivity in initView so its touch events reach
     * mGestureDetector; loginOutClean unregisters this same instance.
     */
    MainActivity.MyOnTouchListener myOnTouchListener;
    private ImageView assistant;
    private ImageView addItem;
    private ImageView searchItem;
    private TitleBar mTitleBar;
    private boolean openGroup;
    private LinearLayout emptyView;

    private AlarmsListAdapter listAdapter = null;

    /**
     * Built once in initView and reused for every tap on the add button.
     */
    private FloatMenu floatMenu_forAddButton = null;

    private NetConnectionFaildHintWrapper netConnectionFaildHintWrapper = null;


    // context menu that depend on ListView's item onPresss Event
    private final int CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW = 1;
    /**
     * Context menu action ids run from 1 to 5: delete, pin, unpin, mark read, mark unread. Being
     * final ints with constant initializers, they are compile-time constants and can serve as case
     * labels in fireContextMenuItemSelected_forListView.
     */
    private final int CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW = CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW + 1;
    private final int CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW = CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW + 1;
    private final int CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW = CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW + 1;
    private final int CONTEXT_MENU_ID_SETUP$UN$READ_FOR_LIST_VIEW = CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW + 1;

    // float menu that attached to '+(add button)' button
    private final int FLOAT_MENU_ID_CREATE$SCAN_BUTTON = 1;
    /**
     * The float menu ids resolve to scan = 1, create group = 2 and add user = 3. Add user is
     * declared first but uses the +2 offset, so the three stay distinct and the switch in
     * _initFLoatMenu_forAddButton can tell them apart.
     */
    private final int FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON = FLOAT_MENU_ID_CREATE$SCAN_BUTTON + 2;
    private final int FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON = FLOAT_MENU_ID_CREATE$SCAN_BUTTON + 1;

    /** index of the list item that was long pressed last. */
    private int current_position_index = -1;

    /**
     * the show point of the listview's item context menu.
     * <p>
     * Set the point coordinate(absolute, absolute point) of the float menu when the list long press event occurs.
     */
    private Point floatMenuShowPoint_forListView = new Point();

    /** an observer that respond to the alarms list's data change event. */
    private Observer listDatasObserver = null;


    public AlarmsFragment() {
    }

    /**
     * Guards the one-time setup in viewWillAppear. It turns false only after a resume that found a
     * token, so a resume without login leaves the setup pending for a later one.
     */
    private Boolean firstLoad = true;


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reruns the token check, so a user who logs in elsewhere and comes back here
        // sees the list built on that return.
        viewWillAppear();
    }

    @Override
    public void onDestroy() {
        // The observer is only created by _initListView, so it stays null when no resume ever
        // found a token, and then there is nothing to detach.
        if (listDatasObserver != null) {
            ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().getAlarmsData()
                    .removeObserver(listDatasObserver);
        }
        super.onDestroy();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    public void viewWillAppear() {

        // (清空系统通知栏)
        NotificationPromptHelper.cancalAllNotification(getContext());
        //初始化沉浸状态栏
        ImmersionBar.with(this).titleBar(R.id.tb_main_bar)
                .statusBarDarkFont(true).init();
        // The setup order matters: _initListView comes first because it creates listAdapter, which
        // the refresh after this block uses on every pass. _initExtraDatas then asks the provider
        // for its data after the list observer is already registered.
        if (DataCenter.getToken().length() != 0) {
            if (firstLoad) {
                _initListView();
                _initExtraDatas();
                _initOtherUI();
                _initBroadCastReciever();
                firstLoad = false;
            }
            // Refreshes the rows even when setup was skipped, so changes made while the screen was
            // hidden show on return.
            listAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.INVISIBLE); //设置invisible仍可占位
        } else {
            // Without a token none of the list setup runs; the empty view is the only content, and
            // tapping it leads to login through onViewClicked.
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Owns the network-failure banner found in the host activity's layout. It shows the banner
     * while the IM SDK reports no server connection, and it opens the system settings screen when
     * the banner is tapped.
     */
    private static class NetConnectionFaildHintWrapper {
        private Activity parentActivity = null;
        private ViewGroup layoutOfNetFaild = null;

        public NetConnectionFaildHintWrapper(Activity parentActivity) {
            this.parentActivity = parentActivity;
            // initViews must run before the other two steps, because both use layoutOfNetFaild,
            // which it looks up.
            initViews();
            initListeners();
            refreshUI();
        }

        private void initViews() {
            // The banner is looked up in the activity rather than in the fragment view, so the
            // activity's layout must contain this id.
            layoutOfNetFaild = (ViewGroup) parentActivity.findViewById(R.id.main_alarms_list_netFaildRL);
        }

        private void initListeners() {
            layoutOfNetFaild.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This action string is the value behind Settings.ACTION_SETTINGS, so the tap
                    // opens the device's main settings screen.
                    Intent intent = new Intent("android.settings.SETTINGS");
                    parentActivity.startActivity(intent);
                }
            });
        }

        public void refreshUI() {
            // Called once from the constructor and again by the network status observer set in
            // _initOtherUI. Using GONE rather than INVISIBLE frees the banner's space while
            // connected.
            if (!ClientCoreSDK.getInstance().isConnectedToServer()) {
                layoutOfNetFaild.setVisibility(View.VISIBLE);
                return;
            } else {
                layoutOfNetFaild.setVisibility(View.GONE);
            }
        }
    }


    private void _initListView() {
        // 观察者说明：当列表数据（ArrayListObservable实例中的list数据）发生变化时，
        // 会触发此观察者回调，从而刷新UI显示
        listDatasObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // The callback ignores both of its arguments and simply redraws the whole list.
                listAdapter.notifyDataSetChanged();
            }
        };
        // 监听上面的ArrayListObservable对象，当其内部的list数据有变化时，本ListView的
        // 列表数据就同步更新下
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().getAlarmsData()
                .addObserver(listDatasObserver);

        listAdapter = new AlarmsListAdapter(getActivity());
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();

        // 设置长按（item）事件的监听
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Returning true in every case consumes the long press, so the ListView does not also
            // deliver an item click for it, even when the index check fails.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 索引的有效性由其用法了保正
                if (listAdapter.checkIndexValid(position)) {
                    // Storing the index links this press to
                    // fireContextMenuItemSelected_forListView, which reads the row again from the
                    // provider list at this index.
                    current_position_index = position;
                    listAdapter.setSelectedListViewIndex(current_position_index);

                    AlarmDto dto = listAdapter.getListData().get(current_position_index);
                    final ArrayList<MenuItem> menuItemList = new ArrayList<>();
                    // The menu content depends on the row. For example, a type 4 chat row that is
                    // not pinned and has flagNum "2" gets pin, mark read and delete, while a type
                    // 7 notice row gets delete only.
                    addContextMenuItems_forListView(menuItemList, dto);

                    // A new FloatMenu is built for each long press because its items differ per
                    // row.
                    FloatMenu menu = new FloatMenu(getActivity());
                    menu.items(menuItemList);
                    menu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            // The clicked position maps back into the same menuItemList the menu
                            // was built from, so that item's action id reaches the handler.
                            final MenuItem item = menuItemList.get(position);
                            if (item != null) {
                                fireContextMenuItemSelected_forListView(item);
                            }
                        }
                    });
                    // The point was filled in by SVCGestureListener.onLongPress from raw screen
                    // coordinates. If that callback never ran, the menu opens at the point's
                    // initial (0, 0).
                    menu.show(floatMenuShowPoint_forListView);
                }
                return true;
            }
        });
        // 用户点击item的process代码入口
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored and then read back through the adapter, so getItem
                // receives the tapped position.
                listAdapter.setSelectedListViewIndex(position);
                AlarmDto dto = listAdapter.getItem(listAdapter.getSelectedListViewIndex());
                if (dto == null) {
                    return;
                }

                //  item 点击事件
                if (dto.getAlarmType() == 1) {
                    // Type 1 opens the verification reminders screen without using the row's data
                    // id.
                    startActivity(IntentFactory.createVerificationRemindersActivityIntent(getActivity()));
                }
                else if(dto.getAlarmType() == 8) {
                    String uid = dto.getDataId();
                    String title = dto.getTitle();
                    //// 会话可能被删除了
                    if (uid != null && ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(uid)) {
                        // For type 8 the chat opens only while the data id is still in the friend
                        // roster; otherwise the tap is ignored without a message, unlike type 4
                        // below.
                        startActivity(IntentFactory.createChatIntent(getActivity(), uid));
                    }
                }
                // 单聊消息
                else if(dto.getAlarmType() == 4) {
                    String uid = dto.getDataId();
                    String title = dto.getTitle();
                    //// 会话可能被删除了（包括："好友会话"已被删除）
                    if (uid != null) {
                        // Type 4 checks the roster too, but tells the user when the id is no
                        // longer a friend instead of staying silent.
                        if (ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(uid)) {
                            startActivity(IntentFactory.createChatIntent(getActivity(), uid));
                        }
                        else {
                            toast("您已不是该用户的好友");
                        }
                    }
                }
                else if(dto.getAlarmType() == 2) {
                    // 直接开启好友信息页面
                    QueryFriendInfo qfi = new QueryFriendInfo(getActivity());
                    // QueryFriendInfo runs with the row's data id; what it shows afterwards is
                    // decided inside that task.
                    qfi.execute(false, null, dto.getDataId());
                }
                // 群聊
                else if(dto.getAlarmType() == 9) {
                    String gid = dto.getDataId();
                    String gname = dto.getTitle();
                    Log.i(TAG, "从首页点击进入群聊：gid="+gid+", gname="+gname);
                    // A group chat needs both the group id and the title used as its name; if
                    // either is null the tap does nothing.
                    if(gid != null && gname != null) {
                        startActivity(IntentFactory.createGroupChatIntent(getActivity(), gid, gname));
                    }
                }
                // 通知
                else if (dto.getAlarmType() == 7) {
                    startActivity(new Intent(getContext(), NoticeActivity.class));
                }
                // 其它
                else {
                    // Any type not matched above, for example 3, only gets this toast.
                    WidgetUtils.showToast(getActivity(), "Temporarily do not have this function.");
                }

            }

        });
    }

    /**
     * Created together with the fragment; initView builds the detector around it and also
     * registers it as the double-tap listener.
     */
    private SVCGestureListener mGestureListener = new SVCGestureListener();
    private GestureDetector mGestureDetector;


    @Override
    protected void initView() {
        super.initView();
        mTitleBar = (TitleBar) findViewById(R.id.tb_main_bar);
        listView = (ListView) findViewById(R.id.main_alarms_list_listView);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        assistant = (ImageView) findViewById(R.id.assistant);
        addItem = (ImageView) findViewById(R.id.addItem);
        // addItem must be assigned before this call, because the add button's float menu is
        // anchored to it.
        _initFLoatMenu_forAddButton();
        // Long press stays enabled because onLongPress is where the row menu's position is
        // captured.
        mGestureDetector = new GestureDetector(getActivity(), mGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        mGestureDetector.setOnDoubleTapListener(mGestureListener);

        // The detector never sees touches directly. MainActivity forwards them through this
        // listener, and the detector's result is returned to it.
        myOnTouchListener = new MainActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                return mGestureDetector.onTouchEvent(ev);
            }
        };
        // 注册到MainActivity，以接收其分发的触摸事件
        ((MainActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);


    }

    /**
     * Only onLongPress does real work, recording where the finger went down so the row menu can
     * open there; the other callbacks return fixed values.
     */
    public class SVCGestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
        @Override
        public void onLongPress(MotionEvent e) {
            // 设置长按事件的float-menu弹出的位置（在整个屏幕上的绝对地址）
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // GestureDetector passes the down event to onLongPress, so this check holds for
                // normal presses. getRawX and getRawY give screen rather than view coordinates,
                // matching the absolute point the field is meant to hold.
                floatMenuShowPoint_forListView.x = (int) e.getRawX();
                floatMenuShowPoint_forListView.y = (int) e.getRawY();
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Reports confirmed single taps as consumed without acting on them.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    private enum State {
        VISIBLE/*展开状态*/,ANIMATIONING/*动画中状态*/,INVISIBLE/*收起状态*/
    }
    private State state = State.INVISIBLE;


    /**
     * 初始化+按钮弹出的浮动菜单
     */
    private void _initFLoatMenu_forAddButton()
    {
        // 准备menu数据
        final ArrayList<MenuItem> menuItemList = new ArrayList<>();
        // The entries are built once here and shown in this order: scan, start group chat, add
        // friend. Each one carries an action id, so clicks are dispatched by id rather than by
        // position.
        menuItemList.add(new MenuItem().setItem(getString(R.string.text_scanner)).setItemResId(R.mipmap.chat_saoyisao)
                .setItemActionId(FLOAT_MENU_ID_CREATE$SCAN_BUTTON));
        menuItemList.add(new MenuItem().setItem("发起群聊").setItemResId(R.mipmap.chat_qunliao)
                .setItemActionId(FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON));
        menuItemList.add(new MenuItem().setItem(getString(R.string.add_friend))
                .setItemResId(R.mipmap.chat_add_friends).setItemActionId(FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON));

        // 初始化+按钮弹出的浮动菜单的界面
        floatMenu_forAddButton = new FloatMenu(getActivity(), addItem);
        floatMenu_forAddButton.items(menuItemList);
        // 设置浮动菜单item点击时的监听
        floatMenu_forAddButton.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The position indexes the same list the menu was given, and the action id picks
                // the handler; an unknown id falls to default and does nothing.
                final MenuItem item = menuItemList.get(position);
                if (item != null) {
                    switch(item.getItemActionId()) {
                        case FLOAT_MENU_ID_CREATE$SCAN_BUTTON:{
                            gotoScan();
                            break;
                        }
                        case FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON:{
                            gotoGroup();
                            break;
                        }
                        case FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON:{
                            gotoAddFriend();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Creates the network banner wrapper and subscribes it to the IM client's network status
     * events; loginOutClean later sets that observer back to null.
     */
    private void _initOtherUI() {
        netConnectionFaildHintWrapper = new NetConnectionFaildHintWrapper(getActivity());
        Observer o = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (netConnectionFaildHintWrapper != null) {
                    netConnectionFaildHintWrapper.refreshUI();
                }
            }
        };
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getBaseEventListener()
                .setNetworkStatusObserver(o);
    }

    /**
     * Called only from the first-load branch of viewWillAppear, after the list observer has been
     * registered on the provider's data.
     */
    protected void _initExtraDatas() {
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().loadDatasOnce();
    }

    /**
     * 发起群聊
     */
    private void gotoGroup() {
        startActivity(IntentFactory.createNewGroupMemberActivityIntent(getActivity()
                , 0
                , null, true));
    }

    /**
     * 发起扫描
     */
    private void gotoScan() {
        // Scanning needs a login: with no token the user is sent to the login screen and no scan
        // starts.
        if (DataCenter.getToken().length() == 0) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        // The integrator is built on the host activity, so the scan result comes back to that
        // activity's onActivityResult rather than to this fragment.
        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
        // 设置自定义的activity
        intentIntegrator.setCaptureActivity(ZXingActivity.class);
        intentIntegrator.initiateScan();
    }

    /**
     * 添加朋友
     */
    private void gotoAddFriend() {
        startActivity(new Intent(getContext(), AddFriendFirstActivity.class));
    }

    @Override
    protected int getLayoutId() {
        // Layout id handed to the base fragment; every id looked up in initView and in the banner
        // wrapper is expected in the resulting view tree.
        return R.layout.fragment_alarms;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected DataFromServer queryData(String... args) {
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    // ---------------------------------------------------------------------------------------------

    @OnClick({R.id.addItem, R.id.assistant, R.id.emptyView})
    public void onViewClicked(View view) {
        // Every click target needs a login token; without one, each of the three leads to the
        // login screen.
        if (DataCenter.getToken().length() == 0) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            switch (view.getId()) {
                case R.id.addItem:
                    // Shows the add-button menu built in initView, anchored to addItem.
                    floatMenu_forAddButton.show();
                    break;
                case R.id.assistant:
                    startActivity(new Intent(getContext(), AddressListActivity.class));
                    break;
                case R.id.emptyView:
                    startActivity(new Intent(getContext(), LoginActivity.class));
            }

        }
    }

    /**
     * Rows come from the provider's alarm list returned by createListData, so provider changes
     * appear after notifyDataSetChanged. selectedListViewIndex only records the last tapped or
     * long-pressed position.
     */
    private class AlarmsListAdapter extends AListAdapter2<AlarmDto> {


        protected int selectedListViewIndex = -1;


        /**
         * Instantiates a new alarms list adapter.
         *
         * @param context the context
         */
        public AlarmsListAdapter(Activity context) {
            super(context, R.layout.main_alarms_list_item2);
        }

        @Override
        protected ArrayList<AlarmDto> createListData() {
            return ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled convertView still holds the previous row's state. That is why each view
            // below is set on every call, including resetting the badge, the guest tag and the
            // silent icon to GONE.
            boolean createConvertView = (convertView == null);
            final AlarmDto rowData = listData.get(position);
            if (createConvertView) {
                convertView = layoutInflater.inflate(itemResId, null);
            }

            TextView titleView = (TextView) convertView.findViewById(R.id.main_alarms_list_item_titleView);
            TextView msgView = (TextView) convertView.findViewById(R.id.main_alarms_list_item_msgView);
            TextView dateView = (TextView) convertView.findViewById(R.id.main_alarms_list_item_dateView);
            TextView flagNumView = (TextView) convertView.findViewById(R.id.main_alarms_list_item_flagNumView);
            NiceImageView iconView = (NiceImageView) convertView.findViewById(R.id.main_alarms_list_item_iconView);
            ImageView silentIconView = (ImageView) convertView.findViewById(R.id.main_alarms_list_item_silentIconView);
            ImageView alwayTopIconView = (ImageView) convertView.findViewById(R.id.main_alarms_list_item_alwayTopIconView);
            TextView titleLeftFlagView = (TextView) convertView.findViewById(R.id.main_alarms_list_item_titleLeftFlagView);


            // 标题
            titleView.setText(rowData.getTitle());
            // 消息预览
            msgView.setText(rowData.getAlarmContent());
            // 最后更新日期
            dateView.setText(rowData.getDateHuman());

            // 未读数
            if(rowData.getFlagNum() != null && rowData.getFlagNum().length() > 0 && (Integer.parseInt(rowData.getFlagNum()) > 0)) {
                // The badge shows only for a non-empty flagNum that parses above zero: "3" shows
                // 3, while "0", an empty string or null hide it with GONE.
                flagNumView.setVisibility(View.VISIBLE);
                flagNumView.setText(rowData.getFlagNum());
            }
            else {
                flagNumView.setVisibility(View.GONE);
            }


            // 置顶-图标
            alwayTopIconView.setVisibility(rowData.isAlwaysTop() ? View.VISIBLE : View.GONE);
            // 标题左侧的提示性标志（如用于显示“游客”标签用）
            titleLeftFlagView.setVisibility(View.GONE);

            // 免打扰-图标
            silentIconView.setVisibility(View.GONE);

            /** 可能需要从网络上动态获取头像的设置选项 */
            boolean needLoadNetImg = false;
            // imageName and tmpID decide the avatar download after the type branches: a load
            // happens only when needLoadNetImg is true and tmpID is still non-null.
            String imageName = null;
            // 会话id
            String tmpID = null;
            // Clearing any earlier Glide request on this possibly recycled image view stops an
            // older row's avatar from arriving after the view was rebound to this row.
            Glide.with(AlarmsFragment.this).clear(iconView);
            if (rowData.getAlarmType() == 2) {
                // Type 2 rows use a fixed icon and never start a download.
                iconView.setImageResource(R.drawable.main_alarms_sns_addfriendreject2r_message_icon);
                imageName = null;
            }
            // 单聊消息
            else if (rowData.getAlarmType() == 4) {
                // The default head image is set first so that it stays visible when no avatar gets
                // loaded.
                iconView.setImageResource(R.mipmap.default_headimage);
                tmpID = rowData.getDataId();
                if(tmpID != null) {
                    RosterElementEntity rosterEntity = null;
                    try {
                        // A failed roster lookup is logged and treated like a missing avatar,
                        // which falls back to the file name stored in the row.
                        rosterEntity = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(tmpID);
                        imageName = rosterEntity!=null?rosterEntity.getUserAvatarFileName():null;
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }

                    // 优先使用好友列表中的头像，取不到时才用rowData中保存的
                    if(imageName == null) {
                        imageName = rowData.getExtraString1();
                    }
                    // 没有头像可加载
                    if (CommonUtils.isStringEmpty(imageName, true)) {
                        // Nulling tmpID is how an empty name cancels the download, since
                        // needLoadNetImg is still set to true below.
                        tmpID = null;
                    }
                } else {
                    tmpID = null;
                }

                needLoadNetImg = true;
            }
            // 带“游客”标签的聊天消息
            else if (rowData.getAlarmType() == 8) {
                // Type 8 rows show the guest tag. Because titleLeftFlagView is reset to GONE for
                // every row above, only these rows keep it visible.
                titleLeftFlagView.setVisibility(View.VISIBLE);

                String leftFlag = getString(R.string.main_alarms_list_view_item_title_flag_guest);
                titleLeftFlagView.setText(leftFlag);
                titleLeftFlagView.setBackgroundResource(R.drawable.main_alarms_item_flag_guest_bg_ico);


                iconView.setImageResource(R.mipmap.default_headimage);

                tmpID = rowData.getDataId();
                if(tmpID != null) {
                    // The avatar name comes straight from extraString1 of the row, without the
                    // roster lookup that type 4 does.
                    needLoadNetImg = true;
                    imageName = rowData.getExtraString1();

                    final AlarmDto finalRowData = rowData;
                    Observer vrh = new Observer() {
                        @Override
                        public void update(Observable ob, Object data) {
                            String newHeaderImgFileName = (String)data; // 新的头像文件名称
                            if(newHeaderImgFileName != null) {
                                finalRowData.setExtraString1(newHeaderImgFileName);
                            }
                        }
                    };
                }
            }
            // 群聊
            else if (rowData.getAlarmType() == 9) {
                // Group avatars are loaded here from the group's download URL with a circle crop,
                // not through the shared download at the end, so needLoadNetImg stays false for
                // this type.
                String gid = rowData.getDataId();
                if(gid!=null) {
                    Glide.with(AlarmsFragment.this)
                            .load((GroupsActivity.getGroupAvatarDownloadURL(getActivity(), gid)))
                            .placeholder(R.drawable.groupchat_groups_icon_default)//加载中占位图
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(iconView);
                }
            }
            // 加好友请求
            else if (rowData.getAlarmType() == 1) {
                iconView.setImageResource(R.drawable.main_alarms_sns_addfriendrequest_message_icon);
            }
            // 通知
            else if (rowData.getAlarmType() == 7) {
                iconView.setImageResource(R.mipmap.avatar_notice);
            }
            // 其它
            else {
                // Any other type gets the generic system message icon.
                iconView.setImageResource(R.drawable.main_alarms_system_message_icon);
            }

            // 要显示的好友图像开始网络下载处理
            if(needLoadNetImg && tmpID != null) {
                ((RequestBuilder)Glide.with(AlarmsFragment.this)
                        .load(imageName)
                        .placeholder(R.mipmap.default_headimage))//加载中占位图
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(iconView);
            }

            return convertView;
        }

        /**
         * Set by the click and long-press listeners; it stays -1 until the first of them fires.
         */
        public int getSelectedListViewIndex() {
            return selectedListViewIndex;
        }

        public void setSelectedListViewIndex(int selectedListViewIndex) {
            this.selectedListViewIndex = selectedListViewIndex;
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }


        public void clearGroupAvatarCache(String gid) {
        }
    }

    /**
     * Undoes the registrations made during setup: the network observer, the list observer, the
     * avatar-cache receiver and the MainActivity touch hook. The host must still be MainActivity
     * for the last step.
     */
    public void loginOutClean(){
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getBaseEventListener().setNetworkStatusObserver(null);

        // 观察者清理
        ArrayListObservable<AlarmDto> alarmsData = ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().getAlarmsData();
        // The list observer is null when the list was never set up, so it is removed only when
        // both it and the data list exist.
        if(alarmsData != null && listDatasObserver !=null){
            alarmsData.removeObserver(listDatasObserver);
        }

        BroadcastToolKits.resetGroupAvatarCache_UNREGISTER(getActivity(), resetGroupAvatarCacheBR);
        ((MainActivity) getActivity()).unregisterMyOnTouchListener(myOnTouchListener);

    }

    private final static String TAG = "AlarmsFragment";

    /**
     * 用以接收通知"重置头像缓存"的广播接收者.
     */
    private BroadcastReceiver resetGroupAvatarCacheBR = null;
    protected void _initBroadCastReciever() {
    }



    /**
     * The row is taken from the provider list at the index recorded by the last long press. Delete
     * looks that row up again once the dialog is confirmed and removes it where it then is.
     */
    protected void fireContextMenuItemSelected_forListView(MenuItem item) {
        // The dto captured here is the object the pin and read actions below pass to the provider.
        final AlarmDto dto = ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList()
                .get(current_position_index);

        switch (item.getItemActionId()) {
            case CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW: {
                // 系统定义的类型不可删除
                if (dto != null && AlarmsProvider.isSystemDefineAlarm(dto.getAlarmType())) {
                    // Types that AlarmsProvider.isSystemDefineAlarm reports as system-defined only
                    // get a toast and are never removed.
                    WidgetUtils.showToast(getActivity(), getString(R.string.main_alarms_list_view_cant_delete_systemdefine), WidgetUtils.ToastType.INFO);
                } else {
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.general_are_u_sure)
                            .setMessage(R.string.main_alarms_list_view_delete_item_hint);
                    b.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            int index = ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList().indexOf(dto);
                            // A row that has already left the list gives -1, and confirming then
                            // does nothing.
                            if (index >= 0) {
                                ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().removeAlarm(getActivity(), index, true);
                            }
                        }
                    }).setNegativeButton(R.string.general_cancel, null).show();
                }
                break;
            }
            case CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW: {
                // Pinning and unpinning go through the provider with the captured dto; the
                // explicit refresh lets getView redraw the pin icon.
                ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().setAlwaysTop(getActivity(), true, dto);
                listAdapter.notifyDataSetChanged();
                break;
            }
            case CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW: {
                ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().setAlwaysTop(getActivity(), false, dto);
                listAdapter.notifyDataSetChanged();
                break;
            }
            case CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW: {
                // true marks the row read and false, in the next case, marks it unread; the
                // refresh then updates the unread badge.
                ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().setupReadOrUnread(getActivity(), dto, true);
                listAdapter.notifyDataSetChanged();
                break;
            }
            case CONTEXT_MENU_ID_SETUP$UN$READ_FOR_LIST_VIEW: {
                ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().setupReadOrUnread(getActivity(), dto, false);
                listAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Builds the long-press menu for one row by appending to the given list in place; a null list
     * gets nothing.
     */
    protected void addContextMenuItems_forListView(ArrayList<MenuItem> menuItemsList, AlarmDto d) {
        if (menuItemsList == null) {
            return;
        }

        // Only types 9, 4 and 8, the chat types, get the pin and read toggles. Each toggle offers
        // the opposite of the row's current state.
        if (d.getAlarmType() == 9 || d.getAlarmType() == 4
                || d.getAlarmType() == 8) {
            if(d.isAlwaysTop()) {
                menuItemsList.add(new MenuItem().setItem("取消置顶").setItemResId(R.drawable.main_alarms_menu_item_uptop_ico).setItemActionId(CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW));
            } else {
                menuItemsList.add(new MenuItem().setItem("置顶聊天").setItemResId(R.drawable.main_alarms_menu_item_top_ico).setItemActionId(CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW));
            }

            // The unread count is read with 0 as its default: a count of 2 offers mark read, while
            // a count of 0 offers mark unread.
            if(com.selsatec.epc.common.util.CommonUtils.getIntValue(d.getFlagNum(), 0) > 0) {
                menuItemsList.add(new MenuItem().setItem("设为已读").setItemResId(R.drawable.main_alarms_menu_item_read_ico).setItemActionId(CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW));
            } else {
                menuItemsList.add(new MenuItem().setItem("设为未读").setItemResId(R.drawable.main_alarms_menu_item_unread_ico).setItemActionId(CONTEXT_MENU_ID_SETUP$UN$READ_FOR_LIST_VIEW));
            }
        }

        // Delete is added for every type, system-defined ones included; the handler refuses those
        // with a toast.
        menuItemsList.add(new MenuItem().setItem(getString(R.string.general_delete))
                .setItemResId(R.drawable.main_alarms_menu_item_del_ico).setItemActionId(CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW));
    }


    /**
     * Looked up in initView; _initListView later sets its adapter and its click and long-click
     * listeners.
     */
    private ListView listView;
}
