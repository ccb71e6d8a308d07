/*
 * Runs as a thread whose run method sets up background alarm and call handling. It seeds four zone
 * states to false, starts a single-thread scheduler that pushes GENERAL_INFO to SocketSendQueue
 * every five seconds while TCPClient reports connState 1, and registers six app-local broadcast
 * receivers. The receivers turn incoming zone, call and password broadcasts into deviceInfo
 * preferences, log entries, outgoing broadcasts and notifications through Functions.
 * askPasswordActivity stores the zone that alarmPassword later puts into its notification, so the
 * two share broadcast_which_zone. closeConn depends on run having already set context and
 * scheduler.
 */
package com.welvatia.socketclient2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.welvatia.alarm.ZoneActivity;
import com.welvatia.phone.PhoneFragmentActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BroadCastStack extends Thread {

    private static final String TAG = "BroadCastStack ";
    SharedPreferences preferences;
    Context context;
    Functions func = new Functions();
    String broadcast_intent_data = "";
    String broadcast_which_zone = "";
    /**
     * Holds the last four zone states received, with index 0 for zone 1. run fills it with false
     * so that zoneInfo can call set on each index, because set on an empty list would throw.
     */
    ArrayList<Boolean> list = new ArrayList<>(4);
    int lastUnansweredCall = 0;
    int lastDifUnansweredCall = 12;
    String[] doorInfo;
    String[] emptyInfo;
    String[] otherInfo;
    private ScheduledExecutorService scheduler;

    @Override
    public void run() {

    super.run();

        context = MyApp.getContext();

        preferences = context.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);

        for (int i = 0; i < 4; i++) {
            list.add(i, false);
        }

        scheduler = Executors.newSingleThreadScheduledExecutor();

        // periodically request general info while connected
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                TCPClient client= TCPClient.getInstanceX();
                // The first check runs five seconds after run, then every five seconds, and pushes
                // only when an instance exists and connState is 1. If a run throws,
                // scheduleAtFixedRate suppresses all later runs.
                if (client != null && TCPClient.connState == 1) {
                    SocketSendQueue.push("GENERAL_INFO");
                }
            }
        }, 5, 5 , TimeUnit.SECONDS);


        // Each receiver is registered once, here. The last three literal actions are the same
        // strings as MyApp.PHONE, MyApp.DIFFERENT_PHONE and MyApp.WIRELESS_ZONES.
        filter(MyApp.SIFRE_SOR_ACTIVITY, askPasswordActivity);
        filter(MyApp.SIFRE_YAYIN, alarmPassword);
        filter(MyApp.ZONE_BILGI, zoneInfo);
        filter("com.welvero.androidsocketfiletransferclient.phone", calls);
        filter("com.welvero.androidsocketfiletransferclient.dif_phone", difCalls);
        filter("com.welvero.androidsocketfiletransferclient.wirelessZones", wirelessZones);

    }

    /**
     * Registers one receiver for one action with RECEIVER_NOT_EXPORTED, so broadcasts from other
     * apps do not reach it. The parameter names are reused for every action.
     */
    private void filter(String MyAPP, BroadcastReceiver askPasswordActivity) {
        IntentFilter filter = new IntentFilter(MyAPP);
        ContextCompat.registerReceiver(context, askPasswordActivity, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private BroadcastReceiver wirelessZones = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            broadcast_intent_data = arg1.getStringExtra("wirelessZones");
            // Expects at least four colon-separated values. Boolean.valueOf is true only for the
            // text true, ignoring case, so any other token is stored as false.
            String[] bb = broadcast_intent_data.split(":");
            for (int i = 0; i < 4; ) {
                // The ++i inside the key makes the keys 1-based while bb stays 0-based. For
                // true:false:true:false, zoneForDelay1 and zoneForDelay3 become true, and the loop
                // ends once i reaches 4.
                preferences.edit().putBoolean("zoneForDelay" + (++i), Boolean.valueOf(bb[i - 1])).commit();
            }
        }
    };

    private BroadcastReceiver difCalls = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            doorInfo = arg1.getStringArrayExtra("info");

            for(int i =0;i<doorInfo.length;i++){
                // Each entry is a #-separated record with at least two fields. The first field
                // appears after the blok label and the second after the Num label.
                String[] otherInfoStrings = doorInfo[i].split("#");

                // contains is used rather than equals, so any first field that includes 99, such
                // as 199, also takes the security branch.
                if(otherInfoStrings[0].contains("99")){
                    func.createBroadcast("security","security", "security", "security", emptyInfo);
                }else
                    func.createBroadcast("neighbor", "neighbor", "neighbor", "neighbor", emptyInfo);

                func.sendNotification(R.drawable.phone_iki_72_icon, String.format(MyApp.getContext().getResources().getString(R.string.phone_push)), String.format(MyApp.getContext().getResources().getString(R.string.bild_push)), String.format(MyApp.getContext().getResources().getString(R.string.blok)) + ":" + otherInfoStrings[0] + " " + String.format(MyApp.getContext().getResources().getString(R.string.Num)) + ":" + otherInfoStrings[1], PhoneFragmentActivity.class, lastDifUnansweredCall);


            }
        }
    };
    private BroadcastReceiver calls = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            otherInfo = arg1.getStringArrayExtra("info");

            for(int i =0;i<otherInfo.length;i++){
                // Records here need at least three #-separated fields. Field 0 is not read, field
                // 1 goes after the blok label and field 2 after the Num label, and each entry
                // yields one broadcast and one notification.
                String[] otherInfoStrings = otherInfo[i].split("#");

                func.createBroadcast("doorPanel", "doorPanel", "doorPanel", "doorPanel", emptyInfo);

                func.sendNotification(R.drawable.phone_iki_72_icon, String.format(MyApp.getContext().getResources().getString(R.string.phone_push)), String.format(MyApp.getContext().getResources().getString(R.string.bild_push)), String.format(MyApp.getContext().getResources().getString(R.string.blok)) + ":" + otherInfoStrings[1] + " " + String.format(MyApp.getContext().getResources().getString(R.string.Num)) + ":" + otherInfoStrings[2], PhoneFragmentActivity.class, lastUnansweredCall);

            }

        }
    };

    private BroadcastReceiver zoneInfo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            broadcast_intent_data = arg1.getStringExtra("ZONE_INFO");

            String[] bb = broadcast_intent_data.split(":");

            list.set(0, Boolean.valueOf(bb[0]));
            list.set(1, Boolean.valueOf(bb[1]));
            list.set(2, Boolean.valueOf(bb[2]));
            list.set(3, Boolean.valueOf(bb[3]));

            boolean flag=false;
            for (int i=0;i<4;){

                // This compares against the state saved by the previous ZONE_INFO, so it must run
                // before the save loop below. After ++i the index is 1-based: for zone 2 the key
                // is zone2 and the value is bb[1]. A missing saved key counts as false.
                if(preferences.getBoolean("zone" + (++i), false) != Boolean.valueOf(bb[i-1])){

                    // A zone turning true logs and notifies with the kuruldu text and passes 3 + i
                    // as whichZone, for example 5 for zone 2. A zone turning false uses
                    // iptal_edildi and 7 + i, which gives 9 for zone 2. Unchanged zones produce
                    // nothing.
                    if (Boolean.valueOf(bb[i-1])) {
                        flag=true;
                        func.writeLog(String.format(context.getResources().getString(R.string.zone)) + " " + i , " " + String.format(context.getResources().getString(R.string.kuruldu)));
                        func.sendNotification(R.drawable.shield_icon, String.format(context.getResources().getString(R.string.zone_deg_push)), String.format(context.getResources().getString(R.string.bild_push)), String.format(context.getResources().getString(R.string.zone)) + " " + i + " " + String.format(context.getResources().getString(R.string.kuruldu)), ZoneActivity.class, 3 + i);

                    }

                    if (!Boolean.valueOf(bb[i-1])) {
                        flag=true;
                        func.writeLog(String.format(context.getResources().getString(R.string.zone)) + " " + i , " " + String.format(context.getResources().getString(R.string.iptal_edildi)));
                        func.sendNotification(R.drawable.shield_icon, String.format(context.getResources().getString(R.string.zone_deg_push)), String.format(context.getResources().getString(R.string.bild_push)), String.format(context.getResources().getString(R.string.zone)) + " " + i +" "+ String.format(context.getResources().getString(R.string.iptal_edildi)), ZoneActivity.class, 7 + i);

                    }
                }
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next ZONE_INFO compares against these values.
            for (int i = 0; i < list.size(); ) {
                preferences.edit().putBoolean("zone" + (++i), list.get(i - 1)).apply();
            }

            // Broadcasts only when at least one zone changed, with ZONE_INFO mapped to an empty
            // string.
            if(flag)
                func.createBroadcast("FOR_ZONE_ACTIVITY_IN","ZONE_INFO", "", "zoneBilgi", emptyInfo);
        }
    };
    private BroadcastReceiver alarmPassword = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            String result = arg1.getStringExtra("password");


            // The value comes from askPasswordActivity. If no such broadcast came first, string
            // concatenation turns null into the text null.
            String asd="" + broadcast_which_zone;
            // Only a password extra equal to 02 posts a notification. Any other value is ignored,
            // and a missing extra throws on equals.
            if (result.equals("02")) {
                func.sendNotification(R.drawable.shield_icon, String.format(context.getResources().getString(R.string.zone)) + asd+" "+String.format(context.getResources().getString(R.string.iptal_edildi)), String.format(context.getResources().getString(R.string.bild_push)) ,String.format(context.getResources().getString(R.string.sifre_gir_push)), ZoneActivity.class, 2);
            }
        }
    };

    private BroadcastReceiver askPasswordActivity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {

            broadcast_which_zone = arg1.getStringExtra("askPasswordActivity");
            Intent start = new Intent(MyApp.getContext(), AskPassActivity.class);
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("STRING_I_NEED", broadcast_which_zone);

            MyApp.getContext().startActivity(start);
        }
    };

    /**
     * Unregisters each receiver in its own try, so one failure, such as a receiver that was never
     * registered, does not stop the rest. Setting each field to null makes a second call skip it.
     * Last, it stops the polling scheduler.
     */
    private void closeConn() {

        try{
            if(alarmPassword != null) {
                context.unregisterReceiver(alarmPassword);
                alarmPassword = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if(askPasswordActivity != null) {
                context.unregisterReceiver(askPasswordActivity);
                askPasswordActivity = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            if(zoneInfo != null) {
                context.unregisterReceiver(zoneInfo);
                zoneInfo = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            if(calls != null) {
                context.unregisterReceiver(calls);
                calls = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if(difCalls != null) {
                context.unregisterReceiver(difCalls);
                difCalls = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if(wirelessZones != null) {
                context.unregisterReceiver(wirelessZones);
                wirelessZones = null;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            scheduler.shutdownNow();
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
