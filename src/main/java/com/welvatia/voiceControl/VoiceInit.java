/*
 * Runs the app's voice control: one SpeechRecognizer listens, its listener hands the final
 * transcriptions back to this class, and the spoken text is matched against stored command phrases
 * to drive home-automation controls. startRecognizeSpeech first checks that the KNX voice database
 * version equals the saved preference. It then swaps the microphone button to an animation, starts
 * listening after a short delay and schedules a forced stop. When results arrive, whichPlatform
 * picks the KNX, ROLE or RF database from the "automation_type" preference, splits each
 * alternative sentence into parts and compares each part, ignoring case, with every stored phrase.
 * A match goes to doCommand, doRelayCommand or doRfCommand, which read the device details, fill a
 * control object, run begin() and show a result toast. The recognizer, the button, the stop timer
 * and the list of phrases already run are shared between these steps, and the button must be set
 * before any listening starts.
 */
package com.welvatia.voiceControl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welvatia.R;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.voiceControl.knx.BlindControl;
import com.welvatia.voiceControl.knx.ClimateControl;
import com.welvatia.voiceControl.knx.DimmerControl;
import com.welvatia.voiceControl.knx.LightControl;
import com.welvatia.voiceControl.knx.OnOffControl;
import com.welvatia.voiceControl.knx.PlugControl;
import com.welvatia.voiceControl.knx.ScenaryControl;
import com.welvatia.voiceControl.relay.DualRelayControl;
import com.welvatia.voiceControl.relay.RelayBlindControl;
import com.welvatia.voiceControl.relay.RelayLightControl;
import com.welvatia.voiceControl.relay.RelayScenerioControl;
import com.welvatia.voiceControl.relay.SingleRelayControl;
import com.welvatia.voiceControl.rf.RfBlindControl;
import com.welvatia.voiceControl.rf.RfDimmerControl;
import com.welvatia.voiceControl.rf.RfLightControl;
import com.welvatia.voiceControl.rf.RfOnOff2Control;
import com.welvatia.voiceControl.rf.RfOnOff3Control;
import com.welvatia.voiceControl.rf.RfOnOff4Control;
import com.welvatia.voiceControl.rf.RfOnOffControl;
import com.welvatia.voiceControlDatabase.knx.VoiceControlDatabase;
import com.welvatia.voiceControlDatabase.relay.RelayVoiceControlDatabase;
import com.welvatia.voiceControlDatabase.rf.RfVoiceControlDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Each instance owns one recognizer, created once in the constructor and reused for every
 * listening session. The activity supplies context, preferences, strings, layouts and views for
 * everything done here.
 */
public class VoiceInit {

    /**
     * Created once and reused across sessions. startRecognizeSpeech starts it through a delayed
     * timer and stopTimer stops it. The listener installed in createAndSetSpeechRecognizer
     * receives all of its callbacks.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * Passed to every database opened here and used for string resources, toasts, layout inflation
     * and view lookups. The recognizer and Glide are also bound to it.
     */
    private MainActivity activity;
    private final int PERMISSION_AUDIO = 1000;
    private String TAG = "VoiceInit";
    /**
     * Trimmed, lowercased phrases already executed for the current results bundle. whichPlatform
     * replaces it with a fresh list on each call, so a phrase can run again in a later session but
     * only once per bundle. isCommandUsed dereferences it, so it is only valid once whichPlatform
     * has assigned it.
     */
    private ArrayList<String> oldCommand;
    /**
     * Null until setBtnVoiceControl runs. startRecognizeSpeech and the listener callbacks both
     * dereference it, so the activity must set it before the first listening session starts.
     */
    private ImageView btnVoiceControl;
    /**
     * Only the latest 15-second stop timer is kept. This lets a new session cancel the previous
     * one before scheduling its own.
     */
    private CountDownTimer stopTimer;
    /**
     * The "deviceInfo" preferences file, read for "databaseVersion" and "automation_type". It is
     * assigned after the recognizer is created, and nothing reads it during construction, so that
     * order has no effect.
     */
    SharedPreferences sp;

    /**
     * SpeechRecognizer.createSpeechRecognizer must be called on the main thread, so this
     * constructor has to run there too. The button is not known yet and is supplied later through
     * setBtnVoiceControl.
     */
    public VoiceInit(MainActivity activity) {
        this.activity = activity;
        createAndSetSpeechRecognizer();
        sp = activity.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
    }

    /**
     * Builds the platform recognizer bound to the activity and attaches the inner listener.
     * Readiness, errors and final results therefore all come back into this instance's button
     * handling and whichPlatform.
     */
    private void createAndSetSpeechRecognizer() {
        speechRecognizer = SpeechRecognizer
                .createSpeechRecognizer(activity);
        speechRecognizer
                .setRecognitionListener(new RecognitionListenerImpl(
                        activity));
    }

    /**
     * The activity's microphone button: disabled and animated while listening.
     */
    public void setBtnVoiceControl(ImageView btnVoiceControl) {
        this.btnVoiceControl = btnVoiceControl;
    }

