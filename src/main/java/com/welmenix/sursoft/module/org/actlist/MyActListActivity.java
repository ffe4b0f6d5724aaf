/*
 * Lists an organisation's activities in pages and opens an activity page or the create screen on
 * demand. Every return to the foreground, and every pull-to-refresh, restarts from page 1 and
 * bumps mLoadGeneration. When analogData's callback runs, it checks that counter first and drops
 * replies from an older generation. Otherwise it fills mList, which the adapter shows, stores the
 * activity types in tempList for the create screen, and passes the list to a search fragment. A
 * text watcher on input shows or hides that fragment. On start, a one-time identity-verification
 * lookup is recorded in DataCenter.
 */
package com.welmenix.sursoft.module.org.actlist;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetMotionListApi;
import com.welmenix.sursoft.http.request.PersonVerifyApi;
import com.welmenix.sursoft.http.response.AlumniActivityBean;
import com.welmenix.sursoft.http.response.MotionListModel;
import com.welmenix.sursoft.http.response.PersonVerifyBean;
import com.welmenix.sursoft.module.browser.SBActActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.mine.authentication.AuthHomeActivity;
import com.welmenix.sursoft.module.motion.MotionItem;
import com.welmenix.sursoft.module.motion.MotionListAdapter;
import com.welmenix.sursoft.module.motion.MotionListFragment;
import com.welmenix.sursoft.module.motion.MotionSearchFragment;
import com.welmenix.sursoft.module.motion.MotionTypeItem;
import com.welmenix.sursoft.module.motion.make.MakeActivity;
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
 * Acts as its own refresh/load-more listener and item-click listener, and uses HandlerAction's
 * postDelayed for the delayed loads.
 */
