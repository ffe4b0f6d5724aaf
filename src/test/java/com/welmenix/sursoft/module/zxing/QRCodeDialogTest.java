/*
 * Tests the QR code dialog and the QR image service it loads from. The first test shows the dialog
 * for a fixed payload, waits for the builder to hold the loaded bitmap, checks the image view
 * shows it, then saves it into a captured gallery stream. The second test fetches the image
 * straight from the service and decodes it with ZXing, checking the service renders exactly the
 * payload text.
 */
package com.welmenix.sursoft.module.zxing;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.QRCodeDialog;
import com.welmenix.sursoft.http.other.AppConfig;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The dialog loads the code image from the QR service (the stand-in) and saves it to the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class QRCodeDialogTest {

    /**
     * The payload is JSON with non-ASCII text, so rendering it exactly also proves the encoding
     * survives the request.
     */
    private static final String CODE = "{\"codeType\":\"1\",\"userInfo\":{\"nickname\":\"明明\",\"anguId\":400001}}";
    /**
     * The payload is appended unencoded; the second test encodes it the way the image loader does
     * before sending.
     */
    private static final String URL = String.format("https://api.pwmqr.com/qrcode/create/?url=%s", CODE);
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = WorkspaceStandIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theDialogShowsTheCodeAndSavesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeDialog.Builder builder = new QRCodeDialog.Builder(activity).setNickName("明明").setQRCode(URL);
        BaseDialog dialog = builder.show();
        // The builder's bitmap field is set once the image has loaded, so the asserts wait for it.
        until(() -> builder.gQRCode != null);
        assertEquals(builder.gQRCode, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qrIv)).getDrawable()).getBitmap());
        // the gallery's first new image (the host's stream would need java.io opened to close)
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Registering this URI captures the saved bytes in memory instead of the host's file
        // stream.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), saved);
        dialog.findViewById(R.id.saveButton).performClick();
        // The save shows a confirmation toast, writes at least one byte, and then closes the
        // dialog.
        assertEquals("图片已成功保存到系统相册！", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.size() > 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theServiceRendersTheTextItWasGiven() throws Exception {
        // the request as Glide sends it: characters outside a URL percent-encoded
        String url = Uri.encode(AppConfig.host(URL), "@#&=*+-_.,:!?()/~'%;$");
        BufferedImage img;
        try (InputStream in = new URL(url).openStream()) {
            img = ImageIO.read(in);
        }
        // Reads every pixel as packed ARGB ints, row by row, which RGBLuminanceSource takes as
        // given.
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        // The decoded text must equal the payload exactly, so any change in encoding or rendering
        // fails here.
        assertEquals(CODE, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText());
    }
}
