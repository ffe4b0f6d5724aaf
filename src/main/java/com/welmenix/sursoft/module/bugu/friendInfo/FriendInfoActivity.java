/*
 * Shows one contact's profile, read from a RosterElementEntity taken out of the launching intent:
 * signature, nickname, uid, gender icon and avatar. initView fills the views and asks the IM
 * client's friends list provider whether the uid is in the roster. That answer sets the button
 * label, which later decides whether a tap opens chat or the add-friend screen, and whether the
 * title bar gets its right icon. For roster members, onRightClick offers a delete menu that runs
 * DeleteFriendAsync. DeleteFriendAsync posts the deletion off the main thread, then drops the
 * related alarm and roster entry and goes to MainActivity. friendInfoForInit is set once in
 * initView and read by every click handler and the task.
 */
package com.welmenix.sursoft.module.bugu.friendInfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.dialog.HeaderImageDialog;
import com.welmenix.sursoft.dialog.MenuDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.module.bugu.addFriend.AddFriendActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.SettingBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.impl.FriendsListProvider;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;

public class FriendInfoActivity extends MyActivity {
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.imageView2)
    ImageView headerImageView;
    @BindView(R.id.sns_friend_list_form_item_status)
    TextView tvStatus;
    @BindView(com.welmenix.widget.R.id.name)
    SettingBar nameBar;
    @BindView(R.id.sex)
    SettingBar sexBar;
    @BindView(R.id.qianmingBar)
    SettingBar qianmingBar;
    @BindView(R.id.anguNum)
    SettingBar anguNum;
    @BindView(R.id.textView)
    TextView anguIdView;

    @BindView(R.id.addButton)
    Button addButton;



    //通过Intent以RosterElementEntity身份传过来的好友信息
    private RosterElementEntity friendInfoForInit = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_info;
    }

    @Override
    protected void initView() {
        // Takes the first element of the list parsed from the intent, so that list must hold at
        // least one element; a null element skips all view setup and leaves no click listeners.
        friendInfoForInit = (RosterElementEntity) IntentFactory.parseFriendInfoIntent(getIntent()).get(0);
        if (friendInfoForInit != null) {
            // When CommonUtils reports the signature empty, the row shows the saying_nothing
            // string instead of an empty value.
            if (CommonUtils.isStringEmpty(friendInfoForInit.getWhatsUp(), true)) {
                qianmingBar.setRightText(getString(R.string.saying_nothing));
            } else {
                qianmingBar.setRightText(friendInfoForInit.getWhatsUp());
            }
            nameBar.setRightText(friendInfoForInit.getNickname());

            String url = friendInfoForInit.getUserAvatarFileName();
            anguIdView.setText("校盟ID："+friendInfoForInit.getUser_uid());//友元唯一id
            // The sex field must be a decimal integer string. A value of 1 picks the male text and
            // icon, and any other number, such as 0 or 2, picks the female ones.
            int genderInt = Integer.valueOf(friendInfoForInit.getUser_sex());
            if (genderInt == 1) {
                sexBar.setRightText(getString(R.string.male));

            } else {
                sexBar.setRightText(getString(R.string.female));

            }
            Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headerImageView);
            int resId = genderInt == 1 ? R.drawable.sns_friend_list_form_item_male_img : R.drawable.sns_friend_list_form_item_female_img;

            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the drawable's minimum size first.
            Drawable testDrawable = getResources().getDrawable(resId);
            testDrawable.setBounds(0, 0, testDrawable.getMinimumWidth(), testDrawable.getMinimumHeight());
            tvStatus.setCompoundDrawables(null, null, testDrawable, null);

            if(friendInfoForInit != null) {
                // A missing provider counts as not a friend. Friends get the chat label and the
                // title icon; others get the add label and no icon.
                if(ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider() != null
                        && ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid())) {
                    addButton.setText(getString(R.string.chat_instantly));
                    mTitleBar.setRightIcon(R.mipmap.icon_more);
                } else {
                    addButton.setText(getString(R.string.add_friend));
                    mTitleBar.setRightIcon(null);
                }
            }
            addButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The branch goes by the shown label: only a trimmed label equal to this
                    // literal opens the add screen. It therefore relies on the add_friend string
                    // resource reading exactly that; every other label opens chat with the uid.
                    String text = addButton.getText().toString().trim();
                    if(text.equals("加好友")){
                        // The whole entity is passed to AddFriendActivity under the
                        // "__friendInfo__" extra.
                        startActivity(new Intent(FriendInfoActivity.this, AddFriendActivity.class).
                                putExtra("__friendInfo__", friendInfoForInit));
                        // Called right after startActivity so the new screen slides in from the
                        // right.
                        overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
                    }
                    else {
                        startActivity(IntentFactory.createChatIntent(FriendInfoActivity.this, friendInfoForInit.getUser_uid()));
                        overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
                    }
                }
            });
            headerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog gets the avatar file name, the same value loaded into the header
                    // image.
                    new HeaderImageDialog.Builder(FriendInfoActivity.this)
                            .setHeaderImage(friendInfoForInit.getUserAvatarFileName())
                            .show();
                }
            });
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onRightClick(View view) {
        // The menu appears only while the uid is in the roster, which repeats the check that made
        // the right icon visible.
        if(friendInfoForInit != null) {
            if (ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider() != null
                    && ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid())) {
                new MenuDialog.Builder(this)
                        .setList(new String[]{getString(R.string.delete)})
                        .setListener(new MenuDialog.OnListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, String data) {
                                // The list has one entry, so position and data are not read. The
                                // task is given an empty array because it reads friendInfoForInit
                                // directly.
                                new DeleteFriendAsync(FriendInfoActivity.this).execute(new RosterElementEntity[0]);
                            }
                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        }).setGravity(Gravity.BOTTOM)
                        .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                        .show();
            }
        }
    }
    @Override
    public Resources getResources()
    {
        // Each call writes the DataCenter scale into the configuration when it is above 0.5, so
        // 0.5 or less keeps the system scale. For example, 1.2 turns 10sp text into 12sp.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        double fontSizeScale = DataCenter.getFontSizeScale();
        if(fontSizeScale > 0.5)
        {
            config.fontScale = (float) fontSizeScale;
            res.updateConfiguration(config, res.getDisplayMetrics() );
        }
        return res;
    }

    /**
     * As an inner class, the task reads friendInfoForInit and starts activities through the
     * enclosing activity.
     */
    private class DeleteFriendAsync extends AsyncTask<RosterElementEntity, Integer, DataFromServer>
    {
        private Context context = null;

        public DeleteFriendAsync(Context context)
        {
            this.context = context;
        }

        @Override
        protected DataFromServer doInBackground(RosterElementEntity... parems) {
            // Runs on the AsyncTask worker thread, so the HTTP call stays off the main thread.
            return deleteSelectedFriend();
        }

        @Override
        protected void onPostExecute(DataFromServer dfs){
            // A null result or one not marked successful only shows the failure toast, and local
            // state is left as it was.
            if(dfs != null && dfs.isSuccess()) {
                // 移除与该用户相关的提醒（类型4）
                int index = ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().getAlarmIndex(
                        4, friendInfoForInit.getUser_uid());
                // The index found for alarm type 4 and this uid is passed on to removeAlarm.
                ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().removeAlarm(FriendInfoActivity.this, index, true, true, true);

                ///////// 下面开始处理接收到的服务器返回删除成功的结果
                FriendsListProvider friendsProvider = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider();

                if(friendsProvider != null){
                    // getIndex returns -1 when the uid is not in the local list, and that shows
                    // the failure toast even though the server reported success.
                    int selfUserFId = friendsProvider.getIndex(friendInfoForInit.getUser_uid());
                    if(selfUserFId != -1) {
                        // If remove returns false, no toast is shown and the screen stays open.
                        if (friendsProvider.remove(selfUserFId)) {
                            ToastUtils.show("删除好友成功");
                            // MainActivity is started with no flags, and this activity is not
                            // finished here.
                            startActivity(new Intent(FriendInfoActivity.this, MainActivity.class));
                        }
                    }
                    else {
                        ToastUtils.show("删除好友失败");
                    }
                }
            }
            else{
                ToastUtils.show("删除好友失败");
            }
        }

        private DataFromServer deleteSelectedFriend()
        {
            // The request pairs the local user's uid with the friend's uid.
            return HttpRestHelper.submitDeleteFriendToServer(ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid(), friendInfoForInit.getUser_uid());
        }
    }
}