public class MyActListActivity  extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, HandlerAction {

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_status_list)
    WrapRecyclerView mRecyclerView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.typeView)
    WrapRecyclerView typeView;
    @BindView(R.id.statusView)
    WrapRecyclerView statusView;
    @BindView(R.id.chooseView)
    WrapRecyclerView chooseView;

    @BindView(R.id.typeImageView)
    ImageView typeImageView;
    @BindView(R.id.statusImageView)
    ImageView statusImageView;
    @BindView(R.id.chooseImageView)
    ImageView chooseImageView;
    @BindView(R.id.typeTextView)
    TextView typeTextView;
    @BindView(R.id.statusTextView)
    TextView statusTextView;
    @BindView(R.id.chooseTextView)
    TextView chooseTextView;
    //标题栏
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;

    /**
     * Looked up in initView and dereferenced without checks in onSucceed, onPause and the text
     * watcher, so initView must run before any of them.
     */
    private MotionSearchFragment mSearchFragment;
    private MotionListAdapter mAdapter;
    /**
     * Given to the adapter with setData; the callback changes this same list and then calls
     * notifyDataSetChanged, so positions in onItemClick index it directly.
     */
    private List<AlumniActivityBean> mList =  new ArrayList<>();
    private List<MotionItem> typeList = new ArrayList<>();
    /**
     * Replaced only by a non-null type list from a successful load; it starts empty, so
     * onRightClick refuses to open the create screen until types arrive.
     */
    ArrayList<MotionTypeItem> tempList = new ArrayList<>();
    private String orgId;


    /**
     * One-based page index; pageSize is sent with each request and totalPage comes from the last
     * successful reply.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int totalPage = 1;
    /**
     * Bumped whenever loading restarts from page 1. Responses to requests sent before that are ignored.
     */
    private int mLoadGeneration;

    public static MotionListFragment newInstance() {
        return new MotionListFragment();
    }


    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this)
                .titleBar(R.id.commonTitleBar)
                .statusBarDarkFont(true)
                .init();
        // Reloads from the first page every time the activity returns to the foreground.
        pageNo = 1;
        // Invalidates any request still in flight, so its reply cannot append to or clear the
        // fresh list.
        mLoadGeneration++;
        analogData();
    }

    /**
     * Shows the loading dialog, calls changeRootServer on the application, then posts a page
     * request filtered by orgId.
     */
    private void analogData() {
        showDialog();
        MyApplication appContext = ActivityStackManager.getInstance().getApplication();

        appContext.changeRootServer(appContext);

        // Captured so the callbacks compare against the values at send time, not the fields, which
        // may change before the reply.
        final int requestPage = pageNo;
        final int generation = mLoadGeneration;
        EasyHttp.post(this)
                .api(new GetMotionListApi()
                        .setPageNum(pageNo)
                        .setOrganizeDeptPid(orgId)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<MotionListModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<MotionListModel> data) {
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        // Assumes getData() and getTableDataInfo() are non-null on success;
                        // getRows() must be non-null too, since addAll would throw.
                        List<AlumniActivityBean> temp =  data.getData().getTableDataInfo().getRows();
                        totalPage = data.getData().getTableDataInfo().getTotalPage();
                        // A null type list keeps the previous tempList, so types survive a reply
                        // that omits them.
                        if(data.getData().getActivityTypeList() != null){
                            tempList = data.getData().getActivityTypeList();
                        }

                        // Branches on the current pageNo; page 1 replaces the list and sets the
                        // empty view, and later pages append and hide it.
                        if (pageNo == 1) {
                            mList.clear();
                            mList.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                            if(mList.size() == 0){
                                // INVISIBLE, not GONE, so the empty view keeps its layout space
                                // when hidden.
                                emptyView.setVisibility(View.VISIBLE);
                            }else{
                                emptyView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            mList.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.INVISIBLE);
                        }

                        // Rebuilt on every successful reply as unselected items, from tempList's
                        // label and sort fields.
                        typeList.clear();
                        for(int i=0;i<tempList.size();i++){
                            MotionTypeItem motionTypeItem = tempList.get(i);
                            MotionItem item = new MotionItem(motionTypeItem.getDictLabel(),false, motionTypeItem.getDictSort());
                            typeList.add(item);
                        }
                        mSearchFragment.bindDatas(mList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Rolls back a failed load-more so the next one asks for the same page;
                        // for example, if page 3 fails, pageNo goes back to 2, and the next
                        // onLoadMore raises it to 3 again. Page-1 failures and stale replies leave
                        // pageNo alone.
                        if (generation == mLoadGeneration && requestPage > 1) {
                            pageNo = requestPage - 1;
                        }
                        // Only the failure path calls changeUserServer; the success path does not.
                        MyApplication appContext = ActivityStackManager.getInstance().getApplication();
                        appContext.changeUserServer(appContext);
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Handles clicks only from the main list; other lists sharing this listener are ignored.
        if (recyclerView == mRecyclerView) {
            AlumniActivityBean bean = mList.get(position);

            // getToken() must not return null, since length() is called on it; an empty token
            // means logged out and leads to the login screen.
            if(DataCenter.getToken().length() != 0){
                String mUrl;
                String guestUrl;
                mUrl = String.format("https://campus.example/8082/h5/#/pages/activity/activity?token=%s&appAccessToken=%s&pid=%s&schoolId=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d",
                        DataCenter.getToken(),
                        DataCenter.getAppAccessToken(),
                        bean.getPid(),
                        DataCenter.getSchoolId(),
                        "sx",
                        DataCenter.ifActivityLike,
                        DataCenter.ifActivityDiscuss,
                        DataCenter.ifActivityShare);

                // Same address with an empty token, given as the guest variant next to the
                // logged-in one.
                guestUrl = String.format("https://campus.example/8082/h5/#/pages/activity/activity?token=%s&appAccessToken=%s&pid=%s&schoolId=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d",
                        "",
                        DataCenter.getAppAccessToken(),
                        bean.getPid(),
                        DataCenter.getSchoolId(),
                        "sx",
                        DataCenter.ifActivityLike,
                        DataCenter.ifActivityDiscuss,
                        DataCenter.ifActivityShare);
                // Passes both addresses with the activity's name and cover picture to
                // SBActActivity.
                SBActActivity.start(getActivity(),mUrl,guestUrl, bean.activityName, bean.activityCoverPicture);
            }else{
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }

    @Override
    protected void initView() {
        // Starts the verification lookup before building views; it runs asynchronously and only
        // writes DataCenter.
        initVerify();
        //设置标题栏右侧图标
        Typeface iconFont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");
        // Turns the title bar's right text into an icon by loading the bundled icon font and
        // setting a single glyph as its text.
        TextView rightIcon = mTitleBar.getRightView();
        rightIcon.setTypeface(iconFont);
        String iconCode = "\ue6a0";//&#xe6a0;
        rightIcon.setText(iconCode);
        rightIcon.setTextSize(20);
        rightIcon.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));


        // The adapter must be attached before the first load, because onSucceed calls
        // notifyDataSetChanged on it.
        mAdapter = new MotionListAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setData(mList);
        mRecyclerView.setAdapter(mAdapter);

        // Uses the framework FragmentManager, not the support one; the cast fails if the fragment
        // under search_fragment is another type.
        mSearchFragment = (MotionSearchFragment) getActivity()
                .getFragmentManager().findFragmentById(R.id.search_fragment);


        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Hides the search fragment at once, then listens to input.
        initSearch();
    }

    @Override
    public void onRightClick(View v) {
        // Needs a login, a non-empty type list and ifAddActivity of at least 1, checked in that
        // order, each failing case shows a toast or opens login.
        if(DataCenter.getToken().length() != 0){
            if(tempList.size() == 0 ){
                toast("活动类型为空，不可创建活动");
                return;
            }
            if(DataCenter.ifAddActivity>=1){
                Intent intent = new Intent(getActivity(), MakeActivity.class);
                // tempList is an ArrayList, so it goes into the intent as a Serializable extra
                // under "typeList".
                intent.putExtra("typeList",tempList);
                startActivity(intent);
            }else{
                toast("您没有创建活动权限，请联系管理员");
            }

        }else{
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    protected void initData() {
        // Null if the extra is absent; the value is sent as the organizeDeptPid filter on each
        // page request.
        orgId = (String)getIntent().getSerializableExtra("__orgId__");

    }

    private void initVerify(){
        // Runs the lookup only while the read flag is unset, so it happens at most once until
        // something clears the flag.
        if(!DataCenter.isReadVerifyStatus()){
            MyApplication appContext = ActivityStackManager.getInstance().getApplication();
            appContext.changeRootServer(appContext);
            EasyHttp.post(this)
                    .api(new PersonVerifyApi())
                    .request(new HttpCallback<HttpData<PersonVerifyBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<PersonVerifyBean> data) {
                            // State 1 becomes verify status 1, and any other state becomes 0.
                            DataCenter.setReadVerifyStatus(true);
                            if(data.getData().getState() == 1){
                                DataCenter.setVerifyStatus(1);
                            }else{
                                DataCenter.setVerifyStatus(0);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Failure still sets the read flag and records status 2, so the lookup
                            // is not retried while that flag stays set.
                            DataCenter.setReadVerifyStatus(true);
                            DataCenter.setVerifyStatus(2);
                        }
                    });
        }
    }

    /**
     * 检测认证状态
     */
    private void checkVerifyStatus(){
        if(DataCenter.isReadVerifyStatus()){
            if(DataCenter.getVerifyStatus()==1){
                Intent intent = new Intent(getActivity(), MakeActivity.class);
                intent.putExtra("typeList",tempList);
                startActivity(intent);
            }else if(DataCenter.getVerifyStatus()==0){
                toast("请耐心等待，身份信息审核中");
            }else{
                new BaseDialog.Builder<>(getActivity())
                        .setContentView(R.layout.noauth_view)
                        .setAnimStyle(BaseDialog.ANIM_SCALE)
                        .setOnClickListener(R.id.btn_dialog_custom_cancel, (dialog, button) -> {
                            dialog.dismiss();
                        })
                        .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                            startActivity(new Intent(getActivity(), AuthHomeActivity.class));
                        })
                        .setOnKeyListener((dialog, event) -> {
                            return false;
                        })
                        .show();
            }
        }else{
            toast("请稍后再试");
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Waits one second, then raises pageNo and requests only while within totalPage; for
        // example, with totalPage 3 and pageNo 3, pageNo becomes 4 and nothing is sent.
        postDelayed(() -> {
            pageNo++;
            if(pageNo<=totalPage){
                analogData();
            }
            // Ends the load-more animation right away, before any reply arrives.
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts from page 1 after one second and bumps the generation, so replies to earlier
        // requests are dropped.
        postDelayed(() -> {
            pageNo = 1;
            mLoadGeneration++;
            analogData();
            // Ends the refresh animation as soon as the request is sent, not when it completes.
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_act_list;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving with a query active clears input, which also fires the watcher with empty text,
        // and hides the fragment.
        if (!mSearchFragment.isHidden()) {
            input.setText("");
            getActivity().getFragmentManager().beginTransaction().hide(mSearchFragment).commit();
        }
    }

    private void initSearch() {
        // Hidden at start so the fragment appears only once text is typed.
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
                // Uses trimmed length, so whitespace-only input such as "  " hides the fragment.
                if (s.toString().trim().length() > 0) {
                    if (mSearchFragment.isHidden()) {
                        getActivity().getFragmentManager().beginTransaction().show(mSearchFragment).commit();
                    }
                } else {
                    if (!mSearchFragment.isHidden()) {
                        getActivity().getFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                    }
                }
                // Called on every change with the untrimmed text, including empty and
                // whitespace-only text.
                mSearchFragment.bindQueryText(s.toString());

            }
        });
    }
}
