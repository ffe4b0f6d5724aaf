/*
 * Drives the friend profile screen for a logged-in user whose friend is in the roster. It builds
 * the screen from the intent that IntentFactory.createFriendInfoIntent makes, taps the main button
 * to start a chat, then deletes the friend from the overflow menu. It then reopens the screen to
 * check that the button has switched to adding a friend. ChatPeer provides the logged-in
 * application and is stopped after the test. click() idles the main looper after every tap so that
 * the next tap is taken.
 */
package com.welmenix.sursoft.module.mine.otherhome;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.bugu.addFriend.AddFriendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** u1 on friend u2's home page (as the profile look-ups hand it over): chat, delete the friend, then only "add". */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OtherHomeActivityTest {

    /**
     * Created fresh before the test and stopped after it, so the logins and connections it makes
     * do not outlive the test.
     */
    private ChatPeer peer;

    @Before
    public void start() throws Exception {
        peer = new ChatPeer();
    }

    @After
    public void stop() {
        peer.stop();
    }

    private static OtherHomeActivity open(MyApplication app) {
        // The roster entry is filled by hand; its uid must match the one the test waits for in the
        // roster, or the screen would not see a friend.
        RosterElementEntity friend = new RosterElementEntity();
        friend.setUser_uid("400002");
        friend.setNickname("华仔");
        friend.setEx15("u2");
        friend.setEx14("false");
        friend.setUser_sex("2");
        // setup() takes the screen through create, start and resume, so its button label and
        // listeners are in place when this returns.
        return Robolectric.buildActivity(OtherHomeActivity.class, IntentFactory.createFriendInfoIntent(app, friend)).setup().get();
    }

    /** A click, then the main looper runs (ButterKnife takes the next click only after that). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFriendIsChattedWithAndDeletedThenOnlyAdded() throws Exception {
        MyApplication app = peer.loginBoth();
        // Waits until the roster holds the uid before opening; the button's action follows roster
        // membership, as the second half shows once the friend is gone.
        until(() -> app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
        OtherHomeActivity friend = open(app);
        click(friend, R.id.addButton);
        // While the uid is in the roster, the main button starts the chat screen rather than the
        // add screen.
        assertEquals(FriendChattingActivity.class.getName(), shadowOf(friend).getNextStartedActivity().getComponent().getClassName());
        click(friend, R.id.ivCode);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list)).getChildAt(0).performClick();
        // The first menu entry deletes the friend; the answer comes asynchronously, so the test
        // polls for both the success toast and the screen finishing.
        until(() -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast()) && friend.isFinishing());

        // A fresh screen for the same entry, now that the roster no longer holds the uid, labels
        // the button for adding and opens the add-friend screen.
        OtherHomeActivity home = open(app);
        assertEquals("加好友", ((TextView) home.findViewById(R.id.addButton)).getText().toString());
        click(home, R.id.addButton);
        assertEquals(AddFriendActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
