/*
 * Lists stored alarm log entries from the "deviceInfo" preferences, newest first, or shows an
 * empty layout with a toast when there are none. onCreate fills content and count through
 * initComponent before choosing the layout, so that call must come first. Like the phone activity,
 * it registers with ActionBarListener.actionBarListener and paints the action bar from
 * MyApp.ACTION_BAR_STATUS. It repaints on the main thread in actionBarChanged and unregisters in
 * onDestroy.
 */
package com.welvatia.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.MyUncaughtExHandler;

import java.util.ArrayList;

public class AlarmInformationActivity extends AppCompatActivity implements ActionBarListener {

    /**
     * The preferences must be loaded before initComponent reads from them.
     */
    SharedPreferences sp;
    ArrayList<String> content = new ArrayList<String>();
    ListView lv;
    int count = 0;
    String broadcast_intent_data = "";

    /**
     * -1 gives the plain gradient and the not-connected subtitle, and 1 gives the green one with
     * the connected subtitle; other values leave the bar unchanged.
     */
    private void initActionBar() {
        if (MyApp.ACTION_BAR_STATUS == -1) {
            this.getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.action_bar_gradient_shape, null));
            this.getSupportActionBar().setSubtitle(this.getResources().getString(R.string.connected_not));
        }
        else if (MyApp.ACTION_BAR_STATUS == 1) {
            this.getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.action_bar_gradient_shape_green, null));
            this.getSupportActionBar().setSubtitle(this.getResources().getString(R.string.connected));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the uncaught-exception handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(AlarmInformationActivity.this, MainActivity.class));

        sp = this.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        this.initComponent();

        ActionBarListener.actionBarListener.add(this);
        this.initActionBar();

        // count and content both hold only the non-empty slots.
        if (count <= 0) {
            setContentView(R.layout.alarm_info_empty);
            Toast.makeText(MyApp.getContext(), MyApp.getContext().getResources().getString(R.string.no_alarm_info), Toast.LENGTH_SHORT).show();
        }
        else {
            setContentView(R.layout.alarm_info_listview);
            lv = (ListView) findViewById(R.id.listView_alarm);
            // count equals content.size() here because both grow together in initComponent, which
            // keeps AlarmAdapter from reading past the end of the list.
            AlarmAdapter myAlarmAdapter = new AlarmAdapter(content, MyApp.getContext(), count);
            lv.setAdapter(myAlarmAdapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Zero for both animations turns off the entry transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActionBarListener.actionBarListener.remove(this);
    }

    private void initComponent() {
        // Walks the keys from curLogPos - 1 down to 1. With curLogPos 5 it reads alarmLog4,
        // alarmLog3, alarmLog2 and alarmLog1; with the default of 1 it reads none. alarmLog0 is
        // never read.
        for (int i = sp.getInt("curLogPos", 1) - 1; i > 0; i--) {
            // only non-empty log entries are listed and counted
            if (!sp.getString("alarmLog" + i, "").equals("")) {
                // AlarmAdapter trims the trailing \r\n away again before splitting.
                this.content.add(sp.getString("alarmLog" + i, "") + "\r\n");
                this.count++;
            }
        }
    }

    /**
     * Only the back key is handled; because super is not called, other keys get no default
     * activity handling here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home closes the screen; other items go to the default handling.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void actionBarChanged(final int data) {
        // Posting to the main looper runs the repaint on the UI thread, whichever thread calls
        // this method.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                System.out.println(getClass() + " actionBarChanged data = " + data);

                // Only -1 and 1 repaint; other values are just printed.
                if (data == -1) {         //disconnected
                    AlarmInformationActivity.this.getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(AlarmInformationActivity.this.getResources(), R.drawable.action_bar_gradient_shape, null));
                    AlarmInformationActivity.this.getSupportActionBar().setSubtitle(AlarmInformationActivity.this.getResources().getString(R.string.connected_not));
                }
                else if (data == 1) {     //connected
                    AlarmInformationActivity.this.getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(AlarmInformationActivity.this.getResources(), R.drawable.action_bar_gradient_shape_green, null));
                    AlarmInformationActivity.this.getSupportActionBar().setSubtitle(AlarmInformationActivity.this.getResources().getString(R.string.connected));
                }
            }
        };
        mainHandler.post(myRunnable);
    }
}
