/*
 * Checks the Google Assistant features against AssistantBackendStub, a local HTTP server started
 * fresh for each test on a free port. Its address is stored as asistan_link in the google_asistan
 * preferences before the app needs it. Tests seed those preferences and drive the login, register,
 * link and help screens through TestHome. They then check the stored uid, password, tokens and
 * push token, the device list uploaded after a database download, and the _TOUCH commands the
 * controller receives when pushes arrive through MyFirebaseMessagingService. The private helpers
 * fill the forms, read and dismiss message dialogs, open the settings group and build pushes.
 */
package com.welvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.welvatia.GoogleAssistant.activities.GoogleAssistantHelpActivity;
import com.welvatia.GoogleAssistant.activities.GoogleChangeLink;
import com.welvatia.GoogleAssistant.activities.GoogleLoginActivity;
import com.welvatia.GoogleAssistant.activities.GoogleRegisterActivity;
import com.welvatia.GoogleAssistant.services.FirebaseIDService;
import com.welvatia.GoogleAssistant.services.MyFirebaseMessagingService;
import com.welvatia.settings.ExpandableActivity;
import com.welvatia.socketclient2.MyApp;

import backend.AssistantBackendStub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Google Assistant linking, device upload and pushes against the assistant backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAssistantTest {

    /**
     * A new stub is started before each test and stopped after it, so users, devices and tokens
     * from one test are not seen by the next.
     */
    private AssistantBackendStub backend;
    private SharedPreferences google;
    private String link;

    @Before
    public void startBackend() throws Exception {
        backend = AssistantBackendStub.start(0);
        link = "http://127.0.0.1:" + backend.getPort();
        // Mode 0 is MODE_PRIVATE; these are the preferences the tests seed and later read to see
        // what the Google screens stored.
        google = RuntimeEnvironment.getApplication().getSharedPreferences("google_asistan", 0);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void loginStoresTheUserAndSendsThePushToken() throws Exception {
        // addUser returns the backend's uid for the account, which keys both the stored database
        // version and the push token.
        String uid = backend.addUser("anna", "pw1");
        // The link, a pending push token and a stored database version are all in place before the
        // app starts, so a successful login can send token-1 to this backend.
        google.edit().putString("asistan_link", link).putString("firebaseid", "token-1")
                .putString("googleUserDatabaseVersion:" + uid, "3").commit();
        try (TestHome home = new TestHome().connect()) {
            home.download();
            TestHome.click(googleSettings(home), R.id.btn_google_login);
            GoogleLoginActivity login = TestHome.next(home.main, GoogleLoginActivity.class);

            // An empty name gives the check-username message, and a wrong password gives the
            // incorrect-login message and leaves uid unset.
            type(login, "", "pw1");
            assertEquals(login.getString(R.string.message_check_username), answer(login));
            type(login, "anna", "wrong");
            assertEquals(login.getString(R.string.google_login_incorrect), answer(login));
            assertNull(google.getString("uid", null));

            // On success the uid and password are saved and a non-empty tokens value is stored.
            // The push token reaches the backend afterwards, hence the 5 s poll.
            type(login, "anna", "pw1");
            assertEquals(login.getString(R.string.google_login_success), answer(login));
            assertEquals(uid, google.getString("uid", null));
            assertEquals("pw1", google.getString("password", null));
            assertTrue(!google.getString("tokens", "").isEmpty());
            TestHome.waitFor(() -> "token-1".equals(backend.getPushToken(uid)), 5000);
        }
    }

    @Test
    public void registerLogsInAndUploadsTheDevices() throws Exception {
        // The existing "taken" account makes the duplicate-name case reachable.
        backend.addUser("taken", "x");
        google.edit().putString("asistan_link", link).commit();
        try (TestHome home = new TestHome().connect()) {
            home.download();
            TestHome.click(googleSettings(home), R.id.btn_google_register);
            GoogleRegisterActivity register = TestHome.next(home.main, GoogleRegisterActivity.class);

            // Mismatched passwords give the warning and a used name gives the used-name message.
            // Each answer call closes its dialog, so the next attempt starts clean.
            type(register, "bob", "pw1", "pw2");
            assertEquals(register.getString(R.string.google_register_warning), answer(register));
            type(register, "taken", "pw1", "pw1");
            assertEquals(register.getString(R.string.google_register_username_used), answer(register));

            type(register, "bob", "pw1", "pw1");
            TestHome.waitFor(() -> register.getString(R.string.google_login_success).equals(ShadowToast.getTextOfLatestToast()), 5000);
            // The stored uid must be the one the backend assigned to bob.
            assertEquals(backend.getUid("bob"), google.getString("uid", null));
            // the upload ends in the register screen's dialog
            assertEquals(register.getString(R.string.google_register_success) + " " + register.getString(R.string.google_info_login),
                    answer(register));
        }
    }

    @Test
    public void unlinkForgetsTheUser() throws Exception {
        // A stored uid marks the account as linked, so launch without a controller connection is
        // enough, and the login button starts hidden.
        google.edit().putString("uid", "u-1").commit();
        try (TestHome home = new TestHome().launch()) {
            ExpandableActivity settings = googleSettings(home);
            assertEquals(View.GONE, settings.findViewById(R.id.btn_google_login).getVisibility());
            TestHome.click(settings, R.id.btn_google_disconnect);
            // Disconnect asks first through the askquestion dialog; only its OK clears the uid,
            // shows google_exit_info and swaps the disconnect button for the login button.
            DialogFragment ask = (DialogFragment) settings.getFragmentManager().findFragmentByTag("askquestion");
            ask.getView().findViewById(R.id.ok_btn).performClick();
            assertNull(google.getString("uid", null));
            assertEquals(settings.getString(R.string.google_exit_info), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, settings.findViewById(R.id.btn_google_disconnect).getVisibility());
            assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_google_login).getVisibility());
        }
    }

    @Test
    public void changeLinkStoresTheAddress() throws Exception {
        try (TestHome home = new TestHome().launch()) {
            TestHome.click(googleSettings(home), R.id.btn_google_settings);
            GoogleChangeLink change = TestHome.next(home.main, GoogleChangeLink.class);
            ((EditText) change.findViewById(R.id.txtChangeLink)).setText(" " + link + " ");
            TestHome.click(change, R.id.btnLogin);
            // The address was typed with spaces around it; the stored link must have them trimmed.
            assertEquals(link, google.getString("asistan_link", null));
            assertEquals(change.getString(R.string.address_changed), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void helpOpensFromTheMainScreen() throws Exception {
        try (TestHome home = new TestHome().launch()) {
            TestHome.click(home.main, R.id.btn_google_help);
            GoogleAssistantHelpActivity help = TestHome.next(home.main, GoogleAssistantHelpActivity.class);
            // The help text is found by walking every TextView in the window rather than by a view
            // id.
            assertTrue(texts(help.getWindow().getDecorView()).contains(help.getString(R.string.layout_google_help)));
        }
    }

    @Test
    public void databaseDownloadUploadsTheDevices() throws Exception {
        String uid = backend.addUser("anna", "pw1");
        // With a uid and a link stored, the database download sets off the device upload by
        // itself, without any login screen.
        google.edit().putString("asistan_link", link).putString("uid", uid).commit();
        try (TestHome home = new TestHome().connect()) {
            TestHome.click(home.main, R.id.btn_settings);
            ExpandableActivity settings = TestHome.next(home.main, ExpandableActivity.class);
            home.download();
            // The update dialog can take up to 20 s to appear after the download.
            TestHome.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(settings.getString(R.string.google_info_update), shadowOf(dialog).getMessage().toString());
            // The upload runs in the background, so the backend is polled until it holds all six
            // devices.
            TestHome.waitFor(() -> backend.getDevices(uid).size() == 6, 5000);
            List<String> devices = new ArrayList<>();
            // Each device is flattened to "id name type traits", so the whole upload is compared
            // as one ordered list with ids 0 to 5.
            for (JsonObject d : backend.getDevices(uid))
                devices.add(d.get("id").getAsString() + " " + d.get("name").getAsString() + " " + d.get("type").getAsString()
                        + " " + d.get("traits").getAsString());
            assertEquals(List.of("0 1-2-1 action.devices.types.LIGHT 3", "1 1-3-1 action.devices.types.LIGHT 1",
                    "2 1-3-2 action.devices.types.LIGHT 1", "3 2-3-1 action.devices.types.LIGHT 1",
                    "4 2-5-1 action.devices.types.OUTLET 1", "5 2-6-1 action.devices.types.SWITCH 1"), devices);
            // After the upload, the stored database version for this uid must be "3".
            assertEquals("3", google.getString("googleUserDatabaseVersion:" + uid, null));
        }
    }

    @Test
    public void tokenRefreshStoresAndSendsTheToken() {
        String uid = backend.addUser("anna", "pw1");
        google.edit().putString("asistan_link", link).putString("uid", uid).commit();
        // The service is built with Robolectric and its callback is called directly, with no app
        // screen involved.
        Robolectric.buildService(FirebaseIDService.class).create().get().onTokenRefresh();
        // The token read back from FirebaseInstanceId must match both the saved firebaseid and
        // what the backend later holds for this uid.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, google.getString("firebaseid", null));
        TestHome.waitFor(() -> token.equals(backend.getPushToken(uid)), 5000);
    }

    @Test
    public void pushesSwitchTheDevices() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            // The database is downloaded before any push is delivered.
            home.download();
            // Each push is handled by a new service instance. The await after each group waits for
            // that group's last command, so the group is handled before the automation type
            // changes.
            push("OUTLET", "2-5-1", "true", "1", null);
            push("LIGHT", "1-2-1", "true", "3", "50");
            push("LIGHT", "1-3-1", "true", "1", "100");
            push("FAN", "2-6-1", "true", "1", null);
            push("SWITCH", "2-6-1", "false", "1", null);
            await(home, "KNX_TOUCH:2/6/1:1:128:0:");

            // The new automation type must reach deviceInfo before its pushes are sent, hence the
            // wait for "ROLE".
            home.controller.setAutomationType("ROLE");
            TestHome.waitFor(() -> "ROLE".equals(home.deviceInfo.getString("automation_type", null)), 15000);
            push("LIGHT", "2-1-3", "true", "1", "100");
            push("SWITCH", "3-1-4", "true", "1", null);
            await(home, "RELAY_TOUCH:1.1.4:");

            // switching to RF downloads the database again
            home.controller.setAutomationType("RF");
            // getStatusWithDb must also be false, so the repeated download has finished before the
            // RF pushes arrive.
            TestHome.waitFor(() -> "RF".equals(home.deviceInfo.getString("automation_type", null)) && !MyApp.getStatusWithDb, 20000);
            push("LIGHT", "1-3-1", "true", "1", "100");
            push("SWITCH", "2-6-1-1", "true", "1", null);
            push("LIGHT", "1-5-1", "true", "3", "40");
            await(home, "RF_TOUCH:Dimmer:");

            // Only _TOUCH: commands are compared, in the order the controller received them across
            // the KNX, ROLE and RF phases; for example, the first push, OUTLET on 2-5-1, yields
            // KNX_TOUCH:2/5/1:1:129:0:.
            assertEquals(List.of("KNX_TOUCH:2/5/1:1:129:0:", "KNX_TOUCH:1/1/1:1:129:0:", "KNX_TOUCH:1/1/2:2:100:0:",
                    "KNX_TOUCH:1/2/1:1:129:0:", "KNX_TOUCH:2/6/1:1:128:0:",
                    "RELAY_TOUCH:1.1.3:1:129:2:2", "RELAY_TOUCH:1.1.4:1:129:3:3:1",
                    "RF_TOUCH:Light:5/3/1:1:129:0:131:4000:128:1", "RF_TOUCH:OnOff:6/6/3:1:129:0:2611:2000:128:1",
                    "RF_TOUCH:Dimmer:5/5/1:1:129:0::0:0:1"),
                    home.controller.received().stream().filter(m -> m.contains("_TOUCH:")).collect(Collectors.toList()));
        }
    }

    /** Delivers a push as the messaging service receives it. */
    private static void push(String type, String key, String on, String traits, String brightness) throws Exception {
        // Every value, including on and brightness, is added as a JSON string, and brightness is
        // omitted when null. push("LIGHT", "1-2-1", "true", "3", "50") gives type
        // action.devices.types.LIGHT with brightness "50".
        JsonObject json = new JsonObject();
        json.addProperty("on", on);
        json.addProperty("name", key);
        json.addProperty("traits", traits);
        json.addProperty("type", "action.devices.types." + type);
        if (brightness != null)
            json.addProperty("brightness", brightness);
        // The JSON travels as one string under the jsonData key, the only data entry in the
        // message.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Map.of("jsonData", json.toString())));
    }

    private static void await(TestHome home, String prefix) throws Exception {
        // Matches any received line by prefix, so an identical line received earlier also
        // satisfies the wait.
        TestHome.waitFor(() -> home.controller.received().stream().anyMatch(m -> m.startsWith(prefix)), 10000);
    }

    /** Settings from the main screen, with the Google Assistant group open. */
    private static ExpandableActivity googleSettings(TestHome home) {
        TestHome.click(home.main, R.id.btn_settings);
        ExpandableActivity settings = TestHome.next(home.main, ExpandableActivity.class);
        ExpandableListView list = settings.findViewById(R.id.expandableListView1);
        // Group index 4 is expanded, and idling the main looper lets its child views, including
        // the Google buttons, be built before callers look them up.
        list.expandGroup(4);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return settings;
    }

    /** Fills the screen's name and password fields (and the repeat, if given) and taps its button. */
    private static void type(Activity screen, String name, String... passwords) {
        ((EditText) screen.findViewById(R.id.etUserName)).setText(name);
        ((EditText) screen.findViewById(R.id.etPass)).setText(passwords[0]);
        // passwords[0] is always read, so at least one password is required; a second one fills
        // the repeat field that the register screen has.
        if (passwords.length > 1)
            ((EditText) screen.findViewById(R.id.etPassControl)).setText(passwords[1]);
        // btnLogin is the submit button on both the login and the register screens.
        TestHome.click(screen, R.id.btnLogin);
    }

    /** Waits for the screen's message dialog, returns its text and closes it with OK. */
    private static String answer(Activity screen) {
        // Polls for up to 30 s, since some answers wait on the backend, until the fragment tagged
        // "dialog" exists and has a view.
        TestHome.waitFor(() -> {
            DialogFragment d = (DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog");
            return d != null && d.getView() != null;
        }, 30000);
        View view = screen.getFragmentManager().findFragmentByTag("dialog").getView();
        String text = ((TextView) view.findViewById(R.id.tv_msg)).getText().toString();
        // Pressing OK and then waiting for the tag to disappear keeps the next answer call from
        // reading this same dialog.
        view.findViewById(R.id.ok_btn).performClick();
        TestHome.waitFor(() -> screen.getFragmentManager().findFragmentByTag("dialog") == null, 5000);
        return text;
    }

    private static List<String> texts(View view) {
        // Collects the text of every TextView under the view, depth-first, with a parent's own
        // text before its children's.
        List<String> list = new ArrayList<>();
        if (view instanceof TextView)
            list.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                list.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return list;
    }
}
