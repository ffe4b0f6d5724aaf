/*
 * Exercises the activities tab of the main screen against a StandInServer. open() logs a user in,
 * builds MainActivity, switches to the tab, keeps the MotionListFragment's view in tab, and waits
 * for a first page of two rows. The fields main, tab and server are shared by the helpers: names()
 * reads the row titles in order, next() takes the main screen's next started intent, and make()
 * and fill() carry the create form from the title button to a filled state. Tests cover the
 * filters, search, sharing from the page screen, cancelling, creation rights and login gates, form
 * checks, and picking a place on the map screen.
 */
package com.welmenix.sursoft.module.motion;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.tap;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.GetLocationActivity;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.SearchLocationActivity;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.browser.SBActActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.motion.make.MakeActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Filtering, searching, sharing, cancelling and creating activities, and the gates, from the activities tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MotionJobsTest {

    private StandInServer server;
    /**
     * Kept as a controller so tests can pause and resume the main screen; a resume makes the tab
     * fetch its data again.
     */
    private ActivityController<MainActivity> main;
    /**
     * Root view of the MotionListFragment; every list and filter lookup in the tests starts from
     * it.
     */
    private View tab;

    @Before
    public void start() throws Exception {
        server = WorkspaceStandIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The main screen on the activities tab, once the first page of activities has come. */
    private void open(String loginName, String password) throws Exception {
        WorkspaceStandIn.login(server, loginName, password);
        WorkspaceStandIn.bindGenius();
        // setup() drives MainActivity to resumed, so the login stored above must already be in
        // place.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.ll_category));
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Keeps the MotionListFragment's view; if no such fragment is attached, tab keeps its
            // previous value, which is null on the first open.
            tab = f instanceof MotionListFragment ? f.getView() : tab;
        }
        // The seeded server answers with two activities; waiting here means every test starts on a
        // loaded list.
        until(() -> list(R.id.rv_status_list).getAdapter().getItemCount() == 2);
    }

    /** Clicks, then lets ButterKnife's debounce of @OnClick views end. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int id) {
        return tab.findViewById(id);
    }

    private String names() {
        StringBuilder b = new StringBuilder();
        RecyclerView list = list(R.id.rv_status_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Titles are joined with commas and no trailing comma, so two rows give
            // "first,second".
            b.append(i == 0 ? "" : ",").append(((TextView) row(list, i).findViewById(R.id.contentLabel)).getText());
        }
        return b.toString();
    }

    private Intent next() {
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void theFiltersNarrowTheList() throws Exception {
        open("13800000001", "123456");
        assertEquals("班级冬日送温暖,校友返校日", names());
        // optThree opens a choice list: row 1 narrows the list to one activity, and row 0 later
        // resets it before the status filter is tried.
        click(tab.findViewById(R.id.optThree));
        row(list(R.id.chooseView), 1).performClick();
        until(() -> "校友返校日".equals(names()));
        click(tab.findViewById(R.id.optThree));
        row(list(R.id.chooseView), 0).performClick();
        click(tab.findViewById(R.id.optTwo));
        // Status row 2 leaves only the other activity and sets the status label to the ended text.
        row(list(R.id.statusView), 2).performClick();
        until(() -> "班级冬日送温暖".equals(names()));
        assertEquals("已结束", ((TextView) tab.findViewById(R.id.statusTextView)).getText().toString());
    }

    @Test
    public void searchTheLoadedRowsAndOpenOne() throws Exception {
        open("13800000001", "123456");
        ((TextView) tab.findViewById(R.id.input)).setText("返校");
        // The typed text filters the loaded rows into the separate recy list, where exactly one
        // row matches.
        until(() -> list(R.id.recy).getAdapter().getItemCount() == 1);
        row(list(R.id.recy), 0).performClick();
        Intent page = next();
        assertEquals(SBActActivity.class.getName(), page.getComponent().getClassName());
        // The row opens the page screen with a URL carrying the activity's pid.
        assertTrue(page.getStringExtra("url").contains("pid=a1"));
        ((TextView) tab.findViewById(R.id.input)).setText("没有这个");
        // A search with no match shows the no-result view instead of rows.
        until(() -> tab.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theActivityPageSharesUnlessSharingIsOffOrTheLinkTooShort() throws Exception {
        open("13800000001", "123456");
        // The share flag arrives from the server after the tab loads; 1 allows sharing.
        until(() -> DataCenter.ifActivityShare == 1);
        row(list(R.id.rv_status_list), 0).performClick();
        Intent intent = next();
        SBActActivity page = Robolectric.buildActivity(SBActActivity.class, intent).setup().get();
        TextView share = ((TitleBar) page.findViewById(R.id.commonTitleBar)).getRightView();
        // The share button may not answer until the page has loaded, so it is clicked on every
        // poll until the dialog with its share list appears.
        until(() -> {
            share.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_share_list) != null;
        });
        // WeChat: the message goes to the WeChat SDK once the cover has loaded, and the dialog closes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog closing is the only sign the test checks for the message having gone out.
        row(dialog.findViewById(R.id.rv_share_list), 0).performClick();
        until(() -> !dialog.isShowing());
        // A page rebuilt with a three-character shareUrl refuses to share and shows the empty-link
        // toast instead of the dialog.
        SBActActivity shortLink = Robolectric.buildActivity(SBActActivity.class, intent.putExtra("shareUrl", "abc")).setup().get();
        until(() -> {
            ((TitleBar) shortLink.findViewById(R.id.commonTitleBar)).getRightView().performClick();
            return "分享链接不能为空".equals(ShadowToast.getTextOfLatestToast());
        });
        // The server's seed JSON is edited through reflection so that later requests report
        // sharing as off.
        java.lang.reflect.Field seed = StandInServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((JsonObject) seed.get(server)).getAsJsonObject("activityOperation").addProperty("ifShare", false);
        // Pausing and resuming the main screen makes it fetch the flag again, which then becomes
        // 0.
        main.pause().resume();
        until(() -> DataCenter.ifActivityShare == 0);
        // The page screen built earlier reads the new flag on its next click and refuses with the
        // not-allowed toast.
        until(() -> {
            share.performClick();
            return "该文章不允许被分享".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void theInitiatorCancelsAnActivityNobodyJoined() throws Exception {
        open("13800000002", "abcdef");
        // For this user only the first activity shows the cancel mark; the second row hides it.
        View cancel = row(list(R.id.rv_status_list), 0).findViewById(R.id.ivCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(View.GONE, row(list(R.id.rv_status_list), 1).findViewById(R.id.ivCancel).getVisibility());
        // a tap on the mark's word, once the list has its own layout again
        list(R.id.rv_status_list).requestLayout();
        // Idling runs the pending layout so the mark has a screen position before tap() looks it
        // up by its word.
        shadowOf(Looper.getMainLooper()).idle();
        tap(tab, "删除");
        // Confirming cancels the activity, after which the list holds only the other one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        until(() -> "校友返校日".equals(names()));
    }

    @Test
    public void theCreateButtonAndTheRowsAreGated() throws Exception {
        open("13800000002", "abcdef");
        TextView create = ((TitleBar) tab.findViewById(R.id.commonTitleBar)).getRightView();
        // Clicked on every poll until the no-rights toast appears, since the button may not answer
        // at once.
        until(() -> {
            create.performClick();
            return "您没有创建活动权限，请联系管理员".equals(ShadowToast.getTextOfLatestToast());
        });
        // An empty token counts as logged out: both a row and the create button then start the
        // login screen.
        DataCenter.setToken("");
        row(list(R.id.rv_status_list), 0).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        create.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    /** The form the title button opens for a user who may create activities; the tab is paused meanwhile. */
    private MakeActivity make() throws Exception {
        open("13800000001", "123456");
        TextView create = ((TitleBar) tab.findViewById(R.id.commonTitleBar)).getRightView();
        // A one-element array lets the lambda store the intent it found.
        Intent[] intent = {null};
        until(() -> {
            create.performClick();
            // next() returns null until a click has started the form.
            return (intent[0] = next()) != null;
        });
        // The main screen is paused while the form is in front; tests resume it later to see the
        // list again.
        main.pause();
        return Robolectric.buildActivity(MakeActivity.class, intent[0]).setup().get();
    }

    /** A cover uploaded through the picker's result, "个人" as organiser, the first type, and the typed fields. */
    private static void fill(MakeActivity make, String begin, String end, String enrolUntil) throws Exception {
        // Storage and camera permissions are granted up front so that tapping the cover opens the
        // image selector instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(make.findViewById(R.id.coverImageView));
        File cover = File.createTempFile("cover", ".png");
        // Three bytes are enough to make a non-empty image file to upload.
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        // The selector's result is delivered by hand with the temp file's path under
        // SELECT_RESULT.
        shadowOf(make).receiveResult(shadowOf(make).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<>(Arrays.asList(cover.getPath()))));
        // The test takes alertLabel turning INVISIBLE as the sign that the cover was accepted.
        until(() -> make.findViewById(R.id.alertLabel).getVisibility() == View.INVISIBLE);
        // chooseView is tapped until its picker with a finish button exists; finishing keeps the
        // first option, and the type picker below is closed the same way.
        until(() -> {
            click(make.findViewById(R.id.chooseView));
            return make.findViewById(R.id.tv_finish) != null;
        });
        click(make.findViewById(R.id.tv_finish));
        click(make.findViewById(R.id.activityTypeView));
        click(make.findViewById(R.id.tv_finish));
        // ids and values pair by index: name, start, end, enrolment deadline, description, address
        // and a capacity of 30.
        int[] ids = {R.id.orgNameET, R.id.startTimeET, R.id.endTimeET, R.id.stopTimeET, R.id.editTextTextMultiLine, R.id.addressET, R.id.numET};
        String[] values = {"毕业十周年聚会", begin, end, enrolUntil, "老同学见面", "校友之家", "30"};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) make.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void aNewActivityShowsFirstInTheList() throws Exception {
        MakeActivity make = make();
        fill(make, "2030-01-02 10:00", "2030-01-02 12:00", "2030-01-01 09:00");
        // The form closes only once the server has accepted it.
        click(make.findViewById(R.id.uploadButton));
        until(make::isFinishing);
        // Resuming the main screen lets the tab reload, and the new activity is listed first,
        // ahead of the two seeded ones.
        main.resume();
        until(() -> names().equals("毕业十周年聚会,班级冬日送温暖,校友返校日"));
    }

    private static void refused(MakeActivity make, String toast) throws InterruptedException {
        click(make.findViewById(R.id.uploadButton));
        // Each refusal appears as a toast, so waiting for its exact text shows which check failed.
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theFormRefusesMissingFieldsAndDatesOutOfOrderAndBackAsksFirst() throws Exception {
        MakeActivity make = make();
        refused(make, "请上传活动封面");
        // The order of the refusals follows the order of the checks: cover, start before end,
        // start in the future, deadline before end, then place.
        fill(make, "2030-01-02 12:00", "2030-01-02 10:00", "2030-01-01 09:00");
        refused(make, "开始时间需要早于结束时间");
        ((TextView) make.findViewById(R.id.startTimeET)).setText("2020-01-02 09:00");
        refused(make, "开始时间需要晚于当前时间");
        ((TextView) make.findViewById(R.id.startTimeET)).setText("2030-01-02 09:00");
        ((TextView) make.findViewById(R.id.stopTimeET)).setText("2030-01-02 11:00");
        refused(make, "截止时间需要早于结束时间");
        ((TextView) make.findViewById(R.id.stopTimeET)).setText("2030-01-01 09:00");
        ((TextView) make.findViewById(R.id.addressET)).setText(" ");
        // A single space is refused like an empty place, so the text is trimmed before it is
        // checked.
        refused(make, "请输入活动地点");
        // Back asks for confirmation before leaving; confirming finishes the form.
        make.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(make.getString(R.string.exit_activity), ((TextView) exit.findViewById(R.id.tv_message_message)).getText().toString());
        exit.findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(make.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(GetLocationActivity screen, String name) throws Exception {
        java.lang.reflect.Field f = GetLocationActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(screen);
    }

    /** AMap's location and search services can't answer here: the fix and the POI page go to the screen's own listeners. */
    @Test
    public void aPlacePickedOnTheMapFillsTheActivityPlace() throws Exception {
        MakeActivity make = make();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        click(make.findViewById(R.id.tvPlace));
        Intent intent = shadowOf(make).getNextStartedActivity();
        GetLocationActivity screen = Robolectric.buildActivity(GetLocationActivity.class, intent).setup().get();
        View ok = screen.findViewById(R.id.widget_title_right_generalBtn);
        // OK stays disabled until a place has been picked.
        assertFalse(ok.isEnabled());
        screen.findViewById(R.id.widget_title_left_generalBtn).performClick();
        // The left title button opens the place search screen.
        assertEquals(SearchLocationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.3);
        fix.setCity("北京市");
        fix.setPoiName("校友之家");
        fix.setAddress("北京市海淀区学院路1号");
        ((AMapLocationListener) field(screen, "getMyselfLocationWrapper")).onLocationChanged(fix);
        // The POI page is built with the screen's own query, 30 per page, one page and the single
        // POI, and is delivered with code 1000.
        PoiItem hall = new PoiItem("p1", new LatLonPoint(39.91, 116.31), "大礼堂", "学院路2号");
        ((PoiSearch.OnPoiSearchListener) field(screen, "mMyOnPoiSearchListener")).onPoiSearched(PoiResult.createPagedResult(
                field(screen, "mQuery"), null, null, null, 30, 1, new ArrayList<>(Arrays.asList(hall))), 1000);
        RecyclerView places = screen.findViewById(R.id.chatting_get_location_activity_poiList);
        // One row comes from the location fix and one from the single searched POI.
        assertEquals(2, places.getAdapter().getItemCount());
        row(places, 1).performClick();
        ok.performClick();
        // The map hands over its screenshot when it is next drawn; Robolectric draws nothing by itself.
        View map = screen.findViewById(R.id.chatting_get_location_activity_map);
        // The bitmap takes the map view's size so the whole view can be drawn onto it.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        until(screen::isFinishing);
        // The map screen's result is passed back to the form by hand; the chosen POI's snippet
        // fills the address field.
        shadowOf(make).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("学院路2号", ((TextView) make.findViewById(R.id.addressET)).getText().toString());
    }
}
