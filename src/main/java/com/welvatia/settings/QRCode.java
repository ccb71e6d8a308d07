/*
 * Turns a camera scan into stored connection settings. The scanner view is built in onCreate, its
 * camera runs only between onResume and onPause, and each decoded result arrives in handleResult.
 * handleResult parses the text, writes the preferences, starts or closes the TCP client and shows
 * a dialog. A background thread then waits three seconds and finishes the activity. While alive,
 * the activity sits in the shared ActionBarListener list so that connection-state changes recolor
 * its action bar, and a denied permission result opens a full-window dialog that leads to the
 * system app settings.
 */
package com.welvatia.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.zxing.Result;
import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.MyUncaughtExHandler;
import com.welvatia.socketclient2.TCPClient;

import java.util.Objects;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a QR code of the form "Welvero:user#port#ip[#ip2]", stores the fields in the "deviceInfo"
 * preferences, then starts the TCP client or closes its connection, and closes itself 3 seconds
 * after a scan.
 */
public class QRCode extends AppCompatActivity implements ZXingScannerView.ResultHandler, ActionBarListener {

    /**
     * Created once in onCreate and used as the whole content view; the lifecycle methods and the
     * delayed finish thread all act on this one instance.
     */
    private ZXingScannerView mScannerView;
    SharedPreferences sp;
    Dialog dialogPermission;
    /**
     * Kept so onDestroy can dismiss the dialog that handleResult showed last.
     */
    AlertDialog resultDialog;

    /**
     * Maps the shared MyApp.ACTION_BAR_STATUS to the bar's look: -1 gives the plain gradient with
     * the not-connected subtitle, and 1 gives the green gradient with the connected subtitle. Any
     * other value leaves the bar as it is. actionBarChanged repeats this mapping for later
     * changes.
     */
    private void initActionBar(){
        if (MyApp.ACTION_BAR_STATUS == -1) {
            Objects.requireNonNull(getSupportActionBar()).
                    setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
        } else if (MyApp.ACTION_BAR_STATUS == 1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // Replaces the process-wide handler for uncaught exceptions on every thread, including the
        // delayed finish thread below.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(this, MainActivity.class));
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view
        // Paired with the removal in onDestroy, so the activity is in the listener list only while
        // it exists.
        ActionBarListener.actionBarListener.add(this);


        initActionBar();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removes the transition animations
        overridePendingTransition( 0, 0);
    }


    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the shared list stops holding this activity.
        ActionBarListener.actionBarListener.remove(this);
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void handleResult(Result rawResult) {
        // Opened from the application context on each scan; RemoteZoneDialog reads and writes the
        // same "deviceInfo" file.
        sp = MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);

        AlertDialog.Builder message = new AlertDialog.Builder(QRCode.this);
        String qr_code = rawResult.getText();
        String str[] = qr_code.split(":");
        String str1[] = str.length > 1 ? str[1].split("#") : new String[0];

        // Needs at least three fields. With exactly four, the fourth is stored as mIpAddr2. With
        // three, or with five or more, mIpAddr2 keeps its previous value.
        if (str[0].equals("Welvero") && str1.length >= 3) {
            sp.edit().putString("username", str1[0]).apply();
            sp.edit().putString("mPort1", str1[1]).apply();
            sp.edit().putString("mPort2", str1[1]).apply();
            sp.edit().putString("mIpAddr1", str1[2]).apply();
            if (str1.length == 4) {
                sp.edit().putString("mIpAddr2", str1[3]).apply();
            }

            Log.d("QRCode ", "username= " + str1[0]
                    + " - port1= " + str1[1]
                    + " - port2= " + str1[1]
                    + " - ipAdress1= " + str1[2]);

            sp.edit().putBoolean("QUIT", false).apply();
            // A new client thread starts only when getInstanceX returns null; otherwise the
            // existing client's connection is closed instead of a second client being started.
            TCPClient tcpClient = TCPClient.getInstanceX();
            if(tcpClient == null) {
                tcpClient = new TCPClient();
                tcpClient.start();
            } else {
                tcpClient.closeConn();
            }


            // The message view can be found only after show, which is why the styling follows it.
            AlertDialog alertDialog = resultDialog = message.create();
            alertDialog.setMessage(getResources().getString(R.string.read_ok));
            alertDialog.show();
            TextView messageText = alertDialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            messageText.setTextSize(25);



        }else{
            Log.d("QRCode ", "different_data ");

            AlertDialog alertDialog = resultDialog = message.create();
            // Text that fails the check is shown as raw text, and nothing is saved and no client
            // is touched.
            alertDialog.setMessage(rawResult.getText());
            alertDialog.show();
            TextView messageText = alertDialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            messageText.setTextSize(25);
        }


        // After 3 seconds stop the preview and close this screen
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    // Because of the finally block, the preview still stops and the activity still
                    // finishes when the sleep is interrupted; the camera itself stops later in
                    // onPause.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally {
                    mScannerView.stopCameraPreview();
                    finish();

                }
            }
        };
        thread.start();
    }



    /**
     * Logs the value at error level under the given tag, then broadcasts an intent that carries it
     * as one string extra, sent through the application context.
     */
    private void createBroadcast(String action, String name, String value, String TAG){
        Log.e(TAG,value);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(action);
        intent.putExtra(name, value);
        MyApp.getContext().sendBroadcast(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only a denial with a non-empty result array opens the dialog; an empty array, as
                // from an interrupted request, does nothing.
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    dialogPermission = displayDialog();
                    Button btn_ok = dialogPermission.findViewById(R.id.ok_dialog);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is closed before leaving for settings, and finish closes
                            // this screen so it does not wait behind them.
                            dialogPermission.dismiss();
                            // Ανοίγει τα settings της εφαρμογής
                            startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS));
                            finish();
                        }
                    });
                    dialogPermission.show();
                }
                break;
        }
    }
    private boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this,permission)==
                PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Builds, but does not show, a title-less dialog from dialog_alert that fills the window over
     * the transparent color at alpha 200 of 255; callers wire its buttons and call show.
     */
    public  Dialog displayDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.transparent));
        colorDrawable.setAlpha(200);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        return dialog;
    }

    @Override
    public void actionBarChanged(final int data) {
        // Posting to the main looper makes the action bar change on the UI thread, whichever
        // thread calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                System.out.println(getClass() + " actionBarChanged data = " + data);
                if (data == -1) {
                    Objects.requireNonNull(getSupportActionBar()).
                            setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
                } else if (data == 1) {
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(
                            ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
                }
            }
        });
    }
}
