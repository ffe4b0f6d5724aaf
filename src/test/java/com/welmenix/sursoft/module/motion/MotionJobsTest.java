package com.welmenix.sursoft.module.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.utils.DataCenter;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StandInServer;

/** C1, C2, C3, C5 and the login gate, from the activities tab's fragment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MotionJobsTest {

    /** Holds the tab's fragment the way MainActivity's pager does. */
    public static class Host extends MyActivity {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        public void setContentView(int id) {
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.custom);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, MotionListFragment.newInstance()).commitNow();
        }
    }

    private StandInServer server;
    private Host host;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("schoolunite.server", server.url());
        DataCenter.setToken("");
        DataCenter.setReadVerifyStatus(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Stores the app token and the user's token where the splash and login screens keep them. */
    static void login(StandInServer server, String name, String password) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String app = JsonParser.parseString(http.newCall(new Request.Builder().url(server.url() + "/api/appAccessToken/appAccessToken")
                .post(new FormBody.Builder().build()).build()).execute().body().string())
                .getAsJsonObject().getAsJsonObject("data").get("appAccessToken").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putString("appAccessToken", app).commit();
        if (name == null) {
            return;
        }
        String body = http.newCall(new Request.Builder().url(server.url() + "/api/user/login")
                .post(new FormBody.Builder().add("appAccessToken", app).add("loginName", name).add("password", password).build()).build())
                .execute().body().string();
        String token = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("accessToken").get("accessToken").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putString("token", token).commit();
        DataCenter.setToken(token);
        DataCenter.setAppAccessToken(app);
        DataCenter.setUserPid(JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("user").get("userPid").getAsString());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private RecyclerView list(int id) {
        RecyclerView view = host.findViewById(id);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        return view;
    }

    private String names(int id) {
        StringBuilder b = new StringBuilder();
        RecyclerView view = list(id);
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView name = view.getChildAt(i).findViewById(R.id.contentLabel);
            b.append(b.length() == 0 ? "" : ",").append(name.getText());
        }
        return b.toString();
    }

    private void open() throws InterruptedException {
        host = Robolectric.buildActivity(Host.class).setup().get();
        await(() -> list(R.id.rv_status_list).getAdapter().getItemCount() == 2);
    }

    @Test
    public void c1TheFiltersNarrowTheList() throws Exception {
        login(server, "13800000001", "123456");
        open();
        assertEquals("班级冬日送温暖,校友返校日", names(R.id.rv_status_list));
        host.findViewById(R.id.optThree).performClick();
        list(R.id.chooseView).getChildAt(1).performClick();
        await(() -> "校友返校日".equals(names(R.id.rv_status_list)));
        host.findViewById(R.id.optThree).performClick();
        list(R.id.chooseView).getChildAt(0).performClick();
        host.findViewById(R.id.optTwo).performClick();
        list(R.id.statusView).getChildAt(2).performClick();
        await(() -> "班级冬日送温暖".equals(names(R.id.rv_status_list)));
        assertEquals("已结束", ((TextView) host.findViewById(R.id.statusTextView)).getText().toString());
    }

    @Test
    public void c2AndC3SearchTheLoadedRowsAndOpenOne() throws Exception {
        login(server, "13800000001", "123456");
        open();
        ((TextView) host.findViewById(R.id.input)).setText("返校");
        await(() -> list(R.id.recy).getChildCount() == 1);
        list(R.id.recy).getChildAt(0).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertTrue(page.getComponent().getClassName().endsWith("SBActActivity"));
        assertTrue(page.getExtras().toString().contains("pid=a1"));
        ((TextView) host.findViewById(R.id.input)).setText("没有这个");
        await(() -> host.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
    }

    @Test
    public void c5TheInitiatorCancelsAnActivityNobodyJoined() throws Exception {
        login(server, "13800000002", "abcdef");
        open();
        View cancel = list(R.id.rv_status_list).getChildAt(0).findViewById(R.id.ivCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(View.GONE, list(R.id.rv_status_list).getChildAt(1).findViewById(R.id.ivCancel).getVisibility());
        cancel.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        await(() -> "校友返校日".equals(names(R.id.rv_status_list)));
    }

    @Test
    public void loggedOutTheRowsAndTheCreateButtonLeadToLogin() throws Exception {
        login(server, null, null);
        open();
        list(R.id.rv_status_list).getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        ((com.hjq.bar.TitleBar) host.findViewById(R.id.commonTitleBar)).getRightView().performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
