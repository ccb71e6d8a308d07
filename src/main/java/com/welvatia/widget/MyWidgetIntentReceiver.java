/*
 * Handles each broadcast by checking the stored alarm flag and queuing an ALARM_ICON socket
 * message only when the flag equals 1.
 */
package com.welvatia.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welvatia.socketclient2.Functions;
import com.welvatia.socketclient2.SocketSendQueue;

public class MyWidgetIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent){
        SharedPreferences pref_deviceInfo = context.getSharedPreferences("deviceInfo", 0);
        Functions functions = new Functions();
        // A missing flag defaults to 0, so nothing is sent.
        int isAlarm = pref_deviceInfo.getInt("isAlarm", 0);

        if(isAlarm==1){
            SocketSendQueue.push("ALARM_ICON");
        }
    }

}
