/*
 * Shows the relay-driven devices stored in the local SmartHome database as a grid of touch
 * buttons, and turns each touch into a text command pushed onto SocketSendQueue. onCreate reads
 * tblRelay, plus icon choices from tblRelayEx, into relayList and sorts the entries into index
 * lists by device type. It then builds one grid section per type in a fixed order, with grid_row
 * counting the rows used. Two broadcast receivers keep the buttons in step afterwards: one decodes
 * whole-board bitmasks, the other applies a single channel change. Statuses held in relayList are
 * written back to tblRelay when the user leaves with the home button or the activity is destroyed.
 */
package com.welvatia.smarthome;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import checkmarkanimation.CheckMarkView;

import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.MyUncaughtExHandler;
import com.welvatia.socketclient2.SocketSendQueue;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements ActionBarListener so the shared listener list can push connection-state changes into
 * actionBarChanged. The activity joins that list in onCreate and leaves it in onDestroy.
 */
public class RelayActivity extends AppCompatActivity implements ActionBarListener {

    // db de olarak ınitialize edilir,veri bu db den çekilir.
    SQLiteDatabase db;
    /**
     * Cursor over tblRelay, used only inside createRelayList and closed there.
     */
    Cursor c;
    /**
     * One Relay per tblRelay row, in query order. A position in this list is the index sent in
     * commands and stored in the index lists. dbSetStatus also maps it to relayChannel = position
     * + 1.
     */
    final ArrayList<Relay> relayList = new ArrayList<Relay>();
    FrameLayout relayLayout;
    /**
     * Next free GridLayout row. Each add-view method places its views at this row and then
     * advances it, so the sections stack in the order they are called.
     */
    private int grid_row;
    /**
     * Pixel width used to size buttons as thirds or halves. onCreate sets it from the display
     * metrics before building; the posted Runnable later replaces it with the layout's measured
     * width.
     */
    int width;
    GridLayout gridLayout;
    String broadcast_intent_data = "";
    /**
     * Number of buttons in each section. A blind counts once per pair of type-1 entries, as
     * devices() shows.
     */
    int blind_count = 0,light_count = 0,single_relay_count = 0,dual_relay_count = 0;
    /**
     * Buttons are indexed by their position within their own section, not by relayList position;
     * findIndex converts between the two. Each section holds at most 1000 buttons.
     */
    CheckMarkView imageViewBlindUp[]= new CheckMarkView[1000];
    CheckMarkView imageViewBlindDown[]= new CheckMarkView[1000];
    CheckMarkView imageViewBlindStop[]= new CheckMarkView[1000];
    CheckMarkView imageViewLight[]= new CheckMarkView[1000];
    CheckMarkView imageViewSingleRelay[]= new CheckMarkView[1000];
    CheckMarkView imageViewDualRelayOn[]= new CheckMarkView[1000];
    CheckMarkView imageViewDualRelayOff[]= new CheckMarkView[1000];
    /**
     * relayList positions of the entries shown in each section, in list order. Entry k of a list
     * belongs to button k of that section.
     */
    ArrayList<Integer> index_blind = new ArrayList<Integer>();
    ArrayList<Integer> index_light = new ArrayList<Integer>();
    ArrayList<Integer> index_single_relay = new ArrayList<Integer>();
    ArrayList<Integer> index_dual_relay = new ArrayList<Integer>();
    LinearLayout relayLinear,emptyLinear;
    private RelayBaseStatus relayStatusReciver;
    ProgressDialog ringProgressDialog;
    /**
     * Per-channel on/off buffer. decimalToBinary fills it from status bitmasks and changeStatus
     * copies it into relayList; slot i pairs with relayList position i.
     */
    private int[] relay = new int[16];
    ContentValues updateValues;
    /**
     * Set once the first section header is drawn. The first header sits flush at the top, and
     * every later header gets a 40 dp top gap.
     */
    private boolean firstDevice = false;
    private FragmentStatus fragmentStatusReciver;
    /**
     * Debounce flag shared by all buttons. A release is ignored while it is false, and each
     * accepted release clears it for about 100 ms through a helper thread.
     */
    private boolean isButonEnable=true;

    /**
     * Applies the connection state in MyApp.ACTION_BAR_STATUS. -1 selects the plain gradient with
     * the not-connected subtitle and 1 the green gradient with the connected subtitle; any other
     * value leaves the bar unchanged. actionBarChanged does the same for later changes.
     */
    private void initActionBar(){
        if(MyApp.ACTION_BAR_STATUS==-1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
        }
        else if(MyApp.ACTION_BAR_STATUS==1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
        }
    }
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes uncaught exceptions on any thread to MyUncaughtExHandler, which is given this
        // activity and MainActivity.class.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(this,MainActivity.class));
        setContentView(R.layout.relay);
        // Joins the listener list before initActionBar, so the bar shows the current state now and
        // also follows later changes.
        ActionBarListener.actionBarListener.add(this);
        initActionBar();
        relayLinear        = (LinearLayout)   findViewById(R.id.relayLinearLayout);
        emptyLinear        = (LinearLayout)   findViewById(R.id.emptyRelay);
        gridLayout         = (GridLayout)     findViewById(R.id.glayoutRelay);
        relayLayout        = (FrameLayout)    findViewById(R.id.relay_layout);
        // The Runnable runs only after onCreate returns and layout has happened. The buttons built
        // below are therefore sized with the display width set further down, not with this
        // measured value.
        relayLayout.post(new Runnable() {
            @Override
            public void run() {
                width = relayLayout.getMeasuredWidth();
                Log.d("RelayActivity " ,"width= "+width);
            }
        });

