/*
 * Robolectric tests of sending text in a friend chat to a ChatPeer. chat() logs both users in,
 * waits for uid 400002 in the friend list and opens FriendChattingActivity on it. Each test types
 * into the message field and taps send, then checks what the peer received, the list's row count
 * and the latest toast. The peer is new for each test and stopped after it.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.logic.chat_friend.impl.FriendsListProvider;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Between two users: a text sent by one is shown to the other; a sensitive word or a lost friendship blocks it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FriendChattingActivityTest {

    private ChatPeer peer;

    @Before
    public void start() throws Exception {
        peer = new ChatPeer();
    }

    @After
    public void stop() {
        peer.stop();
    }

    /**
     * Called first by every test, so login and the roster wait happen inside each test rather than
     * before it.
     */
    private FriendChattingActivity chat() throws Exception {
        MyApplication app = peer.loginBoth();
        until(() -> app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid("400002") != null);
        return Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup().get();
    }

    @Test
    public void aTextGoesToTheFriendAndHisAnswerIsShown() throws Exception {
        FriendChattingActivity chat = chat();
        EditText text = chat.findViewById(R.id.chatting_list_view_msgEdit);
        ListView list = chat.findViewById(R.id.chatting_list_view_listView);
        int shown = list.getAdapter().getCount();
        text.setText("周末聚会");
        chat.findViewById(R.id.chatting_list_view_sendBtn).performClick();
        // The peer's raw data content is searched for the text, not a parsed body.
        assertTrue(peer.receive(ChatPeer::isText).getDataContent().contains("周末聚会"));
        // A successful send both clears the field and adds exactly one row; both happen
        // asynchronously, so they are polled.
        until(() -> text.getText().length() == 0 && list.getAdapter().getCount() == shown + 1);

        // The reply body is made with the app's own MsgBody4Friend factory and serialised with
        // Gson, then sent with fingerprint "fpA" and typeu 3.
        String body = new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400002", "400001", "好的", 0));
        peer.send(Protocal.T_DATA, "400001", body, "fpA", 3);
        // The friend's reply adds a second row after the sent one.
        until(() -> list.getAdapter().getCount() == shown + 2);
    }

    @Test
    public void aSensitiveWordBlocksTheText() throws Exception {
        FriendChattingActivity chat = chat();
        EditText text = chat.findViewById(R.id.chatting_list_view_msgEdit);
        text.setText("代考请联系");
        chat.findViewById(R.id.chatting_list_view_sendBtn).performClick();
        // The toast must name the blocked word. The field keeps the text (next check), and nothing
        // reaches the peer.
        until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("代考"));
        assertEquals("代考请联系", text.getText().toString());
        assertTrue(peer.nothing(ChatPeer::isText));
    }

    @Test
    public void noTextGoesToSomeoneNoLongerAFriend() throws Exception {
        FriendChattingActivity chat = chat();
        // The friendship is ended on the server and the local roster entry removed by its index,
        // while the chat screen stays open.
        HttpRestHelper.submitDeleteFriendToServer("400001", "400002");
        FriendsListProvider friends = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider();
        friends.remove(friends.getIndex("400002"));
        ((EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).setText("还在吗");
        chat.findViewById(R.id.chatting_list_view_sendBtn).performClick();
        // String.valueOf turns a missing toast into "null", so the comparison never throws while
        // polling.
        until(() -> "您已不是该用户的好友，消息无法发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(peer.nothing(ChatPeer::isText));
    }
}
