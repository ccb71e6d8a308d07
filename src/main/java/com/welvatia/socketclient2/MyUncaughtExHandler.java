/*
 * Handles uncaught exceptions by printing the trace and recording the crash in preferences and an
 * appended text file. It then schedules the given activity to start about 100 milliseconds later
 * through AlarmManager and ends the process with System.exit. The restart has to be scheduled
 * before exit, because nothing runs after it.
 */
package com.welvatia.socketclient2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyUncaughtExHandler implements Thread.UncaughtExceptionHandler{

    private final Context myContext;
    private final Class<?> myActivityClass;

    public MyUncaughtExHandler(Context context, Class<?> c){
        myContext = context;
        myActivityClass = c;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {


        exception.printStackTrace();
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        errorLogger(myContext, stackTrace.toString());

        // schedule a restart of the given activity, then kill the process
        Intent intent = new Intent(myContext, myActivityClass);
        // The fixed request code with FLAG_CANCEL_CURRENT replaces any earlier pending restart for
        // this intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(myContext, 123459, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager mgr = (AlarmManager) myContext.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so if the device is asleep the restart waits until it
        // wakes.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        System.exit(0);
    }


    /**
     * Increments exception_counter and sets app_crashed. It then appends an entry to
     * WelveroError/ErrorLogs.txt on external storage: the counter value read before the increment
     * (so the first crash is numbered 0), the time, the trace, the class of myContext and a
     * separator line.
     */
    public void errorLogger(Context context, String stackTrace){

        try{
            SharedPreferences preferences = context.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
            int counter = preferences.getInt("exception_counter",0);
            preferences.edit().putInt("exception_counter",counter+1).commit();
            preferences.edit().putBoolean("app_crashed",true).commit();

            File directory = new File(Environment.getExternalStorageDirectory()+File.separator + "WelveroError");
            // mkdir creates only this one folder and its result is ignored. If the folder is still
            // missing, the FileWriter throws an IOException, which is only printed.
            if(!directory.exists())
                directory.mkdir();
            File file = new File (Environment.getExternalStorageDirectory()+File.separator + "WelveroError"+ File.separator +"ErrorLogs.txt");
            if(!file.exists())
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            Log.d("MyUncaughtExHandler ","path = "+file.getAbsolutePath());
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeString = dateFormat.format(calendar.getTime());
            FileWriter writer = new FileWriter(file,true);
            writer.append(counter+"-)  "+timeString+"\n");
            writer.append(stackTrace);
            writer.append(myContext.getClass().toString()+"\n");
            writer.append("-------------------------------------------------------------------------------\n\n");
            writer.flush();
            writer.close();
        } catch (IOException e){
            e.printStackTrace();
        }
    }
}
