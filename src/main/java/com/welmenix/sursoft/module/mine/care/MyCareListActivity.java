/*
 * Lists the users the current user follows, fetched for the current school. From this list the
 * user can refresh, toggle follow state on a row, or open a user's profile. loadData refills mList
 * and then notifies the adapter. The adapter's Cilck callback drives UpdateUserFollow, and row
 * clicks drive queryUser. Each of the three requests first calls changeUserServer on the
 * application. queryUser opens the own home page when the result is the signed-in user, and
 * otherwise opens the chat friend-info screen.
 */
package com.welmenix.sursoft.module.mine.care;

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
import com.welmenix.sursoft.http.response.CareBean;
import com.welmenix.sursoft.http.response.ChatUserBean;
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

/**
 * 关注 我关注的人列表
 **/
public class MyCareListActivity extends MyActivity implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener {

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_status_list)
    WrapRecyclerView mRecyclerView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    private MyCareAdapter myCareAdapter;
    /**
     * Holds the rows fetched by loadData; both the follow callback and row clicks index into it by
     * adapter position.
     */
    private ArrayList<CareBean> mList = new ArrayList<>();
    /**
     * This one entity is reused across lookups; queryUser overwrites its fields before each
     * friend-info launch.
     */
    private RosterElementEntity friendInfo = new RosterElementEntity();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_care_list;
    }

    @Override
    protected void initView() {

        // Starts the first fetch; its callback updates emptyView and myCareAdapter.
        loadData();

    }

    @Override
    protected void initData() {
        myCareAdapter = new MyCareAdapter(this);
        myCareAdapter.setOnItemClickListener(this);
        myCareAdapter.setData(mList);
        mRecyclerView.setAdapter(myCareAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // This runs after the adapter has already flipped the row's care flag, so careBean carries
        // the new state.
        myCareAdapter.setItemCilck(new MyCareAdapter.Cilck() {
            @Override
            public void onSetCilck(View view, int position) {
                CareBean careBean = mList.get(position);
                UpdateUserFollow(careBean);
            }
        });

    }

    /**
     * Sends the follow toggle for one user. On success the list is redrawn so the button shows the
     * new state; on failure the flag is flipped back.
     */
    private void UpdateUserFollow(CareBean careBean) {
        MyApplication myApplication = ActivityStackManager.getInstance().getApplication();
        // Every request in this class makes this call before it is sent.
        myApplication.changeUserServer(myApplication);
        showDialog();
        EasyHttp.post(this)
                .api(new UpdateUserFollow().setDeptId(DataCenter.getSchoolId())
                        .setFollowUserPid(careBean.getUserPid()))
                .request(new HttpCallback<HttpListData<CareBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<CareBean> data) {
                        super.onSucceed(data);

                        myCareAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undo the adapter's flip; the server kept the old state.
                        careBean.setCare(!careBean.getCare());
                    }
                });
    }


    private void loadData() {
        MyApplication myApplication = ActivityStackManager.getInstance().getApplication();
        myApplication.changeUserServer(myApplication);
        EasyHttp.post(this)
                .api(new UserFollowList().setType(0).setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpListData<CareBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<CareBean> data) {
                        // The whole list is replaced rather than appended to, because no paging is
                        // done; an empty result shows emptyView.
                        mList.clear();
                        mList.addAll(data.getData());
                        if (mList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE keeps the empty view's space in the layout, unlike GONE.
                            emptyView.setVisibility(View.INVISIBLE);
                        }

                        myCareAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        // The user is looked up by number rather than shown from the row's data, so the profile
        // uses the server's current values, including follow state.
        queryUser(mList.get(position).getNo());

    }

    public void queryUser(String keyword) {
        // keyword must not be null; surrounding spaces are removed before it is sent.
        keyword = keyword.trim();
        MyApplication myApplication = ActivityStackManager.getInstance().getApplication();
        myApplication.changeUserServer(myApplication);
        showDialog();
        EasyHttp.post(this)
                .api(new GetUserInfoByKeyword().setDeptId(DataCenter.getSchoolId())
                        .setKeyword(keyword))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatUserBean> data) {
                        data.getData().getAvator();
                        //是否查找自己
                        int no = Integer.valueOf(data.getData().getNo());
                        if (no == DataCenter.getNo()) {
                            startActivity(new Intent(MyCareListActivity.this, MyHomeActivity.class));
                        } else {
                            // Copies the lookup result into the chat library's roster entity. The
                            // ex fields carry the user name, pid, follow flag, number and gender
                            // to the friend-info screen.
                            friendInfo.setUser_uid(data.getData().getNo());
                            friendInfo.setNickname(data.getData().getNickname());
                            friendInfo.setUserAvatarFileName(data.getData().getAvator());
                            friendInfo.setEx1(data.getData().getUserName());
                            friendInfo.setEx15(data.getData().getUserPid());
                            // The follow state is stored as the string "true" or "false", not as a
                            // boolean.
                            if (data.getData().isIfFollow()) {
                                friendInfo.setEx14("true");
                            } else {
                                friendInfo.setEx14("false");
                            }
                            friendInfo.setEx12(data.getData().getNo());
                            friendInfo.setEx10(data.getData().getGender());
                            friendInfo.setUser_sex(data.getData().getGender());
                            // When isAppStroe is set, the entity is still filled but no screen
                            // opens.
                            if (DataCenter.isAppStroe) {
                                return;
                            }
                            startActivity(IntentFactory.createFriendInfoIntent(MyCareListActivity.this, friendInfo));
                            // Slides the new screen in from the right; the call has to come right
                            // after startActivity to apply to that transition.
                            getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // No paging is done: load-more ends at once without fetching.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Waits one second and then reloads. finishRefresh runs right after the request is sent,
        // not when it completes, so the spinner can stop before the new data arrives.
        postDelayed(() -> {
            loadData();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }
}
