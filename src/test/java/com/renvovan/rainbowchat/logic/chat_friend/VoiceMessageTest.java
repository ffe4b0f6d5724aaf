package com.renvovan.rainbowchat.logic.chat_friend;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.gson.Gson;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** CH13 between two users: a voice message from the friend is shown in the chat as a voice bubble. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VoiceMessageTest {

    private ChatPeer peer;

    @After
    public void stop() {
        peer.stop();
    }

    @Test
    public void ch13AVoiceMessageFromTheFriendIsShown() throws Exception {
        peer = new ChatPeer();
        MyApplication app = peer.loginBoth();
        until(() -> app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid("400002") != null);
        FriendChattingActivity chat = Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup().get();
        ListView list = chat.findViewById(R.id.chatting_list_view_listView);
        int shown = list.getAdapter().getCount();
        String body = new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400002", "400001", "400002_1.amr", 2));
        peer.send(Protocal.T_DATA, "400001", body, "fpVo", 3);
        until(() -> list.getAdapter().getCount() == shown + 1);
        Message shownMsg = (Message) list.getAdapter().getItem(shown);
        assertEquals(2, shownMsg.getMsgType());
        assertEquals("400002_1.amr", shownMsg.getText());
    }
}
