/*
 * Builds each screen intent with `IntentFactory` and parses it back with the matching parser,
 * checking that the values come back unchanged, or with their defaults when a shorter overload is
 * used. Each parser returns a list of values in order, except the invite and video call parsers,
 * which return a single value.
 */
package com.renvovan.rainbowchat.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each create…Intent gives the screen that parses it exactly the values put in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentFactoryTest {

    /**
     * Any context serves, since the intents are only built and read, never started.
     */
    private final Application ctx = RuntimeEnvironment.getApplication();

    @Test
    public void chatIntentRoundTrips() {
        assertEquals(Arrays.asList("u1", true, 123L, false),
                IntentFactory.parseChatIntent(IntentFactory.createChatIntent(ctx, "u1", true, 123L, false)));
        // With two arguments the boolean lands in the fourth slot: ("u2", true) parses as "u2",
        // false, 0, true.
        assertEquals(Arrays.asList("u2", false, 0L, true),
                IntentFactory.parseChatIntent(IntentFactory.createChatIntent(ctx, "u2", true)));
        // With the uid alone, every other value takes its default: false, 0, false.
        assertEquals(Arrays.asList("u3", false, 0L, false),
                IntentFactory.parseChatIntent(IntentFactory.createChatIntent(ctx, "u3")));
    }

    @Test
    public void userAndGroupIntentsRoundTrip() {
        RosterElementEntity user = new RosterElementEntity();
        user.setUser_uid("400070");
        user.setNickname("Li");
        // The entity is the first element of the parsed list.
        RosterElementEntity back = (RosterElementEntity) IntentFactory.parseFriendInfoIntent(
                IntentFactory.createFriendInfoIntent(ctx, user)).get(0);
        assertEquals("400070", back.getUser_uid());
        assertEquals("Li", back.getNickname());
        back = (RosterElementEntity) IntentFactory.parseFriendReqProcessIntent(
                IntentFactory.createFriendReqProcessIntent(ctx, user)).get(0);
        assertEquals("400070", back.getUser_uid());

        GroupEntity g = new GroupEntity();
        g.setG_id("g9");
        g.setG_name("Class of 99");
        GroupEntity gBack = (GroupEntity) IntentFactory.parseGroupInfoIntent(
                IntentFactory.createGroupInfoIntent(ctx, g)).get(0);
        assertEquals("g9", gBack.getG_id());
        assertEquals("Class of 99", gBack.getG_name());
        // The group chat intent is read by `parseBBSChatIntent`, giving the id and the name in
        // that order.
        assertEquals(Arrays.asList("g9", "Class of 99"),
                IntentFactory.parseBBSChatIntent(IntentFactory.createGroupChatIntent(ctx, "g9", "Class of 99")));
    }

    @Test
    public void screenArgumentsRoundTrip() {
        List<Object> members = IntentFactory.parseGroupMemberActivityIntent(
                IntentFactory.createGroupMemberActivityIntent(ctx, 3, "g9", true));
        assertEquals(Arrays.asList(3, "g9", true), members);
        // A null group id survives the round trip, and the intent from the other creator is read
        // by the same parser.
        assertEquals(Arrays.asList(0, null, true), IntentFactory.parseGroupMemberActivityIntent(
                IntentFactory.createNewGroupMemberActivityIntent(ctx, 0, null, true)));
        assertEquals(Arrays.asList(0, "friend", "u1"), IntentFactory.parseUserChooseActivityIntent(
                IntentFactory.createUserChooseActivityIntent(ctx, 0, "friend", "u1")));
        assertEquals("a@b.cn", IntentFactory.parseInviteFriendIntent(IntentFactory.createInviteFriendIntent(ctx, "a@b.cn")));
        assertEquals("u5", IntentFactory.parseVideoCallComeIntent(IntentFactory.createVideoCallComeIntent(ctx, "u5")));
        assertEquals("u6", IntentFactory.parseVideoCallOutIntent(IntentFactory.createVideoCallOutIntent(ctx, "u6")));
    }
}
