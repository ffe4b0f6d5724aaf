/*
 * Tests the album screen reached from an organisation's home page. albums() logs in through
 * Org.home, taps the photo entry, builds OrgPhotosActivity from the started intent and waits for
 * the expected number of album rows. The tests cover opening an album, the login redirect without
 * a token, the create-album dialog's checks on name length and cover, and long-press deletion,
 * which only the creator may perform.
 */
package com.welmenix.sursoft.module.org;

import static android.os.Looper.getMainLooper;
import static com.welmenix.sursoft.module.org.Org.count;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.http.response.PhotosBean;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.org.detail.OrgDetailActivity;
import com.welmenix.sursoft.module.org.photos.OrgPhotosActivity;
import com.welmenix.sursoft.module.org.photos.OrgPhotosDetailActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Browsing, making and deleting an organisation's albums, from its home page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OrgPhotosJobsTest {

    private StandInServer server;
    /**
     * albums() reassigns this field on every call, so after a second call it points at the newest
     * screen's list.
     */
    private RecyclerView albums;

    @Before
    public void setUp() throws Exception {
        server = WorkspaceStandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** o1's albums (the seed's al1) as the user logged in. */
    private OrgPhotosActivity albums(String phone, String password, String org, int n) throws Exception {
        OrgDetailActivity d = Org.home(server, phone, password, org);
        Org.click(d.findViewById(R.id.llPhoto));
        OrgPhotosActivity p = Robolectric.buildActivity(OrgPhotosActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        albums = p.findViewById(R.id.newsView);
        // n is the row count to wait for: 1 for o1, which holds album al1, and 0 for o3 in the
        // last test.
        until(() -> count(albums) == n);
        return p;
    }

    @Test
    public void anAlbumOpensItsPicturesAndWithoutLoginTheLogin() throws Exception {
        OrgPhotosActivity p = albums("13800000002", "abcdef", "o1", 1);
        row(albums, 0).performClick();
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(OrgPhotosDetailActivity.class.getName(), next.getComponent().getClassName());
        // The album travels as a serialized PhotosBean under the key __PhotosBean__, and its id
        // must be al1.
        assertEquals("al1", ((PhotosBean) next.getSerializableExtra("__PhotosBean__")).getId());
        DataCenter.setToken("");
        // After the token is cleared, the same row opens LoginActivity instead of the album.
        row(albums, 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberMakesAnAlbumNamedWithTwoCharactersAndACoverButMayNotDeleteOne() throws Exception {
        OrgPhotosActivity p = albums("13800000002", "abcdef", "o1", 1);
        // The title bar's right-hand action opens the create-album dialog.
        p.onRightClick(null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.evContent)).setText("年");
        d.findViewById(R.id.tvOk).performClick();
        assertEquals("请设置两个字以上的相册名称", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.evContent)).setText("年会");
        d.findViewById(R.id.tvOk).performClick();
        assertEquals("请上传封面照片", ShadowToast.getTextOfLatestToast());
        // a tap on the control's word, once the dialog is laid out
        shadowOf(getMainLooper()).idle();
        // The tap goes through the dialog's decor view, so the word is located relative to the
        // whole dialog window.
        WorkspaceStandIn.tap(d.getWindow().getDecorView(), "上传封面");
        Org.pick(p);
        // The picked cover reaches the builder's img field asynchronously, and pressing OK before
        // then would fail the cover check again.
        until(() -> Org.field(Org.field(p, "mBuilder"), "img") != null);
        d.findViewById(R.id.tvOk).performClick();
        // The new album joins al1, which makes two rows. A member's long-press on row 0 then only
        // shows a toast and deletes nothing.
        until(() -> count(albums) == 2);
        row(albums, 0).performLongClick();
        assertEquals("组织的创建者才可以管理相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCreatorDeletesAnAlbumAndANonMemberGetsNoAddButton() throws Exception {
        OrgPhotosActivity p = albums("13800000001", "123456", "o1", 1);
        // The creator's long-press asks for confirmation. After Org.confirm() the list is empty
        // and orgAlbums in Org.seed(server) has size 0.
        row(albums, 0).performLongClick();
        Org.confirm();
        until(() -> count(albums) == 0);
        assertEquals(0, Org.seed(server).getAsJsonArray("orgAlbums").size());
        // Reuses the creator's login on o3, which has no albums. An empty right-hand title text
        // means that screen offers no add button.
        OrgPhotosActivity other = albums("13800000001", "123456", "o3", 0);
        assertEquals("", ((TitleBar) other.findViewById(R.id.commonTitleBar)).getRightView().getText().toString());
    }
}
