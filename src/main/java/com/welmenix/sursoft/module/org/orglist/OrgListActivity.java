/*
 * Shows a paged, filterable list of organizations with a type dropdown, a status dropdown, a third
 * choice dropdown, and a search overlay fragment fed by a text field. analogData is the single
 * loader. Refresh, load-more, resume and type or status picks all set pageNo and call it. Its
 * callback replaces or appends rows in mList, rebuilds the type menu from the server's type list
 * and hands the rows to the search fragment. requestSeq and firstPageSeq make older replies be
 * ignored once a newer first-page load starts. initData fetches the user's verification state
 * once, and the title bar's right button reads it to decide whether organization creation may
 * open.
 */
package com.welmenix.sursoft.module.org.orglist;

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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetOrganizationListApi;
import com.welmenix.sursoft.http.request.PersonVerifyApi;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.http.response.OrganizationModel;
import com.welmenix.sursoft.http.response.OrganizationType;
import com.welmenix.sursoft.http.response.PersonVerifyBean;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.mine.authentication.AuthHomeActivity;
import com.welmenix.sursoft.module.motion.MotionChooseAdapter;
import com.welmenix.sursoft.module.motion.MotionItem;
import com.welmenix.sursoft.module.motion.MotionStatusAdapter;
import com.welmenix.sursoft.module.motion.MotionTypeAdapter;
import com.welmenix.sursoft.module.org.detail.OrgDetailActivity;
import com.welmenix.sursoft.module.org.make.MakeOrgActivity;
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
 * Registered as the item-click listener of all four recycler views, so onItemClick tells them
 * apart by comparing the recycler view it receives.
 */
