/*
 * Runs as a sticky Android service that polls the server and turns incoming app broadcasts into
 * stored state, notifications and further broadcasts. The first start command creates a timer
 * that, every five seconds, posts work to the main thread to queue GENERAL_INFO while TCPClient
 * reports a connection. It also registers six permission-protected receivers. These parse colon-
 * or hash-separated strings: zone flags are compared with the deviceInfo preferences and saved
 * there, call entries raise notifications, and askPasswordActivity records the zone that
 * alarmPassword later shows. onDestroy cancels the timer and unregisters the receivers.
 */
package com.welvatia.socketclient2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.welvatia.Manifest;
import com.welvatia.alarm.ZoneActivity;
import com.welvatia.phone.PhoneFragmentActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TCPService extends Service {

    private final static String TAG = "TCPService ";
    /**
     * Timer period in milliseconds, 5 s, between GENERAL_INFO requests.
     */
    static final long scheduleTime = 5 * 1000;
    SharedPreferences sp;
    Handler helper;
    Timer timing;
    Context context;
    /**
     * Scratch value shared by several receivers; each overwrites it with its own extra before
     * reading it.
     */
    String broadcast_intent_data = "";
    /**
     * Last zone string received by askPasswordActivity; alarmPassword puts it into its
     * notification text, so a password reply that arrives before any zone request shows an empty
     * zone.
     */
    String broadcast_which_zone = "";
    /**
     * Current flags of zones 1 to 4; the capacity argument adds no elements, so play must fill
     * four entries before zoneInfo can call set on them.
     */
    ArrayList<Boolean> list = new ArrayList<Boolean>(4);
    /**
     * Fixed values passed as the last sendNotification argument for door panel calls and
     * other-block calls respectively.
     */
    int lastUnansweredCall = 0;
    int lastDifUnansweredCall = 12;
    String[] emptyInfo;
    String[] otherInfo;
    String[] doorInfo;
    Functions func = new Functions();
    /**
     * Keeps the background thread started in play looping; stop clears it.
     */
    private boolean isPlaying;

    public TCPService() {
        isPlaying = false;
    }

    private BroadcastReceiver wirelessZones = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects at least four colon-separated values, each stored as zoneForDelayN.
            // Boolean.valueOf is true only for "true" in any case, so "true:no:TRUE:false" stores
            // true, false, true, false. Fewer than four values make temp[i] throw.
            broadcast_intent_data = intent.getStringExtra("wirelessZones");
            Log.d(TAG, "wirelessZones " + broadcast_intent_data);
            String[] temp = broadcast_intent_data.split(":");
            for (int i = 0; i < 4; i++) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("zoneForDelay" + (i + 1), Boolean.valueOf(temp[i])).commit();
            }
        }
    };
    private BroadcastReceiver difCalls = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each entry is split on "#" into block and number. A block containing "99" anywhere,
            // such as "199", is broadcast as security and any other as neighbor. Every entry then
            // raises a notification showing block and number, passing lastDifUnansweredCall.
            doorInfo = intent.getStringArrayExtra("info");
            for (int i = 0; i < doorInfo.length; i++) {
                String temp[] = doorInfo[i].split("#");
                Log.d(TAG, temp[0] + temp[1]);

                if (temp[0].contains("99")) {
                    func.createBroadcast("security", "security", "security", "security", emptyInfo);

                } else
                    func.createBroadcast("neighbor", "neighbor", "neighbor", "neighbor", emptyInfo);

                func.sendNotification(R.drawable.phone_iki_72_icon,
                        String.format(MyApp.getContext().getResources().getString(R.string.phone_push))
                        , String.format(MyApp.getContext().getResources().getString(R.string.bild_push)),
                        String.format(MyApp.getContext().getResources().getString(R.string.blok)) + ":" + temp[0]
                                + " " + String.format(MyApp.getContext().getResources().getString(R.string.Num)) + ":" + temp[1], PhoneFragmentActivity.class, lastDifUnansweredCall);
            }
        }
    };
    private BroadcastReceiver calls = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Here block and number sit in the second and third "#" fields, so "x#A#12" shows
            // block A, number 12; each entry broadcasts doorPanel and raises a notification
            // passing lastUnansweredCall.
            otherInfo = intent.getStringArrayExtra("info");
            for (int i = 0; i < otherInfo.length; i++) {
                String temp[] = otherInfo[i].split("#");
                Log.d(TAG, temp[1] + " " + temp[2]);
                func.createBroadcast("doorPanel", "doorPanel", "doorPanel", "doorPanel", emptyInfo);
                func.sendNotification(R.drawable.phone_iki_72_icon,
                        String.format(MyApp.getContext().getResources().getString(R.string.phone_push))
                        , String.format(MyApp.getContext().getResources().getString(R.string.bild_push)),
                        String.format(MyApp.getContext().getResources().getString(R.string.blok)) + ":" + temp[1]
                                + " " + String.format(MyApp.getContext().getResources().getString(R.string.Num)) + ":" + temp[2], PhoneFragmentActivity.class, lastUnansweredCall);
            }
        }
    };
    private BroadcastReceiver zoneInfo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Copies the four flags into list, then logs and notifies each zone whose flag differs
            // from its stored zoneN preference, passing i + 4 (4 to 7) for a zone set and i + 8 (8
            // to 11) for a zone cancelled.
            broadcast_intent_data = intent.getStringExtra("ZONE_INFO");
            String[] temp = broadcast_intent_data.split(":");
            boolean alarm = false;
            Log.d(TAG, "zoneInfo " + broadcast_intent_data);
            list.set(0, Boolean.valueOf(temp[0]));
            list.set(1, Boolean.valueOf(temp[1]));
            list.set(2, Boolean.valueOf(temp[2]));
            list.set(3, Boolean.valueOf(temp[3]));

            // With stored zone2 false and incoming "false:true:false:false", only i = 1 differs
            // and is true, so zone 2 is logged as set, notified with 5, and alarm becomes true.
            for (int i = 0; i < 4; i++) {
                if (sp.getBoolean("zone" + (i + 1), false) != Boolean.valueOf(temp[i])) {
                    if (Boolean.valueOf(temp[i])) {
                        func.writeLog(String.format(getResources().getString(R.string.zone)) + " " + (i + 1), " " + String.format(getResources().getString(R.string.kuruldu)));
                        func.sendNotification(R.drawable.shield_icon, String.format(getResources().getString(R.string.zone_deg_push))
                                , String.format(getResources().getString(R.string.bild_push)),
                                String.format(getResources().getString(R.string.zone)) + " " + (i + 1) + " " + String.format(getResources().getString(R.string.kuruldu)), ZoneActivity.class, i + 4);
                        alarm = true;
                    }

                    if (!Boolean.valueOf(temp[i])) {
                        func.writeLog(String.format(getResources().getString(R.string.zone)) + " " + (i + 1), " " + String.format(getResources().getString(R.string.iptal_edildi)));
                        func.sendNotification(R.drawable.shield_icon, String.format(getResources().getString(R.string.zone_deg_push))
                                , String.format(getResources().getString(R.string.bild_push)),
                                String.format(getResources().getString(R.string.zone)) + " " + (i + 1) + " " + String.format(getResources().getString(R.string.iptal_edildi)), ZoneActivity.class, i + 8);
                        alarm = true;
                    }
                }
            }

            // The flags are saved even when none changed, so each broadcast is compared with the
            // one before it.
            saveAlarm();

            if (alarm)
                func.createBroadcast("FOR_ZONE_ACTIVITY_IN", "ZONE_INFO", "", "zoneBilgi", emptyInfo);
        }
    };
    private BroadcastReceiver alarmPassword = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the reply "02" produces a notification, naming the zone last recorded by
            // askPasswordActivity and passing 2; any other value is ignored.
            broadcast_intent_data = intent.getStringExtra("password");
            StringBuilder s = new StringBuilder();
            s.append(broadcast_which_zone);
            if (broadcast_intent_data.equals("02")) {
                func.sendNotification(R.drawable.shield_icon, String.format(getResources().getString(R.string.zone)) + s.toString() + " "
                                + String.format(getResources().getString(R.string.iptal_edildi)),
                        String.format(getResources().getString(R.string.bild_push))
                        , String.format(getResources().getString(R.string.sifre_gir_push)), ZoneActivity.class, 2);
            }
        }
    };
    private BroadcastReceiver askPasswordActivity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcast_which_zone = intent.getStringExtra("askPasswordActivity");
            Intent i = new Intent(MyApp.getContext(), AskPassActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("STRING_I_NEED", broadcast_which_zone);
            MyApp.getContext().startActivity(i);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        play();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "Service onCreate");
        // Installs the process-wide default handler for uncaught exceptions on every thread that
        // has none of its own.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(MyApp.getContext(), MainActivity.class));
    }

    private void play() {
        // A repeated start keeps the running poll timer and the receivers registered once.
        if (timing != null)
            return;
        // sp and the four list slots are set up before the receivers are registered, because the
        // zone receivers read sp and call set on list.
        sp = getSharedPreferences("deviceInfo", MODE_PRIVATE);
        context = getApplicationContext();
        for (int i = 0; i < 4; i++) {
            list.add(i, Boolean.valueOf(false));
        }
        timing = new Timer();
        helper = new Handler(Looper.getMainLooper());
        // An initial delay of 0 polls at once; each tick only posts to the main looper, so the
        // connection check and the queue push run on the main thread.
        timing.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                callMethod();
            }

            private void callMethod() {
                helper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TCPClient.connState == 1) {
                            SocketSendQueue.push("GENERAL_INFO");
                        } else {
                            Log.d(TAG, "TcpService client not connected");
                        }
                    }
                });
            }
        }, 0, scheduleTime);

        filter("com.welvero.androidsocketfiletransferclient.sifreSorActivity", askPasswordActivity);
        filter("com.welvero.androidsocketfiletransferclient.sifreKontrol", alarmPassword);
        filter("com.welvero.androidsocketfiletransferclient.zoneBilgi", zoneInfo);
        filter("com.welvero.androidsocketfiletransferclient.phone", calls);
        filter("com.welvero.androidsocketfiletransferclient.dif_phone", difCalls);
        filter("com.welvero.androidsocketfiletransferclient.wirelessZones", wirelessZones);

        // This thread sleeps in 500 ms steps while isPlaying holds and ends within about half a
        // second after stop clears it.
        if (!isPlaying) {
            Log.d(TAG, "play()_General_Info_Thread_started");
            isPlaying = true;
            new Thread() {
                public void run() {
                    while (isPlaying) {
                        try{
                            sleep(500);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Passing the permission means only senders holding C2D_MESSAGE can deliver to these
     * receivers; the null scheduler runs onReceive on the main thread.
     */
    private void filter(String filter, BroadcastReceiver b) {
        registerReceiver(b, new IntentFilter(filter), Manifest.permission.C2D_MESSAGE, null);
    }

    private void stop() {
        if (isPlaying) {
            Log.d(TAG, "TCPService stopped");
            isPlaying = false;
        }
    }

    /**
     * Writes the list entries as zone1 to zone4 and commits them in a single operation.
     */
    private void saveAlarm() {
        Log.d(TAG, "saveAlarm() ");
        SharedPreferences.Editor editor = sp.edit();
        for (int i = 0; i < list.size(); i++) {
            editor.putBoolean("zone" + (i + 1), list.get(i));
        }
        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timing != null)
            timing.cancel();
        Log.d(TAG, "TCPService onDestroy");
        // Clearing isPlaying lets the sleeping thread started in play exit.
        stop();
        // unregisterReceiver throws for a receiver that was never registered, which happens if the
        // service is destroyed before any start command ran play; the exception is caught and
        // logged.
        try {
            if (alarmPassword != null)
                unregisterReceiver(alarmPassword);
            if (askPasswordActivity != null)
                unregisterReceiver(askPasswordActivity);
            if (zoneInfo != null)
                unregisterReceiver(zoneInfo);
            if (calls != null)
                unregisterReceiver(calls);
            if (difCalls != null)
                unregisterReceiver(difCalls);
            if (wirelessZones != null)
                unregisterReceiver(wirelessZones);

        } catch (Exception e) {
            Log.e(TAG, "ondestroy exception1 = " + e.getMessage());
        }

    }
}
