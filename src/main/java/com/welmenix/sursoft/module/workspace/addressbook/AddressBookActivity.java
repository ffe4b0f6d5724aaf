/*
 * Shows the school's members in an indexed list, with a text field that brings up a search
 * fragment over the same data. On resume, while the search fragment is hidden, it fetches up to
 * 500 users of the school's department, fills the adapter and hands the same list to the fragment.
 * Tapping a member opens the user's own home page, or queries that member by number and opens a
 * friend page built from the reply. isAppStroe, set by the splash update check, stops the friend
 * page from opening.
 */
package com.welmenix.sursoft.module.workspace.addressbook;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.request.GetUserListApi;
import com.welmenix.sursoft.http.response.AddressBookBean;
import com.welmenix.sursoft.http.response.AddressBookModel;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

public class AddressBookActivity extends MyActivity {

    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;
    @BindView(R.id.input)
    EditText input;

    private AddressBookAdapter mAdapter;
    /**
     * The one list shown by the index layout and also passed to the search fragment. It is cleared
     * and refilled on each load, so both views keep the same instance.
     */
    private List<AddressBookBean> mList = new ArrayList<>();

    /**
     * Found by id through the platform FragmentManager. It is hidden at start and shown only while
     * the search text has non-space characters.
     */
    private AddressBookFragment mSearchFragment;
    /**
     * One entity, created in initData, that is overwritten for each queried user before the friend
     * intent is built from it.
     */
    private RosterElementEntity friendInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    protected void initView() {
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new AddressBookAdapter(this);
        indexableLayout.setAdapter(mAdapter);
        mSearchFragment = (AddressBookFragment) getFragmentManager().findFragmentById(R.id.search_fragment);

        indexableLayout.setOverlayStyle_MaterialDesign(0xFF3AA7FF);

        initSearch();

        mAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<AddressBookBean>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, AddressBookBean entity) {
                //需要注意originalPosition有可能为-1
                if (originalPosition >= 0) {
                    // When the entry's number equals the logged-in user's number, MyHomeActivity
                    // opens without a network call; any other number goes to queryUser.
                    // Integer.valueOf parses the number text, and the comparison unboxes to int,
                    // so equal values match.
                    if ((Integer.valueOf(entity.getNo())) == DataCenter.getNo()) {
                        startActivity(new Intent(AddressBookActivity.this, MyHomeActivity.class));
                    } else {
                        queryUser(entity.getNo());
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        friendInfo = new RosterElementEntity();
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Reloading is skipped while search results are visible, so coming back to an open search
        // keeps its list as it was.
        if (mSearchFragment.isHidden()) {
            loadAddressBookList();
        }
    }

    private void loadAddressBookList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Each request in this screen first switches the application to the user server.
        application.changeUserServer(application);
        showDialog();
        // Asks for one page of 500 rows for the current school id; members past the 500th are not
        // fetched.
        EasyHttp.post(this)
                .api(new GetUserListApi()
                        .setDeptId(DataCenter.getSchoolId())
                        .setPageNum(1)
                        .setPageSize(500)
                )
                .request(new HttpCallback<HttpData<AddressBookModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<AddressBookModel> data) {
                        initAddressBookList(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * init with normal data
     */
    public void initAddressBookList(AddressBookModel addressBookModel) {
        // Clearing and refilling keeps the same list object. The adapter is then given the data
        // again, and the fragment builds a new search adapter from it.
        mList.clear();
        mList.addAll(addressBookModel.getRows());
        mAdapter.setDatas(mList);
        mSearchFragment.bindDatas(mList);
    }

    /**
     * 搜索部分的逻辑
     */
    private void initSearch() {
        // Hidden before any text is typed, so the indexed list shows first.
        getFragmentManager().beginTransaction().hide(mSearchFragment).commit();

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of only spaces counts as empty and hides the search. The raw, untrimmed
                // text is still passed on, so "  " hides the fragment but is still sent to
                // bindQueryText.
                if (s.toString().trim().length() > 0) {
                    // 只有隐藏时才用显示
                    if (mSearchFragment.isHidden()) {
                        getActivity().getFragmentManager().beginTransaction().show(mSearchFragment).commit();
                    }
                } else {
                    if (!mSearchFragment.isHidden()) {
                        getActivity().getFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                    }
                }
                mSearchFragment.bindQueryText(s.toString());
            }
        });
    }

    /**
     * Looks up one member by trimmed number within the school, showing the loading dialog
     * meanwhile.
     */
    public void queryUser(String no) {
        String keyword = no.trim();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);
        showDialog();
        EasyHttp.post(this)
                .api(new GetUserInfoByKeyword()
                        .setDeptId(DataCenter.getSchoolId())
                        .setKeyword(keyword)
                )
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ChatUserBean> data) {
                        data.getData().getAvator();

                        // The reply's number is checked again against the logged-in user, so a
                        // lookup that returns oneself opens the home page.
                        if (Integer.valueOf(data.getData().getNo()) == DataCenter.getNo()) {
                            startActivity(new Intent(AddressBookActivity.this, MyHomeActivity.class));
                        } else {
                            // Copies the reply onto the shared friendInfo. The number goes to
                            // user_uid and ex12, gender to ex10 and user_sex, and follow state to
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

                            // While isAppStroe is true no page opens; the slide-in animation
                            // applies only to the friend page.
                            if (!DataCenter.isAppStroe) {
                                startActivity(IntentFactory.createFriendInfoIntent(AddressBookActivity.this, friendInfo));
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
}
