// Stand-in for the barcode scanner library's ZXingScannerView (the camera is a device that can't be
// had here). Instead of a camera preview, startCamera() takes its frame from the image file named by
// the system property "scanner.frame", decodes it with zxing core and hands the result on.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean previewing;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        previewing = true;
        post(this::scanFrame);
    }

    public void stopCamera() {
        previewing = false;
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    private void scanFrame() {
        String frame = System.getProperty("scanner.frame");
        if (!previewing || resultHandler == null || frame == null) {
            return;
        }
        // decodeStream: decodeFile closes its descriptor through a path that needs java.io opened to reflection
        Bitmap bitmap = null;
        try (FileInputStream in = new FileInputStream(frame)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) {
        }
        if (bitmap == null) {
            Log.w("ZXingScannerView", "no frame in " + frame);
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            resultHandler.handleResult(result);
        } catch (NotFoundException e) {
            Log.w("ZXingScannerView", "no code in " + frame);
        }
    }
}
