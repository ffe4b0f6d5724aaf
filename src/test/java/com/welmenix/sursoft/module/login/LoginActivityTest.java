/*
 * Runs LoginActivity, with SplashActivity and MainActivity around it, through real logins against
 * a server started before each test. start() fetches an app access token over plain HTTP and
 * stores it where the app keeps it, with an empty user token, then re-initialises the IM client.
 * The helpers type the account and password and press login; login() also waits until the activity
 * finishes or any toast shows. Tests cover a good password, a wrong password, empty fields, a
 * first start from the splash, a chat server that never answers and a client update download.
 */
package com.welmenix.sursoft.module.login;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.logic.launch.loginimpl.OnLoginIMServerDialogProgress;
import com.selsatec.android.widget.AProgressDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.root.SplashActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;

import net.renvovan.mobileimsdk.android.ClientCoreSDK;

import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LoginActivityTest {

    private StandInServer server;

    /** The app access token as SplashActivity keeps it; no user yet. */
    @Before
    public void start() throws Exception {
        server = WorkspaceStandIn.start();
        // Posts an empty form to the app access token endpoint and reads data.appAccessToken from
        // the JSON reply.
        String app = JsonParser.parseString(new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "/api/appAccessToken/appAccessToken").post(new FormBody.Builder().build()).build())
                .execute().body().string()).getAsJsonObject().getAsJsonObject("data").get("appAccessToken").getAsString();
        // commit writes synchronously, so the values are stored before any activity reads them;
        // DataCenter gets the same pair.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit()
                .putString("appAccessToken", app).putString("token", "").commit();
        DataCenter.setAppAccessToken(app);
        DataCenter.setToken("");
        // The application was made before the stand-in started: point the IM client at it.
        ((MyApplication) RuntimeEnvironment.getApplication()).getIMClientManager().initMobileIMSDK();
    }

    @After
    public void stop() {
        // ClientCoreSDK is a process-wide instance reached through getInstance, so it is released
        // here before the next test initialises it again.
        ClientCoreSDK.getInstance().release();
        server.stop();
    }

    /**
     * Builds a new LoginActivity with no intent and hands it to the overload below.
     */
    private LoginActivity login(String account, String password) throws InterruptedException {
        return login(Robolectric.buildActivity(LoginActivity.class), account, password);
    }

    private LoginActivity login(ActivityController<LoginActivity> screen, String account, String password) throws InterruptedException {
        LoginActivity activity = press(screen, account, password);
        // Returns as soon as the activity finishes or any toast shows; it does not tell success
        // from failure, so callers assert which one happened.
        until(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /** The account and password typed and the login button pressed, without waiting for an answer. */
    private static LoginActivity press(ActivityController<LoginActivity> screen, String account, String password) {
        // setup() takes the activity through create, start and resume, so its fields and button
        // exist.
        LoginActivity activity = screen.setup().get();
        ((EditText) activity.findViewById(R.id.loginAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.loginPassword)).setText(password);
        // Clears the last toast before the click, so login()'s wait cannot be met by a toast from
        // an earlier call, such as the first call in emptyFieldsAreNotSent.
        ShadowToast.reset();
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    @Test
    public void aSeedUserLogsInAndComesBack() throws Exception {
        // On success DataCenter holds the user's nickname and number, and the same non-empty token
        // is stored under UserInfo.
        LoginActivity activity = login("13800000001", "123456");
        until(activity::isFinishing);
        assertEquals("明明", DataCenter.getNickname());
        assertEquals(400001, DataCenter.getNo());
        assertEquals(DataCenter.getToken(), activity.getSharedPreferences("UserInfo", 0).getString("token", ""));
        assertFalse(DataCenter.getToken().isEmpty());
    }

    /** Nothing kept yet: the splash fetches the app access token, the home's organisation tile asks for the login. */
    @Test
    public void aFirstEverStartThenLoginBringsTheChatOnline() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().clear().commit();
        DataCenter.setAppAccessToken("");
        WorkspaceStandIn.bindGenius();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        until(splash::isFinishing);
        // MainActivity is built from the intent the splash started, and LoginActivity from the
        // intent the clOrg tile started, so each screen gets the extras its predecessor passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.clOrg).performClick();
        LoginActivity activity = login(Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()), "13800000001", "123456");
        until(activity::isFinishing);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The IM connection comes up after login without blocking, so the test waits for both the
        // connection and the local user info. The uid must then equal the user's number, 400001.
        until(() -> ClientCoreSDK.getInstance().isConnectedToServer() && app.getIMClientManager().getLocalUserInfo() != null);
        assertEquals("400001", app.getIMClientManager().getLocalUserInfo().getUser_uid());
    }

    @Test
    public void aChatServerThatNeverAnswersOffersARetry() throws Exception {
        // A UDP socket bound to a free loopback port and never read acts as a chat server that
        // receives but never answers; try-with-resources closes it after the test.
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // The server property is pointed at the socket only while initMobileIMSDK runs, and is
            // restored straight after so later code sees the earlier value.
            String host = System.getProperty("schoolunite.server");
            System.setProperty("schoolunite.server", "http://127.0.0.1:" + silent.getLocalPort());
            ((MyApplication) RuntimeEnvironment.getApplication()).getIMClientManager().initMobileIMSDK();
            System.setProperty("schoolunite.server", host);
            LoginActivity activity = press(Robolectric.buildActivity(LoginActivity.class), "13800000001", "123456");
            String connecting = activity.getString(R.string.login_form_connect_chat_server);
            until(() -> ShadowDialog.getLatestDialog() instanceof AProgressDialog
                    && connecting.contentEquals(shadowOf((AProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));
            // Advances the main looper's clock by RETRY_DELAY, so the delayed step runs without
            // real waiting; the alert that follows must carry the timeout title.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OnLoginIMServerDialogProgress.RETRY_DELAY));
            assertEquals(activity.getString(R.string.login_form_connect_to_chatserver_timeout_title),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        }
    }

    @Test
    public void aNewerClientIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "newer client".getBytes(StandardCharsets.UTF_8);
        // Changing the app entry's versionCode and downloadUrl before login makes the version
        // check offer an update; the download URL serves bytes that server.store saved.
        server.seed.getAsJsonObject("app").addProperty("versionCode", 70);
        server.seed.getAsJsonObject("app").addProperty("downloadUrl", server.url() + server.store("app.apk", apk));
        LoginActivity activity = press(Robolectric.buildActivity(LoginActivity.class), "13800000001", "123456");
        String updateNow = activity.getString(R.string.login_form_have_latest_version_update_now);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && updateNow.contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls with peek so the install intent stays queued for getNextStartedActivity.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent must use the APK MIME type and a content URI, and reading that URI
        // must give back exactly the stored bytes.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        // A wrong password leaves the activity open, toasts the server's message and keeps the
        // token empty, as start() set it.
        LoginActivity activity = login("13800000001", "654321");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", DataCenter.getToken());
    }

    @Test
    public void emptyFieldsAreNotSent() throws Exception {
        // A single space counts as an empty account; each refusal toasts the hint of the matching
        // field, and the activity stays open.
        assertFalse(login(" ", "123456").isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_account_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(login("13800000001", "").isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_password_hint), ShadowToast.getTextOfLatestToast());
    }
}
