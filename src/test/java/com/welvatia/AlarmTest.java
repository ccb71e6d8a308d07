/*
 * Exercises the alarm side of the app end to end: each test opens a TestHome, acts on screens or
 * on home.controller, then checks the lines the controller received, the deviceInfo preferences
 * the app writes, the screens it starts and the notifications it posts. The app reacts to the
 * controller on other threads, so checks of state changed from that side go through waitFor, which
 * polls with a timeout, rather than a direct assertion. The static helpers read zone flags, lock
 * icons, texts and the alarm log, fake the running-task list, and catch started activities and
 * posted notifications. PhoneTest reuses notification and openedBy.
 */
package com.welvatia;

import static com.welvatia.TestHome.click;
import static com.welvatia.TestHome.next;
import static com.welvatia.TestHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatia.alarm.ZoneActivity;
import com.welvatia.socketclient2.AskPassActivity;
import com.welvatia.socketclient2.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Alarm zones, alarm silencing and their notifications. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Test
    public void zonesAreSavedOrLeftFromTheZonesScreen() throws Exception {
        // try-with-resources closes the TestHome even when an assertion fails.
        try (TestHome home = new TestHome().connect()) {
            click(home.main, R.id.btn_zones);
            ZoneActivity zones = next(home.main, ZoneActivity.class);
            click(zones, R.id.zone1);
            click(zones, R.id.zone3);
            // A clicked zone shows the green lock at once, before anything is saved or sent to the
            // controller.
            assertEquals(R.drawable.green_lock_icon, lock(zones, R.id.zone3));
            click(zones, R.id.save);
            // Zones 1 and 3 give 5, consistent with one bit per zone (1 + 4). awaitLine waits up
            // to 5 s for the ZONE_INFO line.
            assertEquals("ZONE_INFO:5", home.controller.awaitLine("ZONE_INFO", 5000));
            assertTrue(zones.isFinishing());
            // deviceInfo is updated after the save arrives, so the four flags are polled for up to
            // 10 s instead of being asserted directly.
            waitFor(() -> zone(home, 1) && !zone(home, 2) && zone(home, 3) && !zone(home, 4), 10000);
            // Checks the controller's own record as well, so both ends agree on zones 1 and 3.
            assertTrue(home.controller.zone(1) && home.controller.zone(3));

            click(home.main, R.id.btn_zones);
            zones = next(home.main, ZoneActivity.class);
            // On reopening, the screen shows the state saved above: zone 1 green and zone 2 still
            // plain.
            assertEquals(R.drawable.green_lock_icon, lock(zones, R.id.zone1));
            assertEquals(R.drawable.lock_icon, lock(zones, R.id.zone2));
            click(zones, R.id.zone2);
            // Toggling zone 2 and then leaving with unsave must send nothing: a null from
            // awaitLine after 500 ms means no ZONE_INFO line arrived, and the stored flag stays
            // false.
            click(zones, R.id.unsave);
            assertTrue(zones.isFinishing());
            assertNull(home.controller.awaitLine("ZONE_INFO", 500));
            assertFalse(zone(home, 2));
        }
    }

    @Test
    public void alarmRingsUntilTheRightCode() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // An empty MediaInfo for every data source lets the shadow player accept the app's sound.
        // The create listener collects every MediaPlayer the app builds so the alarm player can be
        // inspected.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        try (TestHome home = new TestHome().connect()) {
            home.controller.setZone(1, true);
            home.controller.setZone(3, true);
            // MainActivity must be on top of the running task before the alarm arrives;
            // topActivity fakes this for code that reads it from ActivityManager.
            topActivity(MainActivity.class);
            home.controller.zoneGiving("13");
            // started builds the AskPassActivity from the intent the app started, because
            // Robolectric only records activity starts. topActivity then marks it as the
            // foreground screen.
            AskPassActivity ask = started(AskPassActivity.class);
            topActivity(AskPassActivity.class);
            // The first created player is taken as the alarm player; it must be looping ring_10
            // from the app's raw resources.
            MediaPlayer player = players.get(0);
            assertTrue(player.isPlaying() && player.isLooping());
            assertEquals(DataSource.toDataSource("android.resource://" + home.app.getPackageName() + "/" + R.raw.ring_10),
                    shadowOf(player).getDataSource());
            assertEquals("Alarm in zone 13 occurred", text(ask, R.id.zone_text));
            // log cuts each entry after its first '#', so the check matches whatever the entry
            // stores after it.
            assertTrue(log(home).contains("Zone 3 alarm triggered#"));

            // The expected line shows btnStar typed as '*' and btnSquare as '#', so this enters
            // 1*2#, and OK sends it to the controller.
            type(ask, R.id.btn1, R.id.btnStar, R.id.btn2, R.id.btnSquare, R.id.btnOk);
            assertEquals("STOP_ALARM:1*2#", home.controller.awaitLine("STOP_ALARM", 5000));
            // For this code the label must read "Wrong password", the entry must be emptied, an
            // animation must be attached to the label, and the ring must go on.
            waitFor(() -> text(ask, R.id.guvenlik_text).equals("Wrong password"), 10000);
            assertEquals("", text(ask, R.id.pass_enter));
            assertFalse(shadowOf((View) ask.findViewById(R.id.guvenlik_text)).getAnimations().isEmpty());
            assertTrue(player.isPlaying());

            // For the second code, the checks cover the player stopping, MainActivity being
            // started with FLAG_ACTIVITY_CLEAR_TOP, the screen finishing, and zones 1 and 3 ending
            // disarmed on the controller.
            type(ask, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btnOk);
            assertEquals("STOP_ALARM:1234", home.controller.awaitLine("STOP_ALARM", 5000));
            waitFor(() -> text(ask, R.id.guvenlik_text).equals("Password correct"), 10000);
            assertFalse(player.isPlaying());
            // startedIntent skips starts of other activities queued before this one, so only the
            // MainActivity start is examined.
            Intent back = startedIntent(MainActivity.class);
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            waitFor(ask::isFinishing, 5000);
            assertFalse(home.controller.zone(1) || home.controller.zone(3));
        }
    }

    @Test
    public void zoneChangesAreLoggedNotifiedAndShown() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            click(home.main, R.id.btn_zones);
            // The zones screen stays open so its lock icons can be watched while the controller
            // changes zones.
            ZoneActivity zones = next(home.main, ZoneActivity.class);

            home.controller.setZone(2, true);   // armed at the panel: seen in the next GENERAL_INFO
            // Both the stored flag and the open screen's icon must follow the arming done on the
            // controller side.
            waitFor(() -> zone(home, 2) && lock(zones, R.id.zone2) == R.drawable.green_lock_icon, 10000);
            assertTrue(log(home).contains("Zone 2 armed#"));
            // The arming also posts a notification whose tap opens the zones screen.
            openedBy(notification("Zone 2 armed"), ZoneActivity.class);

            // Cancelling the alarm in zone 2 must clear its flag and add an alarm entry to the
            // log, then notify "Zone 2 disarmed".
            home.controller.cancelAlarm(2);
            waitFor(() -> !zone(home, 2) && log(home).contains("Zone 2 alarm triggered#"), 10000);
            openedBy(notification("Zone 2 disarmed"), ZoneActivity.class);

            synchronized (home.controller) {    // no GENERAL_INFO answer until FIRST_RUN is handled
                home.controller.setZone(4, true);
                home.controller.firstRun();
                // This wait runs while the controller's lock is held, so zone 4 and its log entry
                // must come through the FIRST_RUN handling alone, within 10 s.
                waitFor(() -> zone(home, 4) && log(home).contains("Zone 4 armed#"), 10000);
            }
            openedBy(notification("Zone 4 armed"), ZoneActivity.class);

            // Open zones 5 is shown as "1 - 3" in the notification text, the same zones that
            // ZONE_INFO:5 carries above.
            home.controller.setOpenZones(5);
            openedBy(notification("Open zones: 1 - 3"), ZoneActivity.class);
        }
    }

    @Test
    public void refreshShowsTheRemoteZonesArmed() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            home.controller.setZone(1, true);
            home.controller.setWireless(2, true);
            home.controller.setWireless(3, true);
            // The wait covers zone 1 and the zoneForDelay3 key, for up to 15 s, so the
            // controller's state has reached deviceInfo before the zones screen opens.
            waitFor(() -> zone(home, 1) && home.deviceInfo.getBoolean("zoneForDelay3", false), 15000);
            click(home.main, R.id.btn_zones);
            ZoneActivity zones = next(home.main, ZoneActivity.class);
            // Before a refresh, the wireless zone 2 still shows the plain lock.
            assertEquals(R.drawable.lock_icon, lock(zones, R.id.zone2));

            // The options menu offers refresh under R.string.refresh; clicking it must send a bare
            // ALARM_ICON line.
            assertEquals(zones.getString(R.string.refresh), shadowOf(zones).getOptionsMenu().findItem(R.id.refresh).getTitle().toString());
            synchronized (home.controller) {    // no GENERAL_INFO answer after ALARM_ICON's until the locks are seen
                assertTrue(shadowOf(zones).clickMenuItem(R.id.refresh));
                assertEquals("ALARM_ICON", home.controller.awaitLine("ALARM_ICON", 5000));
                // With the lock held, these icons and flags must come from the ALARM_ICON answer
                // alone, within 5 s.
                waitFor(() -> lock(zones, R.id.zone2) == R.drawable.green_lock_icon && lock(zones, R.id.zone3) == R.drawable.green_lock_icon
                        && zone(home, 2) && zone(home, 3), 5000);
            }
            // Zone 4 was never set on the controller, so it keeps the plain icon and a false flag.
            assertEquals(R.drawable.lock_icon, lock(zones, R.id.zone4));
            assertFalse(zone(home, 4));
        }
    }

    static boolean zone(TestHome home, int n) {
        // Reads zone n's flag from deviceInfo, for example the key "zone2" for n = 2; an absent
        // key reads as false.
        return home.deviceInfo.getBoolean("zone" + n, false);
    }

    static int lock(Activity activity, int id) {
        // Identifies a zone button's icon by the resource its background drawable was created
        // from, such as R.drawable.green_lock_icon.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The alarm log entries alarmLog1.. as Functions.writeLog stores them. */
    static List<String> log(TestHome home) {
        List<String> entries = new ArrayList<>();
        // Entries are read from alarmLog1 up to curLogPos - 1, so curLogPos 4 reads three entries,
        // and a missing key (default 1) gives an empty list. "Zone 2 armed#rest" becomes "Zone 2
        // armed#".
        for (int i = 1; i < home.deviceInfo.getInt("curLogPos", 1); i++)
            entries.add(home.deviceInfo.getString("alarmLog" + i, "").replaceAll("#.*", "#"));
        return entries;
    }

    /** Makes the given activity the top of the running task, as getRunningTasks reports it. */
    static void topActivity(Class<? extends Activity> type) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, type);
        // setTasks replaces the whole task list with this one task, so any earlier fake is
        // dropped.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Waits for an activity of the given type started from any thread; skips other starts. */
    static Intent startedIntent(Class<? extends Activity> type) {
        // The one-element array lets the lambda hand its result back. getNextStartedActivity
        // removes each intent it returns, so starts of other types are consumed and lost while
        // waiting, for up to 10 s.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()))
                found[0] = intent;
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    static <T extends Activity> T started(Class<T> type) {
        // setup takes the activity through create, start and resume, so its views are ready for
        // touches.
        return Robolectric.buildActivity(type, startedIntent(type)).setup().get();
    }

    /** Keypad keys act on touch (AskPassActivity consumes every touch). */
    static void type(Activity activity, int... keys) {
        for (int id : keys) {
            View key = activity.findViewById(id);
            // A down then an up at (0, 0) with zero times makes one tap. Keys are tapped in the
            // order given, so btn1, btnStar enters "1*".
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
    }

    /** Waits for a posted notification whose text contains the given text. */
    static Notification notification(String text) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification[] found = new Notification[1];
        waitFor(() -> {
            // Each poll scans every posted notification and keeps the last one whose text matches;
            // a missing text becomes "null" through String.valueOf instead of throwing.
            for (Notification n : shadowOf(manager).getAllNotifications())
                if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text))
                    found[0] = n;
            return found[0] != null;
        }, 10000);
        // A matched notification must be on the welveroNotif channel.
        assertEquals("welveroNotif", found[0].getChannelId());
        return found[0];
    }

    /** Taps the notification and checks the screen it opens. */
    static void openedBy(Notification notification, Class<? extends Activity> type) throws Exception {
        // Clearing the queue first stops a start of the same type from before the tap from
        // satisfying the check.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Sending the content PendingIntent stands in for the user's tap.
        notification.contentIntent.send();
        assertEquals(type.getName(), startedIntent(type).getComponent().getClassName());
    }
}
