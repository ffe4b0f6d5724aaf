/*
 * Shows a paged, filterable list of activities with three drop-down filter panels (type, status
 * and join scope), pull-to-refresh, load-more, a local search overlay, and actions to open, create
 * or delete an activity. Every reload goes through analogData, which sends the current page and
 * the three filter indexes. It then replaces or appends to mList and rebuilds the type filter from
 * the type list that comes back with each page. Filter taps, refreshes and deletes reset pageNo to
 * 1 before reloading, while load-more advances it. updateUI keeps the open panel, arrow icons and
 * selection flags in step with optType, optStatus, optChoose and selectOpt. onResume reloads page
 * one and refreshes the like, discuss and share flags in DataCenter that the detail link carries.
 */
package com.welmenix.sursoft.module.motion;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.common.MyFragment;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.ActivityOperationApi;
import com.welmenix.sursoft.http.request.DeleteActivity;
import com.welmenix.sursoft.http.request.GetMotionListApi;
import com.welmenix.sursoft.http.request.PersonVerifyApi;
import com.welmenix.sursoft.http.response.ActivityOperationModel;
import com.welmenix.sursoft.http.response.AlumniActivityBean;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.MotionListModel;
import com.welmenix.sursoft.http.response.PersonVerifyBean;
import com.welmenix.sursoft.module.browser.SBActActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.mine.authentication.AuthHomeActivity;
import com.welmenix.sursoft.module.motion.make.MakeActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One OnItemClickListener serves the main list and all three filter lists, so onItemClick tells
 * them apart by comparing the RecyclerView; HandlerAction supplies the postDelayed used by refresh
 * and load-more.
 */
