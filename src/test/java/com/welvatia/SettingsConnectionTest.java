/*
 * Opens settings from MainActivity, which TestHome runs against ControllerStub, and checks four
 * paths. These are the about text, the login form that saves the account and connects, the
 * database download with its import, and disconnect, which stops the client threads and
 * TCPService. openSettings() taps the settings button, expands one group and waits for layout so
 * the group's child views can be found. clickInDialog() confirms a DialogFragment by its tag. Each
 * test owns a TestHome in try-with-resources, and its close() tears the session down.
 */
package com.welvatia;

import static com.welvatia.TestHome.click;
import static com.welvatia.TestHome.next;
import static com.welvatia.TestHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvatia.settings.ExpandableActivity;
import com.welvatia.settings.LoginActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.TCPClient;
import com.welvatia.socketclient2.TCPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settings run from MainActivity against the controller stand-in: about, login, database download, disconnect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsConnectionTest {

    @Test
    public void settingsOpenAndAboutShowsTheVersion() throws Exception {
        try (TestHome home = new TestHome().launch()) {
            // Group 5 is expanded so that the version view exists when findViewById looks for it.
            ExpandableActivity settings = openSettings(home, 5);
            String version = home.app.getPackageManager().getPackageInfo(home.app.getPackageName(), 0).versionName;
            assertEquals(6, ((ExpandableListView) settings.findViewById(R.id.expandableListView1)).getExpandableListAdapter().getGroupCount());
            // The version label must begin with "V", then the package's versionName, then a space.
            assertTrue(((TextView) settings.findViewById(R.id.tv_version)).getText().toString().startsWith("V" + version + " "));
        }
    }

    @Test
    public void loginSavesTheAccountAndConnects() throws Exception {
        try (TestHome home = new TestHome()) {
            String port = String.valueOf(home.controller.getPort());
            // clear() wipes the account that the TestHome constructor stored, so only the probe
            // host and port remain and any connection must come from the login form.
            home.deviceInfo.edit().clear().putString("probeHost", "127.0.0.1").putInt("probePort", home.controller.getPort()).commit();
            home.launch();
            ExpandableActivity settings = openSettings(home, 0);
            click(settings, R.id.button1);
            LoginActivity login = next(settings, LoginActivity.class);

            // Logging in with empty fields shows the message_check_username dialog (tag "dialog")
            // and leaves connState at -1.
            click(login, R.id.btnLogin);
            DialogFragment dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("dialog");
            assertEquals(login.getString(R.string.message_check_username), ((TextView) dialog.getView().findViewById(R.id.tv_msg)).getText().toString());
            assertEquals(-1, TCPClient.connState);

            type(login, R.id.etUserName, "home");
            type(login, R.id.etPass, "secret1");
            type(login, R.id.editPrimaryIp, "127.0.0.1");
            type(login, R.id.editPort1, port);
            type(login, R.id.editSecondaryIP, "127.0.0.1");
            type(login, R.id.editPort2, port);
            click(login, R.id.btnLogin);
            // The success toast is waited for, not just connState, because it appears only after
            // the login round trip completes.
            waitFor(() -> login.getString(R.string.dialog_success_login).equals(ShadowToast.getTextOfLatestToast()), 15000);
            assertEquals(1, TCPClient.connState);
            assertEquals("home", home.deviceInfo.getString("username", ""));
            assertEquals("secret1", home.deviceInfo.getString("password", ""));
            assertEquals(port, home.deviceInfo.getString("mPort1", ""));
            assertEquals("127.0.0.1", home.deviceInfo.getString("mIpAddr2", ""));
            // The login line carries the device id, username and password, as in
            // "USER_CONTROL:<DEVICE_ID>:home:secret1".
            assertTrue(home.controller.received().contains("USER_CONTROL:" + MyApp.DEVICE_ID + ":home:secret1"));
            // All three open screens must show the connected subtitle, which checks that the
            // status reaches screens started before the connection.
            for (AppCompatActivity screen : new AppCompatActivity[]{home.main, settings, login})
                assertEquals(login.getString(R.string.connected), screen.getSupportActionBar().getSubtitle());
        }
    }

    @Test
    public void getDatabaseImportsTheControllersFile() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            ExpandableActivity settings = openSettings(home, 2);
            click(settings, R.id.btn_get_database);
            // The confirmation dialog for the download uses the tag "askdatabase".
            clickInDialog(settings, "askdatabase", R.id.ok_btn);
            // awaitLine returns null if no "SEND_FILE:DB:" request reaches the stub within 10 s.
            assertNotNull(home.controller.awaitLine("SEND_FILE:DB:", 10000));
            waitFor(() -> settings.getString(R.string.db_import).equals(ShadowToast.getTextOfLatestToast()), 15000);

            // The imported SmartHome database is opened read-only and separately from the app, so
            // the rows checked are the ones on disk.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(home.app.getDatabasePath("SmartHome").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor rooms = db.rawQuery("SELECT ad FROM tblRoom ORDER BY id", null);
                 Cursor version = db.rawQuery("SELECT version FROM tblDatabaseVersion", null)) {
                assertTrue(rooms.moveToFirst());
                assertEquals("Living room", rooms.getString(0));
                assertTrue(version.moveToFirst());
                assertEquals(3, version.getInt(0));
                // The same version 3 must be in both the imported table and the preferences.
                assertEquals(3, home.deviceInfo.getInt("databaseVersion", 0));
            } finally {
                db.close();
            }

            // With isSmartHome set to 0, the same button only shows not_supported and opens no
            // dialog.
            home.deviceInfo.edit().putInt("isSmartHome", 0).commit();
            click(settings, R.id.btn_get_database);
            assertEquals(settings.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void disconnectEndsTheLinkAndTheBackgroundWork() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            ExpandableActivity settings = openSettings(home, 0);
            click(settings, R.id.button2);
            // The disconnect confirmation reuses the "askdatabase" tag.
            clickInDialog(settings, "askdatabase", R.id.ok_btn);
            // Disconnect counts as finished only when no TCPClient instance remains and no threads
            // named "ScheduledTask" or "TCPClient" are alive.
            waitFor(() -> TCPClient.getInstanceX() == null && Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getName().equals("ScheduledTask") || t.getName().equals("TCPClient")), 20000);
            assertTrue(MyApp.QUITTED);
            assertTrue(home.deviceInfo.getBoolean("QUIT", false));
            assertEquals(-1, TCPClient.connState);
            Intent stopped = shadowOf(home.app).getNextStoppedService();
            assertEquals(TCPService.class.getName(), stopped.getComponent().getClassName());
            assertTrue(settings.isFinishing());
            assertTrue(home.main.isFinishing());
            // A single USER_CONTROL line shows the client did not log in again after the
            // disconnect.
            assertEquals(1, home.controller.received().stream().filter(m -> m.startsWith("USER_CONTROL")).count());
        }
    }

    /** MainActivity's settings button, then the given group of the list expanded. */
    private static ExpandableActivity openSettings(TestHome home, int group) {
        click(home.main, R.id.btn_settings);
        ExpandableActivity settings = next(home.main, ExpandableActivity.class);
        ExpandableListView list = settings.findViewById(R.id.expandableListView1);
        // expandGroup returns false if the group was already expanded, so the assertion also shows
        // it started collapsed.
        assertTrue(list.expandGroup(group));
        assertTrue(list.setSelectedChild(group, 0, true));
        ShadowLooper.idleMainLooper();
        // When no layout is still requested, the expanded child views are attached and
        // findViewById can reach their buttons.
        assertFalse(list.isLayoutRequested());
        return settings;
    }

    private static void clickInDialog(ExpandableActivity activity, String tag, int id) {
        // The dialog is found by tag on the activity's framework FragmentManager, and the
        // assertion fails if the view has no click handler.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getView().findViewById(id).performClick());
        // Idling the looper runs the work that the click posts before the test checks its effects.
        ShadowLooper.idleMainLooper();
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }
}
