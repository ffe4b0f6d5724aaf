/*
 * Has the peer log in as 400002 and send 400001 a text while 400001 is offline, then logs the app
 * user in and waits until that text appears on the chat tab and in the stored messages. The peer's
 * IM login needs a token: the workspace login fills `DataCenter`, and those tokens go into the
 * chat REST login, whose `authed_info` gives the IM token.
 */
package com.renvovan.rainbowchat.network.http.async;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.logic.alarm.meta.AlarmDto;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.selsatec.framework.dto.LoginInfo2;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A text sent while the app user was offline is kept by the server and shows on the chat tab after his login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OfflineMessagesTest {

    private ChatPeer peer;

    @Before
    public void start() throws Exception {
        peer = new ChatPeer();
    }

    @After
    public void stop() {
        peer.stop();
    }

    @Test
    public void aTextSentWhileOfflineArrivesAfterLogin() throws Exception {
        // Fills `DataCenter`'s token and app access token, which the chat login below reads.
        WorkspaceStandIn.login(peer.server, "13800000002", "abcdef");
        LoginInfo2 li = new LoginInfo2();
        li.setLoginName("u2");
        li.setToken(DataCenter.getToken());
        li.setAppAccessToken(DataCenter.getAppAccessToken());
        li.setClientVersion("69");
        // The chat login answer is JSON whose `authed_info` field is parsed again for the token.
        String authed = JSONObject.parseObject((String) HttpRestHelper.submitLoginToServer(li).getReturnValue()).getString("authed_info");
        // Logs the peer in over the IM link before anything is sent; the login response is awaited
        // next.
        peer.send(Protocal.T_LOGIN, "0", HttpRestHelper.parseLoginFromServer(authed).getToken(), null, -1);
        assertNotNull(peer.receive(p -> p.getType() == Protocal.T_LOGIN_RESPONSE));
        // A friend text from 400002 to 400001, sent before the app user has logged in.
        peer.send(Protocal.T_DATA, "400001", new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400002", "400001", "昨晚的留言", 0)), "fpO", 3);
        // The server's receipt shows that it took the message while the recipient was offline.
        assertNotNull(peer.receive(p -> p.getType() == Protocal.T_RECEIVED));

        // The app user logs in only now, so the text can reach him only as an offline message.
        MyApplication app = peer.loginBoth();
        peer.main.findViewById(R.id.ll_chat).performClick();
        // Runs the work that the tab click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = peer.main.findViewById(R.id.main_alarms_list_listView);
        AlarmDto[] row = new AlarmDto[1];
        until(() -> {
            // The adapter may still be null right after the tab switch, so the loop checks it on
            // each poll.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                AlarmDto a = (AlarmDto) list.getAdapter().getItem(i);
                // The row of type 4 whose data id is the sender 400002.
                if (a.getAlarmType() == 4 && "400002".equals(a.getDataId())) {
                    row[0] = a;
                }
            }
            return row[0] != null;
        });
        assertEquals("昨晚的留言", row[0].getAlarmContent());
        // The text must also have reached the message provider's list for 400002, not only the
        // conversation row.
        assertTrue(app.getIMClientManager().getMessagesProvider().getMessages(app, "400002").getDataList().stream()
                .anyMatch(m -> "昨晚的留言".equals(m.getText())));
    }
}
