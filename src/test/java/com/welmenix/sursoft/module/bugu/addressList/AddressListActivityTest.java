/*
 * Opens the contacts screen the way a user does: login with a ChatPeer playing 400002, the chat
 * tab, then a tap on the "通讯录" word in the alarms fragment. Building AddressListActivity from the
 * captured intent gives the roster, a RecyclerView inside an IndexableLayout. The tests search it,
 * open the groups entry and a friend's profile, and delete the friend there. Every list fill and
 * every start of an activity that happens asynchronously is awaited with until.
 */
package com.welmenix.sursoft.module.bugu.addressList;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.alarm.AlarmsFragment;
import com.welmenix.sursoft.module.mine.otherhome.OtherHomeActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import java.util.ArrayList;

import me.yokeyword.indexablerv.IndexableLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The roster and its search (opened by the chat tab's contacts icon), a friend's profile (chat, delete), the way to my groups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AddressListActivityTest {

    private ChatPeer peer;
    private MyApplication app;
    private AddressListActivity contacts;
    private RecyclerView roster;

    @Before
    public void start() throws Exception {
        peer = new ChatPeer();
        app = peer.loginBoth();
        // The roster loads asynchronously after login, and the tests expect 400002 in it.
        until(() -> app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
        tap(peer.main.findViewById(R.id.ll_chat));
        // The list's adapter being set shows the alarms fragment has its view, which the tap below
        // needs.
        until(() -> ((ListView) peer.main.findViewById(R.id.main_alarms_list_listView)).getAdapter() != null);
        // a tap on the control's word
        for (Fragment alarms : peer.main.getSupportFragmentManager().getFragments()) {
            if (alarms instanceof AlarmsFragment) {
                WorkspaceStandIn.tap(alarms.getView(), "通讯录");
            }
        }
        Intent open = shadowOf(peer.main).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), open.getComponent().getClassName());
        contacts = Robolectric.buildActivity(AddressListActivity.class, open).setup().get();
        // The roster's RecyclerView is the IndexableLayout's first child.
        roster = (RecyclerView) ((IndexableLayout) contacts.findViewById(R.id.indexableLayout)).getChildAt(0);
    }

    @After
    public void stop() {
        peer.stop();
    }

    /** The list row showing that text, or null. */
    private static View shown(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            View r = row(list, i);
            // Each row is bound and searched for views whose text contains the given text,
            // ignoring case.
            r.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void theRosterIsSearchedAndOpensProfilesAndGroups() throws Exception {
        until(() -> shown(roster, "华仔") != null);
        // The "我的群聊" entry sits in the roster list and opens GroupsActivity.
        shown(roster, "我的群聊").performClick();
        assertEquals(GroupsActivity.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());

        EditText input = contacts.findViewById(R.id.input);
        RecyclerView found = contacts.findViewById(R.id.recy);
        // A name that matches nobody empties the search list and shows the no-result view; "华"
        // matches the one friend.
        input.setText("无此人");
        until(() -> found.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.tv_no_result).getVisibility());
        input.setText("华");
        until(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        // The array lets the lambda keep the intent. getNextStartedActivity consumes it, so once
        // found it is not fetched again.
        Intent[] profile = new Intent[1];
        until(() -> profile[0] != null || (profile[0] = shadowOf(contacts).getNextStartedActivity()) != null);
        assertEquals(OtherHomeActivity.class.getName(), profile[0].getComponent().getClassName());
    }

    @Test
    public void withLargeSystemTextTheContactsStillOpenAndShowTheRoster() throws Exception {
        // With a 1.3 font scale, a second contacts screen is built without an intent and must
        // still list the friend.
        RuntimeEnvironment.setFontScale(1.3f);
        AddressListActivity large = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) ((IndexableLayout) large.findViewById(R.id.indexableLayout)).getChildAt(0);
        until(() -> shown(list, "华仔") != null);
    }

    @Test
    public void aFriendsProfileChatsAndDeletesHim() throws Exception {
        until(() -> shown(roster, "华仔") != null);
        shown(roster, "华仔").performClick();
        Intent[] open = new Intent[1];
        // The profile opens asynchronously after the row click, so the intent is polled the same
        // way.
        until(() -> open[0] != null || (open[0] = shadowOf(contacts).getNextStartedActivity()) != null);
        OtherHomeActivity home = Robolectric.buildActivity(OtherHomeActivity.class, open[0]).setup().get();
        assertEquals("华仔", ((TextView) home.findViewById(R.id.tvHomeName)).getText().toString());

        // On a friend's profile the add button opens the chat.
        tap(home.findViewById(R.id.addButton));
        assertEquals(FriendChattingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tap(home.findViewById(R.id.ivCode));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list)).getChildAt(0).performClick();
        until(home::isFinishing);
        // The friend must be gone both from the local roster and from the roster the server
        // returns for 400001.
        assertFalse(app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
        for (RosterElementEntity f : HttpRestHelper.parseGetRosterFromServer((String) HttpRestHelper.submitGetRosterToServer("400001").getReturnValue())) {
            assertFalse("400002".equals(f.getUser_uid()));
        }
    }

    /** A click on a view bound by ButterKnife, whose clicks stay off until the main looper runs again. */
    private static void tap(android.view.View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
