package com.welmenix.sursoft;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallComeActivity;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.bugu.chat.VoiceChatFromActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.root.SplashActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.view.RichEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import net.renvovan.mobileimsdk.android.ClientCoreSDK;
import net.renvovan.mobileimsdk.server.protocal.Protocal;

import server.StandInServer;

/** The program as a phone starts it, against the server stand-in: each screen's name printed, a PNG of it in target/tour/. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Tour {

    private static final int[] TABS = {R.id.ll_home, R.id.ll_category, R.id.ll_service, R.id.ll_chat, R.id.ll_mine};
    private static final String[] TAB_NAMES = {"home", "activities", "workspace", "messages", "mine"};
    /** The screens the tour opens itself, not by a click. */
    private static final List<String> STARTED = List.of(SplashActivity.class.getName(), MainActivity.class.getName(), LoginActivity.class.getName());

    private int shot;
    private ChatPeer peer;

    @Test
    public void tour() throws Exception {
        peer = new ChatPeer();
        StandInServer server = peer.server;
        try {
            WorkspaceStandIn.bindGenius();
            MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
            // The application was made before the stand-in started: its IM client is pointed at it as a re-login does.
            app.getIMClientManager().initMobileIMSDK();
            // Ring tones play longer than the tour.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
            // The phone has a camera; the user allows what the app asks for.
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
            statusBar();
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityController<MainActivity> first = launch("splash");
            Dialog agreement = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                agreement = d.findViewById(R.id.tv_agreement_content) != null ? d : agreement;
            }
            show("agreement", agreement.getWindow().getDecorView());
            agreement.findViewById(R.id.tv_ui_confirm).performClick();
            tabs(first.get(), "logged out");
            first.get().findViewById(R.id.clOrg).performClick();
            first.pause().stop();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    shadowOf(first.get()).getNextStartedActivity()).setup().get();
            ((EditText) login.findViewById(R.id.loginAccount)).setText("13800000001");
            ((EditText) login.findViewById(R.id.loginPassword)).setText("123456");
            show("login", login.getWindow().getDecorView());
            login.findViewById(R.id.loginButton).performClick();
            until(login::isFinishing);
            first.restart().resume();
            tabs(first.get(), "logged in");
            first.pause().stop().destroy();
            // 华仔 comes online (his login goes through the same store, then the app user's is put back).
            peer.loginPeer();
            // His phone answers the app's calls as his app does, and takes the link the app's engine asks for.
            peer.answerCalls();
            WorkspaceStandIn.login(server, "13800000001", "123456");
            // His organisation has a news published since.
            JsonObject news = server.seed.getAsJsonArray("notices").get(0).getAsJsonObject().deepCopy();
            news.addProperty("id", "on2");
            news.addProperty("title", "北京校友会迎新聚会");
            news.addProperty("status", 1);
            server.seed.getAsJsonArray("notices").add(news);
            // The app starts again, logged in: the profile is loaded and the chat logs in.
            ActivityController<MainActivity> main = launch("splash (logged in)");
            until(() -> ClientCoreSDK.getInstance().isConnectedToServer() && app.getIMClientManager().getLocalUserInfo() != null);
            // He writes, sends a short video and a place, and calls (a video call now, a voice call when his chat is open).
            peer.send(Protocal.T_DATA, "400001", new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400002", "400001", "周末返校见", 0)), Protocal.genFingerPrint(), 3);
            peer.sendShortVideo("a clip".getBytes());
            String place = new Gson().toJson(new LocationMeta("校友之家", "北京市海淀区学院路1号", 39.9, 116.3));
            peer.send(Protocal.T_DATA, "400001", new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400002", "400001", place, 8)), Protocal.genFingerPrint(), 3);
            seen.addAll(STARTED);
            ring(main.get(), 17, "a video call from 华仔", VideoCallComeActivity.class, 5);
            openQueued();
            for (int i = 0; i < TABS.length; i++) {
                main.get().findViewById(TABS[i]).performClick();
                follow(main.get(), settle(main.get()), "main " + TAB_NAMES[i], 5);
            }
            openQueued();
            main.pause().stop().destroy();
            // The next day 华仔 has removed 明明, the back office has approved 明明's certification and published version 7.0.
            HttpRestHelper.submitDeleteFriendToServer("400001", "400002");
            JsonObject verifications = server.seed.getAsJsonObject("verifications");
            if (!verifications.has("u1")) {
                verifications.add("u1", new JsonObject());
            }
            verifications.getAsJsonObject("u1").addProperty("userPid", "u1");
            verifications.getAsJsonObject("u1").addProperty("realname", "张明");
            verifications.getAsJsonObject("u1").addProperty("state", 1);
            server.seed.getAsJsonObject("app").addProperty("versionCode", 70);
            server.seed.getAsJsonObject("app").addProperty("versionName", "7.0");
            // The app starts again; the chat login offers the new version, which he puts off (the chat logs in, without 华仔).
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            ActivityController<MainActivity> next = launch("splash (the next day)");
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            show("the new version offered", ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            until(() -> !app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
            // 华仔 asks to be friends again. The screens of three tabs are opened anew, three deep.
            peer.send(Protocal.T_DATA, "0", "{\"localUserUid\":\"400002\",\"friendUserUid\":\"400001\",\"desc\":\"我是华仔\"}", Protocal.genFingerPrint(), 5);
            earlier.addAll(seen);
            seen.retainAll(STARTED);
            for (int i : new int[] {0, 3, 4}) {
                next.get().findViewById(TABS[i]).performClick();
                follow(next.get(), settle(next.get()), "main " + TAB_NAMES[i] + " (the next day)", 3);
                openQueued();
            }
            seen.addAll(earlier);
            Set<String> left = new TreeSet<>();
            ActivityInfo[] registered = next.get().getPackageManager().getPackageInfo(next.get().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo a : registered) {
                // base classes of other screens aside
                seen.add(Class.forName(a.name).getSuperclass().getName());
            }
            for (ActivityInfo a : registered) {
                if (!a.name.contains("imageselector") && !a.name.contains("lfilepicker") && !seen.contains(a.name)) {
                    left.add(a.name.substring(a.name.lastIndexOf('.') + 1));
                }
            }
            System.out.println("reached " + seen.size() + " screens; not reached (unjoined, README): " + left);
        } finally {
            peer.stop();
        }
    }

    /** The phone shows a status bar, which Robolectric's system UI leaves out unless asked (its API is not public). */
    private static void statusBar() throws ReflectiveOperationException {
        Class<?> ui = Class.forName("org.robolectric.shadows.SystemUi");
        Method forDefault = ui.getDeclaredMethod("systemUiForDefaultDisplay");
        Field standard = ui.getDeclaredField("STANDARD_STATUS_BAR");
        Method set = ui.getDeclaredMethod("setStatusBarBehavior", standard.getType());
        forDefault.setAccessible(true);
        standard.setAccessible(true);
        set.setAccessible(true);
        set.invoke(forDefault.invoke(null), standard.get(null));
    }

    private final Set<String> seen = new HashSet<>();
    /** The screens seen before the app started again the next day. */
    private final Set<String> earlier = new HashSet<>();
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();

    /** 华仔 calls (the given signal): the screen the call opens on the one on show is queued. */
    private void ring(Activity at, int typeu, String where, Class<?> screen, int depth) throws Exception {
        peer.send(Protocal.T_DATA, "400001", "400002", Protocal.genFingerPrint(), typeu);
        until(() -> {
            open(at, where, depth);
            return seen.contains(screen.getName());
        });
    }

    /** Starts the app from its launcher, through the splash to the main screen. */
    private ActivityController<MainActivity> launch(String name) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        show(name, splash.getWindow().getDecorView());
        until(splash::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Clicks each view of the screen that is on show and opens each screen of the app it starts, to the given depth. */
    private void follow(Activity from, View decor, String path, int depth) throws Exception {
        type(decor);
        idle();
        List<View> clickable = new ArrayList<>();
        collect(decor, clickable);
        // A list's rows first: a tab or filter clicked before them loads the list anew.
        clickable.sort(Comparator.comparing(v -> !inList(v)));
        Map<View, View> opener = new IdentityHashMap<>();
        for (View v : clickable) {
            opener.put(v, v);
        }
        for (int k = 0; k < clickable.size(); k++) {
            View v = clickable.get(k);
            if (!v.isShown() && opener.get(v).isShown() && click(opener.get(v))) {
                // hidden again since: the view that brought it on show is clicked again first
                open(from, path + " > " + label(opener.get(v)), depth);
                lay(decor, 4800);
            }
            PopupWindow before = popup();
            if (!v.isShown() || !click(v)) {
                continue;
            }
            PopupWindow menu = popup();
            open(from, path + " > " + label(v), depth);
            // The views a click brought on show (a panel it opened) are clicked after the others.
            List<View> now = new ArrayList<>();
            lay(decor, 4800);
            collect(decor, now);
            for (int i = 0; i < now.size() && clickable.size() < 200; i++) {
                if (!opener.containsKey(now.get(i))) {
                    opener.put(now.get(i), v);
                    clickable.add(now.get(i));
                }
            }
            if (menu == null || menu == before) {
                continue;
            }
            // A popup menu's choices, each from the menu opened anew.
            List<View> choices = new ArrayList<>();
            collect(menu.getContentView(), choices);
            menu.dismiss();
            for (int i = 0; i < choices.size(); i++) {
                List<View> again = new ArrayList<>();
                if (click(v) && popup().isShowing()) {
                    collect(popup().getContentView(), again);
                }
                if (i < again.size() && click(again.get(i))) {
                    open(from, path + " > " + label(v) + " > " + label(again.get(i)), depth);
                }
            }
        }
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the view (a list's row as the list does) and closes the dialogs the click showed, unanswered but for the
     *  one asking to get certified, which is answered; false where the click failed. */
    private static boolean click(View v) throws InterruptedException {
        try {
            if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else {
                v.performClick();
            }
            idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.btn_dialog_custom_ok) != null) {
                    d.findViewById(R.id.btn_dialog_custom_ok).performClick();
                    idle();
                }
            }
        } catch (RuntimeException e) {
            return false;
        } finally {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                d.dismiss();
            }
        }
        return true;
    }

    /** Runs the screen until its answers are in, drawn in a tall window so every view of a scrolled screen is on show. */
    private static View settle(Activity screen) throws InterruptedException {
        View decor = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 4800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 25; i++) {
            // Drawing runs the pager's scroll to the page on show.
            idle();
            lay(decor, 4800);
            decor.draw(canvas);
        }
        return decor;
    }

    /** Queues the screen of the app that the last click started, if not seen yet: the nearest screens open first. */
    private void open(Activity from, String where, int depth) {
        for (ShadowActivity.IntentForResult started; (started = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            Intent next = started.intent;
            if (started.requestCode >= 0) {
                // The screen waits for the answer of the one it started before it starts another: it is answered, unchanged.
                shadowOf(from).receiveResult(next, Activity.RESULT_CANCELED, null);
            }
            String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
            if (name.startsWith("com.") && !name.contains("imageselector") && !name.contains("lfilepicker") && seen.add(name)) {
                queue.add(new Object[] {next, where, depth});
            }
        }
    }

    /** Opens each queued screen and follows its clicks. */
    private void openQueued() throws Exception {
        while (!queue.isEmpty()) {
            Intent next = (Intent) queue.peek()[0];
            String where = (String) queue.peek()[1];
            int depth = (Integer) queue.poll()[2];
            String name = next.getComponent().getClassName();
            try {
                ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup();
                View decor = settle(c.get());
                lay(decor, 1920);
                show(name.substring(name.lastIndexOf('.') + 1) + " (" + where + ")", decor);
                if (name.endsWith("FriendChattingActivity") && !earlier.contains(VoiceChatFromActivity.class.getName())) {
                    ring(c.get(), 31, where + " > a voice call from 华仔", VoiceChatFromActivity.class, depth - 1);
                }
                // What the screen starts by itself (a player handing on, an incoming call).
                open(c.get(), where + " > " + name.substring(name.lastIndexOf('.') + 1) + " itself", depth - 1);
                // The language and font choices restart the app and log it out of the chat: shown, not clicked.
                if (depth > 1 && !name.endsWith("LanguageActivity") && !name.endsWith("FontActivity")) {
                    lay(decor, 4800);
                    follow(c.get(), decor, where, depth - 1);
                }
                c.pause().stop().destroy();
            } catch (Throwable e) {
                System.out.println("screen: " + name + " (" + where + ") did not open: " + e);
            }
        }
    }

    /** Types into each empty field and rich-text editor on show and presses the keyboard's Enter and action keys, as a user fills a form. */
    private static void type(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof RichEditor && ((RichEditor) v).getHtml().isEmpty()) {
            // what the editor's page reports as the user types
            ((RichEditor) v).input("<p>校友返校日见</p>");
        }
        if (v instanceof EditText && v.isEnabled() && ((EditText) v).length() == 0) {
            // a search looks for 华仔
            ((EditText) v).setText((((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH ? "华仔" : "校友返校日见");
            v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            ((EditText) v).onEditorAction(((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            type(((ViewGroup) v).getChildAt(i));
        }
    }

    private static boolean inList(View v) {
        return v.getParent() instanceof View && (v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView || inList((View) v.getParent()));
    }

    /** Lays the screen out 1080 pixels wide and the given height. */
    private static void lay(View decor, int height) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, height);
    }

    private static void collect(View v, List<View> out) {
        // Of a pager's pages only the one on show counts; below it, whatever is visible, scrolled into view or not.
        if (v.getVisibility() != View.VISIBLE || v.getParent() instanceof ViewPager && !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v.hasOnClickListeners() || v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemClickListener() != null) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void idle() throws InterruptedException {
        for (int j = 0; j < 3; j++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The first text on the view, else its id's name. */
    private static String label(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = label(((ViewGroup) v).getChildAt(i));
            if (!text.startsWith("#")) {
                return text;
            }
        }
        return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "#";
    }

    private void tabs(Activity main, String state) throws Exception {
        for (int i = 0; i < TABS.length; i++) {
            main.findViewById(TABS[i]).performClick();
            for (int j = 0; j < 20; j++) {
                // the clock moves too, so the pager's scroll to the tab ends before the picture
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            show("main " + TAB_NAMES[i] + " (" + state + ")", main.getWindow().getDecorView());
        }
    }

    private void show(String name, View view) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/tour", String.format("%02d-%s.png", ++shot, name.replaceAll("\\W+", "-").replaceAll("-$", "")));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " -> " + file);
    }
}
