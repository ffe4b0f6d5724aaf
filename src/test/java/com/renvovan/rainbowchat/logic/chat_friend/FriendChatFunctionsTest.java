/*
 * Robolectric tests that drive a real friend chat screen against a ChatPeer, each starting from a
 * fresh login of both users and an open FriendChattingActivity on uid 400002. Each test triggers a
 * feature from the plus panel or a gesture. It then plays the part of the started activity by
 * handing a result back through the activity's shadow. Outcomes are read on the peer side with
 * received, which waits for the next text message whose parsed body has the wanted ty, or from the
 * clipboard, dialogs and started intents. The static helpers plus, received and drawAll are also
 * used by the voice and short-video tests.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;
import com.renvovan.rainbowchat.logic.chat_root.UserChooseActivity;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.GetLocationActivity;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.mine.otherhome.OtherHomeActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** In a friend chat between two users: the plus panel's pictures, card and place, copying, the partner's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FriendChatFunctionsTest {

    /**
     * Created before and stopped after every test, so each test talks to its own peer.
     */
    private ChatPeer peer;
    private MyApplication app;
    /**
     * Kept besides the activity so a test can recreate the screen mid-flow and pick up the new
     * instance.
     */
    private ActivityController<FriendChattingActivity> controller;
    private FriendChattingActivity chat;

    @Before
    public void start() throws Exception {
        peer = new ChatPeer();
        app = peer.loginBoth();
        // The chat is only opened once the friend list provider returns an entry for 400002, so
        // the screen starts with its partner already in the roster.
        until(() -> app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid("400002") != null);
        // setup() runs the activity through create, start and resume, so its views exist when the
        // test reads them.
        controller = Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup();
        chat = controller.get();
    }

    @After
    public void stop() {
        peer.stop();
    }

    /** Opens the plus panel and taps the item with this label. */
    public static void plus(Activity chat, int plusButton, String label) {
        // The grid is read only after the plus button is clicked. Each item view is built fresh
        // from the adapter with no convert view, just to read its label. The label must match
        // exactly: plus(chat, btn, "名片") clicks the first item whose text equals "名片", passing its
        // index as both position and id.
        chat.findViewById(plusButton).performClick();
        GridView grid = chat.findViewById(R.id.chat_fw_more_functions_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (label.equals(((TextView) item.findViewById(R.id.chat_fw_more_functions_item_text)).getText().toString())) {
                grid.performItemClick(item, i, i);
                return;
            }
        }
        // No item with that label fails the test, with the label as the message.
        throw new AssertionError(label);
    }

    /** The message body of the next chat message of this type the peer gets. */
    public static MsgBodyRoot received(ChatPeer peer, int ty) throws Exception {
        // The predicate parses each text message's body to compare its ty, so messages of other
        // types are passed over. The matching body is parsed a second time for the return value.
        Protocal p = peer.receive(m -> ChatPeer.isText(m) && MsgBodyRoot.parseFromSender(m.getDataContent()).getTy() == ty);
        // A null from receive means no matching message came, and the test fails here.
        assertNotNull(p);
        return MsgBodyRoot.parseFromSender(p.getDataContent());
    }

    /** Draws the bubbles as the list does, which starts the upload of a picture being sent. */
    static void drawAll(ListView list) {
        // The views are built and thrown away; only the side effect of drawing, starting any
        // pending picture upload, is wanted.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list);
        }
    }

    /**
     * A 40 by 30 bitmap filled with one colour and compressed as JPEG at quality 90, giving a
     * small but real image file.
     */
    private static byte[] jpeg(int color) {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void picturesFromTheAlbumAndTheCameraReachTheFriend() throws Exception {
        ListView list = chat.findViewById(R.id.chatting_list_view_listView);
        // The row count before sending, so the waits below can expect exactly one new row per
        // picture.
        int shown = list.getAdapter().getCount();
        plus(chat, R.id.chatting_list_view_plusBtn, "照片");
        // The started intent is popped here and passed back to receiveResult, which matches the
        // result to that request.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The "picked" album image is a black JPEG in the app's cache dir. Its path goes back as a
        // one-element list under ImageSelector.SELECT_RESULT, as the image selector would return
        // it.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(jpeg(0xff000000));
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        until(() -> list.getAdapter().getCount() == shown + 1);
        // Without drawing the list, the new picture bubble would never start its upload and the
        // peer would get nothing.
        drawAll(list);
        // The picture message is awaited as ty 1; its M value is checked to be a .jpg file name.
        String album = received(peer, 1).getM();
        assertTrue(album.endsWith(".jpg"));

        plus(chat, R.id.chatting_list_view_plusBtn, "拍照");
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is given no real capture. Instead, the content URI the app put in
        // EXTRA_OUTPUT is made to serve JPEG bytes, and the result comes back with null data, as a
        // camera returns when writing to EXTRA_OUTPUT.
        shadowOf(chat.getContentResolver()).registerInputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(jpeg(0xff336699)));
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        // shown + 2 counts the album picture and the camera photo.
        until(() -> list.getAdapter().getCount() == shown + 2);
        drawAll(list);
        String photo = received(peer, 1).getM();
        // The second name must differ from the first, so the photo did not reuse the album file's
        // name.
        assertTrue(photo.endsWith(".jpg") && !photo.equals(album));
    }

    /**
     * The activity is recreated between starting the camera and getting its result, so this passes
     * only if the new instance still knows where the photo was written.
     */
    @Test
    public void aPhotoTakenWhileTheChatIsMadeAgainReachesTheFriend() throws Exception {
        plus(chat, R.id.chatting_list_view_plusBtn, "拍照");
        // The whole IntentForResult is kept for its request code, which the new instance will
        // need.
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat.getContentResolver()).registerInputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(jpeg(0xff336699)));
        // The recreated instance replaces chat, and all later reads go to it.
        chat = controller.recreate().get();
        ListView list = chat.findViewById(R.id.chatting_list_view_listView);
        int shown = list.getAdapter().getCount();
        // The new instance never started the camera itself, so the result is delivered by calling
        // onActivityResult directly with the old request code.
        chat.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        until(() -> list.getAdapter().getCount() == shown + 1);
        drawAll(list);
        assertTrue(received(peer, 1).getM().endsWith(".jpg"));
    }

    @Test
    public void aFriendsCardWithANoteReachesTheFriend() throws Exception {
        // The chooser leaves out the chat partner, the seed user's only friend: a second friend in the roster to choose.
        RosterElementEntity third = new RosterElementEntity();
        // 400003 is put straight into the local friend list provider, with no server round trip.
        third.setUser_uid("400003");
        third.setNickname("王五");
        app.getIMClientManager().getFriendsListProvider().putFriend(third);
        plus(chat, R.id.chatting_list_view_plusBtn, "名片");
        Intent choose = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The chooser is built from the very intent the chat started, so it sees the extras the
        // chat set.
        UserChooseActivity chooser = Robolectric.buildActivity(UserChooseActivity.class, choose).setup().get();
        RecyclerView users = chooser.findViewById(R.id.user_choose_list_listView);
        // Exactly one row is expected, the added friend, since the chat partner is left out.
        until(() -> users.getAdapter().getItemCount() == 1);
        // Clicking the row's content layout selects that user; the title bar's right button then
        // confirms.
        WorkspaceStandIn.row(users, 0).findViewById(R.id.user_choose_list_item_contentLL).performClick();
        chooser.getCustomeTitleBar().getRightGeneralButton().performClick();
        // The chooser's result code and intent are handed to the chat as if the chooser had
        // returned them.
        shadowOf(chat).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // After a card is chosen, the chat asks for confirmation in a dialog that has a field for
        // an accompanying note.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) confirm.findViewById(R.id.chatting_send_contact_confirm_form_toSayEdit)).setText("老同学");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The card arrives as a ty 7 body naming 400003, and the note as a separate ty 0 message
        // with exactly the typed text.
        assertTrue(received(peer, 7).getM().contains("400003"));
        assertEquals("老同学", received(peer, 0).getM());
    }

    @Test
    public void aPlaceChosenOnTheMapReachesTheFriend() throws Exception {
        plus(chat, R.id.chatting_list_view_plusBtn, "位置");
        Intent map = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(GetLocationActivity.class.getName(), map.getComponent().getClassName());
        // The place handed back as the map's pick, under the extra key "selected_location".
        LocationMeta place = new LocationMeta("图书馆", "示例大学图书馆", 39.99, 116.31);
        shadowOf(chat).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("selected_location", place));
        // The ty 8 body's M is the place as JSON, parsed back with LocationMeta.fromJSON to
        // compare its title.
        assertEquals("图书馆", LocationMeta.fromJSON(received(peer, 8).getM()).getLocationTitle());
    }

    @Test
    public void nothingChosenSendsNothing() throws Exception {
        // With no row selected, the chooser's confirm button leaves the chooser open instead of
        // returning a result.
        plus(chat, R.id.chatting_list_view_plusBtn, "名片");
        UserChooseActivity chooser = Robolectric.buildActivity(UserChooseActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        chooser.getCustomeTitleBar().getRightGeneralButton().performClick();
        assertFalse(chooser.isFinishing());

        plus(chat, R.id.chatting_list_view_plusBtn, "位置");
        // RESULT_OK with an empty intent, with no "selected_location" in it, makes the chat show
        // an error dialog rather than send.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("未能获取到位置信息", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        // Neither path above may have sent any text message to the peer.
        assertTrue(peer.nothing(ChatPeer::isText));
    }

    @Test
    public void aLongPressedTextIsCopied() throws Exception {
        ((android.widget.EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).setText("明天见");
        // The sent message becomes the last row once the list has any; the long-press listener is
        // called directly with a null view for that row.
        chat.findViewById(R.id.chatting_list_view_sendBtn).performClick();
        ListView list = chat.findViewById(R.id.chatting_list_view_listView);
        until(() -> list.getAdapter().getCount() > 0);
        int last = list.getAdapter().getCount() - 1;
        list.getOnItemLongClickListener().onItemLongClick(list, null, last, last);
        // The long press opens a popup window whose first child is the copy item, labelled "复制内容".
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("复制内容", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clicking the copy item must put the message text on the clipboard as the first item of
        // the primary clip.
        assertEquals("明天见", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theTitleOpensThePartnersProfile() throws Exception {
        ((com.hjq.bar.TitleBar) chat.findViewById(R.id.commonTitleBar)).getRightView().performClick();
        // The profile is started asynchronously, so the next started intent is polled until it
        // names OtherHomeActivity. peekNextStartedActivity leaves it queued for the read below.
        until(() -> {
            Intent next = shadowOf(chat).peekNextStartedActivity();
            return next != null && OtherHomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The profile intent carries the partner as the first element of what
        // parseFriendInfoIntent returns.
        assertEquals("400002", ((RosterElementEntity) IntentFactory.parseFriendInfoIntent(shadowOf(chat).getNextStartedActivity()).get(0)).getUser_uid());
    }
}