public class MotionListFragment extends MyFragment
        implements OnRefreshLoadMoreListener,BaseAdapter.OnItemClickListener,
        HandlerAction {
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rv_status_list)
    WrapRecyclerView mRecyclerView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.typeTextView)
    TextView typeTextView;
    @BindView(R.id.statusTextView)
    TextView statusTextView;
    @BindView(R.id.typeImageView)
    ImageView typeImageView;
    @BindView(R.id.statusImageView)
    ImageView statusImageView;
    @BindView(R.id.chooseImageView)
    ImageView chooseImageView;
    @BindView(R.id.chooseTextView)
    TextView chooseTextView;
    @BindView(R.id.statusView)
    WrapRecyclerView statusView;
    @BindView(R.id.typeView)
    WrapRecyclerView typeView;
    @BindView(R.id.chooseView)
    WrapRecyclerView chooseView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Text typed here drives the search overlay through the watcher set up in initSearch.
     */
    @BindView(R.id.input)
    EditText input;
    private MotionListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter and handed to mSearchFragment, so it is mutated in place
     * (clear/addAll) rather than replaced.
     */
    private List<AlumniActivityBean> mList = new ArrayList<>();
    private MotionStatusAdapter statusAdapter;
    private MotionTypeAdapter typeAdapter;
    private MotionChooseAdapter chooseAdapter;
    /**
     * Filter rows; a row's position is also the value sent to the server for that filter.
     */
    private List<MotionItem> chooseList = new ArrayList<>();
    private List<MotionItem> statusList = new ArrayList<>();
    private List<MotionItem> typeList = new ArrayList<>();
    /**
     * Activity types returned by the last list response; typeList mirrors it index for index, and
     * it is also the list passed to MakeActivity.
     */
    ArrayList<MotionTypeItem> tempList = new ArrayList<>();
    /**
     * Index into typeList/tempList; 0 sends activity type 0 without reading tempList.
     */
    private int optType = 0;

    /**
     * Status filter position, sent unchanged as the activity status.
     */
    private int optStatus = 0;

    /**
     * Join-scope position, sent unchanged as the join value.
     */
    private int optChoose = 0;
    /**
     * Which filter panel is open: 0 none, 1 type, 2 status, 3 join scope.
     */
    private  int selectOpt = 0;

    private MotionSearchFragment mSearchFragment;
    public static MotionListFragment newInstance() {
        return new MotionListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_motion_list;
    }

    @Override
    protected void initView() {

        initVerify();
        // The right title view draws its icon from a glyph in the bundled icon font rather than
        // from an image.
        Typeface iconFont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");
        TextView rightView = mTitleBar.getRightView();
        rightView.setTypeface(iconFont);
        rightView.setText("\ue6a0");
        rightView.setTextSize(20);
        rightView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
        LinearLayoutManager groupManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(groupManager);
        mAdapter = new MotionListAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setData(mList);
        mRecyclerView.setAdapter(mAdapter);
        // Per-item callback from the adapter; a delete confirmation appears only when a token is
        // stored, otherwise the tap does nothing.
        mAdapter.setItemCilck(new MotionListAdapter.Cilck() {
            @Override
            public void onSetCilck(View view, int position) {

                if (DataCenter.getToken().length()!=0){
                    AlumniActivityBean bean= mList.get(position);
                    new MessageDialog.Builder(getContext())
                            .setMessage(String.format("是否删除'%s'活动",bean.getActivityName()))
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    deleteActivity(bean);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();

                }

            }
        });

        // Looked up in the activity's framework FragmentManager; it must be found here, because
        // initSearch and the list callbacks use it without a null check.
        mSearchFragment = (MotionSearchFragment) getActivity().getFragmentManager().findFragmentById(R.id.search_fragment);
        // Join-scope rows 0..2 map directly to the join value sent by analogData, with the first
        // row starting selected to match optChoose = 0.
        chooseList.add( new MotionItem(getString(R.string.general_all),true,0)) ;
        chooseList.add( new MotionItem(getString(R.string.my_join),false,1)) ;
        chooseList.add( new MotionItem(getString(R.string.my_send),false,2)) ;

        LinearLayoutManager chooseManager = new LinearLayoutManager(getActivity());
        chooseView.setLayoutManager(chooseManager);
       chooseAdapter = new  MotionChooseAdapter(getActivity());
        chooseAdapter.setOnItemClickListener(this);
        chooseAdapter.setData( chooseList);
        chooseView.setAdapter( chooseAdapter);

        // Status rows start unselected; updateStatusList marks the row at optStatus the first time
        // updateUI runs.
        statusList.add( new MotionItem(getString(R.string.general_all),false,0)) ;
        statusList.add( new MotionItem(getString(R.string.activity_enroll),false,1)) ;
        statusList.add( new MotionItem(getString(R.string.end),false,2)) ;

        LinearLayoutManager statusManager = new LinearLayoutManager(getActivity());
        statusView.setLayoutManager(statusManager);
        statusAdapter = new  MotionStatusAdapter(getActivity());
        statusAdapter.setOnItemClickListener(this);
        statusAdapter.setData( statusList);
        statusView.setAdapter( statusAdapter);

        LinearLayoutManager tManager = new LinearLayoutManager(getActivity());
        typeView.setLayoutManager(tManager);
        typeAdapter = new MotionTypeAdapter(getActivity());
        typeAdapter.setOnItemClickListener(this);
        // typeList stays empty until the first list response fills it, so the type panel shows no
        // rows before that.
        typeAdapter.setData( typeList);
        typeView.setAdapter( typeAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        initSearch();
    }

    /**
     * Shows the loading dialog, posts the delete by pid and, on success, reloads from page one so
     * the removed row disappears.
     */
    private void deleteActivity(AlumniActivityBean bean) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        showDialog();
        EasyHttp.post(this)
                .api(new DeleteActivity().setPid(bean.getPid()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        super.onSucceed(data);
                        // Reset to the first page so analogData replaces mList instead of
                        // appending to it.
                        pageNo = 1;
                        analogData();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });
    }

    /**
     * Creating an activity needs a token, a non-empty type list from a previous list response, and
     * ifAddActivity of at least 1; without a token the login screen opens instead.
     */
    @Override
    public void onRightClick(View v) {
        if (DataCenter.getToken().length()!=0){

            // tempList is only filled by analogData, so this blocks creation until a list response
            // has carried activity types.
            if (tempList.size() == 0){
                toast("活动类型为空，不可创建活动");
                return;
            }
            if (DataCenter.ifAddActivity >= 1){
                Intent intent = new Intent(getActivity(), MakeActivity.class);
                intent.putExtra("typeList",tempList);
                startActivity(intent);
            }else {
                toast("您没有创建活动权限，请联系管理员");
            }


        }else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }



    /**
     * Fetches verification state once; after a success or a failure the read flag stays set, so
     * later calls return at once.
     */
    private void initVerify(){
        if (DataCenter.isReadVerifyStatus()){
            return;
        }
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this)
                .api(new PersonVerifyApi())
                .request(new HttpCallback<HttpData<PersonVerifyBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<PersonVerifyBean> data) {

                        DataCenter.setReadVerifyStatus(true);
                        // State 1 is stored as 1; any other state is stored as 0.
                        if (data.getData().getState() == 1){
                            DataCenter.setVerifyStatus(1);
                        }else {
                            DataCenter.setVerifyStatus(0);
                        }


                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request still marks the status as read and stores 2, a value
                        // distinct from both success outcomes.
                        DataCenter.setReadVerifyStatus(true);
                        DataCenter.setVerifyStatus(2);
                    }
                });
    }

    private void checkVerifyStatus(){
        if (!DataCenter.isReadVerifyStatus()){
            toast("请稍后再试");
            return;
        }


       if (DataCenter.getVerifyStatus() == 1){
           Intent intent = new Intent(getActivity(), MakeActivity.class);
           intent.putExtra("typeList",tempList);
           startActivity(intent);
       }else if (DataCenter.getVerifyStatus() == 0){
           //待审核
           toast("请耐心等待，身份信息审核中");
       }else {
           //未认证或者认证被拒
           new BaseDialog.Builder<>(getActivity())
                   .setContentView(R.layout.noauth_view)
                   .setAnimStyle(BaseDialog.ANIM_SCALE)
                   .setOnClickListener(R.id.btn_dialog_custom_cancel, (BaseDialog.OnClickListener<Button>) (dialog1, button)
                           -> dialog1.dismiss())
                   .setOnClickListener(R.id.btn_dialog_custom_ok, (BaseDialog.OnClickListener<Button>) (dialog1, button) -> {
                       startActivity(new Intent(getActivity(), AuthHomeActivity.class));
                   })
                   .setOnKeyListener((dialog1, event) -> false)
                   .show();
       }

    }

    @Override
    protected void initData() {

    }

    /**
     * Each time the page returns to the foreground it reloads page one and refreshes the operation
     * flags, so changes made in the create or detail screens show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this)
                // 初始化状态栏标题
                .titleBar(R.id.commonTitleBar)
                // 设置状态栏字体为深色
                .statusBarDarkFont(true)
                .init();
        pageNo =1;
        analogData();
        checkActivityOperation();

    }

    private int pageNo = 1;
    private int pageSize = 10;
    private int totalPage = 1;
    /**
     * Requests one page with the current filters and merges it into mList; pageNo decides whether
     * the page replaces or extends the list.
     */
    private void analogData() {

        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);

        // The type filter sends the dictSort of the selected type, e.g. optType 2 sends
        // tempList.get(2).getDictSort(); position 0 sends 0.
        int activityType = optType==0?0:tempList.get(optType).getDictSort();
        // Captures the page this call asked for, because pageNo can change before the callback
        // runs.
        final int requestPage = pageNo;

        EasyHttp.post(this)
                .api(new GetMotionListApi()
                        .setPageNum(pageNo)
                        .setPageSize(pageSize)
                        .setJoin(optChoose)
                        .setActivityType(activityType)
                        .setActivityStatus(optStatus)
                        .setState(1)
                )
                .request(new HttpCallback<HttpData<MotionListModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<MotionListModel> data) {
                        // Drops a reply for a page beyond the current one, e.g. page 3 still in
                        // flight when a refresh has reset pageNo to 1.
                        if (requestPage > pageNo) {
                            return;
                        }
                        List<AlumniActivityBean> rows = data.getData().getTableDataInfo().getRows();
                        // totalPage bounds later load-more calls in onLoadMore.
                        totalPage = data.getData().getTableDataInfo().getTotalPage();
                        // The type list is replaced only when the response carries one, so a
                        // response without it keeps the previous types.
                        if (data.getData().getActivityTypeList() != null){
                            tempList = data.getData().getActivityTypeList();
                        }
                        // Page one replaces the whole list and decides whether the empty view
                        // shows; later pages only append and always hide the empty view.
                        if (requestPage == 1){
                            mList.clear();
                            mList.addAll(rows);
                            mAdapter.notifyDataSetChanged();
                            if (mList.size() ==0 ) {
                                emptyView.setVisibility(View.VISIBLE);
                            }else {
                                emptyView.setVisibility(View.INVISIBLE);
                            }

                        }
                        else {
                            mList.addAll(rows);
                            mAdapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.INVISIBLE);
                        }
                        // The type filter is rebuilt from tempList on every success with every row
                        // unselected; updateTypeList restores the mark at optType the next time
                        // updateUI runs.
                        typeList.clear();
                        for (int i = 0; i < tempList.size(); i++) {
                            MotionTypeItem item = tempList.get(i);
                            MotionItem mItem = new MotionItem(item.getDictLabel(),false,item.getDictSort());
                            typeList.add(mItem);
                        }

                        // The search overlay receives the same list instance, so it sees both
                        // replaced and appended rows.
                        mSearchFragment.bindDatas(mList);
                        typeAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the application is switched back with changeUserServer, which
                        // the other requests do not do.
                        MyApplication application = ActivityStackManager.getInstance().getApplication();
                        application.changeUserServer(application);
                        // Rolls back an advanced page so the next load-more asks for it again,
                        // e.g. a failed page 3 leaves pageNo at 2; a stale failure or page one
                        // changes nothing.
                        if (requestPage == pageNo && pageNo > 1) {
                            pageNo--;
                        }
                    }
                });

    }
    /**
     * After a 1 s delay pageNo is advanced and a request is sent only while it stays within
     * totalPage, e.g. totalPage 3 and pageNo 3 become 4 with no request.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> {

            pageNo++;
            if (pageNo <= totalPage){
               analogData();
            }


            // The footer is finished right away and does not wait for the response.
            mRefreshLayout.finishLoadMore();
        }, 1000);


    }

    /**
     * After a 1 s delay, page one is reloaded and the header is finished without waiting for the
     * response.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> {

            pageNo=1;
            analogData();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    /**
     * Any item tap first closes the open filter panel, then acts on whichever of the four lists
     * was tapped.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        updateUI(0);
        if (recyclerView == mRecyclerView){

            AlumniActivityBean model = mList.get(position);

            if (DataCenter.getToken().length() != 0){
                // The detail link carries the token, app access token, pid, school id and the
                // three operation flags as 0/1, using the values stored by checkActivityOperation.
                String finalUrl = String.format("https://h5.portal.example/8082/sursofth5/#/pages/activity/activity?token=%s&appAccessToken=%s&pid=%s&schoolId=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d",
                        DataCenter.getToken(),DataCenter.getAppAccessToken(),model.getPid(),DataCenter.getSchoolId(),"sx",DataCenter.ifActivityLike,DataCenter.ifActivityDiscuss,DataCenter.ifActivityShare);
                // A second link for the same activity with an empty token, passed to SBActActivity
                // along with the name and cover picture.
                String iconUrl = String.format("https://h5.portal.example/8082/sursofth5/#/pages/activity/activity?token=%s&appAccessToken=%s&pid=%s&schoolId=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d",
                        "",DataCenter.getAppAccessToken(),model.getPid(),DataCenter.getSchoolId(),"sx",DataCenter.ifActivityLike,DataCenter.ifActivityDiscuss,DataCenter.ifActivityShare,DataCenter.ifActivityLike,DataCenter.ifActivityDiscuss,DataCenter.ifActivityShare);
                SBActActivity.start(getActivity(), finalUrl, iconUrl, model.activityName, model.activityCoverPicture);

            }else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }

        }else if (recyclerView == chooseView){

            // The tapped row's position becomes the join filter; row 0 restores the generic
            // caption instead of showing "all".
            optChoose = position;
            if (position == 0){
                chooseTextView.setText(getString(R.string.filting));
            }else {
                chooseTextView.setText(chooseList.get(position).getContent());
            }
            pageNo = 1;
            analogData();
        }
        else if (recyclerView == statusView){

            // Row 0 restores the default status caption; other rows show their own text.
            if (position == 0){
                statusTextView.setText(getString(R.string.status));
            }else {
                statusTextView.setText(statusList.get(position).getContent());
            }
            optStatus = position;
            pageNo = 1;
            analogData();
        }
        else if (recyclerView == typeView){

            // Positions match tempList order because typeList was built from it, which is what
            // analogData relies on when it reads dictSort.
            if (position == 0){
                typeTextView.setText(getString(R.string.classification));
            }else {
                typeTextView.setText(typeList.get(position).getContent());
            }
            optType = position;
            pageNo = 1;
            analogData();
        }


    }

    /**
     * Each header toggles its panel: tapping the header of the open panel closes it, and tapping
     * another header switches to that panel.
     */
    @OnClick({R.id.optOne, R.id.optTwo,R.id.optThree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.optOne:

                if (selectOpt == 1){

                    updateUI(0);
                }else {

                    updateUI(1);
                }
                break;
            case R.id.optTwo:
                if (selectOpt == 2){
                    updateUI(0);
                }else {
                    updateUI(2);
                }


                break;
            case R.id.optThree:
                if (selectOpt == 3){
                    updateUI(0);
                }else {
                    updateUI(3);
                }
                break;
        }
    }

    /**
     * Marks only the row at optType as selected and redraws the type panel.
     */
    private void updateTypeList(){
        for (int i = 0; i < typeList.size(); i++) {
            if (i == optType){
                typeList.get(i).setSelected(true);
            }else {
                typeList.get(i).setSelected(false);
            }
        }
        typeAdapter.notifyDataSetChanged();
    }

    private void updateStatusList(){
        for (int i = 0; i < statusList.size(); i++) {
            if (i == optStatus){
                statusList.get(i).setSelected(true);
            }else {
                statusList.get(i).setSelected(false);
            }
        }
        statusAdapter.notifyDataSetChanged();
    }
    private void updateChooseList(){
        for (int i = 0; i < chooseList.size(); i++) {
            if (i == optChoose){
                chooseList.get(i).setSelected(true);
            }else {
                chooseList.get(i).setSelected(false);
            }
        }
        chooseAdapter.notifyDataSetChanged();
    }
    /**
     * Selection 1, 2 or 3 highlights that header, flips its arrow up and shows only its panel; 0
     * hides all panels and points every arrow down but leaves the header colours unchanged.
     */
    private void updateUI(int selection){
        if (selection == 0){
            selectOpt =0;
            typeView.setVisibility(View.INVISIBLE);
            statusView.setVisibility(View.INVISIBLE);
            chooseView.setVisibility(View.INVISIBLE);
            typeImageView.setImageResource(R.mipmap.icon_arrow_down);
            statusImageView.setImageResource(R.mipmap.icon_arrow_down);
            chooseImageView.setImageResource(R.mipmap.icon_arrow_down);
        }else if(selection == 1){
            selectOpt =1;
            typeTextView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
            statusTextView.setTextColor(Color.parseColor("#333333"));
            chooseTextView.setTextColor(Color.parseColor("#333333"));
            typeImageView.setImageResource(R.mipmap.icon_arrow_up);
            statusImageView.setImageResource(R.mipmap.icon_arrow_down);
            chooseImageView.setImageResource(R.mipmap.icon_arrow_down);
            typeView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.INVISIBLE);
            chooseView.setVisibility(View.INVISIBLE);
        }else if(selection == 2){
            selectOpt =2;
            typeTextView.setTextColor(Color.parseColor("#333333"));
            statusTextView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
            chooseTextView.setTextColor(Color.parseColor("#333333"));
            typeImageView.setImageResource(R.mipmap.icon_arrow_down);
            statusImageView.setImageResource(R.mipmap.icon_arrow_up);
            chooseImageView.setImageResource(R.mipmap.icon_arrow_down);
            typeView.setVisibility(View.INVISIBLE);
            statusView.setVisibility(View.VISIBLE);
            chooseView.setVisibility(View.INVISIBLE);
        }

        else if (selection == 3){
            selectOpt = 3;
            typeTextView.setTextColor(Color.parseColor("#333333"));
            statusTextView.setTextColor(Color.parseColor("#333333"));
            chooseTextView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
            typeImageView.setImageResource(R.mipmap.icon_arrow_down);
            statusImageView.setImageResource(R.mipmap.icon_arrow_down);
            chooseImageView.setImageResource(R.mipmap.icon_arrow_up);
            typeView.setVisibility(View.INVISIBLE);
            statusView.setVisibility(View.INVISIBLE);
            chooseView.setVisibility(View.VISIBLE);
        }
        // Selection marks are refreshed on every call, so all three panels match the current
        // filter indexes whenever a panel opens or closes.
        updateTypeList();
        updateStatusList();
        updateChooseList();
    }

    /**
     * Closes the filter panels, hides the keyboard through MainActivity (the cast assumes that
     * host), clears the search text and hides the overlay.
     */
    @Override
    public void onPause() {
        super.onPause();
        updateUI(0);
        ((MainActivity) getActivity()).hideSoftKeyboard();
        // Clearing the text also fires the watcher from initSearch, which sends an empty query to
        // the overlay.
        input.setText("");
        if (!mSearchFragment.isHidden()) {
            getActivity().getFragmentManager().beginTransaction().hide(mSearchFragment).commit();
        }
    }

    /**
     * The overlay starts hidden; the watcher then shows it while the trimmed text is non-empty and
     * hides it otherwise.
     */
    private void initSearch(){
        // 隐藏Fragment
        getActivity().getFragmentManager().beginTransaction().hide(mSearchFragment).commit();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty for visibility, yet the untrimmed text is
                // still passed to bindQueryText.
                if (s.toString().trim().length() > 0) {
                    if (mSearchFragment.isHidden()) {
                        getActivity().getFragmentManager().beginTransaction().show(mSearchFragment).commit();
                    }
                } else {
                    if (!mSearchFragment.isHidden()) {
                        getActivity().getFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                    }
                }
                // 设置过滤条件
                mSearchFragment.bindQueryText(s.toString());
            }
        });
    }

    /**
     * Loads the school's activity permissions and stores each one in DataCenter as 1 or 0 for the
     * detail links built in onItemClick.
     */
    private void checkActivityOperation(){
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this)
                .api(new ActivityOperationApi()
                        .setDeptId(DataCenter.getSchoolId())
                )
                .request(new HttpCallback<HttpData<ActivityOperationModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<ActivityOperationModel> data) {
                        hideDialog();
                        System.out.println(data.getMessage());
                        // Each boolean is turned into 1 or 0 because the link embeds these flags
                        // with %d.
                        DataCenter.ifActivityDiscuss = data.getData().isIfDiscuss()? 1:0;
                        DataCenter.ifActivityLike = data.getData().isIfLike()? 1:0;
                        DataCenter.ifActivityShare = data.getData().isIfShare()? 1:0;
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

}