    /**
     * Listening starts only when the VoiceControlDatabase version equals the "databaseVersion"
     * preference and, in a KNX home, tblRoom has rows, as the voice settings button asks.
     * Otherwise a toast is shown and the recognizer is not touched.
     */
    public void startRecognizeSpeech() {
        // This database is opened only to read its version. The version is compared with the
        // stored "databaseVersion", and a missing preference reads as 0, so a fresh install
        // without that preference starts only if the database version is also 0.
        VoiceControlDatabase voiceControlDatabase0 = new VoiceControlDatabase(activity);
        if (voiceControlDatabase0.getDbVersion() == sp.getInt("databaseVersion", 0)) { //start Recognition
            VoiceControlDatabase voiceControlDatabase = new VoiceControlDatabase(activity);
            // Any type other than "KNX", including the "bos" default when the preference is
            // absent, skips the row check. For KNX, getDbCount must return true before listening
            // can start.
            if (!sp.getString("automation_type", "bos").equals("KNX") || voiceControlDatabase.getDbCount()) { //scene do not empty
                // The request starts from RecognizerIntent.getVoiceDetailsIntent. The free-form
                // language model and the device's default Locale are then added, so recognition
                // follows the phone's language setting rather than a fixed one.
                Intent recognizerIntent = RecognizerIntent
                        .getVoiceDetailsIntent(activity);

                recognizerIntent
                        .putExtra(
                                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                        Locale.getDefault());
                // The numeric id is joined with the package name into an android.resource URI so
                // Glide can load it into the button. That image replaces the static one until
                // onEndOfSpeech or onError sets the plain microphone drawable back.
                int id = 2131689475; // animated microphone resource
                Uri ofpic = Uri.parse("android.resource://" + activity.getPackageName() + "/" + id);
                Glide.with(activity).load(ofpic).into(btnVoiceControl);
                // The button stays disabled until the listener re-enables it at end of speech or
                // on error. That blocks a second press from starting an overlapping session.
                btnVoiceControl.setEnabled(false); //disable button while listening

                // Delays startListening by 500 ms. The tick interval of 1000 ms is longer than the
                // 500 ms total, so onTick never does useful work and onFinish is the only callback
                // that matters. This timer is not stored in a field, so nothing can cancel it once
                // started.
                new CountDownTimer(500, 1000) { //start speech recognition listen
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        // CountDownTimer delivers onFinish on the thread that started it, here the
                        // main thread, which is where the recognizer must be driven.
                        // recognizerIntent is effectively final, so the anonymous class can
                        // capture it.
                        speechRecognizer.startListening(recognizerIntent);
                    }

                }.start();

                // Cancelling the previous stop timer matters when sessions come close together.
                // Without it, an old timer could call stopListening partway through a session
                // started by a later press.
                if (stopTimer != null) {
                    stopTimer.cancel();
                }
                // Hard limit on one session. The 15 s count starts now, and listening begins 500
                // ms later, so at most about 14.5 s of speech is captured before stopListening.
                // The recognizer then reports either results or an error to the listener.
                stopTimer = new CountDownTimer(15000, 1000) { //stop speech recognition listen
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        speechRecognizer.stopListening();
                    }

                }.start();

            } else {
                // empty scene
                Toast toast = Toast.makeText(activity,
                        activity.getResources().getString(
                                R.string.empty_room), Toast.LENGTH_LONG);
                // Shown centered and for LENGTH_LONG, unlike the short custom toasts that report
                // command results.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            //db update
            Toast.makeText(activity, activity.getResources().getString(R.string.relay_activity_db_changed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dispatches one final results bundle. The three branches share one shape. Each loads every
     * command row into arrays indexed like the row list, then splits each alternative
     * transcription on the localized "universal_and" string and compares each part with every
     * stored phrase. Any other automation type, including the "bos" default, leaves the results
     * unused.
     */
    private void whichPlatform(Bundle bundle) {
        String automationType = sp.getString("automation_type", "bos");
        if (automationType.equals("KNX")) {
            Log.v(TAG, "Results: ");
            VoiceControlDatabase voiceControlDB = new VoiceControlDatabase(activity);
            // Each row is a map keyed by column name. Index j in commands, commandIds and
            // deviceIds always describes row j of s, which the matching loop relies on.
            ArrayList<HashMap<String, String>> s = voiceControlDB.getAllCommands();
            String[] commands = new String[s.size()];
            String[] commandIds = new String[s.size()];
            String[] deviceIds = new String[s.size()];

            // Copies the phrase and both ids of every row up front, so the inner loop compares
            // against the arrays instead of looking keys up again for each part.
            for (int j = 0; j < s.size(); j++) {
                commands[j] = s.get(j).get("command");
                commandIds[j] = s.get(j).get("CommandId");
                deviceIds[j] = s.get(j).get("deviceId");
            }
            // RESULTS_RECOGNITION holds several alternative transcriptions of the same utterance,
            // and every one of them is tried, not just the first.
            ArrayList<String> text = bundle.getStringArrayList(
                    SpeechRecognizer.RESULTS_RECOGNITION);
            // Reset for each bundle, so duplicate suppression covers the alternatives and parts of
            // this result only.
            oldCommand = new ArrayList<>();

            for (String i : text) {
                Log.w("ayrilacak::", i);
                String[] ayrik;
                // String.split treats its argument as a regular expression, so the localized
                // separator is matched as a pattern and trailing empty parts are dropped. For
                // example, with separator "X", the alternative "light on X blind up" yields "light
                // on " and " blind up", and each part is trimmed during matching.
                ayrik = i.split(activity.getString(R.string.universal_and)); //split the sentence into separate commands

                // Parts are handled in spoken order, so several commands in one sentence run in
                // the order they were said.
                for (int a = 0; a < ayrik.length; a++) {
                    String asd = ayrik[a];
                    Log.w("AYRIK::" + a, ayrik[a]);
                    // The first matching row wins because the break ends the scan. If two rows
                    // share a phrase, only the earlier row in the list is ever run.
                    for (int j = 0; j < s.size(); j++) {

                        // Both sides are trimmed and lowercased with the default locale before
                        // comparing. isCommandUsed then rejects a phrase already run earlier in
                        // this bundle. Example: alternatives "Kitchen On" and "kitchen on" both
                        // match the same row, but only the first one executes.
                        if (asd.trim().toLowerCase().equals(commands[j].trim().toLowerCase()) && !isCommandUsed(asd)) {
                            // The id handed on is the row's "id" column, which overwrites the
                            // "CommandId" copied above. The row's "deviceId" becomes the type
                            // selector for doCommand's switch.
                            commandIds[j] = s.get(j).get("id");
                            deviceIds[j] = s.get(j).get("deviceId");
                            // Runs the control and queues its toast before the scan moves on to
                            // the next part.
                            doCommand(deviceIds[j], commandIds[j]);
                            // Recording the normalized phrase only after it has run is what lets
                            // isCommandUsed skip it in later parts and alternatives of the same
                            // bundle.
                            oldCommand.add(asd.trim().toLowerCase());
                            Log.w("KOMUT::::" + a, asd.trim().toLowerCase());
                            break;
                        }
                    }
                }
                Log.v(TAG, "Results: ");
            }
            // Closed only after every alternative has been processed. doCommand opens its own
            // database instance for each command, so this handle is needed only for the command
            // list.
            voiceControlDB.close();
        } else if (automationType.equals("ROLE")) {
            Log.v(TAG, "Results: ");
            RelayVoiceControlDatabase voiceControlDB = new RelayVoiceControlDatabase(activity);
            ArrayList<HashMap<String, String>> s = voiceControlDB.getAllCommands();
            String[] commands = new String[s.size()];
            String[] commandIds = new String[s.size()];
            String[] commandType = new String[s.size()];
            for (int j = 0; j < s.size(); j++) {
                commands[j] = s.get(j).get("command");
                commandIds[j] = s.get(j).get("CommandId");
                commandType[j] = s.get(j).get("commandType");
            }
            ArrayList<String> text = bundle.getStringArrayList(
                    SpeechRecognizer.RESULTS_RECOGNITION);
            oldCommand = new ArrayList<>();

            for (String i : text) {
                Log.w("relayayrilacak::", i);
                String[] ayrik;
                ayrik = i.split(activity.getString(R.string.universal_and)); //split the sentence into separate commands

                for (int a = 0; a < ayrik.length; a++) {
                    String asd = ayrik[a];
                    Log.w("relayAYRIK::" + a, ayrik[a]);
                    for (int j = 0; j < s.size(); j++) {

                        if (asd.trim().toLowerCase().equals(commands[j].trim().toLowerCase()) && !isCommandUsed(asd)) {
                            // Unlike the KNX branch, the id handed on is "CommandId", the same
                            // column already copied into the array.
                            commandIds[j] = s.get(j).get("CommandId");
                            commandType[j] = s.get(j).get("commandType");
                            // The type string is matched verbatim by doRelayCommand's switch. A
                            // type that switch does not list only closes that method's database.
                            doRelayCommand(commandType[j], commandIds[j]);
                            oldCommand.add(asd.trim().toLowerCase());
                            Log.w("relayKOMUT::::" + a, asd.trim().toLowerCase());

                            break;
                        }
                    }
                }
                Log.v(TAG, "Results: ");
            }
            voiceControlDB.close();
        } else if (automationType.equals("RF")) {
            Log.v(TAG, "Results: ");
            RfVoiceControlDatabase voiceControlDB = new RfVoiceControlDatabase(activity);
            ArrayList<HashMap<String, String>> s = voiceControlDB.getAllCommands();
            String[] commands = new String[s.size()];
            String[] commandIds = new String[s.size()];
            String[] commandType = new String[s.size()];
            for (int j = 0; j < s.size(); j++) {
                commands[j] = s.get(j).get("command");
                commandIds[j] = s.get(j).get("CommandId");
                commandType[j] = s.get(j).get("commandType");
            }
            ArrayList<String> text = bundle.getStringArrayList(
                    SpeechRecognizer.RESULTS_RECOGNITION);
            oldCommand = new ArrayList<>();

            for (String i : text) {
                Log.w("relayayrilacak::", i);
                String[] ayrik;
                ayrik = i.split(activity.getString(R.string.universal_and)); //split the sentence into separate commands

                for (int a = 0; a < ayrik.length; a++) {
                    String asd = ayrik[a];
                    Log.w("relayAYRIK::" + a, ayrik[a]);
                    for (int j = 0; j < s.size(); j++) {

                        if (asd.trim().toLowerCase().equals(commands[j].trim().toLowerCase()) && !isCommandUsed(asd)) {
                            commandIds[j] = s.get(j).get("CommandId");
                            commandType[j] = s.get(j).get("commandType");
                            // The command type must exactly equal one of doRfCommand's case
                            // labels. Otherwise nothing runs, no toast is shown, and the phrase is
                            // still recorded as used.
                            doRfCommand(commandType[j], commandIds[j]);
                            oldCommand.add(asd.trim().toLowerCase());
                            Log.w("relayKOMUT::::" + a, asd.trim().toLowerCase());

                            break;
                        }
                    }
                }
                Log.v(TAG, "Results: ");
            }
            // Closed after all alternatives, as in the other two branches.
            voiceControlDB.close();
        }
    }

    /**
     * Linear scan of oldCommand. The loop has no early exit, so it visits every entry and returns
     * true if any one equals the normalized input. An empty list returns false.
     */
    private boolean isCommandUsed(String command) {
        boolean isCommandUsed = false;
        for (int a = 0; a < oldCommand.size(); a++) {
            // Entries were stored already trimmed and lowercased, so only the incoming phrase
            // needs normalizing here.
            if (command.trim().toLowerCase().equals(oldCommand.get(a))) {
                Log.w("KOMUT UYGULANMIŞ::::", command);
                isCommandUsed = true;
            }
        }
        return isCommandUsed;
    }

    /**
     * The first parameter receives the "deviceId" value from whichPlatform. "0" to "6" select
     * scenario, blind, dimmer, light, climate, plug and on-off control; "7" (heating/cooling)
     * takes the climate control too. Any other value only closes the database. Each case copies detail columns into a fresh control object, runs
     * begin(), and shows one result toast. A column missing from the detail map reaches its setter
     * as null.
     */
    private void doCommand(String commandType, String commandId) {
        // Opens a new database handle for each command. Every switch path, default included,
        // closes it before returning.
        VoiceControlDatabase voiceControlDB = new VoiceControlDatabase(activity);
        // Details are looked up by the command id. Every value is passed to the control setters as
        // a string, without parsing here.
        HashMap<String, String> deviceDetailHashMap = voiceControlDB.getDeviceDetail(commandId);
        // A switch on a String calls hashCode on it, so a null deviceId throws
        // NullPointerException before any case runs.
        switch (commandType) {
            case "0":
                Log.w(TAG, "SENARYO");
                ScenaryControl scenaryControl = new ScenaryControl();
                scenaryControl.setDeviceStatus(deviceDetailHashMap.get("deviceStatus"));
                scenaryControl.setCommandAction(deviceDetailHashMap.get("deviceOnOffCode"));
                scenaryControl.setScenaryGroupCode(deviceDetailHashMap.get("scenary_group_code"));
                scenaryControl.setScenaryNo(deviceDetailHashMap.get("scenary_no"));
                // The boolean from begin() selects the success or failure toast in
                // chooseToastMessage.
                boolean result = scenaryControl.begin(); // scenerios
                chooseToastMessage(result);
                voiceControlDB.close();
                break;

            case "1":
                Log.w(TAG, "PERDE");
                BlindControl blindControl = new BlindControl();
                blindControl.setDeviceStatus(deviceDetailHashMap.get("deviceStatus"));
                blindControl.setBlindUpBit(deviceDetailHashMap.get("perde_yukari_bit"));
                blindControl.setBlindDownBit(deviceDetailHashMap.get("perde_asagi_bit"));
                blindControl.setBlindUpDownGroupCode(deviceDetailHashMap.get("perde_yukari_asagi_grupkodu"));
                blindControl.setBlindStopGroupCode(deviceDetailHashMap.get("perde_durdurma_grupkodu"));
                blindControl.setCommandAction(deviceDetailHashMap.get("deviceOnOffCode"));
                // result is declared in case "0" and reused here, because all cases of one switch
                // share a single scope.
                result = blindControl.begin(); // blind
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "2":
                Log.w(TAG, "DIMMER");
                DimmerControl dimmerControl = new DimmerControl();
                dimmerControl.setDeviceStatus(deviceDetailHashMap.get("deviceStatus"));
                dimmerControl.setDimmerOnOffGroupCode(deviceDetailHashMap.get("dimmer_on_off_group_code"));
                dimmerControl.setDimmerTurnOnBit(deviceDetailHashMap.get("dimmer_turn_on_bit"));
                dimmerControl.setDimmerTurnOffBit(deviceDetailHashMap.get("dimmer_turn_off_bit"));
                dimmerControl.setCommandAction(deviceDetailHashMap.get("deviceOnOffCode"));
                result = dimmerControl.begin(); // dimmers
                chooseToastMessage(result);
                voiceControlDB.close();
                break;

            case "3":
                Log.w(TAG, "LIGHT");
                LightControl lightControl = new LightControl();
                lightControl.setDeviceStatus(deviceDetailHashMap.get("deviceStatus"));
                lightControl.setLightOnOffGroupCode(deviceDetailHashMap.get("isik_on_off_grupkodu"));
                lightControl.setLightTurnOnBit(deviceDetailHashMap.get("isik_turn_on_bit"));
                lightControl.setLightTurnOffBit(deviceDetailHashMap.get("isik_turn_off_bit"));
                lightControl.setCommandAction(deviceDetailHashMap.get("deviceOnOffCode"));
                result = lightControl.begin(); // lights
                chooseToastMessage(result);
                voiceControlDB.close();
                break;

            // Both codes fill all nineteen climate and heating/cooling setters from the same map.
            // Which of those values matter is left to ClimateControl.begin().
            case "4":
            case "7":
                Log.w(TAG, "CLIMATE");
                ClimateControl climateControl = new ClimateControl();
                climateControl.setDeviceStatus(deviceDetailHashMap.get("deviceStatus"));
                climateControl.setClimateOnOffGroupCode(deviceDetailHashMap.get("climate_on_off_group_code"));
                climateControl.setClimateTurnOffBit(deviceDetailHashMap.get("climate_turn_off_bit"));
                climateControl.setClimateTurnOnBit(deviceDetailHashMap.get("climate_turn_on_bit"));
                climateControl.setCommandAction(deviceDetailHashMap.get("deviceOnOffCode"));
                climateControl.setClimateWinterData(deviceDetailHashMap.get("climate_winter_data"));
                climateControl.setClimateModeGroupCode(deviceDetailHashMap.get("climate_mode_group_code"));
                climateControl.setClimateSunData(deviceDetailHashMap.get("climate_sun_data"));
                climateControl.setClimateAutomaticData(deviceDetailHashMap.get("climate_automatic_data"));
                climateControl.setClimateNemlendirmeData(deviceDetailHashMap.get("climate_nemlendirme_data"));
                climateControl.setClimateFanData(deviceDetailHashMap.get("climate_fan_data"));

                // Heating/cooling columns are copied for both codes, so a row of either kind may
                // pass nulls for columns it does not hold.
                climateControl.setHcHeatingStatusData(deviceDetailHashMap.get("heating_mode_status_data"));
                climateControl.setHeatingCoolingGroupCode(deviceDetailHashMap.get("heating_cooling_group_code"));
                climateControl.setHeatingCoolingStatus(deviceDetailHashMap.get("heating_cooling_status"));
                climateControl.setHcEconomicModeData(deviceDetailHashMap.get("hc_economic_mode_data"));
                climateControl.setHcStandByModeData(deviceDetailHashMap.get("hc_standby_mode_data"));
                climateControl.setHcBuildProtectModeData(deviceDetailHashMap.get("hc_building_protection_mode_data"));
                climateControl.setHcConfortModeData(deviceDetailHashMap.get("hc_confort_mode_data"));
                climateControl.setHcCoolingStatusData(deviceDetailHashMap.get("cooling_mode_status_data"));
                result = climateControl.begin(); // klima_heating
                chooseToastMessage(result);
                voiceControlDB.close();
                break;

            case "5":
                Log.w(TAG, "PLUG");
                PlugControl plugControl = new PlugControl();
                plugControl.setDeviceStatus(deviceDetailHashMap.get("deviceStatus"));
                plugControl.setPlugsGroupCode(deviceDetailHashMap.get("plugs_group_code"));
                plugControl.setPlugsTurnOffBit(deviceDetailHashMap.get("plugs_turn_off_bit"));
                plugControl.setPlugsTurnOnBit(deviceDetailHashMap.get("plugs_turn_on_bit"));
                plugControl.setCommandAction(deviceDetailHashMap.get("deviceOnOffCode"));
                result = plugControl.begin(); // plugs
                chooseToastMessage(result);
                voiceControlDB.close();
                break;

            case "6":
                Log.w(TAG, "ON-OFF");
                OnOffControl onOffControl = new OnOffControl();
                onOffControl.setDeviceStatus(deviceDetailHashMap.get("deviceStatus"));
                onOffControl.setOnOffSettingsGroupCode(deviceDetailHashMap.get("on_off_group_code"));
                onOffControl.setOnOffSettingsTurnOffBit(deviceDetailHashMap.get("on_off_turn_off_bit"));
                onOffControl.setOnOffSettingsTurnOnBit(deviceDetailHashMap.get("on_off_turn_on_bit"));
                onOffControl.setCommandAction(deviceDetailHashMap.get("deviceOnOffCode"));
                result = onOffControl.begin(); // on-off
                chooseToastMessage(result);
                voiceControlDB.close();
                break;

            // An unknown device code does nothing visible: no control runs and no toast appears.
            default:
                voiceControlDB.close();
                break;
        }
    }

    /**
     * Relay dispatch keyed by the command type string. Each case writes its action string itself
     * instead of reading one from the detail row.
     */
    private void doRelayCommand(String commandType, String commandId) {
        RelayVoiceControlDatabase voiceControlDB = new RelayVoiceControlDatabase(activity);
        // The detail lookup takes both id and type. The in_home and out_home cases fetch the map
        // too but never read it.
        HashMap<String, String> commandDetailHashMap = voiceControlDB.getDeviceDetail(commandId, commandType);
        switch (commandType) {
            // The four single and dual relay cases differ only in the control class and the action
            // string. Each copies the group code, selected index and device status.
            case "single_relay_on":
                Log.w(TAG, "SINGLE_RELAY_ON");
                SingleRelayControl singleRelayControl = new SingleRelayControl();
                singleRelayControl.setGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                singleRelayControl.setSelectIndex(commandDetailHashMap.get("selected_index"));
                singleRelayControl.setDeviceStatus(commandDetailHashMap.get("deviceStatus"));
                singleRelayControl.setCommandAction("single_relay_on");
                boolean result = singleRelayControl.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "dual_relay_on":
                Log.w(TAG, "DUAL_RELAY_ON");
                DualRelayControl dualRelayControl = new DualRelayControl();
                dualRelayControl.setGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                dualRelayControl.setSelectIndex(commandDetailHashMap.get("selected_index"));
                dualRelayControl.setDeviceStatus(commandDetailHashMap.get("deviceStatus"));
                dualRelayControl.setCommandAction("dual_relay_on");
                result = dualRelayControl.begin();
                chooseToastMessage(result);
                voiceControlDB.close();

                break;
            case "single_relay_off":
                Log.w(TAG, "SINGLE_RELAY_OFF");
                SingleRelayControl singleRelayControl1 = new SingleRelayControl();
                singleRelayControl1.setGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                singleRelayControl1.setSelectIndex(commandDetailHashMap.get("selected_index"));
                singleRelayControl1.setDeviceStatus(commandDetailHashMap.get("deviceStatus"));
                singleRelayControl1.setCommandAction("single_relay_off");
                result = singleRelayControl1.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "dual_relay_off":
                Log.w(TAG, "DUAL_RELAY_OFF");
                DualRelayControl dualRelayControl1 = new DualRelayControl();
                dualRelayControl1.setGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                dualRelayControl1.setSelectIndex(commandDetailHashMap.get("selected_index"));
                dualRelayControl1.setDeviceStatus(commandDetailHashMap.get("deviceStatus"));
                dualRelayControl1.setCommandAction("dual_relay_off");
                result = dualRelayControl1.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            // The three blind cases also copy nextGroupCode, do not set device status, and differ
            // only in the action string.
            case "blindUp":
                Log.w(TAG, "BLIND_UP");
                RelayBlindControl relayBlindControl = new RelayBlindControl();
                relayBlindControl.setGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                relayBlindControl.setSelectIndex(commandDetailHashMap.get("selected_index"));
                relayBlindControl.setNextGroupCode(commandDetailHashMap.get("nextGroupCode"));
                relayBlindControl.setCommandAction("blindUp");
                result = relayBlindControl.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "blindDown":
                Log.w(TAG, "BLIND_DOWN");
                RelayBlindControl relayBlindControl1 = new RelayBlindControl();
                relayBlindControl1.setGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                relayBlindControl1.setSelectIndex(commandDetailHashMap.get("selected_index"));
                relayBlindControl1.setNextGroupCode(commandDetailHashMap.get("nextGroupCode"));
                relayBlindControl1.setCommandAction("blindDown");
                result = relayBlindControl1.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "blindStop":
                Log.w(TAG, "BLIND_STOP");
                RelayBlindControl relayBlindControl2 = new RelayBlindControl();
                relayBlindControl2.setGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                relayBlindControl2.setSelectIndex(commandDetailHashMap.get("selected_index"));
                relayBlindControl2.setNextGroupCode(commandDetailHashMap.get("nextGroupCode"));
                relayBlindControl2.setCommandAction("blindStop");
                result = relayBlindControl2.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "light_on":
                Log.w(TAG, "OPEN_THE_LIGHT");
                RelayLightControl relayLightControl = new RelayLightControl();
                relayLightControl.setGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                relayLightControl.setSelectIndex(commandDetailHashMap.get("selected_index"));
                // The action sent to RelayLightControl is "open_the_light", not the command type.
                // Renaming either side must keep this mapping.
                relayLightControl.setCommandAction("open_the_light");
                result = relayLightControl.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "light_off":
                Log.w(TAG, "CLOSE_THE_LIGHT");
                RelayLightControl relayLightControl1 = new RelayLightControl();
                relayLightControl1.setGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                relayLightControl1.setSelectIndex(commandDetailHashMap.get("selected_index"));
                // Likewise, "light_off" is sent to the control as "close_the_light".
                relayLightControl1.setCommandAction("close_the_light");
                result = relayLightControl1.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            // Scenario commands carry no device data, so the action string alone decides what
            // RelayScenerioControl.begin() does.
            case "in_home":
                Log.w(TAG, "in_home");
                RelayScenerioControl relayScenerioControl = new RelayScenerioControl();
                relayScenerioControl.setCommandAction("in_home");
                result = relayScenerioControl.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;

            case "out_home":
                // The log text here is BLIND_UP even though this case runs the out_home scenario,
                // so out_home runs appear under that tag in logs.
                Log.w(TAG, "BLIND_UP");
                RelayScenerioControl relayScenerioControl2 = new RelayScenerioControl();
                relayScenerioControl2.setCommandAction("out_home");
                result = relayScenerioControl2.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            // Any other type only closes the database, with no toast.
            default:
                voiceControlDB.close();
                break;
        }
    }

    /**
     * Every RF device case copies the same eight detail columns (channels 2 to 4 also their own
     * group code), and the action sent to the control equals the command type string. in_home and
     * out_home go to the scenario control as in the relay branch. Unknown types only close the
     * database.
     */
    private void doRfCommand(String commandType, String commandId) {
        // Opened per command and closed on every path, including the scenario cases that never
        // read the detail map.
        RfVoiceControlDatabase voiceControlDB = new RfVoiceControlDatabase(activity);
        HashMap<String, String> commandDetailHashMap = voiceControlDB.getDeviceDetail(commandId, commandType);
        switch (commandType) {
            // The log texts in this switch reuse relay-style tags, DUAL_RELAY_OFF here, so RF
            // commands cannot be told apart by log tag alone.
            case "on_off_closed":
                Log.w(TAG, "DUAL_RELAY_OFF");
                RfOnOffControl rfOnOffControl = new RfOnOffControl();
                rfOnOffControl.setData(commandDetailHashMap.get("data"));
                rfOnOffControl.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfOnOffControl.setDeviceId(commandDetailHashMap.get("deviceId"));
                // The detail column "deviceNumber" feeds setDeviceNum. The other shared columns go
                // to setters with the same name.
                rfOnOffControl.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfOnOffControl.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfOnOffControl.setRoomId(commandDetailHashMap.get("roomId"));
                rfOnOffControl.setTime(commandDetailHashMap.get("time"));
                rfOnOffControl.setType(commandDetailHashMap.get("type"));
                rfOnOffControl.setCommandAction("on_off_closed");
                boolean result = rfOnOffControl.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;

            case "on_off_open":
                Log.w(TAG, "DUAL_RELAY_ON");
                RfOnOffControl rfOnOffControl2 = new RfOnOffControl();
                rfOnOffControl2.setData(commandDetailHashMap.get("data"));
                rfOnOffControl2.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfOnOffControl2.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfOnOffControl2.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfOnOffControl2.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfOnOffControl2.setRoomId(commandDetailHashMap.get("roomId"));
                rfOnOffControl2.setTime(commandDetailHashMap.get("time"));
                rfOnOffControl2.setType(commandDetailHashMap.get("type"));
                rfOnOffControl2.setCommandAction("on_off_open");
                result = rfOnOffControl2.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;

            // Blind up, down and stop all build an RfBlindControl with identical fields and differ
            // only in the action.
            case "blindUp":
                Log.w(TAG, "BLIND_UP");
                RfBlindControl rfBlindControl = new RfBlindControl();
                rfBlindControl.setData(commandDetailHashMap.get("data"));
                rfBlindControl.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfBlindControl.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfBlindControl.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfBlindControl.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfBlindControl.setRoomId(commandDetailHashMap.get("roomId"));
                rfBlindControl.setTime(commandDetailHashMap.get("time"));
                rfBlindControl.setType(commandDetailHashMap.get("type"));
                rfBlindControl.setCommandAction("blindUp");
                result = rfBlindControl.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "blindDown":
                Log.w(TAG, "BLIND_DOWN");
                RfBlindControl rfBlindControl1 = new RfBlindControl();
                rfBlindControl1.setData(commandDetailHashMap.get("data"));
                rfBlindControl1.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfBlindControl1.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfBlindControl1.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfBlindControl1.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfBlindControl1.setRoomId(commandDetailHashMap.get("roomId"));
                rfBlindControl1.setTime(commandDetailHashMap.get("time"));
                rfBlindControl1.setType(commandDetailHashMap.get("type"));
                rfBlindControl1.setCommandAction("blindDown");
                result = rfBlindControl1.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "blindStop":
                Log.w(TAG, "BLIND_STOP");
                RfBlindControl rfBlindControl2 = new RfBlindControl();
                rfBlindControl2.setData(commandDetailHashMap.get("data"));
                rfBlindControl2.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfBlindControl2.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfBlindControl2.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfBlindControl2.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfBlindControl2.setRoomId(commandDetailHashMap.get("roomId"));
                rfBlindControl2.setTime(commandDetailHashMap.get("time"));
                rfBlindControl2.setType(commandDetailHashMap.get("type"));
                rfBlindControl2.setCommandAction("blindStop");
                result = rfBlindControl2.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "light_on":
                Log.w(TAG, "OPEN_THE_LIGHT");
                RfLightControl rfLightControl = new RfLightControl();
                rfLightControl.setData(commandDetailHashMap.get("data"));
                rfLightControl.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfLightControl.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfLightControl.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfLightControl.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfLightControl.setRoomId(commandDetailHashMap.get("roomId"));
                rfLightControl.setTime(commandDetailHashMap.get("time"));
                rfLightControl.setType(commandDetailHashMap.get("type"));
                rfLightControl.setCommandAction("light_on");
                result = rfLightControl.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "light_off":
                Log.w(TAG, "CLOSE_THE_LIGHT");
                RfLightControl rfLightControl1 = new RfLightControl();
                rfLightControl1.setData(commandDetailHashMap.get("data"));
                rfLightControl1.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfLightControl1.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfLightControl1.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfLightControl1.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfLightControl1.setRoomId(commandDetailHashMap.get("roomId"));
                rfLightControl1.setTime(commandDetailHashMap.get("time"));
                rfLightControl1.setType(commandDetailHashMap.get("type"));
                rfLightControl1.setCommandAction("light_off");
                result = rfLightControl1.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            // Opening and closing the dimmer both use RfDimmerControl, with the command type
            // passed straight through as the action.
            case "open_the_dimmer":
                Log.w(TAG, "SINGLE_RELAY_ON");
                RfDimmerControl rfDimmerControl2 = new RfDimmerControl();
                rfDimmerControl2.setData(commandDetailHashMap.get("data"));
                rfDimmerControl2.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfDimmerControl2.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfDimmerControl2.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfDimmerControl2.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfDimmerControl2.setRoomId(commandDetailHashMap.get("roomId"));
                rfDimmerControl2.setTime(commandDetailHashMap.get("time"));
                rfDimmerControl2.setType(commandDetailHashMap.get("type"));
                rfDimmerControl2.setCommandAction("open_the_dimmer");
                result = rfDimmerControl2.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "close_the_dimmer":
                Log.w(TAG, "SINGLE_RELAY_OFF");
                RfDimmerControl rfDimmerControl3 = new RfDimmerControl();
                rfDimmerControl3.setData(commandDetailHashMap.get("data"));
                rfDimmerControl3.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfDimmerControl3.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfDimmerControl3.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfDimmerControl3.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfDimmerControl3.setRoomId(commandDetailHashMap.get("roomId"));
                rfDimmerControl3.setTime(commandDetailHashMap.get("time"));
                rfDimmerControl3.setType(commandDetailHashMap.get("type"));
                rfDimmerControl3.setCommandAction("close_the_dimmer");
                result = rfDimmerControl3.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "on_off2_open":
                Log.w(TAG, "DUAL_RELAY_OFF");
                RfOnOff2Control rfOnOff2Control = new RfOnOff2Control();
                rfOnOff2Control.setData(commandDetailHashMap.get("data"));
                rfOnOff2Control.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                // The channel-2 control also receives groupCode2. The channel-3 and channel-4
                // cases below pass groupCode3 and groupCode4 the same way, each to its own setter.
                rfOnOff2Control.setGroupCode2(commandDetailHashMap.get("groupCode2"));
                rfOnOff2Control.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfOnOff2Control.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfOnOff2Control.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfOnOff2Control.setRoomId(commandDetailHashMap.get("roomId"));
                rfOnOff2Control.setTime(commandDetailHashMap.get("time"));
                rfOnOff2Control.setType(commandDetailHashMap.get("type"));
                rfOnOff2Control.setCommandAction("on_off2_open");
                result = rfOnOff2Control.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "on_off2_closed":
                Log.w(TAG, "DUAL_RELAY_OFF");
                RfOnOff2Control rfOnOff2Control2 = new RfOnOff2Control();
                rfOnOff2Control2.setData(commandDetailHashMap.get("data"));
                rfOnOff2Control2.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfOnOff2Control2.setGroupCode2(commandDetailHashMap.get("groupCode2"));
                rfOnOff2Control2.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfOnOff2Control2.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfOnOff2Control2.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfOnOff2Control2.setRoomId(commandDetailHashMap.get("roomId"));
                rfOnOff2Control2.setTime(commandDetailHashMap.get("time"));
                rfOnOff2Control2.setType(commandDetailHashMap.get("type"));
                rfOnOff2Control2.setCommandAction("on_off2_closed");
                result = rfOnOff2Control2.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "on_off3_open":
                Log.w(TAG, "DUAL_RELAY_OFF");
                RfOnOff3Control rfOnOff3Control = new RfOnOff3Control();
                rfOnOff3Control.setData(commandDetailHashMap.get("data"));
                rfOnOff3Control.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfOnOff3Control.setGroupCode3(commandDetailHashMap.get("groupCode3"));
                rfOnOff3Control.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfOnOff3Control.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfOnOff3Control.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfOnOff3Control.setRoomId(commandDetailHashMap.get("roomId"));
                rfOnOff3Control.setTime(commandDetailHashMap.get("time"));
                rfOnOff3Control.setType(commandDetailHashMap.get("type"));
                rfOnOff3Control.setCommandAction("on_off3_open");
                result = rfOnOff3Control.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "on_off3_closed":
                Log.w(TAG, "DUAL_RELAY_OFF");
                RfOnOff3Control rfOnOff3Control2 = new RfOnOff3Control();
                rfOnOff3Control2.setData(commandDetailHashMap.get("data"));
                rfOnOff3Control2.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfOnOff3Control2.setGroupCode3(commandDetailHashMap.get("groupCode3"));
                rfOnOff3Control2.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfOnOff3Control2.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfOnOff3Control2.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfOnOff3Control2.setRoomId(commandDetailHashMap.get("roomId"));
                rfOnOff3Control2.setTime(commandDetailHashMap.get("time"));
                rfOnOff3Control2.setType(commandDetailHashMap.get("type"));
                rfOnOff3Control2.setCommandAction("on_off3_closed");
                result = rfOnOff3Control2.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "on_off4_open":
                Log.w(TAG, "DUAL_RELAY_OFF");
                RfOnOff4Control rfOnOff4Control = new RfOnOff4Control();
                rfOnOff4Control.setData(commandDetailHashMap.get("data"));
                rfOnOff4Control.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfOnOff4Control.setGroupCode4(commandDetailHashMap.get("groupCode4"));
                rfOnOff4Control.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfOnOff4Control.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfOnOff4Control.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfOnOff4Control.setRoomId(commandDetailHashMap.get("roomId"));
                rfOnOff4Control.setTime(commandDetailHashMap.get("time"));
                rfOnOff4Control.setType(commandDetailHashMap.get("type"));
                rfOnOff4Control.setCommandAction("on_off4_open");
                result = rfOnOff4Control.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            case "on_off4_closed":
                Log.w(TAG, "DUAL_RELAY_OFF");
                RfOnOff4Control rfOnOff4Control2 = new RfOnOff4Control();
                rfOnOff4Control2.setData(commandDetailHashMap.get("data"));
                rfOnOff4Control2.setDeviceGroupCode(commandDetailHashMap.get("deviceGroupCode"));
                rfOnOff4Control2.setGroupCode4(commandDetailHashMap.get("groupCode4"));
                rfOnOff4Control2.setDeviceId(commandDetailHashMap.get("deviceId"));
                rfOnOff4Control2.setDeviceNum(commandDetailHashMap.get("deviceNumber"));
                rfOnOff4Control2.setDevicePairing(commandDetailHashMap.get("devicePairing"));
                rfOnOff4Control2.setRoomId(commandDetailHashMap.get("roomId"));
                rfOnOff4Control2.setTime(commandDetailHashMap.get("time"));
                rfOnOff4Control2.setType(commandDetailHashMap.get("type"));
                rfOnOff4Control2.setCommandAction("on_off4_closed");
                result = rfOnOff4Control2.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            // Both labels fall through to one shared block, and the command type itself becomes
            // the action. These are the only RF cases that write no log line.
            case "in_home":
            case "out_home":
                RelayScenerioControl rfScenerioControl = new RelayScenerioControl();
                rfScenerioControl.setCommandAction(commandType);
                result = rfScenerioControl.begin();
                chooseToastMessage(result);
                voiceControlDB.close();
                break;
            default:
                voiceControlDB.close();
                break;
        }
    }

    /**
     * Maps the boolean from begin() to the localized success or failure string and shows it with
     * the custom toast.
     */
    private void chooseToastMessage(boolean result) {
        String toastMessage;

        if (result) {
            toastMessage = activity.getString(R.string.command_succeed);
        } else {
            toastMessage = activity.getString(R.string.command_failed);
        }
        showToast(toastMessage);
    }

    /**
     * Builds a short custom toast. It inflates R.layout.toast with the activity's
     * toast_layout_root view as parent, then sets the microphone drawable and the message text.
     * Like any Toast, it has to be called from the main thread.
     */
    private void showToast(String toastMessage) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                activity.findViewById(R.id.toast_layout_root));
        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(R.drawable.voice_recognition_microphone);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(toastMessage);
        // A Toast made with its constructor has no view until setView, so the inflated layout must
        // be attached before show().
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Listener registered on speechRecognizer. The platform calls these methods on the main
     * thread, and they work through the outer instance's button and whichPlatform.
     */
    private class RecognitionListenerImpl implements RecognitionListener {
        private MainActivity caller;

        RecognitionListenerImpl(MainActivity caller) {
            this.caller = caller;
        }

        /**
         * Keeps the button disabled from the moment the recognizer is ready, matching the state
         * startRecognizeSpeech set.
         */
        public void onReadyForSpeech(Bundle cc) {
            Log.w(TAG, "\"Ready for speech\"");
            btnVoiceControl.setEnabled(false);
        }

        /**
         * Only logged; the button already shows the listening state.
         */
        public void onBeginningOfSpeech() {
            Log.w(TAG, "beginning of speech");
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        /**
         * Re-enables the button and replaces the Glide-loaded animation with the static microphone
         * image. Final results still arrive later through onResults.
         */
        @Override
        public void onEndOfSpeech() {
            Log.w(TAG, "end of speech");
            btnVoiceControl.setEnabled(true);

            btnVoiceControl.setImageResource(R.drawable.voice_recognition_microphone);

        }

        /**
         * Errors such as no match or speech timeout restore the button exactly as end of speech
         * does. The error code is only logged, no toast appears, and codes not listed below log
         * only "on error".
         */
        @Override
        public void onError(int error) {
            btnVoiceControl.setEnabled(true);

            btnVoiceControl.setImageResource(R.drawable.voice_recognition_microphone);

            Log.w(TAG, "on error");
            switch (error) {
                case SpeechRecognizer.ERROR_AUDIO:
                    Log.w(TAG, "ERROR_AUDIO");
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    Log.w(TAG, "ERROR_CLIENT");
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    Log.w(TAG, "ERROR_INSUFFICIENT_PERMISSIONS");
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    Log.w(TAG, "ERROR_NETWORK");
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    Log.w(TAG, "ERROR_NETWORK_TIMEOUT");
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    Log.w(TAG, "ERROR_NO_MATCH");
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    Log.w(TAG, "ERROR_RECOGNIZER_BUSY");
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    Log.w(TAG, "ERROR_SERVER");
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    Log.w(TAG, "ERROR_SPEECH_TIMEOUT");
                    break;
            }
        }

        /**
         * Reserved recognizer events are ignored.
         */
        @Override
        public void onEvent(int eventType, Bundle params) {
            return;
        }

        /**
         * Partial transcriptions are only logged; command matching waits for the final results.
         */
        @Override
        public void onPartialResults(Bundle partialResults) {
            Log.v(TAG, "onPartialResults");
        }

        /**
         * Final results go to whichPlatform on the main thread, so database reads, command
         * execution and toasts all happen there.
         */
        @Override
        public void onResults(Bundle bundle) {


            whichPlatform(bundle);

        }

        /**
         * Input level changes are ignored, so the button image does not follow loudness.
         */
        @Override
        public void onRmsChanged(float guc) {
        }
    }


}
