/*
 * Tests the settings screen the way a user reaches it. Each test logs a user in on the
 * StandInServer, starts the splash screen, follows it into the main screen, taps the mine tab and
 * its settings entry, and builds the settings screen that this starts. It then waits until the
 * WeChat row shows a state. The helpers share Robolectric's record of started intents: open()
 * builds whatever screen a click starts, and restart() drains the application's started intents
 * until it reaches a splash. The language, font and log-out tests use restart() to follow the
 * app's restart. The IM SDK is initialised before each test and released after it, together with
 * the server.
 */
package com.welmenix.sursoft.module.mine.set;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.tap;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.hjq.bar.TitleBar;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welmenix.schoolunite.wxapi.WXEntryActivity;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.custom.CountdownView;
import com.welmenix.sursoft.module.mine.MineFragment;
import com.welmenix.sursoft.module.mine.changemobile.ChangeMobileActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.root.SplashActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.SettingBar;
import com.welmenix.widget.view.SwitchButton;

import net.renvovan.mobileimsdk.android.ClientCoreSDK;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** u1 (明明, 13800000001) has no WeChat bound; u2 (华仔) has. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SettingActivityTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = WorkspaceStandIn.start();
        ((MyApplication) RuntimeEnvironment.getApplication()).getIMClientManager().initMobileIMSDK();
        WorkspaceStandIn.bindGenius();
    }

    @After
    public void stop() {
        // Released before the server stops, so the IM client set up in start() does not carry over
        // into the next test.
        ClientCoreSDK.getInstance().release();
        server.stop();
    }

    /** The app started with a kept login, settings opened from the mine tab, the WeChat state shown. */
    private SettingActivity settings(String loginName, String password) throws Exception {
        // The login is stored before the splash is built, because the splash starts from that kept
        // login.
        WorkspaceStandIn.login(server, loginName, password);
        return settings(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    private static SettingActivity settings(Intent splashIntent) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // The splash finishes by itself after starting the main screen, and MainActivity is built
        // from that started intent so that any extras the splash sets are kept.
        until(splash::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Switches to the mine tab so its fragment is attached and laid out before the tap below.
        click(main, R.id.ll_mine);
        // a tap on the control's word
        for (Fragment mine : main.getSupportFragmentManager().getFragments()) {
            // Only the MineFragment's view holds the settings entry; the other fragments in the
            // manager are passed over.
            if (mine instanceof MineFragment) {
                tap(mine.getView(), "设置");
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The WeChat row's right text stays empty until the screen has loaded the user's state, so
        // callers may assert on it once this wait ends.
        until(() -> text(setting, R.id.bindView).length() > 0);
        return setting;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and builds the screen it starts. */
    @SuppressWarnings("unchecked")
    private static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class to build is taken from the started intent's class name, so open() works for
        // whatever screen the click starts; the cast is unchecked, hence the suppression.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Reads the right-hand text of a SettingBar row, where the row's current value appears;
        // any other view type makes the cast throw.
        return ((SettingBar) activity.findViewById(id)).getRightText().toString();
    }

    private static void confirm() {
        // The first idle lets the dialog show before its confirm button is looked up; the second
        // runs the work the confirm posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The splash the app restarts with once every screen is closed. */
    private static Intent restart() {
        Intent next;
        do {
            // Each call consumes one started intent, so any intent started before the splash is
            // skipped; if no splash was started, next becomes null and the loop throws a
            // NullPointerException.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!SplashActivity.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    @Test
    public void settingsShowTheWechatStateTheMaskedPhoneAndTheLanguage() throws Exception {
        SettingActivity setting = settings("13800000001", "123456");
        assertEquals(setting.getString(R.string.unbinded), text(setting, R.id.bindView));
        // The phone row replaces the middle four of the eleven digits with asterisks.
        assertEquals("138****0001", text(setting, R.id.phoneView));
        assertEquals("中文简体", text(setting, R.id.sbLanguage));
    }

    @Test
    public void theNewNumberTakesTheCodeSentToIt() throws Exception {
        ChangeMobileActivity change = (ChangeMobileActivity) open(settings("13800000001", "123456"), R.id.phoneView);
        CountdownView send = change.findViewById(R.id.sendCodeButton);
        // Kept so the test can check that the original label comes back once the countdown ends.
        CharSequence label = send.getText();
        ((EditText) change.findViewById(R.id.verifyPhoneInput)).setText("13900000009");
        click(change, R.id.sendCodeButton);
        until(() -> !send.isEnabled());
        // Sending a code disables the button and shows a 60-second countdown in its text.
        assertEquals("60 S", send.getText().toString());
        // Advancing the main looper's clock by 61 seconds, one past the countdown, re-enables the
        // button and restores its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals(label, send.getText());

        // The code the server generated is read through reflection from its private codes map,
        // which is keyed by phone number.
        java.lang.reflect.Field codes = StandInServer.class.getDeclaredField("codes");
        codes.setAccessible(true);
        String code = ((Map<?, ?>) codes.get(server)).get("13900000009").toString();
        ((EditText) change.findViewById(R.id.veryfyCodeInput)).setText(code.equals("000000") ? "000001" : "000000");
        // The code typed just above is chosen so it can never equal the real one: 000001 if the
        // real code is 000000, otherwise 000000. It must be refused with the wrong-code toast.
        click(change, R.id.okButton);
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.veryfyCodeInput)).setText(code);
        click(change, R.id.okButton);
        // With the right code the screen closes and the stored phone becomes the new number.
        until(change::isFinishing);
        assertEquals("13900000009", DataCenter.getPhone());
    }

    /** Picks a row of the language screen; the app restarts as a new process would, in the system's language. */
    private static SettingActivity language(SettingActivity setting, int row, Locale system) throws Exception {
        Activity language = open(setting, R.id.sbLanguage);
        // row() picks the nth entry of the language list; the click saves the choice and closes
        // the language screen.
        WorkspaceStandIn.row(language.findViewById(R.id.languageView), row).performClick();
        until(language::isFinishing);
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The system locale set here is always the opposite of the chosen language, so the
        // expected labels can only come from the saved choice.
        resources.getConfiguration().setLocale(system);
        resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
        // The restart's splash intent is found among the started intents and followed through to a
        // new settings screen.
        return settings(restart());
    }

    @Test
    public void theChosenLanguageIsAppliedAfterTheRestart() throws Exception {
        // Row 2 gives English while the system is Chinese; the WeChat row's text then appears in
        // English too.
        SettingActivity setting = language(settings("13800000001", "123456"), 2, Locale.SIMPLIFIED_CHINESE);
        assertEquals("Englist", text(setting, R.id.sbLanguage));
        assertEquals("Not linked", text(setting, R.id.bindView));
        // Row 0 switches back to simplified Chinese, this time against a US system locale.
        setting = language(setting, 0, Locale.US);
        assertEquals("中文简体", text(setting, R.id.sbLanguage));
        assertEquals("未绑定", text(setting, R.id.bindView));
    }

    @Test
    public void theChosenFontScaleIsAppliedAfterTheRestart() throws Exception {
        Activity font = open(settings("13800000001", "123456"), R.id.sbFont);
        View slider = font.findViewById(R.id.fsv_font_size);
        long now = SystemClock.uptimeMillis();
        // A touch at the slider's right edge, at x equal to its width, picks the last step, which
        // the test expects to come back as a font scale of 1.5.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth(), 1, 0));
        ((TitleBar) font.findViewById(R.id.commonTitleBar)).getRightView().performClick();
        // The title's right button asks before saving; confirming closes the font screen and
        // leaves the restart to follow.
        confirm();
        assertTrue(font.isFinishing());
        SettingActivity setting = settings(restart());
        // The settings screen built after the restart carries the saved scale of 1.5, within
        // 0.001.
        assertEquals(1.5f, setting.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void clearingTheCacheRefreshesItsSize() throws Exception {
        // A 2 * 1024 * 1024 byte file in the cache directory makes the cache row read 2.00M;
        // setLength sizes the file without writing any content.
        try (RandomAccessFile file = new RandomAccessFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big"), "rw")) {
            file.setLength(2 * 1024 * 1024);
        }
        SettingActivity setting = settings("13800000001", "123456");
        assertEquals("2.00M", text(setting, R.id.clearContent));
        click(setting, R.id.clearContent);
        confirm();
        // Clearing follows the confirm and the row updates later, so the test polls for the 0K
        // label.
        until(() -> "0K".equals(text(setting, R.id.clearContent)));
    }

    @Test
    public void bindingWithoutTheWechatAppOnlyTellsSo() throws Exception {
        SettingActivity setting = settings("13800000001", "123456");
        click(setting, R.id.bindView);
        // No WeChat package is registered in this test, so the bind tap only shows the
        // not-installed toast and the row keeps its unbound text.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(setting.getString(R.string.unbinded), text(setting, R.id.bindView));
    }

    /** WeChat (a sign-in host, not rebuilt) is installed and answers the request as it does, through the SDK's channel from its package. */
    @Test
    public void aWechatSignInBindsTheAccount() throws Exception {
        // Registering a package named com.tencent.mm is enough for the bind tap to start an
        // activity there instead of showing the toast.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        SettingActivity setting = settings("13800000001", "123456");
        click(setting, R.id.bindView);
        assertEquals("com.tencent.mm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        // The settings screen is paused while WeChat is in front and is resumed only after the
        // answer has been handled, as when the user comes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(setting);

        // A successful SendAuth response with an openId, written into a bundle the way the SDK
        // serialises it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.openId = "wx-openid-u1";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = setting.getPackageName();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        // The token entry is part of what the SDK's channel puts into a message from WeChat.
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The wrapping context reports WeChat's package name, so the message goes out as if WeChat
        // had sent it to this app's package.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, answer);
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // WXEntryActivity handles the response and finishes straight away.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, entry).setup().get().isFinishing());

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(setting);
        // The row is polled after the resume because the bound state shows only once the binding
        // has gone through.
        until(() -> text(setting, R.id.bindView).equals(setting.getString(R.string.binded)));
    }

    @Test
    public void unbindingWechatAsksThenUnbinds() throws Exception {
        // The second user already has WeChat bound, so the tap offers to unbind instead of opening
        // WeChat.
        SettingActivity setting = settings("13800000002", "abcdef");
        assertEquals(setting.getString(R.string.binded), text(setting, R.id.bindView));
        click(setting, R.id.bindView);
        confirm();
        until(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(setting.getString(R.string.unbinded), text(setting, R.id.bindView));
        // A settings screen built afresh loads the state again and still shows unbound, so the
        // change reached the server and not only the row.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        until(() -> text(again, R.id.bindView).equals(setting.getString(R.string.unbinded)));
    }

    @Test
    public void theNotifyAndPrivacyScreensOpenWithSwitchesOffAndASwitchTurnsOn() throws Exception {
        // Each switch starts off on a new screen, and a single click turns it on.
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        SwitchButton sound = notify.findViewById(R.id.soundSwitch);
        assertFalse(sound.isChecked());
        click(notify, R.id.soundSwitch);
        assertTrue(sound.isChecked());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        SwitchButton toCompany = privacy.findViewById(R.id.toCompanySwitch);
        assertFalse(toCompany.isChecked());
        click(privacy, R.id.toCompanySwitch);
        assertTrue(toCompany.isChecked());
    }

    @Test
    public void logOutClearsTheUserAndRestartsAtTheSplash() throws Exception {
        SettingActivity setting = settings("13800000001", "123456");
        click(setting, R.id.uploadButton);
        confirm();
        // Logging out answers asynchronously; the test waits for an empty token and for the screen
        // to finish.
        until(() -> DataCenter.getToken().isEmpty() && setting.isFinishing());
        // The token in the UserInfo preferences is left as an empty string, not removed: a missing
        // key would read back as the null default.
        assertEquals("", setting.getSharedPreferences("UserInfo", 0).getString("token", null));
        // Throws unless a splash screen was started after the log-out.
        restart();
    }
}
