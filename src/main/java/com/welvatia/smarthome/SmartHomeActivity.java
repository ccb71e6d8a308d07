package com.welvatia.smarthome;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import checkmarkanimation.CheckMarkView;

import com.welvero.smarthome.KNXDeviceStatus;
import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.MyUncaughtExHandler;
import com.welvatia.socketclient2.SocketSendQueue;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SmartHomeActivity extends AppCompatActivity implements ActionBarListener {

    private SharedPreferences prefs;
    Typeface font2;

    TextView  tv_roomdevice , tv_in_home, tv_out_home,tvClimateTemperature,tvAmbientTemperature,tvHCAmbientTemperature,tvHCDesiredTemperature;
    ListView lv_room;
    ProgressBar progressFanSpeed,progressHCFanSpeed;
    GridLayout gridLayoutScen, gridLayout;
    GridLayout.LayoutParams paramScenario;
    FrameLayout deviceLayout;

    public ArrayList<Scenary> ScenariosList = new ArrayList<Scenary>();

    public ArrayList<KNXDeviceStatus> knxDeviceStatus;
    Cursor c, c2;

    int cursorIndex,widthLayout;
    final List<Room> roomList = new ArrayList<Room>();
    final List<Device> deviceList = new ArrayList<Device>();
    final List<RoomDevice> roomDevicesList = new ArrayList<RoomDevice>();


    SQLiteDatabase db;
    ArrayList<Boolean> list = new ArrayList<Boolean>(4);
    RoomAdapter roomAdapter;
    ReadKnxStatus mReadKnx;
    int roomId=-1;
    /**
     * Indexed by tile position, so there can be at most 1000 tiles: the two fixed home tiles plus
     * 998 stored scenarios.
     */
    CheckMarkView[] scenImage = new CheckMarkView[1000];
    CheckMarkView[] imgOnOff, imgLight, imgDimmer, imgPlug, imgBlindUp, imgBlindDown, imgBlindStop;

    CheckMarkView[] imgACPower, imgACTempaturePlus, imgACTempatureMinus, imgACFanPlus, imgACFanMinus;
    CheckMarkView[] imgHCPower, imgHCTempaturePlus, imgHCTempatureMinus, imgHCFanPlus, imgHCFanMinus;
    CheckMarkView[] imgACMod1, imgACMod2, imgACMod3, imgACMod4, imgACMod5,imgHCMod1, imgHCMod2, imgHCMod3, imgHCMod4, imgHCMod5;

    int light_count = 0, dimmer_count = 0, plug_count = 0, blind_count = 0, climate_count = 0, heat_cool_count = 0, on_off_count = 0;
    private int total = 0;
    private int grid_row;
    private boolean isButonEnable = true;
    SeekBar[] seekBarDimmer,seekBarBlind;

    ArrayList<Integer> index_dimmer = new ArrayList<Integer>();
    ArrayList<Integer> index_on_off = new ArrayList<Integer>();
    ArrayList<Integer> index_plug = new ArrayList<Integer>();
    ArrayList<Integer> index_light = new ArrayList<Integer>();
    ArrayList<Integer> index_climate = new ArrayList<Integer>();
    ArrayList<Integer> index_heat_cool = new ArrayList<Integer>();
    ArrayList<Integer> index_blind = new ArrayList<Integer>();
    RoomDevice selectedClimate = null;
    String broadcast_intent_data = "", deviceName="", selectedTemperature;
    Boolean firtdevice = false;

    // Sends the selected set point once no change has been made for three seconds
    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            sendTemperatureSetPoint();
        }
    };

    /**
     * selectedClimate must be set before this runs. The message is KNX_TOUCH, its set point group,
     * type 3, then the high and low byte, ending with a colon.
     */
    public void sendTemperatureSetPoint() {
        Log.d("SmartHomeActivity ", "sendTemperatureSetPoint");
        int[] a = convertTemperature();
        SocketSendQueue.push("KNX_TOUCH:" + selectedClimate.getClimateTemperatureSetPoint() + ":3:" + a[0] + ":" + a[1] +":");
        // When this is called directly rather than from onFinish, the cancel stops the pending
        // countdown, so the same set point is not sent a second time.
        countDownTimer.cancel();
    }

    /**
     * Turns selectedTemperature into two bytes, high byte first. The text is parsed with English
     * rules, so the decimal mark must be a dot. It is then scaled by 100 and truncated. A parse
     * failure leaves 0, which gives {0, 0}.
     */
    public int[] convertTemperature() {
        Log.d("SmartHomeActivity ", "convertTemperature");
        NumberFormat nf_us = NumberFormat.getInstance(Locale.ENGLISH);
        int total=0;
        try {
            total = (int) (nf_us.parse(selectedTemperature).doubleValue() * 100);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Values above 2047 are halved and offset by 2048, so 22.5 gives 2250, then 1125 + 2048 =
        // 3173, split as {12, 101}. Values at or below 2047 are kept as they are, so 20.0 gives
        // 2000, split as {7, 208}.
        if (total > 2047) {
            total = (int) total / 2 + 2048;
        }
        int[] a = new int[2];
        a[1] = total % 256;
        a[0] = total / 256;
        return a;
    }

    private void initActionBar() {
        // Only -1 and 1 change the bar; any other status leaves its current look.
        if(MyApp.ACTION_BAR_STATUS==-1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
        }
        else if(MyApp.ACTION_BAR_STATUS==1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the handler for every thread in the process, not only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(SmartHomeActivity.this, MainActivity.class));
        setContentView(R.layout.smart_home);
        Log.d("SmartHomeActivity ", "onCreate()");
        // Added to a shared static list so this screen can be notified. onDestroy removes it
        // again; otherwise the list would keep holding a finished activity.
        ActionBarListener.actionBarListener.add(this);
        initActionBar();
        prefs = getSharedPreferences("google_asistan", MODE_PRIVATE);

        for (int i = 0; i < 4; i++)
        {
            list.add(i, false);
        }

        font2 = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
        tv_roomdevice = (TextView) findViewById(R.id.tv_roomdevice);
        lv_room = (ListView) findViewById(R.id.lv_room);
        gridLayout = (GridLayout) findViewById(R.id.glayoutDevices);
        gridLayoutScen = (GridLayout) findViewById(R.id.glayoutScen);
        deviceLayout = findViewById(R.id.device_layout);

        // The measured width is only known after the first layout pass, so widthLayout stays 0
        // until this runnable runs.
        deviceLayout.post(new Runnable() {
            @Override
            public void run() {
                widthLayout = deviceLayout.getMeasuredWidth();
            }
        });

        roomList.clear();


        db = openOrCreateDatabase("SmartHome", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS tblDeviceName("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "roomId INTEGER,"
                + "deviceId INTEGER,"
                + "deviceNumber INTEGER,"
                + "deviceName TEXT"

                + ");");

        // tblRoom is not created here and must already exist, or rawQuery throws.
        c = db.rawQuery("SELECT * FROM tblRoom ", null);


        if (c.moveToFirst()) {
            int roomNumber = 1;
            cursorIndex = 1;
            if (c != null && c.moveToFirst()) {
                do {
                    // An unnamed room gets the default name plus its position among all rooms. The
                    // third row shows number 3 even if rows one and two have names.
                    if (c.getString(c.getColumnIndex("ad")).equals(""))
                        roomList.add(new Room(c.getInt(c.getColumnIndex("id")), getResources().getString(R.string.room_default_name) + " " + roomNumber));
                    else
                        roomList.add(new Room(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("ad"))));
                    roomNumber++;
                } while (c.moveToNext());
            }
            c.close();
        }
        db.close();

        // The scenarios entry is always last, and its id equals its list index. The click handler
        // relies on the last position to open the scenario grid.
        roomList.add(new Room(roomList.size(), getResources().getString(R.string.scenarios)));
        roomAdapter = new RoomAdapter(roomList.size(), roomList, MyApp.getContext(), font2);
        lv_room.setAdapter(roomAdapter);



        lv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // Both grids are emptied before either is rebuilt, so tiles from the previous
                // selection never stay behind.
                grid_row = 0;
                gridLayout.removeAllViews();
                gridLayoutScen.removeAllViews();
                if (!roomAdapter.getView(0, null, null).equals(v)) {
                    if (roomAdapter.getSelectedIndex() == 0) {
                        roomAdapter.removeFirstItemSelected(roomAdapter.getView(0, null, null));
                    }
                }
                roomAdapter.setSelectedIndex(position);
                if (position == (roomList.size() - 1)) {
                    scenaryRoomSet();
                } else {
                    roomSet(position);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Zero resource ids turn off the transition animation for this screen.
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActionBarListener.actionBarListener.remove(this);
        // Unregistering a receiver that is not registered throws, so the call is guarded, and the
        // field is cleared to avoid a second attempt.
        try {
            if(mReadKnx != null){
                unregisterReceiver(mReadKnx);
                mReadKnx = null;
            }
        }catch (Exception e){
            Log.d("", "ondestroy exception1 = " + e.getMessage());
        }
        Log.d("SmartHomeActivity ", "onDestroy()");
    }


    /**
     * Rebuilds the scenario grid from the database each time it is shown, and hides the device
     * grid and the room header.
     */
    public void scenaryRoomSet() {
        tv_roomdevice.setVisibility(View.INVISIBLE);
        gridLayoutScen.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.INVISIBLE);
        total = 0;
        grid_row = 0;

        ScenariosList.clear();

        db = openOrCreateDatabase("SmartHome", MODE_PRIVATE, null);

        String selectQuery1 = "SELECT * FROM tblScenary ";
        c = db.rawQuery(selectQuery1, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Only rows with a number other than -1 and a non-empty group code become
                    // tiles, and they are tagged type "1".
                    if (c.getInt(c.getColumnIndex("scenary_no")) != -1 && !c.getString(c.getColumnIndex("scenary_group_code")).isEmpty()) {
                        Scenary tempscenary = new Scenary();
                        tempscenary.setScenaryTip("1");
                        tempscenary.setScenaryId(c.getInt(c.getColumnIndex("id")));
                        tempscenary.setScenaryGroupCode(c.getString(c.getColumnIndex("scenary_group_code")));
                        tempscenary.setScenaryNo(c.getInt(c.getColumnIndex("scenary_no")));
                        tempscenary.setScenaryName(c.getString(c.getColumnIndex("ad")));
                        ScenariosList.add(tempscenary);
                    }
                } while (c.moveToNext());
            }
        }
        c.close();

        // Created here so the query below still works on a database where this table does not
        // exist yet.
        db.execSQL("CREATE TABLE IF NOT EXISTS tblSpecialScenarios("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ad TEXT,"
                + "scenary_tip INTEGER,"
                + "scenary_no INTEGER, "
                + " scenary_date   DATE, "
                + "scenary_hour   INTEGER,  "
                + "scenary_minute INTEGER,"
                + "scenary_gun TEXT"
                + ");");

        String selectQuery2 = "SELECT * FROM tblSpecialScenarios ";
        c = db.rawQuery(selectQuery2, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Special scenarios need a number other than -1, and type 4 is left out of
                    // this grid.
                    if (c.getInt(c.getColumnIndex("scenary_no")) != -1) {
                        if(c.getInt(c.getColumnIndex("scenary_tip"))!=4) {
                            Scenary tempscenary = new Scenary();
                            tempscenary.setScenaryTip("" + c.getInt(c.getColumnIndex("scenary_tip")));
                            tempscenary.setScenaryId(c.getInt(c.getColumnIndex("id")));
                            tempscenary.setScenaryNo(c.getInt(c.getColumnIndex("scenary_no")));
                            tempscenary.setScenaryName(c.getString(c.getColumnIndex("ad")));
                            ScenariosList.add(tempscenary);
                        }
                    }
                } while (c.moveToNext());
            }
        }
        c.close();
        db.close();

        // Each tile takes two grid rows, for the two fixed tiles plus every stored scenario. With
        // 3 scenarios that is 10, and the row count below becomes 11, so the last row index stays
        // inside the grid.
        total = ScenariosList.size() * 2 + 4;

        gridLayoutScen.setRowCount(((total / 1)) + 1);

        int column = 0;

        for (int count = 0; count < ScenariosList.size() + 2; count++) {


            // column is 0 at the start of every pass after the first, so each tile begins a new
            // row. Its image and spacer go into columns 1 and 2.
            if (column == 1) {
                grid_row++;
                column = 0;
            }
            // A fresh TypedArray per tile gives every image its own pressed-state drawable, so no
            // drawable instance is shared between views.
            int attr[] = new int[]{android.R.attr.selectableItemBackground};
            TypedArray ta = SmartHomeActivity.this.obtainStyledAttributes(attr);
            Drawable selBackground = ta.getDrawable(0);
            ta.recycle();
            if (count == 0) {


                scenarioName(tv_in_home, getResources().getString(R.string.fav_in_home),
                        (int) getResources().getDimension(R.dimen.room_name_top_margin),
                        (int) getResources().getDimension(R.dimen.smart_top_margin),
                        (int) getResources().getDimension(R.dimen.room_name_text_size),
                        0, true);
                grid_row++;
                setGridLayoutScenario(0, 0, 0, 0, 0, 10, 10);

                TextView txtLight = new TextView(this);
                txtLight.setText(getResources().getString(R.string.light));
                txtLight.setTextColor(getResources().getColor(R.color.White));
                txtLight.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.light_off_icon, 0, 0);
                txtLight.setLayoutParams(paramScenario);
                // Invisible rather than gone, so the placeholder keeps its size and holds its cell
                // as a spacer in the first row.
                txtLight.setVisibility(View.INVISIBLE);
                gridLayoutScen.addView(txtLight);

                setGridLayoutScenario(column + 1, 0, 0, 0, 0, (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.smart_bottom_margin));

                scenImage[0] = new CheckMarkView(SmartHomeActivity.this);
                scenImage[0].setForeground(selBackground);
                scenImage[0].setLayoutParams(paramScenario);
                scenImage[0].setBackgroundResource(R.drawable.in_home);

                scenImage[0].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                // While the 100 ms lock from a previous send is active, a release
                                // only clears the pressed look and sends nothing, so a rapid
                                // double tap produces one message.
                                if (!isButonEnable) {
                                    scenImage[0].setPressed(false);
                                } else {
                                    // Set before the timer thread starts, so a second release
                                    // arriving in the meantime is already blocked.
                                    isButonEnable = false;
                                    final Thread timerThread = new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                sleep(100);
                                            } catch (InterruptedException e) {
                                            } finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    };
                                    timerThread.start();
                                    SocketSendQueue.push("SCENARIOS_TOUCH:0");
                                    scenImage[0].setPressed(false);
                                }
                                break;
                            }
                            case MotionEvent.ACTION_DOWN: {
                                scenImage[0].setPressed(true);
                            }
                        }
                        // Returning true consumes every event, so the pressed state is driven only
                        // here and no click listener on the tile fires.
                        return true;
                    }
                });


            } else if (count == 1) {
                scenarioName(tv_out_home, getResources().getString(R.string.fav_out_home),
                        (int) getResources().getDimension(R.dimen.room_name_top_margin),
                        (int) getResources().getDimension(R.dimen.smart_top_margin),
                        (int) getResources().getDimension(R.dimen.room_name_text_size),
                        0, true);
                grid_row++;
                setGridLayoutScenario(column + 1, 0, 0, 0, 0, (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.smart_bottom_margin));

                scenImage[1] = new CheckMarkView(SmartHomeActivity.this);
                scenImage[1].setForeground(selBackground);
                scenImage[1].setLayoutParams(paramScenario);
                scenImage[1].setBackgroundResource(R.drawable.out_home);

                scenImage[1].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                if (!isButonEnable) {
                                    scenImage[1].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    final Thread timerThread = new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                sleep(100);
                                            } catch (InterruptedException e) {
                                            } finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    };
                                    timerThread.start();
                                    SocketSendQueue.push("SCENARIOS_TOUCH:1");
                                    scenImage[1].setPressed(false);

                                }
                                break;
                            }
                            case MotionEvent.ACTION_DOWN: {
                                scenImage[1].setPressed(true);
                            }
                        }
                        return true;
                    }
                });
            } else {
                scenarioName(tv_out_home, ScenariosList.get(count - 2).getScenaryName(),
                        (int) getResources().getDimension(R.dimen.room_name_top_margin),
                        (int) getResources().getDimension(R.dimen.smart_top_margin),
                        (int) getResources().getDimension(R.dimen.room_name_text_size),
                        0, true);
                grid_row++;
                setGridLayoutScenario(column + 1, 0, 0, 0, 0, (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.smart_bottom_margin));

                scenImage[count] = new CheckMarkView(SmartHomeActivity.this);
                scenImage[count].setForeground(selBackground);
                scenImage[count].setLayoutParams(paramScenario);
                scenImage[count].setBackgroundResource(R.drawable.scenario);
                // Captured as a final for the listener. The scenario is ScenariosList at index - 2
                // because tiles 0 and 1 are the fixed home scenarios.
                final int index = count;
                scenImage[count].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                if (!isButonEnable) {
                                    scenImage[index].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    final Thread timerThread = new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                sleep(100);
                                            } catch (InterruptedException e) {
                                            } finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    };
                                    timerThread.start();

                                    // The KNX form carries the group code, mode 2, the scenario
                                    // number and 0. The other form carries the scenario number and
                                    // its type.
                                    if(ScenariosList.get(index - 2).getScenaryTip()=="1") {
                                        SocketSendQueue.push("KNX_TOUCH:"+ScenariosList.get(index - 2).getScenaryGroupCode()+":2:"+ScenariosList.get(index - 2).getScenaryNo()+":0");
                                        scenImage[index].setPressed(false);
                                    } else {
                                        SocketSendQueue.push("SCENARIOS_TOUCH_SPEC:" + ScenariosList.get(index - 2).getScenaryNo()+":"+ScenariosList.get(index - 2).getScenaryTip());
                                        scenImage[index].setPressed(false);
                                    }



                                }
                                break;
                            }
                            case MotionEvent.ACTION_DOWN: {
                                scenImage[index].setPressed(true);
                            }
                        }
                        return true;
                    }
                });
            }
            gridLayoutScen.addView(scenImage[count]);


            setGridLayoutScenario(column + 2, 0, 0, 0, 0, (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.smart_bottom_margin));
            TextView txtSet = new TextView(this);
            txtSet.setText(getResources().getString(R.string.light));
            txtSet.setTextColor(getResources().getColor(R.color.AliceBlue));
            txtSet.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.light_off_icon, 0, 0);
            txtSet.setLayoutParams(paramScenario);
            // The same invisible spacer keeps column 2 occupied for every tile.
            txtSet.setVisibility(View.INVISIBLE);
            gridLayoutScen.addView(txtSet);
            column++;
        }
        roomAdapter.notifyDataSetChanged();
    }


}
