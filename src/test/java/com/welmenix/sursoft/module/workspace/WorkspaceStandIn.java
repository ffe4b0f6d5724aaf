package com.welmenix.sursoft.module.workspace;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VVP2PProvider;
import com.renvovan.rainbowchat.logic.chat_group.impl.ProhibitSpeechCheckerProvider;
import com.renvovan.rainbowchat.service.GeniusService;
import com.renvovan.rainbowchat.sqlite.AlarmsHistoryTable;
import com.renvovan.rainbowchat.sqlite.ChatHistoryTable;
import com.renvovan.rainbowchat.sqlite.GroupChatHistoryTable;
import com.vc.core.P2PController;
import com.welmenix.sursoft.utils.DataCenter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The server stand-in for the workspace tests, a login kept as the app keeps it, and waiting for answers. */
public final class WorkspaceStandIn {

    public static StandInServer start() throws IOException {
        StandInServer server = StandInServer.start(0);
        System.setProperty("schoolunite.server", server.url());
        DataCenter.isAppStroe = false;
        // ButterKnife turns its click debounce back on by a task on the main looper; a test that ended before
        // the task ran would leave every later click ignored.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // Each test starts as a new process would: the chat tables of the last test (kept with its data
            // folder), its group mute checkers and its voice/video engine with the listeners are dropped.
            P2PController.getInstance().uinit();
            for (Class<?> table : new Class<?>[] {AlarmsHistoryTable.class, ChatHistoryTable.class, GroupChatHistoryTable.class, ProhibitSpeechCheckerProvider.class, VVP2PProvider.class}) {
                Field instance = table.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** MainActivity binds GeniusService; Robolectric hands it the service's own binder only when registered. */
    public static void bindGenius() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GeniusService.class),
                Robolectric.setupService(GeniusService.class).onBind(null));
    }

    /** Tokens in the UserInfo preferences the requests read, the user in DataCenter. */
    public static void login(StandInServer server, String loginName, String password) throws IOException {
        String appToken = post(server.url() + "/api/appAccessToken/appAccessToken", new FormBody.Builder().build())
                .get("appAccessToken").getAsString();
        JsonObject login = post(server.url() + "/api/user/login", new FormBody.Builder().add("appAccessToken", appToken)
                .add("loginName", loginName).add("password", password).build());
        String token = login.getAsJsonObject("accessToken").get("accessToken").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit()
                .putString("appAccessToken", appToken).putString("token", token).commit();
        DataCenter.setAppAccessToken(appToken);
        DataCenter.setToken(token);
        DataCenter.setUserPid(login.getAsJsonObject("user").get("userPid").getAsString());
        DataCenter.setNo(login.getAsJsonObject("user").get("no").getAsLong());
    }

    static JsonObject post(String url, RequestBody body) throws IOException {
        String text = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute().body().string();
        return JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data");
    }

    /** How long a test waits for what it waits for before it fails: enough for a slow, loaded machine. */
    public static final long WAIT_MS = 60_000;

    /** Runs the main looper (HTTP answers come on it) until done holds; fails after WAIT_MS. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the word on show under root as a finger does, at its centre, through root (a pager's page whose
     *  scroll has not run yet is tapped in place), and runs the looper. */
    public static void tap(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown() || !word.equals(((TextView) v).getText().toString()));
        int[] at = new int[2];
        int[] origin = new int[2];
        found.get(0).getLocationInWindow(at);
        root.getLocationInWindow(origin);
        float x = at[0] - origin[0] + found.get(0).getWidth() / 2f;
        float y = at[1] - origin[1] + found.get(0).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 100000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The text of the QR code the view shows, once its picture has come. */
    public static String qrText(ImageView qr) throws Exception {
        until(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }
}
