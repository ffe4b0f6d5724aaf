// Stand-in for the outside QR image service (api.pwmqr.com/qrcode/create/?url=TEXT): answers a PNG of the QR
// code of TEXT, rendered with ZXing core.
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.imageio.ImageIO;

final class QrRoutes {

    static void start(HttpServer http) {
        http.createContext("/qrcode/create/", ex -> {
            // the text is everything after "url=", percent-encoded by the app; getQuery() decodes it
            String query = String.valueOf(ex.getRequestURI().getQuery());
            String text = query.substring(query.indexOf("url=") + 4);
            try {
                BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                        Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
                BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < m.getWidth(); x++) {
                    for (int y = 0; y < m.getHeight(); y++) {
                        img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                StandInServer.reply(ex, 200, out.toByteArray(), "image/png");
            } catch (WriterException | RuntimeException e) {
                StandInServer.reply(ex, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        });
    }
}
