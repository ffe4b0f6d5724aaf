package com.welmenix.sursoft.module.mine.home;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.browser.SBNewsActivity;
import com.welmenix.sursoft.module.org.dongtai.detail.DongTaiDetailActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.module.workspace.vote.detail.VoteDetailActivity;
import com.welmenix.sursoft.utils.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The three tabs of my home page (u2 wrote news n1 and n3 and moment b1; u1 made poll v2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyHomeTest {

    private StandInServer server;
    private MyHomeActivity home;

    @Before
    public void start() throws Exception {
        server = WorkspaceStandIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The list of tab page once it shows rows rows. */
    private RecyclerView tab(String phone, String password, int page, int rows) throws Exception {
        WorkspaceStandIn.login(server, phone, password);
        home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        pager.setCurrentItem(page);
        // The list is found through the adapter's getItem, and getView must already be non-null,
        // so this relies on getItem returning the fragment the pager already attached.
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.newsView);
        // Rows load asynchronously from the server, so the count is polled rather than read once.
        until(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static void confirm() {
        // Deletion asks first, and the newest dialog is the confirmation the delete icon just
        // opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
    }

    private String next() {
        // This consumes the recorded intent, and it throws if no activity was started.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myArticlesOpenAndDelete() throws Exception {
        // u2 wrote news n1 and n3, so the news tab (page 0) settles at two rows.
        RecyclerView list = tab("13800000002", "abcdef", 0, 2);
        row(list, 0).performClick();
        assertEquals(SBNewsActivity.class.getName(), next());
        // The row is looked up again after the click rather than reusing an older view reference.
        row(list, 0).findViewById(R.id.ivDel).performClick();
        confirm();
        until(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void myPollsVoteOpenAndDelete() throws Exception {
        RecyclerView list = tab("13800000001", "123456", 1, 1);
        View row = row(list, 0);
        // One option is marked before sending, and success is known only from the toast once the
        // server answers.
        row.findViewById(R.id.clMarkOne).performClick();
        row.findViewById(R.id.tvSendVote).performClick();
        until(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0).performClick();
        assertEquals(VoteDetailActivity.class.getName(), next());
        row(list, 0).findViewById(R.id.ivDelete).performClick();
        confirm();
        // v2 is u1's only poll, so after deletion the list is empty.
        until(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void myMomentsOpenAndDelete() throws Exception {
        RecyclerView list = tab("13800000002", "abcdef", 2, 1);
        row(list, 0).performClick();
        assertEquals(DongTaiDetailActivity.class.getName(), next());
        row(list, 0).findViewById(R.id.ivDel).performClick();
        confirm();
        until(() -> list.getAdapter().getItemCount() == 0);
    }

    /** The list of the restored tab fragment of the given type. */
    private RecyclerView restored(Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.newsView);
            }
        }
        // Failing with the type's name shows which fragment the manager did not bring back.
        throw new AssertionError(type.getSimpleName() + " not restored");
    }

    @Test
    public void myTabsKeepTheirUserWhenTheScreenIsMadeAgain() throws Exception {
        WorkspaceStandIn.login(server, "13800000002", "abcdef");
        ActivityController<MyHomeActivity> screen = Robolectric.buildActivity(MyHomeActivity.class).setup();
        ((ViewPager) screen.get().findViewById(R.id.vp_home_pager)).setCurrentItem(2);
        // Recreate destroys and rebuilds the activity, so the new instance is read from the
        // controller and its fragments come from the fragment manager.
        screen.recreate();
        home = screen.get();
        RecyclerView news = restored(MyNewsFragment.class), moments = restored(MyDongTaiFragment.class);
        // Both lists must refill with u2's rows, two news and one moment, which shows the restored
        // fragments still load for the logged-in user.
        until(() -> news.getAdapter().getItemCount() == 2 && moments.getAdapter().getItemCount() == 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the code's pixels, to read it back
    public void myQrCodeHoldsTheWholeNicknameEvenWithAHash() throws Exception {
        WorkspaceStandIn.login(server, "13800000001", "123456");
        // The nickname is set after login and before the screen is built, so the code dialog reads
        // the changed value.
        DataCenter.setNickname("明#明"); // as the personal screen keeps a changed nickname
        home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        home.findViewById(R.id.ivCode).performClick();
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.qrIv);
        // qrText reads the text back from the QR image's pixels, which is why native graphics mode
        // is needed.
        String code = WorkspaceStandIn.qrText(qr);
        // The whole nickname, hash included, must appear in the JSON payload beside codeType and
        // anguId.
        assertEquals("{\"codeType\":\"1\",\"userInfo\":{\"nickname\":\"明#明\",\"anguId\":400001}}", code);
    }
}
