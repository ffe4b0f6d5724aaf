package com.welmenix.sursoft.module.org;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.module.org.detail.OrgDetailActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** What the organisation screen tests share: the stand-in's state, list sizes, a picked picture, a confirmed dialog. */
final class Org {

    static JsonObject seed(StandInServer server) {
        try {
            Field f = StandInServer.class.getDeclaredField("seed");
            f.setAccessible(true);
            return (JsonObject) f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A private field of a screen (what an upload left behind). */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks and runs the main looper, which lets ButterKnife's debounced views take the next click. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the picture picker the activity opened last with one new file. */
    static void pick(Activity a) throws Exception {
        File picture = File.createTempFile("pic", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture.getPath())));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the confirm button of the dialog shown last (MessageDialog). */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
    }

    /** The home page of o1 (created by u1, u2 a member) or o3 (created by u2) as the user logged in, once loaded. */
    static OrgDetailActivity home(StandInServer server, String phone, String password, String id) throws Exception {
        WorkspaceStandIn.login(server, phone, password);
        OrgDetailActivity d = Robolectric.buildActivity(OrgDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        TextView chat = d.findViewById(R.id.tvChat);
        WorkspaceStandIn.until(() -> chat.getText().length() > 0);
        return d;
    }
}