        // Resets all per-build state, so the section builders start at row 0 with empty index
        // lists and an empty grid.
        index_blind.clear();
        index_light.clear();
        index_single_relay.clear();
        index_dual_relay.clear();
        relayList.clear();
        grid_row = 0;
        gridLayout.removeAllViews();
        // With no tblRelay rows, only the placeholder is shown. No receivers are registered and no
        // progress dialog is created, which is why onDestroy checks the receivers for null and
        // wraps its work in a catch.
        if (isRelayEmpty()) {
            emptyLinear.setVisibility(View.VISIBLE);
            relayLinear.setVisibility(View.INVISIBLE);
        }
        else{
            emptyLinear.setVisibility(View.INVISIBLE);
            relayLinear.setVisibility(View.VISIBLE);
            // Must run before the add-view methods, because they read the counts and index lists
            // that devices() fills.
            createRelayList();
            // A spinner the user cannot dismiss while the first status arrives; taps outside it
            // and the back key are both ignored.
            ringProgressDialog = ProgressDialog.show(RelayActivity.this, getResources().getString(R.string.relay_activity_start_tittle), getResources().getString(R.string.relay_activity_start_message), true);
            ringProgressDialog.setCanceledOnTouchOutside(false);
            ringProgressDialog.setCancelable(false);
            // keep the progress dialog up while the relay status arrives
            new Thread() {
                public void run() {
                    Thread.currentThread().setName("WaitForRelayStatus");
                    Log.d("RelayActivity " ,"Thread()_WaitForRelayStatus TID = "+android.os.Process.myTid());
                    try {
                        Thread.sleep(3500);
                    } catch (Exception e) {
                    }
                    ringProgressDialog.dismiss();
                }
            }.start();

            // Set here because the posted measurement above has not run yet. Every button size
            // below is a fraction of this value; for example, a 1080 px screen at density 3 gives
            // blind buttons of 1080/3 - 15 = 345 px.
            width = getResources().getDisplayMetrics().widthPixels;
            // Sections are built in a fixed order: blinds, lights, single relays, dual relays.
            // Each method skips itself when its count is 0, and each advances grid_row for the
            // next.
            blindAddView();
            lightAddView();
            singleRelayAddView();
            dualRelayAddView();

            // Adds an invisible 20 dp row after the last section, leaving space below the final
            // buttons.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.height = dpToPixel(20);
            params.width = GridLayout.LayoutParams.MATCH_PARENT;
            params.rowSpec = GridLayout.spec(grid_row);
            params.columnSpec = GridLayout.spec(0);
            TextView dummy = new TextView(RelayActivity.this);
            dummy.setVisibility(View.INVISIBLE);
            gridLayout.addView(dummy,params);

            // Both receivers are registered only after the buttons exist, because their handlers
            // index the button arrays.
            fragmentStatusReciver = new FragmentStatus();
            IntentFilter filter = new IntentFilter("change_status_relay");
            // RECEIVER_NOT_EXPORTED keeps other apps from sending this action to the receiver.
            ContextCompat.registerReceiver(this, fragmentStatusReciver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

            relayStatusReciver = new RelayBaseStatus();
            IntentFilter relayFilter = new IntentFilter("get_relay_status");
            ContextCompat.registerReceiver(this, relayStatusReciver, relayFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // Queues the board status request last, after both receivers are listening.
            SocketSendQueue.push("RELAY_STATUS");
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Enables the up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Passing 0, 0 turns off the activity transition animation.
        overridePendingTransition(0, 0);
    }


    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the scenario menu; its inhome and outhome items are handled in
        // onOptionsItemSelected.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.relay_scenary, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Seçimlerin Kullanımı
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home saves the statuses to the database and then finishes. The two scenario items send
        // SCENARIOS_TOUCH with 0 for inhome and 1 for outhome, and the activity stays open.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            dbSetStatus();
            finish();
            return true;
        } else if (itemId == R.id.inhome) {
            SocketSendQueue.push("SCENARIOS_TOUCH"+":"+0);
            return true;
        } else if (itemId == R.id.outhome) {
            SocketSendQueue.push("SCENARIOS_TOUCH"+":"+1);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Returns true when tblRelay has no rows. The database is opened and closed within the call.
     */
    private Boolean isRelayEmpty()
    {
        Boolean answer;
        db = openOrCreateDatabase("SmartHome", MODE_PRIVATE, null);

        Cursor c = db.rawQuery("SELECT count(*) FROM tblRelay", null);
        // count(*) always yields exactly one row, so moveToFirst and getInt(0) need no
        // empty-result check.
        c.moveToFirst();

        int icount = c.getInt(0);
        if(icount > 0)
            answer = false;
        else
            answer = true;

        c.close();
        db.close();
        return answer;
    }
    // veritabanından relay bilgilerinin çekilmesi...
    private void createRelayList(){
        // Loads every tblRelay row into relayList, then calls devices() to fill the section counts
        // and indexes.
        db = openOrCreateDatabase("SmartHome", MODE_PRIVATE, null);
        // Creates the icon table if it is missing, so the per-row tblRelayEx query below does not
        // fail when no icon has been saved yet.
        db.execSQL("CREATE TABLE IF NOT EXISTS tblRelayEx(id INTEGER,deviceId INTEGER,deviceNumber INTEGER,iconNum INTEGER,deviceTime INTEGER);");

        c = db.rawQuery("SELECT * FROM tblRelay", null);

        if(c != null)
        {
            if(c.moveToFirst())
            {
                do{
                    Relay relay = new Relay();
                    // An empty deviceName falls back to the channell string plus a space and the
                    // relayChannel number; for example, channel 3 gets the label followed by " 3".
                    if(c.getString(c.getColumnIndex("deviceName")).equals(""))
                        relay.setDeviceAd(MyApp.getContext().getResources().getString(R.string.channell) + " " +
                                c.getInt(c.getColumnIndex("relayChannel")));
                    else
                        relay.setDeviceAd(c.getString(c.getColumnIndex("deviceName")));
                    // deviceId holds the device type that devices() and the receivers switch on: 1
                    // blind, 2 light, 3 single relay, 4 dual relay.
                    relay.setDeviceType(c.getInt(c.getColumnIndex("deviceId")));
                    relay.setDeviceNumber(c.getInt(c.getColumnIndex("deviceNumber")));
                    relay.setDeviceStatus(c.getInt(c.getColumnIndex("deviceStatus")));
                    relay.setGroupCode(c.getString(c.getColumnIndex("deviceGroupCode")));
                    // The icon choice is keyed by deviceId and deviceNumber. When several rows
                    // match, the last one read wins; when none matches, setIconNum is not called
                    // for this relay.
                    Cursor c1 = db.rawQuery("SELECT * FROM tblRelayEx WHERE deviceId="+c.getInt(c.getColumnIndex("deviceId"))+
                            " AND deviceNumber="+c.getInt(c.getColumnIndex("deviceNumber")), null);
                    if(c1 != null) {
                        if (c1.moveToFirst()) {
                            do{
                                relay.setIconNum(c1.getInt(c1.getColumnIndex("iconNum")));
                            }while (c1.moveToNext());
                        }
                    }
                    // c1 is closed for each row, so cursors do not accumulate across the loop.
                    c1.close();
                    relayList.add(relay);
                }while(c.moveToNext());
            }
        }

        // Closes the shared handle; isRelayEmpty and dbSetStatus each open their own.
        c.close();
        db.close();
        devices();
    }
    //relay listesi içinde bulunan cihazları türlerine göre ayırma
    private void devices()
    {
        // Type-1 blinds come in pairs. Only entries at even relayList positions start a blind, and
        // that blind also drives position + 1; for example, type-1 rows at positions 0 and 1 give
        // one blind with index 0. Types outside 1 to 4 get no section.
        for(int i=0;i<relayList.size();i++){
            switch(relayList.get(i).getDeviceType()){
                case 1:
                    if(i%2==0) { //iki panjur bir cihaz
                        blind_count++;
                        index_blind.add(i);
                    }
                    break;
                case 2:
                    light_count++;
                    index_light.add(i);
                    break;
                case 3:
                    single_relay_count++;
                    index_single_relay.add(i);
                    break;
                case 4:
                    dual_relay_count++;
                    index_dual_relay.add(i);
                    break;
            }
        }
        Log.d("RelayActivity " ,"relayList.size() = "+relayList.size());
    }

    /**
     * Converts density-independent pixels with the current display density and truncates the
     * result; for example, 5 dp at density 2.75 gives 13.75, returned as 13.
     */
    public int dpToPixel(float dp){
        return ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics()));
    }

