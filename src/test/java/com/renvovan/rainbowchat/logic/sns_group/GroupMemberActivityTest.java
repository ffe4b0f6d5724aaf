/*
 * Drives the group member screen through three of its modes and checks each change through the
 * REST helper's group and member calls. Setup logs both test users in and waits until 400002 is in
 * the roster. `pick` opens the screen, waits for 400002's row, clicks it and then confirms. The
 * test records the existing group ids, creates a group and finds its new id. It then removes the
 * member and invites him back, polling the server's member count after each step.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A group created with a friend; the owner removes a member and invites him back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GroupMemberActivityTest {

    /**
     * Built in `start` and stopped in `stop`, so each test gets a fresh peer.
     */
    private ChatPeer peer;
    private MyApplication app;

    @Before
    public void start() throws Exception {
        peer = new ChatPeer();
        app = peer.loginBoth();
        // Polls until the roster provider lists 400002, so no test opens a member screen before
        // the friend is known.
        until(() -> app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
    }

    @After
    public void stop() {
        peer.stop();
    }

    private static ArrayList<GroupEntity> groups() {
        // Lists the groups of 400001 synchronously; the cast assumes the return value is the JSON
        // text that the parser takes.
        return HttpRestHelper.parseGetGroupsListFromServer((String) HttpRestHelper.submitGetGroupsListFromServer("400001").getReturnValue());
    }

    private static int members(String gid) {
        // Asks the server each time, so callers can poll it until a change lands.
        return HttpRestHelper.parseGetGroupMembersListFromServer((String) HttpRestHelper.submitGetGroupMembersListFromServer(gid).getReturnValue()).size();
    }

    /** The screen in a mode, the row of user 400002 clicked, then OK. */
    private void pick(int usedFor, String gid) throws Exception {
        // The mode and group id go into the intent; `setup()` runs the activity through to
        // resumed.
        GroupMemberActivity a = Robolectric.buildActivity(GroupMemberActivity.class,
                IntentFactory.createGroupMemberActivityIntent(app, usedFor, gid, true)).setup().get();
        ListView list = a.findViewById(R.id.groupchat_groupmember_list_listView);
        // A one-element array because the lambda cannot assign a local; it stays -1 until a row
        // matches, and if several rows match, the last one wins.
        int[] row = {-1};
        // Polled because the adapter fills after an answer that arrives later.
        until(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if ("400002".equals(((GroupMemberEntity) list.getAdapter().getItem(i)).getUser_uid())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // `getView` with a null convert view builds a fresh row; the click goes to its content
        // layout rather than through the list's item click.
        list.getAdapter().getView(row[0], null, list).findViewById(R.id.groupchat_groupmember_list_item_contentLL).performClick();
        // The title bar's right button confirms the pick in every mode.
        a.getCustomeTitleBar().getRightGeneralButton().performClick();
    }

    @Test
    public void aGroupIsCreatedAndAMemberRemovedAndInvited() throws Exception {
        // The ids known before creation, so the new group can be found by difference.
        List<String> before = new ArrayList<>();
        for (GroupEntity g : groups()) {
            before.add(g.getG_id());
        }
        pick(GroupMemberActivity.USED_FOR_CREATE_GROUP, null);
        // Waits for exactly one more group than before, e.g. 2 becomes 3.
        until(() -> groups().size() == before.size() + 1);
        String gid = null;
        // If more than one id is new, the last one listed is taken.
        for (GroupEntity g : groups()) {
            if (!before.contains(g.getG_id())) {
                gid = g.getG_id();
            }
        }
        // Two members: the creator and the picked friend.
        assertEquals(2, members(gid));

        pick(GroupMemberActivity.USED_FOR_VIEW_OR_MANAGER_MEMBERS, gid);
        // An effectively final copy, since `gid` is reassigned above and lambdas cannot capture
        // it.
        String created = gid;
        // In manage mode the pick takes 400002 out, leaving one member.
        until(() -> members(created) == 1);
        pick(GroupMemberActivity.USED_FOR_INVITE_MEMBERS, gid);
        // Inviting him back restores the count to two.
        until(() -> members(created) == 2);
    }
}
