/*
 * Drives the settings QR screen end to end. scan() draws a QR matrix into a temporary PNG and
 * points the scanner.frame system property at it. It then taps the scan button, waits for the
 * QRCode activity to finish and returns the message of the AlertDialog it left showing. The test
 * clears the stored account first, so the later checks can only pass if the scanned code wrote
 * those values. The finally block clears scanner.frame so the property does not outlive the test
 * in the same JVM.
 */
package com.welvatia;

import static com.welvatia.TestHome.click;
import static com.welvatia.TestHome.next;
import static com.welvatia.TestHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ExpandableListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welvatia.settings.ExpandableActivity;
import com.welvatia.settings.QRCode;
import com.welvatia.socketclient2.TCPClient;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings, QR code: the scanner stand-in reads a PNG the test writes (real pixels: NATIVE graphics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeTest {

    @Test
    public void scannedCodeSetsTheConnection() throws Exception {
        try (TestHome home = new TestHome()) {
            String port = String.valueOf(home.controller.getPort());
            // The TestHome constructor already stored this same username, address and port, so
            // they are removed here to make the checks below prove what the scan itself stored.
            home.deviceInfo.edit().remove("username").remove("mIpAddr1").remove("mPort1").remove("mPort2").commit();
            home.launch();
            click(home.main, R.id.btn_settings);
            ExpandableActivity settings = next(home.main, ExpandableActivity.class);
            ((ExpandableListView) settings.findViewById(R.id.expandableListView1)).expandGroup(0);
            // Idling the main looper lets the list lay out the expanded group's children before
            // scan() looks up its button.
            ShadowLooper.idleMainLooper();

            assertEquals(settings.getString(R.string.read_ok), scan(settings, "Welvero:home#" + port + "#127.0.0.1"));
            // The scanned settings must also bring the link up: connState reaching 1 means
            // ControllerStub accepted the login.
            waitFor(() -> TCPClient.connState == 1, 15000);
            assertEquals("home", home.deviceInfo.getString("username", ""));
            assertEquals(port, home.deviceInfo.getString("mPort1", ""));
            assertEquals(port, home.deviceInfo.getString("mPort2", ""));
            assertEquals("127.0.0.1", home.deviceInfo.getString("mIpAddr1", ""));

            // A code without the expected payload is shown back as its raw text instead of
            // read_ok.
            assertEquals("not a home code", scan(settings, "not a home code"));
        } finally {
            System.clearProperty("scanner.frame");
        }
    }

    /** Opens the QR screen with a frame showing text; returns the dialog's message once the screen closes. */
    private static String scan(ExpandableActivity settings, String text) throws Exception {
        // QRCodeWriter returns a 240 by 240 BitMatrix, and each set module becomes a black pixel
        // and each clear one a white pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 240; x++)
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        File frame = File.createTempFile("qrframe", ".png");
        frame.deleteOnExit();
        ImageIO.write(image, "png", frame);
        // The scanner reads its frame from this property, so it must be set before the scan button
        // is tapped.
        System.setProperty("scanner.frame", frame.getPath());

        click(settings, R.id.button4);
        QRCode qr = next(settings, QRCode.class);
        // The result dialog is only checked once the QR activity is finishing, so
        // getLatestAlertDialog returns the dialog that scan left behind.
        waitFor(qr::isFinishing, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }
}
