/*
 * Drives the mine tab and the screens it opens under Robolectric against a server started before
 * each test. DataCenter and the UserInfo preferences are reset to an app access token, no user
 * token and no pending update. login() skips the login screen: it posts to the server through
 * StandInClient and copies the answer into UserInfo, DataCenter and the IM client's local user.
 * Tests call it before building screens that need a session, and may call it again to switch
 * account. Results are read from views, from started intents or from the server through post(),
 * often polled with until because the screens load asynchronously.
 */
package com.welmenix.sursoft.module.mine;

import static android.content.Context.MODE_PRIVATE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.response.LoginBean;
import com.welmenix.sursoft.module.browser.SBActActivity;
import com.welmenix.sursoft.module.browser.SBNewsActivity;
import com.welmenix.sursoft.module.browser.SBTitleActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.mine.aboutme.AboutmeActivity;
import com.welmenix.sursoft.module.mine.act.MyActActivity;
import com.welmenix.sursoft.module.mine.care.MyCareListActivity;
import com.welmenix.sursoft.module.mine.changeAngu.ChangeAnguActivity;
import com.welmenix.sursoft.module.mine.collect.CollectActivity;
import com.welmenix.sursoft.module.mine.fans.FansListActivity;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.module.mine.more.MoreFuncActivity;
import com.welmenix.sursoft.module.mine.more.comment.CommentActivity;
import com.welmenix.sursoft.module.mine.more.good.NewGoodListActivity;
import com.welmenix.sursoft.module.mine.org.MyOrgActivity;
import com.welmenix.sursoft.module.mine.otherhome.OtherHomeActivity;
import com.welmenix.sursoft.module.mine.personal.PersonalActivity;
import com.welmenix.sursoft.module.mine.update.UpdateActivity;
import com.welmenix.sursoft.module.mine.vedio.VideoListActivity;
import com.welmenix.sursoft.module.mine.vedio.VideoPlayActivity;
import com.welmenix.sursoft.module.org.detail.OrgDetailActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import server.StandInClient;
import server.StandInServer;

