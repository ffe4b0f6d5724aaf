/*
 * Lists pending member-join requests page by page, lets the user approve or reject each one, and
 * opens a profile when a row is tapped. Each visit to the screen, each pull-to-refresh and each
 * successful audit reloads from page 1, while load-more appends the next page until totalPage is
 * reached. Results flow into waitList through initWaitList, which the adapter renders; its approve
 * and reject buttons call back into actAudit. Before every request the shared application object
 * is switched to a server: changeRootServer for the list and audit calls, changeUserServer for the
 * user lookup.
 */
package com.welmenix.sursoft.module.workspace.audit.member;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.request.MemberExamineApi;
import com.welmenix.sursoft.http.request.MemberExamineListApi;
import com.welmenix.sursoft.http.response.AuditMemberBean;
import com.welmenix.sursoft.http.response.AuditMemberModel;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.http.response.CommonBean;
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
import java.util.List;

/**
 * Acts as its own refresh/load-more listener, row click listener and delayed-task poster.
 */
public class MemberAuditActivity extends MyActivity implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener, HandlerAction {
    //可刷新布局
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout waitRefreshLayout;

    //空界面
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    //recyclerview
    @BindView(R.id.memberView)
    WrapRecyclerView waitView;

    //适配器
    private MemberAuditAdapter waitAdapter;

    //页码
    private int pageNum = 1;

    //每页显示数量
    private int paseSize = 10;

    //总页数
    private int totalPage = 1;

    //好友对象
    private RosterElementEntity friendInfo = new RosterElementEntity();

    //代审列表
    private List<AuditMemberBean> waitList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_audit;
    }

    @Override
    protected void initView() {
        //线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //wait recyclerview
        waitView.setLayoutManager(layoutManager);

        //adapter
        waitAdapter = new MemberAuditAdapter(this);
        // Row taps open the member's profile, separate from the approve and reject buttons handled
        // below.
        waitAdapter.setOnItemClickListener(this);
        waitView.setAdapter(waitAdapter);
        // initWaitList later changes waitList in place and calls notifyDataSetChanged instead of
        // passing a new list here.
        waitAdapter.setData(waitList);
        waitAdapter.setItemCilck(new MemberAuditAdapter.Cilck() {
            @Override
            public void onSetCilck(View view, int position, String opt) {
                // The position comes from the adapter's bind, so it indexes waitList directly.
                AuditMemberBean bean = waitList.get(position);
                // Any option other than "ok" (the adapter sends "cancel") becomes state 2; "ok"
                // becomes state 1.
                if (opt.equals("ok")) {
                    actAudit(bean.getId(), 1);
                } else {
                    actAudit(bean.getId(), 2);
                }
            }
        });
        waitRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // Reloading in onResume rather than initData refreshes the list each time the screen comes
        // back into view.
        super.onResume();
        // Page 1 makes initWaitList replace the list instead of appending to it.
        pageNum = 1;
        loadMemberList();
    }

    //加载成员列表
    private void loadMemberList() {
        // The server target lives on the shared application object, so it is set again right
        // before each request.
        MyApplication applicationClass = ActivityStackManager.getInstance().getApplication();
        applicationClass.changeRootServer(applicationClass);
        showDialog();
        EasyHttp.post(this)
                .api(new MemberExamineListApi().setPageNum(pageNum))
                .request(new HttpCallback<HttpData<AuditMemberModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<AuditMemberModel> result) {
                        // Only the success path updates the list; on failure the current rows stay
                        // as they are.
                        initWaitList(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    //初始化待审数据
    private void initWaitList(AuditMemberModel model) {
        // Stored for onLoadMore, which stops requesting once pageNum passes this value.
        totalPage = model.getTotalPage();
        // pageNum is read when the response arrives, so it reflects the page that was requested
        // last.
        if (pageNum == 1) {
            waitList.clear();
            waitList.addAll(model.getRows());
            waitAdapter.notifyDataSetChanged();
            // The empty view depends on the server's total count, not on the number of rows in
            // this page.
            if (model.getTotal() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Later pages append their rows, and the empty view is hidden no matter how many rows
            // arrive.
            waitList.addAll(model.getRows());
            waitAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        AuditMemberBean bean = waitList.get(position);
        // The member's phone number is the keyword used for the user lookup.
        String user = bean.getPhone();
        queryUser(user);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Runs after 1000 ms; finishLoadMore is called once the request has been sent, not when it
        // completes.
        postDelayed(() -> {
            //页码自增
            pageNum++;
            // For example, with totalPage 3 and pageNum 3, pageNum becomes 4, no request is sent,
            // and only the loading indicator is closed.
            if (pageNum <= totalPage) {
                loadMemberList();
            }
            waitRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // A refresh rebuilds the list from page 1 and drops any pages appended earlier.
            pageNum = 1;
            loadMemberList();
            waitRefreshLayout.finishRefresh();
        }, 1000);
    }

    //根据账号查询好友信息
    public void queryUser(String userName) {
        // Surrounding spaces are stripped from the keyword before the lookup.
        String userid = userName.trim();
        MyApplication applicationClass = ActivityStackManager.getInstance().getApplication();
        applicationClass.changeUserServer(applicationClass);
        showDialog();
        EasyHttp.post(this)
                .api(new GetUserInfoByKeyword()
                        .setDeptId(DataCenter.getSchoolId())
                        .setKeyword(userid))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ChatUserBean> data) {
                        // The returned number is parsed and compared with the current user's
                        // number; a match opens the user's own home screen instead of a friend
                        // profile.
                        if (Integer.valueOf(data.getData().getNo()) == DataCenter.getNo()) {
                            startActivity(new Intent(MemberAuditActivity.this, MyHomeActivity.class));
                        } else {
                            // Fills the reused friendInfo. The number goes into both user_uid and
                            // ex12, gender into both ex10 and user_sex, and the follow flag into
                            // ex14 as the text "true" or "false".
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
                            // With this flag set, friendInfo is still filled but no profile screen
                            // opens.
                            if (DataCenter.isAppStroe) {
                                return;
                            }
                            startActivity(IntentFactory.createFriendInfoIntent(MemberAuditActivity.this, friendInfo));
                            // Adds a right-side slide transition for the profile screen.
                            getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }

    //成员审核
    public void actAudit(String id, int state) {
        MyApplication applicationClass = ActivityStackManager.getInstance().getApplication();
        applicationClass.changeRootServer(applicationClass);
        showDialog();
        EasyHttp.post(this)
                .api(new MemberExamineApi()
                        .setId(id)
                        .setState(state))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {

                        // Shows the server's message, then reloads from page 1 so the list matches
                        // the server after the change.
                        toast(data.getMessage());
                        pageNum = 1;
                        loadMemberList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

}
