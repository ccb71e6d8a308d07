/*
 * Runs the session that MainActivity starts against ControllerStub through TestHome. It covers a
 * refused login, the periodic GENERAL_INFO poll, a zone notification and the uncaught-exception
 * handler. Each test holds its TestHome in try-with-resources, so close() exits the app, waits for
 * the client threads and stops the stub. count() filters the lines the stub received by prefix,
 * which shows what the client sent and how often.
 */
package com.welvatia;

import static com.welvatia.TestHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Environment;

import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyUncaughtExHandler;
import com.welvatia.socketclient2.TCPClient;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The session with the controller stand-in as MainActivity starts it: login, poll, zone notice, crash restart. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void wrongPasswordLeavesTheBarRedAndSendsNothing() throws Exception {
        try (TestHome home = new TestHome()) {
            // Only the password is overridden, so the first login line must end in ":home:wrong".
            home.deviceInfo.edit().putString("password", "wrong").commit();
            home.launch();
            // the stand-in answers nok and the client drops the link, then tries again
            waitFor(() -> count(home.controller.received(), "USER_CONTROL:") == 2, 20000);
            assertEquals(-1, TCPClient.connState);
            assertEquals(home.main.getString(R.string.connected_not), home.main.getSupportActionBar().getSubtitle());
            // Every line the stub received is a login attempt, which shows no poll or command went
            // out while the login was refused.
            assertEquals(home.controller.received().size(), count(home.controller.received(), "USER_CONTROL:"));
            assertTrue(home.controller.received().get(0).endsWith(":home:wrong"));
        }
    }

    @Test
    public void pollKeepsTheLinkUpAndStoresTheInfo() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            long connected = System.currentTimeMillis();
            // A databaseVersion of 3 is stored from the stub's answer to the first GENERAL_INFO
            // poll.
            waitFor(() -> home.deviceInfo.getInt("databaseVersion", 0) == 3, 10000);
            assertEquals("KNX", home.deviceInfo.getString("automation_type", ""));
            // The stub's type is changed after connecting, so only a later poll can carry ROLE
            // into the preferences.
            home.controller.setAutomationType("ROLE");
            // past the client's 10 s read timeout: the 5 s GENERAL_INFO poll keeps the same link
            waitFor(() -> System.currentTimeMillis() - connected > 11000, 15000);
            waitFor(() -> home.deviceInfo.getString("automation_type", "").equals("ROLE"), 10000);
            // At least three polls but exactly one USER_CONTROL line show that the same link
            // stayed up past the read timeout instead of reconnecting.
            assertTrue(count(home.controller.received(), "GENERAL_INFO") >= 3);
            assertEquals(1, count(home.controller.received(), "USER_CONTROL:"));
            assertEquals(1, TCPClient.connState);
        }
    }

    @Test
    public void zoneChangeIsNotifiedOnTheAppChannel() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            NotificationManager nm = home.app.getSystemService(NotificationManager.class);
            // setZone only changes the stub's state, and firstRun makes the stub send it to the
            // client.
            home.controller.setZone(1, true);
            home.controller.firstRun();
            // The expected text is built from the app's resources: the zone word, " 1 ", then the
            // kuruldu string.
            String text = home.app.getString(R.string.zone) + " 1 " + home.app.getString(R.string.kuruldu);
            waitFor(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n -> text.equals(n.extras.getString(Notification.EXTRA_TEXT))), 10000);
            // The channel must exist, and every notification posted, not just the zone one, must
            // use it.
            assertNotNull(nm.getNotificationChannel("welveroNotif"));
            for (Notification n : shadowOf(nm).getAllNotifications())
                assertEquals("welveroNotif", n.getChannelId());
        }
    }

    @Test
    public void crashIsLoggedAndMainActivityRestarted() throws Exception {
        try (TestHome home = new TestHome().launch()) {
            // launch() already installed the app's handler as the default, so the crashing thread
            // reaches it.
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyUncaughtExHandler);
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("crash for the handler");
            });
            // the handler ends with System.exit(0): refuse that one call, allow everything else
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                    // Permission names for exit carry the status, as in exitVM.0, so a prefix
                    // match refuses any exit code. Every other check returns without throwing, so
                    // the handler's file and alarm work still runs.
                    if (perm.getName().startsWith("exitVM"))
                        throw new SecurityException("exit refused by the test");
                }

                @Override
                public void checkPermission(Permission perm, Object context) {
                    // The two-argument form applies the same rule, so a check made with a context
                    // cannot bypass it.
                    checkPermission(perm);
                }
            });
            try {
                crash.start();
                // join waits until the handler has finished, so the log, counters and alarm below
                // are complete.
                crash.join();
            } finally {
                // The manager is removed in finally even if the thread fails, so the rest of the
                // run can exit normally.
                System.setSecurityManager(null);
            }
            // The handler appends the exception to WelveroError/ErrorLogs.txt under external
            // storage.
            String log = Files.readString(new File(Environment.getExternalStorageDirectory(), "WelveroError/ErrorLogs.txt").toPath());
            assertTrue(log.contains("crash for the handler"));
            assertEquals(1, home.deviceInfo.getInt("exception_counter", 0));
            assertTrue(home.deviceInfo.getBoolean("app_crashed", false));
            ShadowAlarmManager alarms = shadowOf(home.app.getSystemService(AlarmManager.class));
            // The restart is checked through the scheduled alarm: its PendingIntent must launch
            // MainActivity as an activity.
            ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
            assertEquals(MainActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
            assertTrue(shadowOf(restart.operation).isActivity());
        }
    }

    private static long count(List<String> lines, String prefix) {
        // Counts lines that start with the prefix, so "USER_CONTROL:" matches every login attempt
        // whatever its user or password.
        return lines.stream().filter(m -> m.startsWith(prefix)).count();
    }
}