/**
 * The mine tab through the real screens against the stand-in: u1 (明明) follows nobody and is
 * followed by u2 (华仔); both are in organisation o1 (u2 in o3 too) and joined activity a1, which u2 liked and
 * commented on; u2 collected news n2 and wrote moment b1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MineScreensTest {

    private StandInServer server;
    /**
     * Built on server in setUp and used for direct API calls that go around the screens.
     */
    private StandInClient client;

    @Before
    public void setUp() throws Exception {
        server = WorkspaceStandIn.start();
        client = new StandInClient(server);
        // commit writes synchronously, so the empty token is stored before any activity reads it.
        prefs().edit().putString("appAccessToken", client.appToken()).putString("token", "").commit();
        DataCenter.setAppAccessToken(client.appToken());
        DataCenter.setToken("");
        // Each test starts with no pending update; aboutOffersTheUpdateTheStartChainFound turns it
        // on itself.
        DataCenter.setNeedUpdate(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", MODE_PRIVATE);
    }

    private JsonObject post(String path, String token, String... form) throws Exception {
        JsonElement data = client.call(path, token, form).get("data");
        // Returns null when data is absent or JSON null; a data value that is not an object makes
        // getAsJsonObject throw.
        return data == null || data.isJsonNull() ? null : data.getAsJsonObject();
    }

    /** Logs in as the login screen does: the token into "UserInfo", the answer into DataCenter, the IM user. */
    private String login(String name, String password) throws Exception {
        // A failed login gives null data, for which Gson returns null, so the getAccessToken call
        // would then throw.
        LoginBean bean = new Gson().fromJson(post("api/user/login", null, "loginName", name, "password", password), LoginBean.class);
        String token = bean.getAccessToken().getAccessToken();
        prefs().edit().putString("token", token).commit();
        DataCenter.initData(bean);
        // Only the IM uid is set on the local roster entry, which is registered on the application
        // reached through ActivityStackManager.
        RosterElementEntity local = new RosterElementEntity();
        local.setUser_uid(bean.getUser().getImUid());
        ActivityStackManager.getInstance().getApplication().getIMClientManager().setLocalUserInfo(local);
        return token;
    }

    /**
     * Reads the current user object from getUserInfo, so tests can check what the server stored
     * after a screen saved a change.
     */
    private JsonObject me(String token) throws Exception {
        return post("api/user/getUserInfo", token).getAsJsonObject("user");
    }

    private static int rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Returns -1 rather than failing while the list or its adapter is not there yet, so until
        // can keep polling.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String next(Activity activity) {
        // Idles first so starts posted by click handlers are recorded; then consumes one started
        // intent and returns its class name, or null when nothing was started.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets the work the handler posted run before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    private static Dialog confirm(String text) {
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Input dialogs use one of two edit ids, so the one that exists is filled; with null text
        // the dialog is confirmed as it is.
        if (text != null) {
            ((EditText) dialog.findViewById(dialog.findViewById(R.id.tv_input_message) != null
                    ? R.id.tv_input_message : R.id.et_input_message)).setText(text);
        }
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // Idles again so the confirm handler's posted work and any toast have happened on return.
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private static <T extends Activity> T start(Class<T> type) {
        // Built with no intent, so the activity sees no extras.
        return Robolectric.buildActivity(type).setup().get();
    }

    private MainActivity mineTab() {
        // Returns the main screen with the mine tab selected; it does not log in, so tests needing
        // a session call login() first.
        WorkspaceStandIn.bindGenius();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_mine);
        return main;
    }

    @Test
    public void theMineTabShowsMyNameAndCounts() throws Exception {
        // Per the class comment, the second account follows one user, has no fans and is in two
        // organisations, so the counts read 1, 0 and 2; authStatus only needs some text once
        // loaded.
        login("13800000002", "abcdef");
        MainActivity main = mineTab();
        TextView care = main.findViewById(R.id.tvCareNum);
        until(() -> "1".equals(care.getText().toString()));
        assertEquals("0", ((TextView) main.findViewById(R.id.tvFansNum)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tvOrgNum)).getText().toString());
        assertEquals("华仔", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        until(() -> ((TextView) main.findViewById(R.id.authStatus)).getText().length() > 0);
    }

    @Test
    public void withoutATokenEveryGatedTileOpensLogin() {
        MainActivity main = mineTab();
        // No login was done, so the token is empty and each listed control must start
        // LoginActivity.
        for (int id : new int[]{R.id.clOrg, R.id.clCare, R.id.clFans, R.id.renzhengView, R.id.goodView, R.id.collectView,
                R.id.commentView, R.id.cardView, R.id.scanButton, R.id.settingButton, R.id.sb_setting_feedback,
                R.id.sb_setting_activity, R.id.imageView3, R.id.moreView}) {
            click(main, id);
            // The resource entry name is the assertion message, so a failure names the control.
            assertEquals(main.getResources().getResourceEntryName(id), LoginActivity.class.getName(), next(main));
        }
        // About and videos open without a login, and the shop only shows a toast.
        click(main, R.id.sb_setting_about);
        assertEquals(AboutmeActivity.class.getName(), next(main));
        click(main, R.id.vedioView);
        assertEquals(VideoListActivity.class.getName(), next(main));
        click(main, R.id.shopView);
        assertEquals("加紧开发中，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTilesOpenTheirScreensWhenLoggedIn() throws Exception {
        login("13800000002", "abcdef");
        MainActivity main = mineTab();
        // Each pair is a control and the activity it must start once logged in; next() consumes
        // each start, so every loop pass sees only its own.
        Object[][] tiles = {{R.id.imageView3, MyHomeActivity.class}, {R.id.clCare, MyCareListActivity.class},
                {R.id.clFans, FansListActivity.class}, {R.id.clOrg, MyOrgActivity.class},
                {R.id.goodView, NewGoodListActivity.class}, {R.id.collectView, CollectActivity.class},
                {R.id.commentView, CommentActivity.class}, {R.id.moreView, MoreFuncActivity.class},
                {R.id.sb_setting_activity, MyActActivity.class}, {R.id.sb_setting_feedback, SBTitleActivity.class}};
        for (Object[] tile : tiles) {
            click(main, (Integer) tile[0]);
            assertEquals(((Class<?>) tile[1]).getName(), next(main));
        }
        // For this account renzhengView shows a toast and opens no screen.
        click(main, R.id.renzhengView);
        assertEquals("您已完成认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myHomeShowsMeAndMyCodeAndOpensMyData() throws Exception {
        login("13800000002", "abcdef");
        MyHomeActivity home = start(MyHomeActivity.class);
        assertEquals("华仔", ((TextView) home.findViewById(R.id.tvHomeName)).getText().toString());
        // a tap on the control's word
        WorkspaceStandIn.tap(home.getWindow().getDecorView(), "二维码");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(home, R.id.tv_home_edit);
        assertEquals(PersonalActivity.class.getName(), next(home));
    }

    @Test
    public void theNicknameIsSavedAndAnEmptyOneRefused() throws Exception {
        String token = login("13800000001", "123456");
        PersonalActivity personal = start(PersonalActivity.class);
        // The name row's id comes from the widget library's R, not from the app's.
        click(personal, com.welmenix.widget.R.id.name);
        // An empty nickname ends in the toast; the second attempt is checked first in DataCenter,
        // then on the server.
        confirm("");
        assertEquals("昵称为空", ShadowToast.getTextOfLatestToast());
        click(personal, com.welmenix.widget.R.id.name);
        confirm("小明");
        until(() -> "小明".equals(DataCenter.getNickname()));
        assertEquals("小明", me(token).get("nickname").getAsString());
    }

    @Test
    public void theGenderIsSaved() throws Exception {
        String token = login("13800000001", "123456");
        PersonalActivity personal = start(PersonalActivity.class);
        // Picking the second entry, index 1, saves gender 2 both in DataCenter and on the server.
        click(personal, R.id.sex);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LinearLayout) dialog.findViewById(R.id.ll_select_list)).getChildAt(1).performClick();
        confirm(null);
        until(() -> DataCenter.getGender() == 2);
        assertEquals("2", me(token).get("gender").getAsString());
    }

    @Test
    public void theUserNameTakesOnlyLettersAndDigits() throws Exception {
        String token = login("13800000001", "123456");
        PersonalActivity personal = start(PersonalActivity.class);
        click(personal, R.id.anguNum);
        // Built from the intent PersonalActivity started, so ChangeAnguActivity gets that intent's
        // extras.
        ChangeAnguActivity angu = Robolectric.buildActivity(ChangeAnguActivity.class, shadowOf(personal).getNextStartedActivity()).setup().get();
        click(angu, R.id.changeAngu);
        // The underscore fails the letters-and-digits check with a toast; ming1 then passes.
        // Exceptions from me() count as not yet, so until keeps polling.
        confirm("ming_1");
        assertEquals("只支持英文字母和数字", ShadowToast.getTextOfLatestToast());
        click(angu, R.id.changeAngu);
        confirm("ming1");
        until(() -> {
            try {
                return "ming1".equals(me(token).get("userName").getAsString());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void unfollowingFromMyListAndFollowingBackAFan() throws Exception {
        // As the second account the care list has one row; the row opens that user's home, and its
        // tvStatus control unfollows, so followNum drops from 1 to 0.
        String u2 = login("13800000002", "abcdef");
        MyCareListActivity care = start(MyCareListActivity.class);
        until(() -> rows(care.getWindow().getDecorView(), R.id.rv_status_list) == 1);
        RecyclerView list = care.findViewById(R.id.rv_status_list);
        row(list, 0).performClick();
        until(() -> shadowOf(care).peekNextStartedActivity() != null);
        assertEquals(OtherHomeActivity.class.getName(), next(care));
        row(list, 0).findViewById(R.id.tvStatus).performClick();
        until(() -> {
            try {
                return post("api/follow/userFollowNum", u2).get("followNum").getAsInt() == 0;
            } catch (Exception e) {
                return false;
            }
        });
        // login() overwrites the stored token and DataCenter, so later screens run as the first
        // account, while u2 still holds the second account's token for direct calls.
        String u1 = login("13800000001", "123456");
        // The second account follows the first again through the API, giving the first account one
        // fan; following that fan back from the fans list raises its followNum from 0 to 1.
        post("api/follow/updateUserFollow", u2, "followUserPid", "u1");
        FansListActivity fans = start(FansListActivity.class);
        until(() -> rows(fans.getWindow().getDecorView(), R.id.rv_status_list) == 1);
        row(fans.findViewById(R.id.rv_status_list), 0).findViewById(R.id.tvStatus).performClick();
        until(() -> {
            try {
                return post("api/follow/userFollowNum", u1).get("followNum").getAsInt() == 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void myListsShowWhatIJoinedLikedCommentedAndCollected() throws Exception {
        login("13800000002", "abcdef");
        MyOrgActivity org = start(MyOrgActivity.class);
        until(() -> rows(org.getWindow().getDecorView(), R.id.rv_status_list) == 2);
        // The first organisation row reads one activity and two members.
        assertEquals("活动 1 | 成员 2", ((TextView) row(org.findViewById(R.id.rv_status_list), 0).findViewById(R.id.contentLabel)).getText().toString());
        row(org.findViewById(R.id.rv_status_list), 0).performClick();
        assertEquals(OrgDetailActivity.class.getName(), next(org));
        CollectActivity collect = start(CollectActivity.class);
        until(() -> rows(collect.getWindow().getDecorView(), R.id.newsView) == 1);
        row(collect.findViewById(R.id.newsView), 0).performClick();
        assertEquals(SBNewsActivity.class.getName(), next(collect));
        // ivDel leads through a confirm and then a menu, whose first entry ends in the same report
        // toast as in the home tests.
        row(collect.findViewById(R.id.newsView), 0).findViewById(R.id.ivDel).performClick();
        confirm(null);
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list)).getChildAt(0).performClick();
        until(() -> "举报成功, 等待后台审核".equals(ShadowToast.getTextOfLatestToast()));
        NewGoodListActivity likes = start(NewGoodListActivity.class);
        // The liked and commented lists sit inside the ViewPager's first child, so each list is
        // looked up under child 0.
        RecyclerView liked = ((ViewPager) likes.findViewById(R.id.vp_home_pager)).getChildAt(0).findViewById(R.id.newsView);
        until(() -> liked.getAdapter().getItemCount() == 1);
        row(liked, 0).findViewById(R.id.clView).performClick();
        assertEquals(SBActActivity.class.getName(), next(likes));
        CommentActivity comments = start(CommentActivity.class);
        RecyclerView commented = ((ViewPager) comments.findViewById(R.id.vp_home_pager)).getChildAt(0).findViewById(R.id.newsView);
        until(() -> commented.getAdapter().getItemCount() == 1);
        row(commented, 0).findViewById(R.id.clView).performClick();
        assertEquals(SBActActivity.class.getName(), next(comments));
        MyActActivity acts = start(MyActActivity.class);
        until(() -> rows(acts.getWindow().getDecorView(), R.id.newsView) == 1);
        row(acts.findViewById(R.id.newsView), 0).performClick();
        assertEquals(SBActActivity.class.getName(), next(acts));
    }

    @Test
    public void theMoreGridOpensMyCollection() throws Exception {
        // The grid holds four entries, and the first one opens CollectActivity.
        login("13800000002", "abcdef");
        MoreFuncActivity more = start(MoreFuncActivity.class);
        RecyclerView grid = more.findViewById(R.id.rv_main);
        assertEquals(4, grid.getAdapter().getItemCount());
        row(grid, 0).performClick();
        assertEquals(CollectActivity.class.getName(), next(more));
    }

    @Test
    public void aboutOffersTheUpdateTheStartChainFound() throws Exception {
        // updateView is hidden while no update is pending; after setNeedUpdate(true) a newly built
        // AboutmeActivity shows it, and its click starts UpdateActivity with futureName 6.9.
        AboutmeActivity about = start(AboutmeActivity.class);
        assertEquals(View.GONE, about.findViewById(R.id.updateView).getVisibility());
        DataCenter.setNeedUpdate(true);
        about = start(AboutmeActivity.class);
        click(about, R.id.updateView);
        // An effectively final copy for the lambda, since about was reassigned.
        Activity shown = about;
        until(() -> shadowOf(shown).peekNextStartedActivity() != null);
        Intent update = shadowOf(about).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("6.9", update.getStringExtra("futureName"));
    }

    @Test
    public void anotherUsersHomeFollowsThem() throws Exception {
        String u1 = login("13800000001", "123456");
        // The roster entry's fields are filled so that IntentFactory builds an OtherHomeActivity
        // intent; clicking tvStatus there follows, so the first account's followNum goes from 0 to
        // 1.
        RosterElementEntity friend = new RosterElementEntity();
        friend.setUser_uid("400002");
        friend.setNickname("华仔");
        friend.setEx15("u2");
        friend.setEx14("false");
        friend.setUser_sex("2");
        Intent intent = IntentFactory.createFriendInfoIntent(RuntimeEnvironment.getApplication(), friend);
        assertEquals(OtherHomeActivity.class.getName(), intent.getComponent().getClassName());
        OtherHomeActivity other = Robolectric.buildActivity(OtherHomeActivity.class, intent).setup().get();
        click(other, R.id.tvStatus);
        until(() -> {
            try {
                return post("api/follow/userFollowNum", u1).get("followNum").getAsInt() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertNotNull(other.findViewById(R.id.vp_home_pager));
    }
    @Test
    public void aPickedAvatarIsUploadedAndSaved() throws Exception {
        String token = login("13800000001", "123456");
        String seeded = me(token).get("avator").getAsString();
        // Storage and camera permissions are granted before the screen opens, so tapping the
        // avatar row starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        PersonalActivity personal = start(PersonalActivity.class);
        // a tap on the row's word
        WorkspaceStandIn.tap(personal.getWindow().getDecorView(), "头像");
        Intent picker = shadowOf(personal).getNextStartedActivity();
        File image = File.createTempFile("avatar", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getPath());
        // The picker's result is delivered by hand with the temp file's path under select_result.
        // The test then polls until the server's avator is a /files/ path different from the
        // seeded one.
        shadowOf(personal).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        until(() -> {
            try {
                String avatar = me(token).get("avator").getAsString();
                return avatar.contains("/files/") && !avatar.equals(seeded);
            } catch (Exception e) {
                return false;
            }
        });
        // DataCenter must hold the same avatar path the server stored.
        assertEquals(DataCenter.getAvator(), me(token).get("avator").getAsString());
    }

    @Test
    public void theSignatureGoesThroughTheChatServer() throws Exception {
        String token = login("13800000001", "123456");
        PersonalActivity personal = start(PersonalActivity.class);
        click(personal, R.id.qianmingBar);
        confirm("常回母校看看");
        // has() guards the poll until the whatsUp field appears on the server.
        until(() -> {
            try {
                return me(token).has("whatsUp") && "常回母校看看".equals(me(token).get("whatsUp").getAsString());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void myVideosListTheKeptOnesNewestFirstAndPlayOne() throws Exception {
        // Runs without a login. With no saved videos, the list shows its empty text and zero rows.
        MainActivity main = mineTab();
        click(main, R.id.vedioView);
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_video_empty).getVisibility());
        assertEquals(0, rows(list.getWindow().getDecorView(), R.id.rv_video_list));

        File dir = new File(ReceivedShortVideoHelper.getReceivedShortVideoSavedDir());
        dir.mkdirs();
        File received = new File(dir, "3000_md5clip.mp4");
        File recorded = new File(dir, "shortvideo_20240101120000.mp4");
        Files.write(received.toPath(), new byte[64]);
        Files.write(recorded.toPath(), new byte[64]);
        // The received file's time, 1.7e12 ms, is later than the recorded one's, 1.6e12 ms. The
        // received file is expected as row 0, so rows come newest first.
        received.setLastModified(1_700_000_000_000L);
        recorded.setLastModified(1_600_000_000_000L);
        click(main, R.id.vedioView);
        list = Robolectric.buildActivity(VideoListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.tv_video_empty).getVisibility());
        assertEquals(2, rows(list.getWindow().getDecorView(), R.id.rv_video_list));
        row(list.findViewById(R.id.rv_video_list), 0).performClick();
        Activity play = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The VideoView is the first child of the content root; its URI must point at the received
        // file, and its state must be START.
        VideoView video = (VideoView) ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Uri.fromFile(received).toString(), shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void theCardTileOpensTheCardPageAndVideosOpenWithoutLogin() throws Exception {
        login("13800000002", "abcdef");
        // Location permissions are granted before the card tile opens SBTitleActivity;
        // VideoListActivity, started directly, must have a title bar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        MainActivity main = mineTab();
        click(main, R.id.cardView);
        assertEquals(SBTitleActivity.class.getName(), next(main));
        assertNotNull(start(VideoListActivity.class).getTitleBar());
    }
}
