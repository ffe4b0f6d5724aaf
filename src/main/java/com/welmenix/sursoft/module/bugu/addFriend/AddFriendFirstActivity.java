/*
 * Search screen for finding a user to add as a friend. The keyword comes from the input box and is
 * sent through queryUser by the title bar's right button or the keyboard's search action.
 * queryUser runs a keyword lookup scoped to the current school. The reply fills the name and
 * avatar views, decides whether the result row and add button show, and copies the user's details
 * into the single friendInfo object. Tapping add passes that object to AddFriendActivity, and
 * tapping the result row opens the user's profile, so both actions use whatever the most recent
 * successful search stored.
 */
package com.welmenix.sursoft.module.bugu.addFriend;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.epc.common.util.CommonUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.IntentFactory;

public class AddFriendFirstActivity extends MyActivity {

    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userImage)
    ImageView userImage;
    @BindView(R.id.addButton)
    Button addButton;
    @BindView(R.id.searchResult)
    ConstraintLayout searchResult;
    /**
     * One instance, created in initView and overwritten by each successful non-self search, so any
     * screen opened from it sees the latest result.
     */
    RosterElementEntity friendInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend_first;
    }

    @Override
    protected void initView() {
        friendInfo = new RosterElementEntity();
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Takes the same path as the keyboard search action, so both triggers trim the
                // text and share the empty-input check.
                queryUser(input.getText().toString().trim());
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 如果 actionId 是 搜索 ，那么就触发按钮事件
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    queryUser(input.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void queryUser(String keyword) {
        // The keyword is trimmed again here, so callers may pass raw text. Input made only of
        // spaces counts as empty and shows a toast without sending a request.
        String content = keyword.trim();
        if (CommonUtils.isStringEmpty(content)) {
            toast("搜索条件不能为空");
            return;
        }

        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);
        showDialog();
        // The lookup is scoped to the local school id from DataCenter plus the trimmed keyword.
        EasyHttp.post(this)
                .api(new GetUserInfoByKeyword()
                        .setDeptId(DataCenter.getSchoolId())
                        .setKeyword(content))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatUserBean> data) {
                        userName.setText(data.getData().getNickname());
                        String imgUrl = data.getData().getAvator();
                        Glide.with(AddFriendFirstActivity.this)
                                .load(imgUrl)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(userImage);
                        // A hit whose number equals the local user's number is the searcher. In
                        // that case a tip is shown, the result row is hidden and friendInfo keeps
                        // its previous contents.
                        if(Integer.valueOf(data.getData().getNo()) == DataCenter.getNo()){
                            ToastUtils.show("客官，您添加自己干嘛呀");
                            searchResult.setVisibility(View.INVISIBLE);
                        }else {
                            searchResult.setVisibility(View.VISIBLE);
                            // The roster check uses the hit's IM uid. It is skipped when no
                            // friends list provider exists, and in that case the add button shows.
                            if (ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider() != null && ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(data.getData().getImUid())) {
                                addButton.setVisibility(View.INVISIBLE);
                            } else {
                                addButton.setVisibility(View.VISIBLE);
                            }
                            // The user number becomes friendInfo's uid, which AddFriendActivity
                            // sends as the friend request target. The number is also stored in
                            // ex12, and the gender is repeated in ex10.
                            friendInfo.setUser_uid(data.getData().getNo());
                            friendInfo.setNickname(data.getData().getNickname());
                            friendInfo.setUser_sex(data.getData().getGender());
                            friendInfo.setUserAvatarFileName(data.getData().getAvator());
                            friendInfo.setEx1(data.getData().getUserName());
                            friendInfo.setEx15(data.getData().getUserPid());
                            // ex14 stores the follow flag as the string "true" or "false".
                            if (data.getData().isIfFollow()) {
                                friendInfo.setEx14("true");
                            } else {
                                friendInfo.setEx14("false");
                            }
                            friendInfo.setEx12(data.getData().getNo());
                            friendInfo.setEx10(data.getData().getGender());

                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure the uid, nickname, avatar and ex1 are blanked and the result
                        // row is hidden. The name view shows the typed keyword instead.
                        friendInfo.setUser_uid("");
                        friendInfo.setNickname("");
                        friendInfo.setUserAvatarFileName("");
                        friendInfo.setEx1("");

                        userName.setText(keyword.toString());
                        searchResult.setVisibility(View.INVISIBLE);

                    }
                });
    }

    @OnClick({R.id.addButton, R.id.searchResult})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addButton:
                // friendInfo is passed as a Serializable under the "__friendInfo__" key, which
                // AddFriendActivity reads in initData.
                startActivity(new Intent(AddFriendFirstActivity.this, AddFriendActivity.class).putExtra("__friendInfo__", friendInfo));
                break;
            case R.id.searchResult:
                // When DataCenter.isAppStroe is set, tapping the result row does nothing.
                // Otherwise the profile screen opens with a right-slide transition.
                if (DataCenter.isAppStroe) {
                } else {
                    startActivity(IntentFactory.createFriendInfoIntent(this, friendInfo));
                    getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
                }

                break;
        }
    }
}
