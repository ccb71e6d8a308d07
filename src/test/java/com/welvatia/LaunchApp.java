package com.welvatia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app's launcher Activity (as declared in AndroidManifest.xml) under Robolectric
 * and saves a PNG of its window. Not matched by surefire's default *Test pattern, run it with
 * mvn -q test -Dtest=LaunchApp
 * Output file: -Dscreen.file=... (default target/screen.png); -Dactivity=fully.qualified.Name
 * starts that Activity instead of the launcher one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The app's connectivity probe points at this machine, never at its default public address.
        ServerSocket probe = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        RuntimeEnvironment.getApplication().getSharedPreferences("deviceInfo", 0).edit()
                .putString("probeHost", "127.0.0.1").putInt("probePort", probe.getLocalPort()).commit();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertTrue("no launcher activity in manifest", !found.isEmpty());
        // -Dactivity=com.welvatia.SomeActivity starts another one instead of the launcher
        String name = System.getProperty("activity", found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(
                RuntimeEnvironment.getApplication(), name)).setup().get();
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("screen.file", "target/screen.png"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Launched " + name + "; screenshot " + root.getWidth() + "x" + root.getHeight()
                + " -> " + out.getAbsolutePath());
    }
}
