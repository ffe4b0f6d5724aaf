/*
 * Covers adding a friend with a ChatPeer playing 400002. In the first test, the request activity's
 * send button produces a typeu-7 packet that the peer receives. The peer answers with a typeu-8
 * packet, after which the roster holds 400002. In the second test, a search through the HTTP
 * server refuses the user's own number, then shows and opens another user.
 */
package com.welmenix.sursoft.module.bugu.addFriend;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.hjq.bar.TitleBar;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A friend request sent from the app reaches the other user, who agrees; both are friends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AddFriendActivityTest {

    private ChatPeer peer;

    @Before
    public void start() throws Exception {
        // A fresh peer for each test, stopped in @After.
        peer = new ChatPeer();
    }

    @After
    public void stop() {
        peer.stop();
    }

    @Test
    public void aRequestSentAndAgreedMakesFriends() throws Exception {
        // The friendship is removed on the server first, so the request starts between non-friends
        // whatever earlier tests did.
        HttpRestHelper.submitDeleteFriendToServer("400001", "400002");
        MyApplication app = peer.loginBoth();
        // Only the uid is set; that is all the request activity is given about the friend.
        RosterElementEntity him = new RosterElementEntity();
        him.setUser_uid("400002");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent(app, AddFriendActivity.class).putExtra("__friendInfo__", him)).setup().get();
        ((TitleBar) add.findViewById(R.id.commonTitleBar)).getRightView().performClick();

        // Blocks until the peer receives a typeu-7 packet, whose payload must name the sender
        // 400001.
        Protocal request = peer.receive(p -> p.getTypeu() == 7);
        assertTrue(request.getDataContent().contains("\"user_uid\":\"400001\""));
        // The request activity closes itself once the request has gone out.
        until(add::isFinishing);

        // The agreement comes from sender "0" and names both users. Once it is handled, 400002
        // appears in the roster.
        peer.send(Protocal.T_DATA, "0", "{\"localUserUid\":\"400002\",\"srcUserUid\":\"400001\"}", "fpB", 8);
        until(() -> app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
    }

    /** The search offers the user found, whose add button opens the request; the user himself is not offered. */
    @Test
    public void theSearchOffersAnotherUserButNotOneself() throws Exception {
        // Logs in through the peer's server so the search can reach its user data.
        WorkspaceStandIn.login(peer.server, "13800000001", "123456");
        AddFriendFirstActivity search = Robolectric.buildActivity(AddFriendFirstActivity.class).setup().get();
        View row = search.findViewById(R.id.searchResult);
        EditText input = search.findViewById(R.id.input);
        // Searching the user's own number gives the refusal toast, and the result row stays
        // invisible.
        input.setText("13800000001");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> "客官，您添加自己干嘛呀".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, row.getVisibility());
        // The other user's number shows the row, and its add button passes an entity with uid
        // 400002 to the next activity.
        input.setText("13800000002");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> row.getVisibility() == View.VISIBLE);
        search.findViewById(R.id.addButton).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("400002", ((RosterElementEntity) next.getSerializableExtra("__friendInfo__")).getUser_uid());
    }
}
