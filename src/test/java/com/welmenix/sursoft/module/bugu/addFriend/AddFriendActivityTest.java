package com.welmenix.sursoft.module.bugu.addFriend;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hjq.bar.TitleBar;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** CH6/CH9: a friend request sent from the app reaches the other user, who agrees; both are friends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AddFriendActivityTest {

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
    public void ch6ARequestSentAndAgreedMakesFriends() throws Exception {
        HttpRestHelper.submitDeleteFriendToServer("400001", "400002");
        MyApplication app = peer.loginBoth();
        RosterElementEntity him = new RosterElementEntity();
        him.setUser_uid("400002");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent(app, AddFriendActivity.class).putExtra("__friendInfo__", him)).setup().get();
        ((TitleBar) add.findViewById(R.id.commonTitleBar)).getRightView().performClick();

        Protocal request = peer.receive(p -> p.getTypeu() == 7);
        assertTrue(request.getDataContent().contains("\"user_uid\":\"400001\""));
        until(add::isFinishing);

        peer.send(Protocal.T_DATA, "0", "{\"localUserUid\":\"400002\",\"srcUserUid\":\"400001\"}", "fpB", 8);
        until(() -> app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
    }
}
