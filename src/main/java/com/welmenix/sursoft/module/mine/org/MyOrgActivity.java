/*
 * Shows the organizations the user has joined in a refreshable list, loaded by one POST request,
 * with a search box that lays a search fragment over the list. Whenever the activity resumes with
 * the search fragment hidden, analogData points the application at the root server, fetches the
 * rows, refills mList and passes it to the search fragment before notifying the adapter. Typing
 * non-blank text shows the fragment and forwards the query to it. Clearing the text or pressing
 * the title bar's left button hides the fragment again. Tapping a row opens that organization's
 * detail page when a token is stored, otherwise the login screen.
 */
package com.welmenix.sursoft.module.mine.org;

import android.content.Intent;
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

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetMyOrgApi;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.http.response.OrganizationType;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.mine.authentication.AuthHomeActivity;
import com.welmenix.sursoft.module.motion.MotionListFragment;
import com.welmenix.sursoft.module.org.detail.OrgDetailActivity;
import com.welmenix.sursoft.module.org.make.MakeOrgActivity;
import com.welmenix.sursoft.module.org.orglist.OrgListAdapter;
import com.welmenix.sursoft.module.org.orglist.OrgSearchFragment;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.DensityUtil;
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
 * 加入的组织
 */
public class MyOrgActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, HandlerAction {
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_status_list)
    WrapRecyclerView mRecyclerView;
    @BindView(R.id.typeTextView)
    TextView typeTextView;
    @BindView(R.id.statusTextView)
    TextView statusTextView;
    @BindView(R.id.chooseTextView)
    TextView chooseTextView;
    @BindView(R.id.typeImageView)
    ImageView typeImageView;
    @BindView(R.id.statusImageView)
    ImageView statusImageView;
    @BindView(R.id.chooseImageView)
    ImageView chooseImageView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.input)
    EditText input;
    /**
     * analogData clears and refills this list instead of assigning a new one, then notifies the
     * adapter, which was given this list in initView.
     */
    private List<OrganizationBean> mList = new ArrayList<>();
    private OrgListAdapter mAdapter;
    private int selectOpt = 0;
    /**
     * Sent as the "typeList" extra when checkVerifyStatus starts MakeOrgActivity.
     */
    private ArrayList<OrganizationType> typeList = new ArrayList<>();
    /**
     * Found in the layout by initView and hidden by initSearch; whether it is hidden decides if
     * onResume reloads and if the left button closes the search or the whole screen.
     */
    private OrgSearchFragment mSearchFragment;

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

        // The list reloads only while the plain list is on screen; resuming during a search leaves
        // the current rows and the fragment's results as they were.
        if (mSearchFragment.isHidden()) {
            analogData();
            return;
        }


    }

    /**
     * Fetches the joined organizations in a single request with no page number. onFail only defers
     * to the base callback, so on error the list and empty view keep their previous state.
     */
    private void analogData() {
        // 该接口走根服务器，先切换baseurl
        MyApplication myApplication = ActivityStackManager.getInstance().getApplication();
        myApplication.changeRootServer(myApplication);
        EasyHttp.post(this)
                .api(new GetMyOrgApi().getApi()
                )
                .request(new HttpCallback<HttpData<MyOrgModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyOrgModel> data) {
                        hideDialog();
                        mList.clear();
                        // A response whose data or rows is null throws here, after mList was
                        // cleared but before the search fragment, empty view or adapter are
                        // updated.
                        mList.addAll(data.getData().getRows());
                        mSearchFragment.bindDatas(mList);
                        // Zero rows shows the placeholder. With rows it becomes INVISIBLE rather
                        // than GONE, so it keeps its space in the layout.
                        if (mList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.INVISIBLE);
                        }

                        mAdapter.notifyDataSetChanged();


                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (recyclerView == mRecyclerView) {

            // position is used directly as an index into mList, the list passed to the adapter's
            // setData.
            OrganizationBean orgListData = mList.get(position);

            // An empty stored token counts as logged out and sends the user to login instead of
            // the detail page.
            if (DataCenter.getToken().length() != 0) {
                OrgDetailActivity.start(this, orgListData.getId());
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }


        }
    }

    /**
     * While the search fragment is shown, the left button closes the search instead of the screen.
     * Clearing the input first runs afterTextChanged with an empty query, which also passes "" to
     * the fragment. Only when search is already hidden does the button finish the activity.
     */
    @Override
    public void onLeftClick(View v) {
        if (!mSearchFragment.isHidden()) {
            input.setText("");
            getFragmentManager().beginTransaction().hide(mSearchFragment).commit();
            return;
        }

        finish();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_org;
    }

    @Override
    protected void initView() {
        topMargin = DensityUtil.px2dip(this, DensityUtil.getStatusBarHeight(this));

        mAdapter = new OrgListAdapter(this);
        mAdapter.setOnItemClickListener(this);
        // The adapter gets mList before any data arrives, so the list starts empty until the first
        // analogData response fills it.
        mAdapter.setData(mList);
        mRecyclerView.setAdapter(mAdapter);

        // Taken from the same platform fragment manager that initSearch and onLeftClick use to
        // show and hide it. The layout must contain this fragment, or the later isHidden calls
        // fail.
        mSearchFragment = ((OrgSearchFragment) getFragmentManager().findFragmentById(R.id.search_fragment));

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // initSearch hides the fragment here, so the screen starts on the joined list and not on
        // search.
        initSearch();


    }

    @Override
    protected void initData() {

    }

    /**
     * 判断认证状态：0审核中 1通过 其他为未认证
     */
    void checkVerifyStatus() {
        // No decision is made until DataCenter reports that the status has been read; before that
        // the user only gets a retry toast.
        if (DataCenter.isReadVerifyStatus()) {
            if (DataCenter.getVerifyStatus() == 1) {
                Intent intent1 = new Intent(this, MakeOrgActivity.class);
                intent1.putExtra("typeList", typeList);
                startActivity(intent1);
            } else if (DataCenter.getVerifyStatus() == 0) {
                toast("请耐心等待，身份信息审核中");
            } else {
                // Every status other than 0 or 1, for example 2 or -1, lands here. The dialog's OK
                // button opens AuthHomeActivity, and cancel only dismisses the dialog.
                new BaseDialog.Builder<>(this)
                        .setContentView(R.layout.noauth_view)
                        .setAnimStyle(BaseDialog.ANIM_SCALE)
                        .setOnClickListener(R.id.btn_dialog_custom_ok, (BaseDialog.OnClickListener<Button>) (dialog, button) -> {
                            startActivity(new Intent(this, AuthHomeActivity.class));
                        })
                        .setOnClickListener(R.id.btn_dialog_custom_cancel, (BaseDialog.OnClickListener<Button>) (dialog, button) -> {
                            dialog.dismiss();
                        })
                        .setOnKeyListener((dialog, event) -> {
                            toast("按键代码：" + event.getKeyCode());
                            return false;
                        })
                        .show();
            }
        } else {
            toast("请稍后再试");
        }
    }

    private int topMargin;


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // No further page is requested, since the request carries no page number; after 1000 ms
        // the load-more indicator is just stopped.
        postDelayed(() -> {
            mRefreshLayout.finishLoadMore();

        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // After a 1000 ms delay the refresh sends analogData and ends the spinner right after
        // sending, without waiting for the response.
        postDelayed(() -> {
            analogData();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    /**
     * 初始化搜索控件
     */
    private void initSearch() {
        // Starts hidden, so the joined list is what the user sees first.
        getFragmentManager().beginTransaction().hide(mSearchFragment).commit();

        input.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed before the length check, so whitespace only counts as empty:
                // "  " hides the fragment, while " a " shows it.
                if (editable.toString().trim().length() > 0) {
                    if (mSearchFragment.isHidden()) {
                        getActivity().getFragmentManager().beginTransaction().show(mSearchFragment).commit();
                    }


                } else {
                    //返回主页面

                    if (!mSearchFragment.isHidden()) {
                        getActivity().getFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                    }

                }

                // The untrimmed text is forwarded on every change, including "" after clearing, so
                // the fragment always holds the latest query.
                mSearchFragment.bindQueryText(editable.toString());

            }
        });
    }

}
