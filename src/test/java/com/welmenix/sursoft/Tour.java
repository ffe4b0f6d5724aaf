package com.welmenix.sursoft;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.root.SplashActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        } finally {
            server.stop();
        }
    }

    private void tabs(Activity main, String state) throws Exception {
        int[] tabs = {R.id.ll_home, R.id.ll_category, R.id.ll_service, R.id.ll_chat, R.id.ll_mine};
        String[] names = {"home", "activities", "workspace", "messages", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            for (int j = 0; j < 20; j++) {
                shadowOf(Looper.getMainLooper()).idle();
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
