package com.renvovan.rainbowchat.logic.chat_friend;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.tap;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;

import com.google.gson.Gson;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;
import com.renvovan.rainbowchat.logic.chat_friend.utils.ChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.SendImageHelper;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.ViewLocationActivity;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;

import net.renvovan.mobileimsdk.android.ClientCoreSDK;
import net.renvovan.mobileimsdk.server.protocal.Protocal;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** In a friend chat: tapping a picture, a voice, a card, a place, one's own avatar, and the icon of a message the friend never confirmed (ReSendHelper). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ChatBubblesTest {

    private ChatPeer peer;
    private FriendChattingActivity chat;
    /**
     * The chat's message list; its adapter count is how the tests see a new bubble arrive.
     */
    private ListView list;

    @Before
    public void start() throws Exception {
        // The peer never confirms a message; the app gives it up after two resends, here sooner than in 3 s steps.
        ClientCoreSDK.QOS_RESEND_INTERVAL = 300;
        peer = new ChatPeer();
        MyApplication app = peer.loginBoth();
        // The chat is opened only once the app's friend list holds the peer.
        until(() -> app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid("400002") != null);
        chat = Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup().get();
        list = chat.findViewById(R.id.chatting_list_view_listView);
    }

    @After
    public void stop() {
        peer.stop();
        // Without this reset, the 300 ms interval would carry over to every later test in the same
        // JVM.
        ClientCoreSDK.QOS_RESEND_INTERVAL = 3000;
    }

    /** A message from the friend, shown as the last bubble. */
    private View fromFriend(String content, int type) throws Exception {
        // The count is taken before sending, so the wait ends when exactly one more bubble
        // appears. A new fingerprint is used each time because a receiver delivers a given
        // fingerprint only once. The type is the body's message type, for example 2 for the voice
        // and 7 for the card below.
        int shown = list.getAdapter().getCount();
        peer.send(Protocal.T_DATA, "400001", new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400002", "400001", content, type)), Protocal.genFingerPrint(), 3);
        until(() -> list.getAdapter().getCount() == shown + 1);
        return last();
    }

    private View last() {
        // A null convertView makes the adapter build a fresh view, so each call reflects the
        // message's current state; the view fromFriend returned earlier does not change.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private Message mine(Message m) {
        return ChatDataHelper.addChatMessageData_outgoing(chat, "400002", m);
    }

    @Test
    public void aPictureIsShownAndAVoiceIsFetchedPlayedAndStopped() throws Exception {
        // An empty file at the name the outgoing image message points to gives the picture bubble
        // a local file to show.
        File pic = new File(SendImageHelper.getSendPicSavedDirHasSlash(chat) + "sent.jpg");
        pic.getParentFile().mkdirs();
        new FileOutputStream(pic).close();
        mine(MessageExt.createChatMsgEntity_OUTGO_IMAGE("sent.jpg", Protocal.genFingerPrint()));
        last().findViewById(R.id.mv_chatcontent_main_layout).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing() && shown.findViewById(R.id.iv_header_image) != null);

        // The friend's voice is on the server (uploaded there as the app uploads voices) but not yet here: the tap fetches it.
        File voice = new File(SendVoiceHelper.getSendVoiceSavedDirHasSlash(chat) + "400002_3.amr");
        voice.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[32]);
        }
        // The array lets the anonymous callback set a flag that the wait below can read.
        boolean[] up = {false};
        SendVoiceHelper.processVoiceUpload(chat, voice.getName(), new Message.SendStatusSecondaryResult() {
            public void processing() {
            }

            public void processFaild() {
            }

            public void processOk() {
                // The local copy is deleted once the upload succeeds, so the later tap has to
                // fetch the voice from the server.
                up[0] = voice.delete();
            }
        }, false);
        until(() -> up[0]);
        // Robolectric's media player only plays sources it has been given info for; this one lasts
        // 3000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View bubble = fromFriend("400002_3.amr", 2);
        bubble.findViewById(R.id.mv_chatcontent_main_layout).performClick();
        // The voice counts as fetched once the file is back with its 32 bytes. Playback counts as
        // started once the status icon is an animation.
        until(() -> voice.length() == 32 && ((ImageView) last().findViewById(R.id.ev_chatcontent_playStatus_for_voice)).getDrawable() instanceof AnimationDrawable);
        // A second tap on the same bubble stops playback, and the icon is no longer animated.
        bubble.findViewById(R.id.mv_chatcontent_main_layout).performClick();
        assertTrue(!(((ImageView) last().findViewById(R.id.ev_chatcontent_playStatus_for_voice)).getDrawable() instanceof AnimationDrawable));
    }

    @Test
    public void myOwnCardAndMyAvatarOpenMyHome() throws Exception {
        // The card carries the app user's own uid, and tapping it opens his own home screen. The
        // wait is needed because the activity may start only after the main looper runs.
        fromFriend(new Gson().toJson(new ContactMeta("400001", "明明", "")), 7).findViewById(R.id.mv_chatcontent_main_layout).performClick();
        until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(MyHomeActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        mine(MessageExt.createChatMsgEntity_OUTGO_TEXT("我在", Protocal.genFingerPrint()));
        // The avatar of the user's own bubble leads to the same screen.
        last().findViewById(R.id.mv_userhead).performClick();
        Intent home = shadowOf(chat).getNextStartedActivity();
        assertEquals(MyHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aReceivedPlaceOpensOnTheMapWithItsTitle() throws Exception {
        fromFriend(new Gson().toJson(new LocationMeta("图书馆", "示例大学图书馆", 39.99, 116.31)), 8)
                .findViewById(R.id.mv_chatcontent_main_layout).performClick();
        // Robolectric only records the started intent, so the location screen is built from it by
        // hand.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        ViewLocationActivity place = Robolectric.buildActivity(ViewLocationActivity.class, intent).setup().get();
        assertEquals("图书馆", ((TextView) place.findViewById(R.id.chatting_view_location_activity_title)).getText().toString());
        assertEquals("示例大学图书馆", ((TextView) place.findViewById(R.id.chatting_view_location_activity_address)).getText().toString());
        // The map must be centred on the sent coordinates, 39.99 and 116.31, within 0.001.
        LatLng centre = ((MapView) place.findViewById(R.id.chatting_view_location_activity_map)).getMap().getCameraPosition().target;
        assertEquals(39.99, centre.latitude, 0.001);
        assertEquals(116.31, centre.longitude, 0.001);
    }

    @Test
    public void aTextTheFriendNeverConfirmsFailsAndIsResentFromItsIcon() throws Exception {
        ((EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).setText("收到吗");
        chat.findViewById(R.id.chatting_list_view_sendBtn).performClick();
        Protocal first = peer.receive(ChatPeer::isText);
        // The peer never sends RECEIVED. With 300 ms between resends, the app soon gives the text
        // up and sets send status 2, which shows the failed icon.
        until(() -> list.getAdapter().getCount() > 0 && ((Message) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getSendStatus() == 2);
        View icon = last().findViewById(R.id.mv_chat_send_faild);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // a tap on the control's word
        tap(chat.getWindow().getDecorView(), "重发");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // QoS resends of the first packet keep its fingerprint, so filtering on a different
        // fingerprint picks out the copy sent by the manual resend.
        Protocal again = peer.receive(p -> ChatPeer.isText(p) && !p.getFp().equals(first.getFp()));
        // The resent packet's body still holds the original text.
        assertEquals("收到吗", MsgBodyRoot.parseFromSender(again.getDataContent()).getM());
    }
}
