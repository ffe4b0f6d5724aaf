package com.welmenix.sursoft;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.root.SplashActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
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
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The program as a phone starts it, against the server stand-in: each screen's name printed, a PNG of it in target/tour/. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Tour {

    private int shot;

    @Test
    public void tour() throws Exception {
        StandInServer server = WorkspaceStandIn.start();
        try {
            WorkspaceStandIn.bindGenius();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            show("splash", splash.getWindow().getDecorView());
            until(splash::isFinishing);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup();
            Dialog agreement = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                agreement = d.findViewById(R.id.tv_agreement_content) != null ? d : agreement;
            }
            show("agreement", agreement.getWindow().getDecorView());
            agreement.findViewById(R.id.tv_ui_confirm).performClick();
            tabs(main.get(), "logged out");
            main.get().findViewById(R.id.clOrg).performClick();
            main.pause().stop();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    shadowOf(main.get()).getNextStartedActivity()).setup().get();
            ((EditText) login.findViewById(R.id.loginAccount)).setText("13800000001");
            ((EditText) login.findViewById(R.id.loginPassword)).setText("123456");
            show("login", login.getWindow().getDecorView());
            login.findViewById(R.id.loginButton).performClick();
            until(login::isFinishing);
            main.restart().resume();
            tabs(main.get(), "logged in");
            seen.addAll(List.of(SplashActivity.class.getName(), MainActivity.class.getName(), LoginActivity.class.getName()));
            String[] names = {"home", "activities", "workspace", "messages", "mine"};
            int[] tabs = {R.id.ll_home, R.id.ll_category, R.id.ll_service, R.id.ll_chat, R.id.ll_mine};
            for (int i = 0; i < tabs.length; i++) {
                main.get().findViewById(tabs[i]).performClick();
                follow(main.get(), settle(main.get()), "main " + names[i], 5);
            }
            openQueued();
            Set<String> left = new TreeSet<>();
            for (ActivityInfo a : main.get().getPackageManager().getPackageInfo(main.get().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (!a.name.contains("imageselector") && !a.name.contains("lfilepicker") && !seen.contains(a.name)) {
                    left.add(a.name.substring(a.name.lastIndexOf('.') + 1));
                }
            }
            System.out.println("reached " + seen.size() + " screens; not reached by a click (a dialog's answer, a conversation, a peer's call or message, unjoined): " + left);
        } finally {
            server.stop();
        }
    }

    private final Set<String> seen = new HashSet<>();
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();

    /** Clicks each view of the screen that is on show and opens each screen of the app it starts, to the given depth. */
    private void follow(Activity from, View decor, String path, int depth) throws Exception {
        List<View> clickable = new ArrayList<>();
        collect(decor, clickable);
        for (View v : clickable) {
            PopupWindow before = popup();
            if (!click(v)) {
                continue;
            }
            PopupWindow menu = popup();
            open(from, path + " > " + label(v), depth);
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

    /** Clicks the view and closes the dialogs the click showed, unanswered; false where the click failed. */
    private static boolean click(View v) throws InterruptedException {
        try {
            v.performClick();
        } catch (RuntimeException e) {
            return false;
        }
        idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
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
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 4800);
            decor.draw(canvas);
        }
        return decor;
    }

    /** Queues the screen of the app that the last click started, if not seen yet: the nearest screens open first. */
    private void open(Activity from, String where, int depth) {
        Intent next = shadowOf(from).getNextStartedActivity();
        String name = next == null || next.getComponent() == null ? "" : next.getComponent().getClassName();
        if (name.startsWith("com.") && (name.contains("welmenix") || name.contains("renvovan")) && seen.add(name)) {
            queue.add(new Object[] {next, where, depth});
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
                decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, 1080, 1920);
                show(name.substring(name.lastIndexOf('.') + 1) + " (" + where + ")", decor);
                // The language and font choices restart the app and log it out of the chat: shown, not clicked.
                if (depth > 1 && !name.endsWith("LanguageActivity") && !name.endsWith("FontActivity")) {
                    decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4800, View.MeasureSpec.EXACTLY));
                    decor.layout(0, 0, 1080, 4800);
                    follow(c.get(), decor, where, depth - 1);
                }
                c.pause().stop().destroy();
            } catch (Throwable e) {
                System.out.println("screen: " + name + " (" + where + ") did not open: " + e);
            }
        }
    }

    private static void collect(View v, List<View> out) {
        // Of a pager's pages only the one on show counts; below it, whatever is visible, scrolled into view or not.
        if (v.getVisibility() != View.VISIBLE || v.getParent() instanceof ViewPager && !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v.hasOnClickListeners()) {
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
        int[] tabs = {R.id.ll_home, R.id.ll_category, R.id.ll_service, R.id.ll_chat, R.id.ll_mine};
        String[] names = {"home", "activities", "workspace", "messages", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            for (int j = 0; j < 20; j++) {
                // the clock moves too, so the pager's scroll to the tab ends before the picture
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            show("main " + names[i] + " (" + state + ")", main.getWindow().getDecorView());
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