public class OrgListActivity
        extends MyActivity
        implements OnRefreshLoadMoreListener,
                   BaseAdapter.OnItemClickListener,
                   HandlerAction {

    @BindView(R.id.commonTitleBar)
    TitleBar           mTitleBar;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_status_list)
    WrapRecyclerView   mRecyclerView;
    @BindView(R.id.chooseView)
    WrapRecyclerView   chooseView;
    @BindView(R.id.statusView)
    WrapRecyclerView   statusView;
    @BindView(R.id.typeView)
    WrapRecyclerView   typeView;
    @BindView(R.id.typeTextView)
    TextView           typeTextView;
    @BindView(R.id.statusTextView)
    TextView           statusTextView;
    @BindView(R.id.chooseTextView)
    TextView           chooseTextView;
    @BindView(R.id.typeImageView)
    ImageView          typeImageView;
    @BindView(R.id.statusImageView)
    ImageView          statusImageView;
    @BindView(R.id.chooseImageView)
    ImageView          chooseImageView;
    @BindView(R.id.emptyView)
    LinearLayout       emptyView;
    @BindView(R.id.input)
    EditText           input;


    /**
     * Overlay fragment found by id in initView. Its hidden state decides whether onResume reloads
     * and whether the back button closes it or the screen.
     */
    private OrgSearchFragment                   mSearchFragment;
    private OrgListAdapter                      mAdapter;
    /**
     * Rows shown by mAdapter. The adapter is given this same list, so the clear/addAll calls
     * followed by notifyDataSetChanged are how the list on screen changes.
     */
    private List<OrganizationBean>              mList       = new ArrayList<>();
    private List<MotionItem>                    chooseList  = new ArrayList<>();
    private MotionChooseAdapter chooseAdapter;
    private List<MotionItem>                    statusList  = new ArrayList<>();
    private MotionStatusAdapter statusAdapter;
    /**
     * Menu entries built from typeList on each successful load, index for index, so a position in
     * typeView is also an index into typeList.
     */
    private List<MotionItem>                    motionTypeList  = new ArrayList<>();
    private MotionTypeAdapter                   typeAdapter;
    /**
     * Selected position in typeList; 0 sends type 0 to the server instead of reading typeList.
     */
    private int                                 optType     = 0;
    /**
     * Position last picked in statusView.
     */
    private int                                 optStatus   = 0;
    /**
     * Page to request next. It is reset to 1 for a fresh list, raised by load-more, and lowered
     * again when a later page fails.
     */
    private int                                 pageNo      = 1;
    private int                                 pageSize    = 10;
    /**
     * Page count from the last accepted reply; load-more stops requesting once pageNo passes it.
     */
    private int                                 totalPage   = 1;
    /**
     * Which dropdown is open: 0 none, 1 type, 2 status, 3 the choice menu.
     */
    private int                                 selectOpt   = 0;
    private ArrayList<OrganizationType>         typeList    = new ArrayList<>();
    /**
     * Incremented for each request so each reply knows its order.
     */
    private int                                 requestSeq  = 0;
    /**
     * Sequence number of the latest page-1 request; replies with a smaller number are dropped.
     */
    private int                                 firstPageSeq = 0;

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).titleBar(R.id.commonTitleBar).statusBarDarkFont(true).init();
        // Reloads from page 1 only while the search overlay is hidden, so returning with a query
        // open keeps the overlay's results as they are.
        if(mSearchFragment.isHidden()) {
            pageNo = 1;
            analogData();
        }
    }

    /**
     * Builds the request from optType, pageNo and pageSize and captures seq and requestPage, so
     * the callback judges the reply by the state at send time, not by fields changed since.
     */
    private void analogData() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Switches the application to its root server before the request is sent.
        application.changeRootServer(application);
        // Example: with optType 2 the server type of typeList entry 2 is sent; with 0 the value 0
        // is sent whatever typeList holds.
        int type = optType == 0 ? 0 : typeList.get(optType).getType();
        final int seq = ++requestSeq;
        final int requestPage = pageNo;
        // Example: a page-2 load gets seq 3. The user then picks a type, giving a page-1 load seq
        // 4 and firstPageSeq 4, so when the seq-3 reply arrives it is dropped rather than appended
        // to the new list.
        if (requestPage == 1) {
            firstPageSeq = seq;
        }
        EasyHttp.post(this).api(new GetOrganizationListApi().setType(type).setPageNum(pageNo).setPageSize(pageSize)).request(new HttpCallback<HttpData<OrganizationModel>>(this) {
            @Override
            public void onSucceed(HttpData<OrganizationModel> data) {
                // The loading dialog is hidden even for a reply that is then dropped.
                hideDialog();
                if (seq < firstPageSeq) {
                    return;
                }
                List<OrganizationBean> list = data.getData().getTableDataInfo().getRows();
                totalPage = data.getData().getTableDataInfo().getTotalPage();

                // typeList is replaced by the server's list on every accepted reply and the menu
                // is rebuilt with nothing selected. updateTypeList restores the mark for optType
                // the next time a dropdown opens or closes.
                typeList = data.getData().getOrganizationTypeList();
                motionTypeList.clear();
                for(int i = 0; i < typeList.size(); i++) {
                    OrganizationType item = typeList.get(i);
                    MotionItem motionItem = new MotionItem(item.getTypeName(),false,item.getType());
                    motionTypeList.add(motionItem);
                }
                typeAdapter.notifyDataSetChanged();

                // A first page replaces the rows and shows the empty view only when it has none.
                // Later pages append and always hide it.
                if(requestPage == 1) {
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    if(mList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.INVISIBLE);
                }
                // The search fragment receives the whole accumulated list, not just this page.
                mSearchFragment.bindDatas(mList);
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Rolls pageNo back only if no other load has changed it since, so the next
                // load-more asks for the failed page again. Example: page 3 fails, pageNo becomes
                // 2, and the next onLoadMore raises it to 3 and retries.
                if (requestPage == pageNo && pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Every pick first closes any open dropdown.
        updateUI(0);

        if(recyclerView == mRecyclerView) {
            OrganizationBean item = mList.get(position);
            // An empty token sends the user to login instead of the detail screen.
            if (DataCenter.getToken().length() != 0) {
                OrgDetailActivity.start(this, item.getId());
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }else if(recyclerView == chooseView){
            // Position 0 restores the default label; other positions show the picked entry's text.
            if(position == 0) {
                chooseTextView.setText("筛选");
            }else{
                MotionItem item = chooseList.get(position);
                chooseTextView.setText(item.getContent());
            }
        }else if(recyclerView == statusView){
            if(position == 0) {
                statusTextView.setText(getString(R.string.status));
            }else{
                MotionItem item = statusList.get(position);
                statusTextView.setText(item.getContent());
            }

            // Status and type picks store the position and reload from page 1; the choice menu
            // only changes its label.
            optStatus = position;
            pageNo = 1;
            analogData();
        }else if(recyclerView == typeView){
            if(position == 0) {
                typeTextView.setText(getString(R.string.classification));
            }else{
                // Reads typeList at the picked position, which lines up with motionTypeList
                // because both come from the same reply.
                OrganizationType item = typeList.get(position);
                typeTextView.setText(item.getTypeName());
            }

            optType = position;
            pageNo = 1;
            analogData();
        }
    }

    @Override
    protected void initData() {
        // Runs the verification query only until a result has been recorded. Success stores 1 for
        // state 1 and 0 otherwise, failure stores 2, and checkVerifyStatus acts on these three
        // values.
        if (!DataCenter.isReadVerifyStatus()) {

            MyApplication application = ActivityStackManager.getInstance().getApplication();
            application.changeRootServer(application);

            EasyHttp.post(this).api(new PersonVerifyApi()).request(new HttpCallback<HttpData<PersonVerifyBean>>(this) {

                @Override
                public void onSucceed(HttpData<PersonVerifyBean> data) {
                    DataCenter.setReadVerifyStatus(true);
                    if (data.getData().getState() == 1) {
                        DataCenter.setVerifyStatus(1);
                    } else {
                        DataCenter.setVerifyStatus(0);
                    }

                    MyApplication application = ActivityStackManager.getInstance()
                            .getApplication();
                    // After a successful check the application is switched to its user server; the
                    // failure path leaves it on the root server.
                    application.changeUserServer(application);
                }

                @Override
                public void onFail(Exception e) {
                    DataCenter.setReadVerifyStatus(true);
                    DataCenter.setVerifyStatus(2);
                }
            });
        }

    }

    @Override
    public void onLeftClick(View v) {
        // Back first closes the search overlay if it is showing, and only finishes the screen when
        // the overlay is already hidden.
        if(!mSearchFragment.isHidden()) {
            getFragmentManager().beginTransaction()
                    .hide(mSearchFragment)
                    .commit();
        }else {
            finish();
        }
    }

    @Override
    public void onRightClick(View v) {
        // Creation needs a login token and a non-empty typeList, which only an accepted analogData
        // reply fills.
        if(DataCenter.getToken().length() != 0) {
            if(typeList.size() == 0){
                toast("组织类型为空，不可创建组织");
            }else {
                checkVerifyStatus();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_list;
    }

    @Override
    protected void initView() {
        // Loads an icon font from assets and shows one glyph from it as the title bar's right
        // button.
        Typeface iconfont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");
        TextView rightView = mTitleBar.getRightView();
        rightView.setTypeface(iconfont);
        rightView.setText("\ue6a0");
        rightView.setTextSize(20f);
        rightView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));

        mAdapter = new OrgListAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setData(mList);
        mRecyclerView.setAdapter(mAdapter);

        // Must be found here, before initSearch and onResume, since both call methods on it.
        mSearchFragment = (OrgSearchFragment) getFragmentManager().findFragmentById(R.id.search_fragment);

        // The choice and status menus are each seeded with a single fixed entry; the type menu
        // starts empty and is filled by analogData.
        chooseList.add(new MotionItem(getString(R.string.general_all), true));
        chooseAdapter = new MotionChooseAdapter(this);
        chooseAdapter.setOnItemClickListener(this);
        chooseAdapter.setData(chooseList);
        chooseView.setAdapter(chooseAdapter);

        statusList.add(new MotionItem(getString(R.string.success_review), true, 1));
        statusAdapter = new MotionStatusAdapter(this);
        statusAdapter.setOnItemClickListener(this);
        statusAdapter.setData(statusList);
        statusView.setAdapter(statusAdapter);

        typeAdapter = new MotionTypeAdapter(this);
        typeAdapter.setOnItemClickListener(this);
        typeAdapter.setData(motionTypeList);
        typeView.setAdapter(typeAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        initSearch();
    }

    void checkVerifyStatus() {
        // Value 1 opens the creation screen with typeList passed as the extra "typeList". Value 0
        // only shows a waiting toast. Any other value, such as 2 after a failed check, offers a
        // dialog leading to AuthHomeActivity. Before the query has finished, only a retry toast is
        // shown.
        if(DataCenter.isReadVerifyStatus()) {
            if (DataCenter.getVerifyStatus() == 1) {
                Intent intent = new Intent(OrgListActivity.this, MakeOrgActivity.class);
                intent.putExtra("typeList", typeList);
                startActivity(intent);
            } else if (DataCenter.getVerifyStatus() == 0) {
                toast("请耐心等待，身份信息审核中");
            } else {
                new BaseDialog.Builder<>(this)
                        .setContentView(R.layout.noauth_view)
                        .setAnimStyle(BaseDialog.ANIM_SCALE)
                        .setOnClickListener(R.id.btn_dialog_custom_ok,
                                (BaseDialog.OnClickListener<Button>) (dialog, button) -> {
                                    startActivity(new Intent(this, AuthHomeActivity.class));
                                })
                        .setOnClickListener(R.id.btn_dialog_custom_cancel,
                                (BaseDialog.OnClickListener<Button>) (dialog, button) -> dialog.dismiss())
                        .setOnKeyListener((dialog, event) -> {
                            // Shows the key code of each key event the dialog receives; returning
                            // false leaves the event unhandled so normal key handling goes on.
                            toast("按键代码：" + event.getKeyCode());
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
        // Waits 1000 ms through HandlerAction before paging. The indicator is finished as soon as
        // the request is sent, not when it returns.
        postDelayed(() -> {

            // Example: with totalPage 3 and pageNo 3, pageNo becomes 4 and no request is made.
            pageNo++;
            if (pageNo <= totalPage) {
                analogData();
            }
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // Restarting at page 1 makes this request the new firstPageSeq, so any load-more reply
            // still pending is dropped.
            pageNo = 1;
            analogData();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    @OnClick({R.id.optOne, R.id.optTwo, R.id.optThree})
    public void onViewClicked(View view) {
        // Each header button toggles its own dropdown. A tap on the one already open closes all; a
        // tap on another opens that one.
        switch (view.getId()) {
            case R.id.optOne:
                if(selectOpt == 1){
                    updateUI(0);
                }else{
                    updateUI(1);
                }
                break;
            case R.id.optTwo:
                if(selectOpt == 2){
                    updateUI(0);
                }else{
                    updateUI(2);
                }
                break;
            case R.id.optThree:
                if(selectOpt == 3){
                    updateUI(0);
                }else{
                    updateUI(3);
                }
                break;
        }
    }

    /**
     * Marks only the entry at optType as selected in the type menu.
     */
    private void updateTypeList() {
        for(int i = 0; i < motionTypeList.size(); i++) {
            if(i == optType) {
                motionTypeList.get(i).setSelected(true);
            }else{
                motionTypeList.get(i).setSelected(false);
            }
        }
        typeAdapter.notifyDataSetChanged();
    }

    private void updateUI(int opt) {
        // Closing resets the arrows and hides all menus but leaves header text colors as the last
        // open dropdown set them.
        if(opt==0) {
            selectOpt = 0;
            typeView.setVisibility(View.INVISIBLE);
            statusView.setVisibility(View.INVISIBLE);
            chooseView.setVisibility(View.INVISIBLE);
            typeImageView.setImageResource(R.mipmap.icon_arrow_down);
            statusImageView.setImageResource(R.mipmap.icon_arrow_down);
            chooseImageView.setImageResource(R.mipmap.icon_arrow_down);
        }else if(opt==1){
            selectOpt = 1;
            typeTextView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
            statusTextView.setTextColor(Color.parseColor("#333333"));
            chooseTextView.setTextColor(Color.parseColor("#333333"));
            typeImageView.setImageResource(R.mipmap.icon_arrow_up);
            statusImageView.setImageResource(R.mipmap.icon_arrow_down);
            chooseImageView.setImageResource(R.mipmap.icon_arrow_down);
            typeView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.INVISIBLE);
            chooseView.setVisibility(View.INVISIBLE);
        }else if(opt==2){
            selectOpt = 2;
            typeTextView.setTextColor(Color.parseColor("#333333"));
            statusTextView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
            chooseTextView.setTextColor(Color.parseColor("#333333"));
            typeImageView.setImageResource(R.mipmap.icon_arrow_down);
            statusImageView.setImageResource(R.mipmap.icon_arrow_up);
            chooseImageView.setImageResource(R.mipmap.icon_arrow_down);
            typeView.setVisibility(View.INVISIBLE);
            statusView.setVisibility(View.VISIBLE);
            chooseView.setVisibility(View.INVISIBLE);
        }else if(opt==3){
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

        // Runs for every state so the type menu's selection mark follows optType.
        updateTypeList();
    }

    private void initSearch() {
        // The overlay starts hidden, which is also what lets the first onResume load data.
        getFragmentManager().beginTransaction()
                .hide(mSearchFragment)
                .commit();

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty trimmed text shows the overlay and blank text hides it. The isHidden
                // checks avoid committing a transaction when the state already matches.
                if (editable.toString().trim().length() > 0) {
                    if (mSearchFragment.isHidden()) {
                        getActivity().getFragmentManager()
                                .beginTransaction()
                                .show(mSearchFragment)
                                .commit();
                    }
                } else {
                    if (!mSearchFragment.isHidden()) {
                        getActivity().getFragmentManager()
                                .beginTransaction()
                                .hide(mSearchFragment)
                                .commit();
                    }
                }

                // The raw text, spaces included, goes to the fragment every time, even right after
                // it was hidden.
                mSearchFragment.bindQueryText(editable.toString());
            }
        });
    }
}
