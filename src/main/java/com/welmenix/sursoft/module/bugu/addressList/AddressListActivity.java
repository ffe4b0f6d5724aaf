/*
 * Shows the signed-in user's friend roster as an alphabetically indexed list, with one fixed menu
 * header row and a search overlay fragment. The roster is fetched in queryData and handed back to
 * refreshToView, which turns each roster entry into a UserElementEntity and gives the same list to
 * both the indexed adapter and the search fragment. Typing in the input shows or hides the search
 * fragment and forwards the text to it. Tapping a contact looks the user up by uid over HTTP and
 * opens either the user's own home page or a friend info page filled from the response.
 */
package com.welmenix.sursoft.module.bugu.addressList;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.ChatBaseActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.http.response.MenuEntity;
import com.welmenix.sursoft.http.response.UserElementEntity;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.framework.dto.DataFromServer;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

public class AddressListActivity extends ChatBaseActivity {

    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;

    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;

    @BindView(R.id.input)
    EditText input;

    private ChatContactAdapter mAdapter;
    private List<UserElementEntity> mDatas;
    private ChatContactFragment mSearchFragment;
    private MenuHeaderAdapter mMenuHeaderAdapter;

    /**
     * Reused for every lookup; each successful non-self lookup overwrites the fields it sets
     * before launching the friend info page.
     */
    private RosterElementEntity friendInfo=new RosterElementEntity();

    private ArrayListObservable<RosterElementEntity> staticListData = null;

    @Override
    protected void onResume() {
        super.onResume();
        // The roster is reloaded only while the search overlay is hidden, so results the user is
        // browsing are not rebuilt. This relies on initView having set mSearchFragment first; a
        // null fragment here would throw.
        if(mSearchFragment.isHidden()){
            loadData();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.commonTitleBar).statusBarDarkFont(true).init();
    }

