/*
 * Checks whether the locally stored Google device database version for the logged-in uid differs
 * from HttpCommunication.getDbVersion(), and if so uploads the device list again. The check starts
 * inside the constructor, so creating an instance is enough to begin an upload. The
 * "automation_type" preference picks one of three helpers: KNX, relay or RF. Each helper reports
 * per-device progress to a lambda, which updates a single notification. When the last device is
 * reported, the lambda posts onUpdateFinish to the main thread.
 */
package com.welvatia.GoogleAssistant.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.welvatia.GoogleAssistant.communication.knx.HttpCommunication;
import com.welvatia.GoogleAssistant.update.knx.KnxDatabaseUpdateHelper;
import com.welvatia.GoogleAssistant.update.relay.RelayDatabaseUpdateHelper;
import com.welvatia.GoogleAssistant.update.rf.RfDatabaseUpdateHelper;
import com.welvatia.R;
import com.welvatia.socketclient2.MyApp;

public class UpdateGoogle {

    private Context context = null;
    private SharedPreferences sp;
    private SharedPreferences google_sp;
    /**
     * The listener lambdas read this field when the last device is reported, not when they are
     * created. A callback set after construction still fires, provided it is set before the upload
     * finishes.
     */
    private OnUpdateFinish onUpdateFinish;

    /**
     * Called on the main thread once the last device of the upload has been handled.
     */
    public void setOnUpdateFinish(OnUpdateFinish onUpdateFinish) {
        this.onUpdateFinish = onUpdateFinish;
    }

    /**
     * Preferences come from the application context held by MyApp. The passed context is used only
     * to build and post the notification.
     */
    public UpdateGoogle(Context context) {
        this.context = context;
        sp = MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        google_sp = MyApp.getContext().getSharedPreferences("google_asistan", Context.MODE_PRIVATE);
        control();
    }

    private void control() {
        String uid = google_sp.getString("uid", "");
        // The "-1" default stands for a uid that has never uploaded, so it is treated as out of
        // date.
        String version = google_sp.getString("googleUserDatabaseVersion:" + uid, "-1");

        if (!uid.equals("")) {// Uid exists.
            // The stored version is compared as a string with the current number. For example, a
            // stored "3" against a current version of 4 starts an upload, while a stored "4" does
            // nothing.
            if (!version.equals("" + HttpCommunication.getDbVersion())) {// Google database is out of date.
                updateGoogleDatabase();
            }
        }
    }

    /**
     * Besides returning the icon, this sets a red accent colour on the builder on API 21 and
     * above. It must be called with the same builder that is then shown.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= 21) {
            notificationBuilder.setColor(0xFFCC0000);// Red Color
            return R.drawable.notification_icon;
        } else
            return R.drawable.notification_icon_below;
    }

    /**
     * Shows a progress notification, then hands the upload to the helper that matches the
     * automation type. The notification builder and manager are captured by the listener lambdas
     * so they can update it from the helper's thread.
     */
    private void updateGoogleDatabase() {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Every notify in this class uses id 1, so each update replaces the previous one instead
        // of stacking. "welveroNotif" is the notification channel id.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "welveroNotif");
        notificationBuilder.setContentTitle(MyApp.getContext().getString(R.string.list_google))
                .setContentText(MyApp.getContext().getString(R.string.google_loading_devices))
                .setSmallIcon(getNotificationIcon(notificationBuilder))
                .setOnlyAlertOnce(true)
                .setPriority(-1);
        // The 0/100 bar is a placeholder until the helper reports the real device count.
        notificationBuilder.setProgress(100, 0, false);
        notificationManager.notify(1, notificationBuilder.build());

        // The "bos" default, or any other value than the three checked below, starts no helper.
        // The notification then stays at 0 progress and onUpdateFinish never runs.
        String automationType= sp.getString("automation_type","bos");
        /************************************************************************************************/
        if(automationType.equals("KNX")) {
            KnxDatabaseUpdateHelper knxDatabaseUpdateHelper = new KnxDatabaseUpdateHelper();

            knxDatabaseUpdateHelper.setOnUpdateListener((count, currentPosition) -> {
                // Helpers pass a zero-based index. With 5 devices, index 4 becomes 5, the subtext
                // reads "5/5", and the completion branch runs.
                currentPosition++;// Start from 1
                notificationBuilder.setSubText(count + "/" + currentPosition);
                notificationBuilder.setProgress(count, currentPosition, false);
                notificationManager.notify(1, notificationBuilder.build());
                // Completion depends on the listener being called for the last index. An empty
                // device list never calls it, so the notification and callback stay unfinished.
                if(count==currentPosition){
                    // setProgress(0,0,false) removes the bar, leaving only the done text.
                    notificationBuilder.setContentText(MyApp.getContext().getString(R.string.update_is_done)).setProgress(0,0,false);
                    notificationManager.notify(1, notificationBuilder.build());
                    // Helpers call this lambda from their own worker thread, so the finish
                    // callback is posted to the main looper for UI work.
                    if (onUpdateFinish != null) new Handler(Looper.getMainLooper()).post(onUpdateFinish::onfinish);
                }
            });

            knxDatabaseUpdateHelper.updateDevices();
            /************************************************************************************************/
        }else if(automationType.equals("ROLE")){
            RelayDatabaseUpdateHelper relayDatabaseUpdateHelper = new RelayDatabaseUpdateHelper();

            relayDatabaseUpdateHelper.setOnUpdateListener((count, currentPosition) -> {
                currentPosition++;// Start from 1
                notificationBuilder.setSubText(count + "/" + currentPosition);
                notificationBuilder.setProgress(count, currentPosition, false);
                notificationManager.notify(1, notificationBuilder.build());
                if(count==currentPosition){
                    notificationBuilder.setContentText(MyApp.getContext().getString(R.string.update_is_done)).setProgress(0,0,false);
                    notificationManager.notify(1, notificationBuilder.build());
                    if (onUpdateFinish != null) new Handler(Looper.getMainLooper()).post(onUpdateFinish::onfinish);
                }
            });

            relayDatabaseUpdateHelper.updateDevices();
            /************************************************************************************************/
        } else if (automationType.equals("RF")) {
            RfDatabaseUpdateHelper rfdatabaseUpdateHelper=new RfDatabaseUpdateHelper();

            rfdatabaseUpdateHelper.setOnUpdateListener((count, currentPosition) -> {
                currentPosition++;// Start from 1
                notificationBuilder.setSubText(count+"/"+ currentPosition);
                notificationBuilder.setProgress(count, currentPosition, false);
                notificationManager.notify(1, notificationBuilder.build());
                if(count==currentPosition){
                    notificationBuilder.setContentText(MyApp.getContext().getString(R.string.update_is_done)).setProgress(0,0,false);
                    notificationManager.notify(1, notificationBuilder.build());
                    if (onUpdateFinish != null) new Handler(Looper.getMainLooper()).post(onUpdateFinish::onfinish);
                }
            });

            rfdatabaseUpdateHelper.updateDevices();
        }
        /************************************************************************************************/
    }
}
