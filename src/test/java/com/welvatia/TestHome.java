package com.welvatia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.socketclient2.TCPClient;
import com.welvatia.socketclient2.TCPService;

import controller.ControllerStub;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program as a user starts it: the controller stand-in on a free 127.0.0.1 port, the
 * connection preferences pointing at it, MainActivity launched from the launcher intent and the
 * TCPService it starts created as the system would. close() disconnects as the settings do.
 */
public class TestHome implements AutoCloseable {

    public final Application app = RuntimeEnvironment.getApplication();
    public final SharedPreferences deviceInfo = app.getSharedPreferences("deviceInfo", 0);
    public final ControllerStub controller;
    public ActivityController<MainActivity> mainController;
    public MainActivity main;
    public ServiceController<TCPService> service;

    public TestHome() throws Exception {
        controller = ControllerStub.start(0, new File("stubs/controller-seed.sql"));
        String port = String.valueOf(controller.getPort());
        deviceInfo.edit().putString("probeHost", "127.0.0.1").putInt("probePort", controller.getPort())
                .putString("username", "home").putString("password", "secret1")
                .putString("mIpAddr1", "127.0.0.1").putString("mPort1", port)
                .putString("mIpAddr2", "127.0.0.1").putString("mPort2", port).commit();
    }

    /** Launches MainActivity from the launcher intent and starts the service it asks for. */
    public TestHome launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        mainController = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        main = mainController.get();
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && TCPService.class.getName().equals(started.getComponent().getClassName()))
            service = Robolectric.buildService(TCPService.class, started).create().startCommand(0, 1);
        return this;
    }

    /** Launches and waits until the controller accepted the user. */
    public TestHome connect() {
        launch();
        waitFor(() -> TCPClient.connState == 1, 15000);
        return this;
    }

    /**
     * Asks for the controller's database as settings' "get database" does, once the first
     * GENERAL_INFO poll has stored the home's type, and waits until the import is announced.
     */
    public TestHome download() {
        waitFor(() -> deviceInfo.getString("automation_type", null) != null, 15000);
        int imports = imports();
        SocketSendQueue.push("SEND_FILE:DB:");
        waitFor(() -> imports() > imports, 15000);
        return this;
    }

    private int imports() {
        return (int) new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
                .filter(i -> MyApp.IMPORT_DB.equals(i.getAction())).count();
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one started, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // MainActivity's permission requests open the host's permission screen: not the app's
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()))
            intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent, intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null && view.performClick());
        ShadowLooper.idleMainLooper();
    }

    @Override
    public void close() {
        if (MainActivity.instance != null)
            MainActivity.instance.exit(MainActivity.instance);
        waitFor(() -> TCPClient.getInstanceX() == null && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("ScheduledTask")), 20000);
        if (service != null)
            service.destroy();
        ActionBarListener.actionBarListener.clear();
        controller.stop();
    }
}