    @Override
    protected void initView() {
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatContactAdapter(this);
        indexableLayout.setAdapter(mAdapter);
        // The search fragment comes from the layout through the platform fragment manager, not the
        // support one, so every show and hide below uses getFragmentManager.
        mSearchFragment = (ChatContactFragment) getFragmentManager().findFragmentById(R.id.search_fragment);

        mDatas = new ArrayList<>();

        indexableLayout.setOverlayStyle_MaterialDesign(0xff3aa7ff);
        /**
         * 设置adapter item点击事件
         */
        mAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<UserElementEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, UserElementEntity entity) {
                queryUser(entity.getUser_uid());

            }
        });


        // The header gets the index label "↑" and a single menu entry from initMenuDatas, so
        // position 0 is always the group chat entry.
        mMenuHeaderAdapter = new MenuHeaderAdapter("↑", null, initMenuDatas());
        indexableLayout.addHeaderAdapter(mMenuHeaderAdapter);
        mMenuHeaderAdapter.setOnItemHeaderClickListener(new IndexableHeaderAdapter.OnItemHeaderClickListener<MenuEntity>() {
            @Override
            public void onItemClick(View v, int currentPosition, MenuEntity entity) {
                // Only position 0 is handled; the header has no other rows.
                if (currentPosition==0){
                    Intent intent = new Intent(AddressListActivity.this, GroupsActivity.class);
                    startActivity(intent);
                }
            }
        });


        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The back arrow first closes an open search: clearing the text also fires the
                // text watcher with empty text, and the explicit hide covers the case where the
                // overlay is still showing. Only with the overlay hidden does it close the
                // activity.
                if(!mSearchFragment.isHidden()){
                    input.setText("");
                    getFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                } else {
                    finish();
                }
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        initSearch();
    }

    @Override
    protected DataFromServer queryData(String... params) {
        // The wrapper is always marked successful, and its value is the roster list object from
        // the friends list provider, which refreshToView casts back to the same type.
        DataFromServer wrapper = new DataFromServer();
        wrapper.setSuccess(true);
        ArrayListObservable<RosterElementEntity> rosterData = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getRosterData(this, false);
        wrapper.setReturnValue(rosterData);
        return wrapper;
    }

    @Override
    protected void refreshToView(Object dataToView) {
        // dataToView must be the ArrayListObservable that queryData returned; any other type
        // throws ClassCastException here.
        staticListData = (ArrayListObservable<RosterElementEntity>) dataToView;
        // A fresh list is built on each refresh, and that same instance is shared with the search
        // fragment, whose adapter copies it when it binds.
        mDatas = new ArrayList<>();
        for (int i = 0; i < staticListData.getDataList().size(); i++) {
            RosterElementEntity rosterElementEntity = staticListData.getDataList().get(i);
            UserElementEntity elementEntity = new UserElementEntity(rosterElementEntity);
            mDatas.add(elementEntity);
        }
        mAdapter.setDatas(mDatas);
        /**设置原数据集合*/
        mSearchFragment.bindDatas(mDatas);
    }

    private List<MenuEntity> initMenuDatas() {
        List<MenuEntity> list = new ArrayList<>();
        list.add(new MenuEntity("我的群聊", R.mipmap.icon_qunliao));
        return list;
    }


    private void initSearch() {
        // The overlay starts hidden, so the indexed list is visible until the user types.
        getFragmentManager().beginTransaction().hide(mSearchFragment).commit();

        /**搜索框文字变化监听 */
        input. addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

                // Whitespace-only text counts as empty and hides the overlay, but the untrimmed
                // text is still forwarded below; the fragment ignores empty text once its data is
                // bound.
                if(s.toString().trim().length()>0){
                    if(mSearchFragment.isHidden()){
                        getFragmentManager().beginTransaction().show(mSearchFragment).commit();
                    }
                }else{
                    if(!mSearchFragment.isHidden()){
                        getFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                    }
                }
                mSearchFragment.bindQueryText(s.toString());

            }
        });
    }

    public void queryUser(String query) {
        // The uid is trimmed and sent as the keyword, together with the school id from DataCenter;
        // the application's changeUserServer is called before the request and a dialog is shown
        // while it runs.
        query = query.trim();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);
        showDialog();
        EasyHttp.post(this).api(new GetUserInfoByKeyword().setDeptId(DataCenter.getSchoolId()).setKeyword(query)).request(new HttpCallback<HttpData<ChatUserBean>>(this) {
            @Override
            public void onSucceed(HttpData<ChatUserBean> data) {

                // The response number must be a decimal integer string, or Integer.valueOf throws.
                // For example, "1024" with DataCenter.getNo() returning 1024 opens the user's own
                // home page instead of a friend page.
                int no = Integer.valueOf(data.getData().getNo());

                if (no == DataCenter.getNo()) {
                    Intent intent = new Intent(AddressListActivity.this, MyHomeActivity.class);
                    startActivity(intent);
                } else {
                    friendInfo.setUser_uid(data.getData().getNo());
                    friendInfo.setNickname(data.getData().getNickname());
                    friendInfo.setUserAvatarFileName(data.getData().getAvator());
                    friendInfo.setEx1(data.getData().getUserName());
                    friendInfo.setEx15(data.getData().getUserPid());
                    // The follow flag is stored as the string "true" or "false" in ex14, and the
                    // number is copied to both user_uid and ex12.
                    if (data.getData().isIfFollow()){
                        friendInfo.setEx14("true");
                    } else {
                        friendInfo.setEx14("false");
                    }
                    friendInfo.setEx12(data.getData().getNo());
                    friendInfo.setEx10(data.getData().getGender());
                    friendInfo.setUser_sex(data.getData().getGender());
                    // When the isAppStroe flag is set, nothing is launched for another user.
                    if (DataCenter.isAppStroe) {

                    } else {
                        startActivity(IntentFactory.createFriendInfoIntent(AddressListActivity.this, friendInfo));
                        mActivity.overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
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
    protected int getLayoutId() {
        return R.layout.activity_address_list;
    }

    class MenuHeaderAdapter extends IndexableHeaderAdapter<MenuEntity> {
        /**
         * The single view type this header reports to the indexable layout.
         */
        private static final int TYPE = 1;

        public MenuHeaderAdapter(String index, String indexTitle, List<MenuEntity> datas) {
            super(index, indexTitle, datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new VH(LayoutInflater.from(AddressListActivity.this).inflate(R.layout.header_contact_menu, parent, false));
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, MenuEntity entity) {
            VH vh = (VH) holder;
            vh.tv.setText(entity.getMenuTitle());
            vh.img.setImageResource(entity.getMenuIconRes());
        }

        @Override
        public int getItemViewType() {
            return TYPE;
        }

        /**
         * Holds the title and icon views of one inflated header_contact_menu row.
         */
        private class VH extends RecyclerView.ViewHolder {
            private TextView tv;
            private ImageView img;

            public VH(View itemView) {
                super(itemView);
                tv = (TextView) itemView. findViewById(R.id.tv_title);
                img = (ImageView) itemView. findViewById(R.id.img);
            }
        }
    }

}
