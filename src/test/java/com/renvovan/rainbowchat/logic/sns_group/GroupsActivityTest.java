/*
 * Opens the groups screen for the logged-in app user, finds group 100002 among exactly three rows,
 * and checks its member count label. It then checks that clicking the row starts the group chat
 * screen carrying the group's name. The peer is created before each test and stopped after it.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingActivity;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My groups, as the contacts header opens them, each row opening its group chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GroupsActivityTest {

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
    public void myGroupsAreListedAndOpenTheirChat() throws Exception {
        MyApplication app = peer.loginBoth();
        // A plain intent with no extras; `setup()` takes the activity to resumed.
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, new Intent(app, GroupsActivity.class)).setup().get();
        ListView list = groups.findViewById(R.id.groupchat_groups_list_listView);
        // Polls until exactly three groups load, and the loop below relies on that count.
        until(() -> list.getAdapter().getCount() == 3);
        // Stays -1 if no row has the id 100002.
        int row = -1;
        for (int i = 0; i < 3; i++) {
            if ("100002".equals(((GroupEntity) list.getAdapter().getItem(i)).getG_id())) {
                row = i;
            }
        }
        View v = list.getAdapter().getView(row, null, list);
        // The member count is shown as the count in parentheses followed by 人, e.g. "(2人)" for two
        // members.
        assertEquals("(2人)", ((TextView) v.findViewById(R.id.groupchat_groups_list_item_membernumView)).getText().toString());
        v.findViewById(R.id.groupchat_groups_list_item_contentLL).performClick();
        // Robolectric does not start the activity; its shadow records the intent, and this takes
        // the latest one.
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(GroupChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The extra's key is not named here, so the key whose value equals the group name is
        // looked up; with no such key, "none" yields null and the assertion fails.
        assertEquals("示例大学北京校友会", chat.getStringExtra(chat.getExtras().keySet().stream()
                .filter(k -> "示例大学北京校友会".equals(chat.getExtras().get(k))).findFirst().orElse("none")));
    }
}
