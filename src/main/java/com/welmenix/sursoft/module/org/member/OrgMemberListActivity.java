/*
 * Shows the members of the organization passed in the launching intent, fetched from the server
 * and listed with its creator moved to the top. Tapping a member looks that user up by number and
 * opens either the signed-in user's own home page or a friend profile built from the reply.
 * Pull-to-refresh reloads the list after a one second delay. Load-more ends at once because the
 * whole list arrives in one response. memberList is shared with the adapter, so it is cleared and
 * refilled in place and never replaced.
 */
package com.welmenix.sursoft.module.org.member;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.GetOrgMemberApi;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.http.response.OrgMemberBean;
import com.welmenix.sursoft.http.response.OrganizationBean;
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
import java.util.Collections;
import java.util.List;

public class OrgMemberListActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private OrgMemberListAdapter mAdapter;

    private OrganizationBean bean;

    @BindView(R.id.rv_status_list)
    WrapRecyclerView mRecyclerView;

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @BindView(R.id.tvMember)
    TextView tvMember;

    /**
     * The adapter holds this same list object, so requestMembers must change its contents rather
     * than assign a new list.
     */
    private List<OrgMemberBean> memberList = new ArrayList<>();
    /**
     * One entity is reused for every profile lookup, and each successful lookup overwrites its
     * fields before the profile opens.
     */
    private RosterElementEntity friendInfo = new RosterElementEntity();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_member_list;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
         // The launching intent must carry this extra; without it bean is null and the next line
         // throws.
         bean = (OrganizationBean) getIntent().getSerializableExtra("__OrganizationBean__");
        // The request is sent before the adapter exists; its success callback uses mAdapter, which
        // the lines below assign.
        requestMembers(bean.getId());

        mAdapter = new OrgMemberListAdapter(this, bean);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setData(memberList);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The count comes from the organization record, not the fetched list, so it can differ
        // from the number of rows shown.
        tvMember.setText(String.format("共 %s 名成员", bean.getPeopleNumber()));
    }

    /**
     * Turns a member number into a full user record and opens the matching page; the keyword is
     * trimmed first.
     */
    public void queryUser(String no) {
        String newString = no.trim();
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        // Points the shared application at the user server before this request. requestMembers
        // points it at the root server, so each request picks its server itself.
        app.changeUserServer(app);
        showDialog();
        EasyHttp.post(this)
                .api(new GetUserInfoByKeyword().setDeptId(DataCenter.getSchoolId()).setKeyword(newString))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatUserBean> result) {
                        // A number equal to the signed-in user's opens their own home page instead
                        // of a friend profile; the returned number must be numeric text for
                        // Integer.valueOf.
                        if (Integer.valueOf(result.getData().getNo()) == DataCenter.getNo()) {
                            startActivity(new Intent(OrgMemberListActivity.this,MyHomeActivity.class));
                        } else {
                            friendInfo.setUser_uid(result.getData().getNo());
                            friendInfo.setNickname(result.getData().getNickname());
                            friendInfo.setUserAvatarFileName(result.getData().getAvator());
                            friendInfo.setEx1(result.getData().getUserName());
                            friendInfo.setEx15(result.getData().getUserPid());
                            // The follow state is stored as the text "true" or "false" in ex14.
                            if (result.getData().isIfFollow()) {
                                friendInfo.setEx14("true");
                            } else {
                                friendInfo.setEx14("false");
                            }
                            friendInfo.setEx12(result.getData().getNo());
                            friendInfo.setEx10(result.getData().getGender());
                            friendInfo.setUser_sex(result.getData().getGender());

                            if (DataCenter.isAppStroe) {
                                // 审核模式下不打开好友资料
                            } else {
                                startActivity(IntentFactory.createFriendInfoIntent(OrgMemberListActivity.this , friendInfo));
                                // Replaces the default transition so the profile slides in from
                                // the right.
                                getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
                            }
                        }


                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View itemView, int position) {
        // The position indexes memberList, the same list the adapter displays.
        queryUser(memberList.get(position).getNo());
    }

    /**
     * 获取成员信息
     */
    private void requestMembers(String orgId) {
        showDialog();
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeRootServer(app);
        EasyHttp.post(this)
                .api(new GetOrgMemberApi().setOrganizeDeptPid(orgId))
                .request(new HttpCallback<HttpListData<OrgMemberBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<OrgMemberBean> data) {
                        // The list is refilled in place so the adapter's reference stays valid.
                        memberList.clear();
                        memberList.addAll(data.getData());
                        // If no member matches the creator, ownerIndex stays 0 and the swap
                        // changes nothing. For example, with the creator at index 3, rows 0 and 3
                        // trade places, so the former first member moves to index 3 rather than
                        // every row shifting down.
                        int ownerIndex = 0;
                        for (int i =0; i< memberList.size(); i++) {
                            // Each member's getUserPid() must be non-null, or equals throws here.
                            if (memberList.get(i).getUserPid().equals(bean.getCrtUser())) {
                                ownerIndex = i;
                                break;
                            }
                        }
                        // 创建者排在第一位
                        if (!memberList.isEmpty()) {
                            Collections.swap(memberList, 0, ownerIndex);
                        }
                        // INVISIBLE hides the empty view but keeps its space in the layout.
                        if (memberList.size() == 0) {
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
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // All members come in one response, so load-more finishes immediately without a request.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // After 1000 ms the request is sent and the refresh indicator closes at once, before the
        // response arrives.
        postDelayed(() -> {
            requestMembers(bean.getId());
            mRefreshLayout.finishRefresh();
        }, 1000);
    }
}
