/*
 * Shows a settings screen as an expandable list, hands the adapter a six-row table and keeps at
 * most one group open at a time. The action bar shows connection state: initActionBar reads
 * MyApp.ACTION_BAR_STATUS once in onCreate, and later changes arrive through actionBarChanged
 * after the activity adds itself to actionBarListener. A receiver registered in onCreate reacts to
 * an import broadcast by starting UpdateGoogle and showing an alert when it reports completion.
 * onDestroy drops both the listener and the receiver.
 */
package com.welvatia.settings;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.welvatia.GoogleAssistant.update.UpdateGoogle;
import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.MyUncaughtExHandler;

import java.util.Objects;

public class ExpandableActivity extends AppCompatActivity implements ActionBarListener{

    SharedPreferences sp;
    /**
     * Six rows, each holding a single string, passed unchanged to ExpandableListAdapter in
     * onCreate.
     */
    private static final String[][] data = {
            { "child-1" },
            { "child-1" },
            { "child-1" },
            { "child-1" },
            { "child-1" },
            { "child-1" }
    };

    private ExpandableListView expandableListView;
    String broadcast_intent_data = "";
    String strName_alarmInfo = "";

    /**
     * Stays -1 until the first group is expanded, and is not reset when a group is collapsed.
     */
    private int lastExpandedPosition = -1;


    private BroadcastReceiver importDB = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.db_import), Toast.LENGTH_SHORT).show();

            // The finish callback is wrapped in runOnUiThread so the dialog is built on the main
            // thread, whichever thread UpdateGoogle calls back on.
            new UpdateGoogle(ExpandableActivity.this).setOnUpdateFinish(() -> runOnUiThread(() -> {
                showAlert();
            }));
        }
    };

    private void showAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.google_info_update));
        // Back presses and outside touches are ignored, so only the OK button closes the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.ok),
                (dialog, id) -> dialog.cancel());

        AlertDialog alert11 = builder.create();
        alert11.show();

    }

    // -1: not connected, 1: connected
    private void initActionBar(){
        // A status other than -1 or 1 leaves the background and subtitle as they are.
        if(MyApp.ACTION_BAR_STATUS==-1){
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.action_bar_gradient_shape, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
        }else if(MyApp.ACTION_BAR_STATUS==1){
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.action_bar_gradient_shape_green, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is installed for the whole process before the layout is inflated, so a crash
        // during inflation also reaches it.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(ExpandableActivity.this, MainActivity.class));
        setContentView(R.layout.main_exp);
        sp = getSharedPreferences("deviceInfo",0);

        actionBarListener.add(this);
        initActionBar();
        expandableListView = findViewById(R.id.expandableListView1);
        expandableListView.setAdapter(new ExpandableListAdapter(getApplicationContext(), ExpandableActivity.this, data));

        // keep only one group expanded at a time
        expandableListView.setOnGroupExpandListener(groupPosition -> {
            // Example: with group 2 open, expanding group 4 collapses 2 and stores 4. Expanding
            // the stored group again skips the collapse.
            if (lastExpandedPosition != -1
                    && groupPosition != lastExpandedPosition) {
                expandableListView.collapseGroup(lastExpandedPosition);
            }
            lastExpandedPosition = groupPosition;
        });
        // The receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts sent from other
        // apps do not reach it.
        filter("com.welvero.androidsocketfiletransferclient.import_db",importDB);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the visible rows each time the activity returns to the foreground.
        expandableListView.invalidateViews();
    }
    @Override
    protected void onStart(){
        super.onStart();
        // Passing zero for both animations makes the transition happen without animation.
        overridePendingTransition(0, 0);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }
    private void filter(String filter ,BroadcastReceiver action){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(filter);
        ContextCompat.registerReceiver(this, action, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    @Override
    protected void onDestroy() {
        // After removal, later status changes no longer reach this instance.
        actionBarListener.remove(this);
        super.onDestroy();
       try {


           // unregisterReceiver throws if the receiver is not registered. The catch logs that
           // case, so destruction still completes.
           if (importDB != null) unregisterReceiver(importDB);

       }catch (Exception e){
           Log.e("ExpandableActivity ", "ondestroy exception1 = " + e.getMessage());
       }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Handles the Up arrow enabled in onStart by closing this screen.
            case android.R.id.home:

                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void actionBarChanged(int data) {
        // The callback may come from any thread, so the action bar update is posted to the main
        // looper. Values -1 and 1 map to the same drawables and subtitles as initActionBar, and
        // any other value changes nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                System.out.println(getClass() + " actionBarChanged data = " + data);
                if(data==-1){
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.action_bar_gradient_shape, null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
                }else if(data==1){
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.action_bar_gradient_shape_green, null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
                }
            }
        });


    }
}
