/*
 * Lists the current user's followers for the school in DataCenter and lets the user follow back or
 * open a follower's profile. initData builds the FansAdapter over the shared mList, which loadData
 * refills from UserFollowList. A status tap in the adapter reaches UpdateUserFollow with the
 * tapped bean, and a row tap runs queryUser on the follower's no. Each request first calls
 * changeUserServer on the application, and the responses update mList or the beans in it before
 * redrawing through fansAdapter.
 */
package com.welmenix.sursoft.module.mine.fans;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.request.UpdateUserFollow;
import com.welmenix.sursoft.http.request.UserFollowList;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.http.response.FansBean;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.util.ArrayList;

public class FansListActivity extends MyActivity implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener {
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_status_list)
    WrapRecyclerView mRecyclerView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    private FansAdapter fansAdapter;
    /**
     * This is the same list object the adapter was given in initData, so refills must change its
     * contents rather than replace it.
     */
    private ArrayList<FansBean> mList = new ArrayList<>();
    /**
     * One entity is reused for every profile opened; queryUser overwrites its fields each time.
     */
    private RosterElementEntity friendInfo = new RosterElementEntity();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_list;
    }

    @Override
    protected void initView() {
        // The request's callback uses fansAdapter, so the adapter must exist before a response
        // arrives.
        loadData();
    }

    @Override
    protected void initData() {
        fansAdapter = new FansAdapter(this);
        fansAdapter.setOnItemClickListener(this);
        fansAdapter.setData(mList);
        mRecyclerView.setAdapter(fansAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        fansAdapter.setItemCilck(new FansAdapter.Cilck() {
            @Override
            public void onSetCilck(View view, int itemPos) {
                // itemPos indexes mList directly, which holds because the adapter's data is this
                // list.
                FansBean fansBean = mList.get(itemPos);
                UpdateUserFollow(fansBean);

            }
        });
    }

    /**
     * Sends only the follower's pid; the bean already carries the flag flipped by the adapter, and
     * success just redraws the list to show it.
     */
    private void UpdateUserFollow(FansBean fansBean) {
        MyApplication myApplication = ActivityStackManager.getInstance().getApplication();
        myApplication.changeUserServer(myApplication);
        showDialog();
        EasyHttp.post(this)
                .api(new UpdateUserFollow()
                        .setDeptId(DataCenter.getSchoolId())
                        .setFollowUserPid(fansBean.getUserPid()))
                .request(new HttpCallback<HttpListData<FansBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<FansBean> data) {
                        super.onSucceed(data);
                        fansAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undo the adapter's flip; the server kept the old state.
                        fansBean.setIfFollow(!fansBean.getIfFollow());
                    }
                });

    }

    private void loadData() {

        MyApplication myApplication = ActivityStackManager.getInstance().getApplication();
        myApplication.changeUserServer(myApplication);
        EasyHttp.post(this)
                .api(new UserFollowList()
                        .setType(1)
                        .setDeptId(DataCenter.getSchoolId())
                )
                .request(new HttpCallback<HttpListData<FansBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<FansBean> data) {

                        // Clear then addAll keeps the list instance the adapter holds, and a
                        // refresh replaces the rows instead of appending to them.
                        mList.clear();
                        mList.addAll(data.getData());


                        // An empty result shows the empty view; otherwise it is made INVISIBLE,
                        // which keeps its layout space, rather than GONE.
                        if (mList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.INVISIBLE);
                        }
                        fansAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Passes the follower's no to queryUser, which fetches the full user record before opening
        // any screen.
        queryUser(mList.get(position).getNo());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // There is no paging: the whole list arrives in one request, so a load-more gesture is
        // ended at once.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // After a 1000 ms delay the request is sent and the refresh spinner stops right away,
        // without waiting for the response; mList updates later, when onSucceed runs.
        postDelayed(() -> {
            loadData();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }


    /**
     * 通过no查询用户信息
     */
    public void queryUser(String no) {
        // trim drops surrounding spaces; a null no would throw here before any request is sent.
        final String keyword = no.trim();
        MyApplication myApplication = ActivityStackManager.getInstance().getApplication();
        myApplication.changeUserServer(myApplication);
        showDialog();
        EasyHttp.post(this)
                .api(new GetUserInfoByKeyword().setDeptId(DataCenter.getSchoolId()).setKeyword(keyword))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatUserBean> data) {
                        data.getData().getAvator();
                        // The no is parsed with Integer.valueOf, so a non-numeric value throws
                        // NumberFormatException. A match with the logged-in user's number opens
                        // the user's own home page instead of a friend profile.
                        if (Integer.valueOf(data.getData().getNo()) == DataCenter.getNo()) {
                            startActivity(new Intent(FansListActivity.this, MyHomeActivity.class));

                        } else {
                            // Fills friendInfo for IntentFactory.createFriendInfoIntent: the no
                            // becomes the uid and also goes in Ex12, the pid goes in Ex15, and the
                            // gender goes in both Ex10 and user_sex. Ex14 holds the follow state
                            // as the text true or false.
                            friendInfo.setUser_uid(data.getData().getNo());
                            friendInfo.setNickname(data.getData().getNickname());
                            friendInfo.setUserAvatarFileName(data.getData().getAvator());
                            friendInfo.setEx1(data.getData().getUserName());
                            friendInfo.setEx15(data.getData().getUserPid());
                            if (data.getData().isIfFollow()) {
                                friendInfo.setEx14("true");
                            } else {
                                friendInfo.setEx14("false");
                            }
                            friendInfo.setEx12(data.getData().getNo());
                            friendInfo.setEx10(data.getData().getGender());
                            friendInfo.setUser_sex(data.getData().getGender());
                            // With DataCenter.isAppStroe set, friendInfo is filled but no profile
                            // screen opens.
                            if (DataCenter.isAppStroe) return;
                            startActivity(IntentFactory.createFriendInfoIntent(FansListActivity.this, friendInfo));
                            // Slides the new screen in from the right.
                            getActivity().overridePendingTransition(
                                    R.anim.right_in_activity,
                                    R.anim.right_out_activity);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }
}
