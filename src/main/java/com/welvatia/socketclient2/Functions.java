/*
 * Provides helpers for the socket client. They send an action broadcast with one string extra and
 * an info array, keep a 20-slot alarm log in the deviceInfo preferences, and post notifications
 * that open a chosen activity. They also read or edit line-based files in the Welvero folder on
 * external storage. Those files hold one #-separated record per line, and a first field of exactly
 * 99 splits the records into two groups for counting and listing.
 */
package com.welvatia.socketclient2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

public class Functions {
    public int size;

    /**
     * Sets the action, puts extra2 under the key extra1 and the array under info, then broadcasts
     * from the application context. For example, action FOR_ZONE_ACTIVITY_IN carries ZONE_INFO
     * mapped to an empty string.
     */
    public void createBroadcast(String action, String extra1,
                                String extra2, String extra3, String[] extra) {

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(action);
        intent.putExtra(extra1, extra2);
        intent.putExtra("info", extra);

        MyApp.getContext().sendBroadcast(intent);


    }

    /**
     * Stores each entry as deger1 and deger2 joined with no separator, then # and the time as
     * dd/MM/yyyy HH:mm:ss.
     */
    public void writeLog(String deger1, String deger2) {
        SharedPreferences preferences = MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        long time = System.currentTimeMillis();
        SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String logTime = dt.format(time);

        // curLogPos is the next free slot and starts at 1. Slots 1 to 20 fill in order; once
        // curLogPos reaches 21 it stays there, and every later entry goes through the shifting
        // branch.
        int counter = preferences.getInt("curLogPos", 1);

        if (counter < 21) {
            preferences.edit().putString("alarmLog" + counter, deger1 + deger2 + "#" + logTime).commit();
            preferences.edit().putInt("curLogPos", counter + 1).commit();
        } else {
            // log is full: shift entries down and write the newest into the last slot
            for (int i = 1; i < 20; ) {
                // The key is built before ++i runs, so with i at 1 this copies alarmLog2 into
                // alarmLog1. The last pass copies alarmLog20 into alarmLog19, which drops the
                // oldest entry.
                preferences.edit().putString("alarmLog" + i, preferences.getString("alarmLog" + ++i, "")).commit();
            }
            preferences.edit().putString("alarmLog20", deger1 + deger2 + "#" + logTime).commit();
        }

    }

    public void sendNotification(int icon, String bigTitle, String bigContent,
                                 String contentText, Class<?> object, int whichZone) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                MyApp.getContext(), "welveroNotif");

        // create pendingIntent and pendingIntentActivity
        Intent intent = new Intent(MyApp.getContext(), object);
        // Request code 0 with FLAG_UPDATE_CURRENT means notifications for the same activity class
        // share one PendingIntent, and its intent is refreshed each time.
        PendingIntent pendingIntentActivity = PendingIntent.getActivity(
                MyApp.getContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setSmallIcon(getNotificationIcon(builder)).setContentTitle(bigTitle)
                .setContentText(contentText)
                .setLargeIcon(BitmapFactory.decodeResource(MyApp.getContext().getResources(), icon))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntentActivity);


        NotificationManagerCompat managerCompat = NotificationManagerCompat
                .from(MyApp.getContext());

        // A random id keeps each notification separate instead of replacing the previous one.
        managerCompat.notify(new Random().nextInt(), builder.build());

    }

    /**
     * Sets the accent color on the passed builder as a side effect and returns the small icon
     * resource.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        notificationBuilder.setColor(13369344);
        return R.drawable.notification_icon;
    }


    /**
     * Rebuilds the file without the first line that exactly equals pictureName. Later duplicates
     * stay, all lines are rewritten with \r\n endings, and the whole file is held in memory. A
     * missing file throws before anything is written, and the exception is only printed.
     */
    public void deleteDifFromUnansweredFile(String pictureName, String unansweredfilename) {

        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + "Welvero" + File.separator
                + unansweredfilename);
        StringBuffer sb = new StringBuffer();
        Log.d("Functions ", "deleteDifFromUnansweredFile()_pictureName= " + pictureName);
        try {

            Log.d("show one pic ", "delete pic from unanswered." +
                    "unansweredfilename=" + Environment.getExternalStorageDirectory()
                    + File.separator + "Welvero" + File.separator
                    + unansweredfilename);
            InputStreamReader inputStreamReader = new InputStreamReader(
                    new FileInputStream(file));


            BufferedReader reader = new BufferedReader(inputStreamReader);
            boolean isRemoved = false;

            String line = "";


            // copy every line except the first one matching pictureName
            try {
            while ((line = reader.readLine()) != null) {

                if (!isRemoved) {
                    if (line.equals(pictureName)) {
                        isRemoved = !isRemoved;

                        continue;
                    }

                }

                sb.append(line + "\r\n");
            }


            } finally {
                reader.close();
            }

            FileOutputStream fileOutputStream = null;
            // The file is truncated only after reading has finished, so a read failure cannot
            // empty it.
            fileOutputStream = new FileOutputStream(file);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    fileOutputStream);

            outputStreamWriter.write(sb.toString());
            outputStreamWriter.flush();
            outputStreamWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getCountFromDif(Boolean bOrSec) {
        int size = 0;
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + "Welvero" + File.separator
                + "otherUnanswered.txt");
        if (file.exists()) {
            try {

                InputStreamReader inputStreamReader = new InputStreamReader(
                        new FileInputStream(file));
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line = "";
                String[] arr;
                while ((line = reader.readLine()) != null) {
                    arr = line.split("#");
                    if (bOrSec ? arr[0].equals("99") : !arr[0].equals("99"))
                        size++;
                }
                reader.close();
                return size;

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        return size;

    }

    public ArrayList<String> getListFromDifFile(Boolean isSecurity) {

        ArrayList<String> list = new ArrayList<String>();
        list.clear();
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + "Welvero" + File.separator
                + "otherUnanswered.txt");
        if (file.exists()) {
            try {

                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file));
                BufferedReader reader = new BufferedReader(inputStreamReader);

                String line;

                if (isSecurity) {
                    while ((line = reader.readLine()) != null) {
                        String[] s = line.split("#");
                        // add(0, line) puts each match at the front, so the list is in reverse
                        // file order with the last matching line first. A missing file gives an
                        // empty list.
                        if (s[0].equals("99"))
                            list.add(0, line);
                    }
                } else {
                    while ((line = reader.readLine()) != null) {
                        String[] s = line.split("#");
                        if (!s[0].equals("99"))
                            list.add(0, line);
                    }

                }

                reader.close();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        return list;
    }

}