    /**
     * Adds a full-width centred label at the current grid_row; callers advance grid_row
     * afterwards. height and margin are in dp, textSize goes to setTextSize, and addLine gives
     * section headers the divider background.
     */
    public void deviceNameAddView(String deviceName,int textSize,Boolean addLine,int height,int margin){
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.height = dpToPixel(height);
        params.width = GridLayout.LayoutParams.MATCH_PARENT;
        params.rowSpec = GridLayout.spec(grid_row);
        params.columnSpec = GridLayout.spec(0);
        params.topMargin = dpToPixel(margin);
        params.setGravity(Gravity.CENTER);
        TextView tv = new TextView(RelayActivity.this);
        tv.setText(deviceName);
        tv.setTextSize(textSize);
        tv.setGravity(Gravity.CENTER);
        if(addLine)
            tv.setBackgroundResource(R.drawable.listview_divider);
        tv.setTypeface(null,Typeface.NORMAL);
        tv.setTextColor(getResources().getColor(R.color.White));
        gridLayout.addView(tv,params);
    }
    // panjur cihazlarının viewlerinin eklenmesi
    private void blindAddView()
    {
        // Each blind gets a name row followed by one row of three buttons: up at the left, stop in
        // the centre, down at the right. All three sit in column 0 and are placed by gravity.
        if(blind_count > 0) {
            firstDevice = true;
            deviceNameAddView(getResources().getString(R.string.blind), (int) getResources().getDimension(R.dimen.devices_name), true, 45,0);
            grid_row++;
            for (int i = 0; i < blind_count; i++) {
                // The first blind's name sits 5 dp under the section header; later names get 20 dp
                // to separate the blinds.
                if(i > 0) {
                    deviceNameAddView(relayList.get(index_blind.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35,20);
                }
                else
                {
                    deviceNameAddView(relayList.get(index_blind.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35,5);
                }
                grid_row++;
                // blindIndex is the relayList position of the blind's first channel; the second
                // channel is blindIndex + 1.
                final int blindIndex = index_blind.get(i);
                final int buttonIndex = i;
                //////////////////////////////////////////////////////////////////////////////////////////// Blind Up Button
                final TypedArray styledAttributes_blindUp = RelayActivity.this.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                final Drawable mSelectableItemBackground_blindUp = styledAttributes_blindUp.getDrawable(0);
                styledAttributes_blindUp.recycle();

                imageViewBlindUp[i] = new CheckMarkView(RelayActivity.this);
                imageViewBlindUp[i].setForeground(mSelectableItemBackground_blindUp);
                imageViewBlindUp[i].setBackgroundResource(R.drawable.blind_up_white);
                imageViewBlindUp[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
                imageViewBlindUp[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Press state is set by hand because the listener returns true for every
                        // event, so the view's own press handling never runs.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imageViewBlindUp[buttonIndex].setPressed(true);
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                imageViewBlindUp[buttonIndex].setPressed(false);
                                // A release during the 100 ms lockout only clears the press; no
                                // command is sent.
                                if (!isButonEnable) {
                                    imageViewBlindUp[buttonIndex].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    // Re-enables all buttons after 100 ms. The flag is reset in
                                    // finally, so an interrupt cannot leave the buttons locked.
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                sleep(100);
                                            } catch (InterruptedException ignored) {
                                            } finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // The up command carries the first channel's group code,
                                    // 1:129:1, the blind index, the second channel's group code
                                    // and the index again; for example, group codes A and B at
                                    // index 4 give RELAY_TOUCH:A:1:129:1:4:B:4.
                                    SocketSendQueue.push("RELAY_TOUCH" + ":" + relayList.get(blindIndex).getGroupCode() +
                                            ":1:" + "129:1:" + blindIndex + ":" +relayList.get(blindIndex+1).getGroupCode()+":"+blindIndex);
                                    imageViewBlindUp[buttonIndex].setPressed(false);
                                }
                                break;
                        }return true;
                    }
                });

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // Three buttons share the row, each a third of the width less 5 dp.
                params.height = width/3 - dpToPixel(5);
                params.width = width/3 - dpToPixel(5);
                params.topMargin = dpToPixel(10);
                params.bottomMargin = (int) getResources().getDimension(R.dimen.smart_bottom_margin);
                params.setGravity(Gravity.LEFT);
                params.rowSpec = GridLayout.spec(grid_row);
                gridLayout.addView(imageViewBlindUp[i], params);
                //////////////////////////////////////////////////////////////////////////////////////////// Blind Stop Button
                final TypedArray styledAttributes_blindStop = RelayActivity.this.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                final Drawable mSelectableItemBackground_blindStop = styledAttributes_blindStop.getDrawable(0);
                styledAttributes_blindStop.recycle();

                imageViewBlindStop[i] = new CheckMarkView(RelayActivity.this);
                imageViewBlindStop[i].setForeground(mSelectableItemBackground_blindStop);
                imageViewBlindStop[i].setBackgroundResource(R.drawable.stop);
                imageViewBlindStop[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
                imageViewBlindStop[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imageViewBlindStop[buttonIndex].setPressed(true);
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                // Same lockout rule as the up button: releases within 100 ms of
                                // any accepted touch are dropped.
                                if (!isButonEnable) {
                                    imageViewBlindStop[buttonIndex].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                sleep(100);
                                            } catch (InterruptedException ignored) {
                                            } finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // The stop command names both channels' group codes around
                                    // 128:11 and carries no index; for example,
                                    // RELAY_TOUCH:A:1:128:11:B.
                                    SocketSendQueue.push("RELAY_TOUCH" + ":" + relayList.get(blindIndex).getGroupCode() +
                                            ":1:" + "128:11:" + relayList.get(blindIndex+1).getGroupCode());
                                    imageViewBlindStop[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
                params1.height = width/3 - dpToPixel(5);
                params1.width = width/3 - dpToPixel(5);
                params1.rowSpec = GridLayout.spec(grid_row);
                params1.columnSpec = GridLayout.spec(0);
                params1.setGravity(Gravity.CENTER_HORIZONTAL);
                params1.topMargin = dpToPixel(10);
                gridLayout.addView(imageViewBlindStop[i], params1);
                //////////////////////////////////////////////////////////////////////////////////////////// Blind Down Button
                final TypedArray styledAttributes_blindDown = RelayActivity.this.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                final Drawable mSelectableItemBackground_blindDown = styledAttributes_blindDown.getDrawable(0);
                styledAttributes_blindDown.recycle();

                imageViewBlindDown[i] = new CheckMarkView(RelayActivity.this);
                imageViewBlindDown[i].setForeground(mSelectableItemBackground_blindDown);
                imageViewBlindDown[i].setBackgroundResource(R.drawable.blind_down_white);
                imageViewBlindDown[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
                imageViewBlindDown[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imageViewBlindDown[buttonIndex].setPressed(true);
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                if (!isButonEnable) {
                                    imageViewBlindDown[buttonIndex].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                sleep(100);
                                            } catch (InterruptedException ignored) {
                                            } finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // Down mirrors up with the channels swapped: the second
                                    // channel's group code comes first and blindIndex + 1 comes
                                    // last, e.g. RELAY_TOUCH:B:1:129:1:4:A:5.
                                    SocketSendQueue.push("RELAY_TOUCH" + ":" + relayList.get(blindIndex+1).getGroupCode() +
                                            ":1:" + "129:1:" + blindIndex + ":" + relayList.get(blindIndex).getGroupCode()+":"+(blindIndex+1));
                                    imageViewBlindDown[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                GridLayout.LayoutParams params2 = new GridLayout.LayoutParams();
                params2.height = width/3 - dpToPixel(5);
                params2.width = width/3 - dpToPixel(5);
                params2.rowSpec = GridLayout.spec(grid_row);
                params2.columnSpec = GridLayout.spec(0);
                params2.setGravity(Gravity.RIGHT);
                params2.topMargin = dpToPixel(10);
                gridLayout.addView(imageViewBlindDown[i], params2);

                // Moves past the button row so the next blind's name starts on a fresh row.
                grid_row++;
            }
        }
    }

    // Işık cihazlarının viewlerinin eklenmesi
    private void lightAddView()
    {
        // Builds one name row and one centred button per light. No status is tracked for lights,
        // so the icon only flashes on touch.
        if(light_count > 0)
        {
            // Only the first section header drawn has no top gap; this branch sets firstDevice
            // when lights are the first section.
            if(firstDevice)
                deviceNameAddView(getResources().getString(R.string.light), (int)getResources().getDimension(R.dimen.devices_name), true,45,40);
            else {
                deviceNameAddView(getResources().getString(R.string.light), (int)getResources().getDimension(R.dimen.devices_name), true,45,0);
                firstDevice = true;
            }
            grid_row++;
            for(int i=0;i<light_count;i++) {
                deviceNameAddView(relayList.get(index_light.get(i)).getDeviceAd(),(int)getResources().getDimension(R.dimen.device_name), false,35,5);
                grid_row++;
                final int lightIndex = index_light.get(i);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // Light buttons use a third of the width less 1 dp.
                params.height = width/3 - dpToPixel(1);
                params.width =  width/3 - dpToPixel(1);
                params.rowSpec = GridLayout.spec(grid_row);
                params.columnSpec = GridLayout.spec(0);
                params.topMargin = dpToPixel(10);
                params.setGravity(Gravity.CENTER);

                // light custom button define
                imageViewLight[i] = new CheckMarkView(RelayActivity.this);
                final TypedArray styledAttributes_light = RelayActivity.this.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                final Drawable mSelectableItemBackground_light = styledAttributes_light.getDrawable(0);
                styledAttributes_light.recycle();
                imageViewLight[i].setForeground(mSelectableItemBackground_light);

                imageViewLight[i].setBackgroundResource(R.drawable.light_off_icon);

                final int buttonIndex = i;
                imageViewLight[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imageViewLight[buttonIndex].setPressed(true);
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                if (!isButonEnable) {
                                    imageViewLight[buttonIndex].setPressed(false);
                                } else {
                                    // Shows the on icon for 1 s as touch feedback, then the
                                    // Handler, created on the UI thread, restores the off icon.
                                    // The relayList status is not changed.
                                    v.setBackgroundResource(R.drawable.light_on_icon);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            v.setBackgroundResource(R.drawable.light_off_icon);
                                        }
                                    }, 1000);
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                sleep(100);
                                            } catch (InterruptedException ignored) {
                                            } finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // The light command is the group code, 1:129:2 and the
                                    // relayList position, e.g. RELAY_TOUCH:C:1:129:2:7.
                                    SocketSendQueue.push("RELAY_TOUCH" + ":" + relayList.get(lightIndex).getGroupCode() + ":" +
                                            "1:" + "129:2:" + lightIndex);
                                    imageViewLight[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                gridLayout.addView(imageViewLight[i],params);
                grid_row++;
            }
        }
    }
    // SINGLE RELAY (TEK RÖLE) EKLENMESİ
    private void singleRelayAddView()
    {
        // Builds one toggle button per single relay; its icon reflects the stored status and icon
        // number.
        if(single_relay_count>0)
        {
            if(firstDevice)
                deviceNameAddView(getResources().getString(R.string.single_relay), (int)getResources().getDimension(R.dimen.devices_name), true,45,40);
            else {
                deviceNameAddView(getResources().getString(R.string.single_relay), (int)getResources().getDimension(R.dimen.devices_name), true,45,0);
                firstDevice = true;
            }
            grid_row++;
            for(int i=0;i<single_relay_count;i++) {
                deviceNameAddView(relayList.get(index_single_relay.get(i)).getDeviceAd(),(int)getResources().getDimension(R.dimen.device_name), false,35,5);
                grid_row++;
                final int relayIndex = index_single_relay.get(i);
                GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
                params1.height = width/3 - dpToPixel(5);
                params1.width = width/3 - dpToPixel(5);
                params1.rowSpec = GridLayout.spec(grid_row);
                params1.columnSpec = GridLayout.spec(0);
                params1.topMargin = dpToPixel(10);
                params1.setGravity(Gravity.CENTER);

                // relay custom button define
                imageViewSingleRelay[i] = new CheckMarkView(RelayActivity.this);
                final TypedArray styledAttributes_RelayButton = RelayActivity.this.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                final Drawable mSelectableItemBackground_RelayButton = styledAttributes_RelayButton.getDrawable(0);
                styledAttributes_RelayButton.recycle();
                imageViewSingleRelay[i].setForeground(mSelectableItemBackground_RelayButton);

                // Draws the starting icon from the status loaded out of tblRelay, before any
                // status broadcast arrives.
                setIconToStatus(relayIndex,i);
                final int buttonIndex = i;
                imageViewSingleRelay[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imageViewSingleRelay[buttonIndex].setPressed(true);
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                if (!isButonEnable) {
                                    imageViewSingleRelay[buttonIndex].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                sleep(100);
                                            } catch (InterruptedException ignored) {
                                            } finally {
                                                isButonEnable = true;

                                            }
                                        }
                                    }.start();
                                    String status;
                                    // Toggles from the locally held status: off sends 129:3 with
                                    // status 1, on sends 128:3 with status 0. For example, an off
                                    // relay at position 2 sends RELAY_TOUCH:D:1:129:3:2:1. The
                                    // model is updated at once, without waiting for a reply.
                                    if(relayList.get(relayIndex).getDeviceStatus()==0) {
                                        status = "1";
                                        SocketSendQueue.push("RELAY_TOUCH" + ":" + relayList.get(relayIndex).getGroupCode() +
                                                ":1:" + "129:3:" + relayIndex + ":" + status);
                                        relayList.get(relayIndex).setDeviceStatus(1);
                                    }
                                    else {
                                        status = "0";
                                        SocketSendQueue.push("RELAY_TOUCH" + ":" + relayList.get(relayIndex).getGroupCode() +
                                                ":1:" + "128:3:" + relayIndex + ":" + status);
                                        relayList.get(relayIndex).setDeviceStatus(0);
                                    }

                                    // Redraws from the new status so the icon flips immediately.
                                    setIconToStatus(relayIndex,buttonIndex);
                                    imageViewSingleRelay[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                gridLayout.addView(imageViewSingleRelay[i],params1);
                grid_row++;
            }
        }
    }
    // DUAL RELAY(ÇİFT RÖLE) EKLENMESİ
    private void dualRelayAddView()
    {
        // Builds an ON and an OFF button side by side in one horizontal LinearLayout per dual
        // relay.
        if(dual_relay_count>0)
        {
            if(firstDevice)
                deviceNameAddView(getResources().getString(R.string.dual_relay), (int)getResources().getDimension(R.dimen.devices_name), true,45,40);
            else {
                deviceNameAddView(getResources().getString(R.string.dual_relay), (int)getResources().getDimension(R.dimen.devices_name), true,45,0);
                firstDevice = true;
            }
            grid_row++;
            for(int i=0;i<dual_relay_count;i++) {
                deviceNameAddView(relayList.get(index_dual_relay.get(i)).getDeviceAd(),(int)getResources().getDimension(R.dimen.device_name), false,35,5);
                grid_row++;
                final int dualRelayIndex = index_dual_relay.get(i);
                final int buttonIndex = i;
                // RelayOn (ON BUTTON)
                imageViewDualRelayOn[i] = new CheckMarkView(RelayActivity.this);
                final TypedArray styledAttributes_dualRelayOn = RelayActivity.this.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                final Drawable mSelectableItemBackground_dualRelayOn = styledAttributes_dualRelayOn.getDrawable(0);
                styledAttributes_dualRelayOn.recycle();

                imageViewDualRelayOn[i].setForeground(mSelectableItemBackground_dualRelayOn);

                // Status 0 shows the OFF button red and status 1 shows the ON button green.
                // changeStatus and FragmentStatus use the same pairing.
                if(relayList.get(dualRelayIndex).getDeviceStatus()==0)
                    imageViewDualRelayOn[i].setBackgroundResource(R.drawable.btn_relay_on);
                else
                    imageViewDualRelayOn[i].setBackgroundResource(R.drawable.btn_relay_on_green);

                imageViewDualRelayOn[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imageViewDualRelayOn[buttonIndex].setPressed(true);
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                if (!isButonEnable) {
                                    imageViewDualRelayOn[buttonIndex].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                sleep(100);
                                            } catch (InterruptedException ignored) {
                                            } finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();

                                    // ON always sends 1:129:4 with status 1, e.g.
                                    // RELAY_TOUCH:E:1:129:4:9:1, and records status 1. The pair is
                                    // not redrawn here, so the colours change when a status
                                    // broadcast arrives.
                                    SocketSendQueue.push("RELAY_TOUCH" + ":" + relayList.get(dualRelayIndex).getGroupCode() + ":" +
                                            "1:129:4:" + dualRelayIndex + ":" + "1");
                                    relayList.get(dualRelayIndex).setDeviceStatus(1);
                                    imageViewDualRelayOn[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });
                // RelayOff (OFF BUTTON) Oluşturulması

                LinearLayout linearLayout = new LinearLayout(RelayActivity.this);

                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(imageViewDualRelayOn[i]);

                final TypedArray styledAttributes_dualRelayOff = RelayActivity.this.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                final Drawable mSelectableItemBackground_dualRelayOff = styledAttributes_dualRelayOff.getDrawable(0);
                styledAttributes_dualRelayOff.recycle();

                imageViewDualRelayOff[i] = new CheckMarkView(RelayActivity.this);
                imageViewDualRelayOff[i].setForeground(mSelectableItemBackground_dualRelayOff);

                if(relayList.get(dualRelayIndex).getDeviceStatus()==0)
                    imageViewDualRelayOff[i].setBackgroundResource(R.drawable.btn_relay_off_red);
                else
                    imageViewDualRelayOff[i].setBackgroundResource(R.drawable.btn_relay_off);

                // offIndex equals buttonIndex; both address the same row of the paired arrays.
                final int offIndex = i;
                imageViewDualRelayOff[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imageViewDualRelayOff[offIndex].setPressed(true);
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                if (!isButonEnable) {
                                    imageViewDualRelayOff[offIndex].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                sleep(100);
                                            } catch (InterruptedException ignored) {
                                            } finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();

                                    // OFF always sends 1:128:4 with status 0 and records status 0,
                                    // with no redraw, like the ON button.
                                    SocketSendQueue.push("RELAY_TOUCH" + ":" + relayList.get(dualRelayIndex).getGroupCode() + ":" +
                                            "1:128:4:" + dualRelayIndex + ":" + "0");
                                    relayList.get(dualRelayIndex).setDeviceStatus(0);
                                    imageViewDualRelayOff[offIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                linearLayout.addView(imageViewDualRelayOff[i]);

                // The pair gets half the width less 1 dp, which is wider than the single-button
                // rows.
                GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
                params1.height = width/3 - dpToPixel(5);
                params1.width = width/2 - dpToPixel(1);
                params1.rowSpec = GridLayout.spec(grid_row);
                params1.columnSpec = GridLayout.spec(0);
                params1.setGravity(Gravity.CENTER);

                params1.topMargin = dpToPixel(10);
                gridLayout.addView(linearLayout,params1);

                grid_row++;
            }
        }
    }

    /**
     * Picks the single-relay icon from iconNum: 1 to 4 select the gas, water, electric and plug
     * drawables, and anything else the generic on/off drawable. The green form is used when status
     * is 1, the white form otherwise. relayIndex is the relayList position; buttonIndex is the
     * section position from findIndex.
     */
    public void setIconToStatus(int relayIndex,int buttonIndex){
        if(relayList.get(relayIndex).getDeviceStatus() == 1)
        {
            switch (relayList.get(relayIndex).getIconNum()) {
                case 1:
                    imageViewSingleRelay[buttonIndex].setBackgroundResource(R.drawable.gas_green);
                    break;
                case 2:
                    imageViewSingleRelay[buttonIndex].setBackgroundResource(R.drawable.water_green);
                    break;
                case 3:
                    imageViewSingleRelay[buttonIndex].setBackgroundResource(R.drawable.electric_green);
                    break;
                case 4:
                    imageViewSingleRelay[buttonIndex].setBackgroundResource(R.drawable.plug_green);
                    break;
                case 0:
                    imageViewSingleRelay[buttonIndex].setBackgroundResource(R.drawable.btn_relay_on_off_green);
                    break;
                default:
                    imageViewSingleRelay[buttonIndex].setBackgroundResource(R.drawable.btn_relay_on_off_green);
                    break;
            }
        }
        else
        {
            switch (relayList.get(relayIndex).getIconNum()) {
                case 1:
                    imageViewSingleRelay[buttonIndex].setBackgroundResource(R.drawable.gas_white);
                    break;
                case 2:
                    imageViewSingleRelay[buttonIndex].setBackgroundResource(R.drawable.water_white);
                    break;
                case 3:
                    imageViewSingleRelay[buttonIndex].setBackgroundResource(R.drawable.electric_white);
                    break;
                case 4:
                    imageViewSingleRelay[buttonIndex].setBackgroundResource(R.drawable.plug_white);
                    break;
                case 0:
                    imageViewSingleRelay[buttonIndex].setBackgroundResource(R.drawable.btn_relay_on_off);
                    break;
                default:
                    imageViewSingleRelay[buttonIndex].setBackgroundResource(R.drawable.btn_relay_on_off);
                    break;
            }
        }
    }

    // istenilen broadcast receiver in register edilme işlemi
    private void filter(String text,BroadcastReceiver brReceiver)
    {
        // Registers the given receiver for one action as not exported, so other apps cannot send
        // to it.
        IntentFilter filter = new IntentFilter(text);
        ContextCompat.registerReceiver(this, brReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    // activity çıkışı durumunda broadcast receiver in silinmesi
    protected void onDestroy(){
        super.onDestroy();
        // Leaves the listener list first, so no action-bar callback reaches a destroyed activity.
        ActionBarListener.actionBarListener.remove(this);
        Log.d("RelayActivity " ,"ondestroy ");
        // Everything is in one try. When the list was empty, no dialog exists, so dismiss throws,
        // the catch logs it and dbSetStatus is not reached. Otherwise the statuses are saved here,
        // which also covers a back-key finish.
        try{
            if(fragmentStatusReciver!=null)
                unregisterReceiver(fragmentStatusReciver);
            if(relayStatusReciver!=null)
                unregisterReceiver(relayStatusReciver);
            ringProgressDialog.dismiss();
            dbSetStatus();
        }catch (Exception e) {
            Log.d("RelayActivity " ,"ondestroy exception1 = "+e.getMessage());
        }
    }

    /**
     * Maps a relayList position to its button position in the single section (type 3) or, for any
     * other type, the dual section. It scans linearly, the last match wins, and 0 is returned when
     * nothing matches; for example, with index_single_relay [1, 4, 6], position 4 maps to 1.
     */
    public int findIndex(int index,int type)
    {
        int returnIndex = 0;
        if(type == 3) {
            for (int i = 0; i < single_relay_count; i++) {
                if (index_single_relay.get(i) == index)
                    returnIndex = i;
            }
        }
        else {
            for (int i = 0; i < dual_relay_count; i++) {
                if (index_dual_relay.get(i) == index)
                    returnIndex = i;
            }
        }
        return returnIndex;
    }

    private void changeStatus()
    {
        // Copies relay[i] into relayList item i for every entry, then redraws the single-relay
        // icon or the dual-relay pair for that entry. Blind and light buttons are not redrawn.
        for(int i=0;i<relayList.size();i++){
            relayList.get(i).setDeviceStatus(relay[i]);
            if(relayList.get(i).getDeviceType() == 3){
                int index = findIndex(i,3);
                setIconToStatus(i,index);
            }
            if(relayList.get(i).getDeviceType() == 4){
                int index = findIndex(i,4);
                // Same colour pairing as dualRelayAddView: status 0 shows OFF red, anything else
                // shows ON green.
                if(relayList.get(i).getDeviceStatus()==0){
                    imageViewDualRelayOn[index].setBackgroundResource(R.drawable.btn_relay_on);
                    imageViewDualRelayOff[index].setBackgroundResource(R.drawable.btn_relay_off_red);
                }
                else{
                    imageViewDualRelayOn[index].setBackgroundResource(R.drawable.btn_relay_on_green);
                    imageViewDualRelayOff[index].setBackgroundResource(R.drawable.btn_relay_off);
                }
            }
        }
    }

    /**
     * Sets relay slots for each 1 bit of decimal, highest bit first. It never clears a slot, so
     * callers zero the buffer first. For "relay_one", channelCount 3 maps bits 0 to 7 to slots 0
     * to 7 and any other count maps them to slots 8 to 15; every other relay_type decodes only
     * four bits into slots 0 to 3.
     */
    private void decimalToBinary(int decimal,int channelCount,String relay_type)
    {
        if(relay_type.equals("relay_one")) {
            while (decimal != 0) {
                // Each check peels off one bit. For example, 5 with channelCount 3: 5/4 is 1, so
                // slot 2 is set and 1 remains; 1/2 is 0; 1/1 sets slot 0, leaving 0 and ending the
                // loop.
                if (decimal / 128 != 0) {
                    if (channelCount == 3)
                        relay[7] = 1;
                    else
                        relay[15] = 1;
                    decimal = decimal - 128;
                }
                if (decimal / 64 != 0) {
                    if (channelCount == 3)
                        relay[6] = 1;
                    else
                        relay[14] = 1;
                    decimal = decimal - 64;
                }
                if (decimal / 32 != 0) {
                    if (channelCount == 3)
                        relay[5] = 1;
                    else
                        relay[13] = 1;
                    decimal = decimal - 32;
                }
                if (decimal / 16 != 0) {
                    if (channelCount == 3)
                        relay[4] = 1;
                    else
                        relay[12] = 1;
                    decimal = decimal - 16;
                }
                if (decimal / 8 != 0) {
                    if (channelCount == 3)
                        relay[3] = 1;
                    else
                        relay[11] = 1;
                    decimal = decimal - 8;
                }
                if (decimal / 4 != 0) {
                    if (channelCount == 3)
                        relay[2] = 1;
                    else
                        relay[10] = 1;
                    decimal = decimal - 4;
                }
                if (decimal / 2 != 0) {
                    if (channelCount == 3)
                        relay[1] = 1;
                    else
                        relay[9] = 1;
                    decimal = decimal - 2;
                }
                if (decimal / 1 != 0) {
                    if (channelCount == 3)
                        relay[0] = 1;
                    else
                        relay[8] = 1;
                    decimal = decimal - 1;
                }
            }
        }
        else{
            // Both calls from RelayBaseStatus land on slots 0 to 3 in this branch, so a slot ends
            // at 1 if either value has that bit; for example, data1 2 and data2 1 set slots 1 and
            // 0.
            while (decimal != 0) {
                if (decimal / 8 != 0) {
                    relay[3] = 1;
                    decimal = decimal - 8;
                }
                if (decimal / 4 != 0) {
                    relay[2] = 1;
                    decimal = decimal - 4;
                }
                if (decimal / 2 != 0) {
                    relay[1] = 1;
                    decimal = decimal - 2;
                }
                if (decimal / 1 != 0) {
                    relay[0] = 1;
                    decimal = decimal - 1;
                }
            }
        }
    }

    /**
     * Back finishes the activity directly, and onDestroy then saves the statuses. Returning false
     * for every key, back included, reports the event as not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

    /**
     * Writes each relayList status to the tblRelay row whose relayChannel is position + 1; for
     * example, position 0 updates channel 1. This matches rows only while the list was read in
     * channel order starting at 1.
     */
    private void dbSetStatus(){
        updateValues = new ContentValues();
        db = openOrCreateDatabase("SmartHome", MODE_PRIVATE, null);
        db.close();
        // An empty list writes nothing.
        if(relayList.size()!=0){

            db = openOrCreateDatabase("SmartHome", MODE_PRIVATE, null);
            updateValues = new ContentValues();

           for(int i=0;i<relayList.size();i++){
                updateValues.put("deviceStatus",relayList.get(i).getDeviceStatus());
                // Reuses one ContentValues for every row; the put replaces deviceStatus each time,
                // so no stale value carries over.
                db.update("tblRelay",updateValues, "relayChannel="+(i + 1),null);

            }
            db.close();

        }
    }

    /**
     * Called by the shared listener list with the new connection state, -1 or 1 as in
     * initActionBar. The work is posted to the main looper, so the action bar is changed on the UI
     * thread whatever thread calls in.
     */
    @Override
    public void actionBarChanged(final int data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                System.out.println(getClass()+" actionBarChanged data = "+data);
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

    /**
     * Handles get_relay_status. data1 and data2 are decimal bitmask strings, and relay_type
     * selects the decoding described at decimalToBinary.
     */
    public class RelayBaseStatus extends BroadcastReceiver{
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if(intent.getAction().equals("get_relay_status")){
                String data1 = intent.getStringExtra("data1");
                String data2 = intent.getStringExtra("data2");
                String relay_type = intent.getStringExtra("relay_type");
                Log.d("RelayActivity " ,"RelayBaseStatus()_status_received,data1= "+data1 +" - data2= " + data2+ " - relay_type= " + relay_type);
                // Zeroes the slots for the current entries first, since decimalToBinary only sets
                // bits; a bit that is clear in the message therefore shows as off.
                for(int i=0;i<relayList.size();i++)
                    relay[i] = 0;

                // data1 fills the low slots (channelCount 3) and data2 the high ones (4).
                // Integer.parseInt throws NumberFormatException on a missing or non-numeric extra.
                decimalToBinary(Integer.parseInt(data1),3,relay_type);
                decimalToBinary(Integer.parseInt(data2),4,relay_type);
                // Runs after both masks are decoded, so every entry is redrawn from the combined
                // result.
                changeStatus();
            }
        }
    }
    /**
     * Handles change_status_relay for one entry: index is the relayList position, id the device
     * type and status the new value. Every type updates the model, but only types 3 and 4 redraw
     * buttons, located through findIndex.
     */
    public class FragmentStatus extends BroadcastReceiver{
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if(intent.getAction().equals("change_status_relay")){
                String status = intent.getStringExtra("status");
                String id = intent.getStringExtra("id");
                String index = intent.getStringExtra("index");
                Log.d("RelayActivity " ,"status= "+status);
                Log.d("RelayActivity " ,"id= "+id);
                Log.d("RelayActivity " ,"index= "+index);
                // An index outside relayList makes get throw, and non-numeric extras make parseInt
                // throw; nothing here catches either.
                relayList.get(Integer.parseInt(index)).setDeviceStatus(Integer.parseInt(status));
                if(Integer.parseInt(id) == 3){
                    int pos = findIndex(Integer.parseInt(index),3);
                    setIconToStatus(Integer.parseInt(index),pos);
                }
                if(Integer.parseInt(id) == 4){

                    int pos = findIndex(Integer.parseInt(index),4);
                    // Same colour pairing as changeStatus, driven by the received status rather
                    // than the stored one.
                    if(Integer.parseInt(status)==0){
                        imageViewDualRelayOn[pos].setBackgroundResource(R.drawable.btn_relay_on);
                        imageViewDualRelayOff[pos].setBackgroundResource(R.drawable.btn_relay_off_red);
                    }
                    else{
                        imageViewDualRelayOn[pos].setBackgroundResource(R.drawable.btn_relay_on_green);
                        imageViewDualRelayOff[pos].setBackgroundResource(R.drawable.btn_relay_off);
                    }
                }
            }
        }
    }
}
