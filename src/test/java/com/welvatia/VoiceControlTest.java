/*
 * Exercises voice control across KNX, relay and RF homes. home() sets ControllerStub's automation
 * type, connects and downloads its database. openVoiceSettings() opens the voice settings screen
 * for that type. tile() reaches a private array of tile views by reflection, taps one and builds
 * the phrase screen it starts, and save() stores a phrase and returns the alert's text. speak()
 * fakes a recognizer result on MainActivity's voice button. sent() then collects the *_TOUCH lines
 * the stub received after a given count, and toasts() reads the result toasts. Asserted orders
 * show that phrases run in the order they are spoken.
 */
package com.welvatia;

import static com.welvatia.TestHome.click;
import static com.welvatia.TestHome.next;
import static com.welvatia.TestHome.waitFor;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatia.settings.ExpandableActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.TCPClient;
import com.welvatia.voiceControl.knx.KnxEnterCommandsActivity;
import com.welvatia.voiceControl.knx.VoiceControlKNXSettingsActivity;
import com.welvatia.voiceControl.relay.RelayEnterCommandsActivity;
import com.welvatia.voiceControl.relay.VoiceControlRelaySettingsActivity;
import com.welvatia.voiceControl.rf.RfEnterCommandsActivity;
import com.welvatia.voiceControl.rf.VoiceControlRFSettingsActivity;
import com.welvatia.voiceControlDatabase.knx.VoiceControlDatabase;
import com.welvatia.voiceControlDatabase.relay.RelayVoiceControlDatabase;
import com.welvatia.voiceControlDatabase.rf.RfVoiceControlDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/** Voice commands: phrases stored in the voice settings and run by the voice button. */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {

    @Test
    public void voiceSettingsNeedTheConnection() throws Exception {
        try (TestHome home = new TestHome()) {
            // The stub is stopped before launch, so the client exists but ACTION_BAR_STATUS
            // settles at -1.
            home.controller.stop();
            home.launch();
            waitFor(() -> TCPClient.getInstanceX() != null && MyApp.ACTION_BAR_STATUS == -1, 10000);
            // With a null type, openVoiceSettings only taps the button and returns null, leaving
            // the not_connect toast to be checked.
            openVoiceSettings(home, null);
            assertEquals(ok(R.string.not_connect), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void knxPhraseIsSavedEditedAndDeleted() throws Exception {
        try (TestHome home = home("KNX")) {
            VoiceControlKNXSettingsActivity settings = openVoiceSettings(home, VoiceControlKNXSettingsActivity.class);
            room(settings, 1);
            // imgOnOff is the second tile array used for the duplicate-phrase check in
            // phraseScreen.
            phraseScreen(settings, "imgLight", "imgOnOff", KnxEnterCommandsActivity.class,
                    () -> phrases(new VoiceControlDatabase(home.app).getAllCommands()));
        }
    }

    @Test
    public void relayPhraseIsSavedEditedAndDeleted() throws Exception {
        try (TestHome home = home("ROLE")) {
            VoiceControlRelaySettingsActivity settings = openVoiceSettings(home, VoiceControlRelaySettingsActivity.class);
            phraseScreen(settings, "imageViewLight", "imageViewSingleRelay", RelayEnterCommandsActivity.class,
                    () -> phrases(new RelayVoiceControlDatabase(home.app).getAllCommands()));
        }
    }

    @Test
    public void rfPhraseIsSavedEditedAndDeleted() throws Exception {
        try (TestHome home = home("RF")) {
            VoiceControlRFSettingsActivity settings = openVoiceSettings(home, VoiceControlRFSettingsActivity.class);
            room(settings, 0);
            phraseScreen(settings, "imgLight", "imgDimmer", RfEnterCommandsActivity.class,
                    () -> phrases(new RfVoiceControlDatabase(home.app).getAllCommands()));
        }
    }

    @Test
    public void phrasesFollowTheDevicesAfterANewDownload() throws Exception {
        try (TestHome home = home("KNX")) {
            VoiceControlKNXSettingsActivity settings = openVoiceSettings(home, VoiceControlKNXSettingsActivity.class);
            room(settings, 0);
            // The phrases are saved in rooms 0 and 1 and on scenario tile 2 before the home's
            // database changes.
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgLight", 0, KnxEnterCommandsActivity.class), R.id.RadioBtn_on, "ceiling on"));
            room(settings, 1);
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgLight", 0, KnxEnterCommandsActivity.class), R.id.RadioBtn_on, "bedroom on"));
            room(settings, 2);
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "scenImage", 2, KnxEnterCommandsActivity.class), 0, "movie time"));
            // Device 3 gets group code 1/2/9 and device 6 is deleted in the stub's database, which
            // the next download brings to the phone.
            home.controller.changeHome("UPDATE tblRoomDevice SET isik_on_off_grupkodu = '1/2/9' WHERE id = 3; DELETE FROM tblRoomDevice WHERE id = 6");
            home.download();
            // After the download only the phrases whose devices survived remain: "bedroom on" is
            // gone, and "ceiling on" now runs with the new group code.
            waitFor(() -> phrases(new VoiceControlDatabase(home.app).getAllCommands()).equals(List.of("ceiling on", "movie time")), 10000);

            int from = home.controller.received().size();
            speak(home, "ceiling on and movie time");
            // The first line uses the new 1/2/9 group code, which shows the stored phrase follows
            // its device's row and not the old code.
            assertEquals(List.of("KNX_TOUCH:1/2/9:1:129:0:", "KNX_TOUCH:4/0/1:2:1:0"), sent(home, from, 2));
        }
    }

    @Test
    public void knxPhrasesRunTheirDevices() throws Exception {
        try (TestHome home = home("KNX")) {
            VoiceControlKNXSettingsActivity settings = openVoiceSettings(home, VoiceControlKNXSettingsActivity.class);
            room(settings, 0);
            // The phrase is saved as "Ceiling on", but the spoken "ceiling on" still runs it, as
            // does "Dimmer on" below, so matching ignores case.
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgLight", 0, KnxEnterCommandsActivity.class), R.id.RadioBtn_on, "Ceiling on"));
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgDimmer", 0, KnxEnterCommandsActivity.class), R.id.RadioBtn_on, "dimmer on"));
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgBlindDown", 0, KnxEnterCommandsActivity.class), 0, "shutter down"));
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgACMod1", 0, KnxEnterCommandsActivity.class), 0, "cool down"));
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgACMod5", 0, KnxEnterCommandsActivity.class), 0, "fan only"));
            room(settings, 1);
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgHCMod2", 0, KnxEnterCommandsActivity.class), 0, "save energy"));
            room(settings, 2);
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "scenImage", 1, KnxEnterCommandsActivity.class), 0, "leaving"));
            // each controller scenario keeps its own phrase
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "scenImage", 2, KnxEnterCommandsActivity.class), 0, "movie time"));
            // A scenario that has no phrase yet opens with an empty text field, even after two
            // other scenarios were given phrases.
            KnxEnterCommandsActivity morning = tile(settings, "scenImage", 3, KnxEnterCommandsActivity.class);
            assertEquals("", ((EditText) morning.findViewById(R.id.editTxt_komut)).getText().toString());
            assertEquals(ok(R.string.voice_command_added), save(morning, 0, "good morning"));

            int from = home.controller.received().size();
            // Two alternatives are handed over. Only the first one's phrases appear in the nine
            // expected lines, and "open the garage" has no phrase, so it sends nothing.
            speak(home, "ceiling on and open the garage and Dimmer on and shutter down and cool down and fan only and save energy"
                    + " and leaving and movie time and good morning", "ceiling on");
            assertEquals(Arrays.asList("KNX_TOUCH:1/2/1:1:129:0:", "KNX_TOUCH:1/1/1:1:129:0:", "KNX_TOUCH:1/0/1:1:129:0:",
                    "KNX_TOUCH:1/3/5:2:1:0:", "KNX_TOUCH:1/3/5:2:9:0:", "KNX_TOUCH:2/7/3:2:3:0:", "SCENARIOS_TOUCH:1",
                    "KNX_TOUCH:4/0/1:2:1:0", "KNX_TOUCH:4/0/1:2:2:0"), sent(home, from, 9));
            // Each of the nine commands shows a command_succeed toast, and distinct() collapses
            // them to one value.
            assertEquals(List.of(ok(R.string.command_succeed)), toasts(home, 9).stream().distinct().collect(Collectors.toList()));
        }
    }

    @Test
    public void relayPhrasesRunTheirRelays() throws Exception {
        try (TestHome home = home("ROLE")) {
            VoiceControlRelaySettingsActivity settings = openVoiceSettings(home, VoiceControlRelaySettingsActivity.class);
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imageViewBlindDown", 0, RelayEnterCommandsActivity.class), 0, "shutter down"));
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imageViewLight", 0, RelayEnterCommandsActivity.class), R.id.RadioBtn_on, "hall light"));
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imageViewSingleRelay", 0, RelayEnterCommandsActivity.class), R.id.RadioBtn_off, "pump off"));
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imageViewDualRelayOn", 0, RelayEnterCommandsActivity.class), 0, "gate open"));
            // The inhome menu item opens a phrase screen directly, without a tile.
            shadowOf(settings).clickMenuItem(R.id.inhome);
            assertEquals(ok(R.string.voice_command_added), save(next(settings, RelayEnterCommandsActivity.class), 0, "home again"));

            int from = home.controller.received().size();
            // "sing" matches no phrase and adds no line, so five phrases give exactly five lines.
            speak(home, "shutter down and hall light and pump off and gate open and home again and sing");
            assertEquals(Arrays.asList("RELAY_TOUCH:1.1.2:1:129:1:0:1.1.1:1", "RELAY_TOUCH:1.1.3:1:129:2:2", "RELAY_TOUCH:1.1.4:1:128:3:3:0",
                    "RELAY_TOUCH:1.1.5:1:129:4:4:1", "SCENARIOS_TOUCH:0"), sent(home, from, 5));
            // each phrase stores its relay's device type, not its number
            assertEquals(List.of("1", "2", "3", "4"), new RelayVoiceControlDatabase(home.app).getAllCommands().stream()
                    .limit(4).map(c -> c.get(RelayVoiceControlDatabase.DEVICEID)).collect(Collectors.toList()));
            // One toast per sent command, and all of them read command_succeed.
            assertEquals(List.of(ok(R.string.command_succeed)), toasts(home, 5).stream().distinct().collect(Collectors.toList()));
        }
    }

    @Test
    public void rfPhrasesRunTheSevenRfControls() throws Exception {
        try (TestHome home = home("RF")) {
            VoiceControlRFSettingsActivity settings = openVoiceSettings(home, VoiceControlRFSettingsActivity.class);
            room(settings, 0);
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgLight", 0, RfEnterCommandsActivity.class), R.id.RadioBtn_on, "lamp on"));
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgDimmer", 0, RfEnterCommandsActivity.class), R.id.RadioBtn_on, "dimmer on"));
            // "curtain up" saves like the others, but it sends no RF line and its toast reads
            // command_failed, so eight phrases give seven lines.
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgBlindUp", 0, RfEnterCommandsActivity.class), 0, "curtain up"));
            room(settings, 1);
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgOnOff1", 0, RfEnterCommandsActivity.class), R.id.RadioBtn_on, "fan on"));
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgOnOff2", 0, RfEnterCommandsActivity.class), R.id.RadioBtn_off, "pump off"));
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgOnOff3", 0, RfEnterCommandsActivity.class), R.id.RadioBtn_on, "heater on"));
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "imgOnOff4", 0, RfEnterCommandsActivity.class), R.id.RadioBtn_on, "lamp two on"));
            room(settings, 2);
            assertEquals(ok(R.string.voice_command_added), save(tile(settings, "scenImage", 1, RfEnterCommandsActivity.class), 0, "bye"));

            int from = home.controller.received().size();
            speak(home, "lamp on and dimmer on and curtain up and fan on and pump off and heater on and lamp two on and bye");
            assertEquals(Arrays.asList("RF_TOUCH:Light:5/3/1:1:129:0:131:4000:128:1", "RF_TOUCH:Dimmer:5/5/1:1:129:0::0:0:1",
                    "RF_TOUCH:OnOff:6/6/1:1:129:0:2610:1000:128:1", "RF_TOUCH:OnOff:6/6/3:1:128:0:2611:2000:128:1",
                    "RF_TOUCH:OnOff:6/6/5:1:129:0:2612:3000:129:1", "RF_TOUCH:OnOff:6/6/7:1:129:0:2613:4000:128:1",
                    "SCENARIOS_TOUCH:1"), sent(home, from, 7));
            String done = ok(R.string.command_succeed), failed = ok(R.string.command_failed);
            // The third toast, for "curtain up", is the only failure, in the order the phrases
            // were spoken.
            assertEquals(Arrays.asList(done, done, failed, done, done, done, done, done), toasts(home, 8));

            // channels 2 to 4 keep their own alarm byte and time through a new download
            home.download();
            // The count is taken again after the download, so sent() only sees lines from this
            // second speak.
            from = home.controller.received().size();
            speak(home, "pump off and heater on");
            assertEquals(Arrays.asList("RF_TOUCH:OnOff:6/6/3:1:128:0:2611:2000:128:1", "RF_TOUCH:OnOff:6/6/5:1:129:0:2612:3000:129:1"),
                    sent(home, from, 2));
        }
    }

    // ---- helpers ----

    /** One phrase screen: save, empty, prefill and edit, a phrase used twice, delete. */
    private static void phraseScreen(Activity settings, String field, String otherField, Class<? extends Activity> type,
                                     Supplier<List<String>> phrases) throws Exception {
        // Each tile is opened anew through tile(), so the second visit shows what the first save
        // stored.
        assertEquals(ok(R.string.voice_command_added), save(tile(settings, field, 0, type), R.id.RadioBtn_on, "Kitchen lamp"));
        Activity enter = tile(settings, field, 0, type);
        assertEquals("Kitchen lamp", ((EditText) enter.findViewById(R.id.editTxt_komut)).getText().toString());
        // A phrase of only spaces is refused with voice_command_empty, and the earlier phrase
        // stays stored.
        assertEquals(ok(R.string.voice_command_empty), save(enter, 0, "  "));
        // Saving over a prefilled phrase reports voice_command_edited and replaces the phrase
        // instead of adding a second one.
        assertEquals(ok(R.string.voice_command_edited), save(enter, 0, "lamp please"));
        assertEquals(List.of("lamp please"), phrases.get());
        // " LAMP please" on another tile is refused as already registered, which shows the
        // comparison ignores case and surrounding spaces. The empty list after the delete confirms
        // it was not stored.
        assertEquals(ok(R.string.voice_command_registered), save(tile(settings, otherField, 0, type), R.id.RadioBtn_on, " LAMP please"));
        click(enter, R.id.btn_sil);
        // The delete asks for confirmation, and only the positive button removes the phrase.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), phrases.get());
    }

    private static List<String> phrases(List<HashMap<String, String>> rows) {
        // Each row maps column names to values, and only the "command" column is kept, in row
        // order.
        return rows.stream().map(r -> r.get("command")).collect(Collectors.toList());
    }

    /**
     * Connects to the controller stand-in of the given automation type and downloads its database.
     * Relay and RF homes have no KNX rooms (tblRoom rows).
     */
    private static TestHome home(String automationType) throws Exception {
        TestHome home = new TestHome();
        home.controller.setAutomationType(automationType);
        // Removing every tblRoom row in the stub makes relay and RF homes download without KNX
        // rooms.
        if (!automationType.equals("KNX"))
            home.controller.changeHome("DELETE FROM tblRoom");
        home.connect();
        // download() only waits for any stored type, so this first waits for this exact type and
        // keeps the download from following the stub's earlier KNX answer.
        waitFor(() -> automationType.equals(home.deviceInfo.getString("automation_type", "")), 10000);
        home.download();
        return home;
    }


    /** Settings, voice group, voice settings button: the screen for the automation type. */
    private static <T extends Activity> T openVoiceSettings(TestHome home, Class<T> type) {
        click(home.main, R.id.btn_settings);
        ExpandableActivity settings = next(home.main, ExpandableActivity.class);
        ExpandableListView list = settings.findViewById(R.id.expandableListView1);
        // Group 3 holds the voice settings button, and the looper is idled so the button is laid
        // out before click looks it up.
        list.expandGroup(3);
        ShadowLooper.idleMainLooper();
        click(settings, R.id.btn_voice_settings);
        // The voice settings screen is started through the application, so its intent is read from
        // the app's shadow and not from settings.
        Intent started = shadowOf(home.app).getNextStartedActivity();
        if (type == null)
            return null;
        assertTrue("no voice settings started", started != null && type.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void room(Activity settings, int position) {
        ListView rooms = settings.findViewById(R.id.lv_room);
        // performItemClick is given no view and uses the position as the id, which is enough to
        // run the list's item listener.
        rooms.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Taps tile i of the settings screen's tile array and follows to the phrase screen. */
    private static <T extends Activity> T tile(Activity settings, String field, int i, Class<T> type) throws Exception {
        // The field name is a private View[] on the settings screen, for example imgLight, so a
        // wrong name throws NoSuchFieldException.
        Field f = settings.getClass().getDeclaredField(field);
        f.setAccessible(true);
        View tile = ((View[]) f.get(settings))[i];
        // The assertion fails if the tile has no click listener.
        assertTrue(tile.performClick());
        ShadowLooper.idleMainLooper();
        return next(settings, type);
    }

    /** Picks the radio (0: none), types the phrase, saves; returns the alert's message. */
    private static String save(Activity enter, int radio, String phrase) {
        // Radio 0 means the screen has no on/off choice, as for scenarios, blinds and relay
        // groups.
        if (radio != 0)
            click(enter, radio);
        ((EditText) enter.findViewById(R.id.editTxt_komut)).setText(phrase);
        click(enter, R.id.btn_kaydet);
        // The returned message comes from the last AlertDialog, which the save button has just
        // opened.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String ok(int id) {
        // Resolves a string through MyApp's context, so expected texts match what the app shows.
        return MyApp.getContext().getString(id);
    }

    /** Taps the voice button and hands the recognition results (alternatives) over. */
    private static void speak(TestHome home, String... results) {
        // RECORD_AUDIO is granted on each call, so the voice button may start listening.
        shadowOf(home.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ResolveInfo search = new ResolveInfo();
        search.activityInfo = new ActivityInfo();
        search.activityInfo.packageName = "com.example.search";
        search.activityInfo.name = "com.example.search.VoiceSearch";
        search.activityInfo.metaData = new Bundle();
        search.activityInfo.metaData.putString(RecognizerIntent.DETAILS_META_DATA, "com.example.search.Details");
        // An activity is made resolvable for ACTION_WEB_SEARCH, with
        // RecognizerIntent.DETAILS_META_DATA set, so a lookup for a voice search activity finds
        // one.
        shadowOf(home.app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_WEB_SEARCH), search);
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // The last intent is kept so that a new one can be detected after the tap.
        Intent before = recognizer.getLastRecognizerIntent();
        click(home.main, R.id.btn_voice_control);
        // The looper runs 600 ms ahead, so delayed work after the tap also runs before the check.
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        // A different recognizer intent proves listening started. It is compared by reference, so
        // the same intent would fail.
        assertTrue("not listening", recognizer.getLastRecognizerIntent() != before);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(results)));
        // The results list is delivered as if recognition ended, and the last idle lets the app
        // run the matched phrases.
        recognizer.triggerOnResults(bundle);
        ShadowLooper.idleMainLooper();
    }

    /** Device lines the controller got after the first `from` messages, once there are n of them. */
    private static List<String> sent(TestHome home, int from, int n) {
        // The wait stops once at least n lines have arrived, and any extra line makes the caller's
        // equality check fail.
        waitFor(() -> devices(home, from).size() >= n, 10000);
        return devices(home, from);
    }

    private static List<String> devices(TestHome home, int from) {
        List<String> all = home.controller.received();
        // Only KNX, RELAY, RF and SCENARIOS touch lines are kept, so polls and logins after from
        // are skipped.
        return all.subList(from, all.size()).stream().filter(m -> m.matches("(KNX|RELAY|RF|SCENARIOS)_TOUCH:.*"))
                .collect(Collectors.toList());
    }

    /** Texts of the last n toasts (the voice toasts carry theirs in R.id.text). */
    private static List<String> toasts(TestHome home, int n) {
        List<Toast> shown = shadowOf(home.app).getShownToasts();
        // Needs at least n toasts. Each text is read from the R.id.text view inside the toast's
        // custom view, not from a plain toast text.
        return shown.subList(shown.size() - n, shown.size()).stream()
                .map(t -> ((TextView) t.getView().findViewById(R.id.text)).getText().toString()).collect(Collectors.toList());
    }
}
