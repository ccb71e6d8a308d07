/*
 * Robolectric tests of the settings screen's alarm group, driven through TestHome and its
 * simulated controller. Each test opens settings from the main screen, expands the alarm group and
 * clicks one of its three buttons. It then checks what the app sent to the controller, what it
 * stored in deviceInfo, and which screen, dialog or toast appeared. The last test launches without
 * connect() and expects the not-supported toast from every entry.
 */
package com.welvatia;

import static com.welvatia.AlarmTest.started;
import static com.welvatia.AlarmTest.text;
import static com.welvatia.AlarmTest.topActivity;
import static com.welvatia.TestHome.click;
import static com.welvatia.TestHome.next;
import static com.welvatia.TestHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.welvatia.settings.AlarmInformationActivity;
import com.welvatia.settings.ExpandableActivity;
import com.welvatia.socketclient2.AskPassActivity;
import com.welvatia.socketclient2.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The settings' alarm group: alarm log, remote zones, alarm sound. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {

    @Test
    public void alarmLogShowsTheEventsNewestFirst() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            ExpandableActivity settings = openSettings(home);
            alarmButton(settings, R.id.button1).performClick();
            started(AlarmInformationActivity.class);
            // With no entries yet, the log screen still opens but reports the empty state as a
            // toast.
            assertEquals("No alarm records", ShadowToast.getTextOfLatestToast());

            home.controller.cancelAlarm(1);
            home.controller.cancelAlarm(2);
            // Two cancelled alarms must move the stored log position two past its default of 1
            // before the log is reopened.
            waitFor(() -> home.deviceInfo.getInt("curLogPos", 1) == 3, 10000);
            alarmButton(settings, R.id.button1).performClick();
            AlarmInformationActivity log = started(AlarmInformationActivity.class);
            ListView list = log.findViewById(R.id.listView_alarm);
            assertEquals(2, list.getAdapter().getCount());
            View newest = list.getAdapter().getView(0, null, list);
            // Row 0 holds zone 2, the later of the two alarms, which shows the newest-first order.
            assertEquals("Zone 2 alarm triggered", PhoneTest.text(newest, R.id.textView_alarminfo));

            // an empty slot is skipped, not shown as a row
            home.deviceInfo.edit().putString("alarmLog2", "").commit();
            // commit() writes synchronously, so the reopened log already sees the emptied second
            // slot.
            alarmButton(settings, R.id.button1).performClick();
            list = started(AlarmInformationActivity.class).findViewById(R.id.listView_alarm);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("Zone 1 alarm triggered", PhoneTest.text(list.getAdapter().getView(0, null, list), R.id.textView_alarminfo));
        }
    }

    @Test
    public void remoteZonesAreSentAndStored() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            ExpandableActivity settings = openSettings(home);
            alarmButton(settings, R.id.button2).performClick();
            View dialog = dialog(settings, "Dialogf");
            dialog.findViewById(R.id.check1).performClick();
            dialog.findViewById(R.id.checkBox3).performClick();
            dialog.findViewById(R.id.ok_button1).performClick();
            // Ticking the first and third boxes must produce true in the first and third of the
            // four fields sent.
            assertEquals("WIRELESS_INFO:true:false:true:false:", home.controller.awaitLine("WIRELESS_INFO", 5000));
            assertEquals(5, home.deviceInfo.getInt("zoneForDelay", 0));
            // The choice is stored both as the combined zoneForDelay value and as one flag per
            // ticked zone.
            assertTrue(home.deviceInfo.getBoolean("zoneForDelay1", false) && home.deviceInfo.getBoolean("zoneForDelay3", false));
            assertTrue(home.controller.wireless(1) && home.controller.wireless(3));
        }
    }

    @Test
    public void chosenAlarmSoundRingsOnAlarm() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Any data source gets default media info, so the players the app creates can be prepared;
        // the create listener collects each one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        try (TestHome home = new TestHome().connect()) {
            ExpandableActivity settings = openSettings(home);
            alarmButton(settings, R.id.button3).performClick();
            View dialog = dialog(settings, "SoundDialogFragment");
            dialog.findViewById(R.id.radio1).performClick();
            dialog.findViewById(R.id.btn_choose).performClick();
            assertEquals("alarm2", home.deviceInfo.getString("alarmSound", ""));

            topActivity(MainActivity.class);
            // An alarm for zone 2 while the main screen is on top must bring up the password
            // screen and ring the chosen sound.
            home.controller.zoneGiving("2");
            started(AskPassActivity.class);
            topActivity(AskPassActivity.class);
            // The first player created must be playing the ring_11 raw resource, the sound stored
            // as "alarm2".
            assertEquals(DataSource.toDataSource("android.resource://" + home.app.getPackageName() + "/" + R.raw.ring_11),
                    shadowOf(players.get(0)).getDataSource());
        }
    }

    @Test
    public void withoutAnAlarmSystemEachSaysNotSupported() throws Exception {
        try (TestHome home = new TestHome()) {
            home.deviceInfo.edit().putString("password", "wrong").commit();
            // Launched with a stored password of "wrong" instead of connect(), so every alarm
            // entry must answer with the not-supported toast.
            home.launch();
            click(home.main, R.id.btn_zones);
            assertEquals("Not supported by this system", ShadowToast.getTextOfLatestToast());
            ExpandableActivity settings = openSettings(home);
            for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3}) {
                // The toast record is reset each time so every button has to produce its own
                // toast.
                ShadowToast.reset();
                alarmButton(settings, id).performClick();
                assertEquals("Not supported by this system", ShadowToast.getTextOfLatestToast());
            }
            // Drains the started-activity queue; any intent left must name no component, so none
            // of the alarm screens was opened.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                assertNull(i.getComponent());
            // Runs pending fragment transactions first, so a dialog that was shown asynchronously
            // would be found.
            settings.getFragmentManager().executePendingTransactions();
            assertNull(settings.getFragmentManager().findFragmentByTag("Dialogf"));
            assertNull(settings.getFragmentManager().findFragmentByTag("SoundDialogFragment"));
        }
    }

    static ExpandableActivity openSettings(TestHome home) {
        click(home.main, R.id.btn_settings);
        return next(home.main, ExpandableActivity.class);
    }

    /** A button of the alarm group's row, as the list builds it once the group is expanded. */
    static View alarmButton(ExpandableActivity settings, int id) {
        ExpandableListView list = settings.findViewById(R.id.expandableListView1);
        // Group index 1 is the alarm group; its buttons exist only in the child row built once the
        // group is expanded.
        list.expandGroup(1);
        assertTrue(list.isGroupExpanded(1));
        // A null convertView makes the adapter build a fresh row; child 0 holds the three buttons.
        return list.getExpandableListAdapter().getChildView(1, 0, true, null, list).findViewById(id);
    }

    static View dialog(ExpandableActivity settings, String tag) {
        // The DialogFragment is added and its view created only after pending transactions and
        // queued main-looper work have run.
        settings.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) settings.getFragmentManager().findFragmentByTag(tag)).getView();
    }
}
