/*
 * Screen that sends a friend request to a contact handed in through the launching Intent. initData
 * reads the contact from the Intent extra and pre-fills the message box with a greeting built from
 * the local nickname. Pressing the title bar's right button reads the local chat user, derives a
 * friend limit and passes the trimmed message to the static sendAddFriendRequest. That method
 * checks the target and runs the network send on a background task. The contact must be loaded
 * before the right button is pressed, because its uid and nickname are read from friendInfo.
 */
package com.welmenix.sursoft.module.bugu.addFriend;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.utils.DataCenter;
import com.selsatec.epc.common.util.CommonUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.utils.MessageHelper;

import java.text.MessageFormat;

public class AddFriendActivity extends MyActivity {
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.companyNameContent)
    EditText contentText;
    /**
     * Contact to befriend, deserialized from the "__friendInfo__" extra that
     * AddFriendFirstActivity fills; stays null if the Intent lacks that extra.
     */
    RosterElementEntity friendInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {

            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                RosterElementEntity user = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
                // The limit is parsed from the local user's max-friend string, and the text "1" is
                // parsed instead when no chat user is signed in.
                int maxFriend = CommonUtils.getIntValue(user == null ? "1" : user.getMaxFriend());
                sendAddFriendRequestWidthDialog(AddFriendActivity.this,friendInfo.getUser_uid(), friendInfo.getNickname(), maxFriend);
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            friendInfo = (RosterElementEntity) getIntent().getSerializableExtra("__friendInfo__");
            // The message starts as a greeting holding the local nickname, and the user may edit
            // it before sending.
            String content = String.format("嗨,我是'%s'", DataCenter.getNickname());
            contentText.setText(content);
        }

    }


    public void sendAddFriendRequestWidthDialog(final Activity context, final String friendUserUid, String friendNickName, int maxFriend) {

        // The message text is read and trimmed at click time, so edits up to the moment of sending
        // are included; an empty box sends an empty string.
        sendAddFriendRequest(context, friendUserUid, friendNickName, maxFriend, this.contentText.getText().toString().trim());
    }

    /**
     * Static, so a request can be sent from any Activity, and that Activity is the one finished on
     * success. A null uid does nothing, no signed-in chat user shows the failure tip, the user's own uid shows a tip, and an existing roster
     * member shows a tip with the nickname. Only after those checks is a request sent.
     */
    public static void sendAddFriendRequest(final Activity context, final String friendUserUid, final String friendUserNickName, int maxFriend, final String saySomethingToHim) {
        if (friendUserUid == null) {
            return;
        }
        //# 添加自已时提醒
        RosterElementEntity user = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        if (user == null) {
            ToastUtils.show(R.string.sns_friend_info_form_request_fialure);
            return;
        }
        String uid = user.getUser_uid();
        if (friendUserUid.equals(uid)) {
            ToastUtils.show(R.string.sns_friend_info_form_add_self_tip);

            //#提醒已经有此好友
        } else if (ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(friendUserUid)) {
            // MessageFormat inserts the nickname into the resource text as argument {0}.
            ToastUtils.show(MessageFormat.format(context.getString(R.string.sns_friend_info_form_has_friend_tip), friendUserNickName));
        } else {
            // The server call runs in doInBackground, off the main thread; onPostExecute runs back
            // on the UI thread, where showing toasts and finishing the Activity are allowed.
            new AsyncTask<Object, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Object[] objects) {
                    return MessageHelper.sendAddFriendRequestToServerMessage(context, friendUserUid, saySomethingToHim);
                }

                @Override
                protected void onPostExecute(Integer code) {
                    // Only a result code of 0 counts as success. Any other code shows the failure
                    // tip and leaves the screen open so the user can try again.
                    if (code == 0) {
                        ToastUtils.show(R.string.sns_friend_info_form_request_success);
                        // Finishes the Activity that was passed in, which need not be this one,
                        // and uses a left-slide transition.
                        context.finish();
                        context.overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
                    } else {
                        ToastUtils.show(R.string.sns_friend_info_form_request_fialure);
                    }
                }
            }.execute();
        }
    }

}
