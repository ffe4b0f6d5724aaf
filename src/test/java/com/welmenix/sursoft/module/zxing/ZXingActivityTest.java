/*
 * Drives ZXingActivity under Robolectric by building it and handing decoded QR text straight to
 * the barcode view's callback, without any camera frames. Each test then checks one of three
 * outcomes: which activity the scanner starts, whether a group join finishes it, or which toast it
 * shows. A ChatPeer is created before each test and stopped after it, and its loginBoth supplies
 * the logged-in application. The first two tests wait with until for the network work that follows
 * a scan.
 */
package com.welmenix.sursoft.module.zxing;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.logic.chat_friend.impl.FriendsListProvider;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.bugu.addFriend.AddFriendActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The scanner hands ZXingActivity a decoded code; a person opens a screen, a group is joined. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ZXingActivityTest {

    /**
     * Rebuilt for every test in start and stopped in stop, so no login or roster state carries
     * over between tests.
     */
    private ChatPeer peer;
    /**
     * Holds the activity built by the latest scan call, which started inspects; each scan call
     * replaces it.
     */
    private ZXingActivity scan;

    @Before
    public void start() throws Exception {
        peer = new ChatPeer();
        // Granted on the application before any activity is built, so the scanner finds camera
        // access already given during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        peer.stop();
    }

    /** The scanner screen as the integrator starts it, given text the way the barcode view delivers a decode. */
    private void scan(String text) {
        scan(new Intent(RuntimeEnvironment.getApplication(), ZXingActivity.class), text);
    }

    /**
     * setup runs the activity through create, start and resume, and only then is the view's
     * private callback field read by reflection. Calling barcodeResult on that callback feeds the
     * text in as a QR_CODE decode, with no raw bytes, result points or source image.
     */
    private void scan(Intent intent, String text) {
        scan = Robolectric.buildActivity(ZXingActivity.class, intent).setup().get();
        BarcodeCallback callback = ReflectionHelpers.getField(scan.bv_barcode.getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    private String started() {
        // getNextStartedActivity removes the intent from the shadow's queue, so two calls in a row
        // can return different answers; null means nothing was started.
        Intent next = shadowOf(scan).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aFriendsCodeOpensTheProfileAnOthersTheAddFriendScreen() throws Exception {
        MyApplication app = peer.loginBoth();
        // The scan must see 400002 as a friend for the profile route, so this waits for the roster
        // to be loaded first.
        until(() -> app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
        // the mine tab's scan button starts the scanner through the integrator
        peer.main.findViewById(R.id.ll_mine).performClick();
        // Lets the tab switch posted by the click run, so the scan button is present and clickable
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        peer.main.findViewById(R.id.scanButton).performClick();
        // Reuses the exact intent the integrator built, so the scanner receives whatever extras
        // the integrator adds.
        Intent integrator = shadowOf(peer.main).getNextStartedActivity();
        assertEquals(ZXingActivity.class.getName(), integrator.getComponent().getClassName());
        scan(integrator, "{\"codeType\":\"1\",\"userInfo\":{\"nickname\":\"华仔\",\"anguId\":\"400002\"}}");
        // peek waits without consuming the intent, leaving it for started to read and remove.
        until(() -> shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals("com.welmenix.sursoft.module.mine.otherhome.OtherHomeActivity", started());

        // Removes the friendship both on the server and in the local roster, so the same code as
        // above must now lead to AddFriendActivity.
        HttpRestHelper.submitDeleteFriendToServer("400001", "400002");
        FriendsListProvider friends = app.getIMClientManager().getFriendsListProvider();
        friends.remove(friends.getIndex("400002"));
        scan("{\"codeType\":\"1\",\"userInfo\":{\"nickname\":\"华仔\",\"anguId\":\"400002\"}}");
        until(() -> shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals(AddFriendActivity.class.getName(), started());
    }

    @Test
    public void aGroupCodeJoinsTheGroup() throws Exception {
        peer.loginBoth();
        scan("{\"codeType\":\"2\",\"groupInfo\":{\"groupName\":\"示例大学摄影协会\",\"groupId\":\"100004\",\"shareUserId\":\"400002\",\"shareNickName\":\"华仔\"}}");
        // A group code finishes the scanner once the join is done; the member count of two then
        // shows the join reached the server.
        until(scan::isFinishing);
        assertEquals(2, HttpRestHelper.parseGetGroupMembersListFromServer(
                (String) HttpRestHelper.submitGetGroupMembersListFromServer("100004").getReturnValue()).size());
    }

    @Test
    public void ownCodeAndTextThatIsNotJsonOnlyTellTheUser() throws Exception {
        // Only the platform login is done here, as 13800000001, whose user is the 400001 named in
        // the next code, so that code scans the user's own code.
        WorkspaceStandIn.login(peer.server, "13800000001", "123456");
        scan("{\"codeType\":\"1\",\"userInfo\":{\"anguId\":\"400001\"}}");
        assertEquals("客官，您扫自己干嘛呀", ShadowToast.getTextOfLatestToast());
        // Text that is not JSON takes the same toast as an unsupported code type.
        scan("http://example.org/");
        assertEquals("目前仅支持扫个人和群二维码", ShadowToast.getTextOfLatestToast());
        // Neither scan may start an activity; the second scan replaced scan, so this checks the
        // latest activity's queue.
        assertEquals(null, started());
    }

    @Test
    public void aCodeThatIsNotAPersonOrGroupCodeOnlyTellsTheUser() throws Exception {
        WorkspaceStandIn.login(peer.server, "13800000001", "123456");
        // Covers a bare word that is not JSON, a group code missing groupInfo, and an unknown
        // codeType.
        for (String text : new String[] {"codeType", "{\"codeType\":\"2\"}", "{\"codeType\":\"3\"}"}) {
            // Clears earlier toasts so a toast left over from the previous input cannot satisfy
            // the assertion.
            ShadowToast.reset();
            scan(text);
            // The input text is the assertion message, so a failure names the input that caused
            // it.
            assertEquals(text, "目前仅支持扫个人和群二维码", ShadowToast.getTextOfLatestToast());
            assertEquals(null, started());
        }
    }
}
