/*
 * Sets up the app-wide state on launch: crash handler, device id, notification channel, the shared
 * send queue and connection thread, and the TCPService. It then wires the home buttons. Action-bar
 * colour follows connection status through the ActionBarListener registry, and the info text
 * through a local broadcast. Both registrations made in onCreate are undone in onDestroy. The
 * static instance lets other screens reach exit(), which undoes the start-up steps in reverse: it
 * stops the loop and the service and closes the client.
 */
package com.welvatia.socketclient2;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.welvatia.GoogleAssistant.activities.GoogleAssistantHelpActivity;
import com.welvatia.R;
import com.welvatia.alarm.ZoneActivity;
import com.welvatia.phone.PhoneFragmentActivity;
import com.welvatia.settings.ExpandableActivity;
import com.welvatia.smarthome.RelayActivity;
import com.welvatia.smarthome.SmartHomeActivity;
import com.welvatia.voiceControl.VoiceInit;
import com.welvatia.voiceControlDatabase.knx.VoiceControlDatabase;

/**
 * The launcher and the screen every other one returns to. It sets the background machinery going
 * (send queue, connection loop, TCPService), shows the connection info message, and opens the
 * smart-home, zone, phone, settings and Google Assistant help screens and the voice command.
 */
public class MainActivity extends AppCompatActivity implements ActionBarListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this screen, so it
     * may be null when no MainActivity exists.
     */
    public static MainActivity instance;
    /**
     * Static so that it outlives the activity; only the first MainActivity of the process creates
     * and starts it.
     */
    private static SocketSendQueue socketSendQueue;
    private static ScheduledTask scheduledTask;
    /**
     * Distinct request codes let onRequestPermissionsResult tell the audio answer from the camera
     * one; the camera answer is not acted on here.
     */
    private final int PERMISSION_CAMERA = 1;
    private final int PERMISSION_AUDIO = 1000;
    private SharedPreferences sp;
    private TextView tvInfo;
    private VoiceInit voiceInit;

    private final BroadcastReceiver infoMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Comparing from the constant side means a broadcast without the "ma" extra is ignored
            // instead of throwing.
            if ("update_info_message".equals(intent.getStringExtra("ma")))
                tvInfo.setText(MyApp.getmInfoMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed as the default handler, it covers every thread of the process that has no
        // handler of its own, including the queue and connection threads started below.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(this, MainActivity.class));
        setContentView(R.layout.activity_main);
        instance = this;
        sp = getSharedPreferences("deviceInfo", MODE_PRIVATE);
        // Clears the quit flag that exit() sets, so a relaunch after a disconnect runs normally
        // again.
        MyApp.QUITTED = false;
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty string stands in when the platform returns no ANDROID_ID, so later uses of
        // DEVICE_ID never see null.
        MyApp.DEVICE_ID = androidId != null ? androidId : "";
        try {
            // A NameNotFoundException only skips storing the version; start-up goes on.
            sp.edit().putString("AppVersionName", getPackageManager().getPackageInfo(getPackageName(), 0).versionName).apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Channels exist from API 26; creating one that already exists on a later launch does not
        // fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "welveroNotif", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        ActionBarListener.actionBarListener.add(this);
        // Paints the bar from the current status at once instead of waiting for the next change.
        actionBarChanged(MyApp.ACTION_BAR_STATUS);

        tvInfo = findViewById(R.id.main_info);
        tvInfo.setText(MyApp.getmInfoMessage());
        // Not exported, so only broadcasts sent from inside this app reach the info text.
        ContextCompat.registerReceiver(this, infoMessage, new IntentFilter(MyApp.MA), ContextCompat.RECEIVER_NOT_EXPORTED);

        if (socketSendQueue == null) {
            socketSendQueue = new SocketSendQueue();
            socketSendQueue.start();
        }
        // A Thread cannot be started twice, so a task whose thread has ended, for example after
        // exit(), is replaced by a new one.
        if (scheduledTask == null || !scheduledTask.isAlive()) {
            scheduledTask = new ScheduledTask();
            scheduledTask.start();
        }
        // Called on every creation; starting a service that is already running only delivers
        // another start request to it.
        startService(new Intent(this, TCPService.class));

        findViewById(R.id.btn_smart_home).setOnClickListener(v -> openSmartHome());
        findViewById(R.id.btn_zones).setOnClickListener(v -> {
            // Zones open only when the stored isAlarm flag is exactly 1; a missing flag reads as 0
            // and gives the not-supported toast.
            if (sp.getInt("isAlarm", 0) == 1)
                startActivity(new Intent(this, ZoneActivity.class));
            else
                Toast.makeText(this, getString(R.string.not_supported), Toast.LENGTH_SHORT).show();
        });
        findViewById(R.id.btn_phone).setOnClickListener(v -> startActivity(new Intent(this, PhoneFragmentActivity.class)));
        findViewById(R.id.btn_settings).setOnClickListener(v -> startActivity(new Intent(this, ExpandableActivity.class)));
        findViewById(R.id.btn_google_help).setOnClickListener(v -> startActivity(new Intent(this, GoogleAssistantHelpActivity.class)));

        ImageView btnVoiceControl = findViewById(R.id.btn_voice_control);
        voiceInit = new VoiceInit(this);
        voiceInit.setBtnVoiceControl(btnVoiceControl);
        btnVoiceControl.setOnClickListener(v -> {
            // When permission is missing, the request result in onRequestPermissionsResult starts
            // recognition, so one tap both asks and listens.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                voiceInit.startRecognizeSpeech();
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_AUDIO);
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
    }

    /**
     * KNX homes with the smart-home option open SmartHomeActivity, relay homes RelayActivity, once
     * the downloaded database is the controller's current one.
     */
    private void openSmartHome() {
        String automationType = sp.getString("automation_type", "");
        // Example: automation_type "KNX" with isSmartHome 0 makes knx false, and since it is not
        // "ROLE" the user sees not-supported.
        boolean knx = automationType.equals("KNX") && sp.getInt("isSmartHome", 0) == 1;
        if (!knx && !automationType.equals("ROLE")) {
            Toast.makeText(this, getString(R.string.not_supported), Toast.LENGTH_SHORT).show();
        } else if (VoiceControlDatabase.getDbVersion() != sp.getInt("databaseVersion", 0)) {
            Toast.makeText(this, getString(R.string.relay_activity_db_changed), Toast.LENGTH_LONG).show();
        } else {
            startActivity(new Intent(this, knx ? SmartHomeActivity.class : RelayActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results array can be empty when the request is interrupted, so its length is checked
        // before reading the first entry.
        if (requestCode == PERMISSION_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            voiceInit.startRecognizeSpeech();
    }

    /**
     * Disconnect: the client stops instead of reconnecting, the connection loop and TCPService end,
     * and the calling screen and this one close.
     */
    public void exit(Activity activity) {
        // The in-memory flag and the stored QUIT value are both set before anything is stopped.
        MyApp.QUITTED = true;
        sp.edit().putBoolean("QUIT", true).apply();
        ScheduledTask.stopTask();
        stopService(new Intent(this, TCPService.class));
        // Null when no client has been created yet, in which case nothing needs closing.
        TCPClient tcpClient = TCPClient.getInstanceX();
        if (tcpClient != null)
            new Thread(tcpClient::closeConn).start();
        activity.finish();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActionBarListener.actionBarListener.remove(this);
        unregisterReceiver(infoMessage);
        // Clears the static reference only if no newer MainActivity has replaced it.
        if (instance == this)
            instance = null;
    }

    @Override
    public void actionBarChanged(final int data) {
        // Listeners may be called from any thread, so the bar is changed on the main looper;
        // values other than -1 and 1 leave it unchanged.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (data == -1) {
                getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
                getSupportActionBar().setSubtitle(getString(R.string.connected_not));
            } else if (data == 1) {
                getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
                getSupportActionBar().setSubtitle(getString(R.string.connected));
            }
        });
    }
}
