/*
 * Shows the rooms stored in the local SmartHome SQLite database as a list and, for the chosen
 * room, builds a grid of controls for each stored device, or a grid of scenario tiles when the
 * last list entry is chosen. Touching a control pushes a colon-separated command string onto
 * SocketSendQueue, and nothing here waits for a reply. Device state comes from two places. The
 * status list that MyApp.mapStatusKNX holds for the room is copied into roomDevicesList by
 * setStatusToList before the widgets are built. Later broadcasts are decoded by ReadKnxStatus into
 * that list, after which changeStatus repaints the matching widgets. roomShow must run before
 * changeStatus can work, because changeStatus reaches widgets through the per-type arrays roomShow
 * allocates and through each device's number.
 */
package com.welvatia.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Added to ActionBarListener.actionBarListener in onCreate and removed in onDestroy, so
 * actionBarChanged can receive connection status changes while the activity exists. It also owns
 * the ReadKnxStatus receiver for the room currently shown and the shared countDownTimer that sends
 * temperature set points.
 */
public class SmartHomeActivity extends AppCompatActivity implements ActionBarListener {

    private SharedPreferences prefs;
    Typeface font2;

    /**
     * tvClimateTemperature, tvAmbientTemperature, tvHCAmbientTemperature and
     * tvHCDesiredTemperature are reassigned for every climate or heating device built. After
     * roomShow they therefore point at the views of the last such device in the room, and
     * changeStatus writes status text through these fields. tv_in_home and tv_out_home are passed
     * to scenarioName, but that method does not assign them.
     */
    TextView  tv_roomdevice , tv_in_home, tv_out_home,tvClimateTemperature,tvAmbientTemperature,tvHCAmbientTemperature,tvHCDesiredTemperature;
    ListView lv_room;
    /**
     * Like the temperature views, these hold the progress bar of the last climate or heating
     * device built. Each device's plus and minus handlers use the bar they captured when they were
     * created, not these fields.
     */
    ProgressBar progressFanSpeed,progressHCFanSpeed;
    /**
     * gridLayoutScen holds the scenario tiles and gridLayout the device controls; scenaryRoomSet
     * and roomSet each make one of them visible and hide the other. paramScenario is scratch
     * layout data written by scenarioName and setGridLayoutScenario and read by the next view
     * added to gridLayoutScen, so each of those calls must come right before the view it sizes.
     */
    GridLayout gridLayoutScen, gridLayout;
    GridLayout.LayoutParams paramScenario;
    FrameLayout deviceLayout;

    /**
     * Filled by scenaryRoomSet from tblScenary and tblSpecialScenarios. The tile built at loop
     * count n, for n of 2 or more, reads entry n − 2, because counts 0 and 1 are the two fixed
     * home tiles.
     */
    public ArrayList<Scenary> ScenariosList = new ArrayList<Scenary>();

    /**
     * Status entries for the room shown, taken from MyApp.mapStatusKNX by roomSet. Each entry's
     * getIndex() is used as a position in roomDevicesList, ReadKnxStatus replaces entries in
     * place, and changeStatus scans the whole list for each device. It is null when the map has no
     * entry for the room.
     */
    public ArrayList<KNXDeviceStatus> knxDeviceStatus;
    /**
     * Shared cursor fields: c is reused for each top-level query and c2 for the per-device name
     * lookup inside roomShow. Each query path closes its cursor before the field is reused.
     */
    Cursor c, c2;

    /**
     * widthLayout is the measured width of device_layout in pixels, written by the runnable posted
     * in onCreate. It stays 0 until that runnable runs, and every device tile is sized as a third
     * of it.
     */
    int cursorIndex,widthLayout;
    /**
     * Rooms read from tblRoom, followed by one extra entry for scenarios. List view positions
     * match the indexes of this list, and the last position is treated as the scenarios page.
     */
    final List<Room> roomList = new ArrayList<Room>();
    /**
     * deviceList and roomDevicesList are filled together by roomShow, one entry per tblRoomDevice
     * row in query order, so the same index names the same device in both lists. The index_* lists
     * hold these indexes grouped by device type.
     */
    final List<Device> deviceList = new ArrayList<Device>();
    final List<RoomDevice> roomDevicesList = new ArrayList<RoomDevice>();


    /**
     * Opened and closed inside each method that queries it. No method leaves it open for another
     * method to use.
     */
    SQLiteDatabase db;
    ArrayList<Boolean> list = new ArrayList<Boolean>(4);
    RoomAdapter roomAdapter;
    /**
     * The receiver registered for the room currently shown. roomSet unregisters the previous
     * receiver before registering a new one, so at most one is active, and onDestroy unregisters
     * the last one.
     */
    ReadKnxStatus mReadKnx;
    /**
     * Id of the room last opened through roomSet; it stays -1 until roomSet first runs.
     */
    int roomId=-1;
    /**
     * Scenario tiles are stored by loop count, so this fixed size allows at most 1000 tiles: the
     * two home tiles plus 998 stored scenarios.
     */
    CheckMarkView[] scenImage = new CheckMarkView[1000];
    /**
     * Per-type widget arrays, reallocated by roomShow with one slot per device of that type. Slot
     * i belongs to the i-th device of that type in query order, and changeStatus reaches a slot
     * through getDeviceNum() − 1.
     */
    CheckMarkView[] imgOnOff, imgLight, imgDimmer, imgPlug, imgBlindUp, imgBlindDown, imgBlindStop;

    CheckMarkView[] imgACPower, imgACTempaturePlus, imgACTempatureMinus, imgACFanPlus, imgACFanMinus;
    CheckMarkView[] imgHCPower, imgHCTempaturePlus, imgHCTempatureMinus, imgHCFanPlus, imgHCFanMinus;
    CheckMarkView[] imgACMod1, imgACMod2, imgACMod3, imgACMod4, imgACMod5,imgHCMod1, imgHCMod2, imgHCMod3, imgHCMod4, imgHCMod5;

    /**
     * Per-type device counts for the room shown. They are reset in roomSet and counted in
     * roomShow, where they size the widget arrays and bound the builder loops.
     */
    int light_count = 0, dimmer_count = 0, plug_count = 0, blind_count = 0, climate_count = 0, heat_cool_count = 0, on_off_count = 0;
    /**
     * Row total for the scenario grid. Each tile takes a name row and an image row, so the total
     * is set to 2 × scenarios + 4.
     */
    private int total = 0;
    /**
     * Next free row in whichever grid is being built. Each builder places its views at this row
     * and then advances it, so the builders must run one after another, and the value must be
     * reset to 0 before a grid is rebuilt.
     */
    private int grid_row;
    /**
     * Cleared when a tap is accepted and set back by a helper thread 100 ms later. An ACTION_UP
     * that arrives while it is false only clears the pressed look. One flag serves every control
     * on the page, so a tap on any control blocks all of them for that window.
     */
    private boolean isButonEnable = true;
    /**
     * Seek bars for dimmers and blinds, indexed like the other per-type arrays. Their range is set
     * to 0 to 255 when they are built.
     */
    SeekBar[] seekBarDimmer,seekBarBlind;

    /**
     * Positions in deviceList and roomDevicesList of the devices of each type, in query order. For
     * example, entry i of index_light is the list position of the i-th light, whose widgets sit at
     * slot i of imgLight.
     */
    ArrayList<Integer> index_dimmer = new ArrayList<Integer>();
    ArrayList<Integer> index_on_off = new ArrayList<Integer>();
    ArrayList<Integer> index_plug = new ArrayList<Integer>();
    ArrayList<Integer> index_light = new ArrayList<Integer>();
    ArrayList<Integer> index_climate = new ArrayList<Integer>();
    ArrayList<Integer> index_heat_cool = new ArrayList<Integer>();
    ArrayList<Integer> index_blind = new ArrayList<Integer>();
    /**
     * The device whose set point the pending countDownTimer will send. Every temperature button on
     * the page overwrites it, so when two devices are changed before the timer ends, only the
     * device pressed last has a set point sent.
     */
    RoomDevice selectedClimate = null;
    /**
     * selectedTemperature holds the text of the temperature view at the last plus or minus press,
     * and convertTemperature parses it. deviceName is scratch space reused for each row in
     * roomShow.
     */
    String broadcast_intent_data = "", deviceName="", selectedTemperature;
    /**
     * Set once the first device section heading has been added, so that later headings get a 40 dp
     * top margin instead of 0. Nothing in this class sets it back to false, so after the first
     * room with devices every heading uses the 40 dp margin.
     */
    Boolean firtdevice = false;

    // Sends the selected set point once no change has been made for three seconds
    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        // Ticks are ignored; only the end of the countdown triggers anything.
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The timer is created together with the activity, so this callback runs on the main
            // thread, where the touch handlers also write selectedClimate and selectedTemperature.
            sendTemperatureSetPoint();
        }
    };

    /**
     * Builds the set point command from selectedClimate and selectedTemperature, queues it, and
     * cancels the timer. selectedClimate must already have been set by a temperature button. The
     * text after KNX_TOUCH is the device's set point group code, the literal 3, then the high and
     * low values from convertTemperature, each followed by a colon.
     */
    public void sendTemperatureSetPoint() {
        Log.d("SmartHomeActivity ", "sendTemperatureSetPoint");
        int[] a = convertTemperature();
        // For a selected temperature of 18.0 the message ends in :3:7:8:, because
        // convertTemperature returns 7 and 8 for 1800.
        SocketSendQueue.push("KNX_TOUCH:" + selectedClimate.getClimateTemperatureSetPoint() + ":3:" + a[0] + ":" + a[1] +":");
        countDownTimer.cancel();
    }

    /**
     * Parses selectedTemperature, scales it to hundredths and packs it into two values below 256.
     * Values above 2047 are first halved and offset by 2048, the reverse of the decoding in
     * ReadKnxStatus. For example, 21.5 becomes 2150, then 1075 + 2048 = 3123, giving a[0] = 12 and
     * a[1] = 51; decoding 12 and 51 gives 21.5 again.
     */
    public int[] convertTemperature() {
        Log.d("SmartHomeActivity ", "convertTemperature");
        NumberFormat nf_us = NumberFormat.getInstance(Locale.ENGLISH);
        int total=0;
        try {
            // Locale.ENGLISH fixes '.' as the decimal separator, which matches the text the plus
            // and minus buttons write with String.valueOf. A ParseException is caught and leaves
            // total at 0, so the two values sent are 0 and 0.
            total = (int) (nf_us.parse(selectedTemperature).doubleValue() * 100);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Halving drops the lowest bit, so an odd number of hundredths above 20.47 loses one
        // hundredth. For example, 21.55 gives 2155, then 1077 + 2048 = 3125, which decodes as
        // 2154, or 21.54.
        if (total > 2047) {
            total = (int) total / 2 + 2048;
        }
        int[] a = new int[2];
        // The low value is the remainder and the high value the quotient: 1800 gives 1800 % 256 =
        // 8 and 1800 / 256 = 7.
        a[1] = total % 256;
        a[0] = total / 256;
        return a;
    }

    /**
     * Paints the action bar for the connection state held in MyApp.ACTION_BAR_STATUS when the
     * activity opens. -1 gives the default gradient and the not-connected subtitle, and 1 gives
     * the green gradient and the connected subtitle; any other value leaves the bar as the theme
     * draws it. Later changes arrive through actionBarChanged.
     */
    private void initActionBar() {
        if(MyApp.ACTION_BAR_STATUS==-1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
        }
        else if(MyApp.ACTION_BAR_STATUS==1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
        }
    }



    /**
     * Sets the crash handler, inflates the layout, registers for action bar updates, loads rooms
     * from tblRoom into the list view, and installs the click listener that builds a room or the
     * scenarios page. No room is opened here, so the device grid stays empty until the user picks
     * a list item.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed as the process-wide default handler, so an uncaught exception on any thread
        // after this point goes to MyUncaughtExHandler, which is given this activity and
        // MainActivity.class.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(SmartHomeActivity.this, MainActivity.class));
        setContentView(R.layout.smart_home);
        Log.d("SmartHomeActivity ", "onCreate()");
        // Adding the activity to this static list lets connection changes reach it. onDestroy
        // removes it again, so the two calls must stay paired.
        ActionBarListener.actionBarListener.add(this);
        // Runs after setContentView so that getSupportActionBar returns the bar of the inflated
        // activity.
        initActionBar();
        prefs = getSharedPreferences("google_asistan", MODE_PRIVATE);

        for (int i = 0; i < 4; i++)
        {
            list.add(i, false);
        }

        // The DroidSans.ttf typeface is loaded from assets and handed to RoomAdapter for the room
        // names.
        font2 = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
        tv_roomdevice = (TextView) findViewById(R.id.tv_roomdevice);
        lv_room = (ListView) findViewById(R.id.lv_room);
        gridLayout = (GridLayout) findViewById(R.id.glayoutDevices);
        gridLayoutScen = (GridLayout) findViewById(R.id.glayoutScen);
        // device_layout is the frame whose measured width sizes every tile on the device page.
        deviceLayout = findViewById(R.id.device_layout);

        // The width is only known after layout has run, so it is read in a runnable posted to the
        // view. Tiles built before the runnable runs would be sized from a width of 0.
        deviceLayout.post(new Runnable() {
            @Override
            public void run() {
                widthLayout = deviceLayout.getMeasuredWidth();
            }
        });

        // Cleared so that the rooms list holds only what the query below adds, followed by the
        // scenarios entry.
        roomList.clear();


        // Opened private to the app and created on first use; it is closed again after the room
        // query.
        db = openOrCreateDatabase("SmartHome", MODE_PRIVATE, null);
        // Created here if absent because roomShow queries this table for custom device names and
        // would fail on a fresh database without it. Rows are matched on roomId, deviceId and
        // deviceNumber.
        db.execSQL("CREATE TABLE IF NOT EXISTS tblDeviceName("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "roomId INTEGER,"
                + "deviceId INTEGER,"
                + "deviceNumber INTEGER,"
                + "deviceName TEXT"

                + ");");

        // Every column below is read by name, so the table needs at least the id and ad columns.
        c = db.rawQuery("SELECT * FROM tblRoom ", null);


        // The nested null and moveToFirst check repeats the outer one. Together they skip the loop
        // for an empty table, which leaves only the scenarios entry in the list.
        if (c.moveToFirst()) {
            int roomNumber = 1;
            cursorIndex = 1;
            if (c != null && c.moveToFirst()) {
                do {
                    // An empty ad column means the room has no stored name, so a default is built
                    // from the room_default_name string and roomNumber, the 1-based row position.
                    // For example, the third row with an empty name shows that string followed by
                    // " 3".
                    if (c.getString(c.getColumnIndex("ad")).equals(""))
                        roomList.add(new Room(c.getInt(c.getColumnIndex("id")), getResources().getString(R.string.room_default_name) + " " + roomNumber));
                    else
                        roomList.add(new Room(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("ad"))));
                    // Counted for every row, named or not, so default numbers follow row position
                    // rather than the number of unnamed rooms.
                    roomNumber++;
                } while (c.moveToNext());
            }
        }
        c.close();
        db.close();

        // The scenarios entry is given roomList.size() as its id, taken before the entry is added;
        // with three rooms it gets id 3. The click listener recognises this entry by position, so
        // its id is never used to query devices.
        roomList.add(new Room(roomList.size(), getResources().getString(R.string.scenarios)));
        // RoomAdapter is given the count that includes the scenarios entry.
        roomAdapter = new RoomAdapter(roomList.size(), roomList, MyApp.getContext(), font2);
        // The adapter's selection index is what the click listener reads and updates; the list
        // view only forwards clicks.
        lv_room.setAdapter(roomAdapter);



        // Each click clears both grids and resets grid_row before anything is rebuilt, so views
        // from the previous room or from the scenarios page never mix with the new ones.
        lv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // Reset before the grid is rebuilt; each page builder counts rows from 0.
                grid_row = 0;
                gridLayout.removeAllViews();
                gridLayoutScen.removeAllViews();
                // When the clicked row differs from the view that getView returns for position 0,
                // and position 0 is still the selected index, removeFirstItemSelected is called
                // with that view before the new selection is stored.
                if (!roomAdapter.getView(0, null, null).equals(v)) {
                    if (roomAdapter.getSelectedIndex() == 0) {
                        roomAdapter.removeFirstItemSelected(roomAdapter.getView(0, null, null));
                    }
                }
                // The selection is stored before the page is built, so the notifyDataSetChanged
                // calls at the end of each builder draw the new selection.
                roomAdapter.setSelectedIndex(position);
                // The last position is the scenarios entry added in onCreate. Every other position
                // is a room from tblRoom and is opened by roomSet with that position.
                if (position == (roomList.size() - 1)) {
                    scenaryRoomSet();
                } else {
                    roomSet(position);
                }
            }
        });
    }

    /**
     * Enables the Up arrow, which onOptionsItemSelected handles, and passes 0 and 0 to
     * overridePendingTransition so that no transition animation plays.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // getSupportActionBar is not checked for null here, unlike in initActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        overridePendingTransition(0, 0);
    }


    /**
     * Undoes what onCreate and roomSet registered: the action bar listener entry and the KNX
     * status receiver. An exception from unregisterReceiver is logged and dropped, so the rest of
     * destruction still runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActionBarListener.actionBarListener.remove(this);
        try {
            // The null check skips unregistering when no room with devices was opened, because
            // roomSet registers a receiver only for such rooms.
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
     * Builds the scenarios page. It collects scenarios from two tables into ScenariosList, then
     * adds, for the two fixed home tiles and for each collected scenario, a name row followed by a
     * row holding the tile and invisible spacers. With three scenarios, five tiles are built on
     * rows 0 to 9 of an 11-row grid.
     */
    public void scenaryRoomSet() {
        tv_roomdevice.setVisibility(View.INVISIBLE);
        // The no-device message is hidden because this page has its own content even when no room
        // has devices.
        gridLayoutScen.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.INVISIBLE);
        // total and grid_row are reset because this page is rebuilt each time the scenarios entry
        // is clicked.
        total = 0;
        grid_row = 0;

        // Emptied so that each rebuild lists only what the two queries below return.
        ScenariosList.clear();

        db = openOrCreateDatabase("SmartHome", MODE_PRIVATE, null);

        String selectQuery1 = "SELECT * FROM tblScenary ";
        // Read in stored row order, which is also the order of the tiles on screen.
        c = db.rawQuery(selectQuery1, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Only rows with a scenario number other than -1 and a non-empty group code
                    // become tiles. Each such row is tagged with tip "1", which the tile's touch
                    // handler uses to pick the message format.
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
        // Closed before the second query reuses the same cursor field.
        c.close();

        // Created if absent so the query below works on a database where no special scenario has
        // been saved; an empty table adds no tiles.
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

        // Special scenarios follow the group scenarios in ScenariosList, so their tiles come after
        // the group ones.
        String selectQuery2 = "SELECT * FROM tblSpecialScenarios ";
        c = db.rawQuery(selectQuery2, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Rows with scenario number -1 or tip 4 are skipped. The rest keep their
                    // stored tip as text, so tip 2 becomes "2", and they carry no group code.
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
        // Both cursors are closed before the database, and no query result is needed after this
        // point.
        c.close();
        db.close();

        // Two rows per tile, with two tiles for the fixed home scenarios: three stored scenarios
        // give 3 × 2 + 4 = 10.
        total = ScenariosList.size() * 2 + 4;

        // Dividing by 1 leaves total unchanged, and one row more than needed is reserved, so 10
        // rows in use give a row count of 11.
        gridLayoutScen.setRowCount(((total / 1)) + 1);

        // column switches between 0 and 1. After the first tile it is 1, so each later pass moves
        // grid_row down one row and resets column to 0. Tiles are therefore built with column 0,
        // which puts the tile in grid column 1 and the spacers in columns 0 and 2.
        int column = 0;

        // Runs over the two fixed tiles plus one per scenario, so count is the tile index, and for
        // counts from 2 on, count − 2 is the ScenariosList index.
        for (int count = 0; count < ScenariosList.size() + 2; count++) {


            // Going from column 1 back to 0 adds the row step between one tile's image row and the
            // next tile's name row.
            if (column == 1) {
                grid_row++;
                column = 0;
            }
            // Each tile gets its own drawable from the theme's selectableItemBackground, so each
            // view draws its own pressed state. The TypedArray is recycled right after it is read.
            int attr[] = new int[]{android.R.attr.selectableItemBackground};
            TypedArray ta = SmartHomeActivity.this.obtainStyledAttributes(attr);
            Drawable selBackground = ta.getDrawable(0);
            ta.recycle();
            // Count 0 is the fixed in-home tile, count 1 the out-of-home tile, and higher counts
            // are the stored scenarios.
            if (count == 0) {


                // Adds the name across all three columns at the current row. scenarioName writes
                // paramScenario, which the setGridLayoutScenario call below replaces before the
                // tile is sized.
                scenarioName(tv_in_home, getResources().getString(R.string.fav_in_home),
                        (int) getResources().getDimension(R.dimen.room_name_top_margin),
                        (int) getResources().getDimension(R.dimen.smart_top_margin),
                        (int) getResources().getDimension(R.dimen.room_name_text_size),
                        0, true);
                // The name takes one row, so the image row is the next one.
                grid_row++;
                // Only the first pass adds this extra invisible view at column 0; later passes add
                // only the spacer after the tile. Its layout data is a square a third of
                // device_layout's width on each side, with 10 px top and bottom margins.
                setGridLayoutScenario(0, 0, 0, 0, 0, 10, 10);

                TextView txtLight = new TextView(this);
                txtLight.setText(getResources().getString(R.string.light));
                txtLight.setTextColor(getResources().getColor(R.color.White));
                // The icon and text only give the invisible view a size; it is never shown.
                txtLight.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.light_off_icon, 0, 0);
                txtLight.setLayoutParams(paramScenario);
                txtLight.setVisibility(View.INVISIBLE);
                gridLayoutScen.addView(txtLight);

                // Sizes the tile for column 1 at the image row. paramScenario must be set just
                // before the tile's setLayoutParams call below.
                setGridLayoutScenario(column + 1, 0, 0, 0, 0, (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.smart_bottom_margin));

                // The tile is kept in scenImage so its touch listener can reach it by index.
                scenImage[0] = new CheckMarkView(SmartHomeActivity.this);
                scenImage[0].setForeground(selBackground);
                scenImage[0].setLayoutParams(paramScenario);
                scenImage[0].setBackgroundResource(R.drawable.in_home);

                // Touch handling used by each scenario tile. ACTION_DOWN shows the pressed look
                // and ACTION_CANCEL clears it. ACTION_UP sends the command only when isButonEnable
                // is true, clearing the flag and starting a thread that restores it after 100 ms.
                // Returning true consumes the events, so the tile keeps receiving the whole
                // gesture.
                scenImage[0].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_CANCEL:
                                scenImage[0].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP: {
                                if (!isButonEnable) {
                                    scenImage[0].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    // The thread only sleeps and sets the flag back; if it is
                                    // interrupted, the finally block still re-enables taps.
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
                                    // The fixed in-home tile sends index 0; the out-of-home tile
                                    // below sends 1.
                                    SocketSendQueue.push("SCENARIOS_TOUCH:0");
                                    scenImage[0].setPressed(false);
                                }
                                break;
                            }
                            // No break follows, but this is the last case, so nothing falls
                            // through.
                            case MotionEvent.ACTION_DOWN: {
                                scenImage[0].setPressed(true);
                            }
                        }
                        return true;
                    }
                });


            } else if (count == 1) {
                // tv_out_home is passed again for the named scenario rows below; scenarioName
                // creates its own view in every case.
                scenarioName(tv_out_home, getResources().getString(R.string.fav_out_home),
                        (int) getResources().getDimension(R.dimen.room_name_top_margin),
                        (int) getResources().getDimension(R.dimen.smart_top_margin),
                        (int) getResources().getDimension(R.dimen.room_name_text_size),
                        0, true);
                grid_row++;
                setGridLayoutScenario(column + 1, 0, 0, 0, 0, (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.smart_bottom_margin));

                // Built like the in-home tile, but without the extra invisible view in column 0.
                scenImage[1] = new CheckMarkView(SmartHomeActivity.this);
                scenImage[1].setForeground(selBackground);
                scenImage[1].setLayoutParams(paramScenario);
                scenImage[1].setBackgroundResource(R.drawable.out_home);

                scenImage[1].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_CANCEL:
                                scenImage[1].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP: {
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
                                    // The message carries only the fixed index; unlike stored
                                    // scenarios, no group code or number is read.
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
                // Tiles from count 2 on take their name from ScenariosList entry count − 2, so at
                // count 4 the third stored scenario is named.
                scenarioName(tv_out_home, ScenariosList.get(count - 2).getScenaryName(),
                        (int) getResources().getDimension(R.dimen.room_name_top_margin),
                        (int) getResources().getDimension(R.dimen.smart_top_margin),
                        (int) getResources().getDimension(R.dimen.room_name_text_size),
                        0, true);
                grid_row++;
                setGridLayoutScenario(column + 1, 0, 0, 0, 0, (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.smart_bottom_margin));

                // Stored at slot count, so the 1000-slot array caps how many tiles can be built.
                scenImage[count] = new CheckMarkView(SmartHomeActivity.this);
                scenImage[count].setForeground(selBackground);
                scenImage[count].setLayoutParams(paramScenario);
                scenImage[count].setBackgroundResource(R.drawable.scenario);
                // The count is copied into a final local so that the listener, which runs later,
                // still refers to this tile after the loop variable has moved on.
                final int index = count;
                scenImage[count].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_CANCEL:
                                scenImage[index].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP: {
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

                                    // Entries whose tip matches "1" send KNX_TOUCH with their
                                    // group code, the literal 2, their scenario number and 0. The
                                    // other entries send SCENARIOS_TOUCH_SPEC with the scenario
                                    // number and the tip, separated by a colon.
                                    if(ScenariosList.get(index - 2).getScenaryTip()=="1") {
                                        SocketSendQueue.push("KNX_TOUCH:"+ScenariosList.get(index - 2).getScenaryGroupCode()+":2:"+ScenariosList.get(index - 2).getScenaryNo()+":0");
                                        scenImage[index].setPressed(false);
                                    } else {
                                        // For an entry with scenario number 5 and tip "2" the
                                        // message is SCENARIOS_TOUCH_SPEC:5:2.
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
            // Added after its listener is set. The tile keeps the paramScenario object assigned
            // earlier, and the next setGridLayoutScenario call creates a new object, so later
            // calls do not change this tile's layout.
            gridLayoutScen.addView(scenImage[count]);


            // An invisible placeholder fills column 2 of the tile row. It is sized like the tile,
            // so the three columns stay the same width.
            setGridLayoutScenario(column + 2, 0, 0, 0, 0, (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.smart_bottom_margin));
            TextView txtSet = new TextView(this);
            txtSet.setText(getResources().getString(R.string.light));
            txtSet.setTextColor(getResources().getColor(R.color.AliceBlue));
            txtSet.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.light_off_icon, 0, 0);
            txtSet.setLayoutParams(paramScenario);
            txtSet.setVisibility(View.INVISIBLE);
            gridLayoutScen.addView(txtSet);
            // Moving column to 1 makes the next pass advance grid_row, which places the next name
            // on the row after this tile.
            column++;
        }
        // Refreshes the room list so that the selection stored in the click listener is drawn.
        roomAdapter.notifyDataSetChanged();
    }


    /**
     * Opens the room at the given list position. It shows the device grid, resets the per-type
     * counts and index lists, and counts the room's rows in tblRoomDevice. A room with devices is
     * built by roomShow and gets a fresh ReadKnxStatus receiver; a room without devices hides both
     * grids and shows the no_device message instead.
     */
    public void roomSet(int position) {
        gridLayout.setVisibility(View.VISIBLE);
        gridLayoutScen.setVisibility(View.INVISIBLE);
        // The id comes from the list entry, not from the position, because ids from tblRoom need
        // not be consecutive.
        roomId = roomList.get(position).getRoomId();
        light_count = 0;
        plug_count = 0;
        dimmer_count = 0;
        blind_count = 0;
        climate_count = 0;
        on_off_count = 0;
        heat_cool_count = 0;
        index_light.clear();
        index_plug.clear();
        index_on_off.clear();
        index_dimmer.clear();
        index_climate.clear();
        index_heat_cool.clear();
        index_blind.clear();
        grid_row = 0;
        // The count runs before anything is built, so an empty room can be reported without
        // touching the grid. The database is closed again before roomShow opens its own
        // connection.
        db = openOrCreateDatabase("SmartHome", SQLiteDatabase.OPEN_READWRITE, null);
        String humansQuery2 = "SELECT count(*) FROM tblRoomDevice WHERE roomId=" + roomId;
        Cursor cursorCount2 = db.rawQuery(humansQuery2, null);
        // A count(*) query returns exactly one row, so moveToFirst is not checked.
        cursorCount2.moveToFirst();
        int count2 = cursorCount2.getInt(0);
        cursorCount2.close();
        db.close();
        if (count2 > 0) {
            tv_roomdevice.setVisibility(View.INVISIBLE);
            // The status list comes from MyApp.mapStatusKNX keyed by the room id as a string, for
            // example "3". If the map has no entry for that key, the field becomes null, and
            // setStatusToList checks for that.
            knxDeviceStatus = new ArrayList<>();
            knxDeviceStatus.clear();
            knxDeviceStatus = MyApp.mapStatusKNX.get(String.valueOf(roomList.get(position).getRoomId()));
            Log.d("SmartHomeActivity ", "roomList.get(position).getRoomId()= " + roomList.get(position).getRoomId());
            Log.d("SmartHomeActivity ", "knxDeviceStatus= " + knxDeviceStatus);
            // roomShow runs before the receiver is registered, so the widget arrays that
            // changeStatus writes to already exist when the first broadcast can arrive.
            roomShow(roomList.get(position).getRoomId());
            // Refreshes the room list so the selection stored by the click listener is drawn.
            roomAdapter.notifyDataSetChanged();
            // The previous room's receiver is unregistered first, so that only one receiver stays
            // active.
            if (mReadKnx != null) {
                unregisterReceiver(mReadKnx);
                mReadKnx = null;
            }
            // A new instance is registered for each room; it reads knxDeviceStatus and the widget
            // arrays through the activity's fields.
            mReadKnx = new ReadKnxStatus();
            // The receiver listens for this action; the broadcast's read_knx extra carries the
            // status text that ReadKnxStatus decodes.
            IntentFilter intentFilter = new IntentFilter("com.welvero.androidsocketfiletransferclient.read_knx");
            registerReceiver(mReadKnx, intentFilter);
        } else {
            // A room with no rows in tblRoomDevice hides both grids. The views removed by the
            // click listener are not rebuilt, and no receiver is registered.
            gridLayout.setVisibility(View.INVISIBLE);
            gridLayoutScen.setVisibility(View.INVISIBLE);
            tv_roomdevice.setVisibility(View.VISIBLE);
            // The text is set on each visit because the same view is reused for this message.
            tv_roomdevice.setText(getResources().getString(R.string.no_device));
            roomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads each tblRoomDevice row for the room into deviceList and roomDevicesList, then groups
     * their positions by device type. It copies cached statuses into roomDevicesList and allocates
     * the per-type widget arrays. It then builds the sections in a fixed order: lights, dimmers,
     * plugs, blinds, on/off switches, climate and heating-cooling. Each builder advances grid_row,
     * so this order is also the order on screen.
     */
    public void roomShow(int id) {
        deviceList.clear();
        roomDevicesList.clear();
        db = openOrCreateDatabase("SmartHome", SQLiteDatabase.OPEN_READWRITE, null);
        // The room id is an int from roomList, placed directly into the query text.
        c = db.rawQuery("SELECT * FROM tblRoomDevice WHERE roomId= " + id, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Reset for each row so that a name from the previous device is not reused
                    // when this device has no custom name.
                    deviceName = "";
                    // Get current device id
                    int deviceId = c.getInt(c.getColumnIndex("deviceId"));
                    // Get current device number
                    int deviceNumber = c.getInt(c.getColumnIndex("deviceNumber"));
                    // Look up a custom name for this device
                    String selectQuery2 = "SELECT * FROM tblDeviceName WHERE roomId= " + id + " AND deviceId= " + deviceId + " AND deviceNumber= " + deviceNumber;
                    // Query on tblDeviceName
                    c2 = db.rawQuery(selectQuery2, null);
                    // Is cursor not null?
                    if (c2 != null) {
                        // Is there a first row?
                        if (c2.moveToFirst()) {
                            // Loop for data
                            do {
                                // If several rows match, the loop keeps the last one read.
                                deviceName = c2.getString(c2.getColumnIndex("deviceName"));
                            } while (c2.moveToNext());
                        }
                    }
                    // Close cursor
                    c2.close();
                    // A device with no custom name is shown as its type label, a space and its
                    // device number, so an unnamed light with number 2 reads as the light string
                    // followed by " 2". A device type outside 1 to 7 gives an empty label.
                    if (deviceName.equals("")) { // is deviceName empty?
                        // Call "setDeviceName()" method and create the default name from the device type
                        String houseNumber = setDeviceName(c.getInt(c.getColumnIndex("deviceId")));
                        // Define deviceName for main list
                        deviceName = houseNumber + " " + c.getInt(c.getColumnIndex("deviceNumber"));
                    }
                    // Save device favorite, device Id, device number, deviceName for main list
                    RoomDevice roomDevicesListItem = new RoomDevice(c.getInt(c.getColumnIndex("deviceFavorite")),
                            c.getInt(c.getColumnIndex("deviceId")), c.getInt(c.getColumnIndex("deviceNumber")),
                            deviceName);
                    // The room name is left empty because this page does not show it.
                    roomDevicesListItem.setRoomAd("");
                    roomDevicesListItem.setRoomId(c.getInt(c.getColumnIndex("roomId")));
                    // Each column read here must exist in tblRoomDevice: getColumnIndex returns -1
                    // for a missing column, and the read then fails. Every value is copied as
                    // text, even the numeric ones.
                    roomDevicesListItem.setDeviceStatus(c.getString(c.getColumnIndex("deviceStatus")));
                    // A light's on-off group code is where its commands go, and its status group
                    // code is matched against incoming status entries.
                    roomDevicesListItem.setLightOnOffGroupCode(c.getString(c.getColumnIndex("isik_on_off_grupkodu")));
                    roomDevicesListItem.setLightOnOffStatusGroupCode(c.getString(c.getColumnIndex("isik_on_off_status_grupkodu")));
                    roomDevicesListItem.setLightTurnOnBit(c.getString(c.getColumnIndex("isik_turn_on_bit")));
                    roomDevicesListItem.setLightTurnOffBit(c.getString(c.getColumnIndex("isik_turn_off_bit")));
                    roomDevicesListItem.setDeviceStatus(c.getString(c.getColumnIndex("deviceStatus")));
                    // Blinds use one group code for up and down, a separate one for stop, and
                    // another for the position value; the height status info code is matched
                    // against incoming status entries.
                    roomDevicesListItem.setBlindUpDownGroupCode(c.getString(c.getColumnIndex("perde_yukari_asagi_grupkodu")));
                    roomDevicesListItem.setBlindStopGroupCode(c.getString(c.getColumnIndex("perde_durdurma_grupkodu")));
                    roomDevicesListItem.setBlindHighStatusInfo(c.getString(c.getColumnIndex("perde_yukseklik_durum_bilgisi")));
                    roomDevicesListItem.setBlindSendPositionValueGroupCode(c.getString(c.getColumnIndex("perde_konum_degeri_gonderme_grupkodu")));
                    roomDevicesListItem.setBlindUpBit(c.getString(c.getColumnIndex("perde_yukari_bit")));
                    roomDevicesListItem.setBlindDownBit(c.getString(c.getColumnIndex("perde_asagi_bit")));
                    // Climate commands and climate status use separate columns for power, fan and
                    // mode, so a device can send to one group code and receive its state on
                    // another.
                    roomDevicesListItem.setClimateOnOffGroupCode(c.getString(c.getColumnIndex("climate_on_off_group_code")));
                    roomDevicesListItem.setClimateOnOffStatus(c.getString(c.getColumnIndex("climate_on_off_status")));
                    roomDevicesListItem.setClimateFanValueCode(c.getString(c.getColumnIndex("climate_fan_value_code")));
                    roomDevicesListItem.setClimateFanStatus(c.getString(c.getColumnIndex("climate_fan_status")));
                    roomDevicesListItem.setClimateFanStatusCode(c.getString(c.getColumnIndex("climate_fan_status_code")));
                    roomDevicesListItem.setClimateModeGroupCode(c.getString(c.getColumnIndex("climate_mode_group_code")));
                    roomDevicesListItem.setClimateModeStatusCode(c.getString(c.getColumnIndex("climate_mode_status_code")));
                    roomDevicesListItem.setClimateModeStatus(c.getString(c.getColumnIndex("climate_mode_status")));
                    roomDevicesListItem.setClimateTurnOffBit(c.getString(c.getColumnIndex("climate_turn_off_bit")));
                    roomDevicesListItem.setClimateTurnOnBit(c.getString(c.getColumnIndex("climate_turn_on_bit")));
                    roomDevicesListItem.setClimateAutomaticData(c.getString(c.getColumnIndex("climate_automatic_data")));
                    roomDevicesListItem.setClimateWinterData(c.getString(c.getColumnIndex("climate_winter_data")));
                    roomDevicesListItem.setClimateSunData(c.getString(c.getColumnIndex("climate_sun_data")));
                    roomDevicesListItem.setClimateFanData(c.getString(c.getColumnIndex("climate_fan_data")));
                    roomDevicesListItem.setClimateNemlendirmeData(c.getString(c.getColumnIndex("climate_nemlendirme_data")));
                    // The two set point columns are kept apart. sendTemperatureSetPoint sends to
                    // the set point group code, while the set point status code is matched against
                    // incoming status entries in changeStatus and setStatusToList.
                    roomDevicesListItem.setClimateTemperatureSetPoint(c.getString(c.getColumnIndex("climate_temperature_set_point")));
                    roomDevicesListItem.setClimateSetPointTemperatureStatus(c.getString(c.getColumnIndex("climate_temperature_set_point_status")));
                    roomDevicesListItem.setClimateDesiredTemperature(c.getString(c.getColumnIndex("climate_desired_temperature")));
                    roomDevicesListItem.setClimateAmbientTemperature(c.getString(c.getColumnIndex("climate_ambient_temperature")));
                    roomDevicesListItem.setClimateAmbientTemperatureStatusCode(c.getString(c.getColumnIndex("climate_ambient_temperature_status_code")));
                    // Heating-cooling devices read the shared climate columns for power, mode, set
                    // point and fan, as well as these hc_ columns.
                    roomDevicesListItem.setHeatingCoolingGroupCode(c.getString(c.getColumnIndex("heating_cooling_group_code")));
                    roomDevicesListItem.setHeatingCoolingStatus(c.getString(c.getColumnIndex("heating_cooling_status")));
                    roomDevicesListItem.setHeatingCoolingStatusCode(c.getString(c.getColumnIndex("heating_cooling_status_code")));
                    roomDevicesListItem.setHCBuildProtectModeData(c.getString(c.getColumnIndex("hc_building_protection_mode_data")));
                    roomDevicesListItem.setHCConfortModeData(c.getString(c.getColumnIndex("hc_confort_mode_data")));
                    roomDevicesListItem.setHCEconomicModeData(c.getString(c.getColumnIndex("hc_economic_mode_data")));
                    roomDevicesListItem.setHCStandbyModeData(c.getString(c.getColumnIndex("hc_standby_mode_data")));
                    roomDevicesListItem.setHCConfortStatusData(c.getString(c.getColumnIndex("hc_confort_mode_status_data")));
                    roomDevicesListItem.setHCStandbyStatusData(c.getString(c.getColumnIndex("hc_standby_mode_status_data")));
                    roomDevicesListItem.setHCEconomicStatusData(c.getString(c.getColumnIndex("hc_economic_mode_status_data")));
                    roomDevicesListItem.setHCBuildProtectStatusData(c.getString(c.getColumnIndex("hc_building_protection_mode_status_data")));
                    roomDevicesListItem.setHCHeatingStatusData(c.getString(c.getColumnIndex("heating_mode_status_data")));
                    roomDevicesListItem.setHCCoolingStatusData(c.getString(c.getColumnIndex("cooling_mode_status_data")));
                    // Plugs and on/off switches each carry a command group code, a status group
                    // code and the two bit values that decide their commands and icons.
                    roomDevicesListItem.setPlugsGroupCode(c.getString(c.getColumnIndex("plugs_group_code")));
                    roomDevicesListItem.setPlugsStatusGroupCode(c.getString(c.getColumnIndex("plugs_status_group_code")));
                    roomDevicesListItem.setPlugsTurnOffBit(c.getString(c.getColumnIndex("plugs_turn_off_bit")));
                    roomDevicesListItem.setPlugsTurnOnBit(c.getString(c.getColumnIndex("plugs_turn_on_bit")));
                    roomDevicesListItem.setOnOffSettingsGroupCode(c.getString(c.getColumnIndex("on_off_group_code")));
                    roomDevicesListItem.setOnOffSettingsStatusGroupCode(c.getString(c.getColumnIndex("on_off_status_group_code")));
                    roomDevicesListItem.setOnOffSettingsTurnOffBit(c.getString(c.getColumnIndex("on_off_turn_off_bit")));
                    roomDevicesListItem.setOnOffSettingsTurnOnBit(c.getString(c.getColumnIndex("on_off_turn_on_bit")));
                    // dimmer_value_code receives the seek bar value, dimmer_on_off_group_code
                    // receives the toggle commands, and dimmer_status is matched against incoming
                    // status entries.
                    roomDevicesListItem.setDimmerObject(c.getString(c.getColumnIndex("dimmer_object")));
                    roomDevicesListItem.setDimmerTurnOffBit(c.getString(c.getColumnIndex("dimmer_turn_off_bit")));
                    roomDevicesListItem.setDimmerOnOffGroupCode(c.getString(c.getColumnIndex("dimmer_on_off_group_code")));
                    roomDevicesListItem.setDimmerOnOffStatus(c.getString(c.getColumnIndex("dimmer_on_off_status")));
                    roomDevicesListItem.setDimmerStatus(c.getString(c.getColumnIndex("dimmer_status")));
                    roomDevicesListItem.setDimmerTurnOnBit(c.getString(c.getColumnIndex("dimmer_turn_on_bit")));
                    roomDevicesListItem.setDimmerValueCode(c.getString(c.getColumnIndex("dimmer_value_code")));
                    // Device keeps the type, name and number used for grouping and for the section
                    // labels. Its entry is added at the same position as roomDevicesListItem
                    // below, which keeps the two lists parallel.
                    deviceList.add(new Device(c.getInt(c.getColumnIndex("deviceId")), deviceName,
                            c.getInt(c.getColumnIndexOrThrow("deviceNumber"))));
                    // Added last, after every field is set, so a failing column read leaves both
                    // lists one entry shorter instead of out of step.
                    roomDevicesList.add(roomDevicesListItem);
                } while (c.moveToNext());
            }
        }
        // Closed here, before any widget is built, so that later status handling works only from
        // roomDevicesList.
        c.close();
        db.close();
        // Sayıları bul ve indexlerini yeni listeye yaz
        for (int loop = 0; loop < deviceList.size(); loop++) {
            // Types 1 to 7 are counted; a row with any other type stays in the lists but gets no
            // widget. For a room whose rows have types 3, 1, 3, index_light holds 0 and 2 and
            // index_blind holds 1.
            if (deviceList.get(loop).getDeviceType() == 1) {
                blind_count++;
                index_blind.add(loop);
            } else if (deviceList.get(loop).getDeviceType() == 2) {
                dimmer_count++;
                index_dimmer.add(loop);
            } else if (deviceList.get(loop).getDeviceType() == 3) {
                light_count++;
                index_light.add(loop);
            } else if (deviceList.get(loop).getDeviceType() == 4) {
                climate_count++;
                index_climate.add(loop);
            } else if (deviceList.get(loop).getDeviceType() == 5) {
                plug_count++;
                index_plug.add(loop);
            } else if (deviceList.get(loop).getDeviceType() == 6) {
                on_off_count++;
                index_on_off.add(loop);
            } else if (deviceList.get(loop).getDeviceType() == 7) {
                heat_cool_count++;
                index_heat_cool.add(loop);
            }
        }
        // Runs after the lists are filled and before any widget is built, so each builder sees the
        // cached status when it picks icons and seek bar positions.
        setStatusToList();
        // Arrays are sized by the counts just found. A type with no devices gets an empty array,
        // and its builder does nothing.
        imgBlindDown = new CheckMarkView[blind_count];
        imgBlindStop = new CheckMarkView[blind_count];
        imgBlindUp = new CheckMarkView[blind_count];
        // Slot i of each array is filled by the builder's i-th loop pass, matching entry i of the
        // same type's index list.
        imgLight = new CheckMarkView[light_count];
        imgPlug = new CheckMarkView[plug_count];
        imgOnOff = new CheckMarkView[on_off_count];
        imgDimmer = new CheckMarkView[dimmer_count];
        seekBarDimmer = new SeekBar[dimmer_count];
        seekBarBlind = new SeekBar[blind_count];
        imgACPower = new CheckMarkView[climate_count];
        imgACMod1 = new CheckMarkView[climate_count];
        imgACMod2 = new CheckMarkView[climate_count];
        imgACMod3 = new CheckMarkView[climate_count];
        imgACMod4 = new CheckMarkView[climate_count];
        imgACMod5 = new CheckMarkView[climate_count];
        imgACTempatureMinus = new CheckMarkView[climate_count];
        imgACTempaturePlus = new CheckMarkView[climate_count];
        imgACFanMinus = new CheckMarkView[climate_count];
        imgACFanPlus = new CheckMarkView[climate_count];
        // Heating-cooling devices get their own arrays even though they share the climate columns,
        // because changeStatus reaches their widgets through these arrays.
        imgHCPower = new CheckMarkView[heat_cool_count];
        imgHCMod1 = new CheckMarkView[heat_cool_count];
        imgHCMod2 = new CheckMarkView[heat_cool_count];
        imgHCMod3 = new CheckMarkView[heat_cool_count];
        imgHCMod4 = new CheckMarkView[heat_cool_count];
        imgHCMod5 = new CheckMarkView[heat_cool_count];
        imgHCTempatureMinus = new CheckMarkView[heat_cool_count];
        imgHCTempaturePlus = new CheckMarkView[heat_cool_count];
        imgHCFanMinus = new CheckMarkView[heat_cool_count];
        imgHCFanPlus = new CheckMarkView[heat_cool_count];
        // This call order fixes the order of the sections and of grid_row. Changing it moves the
        // sections and changes which heading gets the 0 dp margin.
        lightAddView();
        dimmerAddView();
        plugAddView();
        blindAddView();
        onOffAddView();
        climateAddView();
        heatingAddview();
        // A blank 20 dp row at the last grid_row leaves space below the final section.
        GridLayout.LayoutParams fillerParam = new GridLayout.LayoutParams();
        // The 20 dp height is converted to pixels here, because layout params take pixels.
        fillerParam.height = dpToPixel(20);
        fillerParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        fillerParam.rowSpec = GridLayout.spec(grid_row);
        fillerParam.columnSpec = GridLayout.spec(0);
        TextView txtView = new TextView(this);
        txtView.setVisibility(View.INVISIBLE);
        gridLayout.addView(txtView, fillerParam);
    }

    /**
     * Maps a device type to its label resource: 1 blind, 2 dimmer, 3 light, 4 climate, 5 plug, 6
     * on_off and 7 temp_control. Types outside 1 to 7 give an empty string.
     */
    public String setDeviceName(int r) {
        String str = "";
        switch (r) {
            case 1:
                str = getResources().getString(R.string.blind);
                break;
            case 2:
                str = getResources().getString(R.string.dimmer);
                break;
            case 3:
                str = getResources().getString(R.string.light);
                break;
            case 4:
                str = getResources().getString(R.string.climate);
                break;
            case 5:
                str = getResources().getString(R.string.plug);
                break;
            case 6:
                str = getResources().getString(R.string.on_off);
                break;
            case 7:
                str = getResources().getString(R.string.temp_control);
                break;
        }
        return str;
    }

    /**
     * Adds a centred name row spanning columns 0 to 2 of gridLayoutScen at grid_row. The gravity
     * argument is used as the text size and type as the typeface style, and line adds the divider
     * background. The TextView passed in is replaced by a new view, so the caller's field is not
     * assigned.
     */
    private void scenarioName(TextView txtName, String name, int topMargin, int bottomMargin, int gravity, int type, boolean line) {
        paramScenario = new GridLayout.LayoutParams();
        paramScenario.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        paramScenario.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramScenario.topMargin = topMargin;
        paramScenario.bottomMargin = bottomMargin;
        // FILL_VERTICAL with CENTER_HORIZONTAL keeps the name centred in the three-column cell.
        paramScenario.setGravity(Gravity.FILL_VERTICAL | Gravity.CENTER_HORIZONTAL);
        paramScenario.columnSpec = GridLayout.spec(0, 3);
        paramScenario.rowSpec = GridLayout.spec(grid_row);
        // The new view goes straight into gridLayoutScen; the method keeps no reference to it.
        txtName = new TextView(this);
        txtName.setText(name);
        txtName.setTextSize(gravity);
        txtName.setGravity(Gravity.CENTER);
        if (line) {
            txtName.setBackgroundResource(R.drawable.listview_divider);
        }
        txtName.setTypeface(null, type);
        txtName.setTextColor(getResources().getColor(R.color.White));
        txtName.setLayoutParams(paramScenario);
        gridLayoutScen.addView(txtName);
    }

    /**
     * Writes a new paramScenario for a cell at the given column and at grid_row. Height is a third
     * of device_layout's width minus the width argument, and width is a third minus the height
     * argument. Each call here passes 0 for both, so on a 1080 px layout each cell is 360 by 360.
     * It only builds the layout data; the caller attaches it to the next view.
     */
    private void setGridLayoutScenario(int column, int width, int height, int rightMargin, int leftMarign, int topMargin, int bottomMargin) {
        FrameLayout framelayout = findViewById(R.id.device_layout);
        // Read at call time rather than taken from widthLayout; it is 0 if the layout has not been
        // measured yet.
        int screenWidth = framelayout.getWidth();
        paramScenario = new GridLayout.LayoutParams();
        // The two size arguments are applied crosswise: the width argument is subtracted from the
        // height.
        paramScenario.height = screenWidth / 3 - width;
        paramScenario.width = screenWidth / 3 - height;
        paramScenario.rightMargin = rightMargin;
        paramScenario.leftMargin = leftMarign;
        paramScenario.topMargin = topMargin;
        paramScenario.bottomMargin = bottomMargin;
        paramScenario.setGravity(Gravity.CENTER);
        paramScenario.columnSpec = GridLayout.spec(column);
        paramScenario.rowSpec = GridLayout.spec(grid_row);
    }

    /**
     * @param dp dp cinsinden uzunluk
     * @return piksel cinsinden sonuç çıktısı
     * bize verdiğimiz dp değerinin piksel cinsinden değerini döndürür
     */
    public int dpToPixel(float dp){
        // At a display density of 2.0, 20 dp becomes 40 px. The cast drops any fraction, so 2.5 dp
        // at density 1.5 gives 3 px instead of 3.75.
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,this.getResources().getDisplayMetrics()));
    }
    /**
     * Grid layout'un ilk sütununa text ekler
     * @param text Textin içinde bulunması gereken yazı
     * @param textSize Textin font boyutu
     * @param isLine Textin altına çizgi çekilecekse true
     * @param height Textlerin yüksekliği dp cinsinden
     * @param margin Textlerin topMargin değeri dp cinsinden
     */
    public void deviceNameAddView(String text, int textSize, Boolean isLine, int height, int margin){
        // Height and top margin are given in dp and converted here. Each label goes in column 0 at
        // the current grid_row, and the caller must advance grid_row afterwards.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // A fixed height keeps heading and name rows even regardless of text size.
        params.height = dpToPixel(height);
        params.width = GridLayout.LayoutParams.MATCH_PARENT;
        params.rowSpec = GridLayout.spec(grid_row);
        params.columnSpec = GridLayout.spec(0);
        params.topMargin = dpToPixel((float) margin);
        params.setGravity(Gravity.CENTER);
        TextView textView1 = new TextView(this);
        textView1.setText(text);
        textView1.setTextSize(textSize);
        textView1.setGravity(Gravity.CENTER);
        // isLine is true for section headings, which get the divider background, and false for
        // device names.
        if (isLine){
            textView1.setBackgroundResource(R.drawable.listview_divider);
        }
        textView1.setTypeface(null, Typeface.NORMAL);
        textView1.setTextColor(getResources().getColor(R.color.White));
        gridLayout.addView(textView1, params);
    }
    /**
     * Builds the light section: a heading, then for each light a name row and a toggle tile on the
     * next row. The tile's icon reflects the cached status, and a tap sends a command chosen from
     * that status.
     */
    public void lightAddView(){
        if(light_count>0) {
            // The light section is built first, so whenever it has lights it sets the flag itself
            // and its heading keeps a 0 dp top margin.
            firtdevice = true;
            //ilk textviewi grid ekler text -> Light
            deviceNameAddView(getResources().getString(R.string.light), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
            grid_row++;
            // light ekleme işlemi
            for (int i = 0; i < light_count; i++) {
                // Each light shows the name stored in deviceList at its index, and its widgets are
                // kept at slot i, matching the device's place among the lights.
                deviceNameAddView(deviceList.get(index_light.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;
                int selectIndex = index_light.get(i);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // The tile is a third of the measured width and 5 dp shorter than it is wide: with
                // widthLayout 1080 and density 3 that is 345 px high and 360 px wide.
                params.height = widthLayout / 3 - dpToPixel((float) 5);
                params.width = widthLayout / 3;
                params.rowSpec = GridLayout.spec(grid_row);
                params.columnSpec = GridLayout.spec(0);
                params.topMargin = dpToPixel((float) 10);
                params.setGravity(Gravity.CENTER);

                // Stored in imgLight so that both the touch listener and changeStatus can reach
                // it.
                imgLight[i] = new CheckMarkView(this);

                // A new selectableItemBackground from the theme gives each tile its own touch
                // ripple as a foreground.
                TypedArray array = obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });

                Drawable overlay = array.getDrawable(0);

                array.recycle();
                imgLight[i].setForeground(overlay);

                // Off is the starting icon; the cached status check below may replace it before
                // the tile is added.
                imgLight[i].setBackgroundResource(R.drawable.light_off_icon);
                final int buttonIndex = i;

                // selectIndex and buttonIndex are copies taken on each pass, so each listener
                // refers to its own light.
                imgLight[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch ( event.getAction() ) {
                            case MotionEvent.ACTION_DOWN:

                                // The pressed look stays until ACTION_UP or ACTION_CANCEL clears
                                // it.
                                imgLight[buttonIndex].setPressed(true);

                                break;
                            case MotionEvent.ACTION_CANCEL:
                                // A cancelled gesture only clears the pressed look and sends nothing.
                                imgLight[buttonIndex].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                // A tap that arrives during another control's 100 ms window only
                                // clears the pressed look.
                                if(!isButonEnable)
                                {
                                    imgLight[buttonIndex].setPressed(false);
                                }else{
                                    isButonEnable=false;
                                    // kısa süre boyunca tekrar basılmasını engeller
                                    new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException e) {
                                            }finally {
                                                isButonEnable=true;
                                            }
                                        }
                                    }.start();
                                    // Status "0" sends 129 and status "1" sends 128 to the light's
                                    // on-off group code, each only when the group code and the
                                    // matching on or off bit are present. Any other status sends
                                    // nothing. The status is not changed here; it changes when a
                                    // status update arrives.
                                    if (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("0") == 0) {
                                        if (!(roomDevicesList.get(selectIndex).getLightOnOffGroupCode().equals("")) && !roomDevicesList.get(selectIndex).getLightTurnOnBit().equals("")) {

                                            SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getLightOnOffGroupCode()+":" + 1 + ":129:0:");
                                        }
                                    } else if (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("1") == 0) {
                                        if (!(roomDevicesList.get(selectIndex).getLightOnOffGroupCode().equals("")) && !roomDevicesList.get(selectIndex).getLightTurnOffBit().equals("")) {
                                            SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getLightOnOffGroupCode()+":" + 1 + ":128:0:");
                                        }
                                    }
                                    // Cleared after the command is queued, whichever branch ran.
                                    imgLight[buttonIndex].setPressed(false);

                                }
                                break;
                        }
                        return true;
                    }
                });
                // The icon depends on the turn-on bit. With bit "1", status "1" shows the light as
                // on; with any other bit, status "0" shows it as on. Every other combination shows
                // the off icon.
                if(roomDevicesList.get(selectIndex).getLightTurnOnBit().equals("1")) {
                    if (roomDevicesList.get(selectIndex).getDeviceStatus().equals("1")) {
                        imgLight[i].setBackgroundResource(R.drawable.light_on_icon);
                    } else {
                        imgLight[i].setBackgroundResource(R.drawable.light_off_icon);
                    }
                }else{
                    if (roomDevicesList.get(selectIndex).getDeviceStatus().equals("0")) {
                        imgLight[i].setBackgroundResource(R.drawable.light_on_icon);
                    } else {
                        imgLight[i].setBackgroundResource(R.drawable.light_off_icon);
                    }
                }
                // The tile goes on its own row below the name, and grid_row moves past it so the
                // next light's name starts below.
                gridLayout.addView(imgLight[i], params);
                grid_row++;
            }
        }
    }
    // dimmer ekleme işlemi
    public void dimmerAddView(){

        // Builds the dimmer section: for each dimmer a name row, a toggle tile and, on the next
        // row, a seek bar from 0 to 255 that sends its value when the user lets go.
        if(dimmer_count>0) {
            // The heading's top margin is 40 dp when an earlier section was built and 0 when this
            // section is the first.
            if(firtdevice){
                deviceNameAddView(getResources().getString(R.string.dimmer), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            }else{
                deviceNameAddView(getResources().getString(R.string.dimmer), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice = true;
            }
            grid_row++;

            for (int i = 0; i < dimmer_count; i++) {

                // Dimmer names use a 5 dp top margin, like the light names.
                deviceNameAddView(deviceList.get(index_dimmer.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;
                int selectIndex = index_dimmer.get(i);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.height = widthLayout / 3 - dpToPixel((float) 5);
                params.width = widthLayout / 3;
                params.rowSpec = GridLayout.spec(grid_row);
                params.columnSpec = GridLayout.spec(0);
                params.topMargin = dpToPixel((float) 10);
                params.setGravity(Gravity.CENTER);
                imgDimmer[i] = new CheckMarkView(this);

                // Off is the starting icon; the cached status below picks the final one.
                imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);
                TypedArray array = obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });

                Drawable overlay = array.getDrawable(0);

                array.recycle();
                imgDimmer[i].setForeground(overlay);

                final int buttonIndex = i;
                imgDimmer[buttonIndex].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch ( event.getAction() ) {
                            case MotionEvent.ACTION_DOWN:

                                // Same pressed-look handling as the other tiles.
                                imgDimmer[buttonIndex].setPressed(true);

                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgDimmer[buttonIndex].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                if(!isButonEnable)
                                {
                                    imgDimmer[buttonIndex].setPressed(false);
                                }else{
                                    isButonEnable=false;
                                    new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException e) {
                                            }finally {
                                                isButonEnable=true;
                                            }
                                        }
                                    }.start();
                                    // Status "0" counts as off and sends the value chosen by the
                                    // turn-on bit. Any other status, including a brightness such
                                    // as "120", counts as on and sends the value chosen by the
                                    // turn-off bit. In both cases bit "0" sends 128 and bit "1"
                                    // sends 129, and an empty group code or bit sends nothing.
                                    if ((roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("0")) == 0 && (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("0") < 255)) {
                                        if (!(roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode().equals("")) && !roomDevicesList.get(selectIndex).getDimmerTurnOnBit().equals("")) {

                                            Log.d("DIMMER ON : ", roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode());
                                            if (roomDevicesList.get(selectIndex).getDimmerTurnOnBit().equals("0")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode() + ":1:" + 128 + ":0:");
                                            }
                                            if (roomDevicesList.get(selectIndex).getDimmerTurnOnBit().equals("1")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode() + ":1:" + 129 + ":0:");
                                            }

                                        }
                                    } else {
                                        if (!(roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode().equals("")) && !roomDevicesList.get(selectIndex).getDimmerTurnOffBit().equals("")) {

                                            if (roomDevicesList.get(selectIndex).getDimmerTurnOffBit().equals("0")) {

                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode() + ":1:" + 128 + ":0:");
                                            }
                                            if (roomDevicesList.get(selectIndex).getDimmerTurnOffBit().equals("1")) {

                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode() + ":1:" + 129 + ":0:");
                                            }

                                        }
                                    }
                                    // Cleared after either branch, including when nothing was
                                    // sent.
                                    imgDimmer[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                // The tile takes its own row, and the seek bar goes on the row after it.
                gridLayout.addView(imgDimmer[i], params);
                grid_row++;

                // The seek bar row is 10 dp narrower than widthLayout and sits on the row after
                // the tile.
                GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
                params1.height =  GridLayout.LayoutParams.WRAP_CONTENT;
                params1.width = widthLayout - dpToPixel((float) 10);
                params1.rowSpec = GridLayout.spec(grid_row);
                params1.columnSpec = GridLayout.spec(0);
                params1.topMargin = dpToPixel((float) 5) ;
                params1.setGravity(Gravity.CENTER_HORIZONTAL);
                seekBarDimmer[i] = new SeekBar(this);
                // The range 0 to 255 matches the values sent and the status values shown.
                seekBarDimmer[i].setMax(255);

                // The cached status sets both the bar and the icon. The bands here match those in
                // changeStatus, except that values above 200 and any negative value show the
                // brightest icon. A non-numeric status makes parseInt throw.
                if (!roomDevicesList.get(selectIndex).getDeviceStatus().equals("")) {
                    seekBarDimmer[i].setProgress(Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus()));
                    if(Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())==0) {
                        imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);

                    }else if((Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())>0) && (Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())<=50)){
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100);

                    }else if((Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())>50) && (Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())<=100)){
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_5px);

                    }else if((Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())>100) && (Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())<=150)){
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_10px);

                    }else if((Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())>150) && (Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())<=200)){
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_15px);

                    }else{
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_20px);
                    }
                }else{
                    seekBarDimmer[i].setProgress(0);
                    imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);
                }

                // progress keeps the last value reported, whether by the user or by setProgress
                // calls from changeStatus. It is sent only in onStopTrackingTouch, so a drag sends
                // one command when the finger lifts.
                seekBarDimmer[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    int progress;
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        this.progress = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Sent to the dimmer value group code with the literal 2 before the value;
                        // with an empty value code nothing is sent.
                        if ((roomDevicesList.get(selectIndex) != null) && !roomDevicesList.get(selectIndex).getDimmerValueCode().equals("")) {
                            // seekBar değeri girişi
                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getDimmerValueCode() + ":2:" + progress + ":0:");
                        }
                    }

                });

                // The bar takes a full row, so grid_row moves past it before the next dimmer's
                // name.
                gridLayout.addView(seekBarDimmer[i], params1);
                grid_row++;
            }
        }
    }
    /**
     * Builds the plug section the same way as lights: a name row, then a toggle tile whose icon
     * and command follow the cached status and the plug's turn-on and turn-off bits.
     */
    public void plugAddView(){

        if(plug_count>0) {
            if(firtdevice){
                deviceNameAddView(getResources().getString(R.string.plug), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            }else{
                deviceNameAddView(getResources().getString(R.string.plug), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice = true;
            }
            grid_row++;

            for (int i = 0; i < plug_count; i++) {
                // Plug names come from deviceList at the plug's index, with a 5 dp top margin.
                deviceNameAddView(deviceList.get(index_plug.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;
                int selectIndex = index_plug.get(i);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.height = widthLayout / 3 - dpToPixel((float) 5);
                params.width = widthLayout / 3;
                params.rowSpec = GridLayout.spec(grid_row);
                params.columnSpec = GridLayout.spec(0);
                // Plug tiles use a 5 dp top margin, where light and dimmer tiles use 10 dp.
                params.topMargin = dpToPixel((float) 5);
                params.setGravity(Gravity.CENTER);
                imgPlug[i] = new CheckMarkView(this);

                // The off toggle is the starting icon; the check below replaces it according to
                // the cached status.
                imgPlug[i].setBackgroundResource(R.drawable.toggle_off);

                TypedArray array = obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });

                Drawable overlay = array.getDrawable(0);

                array.recycle();
                imgPlug[i].setForeground(overlay);

                final int buttonIndex = i;
                // priz ekleme
                imgPlug[buttonIndex].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch ( event.getAction() ) {
                            case MotionEvent.ACTION_DOWN:

                                imgPlug[buttonIndex].setPressed(true);

                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgPlug[buttonIndex].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                if(!isButonEnable)
                                {
                                    imgPlug[buttonIndex].setPressed(false);
                                }else{
                                    isButonEnable=false;
                                    new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException e) {
                                            }finally {
                                                isButonEnable=true;
                                            }
                                        }
                                    }.start();
                                    // Status "0" sends 129 and status "1" sends 128 to the plug
                                    // group code, provided the matching bit is present. The two
                                    // tests are separate ifs, but a status cannot equal both
                                    // strings, so at most one command is sent.
                                    if (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("0") == 0) {
                                        if (!(roomDevicesList.get(selectIndex).getPlugsGroupCode().equals("")) && !(roomDevicesList.get(selectIndex).getPlugsTurnOnBit()).equals("")) {

                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getPlugsGroupCode() + ":1:129:0:");
                                        }
                                    }
                                    if (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("1") == 0) {

                                        if (!roomDevicesList.get(selectIndex).getPlugsGroupCode().equals("") && !roomDevicesList.get(selectIndex).getPlugsTurnOffBit().equals("")) {

                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getPlugsGroupCode() + ":1:128:0:");
                                        }
                                    }
                                    // Cleared after both tests, whether or not a command was
                                    // queued.
                                    imgPlug[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                // Same icon rule as lights: with turn-on bit "1", status "1" is on; with any other
                // bit, status "0" is on.
                if(roomDevicesList.get(selectIndex).getPlugsTurnOnBit().equals("1")) {
                    if(roomDevicesList.get(selectIndex).getDeviceStatus().equals("1")) {
                        imgPlug[i].setBackgroundResource(R.drawable.toggle_on_filled);
                    }else{
                        imgPlug[i].setBackgroundResource(R.drawable.toggle_off);
                    }
                }else{
                    if (roomDevicesList.get(selectIndex).getDeviceStatus().equals("0")) {
                        imgPlug[i].setBackgroundResource(R.drawable.toggle_on_filled);
                    } else {
                        imgPlug[i].setBackgroundResource(R.drawable.toggle_off);
                    }
                }
                gridLayout.addView(imgPlug[i], params);
                grid_row++;
            }
        }
    }

    /**
     * Builds the blind section: for each blind a name row, a row with up, stop and down tiles, and
     * a row with a position seek bar.
     */
    public void blindAddView() {
        if (blind_count>0) {
            if (firtdevice)  deviceNameAddView(getResources().getString(R.string.blind), (int) this.getResources().getDimension(R.dimen.device_name), true, 45, 40);
            else {
                deviceNameAddView(getResources().getString(R.string.blind), (int) this.getResources().getDimension(R.dimen.device_name), true, 45, 0);
                firtdevice=true;
            }
            grid_row++;

            for (int i = 0; i < blind_count; i++) {
                // Blind names after the first get a 20 dp top margin, which separates one blind's
                // seek bar from the next blind's name; the first name keeps 5 dp.
                if (i > 0)
                    deviceNameAddView(deviceList.get(index_blind.get(i)).getDeviceAd(), (int) this.getResources().getDimension(R.dimen.device_name), false, 35, 20);
                else
                    deviceNameAddView(deviceList.get(index_blind.get(i)).getDeviceAd(), (int) this.getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;

                // Position of this blind in roomDevicesList, read by all three tiles and the seek
                // bar.
                final int selectIndex =index_blind.get(i);

                int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable selectBackground = ta.getDrawable(0);
                ta.recycle();

                final int buttonIndex = i;
                // The up, stop and down tiles share row grid_row and column 0. Gravity LEFT,
                // CENTER_HORIZONTAL and RIGHT places them side by side across that column, which
                // the near-full-width seek bar rows make wide.
                imgBlindUp[i] = new CheckMarkView(this);
                imgBlindUp[i].setForeground(selectBackground);
                imgBlindUp[i].setBackgroundResource(R.drawable.blind_up_white);
                // 4 dp of padding on the left and right keeps the arrow off the tile edges.
                imgBlindUp[i].setPadding(this.dpToPixel(4), this.dpToPixel(0), this.dpToPixel(4), this.dpToPixel(0));

                imgBlindUp[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgBlindUp[buttonIndex].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgBlindUp[buttonIndex].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                if (!isButonEnable) {
                                    imgBlindUp[buttonIndex].setPressed(false);
                                }
                                else {
                                    isButonEnable = false;
                                    Thread thread = new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException ignored)
                                            {
                                            }
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    };
                                    thread.start();
                                    // Up sends to the up-down group code: up bit "0" sends 128 and
                                    // up bit "1" sends 129. An empty group code or bit, or any
                                    // other bit value, sends nothing.
                                    if (!roomDevicesList.get(selectIndex).getBlindUpDownGroupCode().equals("") && !roomDevicesList.get(selectIndex).getBlindUpBit().equals("")) {
                                        if (roomDevicesList.get(selectIndex).getBlindUpBit().equals("0")) {
                                            SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getBlindUpDownGroupCode()+ ":1"
                                                    + ":128:0:");
                                        }
                                        if (roomDevicesList.get(selectIndex).getBlindUpBit().equals("1")) {
                                            SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getBlindUpDownGroupCode()+ ":1"
                                                    + ":129:0:");
                                        }
                                    }
                                    // Cleared whether or not a command was sent.
                                    imgBlindUp[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                // One third of widthLayout wide and 5 dp shorter than that, pushed to the left
                // edge of the column.
                GridLayout.LayoutParams imgParamsBlindUp = new GridLayout.LayoutParams();
                imgParamsBlindUp.height = (widthLayout / 3) - this.dpToPixel(5);
                imgParamsBlindUp.width = (widthLayout / 3);
                imgParamsBlindUp.rowSpec = GridLayout.spec(grid_row);
                imgParamsBlindUp.columnSpec = GridLayout.spec(0);
                imgParamsBlindUp.setGravity(Gravity.LEFT);
                imgParamsBlindUp.topMargin = this.dpToPixel(10);
                gridLayout.addView(imgBlindUp[i], imgParamsBlindUp);


                int[] attrsBlindStop = new int[]{android.R.attr.selectableItemBackground};
                TypedArray taBlindStop = obtainStyledAttributes(attrsBlindStop);
                Drawable selectBackgroundBlindStop = taBlindStop.getDrawable(0);
                taBlindStop.recycle();

                // The stop tile has the same size and padding as up and down and sits in the
                // middle of the row.
                imgBlindStop[i] = new CheckMarkView(this);
                imgBlindStop[i].setForeground(selectBackgroundBlindStop);
                imgBlindStop[i].setBackgroundResource(R.drawable.stop);
                imgBlindStop[i].setPadding(this.dpToPixel(4), this.dpToPixel(0), this.dpToPixel(4), this.dpToPixel(0));
                imgBlindStop[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgBlindStop[buttonIndex].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgBlindStop[buttonIndex].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                if (!isButonEnable) {
                                    imgBlindStop[buttonIndex].setPressed(false);
                                }
                                else {
                                    isButonEnable = false;
                                    Thread thread = new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException ignored)
                                            {
                                            }
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    };
                                    thread.start();
                                    // Stop sends 129 to the stop group code whenever that code is
                                    // set; no bit is read.
                                    if (!roomDevicesList.get(selectIndex).getBlindStopGroupCode().equals("")) {
                                        SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getBlindStopGroupCode()+ ":1"
                                                + ":129:0:");
                                    }
                                    imgBlindStop[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                GridLayout.LayoutParams imgParamsBlindStop = new GridLayout.LayoutParams();
                imgParamsBlindStop.height = (widthLayout / 3) - this.dpToPixel(5);
                imgParamsBlindStop.width = (widthLayout / 3);
                imgParamsBlindStop.rowSpec = GridLayout.spec(grid_row);
                imgParamsBlindStop.columnSpec = GridLayout.spec(0);
                imgParamsBlindStop.setGravity(Gravity.CENTER_HORIZONTAL);
                imgParamsBlindStop.topMargin = this.dpToPixel(10);
                // Added at the same grid_row as the up tile; grid_row has not moved yet.
                gridLayout.addView(imgBlindStop[i], imgParamsBlindStop);

                int[] attrsBlindDown = new int[]{android.R.attr.selectableItemBackground};
                TypedArray taBlindDown = obtainStyledAttributes(attrsBlindDown);
                Drawable selectBackgroundBlindDown = taBlindDown.getDrawable(0);
                taBlindDown.recycle();

                imgBlindDown[i] = new CheckMarkView(this);
                imgBlindDown[i].setForeground(selectBackgroundBlindDown);
                imgBlindDown[i].setBackgroundResource(R.drawable.blind_down_white);
                imgBlindDown[i].setPadding(this.dpToPixel(4), this.dpToPixel(0), this.dpToPixel(4), this.dpToPixel(0));
                imgBlindDown[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgBlindDown[buttonIndex].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgBlindDown[buttonIndex].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                if (!isButonEnable) {
                                    imgBlindDown[buttonIndex].setPressed(false);
                                }
                                else {
                                    isButonEnable = false;
                                    Thread thread = new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException ignored)
                                            {
                                            }
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    };
                                    thread.start();
                                    // Down uses the same group code as up, but with the down bit:
                                    // "0" sends 128 and "1" sends 129.
                                    if (!roomDevicesList.get(selectIndex).getBlindUpDownGroupCode().equals("") && !roomDevicesList.get(selectIndex).getBlindDownBit().equals("")) {
                                        if (roomDevicesList.get(selectIndex).getBlindDownBit().equals("0")) {
                                            SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getBlindUpDownGroupCode()+ ":1"
                                                    + ":128:0:");
                                        }
                                        if (roomDevicesList.get(selectIndex).getBlindDownBit().equals("1")) {
                                            SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getBlindUpDownGroupCode()+ ":1"
                                                    + ":129:0:");
                                        }
                                    }
                                    imgBlindDown[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                GridLayout.LayoutParams imgParamsBlindDown = new GridLayout.LayoutParams();
                imgParamsBlindDown.height = (widthLayout / 3) - this.dpToPixel(5);
                imgParamsBlindDown.width = (widthLayout / 3);
                imgParamsBlindDown.rowSpec = GridLayout.spec(grid_row);
                imgParamsBlindDown.columnSpec = GridLayout.spec(0);
                imgParamsBlindDown.setGravity(Gravity.RIGHT);
                imgParamsBlindDown.topMargin = this.dpToPixel(10);
                gridLayout.addView(imgBlindDown[i], imgParamsBlindDown);
                // grid_row moves on only after all three tiles are added, because they share one
                // row.
                grid_row++;

                // The seek bar row is 10 dp narrower than widthLayout, with a 20 dp top margin.
                GridLayout.LayoutParams seekBarParamsBlind = new GridLayout.LayoutParams();
                seekBarParamsBlind.height = GridLayout.LayoutParams.WRAP_CONTENT;
                seekBarParamsBlind.width = widthLayout - this.dpToPixel(10);
                seekBarParamsBlind.rowSpec = GridLayout.spec(grid_row);
                seekBarParamsBlind.columnSpec = GridLayout.spec(0);
                seekBarParamsBlind.setGravity(Gravity.CENTER_HORIZONTAL);
                seekBarParamsBlind.topMargin = this.dpToPixel(20);
                seekBarBlind[i] = new SeekBar(this);
                seekBarBlind[i].setMax(255);

                // An empty cached status starts the bar at 0. A numeric status sets the bar
                // directly, and values above 255 are clamped by SeekBar.
                if(!roomDevicesList.get(selectIndex).getDeviceStatus().equals(""))
                {
                    seekBarBlind[i].setProgress(Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus()));
                }
                else
                {
                    seekBarBlind[i].setProgress(0);
                }
                // Like the dimmer bar, the last reported progress is sent once when tracking
                // stops, to the blind's position value group code with the literal 2.
                seekBarBlind[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    int progress;

                    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                        progress = progressValue;
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(roomDevicesList.get(selectIndex) != null)
                        {
                            if (!roomDevicesList.get(selectIndex).getBlindSendPositionValueGroupCode().equals(""))
                            {
                                SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getBlindSendPositionValueGroupCode()+ ":2"
                                        + ":"+progress + ":0:");
                            }
                        }
                    }
                });

                // The seek bar takes its own row, after the row of three tiles.
                gridLayout.addView(seekBarBlind[i], seekBarParamsBlind);


                grid_row++;
            }
        }
    }

    /**
     * Builds the on/off switch section: a name row and a toggle tile per device, with the same
     * status, bit and command rules as plugs, using the on_off columns.
     */
    public void onOffAddView() {
        if (on_off_count>0) {
            if (firtdevice)  deviceNameAddView(getResources().getString(R.string.on_off), (int) this.getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            else {
                deviceNameAddView(getResources().getString(R.string.on_off), (int) this.getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice=true;
            }
            grid_row++;

            for (int i = 0; i < on_off_count; i++) {
                deviceNameAddView(deviceList.get(index_on_off.get(i)).getDeviceAd(), (int) this.getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;

                // Position of this switch in roomDevicesList, read by the listener and the icon
                // check.
                final int selectIndex =index_on_off.get(i);

                GridLayout.LayoutParams imgParamsOnOff = new GridLayout.LayoutParams();
                imgParamsOnOff.height = (widthLayout / 3) - this.dpToPixel(5);
                imgParamsOnOff.width = (widthLayout / 3);
                imgParamsOnOff.rowSpec = GridLayout.spec(grid_row);
                imgParamsOnOff.columnSpec = GridLayout.spec(0);
                imgParamsOnOff.topMargin = this.dpToPixel(5);
                imgParamsOnOff.setGravity(Gravity.CENTER);
                imgOnOff[i] = new CheckMarkView(this);
                // The off toggle is the starting icon; it is replaced below when the cached status
                // says on.
                imgOnOff[i].setBackgroundResource(R.drawable.toggle_off);
                int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable selectBackground = ta.getDrawable(0);
                ta.recycle();
                imgOnOff[i].setForeground(selectBackground);
                final int index = i;
                imgOnOff[index].setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgOnOff[index].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgOnOff[index].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                if (!isButonEnable) {
                                    imgOnOff[index].setPressed(false);
                                }
                                else {
                                    isButonEnable = false;
                                    Thread thread = new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException ignored)
                                            {
                                            }
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    };
                                    thread.start();
                                    // Both conditions are checked in turn: status "0" sends 129
                                    // and status "1" sends 128, each needing the group code and
                                    // its bit.
                                    if (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("0")==0 && !roomDevicesList.get(selectIndex).getOnOffSettingsGroupCode().equals("") && !roomDevicesList.get(selectIndex).getOnOffSettingsTurnOnBit().equals("")) {
                                        SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getOnOffSettingsGroupCode()+ ":1"
                                                + ":129:0:");
                                    }
                                    if (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("1")==0 && !roomDevicesList.get(selectIndex).getOnOffSettingsGroupCode().equals("") && !roomDevicesList.get(selectIndex).getOnOffSettingsTurnOffBit().equals("")) {
                                        SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getOnOffSettingsGroupCode()+ ":1"
                                                + ":128:0:");
                                    }
                                    imgOnOff[index].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                // With turn-on bit "1", status "1" shows on; with any other bit, status "0" shows
                // on.
                if(roomDevicesList.get(selectIndex).getOnOffSettingsTurnOnBit().equals("1"))
                {
                    if(roomDevicesList.get(selectIndex).getDeviceStatus().equals("1"))
                    {
                        imgOnOff[i].setBackgroundResource(R.drawable.toggle_on_filled);
                    }
                    else
                    {
                        imgOnOff[i].setBackgroundResource(R.drawable.toggle_off);
                    }
                }
                else
                {
                    if(roomDevicesList.get(selectIndex).getDeviceStatus().equals("0"))
                    {
                        imgOnOff[i].setBackgroundResource(R.drawable.toggle_on_filled);
                    }
                    else
                    {
                        imgOnOff[i].setBackgroundResource(R.drawable.toggle_off);
                    }
                }

                // The toggle takes its own row under the name.
                gridLayout.addView(imgOnOff[i], imgParamsOnOff);
                grid_row++;
            }
        }
    }

    /**
     * Builds the climate controls for each climate device: power, mode, temperature and fan rows,
     * and sends the resulting commands.
     */
    public void climateAddView(){
        // The heading gets a 40 dp top margin after an earlier section and 0 when climate is the
        // first section.
        if (climate_count > 0) {
            if (firtdevice) {
                deviceNameAddView(getResources().getString(R.string.climate),(int)getResources().getDimension(R.dimen.devices_name),true,45,40);

            } else {
                deviceNameAddView(getResources().getString(R.string.climate),(int)getResources().getDimension(R.dimen.devices_name),true,45,0);
                firtdevice=true;
            }
            grid_row++;
        // Each climate device gets, in order: a name row; a row with power, winter-data and
        // sun-data tiles; a row with automatic-data, ClimateNemlendirmeData and fan-data tiles; a
        // desired temperature label; a row with minus, the temperature value and plus; an ambient
        // temperature line; a fan speed label; and a row with minus, a progress bar and plus.
        for (int i = 0; i < climate_count; i++) {
            // Climate names come from deviceList at the device's index, with a 5 dp top margin.
            deviceNameAddView(deviceList.get(index_climate.get(i)).getDeviceAd(),(int)getResources().getDimension(R.dimen.device_name),false,35,5);
            grid_row++;
            //region power button
            final int selectIndex = index_climate.get(i);
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            final Drawable drawable = a.getDrawable(0);
            a.recycle();
            // The red icon is the starting state; the status check below may switch it to green.
            imgACPower[i] = new CheckMarkView(this);
            imgACPower[i].setForeground(drawable);
            imgACPower[i].setBackgroundResource(R.drawable.shutdown_filled_red);
            final int buttonId = i;
            imgACPower[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACPower[buttonId].setPressed(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            imgACPower[buttonId].setPressed(false);
                            break;
                        case MotionEvent.ACTION_UP: {
                            if (!isButonEnable) {
                                imgACPower[buttonId].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {

                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                // Power toggles by comparing the cached status with the two bits.
                                // A status equal to the turn-off bit sends the value picked by the
                                // turn-on bit, and a status equal to the turn-on bit sends the
                                // value picked by the turn-off bit; bit "1" maps to 129 and bit
                                // "0" to 128. A status equal to neither bit sends nothing.
                                if (!roomDevicesList.get(selectIndex).getClimateOnOffGroupCode().equals("")) {
                                    if (roomDevicesList.get(selectIndex).getDeviceStatus().equals(roomDevicesList.get(selectIndex).getClimateTurnOffBit())) {
                                        if (roomDevicesList.get(selectIndex).getClimateTurnOnBit().equals("1")) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:" + "129:0:");
                                        } else if (roomDevicesList.get(selectIndex).getClimateTurnOnBit().equals("0")) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:" + "128:0:");
                                        }
                                    } else if (roomDevicesList.get(selectIndex).getDeviceStatus().equals(roomDevicesList.get(selectIndex).getClimateTurnOnBit())) {
                                        if (roomDevicesList.get(selectIndex).getClimateTurnOffBit().equals("1")) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:" + "129:0:");
                                        } else if (roomDevicesList.get(selectIndex).getClimateTurnOffBit().equals("0")) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:" + "128:0:");
                                        }
                                    }
                                }
                                // Cleared after any of the branches, including when no command
                                // matched.
                                imgACPower[buttonId].setPressed(false);
                            }
                            break;
                        }

                        default:
                            break;
                    }
                    return true;
                }

            });
            // Green when the cached status equals the turn-on bit, red otherwise, matching the red
            // default set above.
            if (roomDevicesList.get(selectIndex).getDeviceStatus().equals(roomDevicesList.get(selectIndex).getClimateTurnOnBit())) {
                imgACPower[i].setBackgroundResource(R.drawable.shutdown_filled_green);
            } else {
                imgACPower[i].setBackgroundResource(R.drawable.shutdown_filled_red);
            }
            // Each tile in this row is a third of widthLayout wide. LEFT, CENTER_HORIZONTAL and
            // RIGHT gravity spread the power tile and the first two mode tiles across column 0.
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.LEFT);
            param.topMargin = dpToPixel(10);
            gridLayout.addView(imgACPower[i], param);
            //endregion
            //region mode1 button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            final Drawable drawable1 = a.getDrawable(0);
            a.recycle();
            // Grey is the starting icon; the mode check further down colours the active one.
            imgACMod1[i] = new CheckMarkView(this);
            imgACMod1[i].setForeground(drawable1);
            imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
            // One copy of i serves all five mode listeners of this device.
            final int index_state = i;
            imgACMod1[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACMod1[index_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            imgACMod1[index_state].setPressed(false);
                            break;
                        case MotionEvent.ACTION_UP: {

                            if (!isButonEnable) {
                                imgACMod1[index_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                if (!roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                    // Sends the device's winter data value, parsed as an integer,
                                    // to the mode group code with the literal 2. Only the group
                                    // code is checked before parsing, so a non-numeric value
                                    // throws inside the touch handler.
                                    SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getClimateWinterData()) + ":0:");
                                }
                                imgACMod1[index_state].setPressed(false);
                            }
                            break;
                        }

                        default:
                            break;
                    }
                    return true;
                }

            });
            // Each tile gets a new LayoutParams object, because a view keeps the object it was
            // added with.
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER_HORIZONTAL);
            param.topMargin = dpToPixel(10);
            gridLayout.addView(imgACMod1[i], param);
            //endregion
            //region mode2 button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            Drawable drawable2 = a.getDrawable(0);
            a.recycle();
            imgACMod2[i] = new CheckMarkView(this);
            imgACMod2[i].setForeground(drawable2);
            imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
            imgACMod2[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACMod2[index_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            imgACMod2[index_state].setPressed(false);
                            break;
                        case MotionEvent.ACTION_UP: {
                            if (!isButonEnable) {
                                imgACMod2[index_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                if (!roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                    // The sun data value is sent the same way, and must also be
                                    // numeric.
                                    SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getClimateSunData()) + ":0:");
                                }
                                imgACMod2[index_state].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.RIGHT);
            param.topMargin = dpToPixel(10);
            gridLayout.addView(imgACMod2[i], param);
            // The first mode row ends here; the next three mode tiles go on the following row.
            grid_row++;
            //endregion
            //region mode3 button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            imgACMod3[i] = new CheckMarkView(this);
            imgACMod3[i].setForeground(drawable2);
            imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
            imgACMod3[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACMod3[index_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            imgACMod3[index_state].setPressed(false);
                            break;
                        case MotionEvent.ACTION_UP: {
                            if (!isButonEnable) {
                                imgACMod3[index_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                if (!roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                    // The automatic data value is sent the same way.
                                    SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getClimateAutomaticData()) + ":0:");
                                }
                                imgACMod3[index_state].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.LEFT);
            param.topMargin = dpToPixel(10);
            gridLayout.addView(imgACMod3[i], param);
            //endregion
            //region mode4 button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            imgACMod4[i] = new CheckMarkView(this);
            imgACMod4[i].setForeground(drawable2);
            imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
            imgACMod4[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACMod4[index_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            imgACMod4[index_state].setPressed(false);
                            break;
                        case MotionEvent.ACTION_UP: {
                            if (!isButonEnable) {
                                imgACMod4[index_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                if (!roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                    // The ClimateNemlendirmeData value is sent the same way.
                                    SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getClimateNemlendirmeData()) + ":0:");
                                }
                                imgACMod4[index_state].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER_HORIZONTAL);
            param.topMargin = dpToPixel(10);
            gridLayout.addView(imgACMod4[i], param);
            //endregion
            //region mode5 button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            imgACMod5[i] = new CheckMarkView(this);
            imgACMod5[i].setForeground(drawable2);
            imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
            imgACMod5[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACMod5[index_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            imgACMod5[index_state].setPressed(false);
                            break;
                        case MotionEvent.ACTION_UP: {
                            if (!isButonEnable) {
                                imgACMod5[index_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                if (!roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                    // The fan data value is sent the same way.
                                    SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getClimateFanData()) + ":0:");
                                }
                                imgACMod5[index_state].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            // The cached mode status is compared with each mode's data value in a fixed order:
            // fan, automatic, nemlendirme, sun, winter. The first match gets the coloured icon and
            // the rest get grey ones. If two modes share a value the earlier one wins, and if none
            // matches all five stay grey.
            if (roomDevicesList.get(selectIndex).getClimateModeStatus().equals(roomDevicesList.get(selectIndex).getClimateFanData())) {
                imgACMod5[i].setBackgroundResource(R.drawable.fan);
                imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
            } else if (roomDevicesList.get(selectIndex).getClimateModeStatus().equals(roomDevicesList.get(selectIndex).getClimateAutomaticData())) {
                imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                imgACMod3[i].setBackgroundResource(R.drawable.refresh_a);
                imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
            } else if (roomDevicesList.get(selectIndex).getClimateModeStatus().equals(roomDevicesList.get(selectIndex).getClimateNemlendirmeData())) {
                imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                imgACMod4[i].setBackgroundResource(R.drawable.water);
                imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
            } else if (roomDevicesList.get(selectIndex).getClimateModeStatus().equals(roomDevicesList.get(selectIndex).getClimateSunData())) {
                imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                imgACMod2[i].setBackgroundResource(R.drawable.sun);
                imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
            } else if (roomDevicesList.get(selectIndex).getClimateModeStatus().equals(roomDevicesList.get(selectIndex).getClimateWinterData())) {
                imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                imgACMod1[i].setBackgroundResource(R.drawable.winter);
            }
            // The fan-data tile closes the second mode row at the right edge.
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.RIGHT);
            param.topMargin = dpToPixel(10);
            gridLayout.addView(imgACMod5[i], param);
            //endregion
            grid_row++;
            //region desired temperature text view
            param = new GridLayout.LayoutParams();
            // The label is as wide as widthLayout, so it is the only view on its row.
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER);
            // The 20 dp top margin separates the mode rows from the temperature block.
            param.topMargin = dpToPixel(20);
            TextView tvaClimateTemperatureDesired = new TextView(this);
            tvaClimateTemperatureDesired.setText(getResources().getString(R.string.desired_temperature));
            tvaClimateTemperatureDesired.setTextSize((int)getResources().getDimension(R.dimen.tv_desired_temperature_size));
            tvaClimateTemperatureDesired.setGravity(Gravity.CENTER);
            tvaClimateTemperatureDesired.setTextColor(getResources().getColor(R.color.White));
            gridLayout.addView(tvaClimateTemperatureDesired, param);
            //endregion
            grid_row++;
            //region temperature - button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            // The minus tile sits at the left of the temperature row, with 5 dp padding on every
            // side.
            imgACTempatureMinus[i] = new CheckMarkView(this);
            imgACTempatureMinus[i].setForeground(drawable2);
            imgACTempatureMinus[i].setBackgroundResource(R.drawable.minus);
            imgACTempatureMinus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
            // Created before the minus listener so that both temperature buttons capture this
            // device's own temperature view.
            final TextView tvClimateTemperatureView = new TextView(this);
            final int temp_state = i;
            imgACTempatureMinus[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACTempatureMinus[temp_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            imgACTempatureMinus[temp_state].setPressed(false);
                            break;
                        case MotionEvent.ACTION_UP: {
                            if (!isButonEnable) {
                                imgACTempatureMinus[temp_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                // Each press steps the shown value by 0.5. Minus stops once the
                                // value is 18 or lower, so 18.5 goes to 18.0 and 18.0 stays. The
                                // text is written back with String.valueOf, giving forms such as
                                // "21.5" and "21.0".
                                if (!tvClimateTemperatureView.getText().equals("")) {
                                    if (Double.parseDouble(tvClimateTemperatureView.getText().toString()) > 18) {
                                        tvClimateTemperatureView.setText(String.valueOf(Double.parseDouble(tvClimateTemperatureView.getText().toString()) - 0.5));
                                    }
                                }
                                // After the display changes, the device and text are stored and
                                // the countdown is started; sendTemperatureSetPoint runs when it
                                // ends. Without a set point group code the display still changes,
                                // but nothing is stored or sent.
                                if (!roomDevicesList.get(selectIndex).getClimateTemperatureSetPoint().equals("")) {
                                    selectedClimate = roomDevicesList.get(selectIndex);
                                    selectedTemperature = tvClimateTemperatureView.getText().toString();
                                    countDownTimer.start();
                                }
                                imgACTempatureMinus[temp_state].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            // The minus tile has a 1 dp top margin, keeping it level with the temperature text.
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.LEFT);
            param.topMargin = dpToPixel(1);
            gridLayout.addView(imgACTempatureMinus[i], param);
            //endregion
            //region climate temperature text view
            param = new GridLayout.LayoutParams();
            param.height = GridLayout.LayoutParams.WRAP_CONTENT;
            param.width = widthLayout;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER);
            param.topMargin = dpToPixel(1);
            // The listeners use this device's own view; the field keeps the last one built.
            tvClimateTemperature = tvClimateTemperatureView;
            // The placeholder text is replaced just below by the cached desired temperature or by
            // 24.0.
            tvClimateTemperature.setText(getString(R.string.temperature));
            tvClimateTemperature.setTextColor(getResources().getColor(R.color.White));
            tvClimateTemperature.setGravity(Gravity.CENTER);
            tvClimateTemperature.setTextSize((int)getResources().getDimension(R.dimen.climate_text_size));
            gridLayout.addView(tvClimateTemperature, param);
            // A cached value off the half-degree grid is rounded to a whole degree and written
            // back into the device. "21.5" is kept, "21.3" becomes "21", and "21.0" also becomes
            // "21" because 21 + 0.5 differs from 21.0. With no cached value the display starts at
            // 24.0.
            if (!roomDevicesList.get(selectIndex).getClimateDesiredTemperature().equals("")) {
                double value = Double.parseDouble(roomDevicesList.get(selectIndex).getClimateDesiredTemperature());
                int value_int = (int) (value);
                double value1 = value_int + 0.5;
                if (value1 != Double.parseDouble(roomDevicesList.get(selectIndex).getClimateDesiredTemperature())) {

                    String s = String.valueOf(Math.round(Float.parseFloat(roomDevicesList.get(selectIndex).getClimateDesiredTemperature())));
                    roomDevicesList.get(selectIndex).setClimateDesiredTemperature(s);
                }
                tvClimateTemperature.setText(roomDevicesList.get(selectIndex).getClimateDesiredTemperature());
            } else {
                tvClimateTemperature.setText("24.0");
            }
            //endregion
            //region temperature + button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            imgACTempaturePlus[i] = new CheckMarkView(this);
            imgACTempaturePlus[i].setForeground(drawable2);
            imgACTempaturePlus[i].setBackgroundResource(R.drawable.plus);
            imgACTempaturePlus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
            final int temp_state_inc = i;
            imgACTempaturePlus[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACTempaturePlus[temp_state_inc].setPressed(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            imgACTempaturePlus[temp_state_inc].setPressed(false);
                            break;
                        case MotionEvent.ACTION_UP: {
                            if (!isButonEnable) {
                                imgACTempaturePlus[temp_state_inc].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                if (!tvClimateTemperatureView.getText().equals("")) {
                                    // Plus stops once the value is 30 or higher, so 29.5 goes to
                                    // 30.0 and 30.0 stays; starting from "21", one press shows
                                    // 21.5.
                                    if (Double.parseDouble(tvClimateTemperatureView.getText().toString()) < 30) {
                                        tvClimateTemperatureView.setText(String.valueOf(Double.parseDouble(tvClimateTemperatureView.getText().toString()) + 0.5));
                                    }
                                }
                                if (!roomDevicesList.get(selectIndex).getClimateTemperatureSetPoint().equals("")) {
                                    selectedClimate = roomDevicesList.get(selectIndex);
                                    selectedTemperature = tvClimateTemperatureView.getText().toString();

                                    countDownTimer.start();
                                }
                                imgACTempaturePlus[temp_state_inc].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.RIGHT);
            param.topMargin = dpToPixel(1);
            // Placed at the right of the same row as minus and the temperature value.
            gridLayout.addView(imgACTempaturePlus[i], param);
            //endregion
            grid_row++;
            //region ambient temperature text view
            param = new GridLayout.LayoutParams();
            param.height = GridLayout.LayoutParams.WRAP_CONTENT;
            param.width = widthLayout;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER);
            param.topMargin = dpToPixel(15);
            // A new view is made for each device and kept in the field, so that changeStatus can
            // update the ambient text; with several climate devices the field ends up holding the
            // last device's view.
            tvAmbientTemperature = new TextView(this);
            tvAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + getString(R.string.temperature));
            tvAmbientTemperature.setTextColor(getResources().getColor(R.color.White));
            tvAmbientTemperature.setGravity(Gravity.CENTER);
            tvAmbientTemperature.setTextSize((int)getResources().getDimension(R.dimen.climate_text_size));
            tvAmbientTemperature.setTypeface(null, Typeface.ITALIC);
            // Shows the ambient label followed by the cached value, or followed by the temperature
            // placeholder string when no value is cached.
            if (!roomDevicesList.get(selectIndex).getClimateAmbientTemperature().equals("")) {
                tvAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + roomDevicesList.get(selectIndex).getClimateAmbientTemperature());
            } else {
                tvAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + getString(R.string.temperature));
            }
            gridLayout.addView(tvAmbientTemperature, param);
            //endregion
            grid_row++;
            //region fan speed text view
            param = new GridLayout.LayoutParams();
            param.height = GridLayout.LayoutParams.WRAP_CONTENT;
            param.width = widthLayout;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER);
            param.topMargin = dpToPixel(20);
            // A local view, since nothing updates the fan speed label after it is built.
            TextView tvFanSpeed = new TextView(this);
            tvFanSpeed.setText(getResources().getString(R.string.fan_speed));
            tvFanSpeed.setTextSize((int)getResources().getDimension(R.dimen.tv_desired_temperature_size));
            tvFanSpeed.setGravity(Gravity.CENTER);
            tvFanSpeed.setTextColor(getResources().getColor(R.color.White));
            gridLayout.addView(tvFanSpeed, param);
            //endregion
            grid_row++;
            //region fan speed - button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            // The fan minus tile mirrors the temperature minus tile: same size, 5 dp padding, at
            // the left of its row.
            imgACFanMinus[i] = new CheckMarkView(this);
            imgACFanMinus[i].setForeground(drawable2);
            imgACFanMinus[i].setBackgroundResource(R.drawable.minus);
            imgACFanMinus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
            // The bar is created before the minus listener so that both fan buttons change this
            // device's own bar.
            final ProgressBar progressFanSpeedView = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            final int fan_state = i;
            imgACFanMinus[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACFanMinus[fan_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            imgACFanMinus[fan_state].setPressed(false);
                            break;
                        case MotionEvent.ACTION_UP: {
                            if (!isButonEnable) {
                                imgACFanMinus[fan_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();

                                // Minus moves the bar down by 64, and ProgressBar stops it at 0.
                                // The command below is derived from the new bar position, not from
                                // the device's status.
                                progressFanSpeedView.setProgress(progressFanSpeedView.getProgress() - 64);
                                // Without a fan value code nothing is sent, though the bar still
                                // moves.
                                if (!roomDevicesList.get(selectIndex).getClimateFanValueCode().equals("")) {

                                    int percentage = progressFanSpeedView.getProgress();
                                    // Maps the bar to one of 0, 63, 127, 191 or 255, with the
                                    // same inclusive upper bounds as plus. For example, 255 minus
                                    // 64 gives 191 and sends 191, 128 sends 127, 64 sends 63, and
                                    // 64 minus 64 gives 0 and sends 0.
                                    if (percentage == 0) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:0:0:");
                                    } else if (percentage > 0 && percentage <= 64) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:63:0:");
                                    } else if (63.75 < percentage && percentage <= 128) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:127:0:");
                                    } else if (127.5 < percentage && percentage <= 192) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:191:0:");
                                    } else if (191.25 < percentage && percentage <= 255) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:255:0:");
                                    }
                                }
                                imgACFanMinus[fan_state].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            // Same size and 1 dp margin as the temperature buttons, at the left of the fan row.
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.LEFT);
            param.topMargin = dpToPixel(1);
            gridLayout.addView(imgACFanMinus[i], param);
            //endregion
            //region fan speed progress bar
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER_HORIZONTAL);
            param.topMargin = dpToPixel(1);
            progressFanSpeed = progressFanSpeedView;
            // The bar runs to 255 and starts from the cached fan status, or from 0 when none is
            // cached; the cached status must be numeric.
            progressFanSpeed.setMax(255);
            if (!roomDevicesList.get(selectIndex).getClimateFanStatus().equals("")) {
                progressFanSpeed.setProgress(Integer.parseInt(roomDevicesList.get(selectIndex).getClimateFanStatus()));
            } else {
                progressFanSpeed.setProgress(0);
            }
            // The bar sits in the middle of the fan row, between the two buttons.
            gridLayout.addView(progressFanSpeed, param);
            //endregion
            //region fan speed +  button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            imgACFanPlus[i] = new CheckMarkView(this);
            imgACFanPlus[i].setForeground(drawable2);
            imgACFanPlus[i].setBackgroundResource(R.drawable.plus);
            imgACFanPlus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
            final int fan_state_inc = i;
            imgACFanPlus[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACFanPlus[fan_state_inc].setPressed(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            imgACFanPlus[fan_state_inc].setPressed(false);
                            break;
                        case MotionEvent.ACTION_UP: {
                            if (!isButonEnable) {
                                imgACFanPlus[fan_state_inc].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();

                                // Plus moves the bar up by 64 and stops at 255. From 0, successive
                                // presses give 64, 128, 192 and 255, which send 63, 127, 191 and
                                // 255.
                                progressFanSpeedView.setProgress(progressFanSpeedView.getProgress() + 64);
                                if (!roomDevicesList.get(selectIndex).getClimateFanValueCode().equals("")) {

                                    int percentage = progressFanSpeedView.getProgress();
                                    // Same mapping as the minus handler: 0 sends 0, 1–64 sends 63,
                                    // 65–128 sends 127, 129–192 sends 191 and 193–255 sends 255.
                                    if (percentage == 0) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:0:0:");
                                    } else if (percentage > 0 && percentage <= 64) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:63:0:");
                                    } else if (63.75 < percentage && percentage <= 128) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:127:0:");
                                    } else if (127.5 < percentage && percentage <= 192) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:191:0:");
                                    } else if (191.25 < percentage && percentage <= 255) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:255:0:");
                                    }
                                }
                                imgACFanPlus[fan_state_inc].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            // The plus tile closes the fan row at the right edge.
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.RIGHT);
            param.topMargin = dpToPixel(1);
            gridLayout.addView(imgACFanPlus[i], param);
            //endregion
            grid_row++;
        }
    }
    }

    /**
     * Builds the heating-cooling section. It reuses the climate columns for power, set point, fan
     * and mode commands, and uses the heating_cooling and hc_ columns for the heating-or-cooling
     * toggle and for the four mode tiles.
     */
    public void heatingAddview() {

        if (heat_cool_count > 0) {
            if (firtdevice)
                deviceNameAddView(getResources().getString(R.string.temp_control), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            else {
                deviceNameAddView(getResources().getString(R.string.temp_control), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice = true;
            }

            grid_row++;

            for (int i = 0; i < heat_cool_count; i++) {
                // Names come from deviceList at the device's index, with a 5 dp top margin.
                deviceNameAddView(deviceList.get(index_heat_cool.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);

                grid_row++;
                int selectIndex = index_heat_cool.get(i);

                //region Heat Cool START

//                region HVAC Power button

                Drawable temp_brd_power;
                // A separate theme drawable for each tile gives each one its own touch ripple.
                TypedArray temp_a_power = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_power = temp_a_power.getDrawable(0);
                temp_a_power.recycle();

                // The red icon is the starting state; the status check below may turn it green.
                imgHCPower[i] = new CheckMarkView(this);
                imgHCPower[i].setForeground(temp_brd_power);
                imgHCPower[i].setBackgroundResource(R.drawable.shutdown_filled_red);
                // tempi and the later copies are never reassigned, which lets the listeners
                // capture them without a final modifier.
                int tempi = i;
                imgHCPower[i].setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCPower[tempi].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgHCPower[tempi].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                if (!isButonEnable) {
                                    imgHCPower[tempi].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // Same power rule as climate devices: the status is compared
                                    // with the climate turn-off and turn-on bits, and the chosen
                                    // bit sends 129 for "1" or 128 for "0".
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateOnOffGroupCode().equals("")) {
                                        if (roomDevicesList.get(selectIndex).getDeviceStatus().equals(roomDevicesList.get(selectIndex).getClimateTurnOffBit())) {
                                            if (roomDevicesList.get(selectIndex).getClimateTurnOnBit().equals("1")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:129:0:");
                                            }
                                            else if (roomDevicesList.get(selectIndex).getClimateTurnOnBit().equals("0")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:128:0:");
                                            }
                                        } else if (roomDevicesList.get(selectIndex).getDeviceStatus().equals(roomDevicesList.get(selectIndex).getClimateTurnOnBit())) {
                                            if (roomDevicesList.get(selectIndex).getClimateTurnOffBit().equals("1")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:129:0:");
                                            }
                                            else if (roomDevicesList.get(selectIndex).getClimateTurnOffBit().equals("0")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:128:0:");
                                            }
                                        }
                                    }
                                    imgHCPower[tempi].setPressed(false);
                                }
                                break;
                            default:
                                break;
                        }

                        return true;

                    }
                });
                // Green when the cached status equals the climate turn-on bit, red otherwise.
                if (roomDevicesList.get(selectIndex).getDeviceStatus().equals(roomDevicesList.get(selectIndex).getClimateTurnOnBit())) {
                    imgHCPower[i].setBackgroundResource(R.drawable.shutdown_filled_green);
                } else {
                    imgHCPower[i].setBackgroundResource(R.drawable.shutdown_filled_red);
                }

                // Each power tile is a third of widthLayout wide and 5 dp shorter than that, at
                // the left of the first mode row.
                GridLayout.LayoutParams imgHCPowerParam = new GridLayout.LayoutParams();
                imgHCPowerParam.height = widthLayout / 3 - dpToPixel(5);
                imgHCPowerParam.width = widthLayout / 3 ;
                imgHCPowerParam.rowSpec = GridLayout.spec(grid_row);
                imgHCPowerParam.columnSpec = GridLayout.spec(0);
                imgHCPowerParam.setGravity(Gravity.LEFT);
                imgHCPowerParam.topMargin = dpToPixel(10);

                gridLayout.addView(imgHCPower[i], imgHCPowerParam);

//                endregion

//                region HVAC Winter/Sun button

                Drawable temp_brd_mod1;
                TypedArray temp_a_mod1 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_mod1 = temp_a_mod1.getDrawable(0);
                temp_a_mod1.recycle();

                imgHCMod1[i] = new CheckMarkView(this);
                imgHCMod1[i].setForeground(temp_brd_mod1);
                imgHCMod1[i].setBackgroundResource(R.drawable.winter);
                // i2 is captured by all five mode listeners of this device.
                int i2 = i;

                imgHCMod1[i].setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCMod1[i2].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgHCMod1[i2].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:

                                if (!isButonEnable) {
                                    imgHCMod1[i2].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(Exception e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // When the heating-cooling status equals the heating status
                                    // data, the value comes from ClimateWinterData; when it equals
                                    // the cooling status data, it comes from ClimateSunData. In
                                    // both cases "0" sends 128 and "1" sends 129 to the
                                    // heating-cooling group code; any other status or value sends
                                    // nothing.
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getHeatingCoolingGroupCode().equals("")) {
                                        if (roomDevicesList.get(selectIndex).getHeatingCoolingStatus().equals(roomDevicesList.get(selectIndex).getHCHeatingStatusData())) {
                                            if (roomDevicesList.get(selectIndex).getClimateWinterData().equals("0")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getHeatingCoolingGroupCode() + ":1:128:0:");
                                            } else if (roomDevicesList.get(selectIndex).getClimateWinterData().equals("1")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getHeatingCoolingGroupCode() + ":1:129:0:");
                                            }
                                        } else if (roomDevicesList.get(selectIndex).getHeatingCoolingStatus().equals(roomDevicesList.get(selectIndex).getHCCoolingStatusData())) {
                                            if (roomDevicesList.get(selectIndex).getClimateSunData().equals("0")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getHeatingCoolingGroupCode() + ":1:128:0:");
                                            } else if (roomDevicesList.get(selectIndex).getClimateSunData().equals("1")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getHeatingCoolingGroupCode() + ":1:129:0:");
                                            }
                                        }
                                    }
                                    imgHCMod1[i2].setPressed(false);
                                }
                                break;
                            default:
                                break;
                        }

                        return true;

                    }
                });

                // The toggle sits in the middle of the first row, between power and economy.
                GridLayout.LayoutParams imgHCMod1Param = new GridLayout.LayoutParams();
                imgHCMod1Param.height = widthLayout / 3 - dpToPixel(5);
                imgHCMod1Param.width = widthLayout / 3 ;
                imgHCMod1Param.rowSpec = GridLayout.spec(grid_row);
                imgHCMod1Param.columnSpec = GridLayout.spec(0);
                imgHCMod1Param.setGravity(Gravity.CENTER_HORIZONTAL);
                imgHCMod1Param.topMargin = dpToPixel(10);

                gridLayout.addView(imgHCMod1[i], imgHCMod1Param);

                //endregion

//                region HVAC Economy button

                Drawable temp_brd_mod2;
                TypedArray temp_a_mod2 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_mod2 = temp_a_mod2.getDrawable(0);
                temp_a_mod2.recycle();

                imgHCMod2[i] = new CheckMarkView(this);
                imgHCMod2[i].setForeground(temp_brd_mod2);
                // Grey is the starting icon; the mode status check further down colours the active
                // tile.
                imgHCMod2[i].setBackgroundResource(R.drawable.rect_e_grey);
                imgHCMod2[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCMod2[i2].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgHCMod2[i2].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:

                                if (!isButonEnable) {
                                    imgHCMod2[i2].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                        // The economic mode value, parsed as an integer, goes to
                                        // the climate mode group code with the literal 2; it must
                                        // be numeric.
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getHCEconomicModeData()) + ":0:");
                                    }
                                    imgHCMod2[i2].setPressed(false);
                                }

                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                GridLayout.LayoutParams imgHCMod2Param = new GridLayout.LayoutParams();
                imgHCMod2Param.height = widthLayout / 3 - dpToPixel(5);
                imgHCMod2Param.width = widthLayout / 3 ;
                imgHCMod2Param.rowSpec = GridLayout.spec(grid_row);
                imgHCMod2Param.columnSpec = GridLayout.spec(0);
                imgHCMod2Param.setGravity(Gravity.RIGHT);
                imgHCMod2Param.topMargin = dpToPixel(10);

                gridLayout.addView(imgHCMod2[i], imgHCMod2Param);

                // The first row of this device ends here; standby, protection and comfort go on
                // the next row.
                grid_row++;

                //endregion

//                region HVAC Standby button

                Drawable temp_brd_mod3;
                TypedArray temp_a_mod3 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_mod3 = temp_a_mod3.getDrawable(0);
                temp_a_mod3.recycle();

                // Standby starts grey, like the other mode tiles.
                imgHCMod3[i] = new CheckMarkView(this);
                imgHCMod3[i].setForeground(temp_brd_mod3);
                imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                imgHCMod3[i].setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCMod3[i2].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgHCMod3[i2].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                if (!isButonEnable) {
                                    imgHCMod3[i2].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                        // The standby mode value is sent the same way and must be
                                        // numeric.
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getHCStandbyModeData()) + ":0:");
                                    }
                                    imgHCMod3[i2].setPressed(false);
                                }

                                break;
                            default:
                                break;
                        }

                        return true;

                    }
                });

                GridLayout.LayoutParams imgHCMod3Param = new GridLayout.LayoutParams();
                imgHCMod3Param.height = widthLayout / 3 - dpToPixel(5);
                imgHCMod3Param.width = widthLayout / 3 ;
                imgHCMod3Param.rowSpec = GridLayout.spec(grid_row);
                imgHCMod3Param.columnSpec = GridLayout.spec(0);
                imgHCMod3Param.setGravity(Gravity.LEFT);
                imgHCMod3Param.topMargin = dpToPixel(10);

                gridLayout.addView(imgHCMod3[i], imgHCMod3Param);

                //endregion

//                region HVAC Building protection button

                Drawable temp_brd_mod4;
                TypedArray temp_a_mod4 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_mod4 = temp_a_mod4.getDrawable(0);
                temp_a_mod4.recycle();

                // Building protection starts grey, like the other mode tiles.
                imgHCMod4[i] = new CheckMarkView(this);
                imgHCMod4[i].setForeground(temp_brd_mod4);
                imgHCMod4[i].setBackgroundResource(R.drawable.shield_grey);
                imgHCMod4[i].setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCMod4[i2].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgHCMod4[i2].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                if (!isButonEnable) {
                                    imgHCMod4[i2].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                        // The building protection mode value is sent the same way.
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getHCBuildProtectModeData()) + ":0:");
                                    }
                                    imgHCMod4[i2].setPressed(false);
                                }

                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                GridLayout.LayoutParams imgHCMod4Param = new GridLayout.LayoutParams();
                imgHCMod4Param.height = widthLayout / 3 - dpToPixel(5);
                imgHCMod4Param.width = widthLayout / 3 ;
                imgHCMod4Param.rowSpec = GridLayout.spec(grid_row);
                imgHCMod4Param.columnSpec = GridLayout.spec(0);
                imgHCMod4Param.setGravity(Gravity.CENTER_HORIZONTAL);
                imgHCMod4Param.topMargin = dpToPixel(10);

                gridLayout.addView(imgHCMod4[i], imgHCMod4Param);

                //endregion

//                region HVAC Comfort button

                Drawable temp_brd_mod5;
                TypedArray temp_a_mod5 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_mod5 = temp_a_mod5.getDrawable(0);
                temp_a_mod5.recycle();

                // Comfort closes the second mode row at the right edge.
                imgHCMod5[i] = new CheckMarkView(this);

                imgHCMod5[i].setForeground(temp_brd_mod5);
                imgHCMod5[i].setBackgroundResource(R.drawable.home_person_grey);
                imgHCMod5[i].setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCMod5[i2].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgHCMod5[i2].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:

                                if (!isButonEnable) {
                                    imgHCMod5[i2].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                        // The comfort mode value is sent the same way.
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getHCConfortModeData()) + ":0:");
                                    }
                                    imgHCMod5[i2].setPressed(false);
                                }

                                break;
                            default:
                                break;
                        }

                        return true;

                    }
                });

                // The four mode icons follow the cached mode status, checked in the order comfort,
                // standby, economic, building protection. If nothing matches, all four stay grey.
                if (roomDevicesList.get(selectIndex).getHCConfortStatusData().equals(roomDevicesList.get(selectIndex).getClimateModeStatus())) {
                    imgHCMod5[i].setBackgroundResource(R.drawable.home_person);
                    imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                    imgHCMod2[i].setBackgroundResource(R.drawable.rect_e_grey);
                    imgHCMod4[i].setBackgroundResource(R.drawable.shield_grey);
                } else if (roomDevicesList.get(selectIndex).getHCStandbyStatusData().equals(roomDevicesList.get(selectIndex).getClimateModeStatus())) {
                    imgHCMod5[i].setBackgroundResource(R.drawable.home_person_grey);
                    imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor);
                    imgHCMod2[i].setBackgroundResource(R.drawable.rect_e_grey);
                    imgHCMod4[i].setBackgroundResource(R.drawable.shield_grey);
                } else if (roomDevicesList.get(selectIndex).getHCEconomicStatusData().equals(roomDevicesList.get(selectIndex).getClimateModeStatus())) {
                    imgHCMod5[i].setBackgroundResource(R.drawable.home_person_grey);
                    imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                    imgHCMod2[i].setBackgroundResource(R.drawable.rect_e);
                    imgHCMod4[i].setBackgroundResource(R.drawable.shield_grey);
                } else if (roomDevicesList.get(selectIndex).getHCBuildProtectStatusData().equals(roomDevicesList.get(selectIndex).getClimateModeStatus())) {
                    imgHCMod5[i].setBackgroundResource(R.drawable.home_person_grey);
                    imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                    imgHCMod2[i].setBackgroundResource(R.drawable.rect_e_grey);
                    imgHCMod4[i].setBackgroundResource(R.drawable.shield_white);
                }

                // The sun icon is shown when the heating-cooling status equals the heating status
                // data, and the winter icon when it equals the cooling status data. Otherwise the
                // winter icon set when the tile was created stays.
                if (roomDevicesList.get(selectIndex).getHeatingCoolingStatus().equals(roomDevicesList.get(selectIndex).getHCHeatingStatusData())) {
                    imgHCMod1[i].setBackgroundResource(R.drawable.sun);
                } else if (roomDevicesList.get(selectIndex).getHeatingCoolingStatus().equals(roomDevicesList.get(selectIndex).getHCCoolingStatusData())) {
                    imgHCMod1[i].setBackgroundResource(R.drawable.winter);
                }

                GridLayout.LayoutParams imgHCMod5Param = new GridLayout.LayoutParams();
                imgHCMod5Param.height = widthLayout / 3 - dpToPixel(5);
                imgHCMod5Param.width = widthLayout / 3 ;
                imgHCMod5Param.rowSpec = GridLayout.spec(grid_row);
                imgHCMod5Param.columnSpec = GridLayout.spec(0);
                imgHCMod5Param.setGravity(Gravity.RIGHT);
                imgHCMod5Param.topMargin = dpToPixel(10);

                // The comfort tile is added after the icon checks, so it appears with its final
                // icon.
                gridLayout.addView(imgHCMod5[i], imgHCMod5Param);

                //endregion

                grid_row++;

//                region HVAC Desired Temperature

                GridLayout.LayoutParams tv_ct_desired_temperatureParam = new GridLayout.LayoutParams();
                tv_ct_desired_temperatureParam.height = GridLayout.LayoutParams.WRAP_CONTENT;
                tv_ct_desired_temperatureParam.width = widthLayout;
                tv_ct_desired_temperatureParam.rowSpec = GridLayout.spec(grid_row);
                tv_ct_desired_temperatureParam.columnSpec = GridLayout.spec(0);
                tv_ct_desired_temperatureParam.setGravity(Gravity.CENTER);
                tv_ct_desired_temperatureParam.topMargin = dpToPixel(20);

                // A local label that nothing updates after it is built.
                TextView tvDesiredTemparatureTitle = new TextView(this);
                tvDesiredTemparatureTitle.setText(getResources().getString(R.string.desired_temperature));
                tvDesiredTemparatureTitle.setTextSize((int) getResources().getDimension(R.dimen.tv_desired_temperature_size));
                tvDesiredTemparatureTitle.setGravity(Gravity.CENTER);
                tvDesiredTemparatureTitle.setTextColor(getResources().getColor(R.color.White));
                gridLayout.addView(tvDesiredTemparatureTitle, tv_ct_desired_temperatureParam);

                //endregion

                grid_row++;

//                region HVAC Minus Temperature

                Drawable temp_brd_temperatureminus;
                TypedArray temp_a_temperatureminus = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_temperatureminus = temp_a_temperatureminus.getDrawable(0);
                temp_a_temperatureminus.recycle();
                GridLayout.LayoutParams imgHCTempatureMinusParam = new GridLayout.LayoutParams();

                // The minus tile has 5 dp padding on every side and, unlike the climate minus
                // tile, no top margin.
                imgHCTempatureMinus[i] = new CheckMarkView(this);
                imgHCTempatureMinus[i].setForeground(temp_brd_temperatureminus);
                imgHCTempatureMinus[i].setBackgroundResource(R.drawable.minus);
                imgHCTempatureMinus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
                // Created before the listeners so that minus and plus both change this device's
                // own view.
                TextView tvHCDesiredTemperatureView = new TextView(this);
                int temper = i;
                imgHCTempatureMinus[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCTempatureMinus[temper].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgHCTempatureMinus[temper].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:

                                if (!isButonEnable) {
                                    imgHCTempatureMinus[temper].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();

                                    if (roomDevicesList.get(selectIndex) != null) {
                                        if (!tvHCDesiredTemperatureView.getText().equals("")) {
                                            // Minus stops at 18: a value of 18.5 goes to 18.0, and
                                            // 18.0 stays.
                                            if (Double.parseDouble(tvHCDesiredTemperatureView.getText().toString()) > 18)
                                                tvHCDesiredTemperatureView.setText(String.valueOf(Double.parseDouble(tvHCDesiredTemperatureView.getText().toString()) - 0.5));
                                        }

                                        // the set point is sent by countDownTimer once the presses stop
                                        if (!roomDevicesList.get(selectIndex).getClimateTemperatureSetPoint().equals("")) {
                                            selectedClimate = roomDevicesList.get(selectIndex);
                                            selectedTemperature = tvHCDesiredTemperatureView.getText().toString();
                                            countDownTimer.start();
                                        }
                                    }
                                    imgHCTempatureMinus[temper].setPressed(false);

                                }

                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                // A third of widthLayout wide and 5 dp shorter, at the left of the temperature
                // row.
                imgHCTempatureMinusParam.height = widthLayout / 3 - dpToPixel(5);
                imgHCTempatureMinusParam.width = widthLayout / 3 ;
                imgHCTempatureMinusParam.rowSpec = GridLayout.spec(grid_row);
                imgHCTempatureMinusParam.columnSpec = GridLayout.spec(0);
                imgHCTempatureMinusParam.setGravity(Gravity.LEFT);

                gridLayout.addView(imgHCTempatureMinus[i], imgHCTempatureMinusParam);

                //endregion

//                region HVAC Temperature

                GridLayout.LayoutParams tv_ct_temperatureParam = new GridLayout.LayoutParams();

                // The value text is as tall as the buttons and spans the full width, centred
                // between them.
                tv_ct_temperatureParam.height = (widthLayout / 3) - dpToPixel(5);
                tv_ct_temperatureParam.width = widthLayout;
                tv_ct_temperatureParam.rowSpec = GridLayout.spec(grid_row);
                tv_ct_temperatureParam.columnSpec = GridLayout.spec(0);
                tv_ct_temperatureParam.setGravity(Gravity.CENTER_HORIZONTAL);

                // The field is reassigned for every heating-cooling device, so changeStatus writes
                // to the last device's view.
                tvHCDesiredTemperature = tvHCDesiredTemperatureView;
                tvHCDesiredTemperature.setText(getString(R.string.temperature));
                tvHCDesiredTemperature.setTextColor(getResources().getColor(R.color.White));
                tvHCDesiredTemperature.setGravity(Gravity.CENTER);
                tvHCDesiredTemperature.setTextSize((int) getResources().getDimension(R.dimen.climate_text_size));

                // "22.5" is kept, while "22.3" and "22.0" both become "22"; with no cached value
                // the display starts at 24.0.
                if (!roomDevicesList.get(selectIndex).getClimateDesiredTemperature().equals("")) {
                    // values that are not a half step are rounded to a whole degree
                    if (((int) Double.parseDouble(roomDevicesList.get(selectIndex).getClimateDesiredTemperature()) + 0.5) != Double.parseDouble(roomDevicesList.get(selectIndex).getClimateDesiredTemperature())) {
                        String temperature = String.valueOf(Math.round(Float.parseFloat(roomDevicesList.get(selectIndex).getClimateDesiredTemperature())));
                        roomDevicesList.get(selectIndex).setClimateDesiredTemperature(temperature);
                    }
                    tvHCDesiredTemperature.setText(roomDevicesList.get(selectIndex).getClimateDesiredTemperature());
                } else {
                    tvHCDesiredTemperature.setText("24.0");
                }
                // Added between the minus and plus tiles on the same row.
                gridLayout.addView(tvHCDesiredTemperature, tv_ct_temperatureParam);

                //endregion

//                region HVAC Plus Temperature

                Drawable temp_brd_temperatureplus;
                TypedArray temp_a_temperatureplus = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_temperatureplus = temp_a_temperatureplus.getDrawable(0);
                temp_a_temperatureplus.recycle();

                // The plus tile mirrors the minus tile, with the same padding.
                imgHCTempaturePlus[i] = new CheckMarkView(this);
                imgHCTempaturePlus[i].setForeground(temp_brd_temperatureplus);
                imgHCTempaturePlus[i].setBackgroundResource(R.drawable.plus);
                imgHCTempaturePlus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));

                int plustemper = i;
                imgHCTempaturePlus[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCTempaturePlus[plustemper].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgHCTempaturePlus[plustemper].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:

                                if (!isButonEnable) {
                                    imgHCTempaturePlus[plustemper].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();

                                    if (roomDevicesList.get(selectIndex) != null) {
                                        if (!tvHCDesiredTemperatureView.getText().equals("")) {
                                            // Plus stops at 30: 29.5 goes to 30.0, and 30.0 stays.
                                            if (Double.parseDouble(tvHCDesiredTemperatureView.getText().toString()) < 30)
                                                tvHCDesiredTemperatureView.setText(String.valueOf(Double.parseDouble(tvHCDesiredTemperatureView.getText().toString()) + 0.5));
                                        }

                                        if (!roomDevicesList.get(selectIndex).getClimateTemperatureSetPoint().equals("")) {
                                            selectedClimate = roomDevicesList.get(selectIndex);
                                            selectedTemperature = tvHCDesiredTemperatureView.getText().toString();
                                            countDownTimer.start();
                                        }
                                    }
                                    imgHCTempaturePlus[plustemper].setPressed(false);

                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                // The plus tile sits at the right of the temperature row, after which grid_row
                // moves on.
                GridLayout.LayoutParams imgHCTempaturePlusParam = new GridLayout.LayoutParams();
                imgHCTempaturePlusParam.height = widthLayout / 3 - dpToPixel(5);
                imgHCTempaturePlusParam.width = widthLayout / 3;
                imgHCTempaturePlusParam.rowSpec = GridLayout.spec(grid_row);
                imgHCTempaturePlusParam.columnSpec = GridLayout.spec(0);
                imgHCTempaturePlusParam.setGravity(Gravity.RIGHT);
                gridLayout.addView(imgHCTempaturePlus[i], imgHCTempaturePlusParam);

                // The temperature row ends here; the ambient line follows.
                grid_row++;

//                    endregion

//                region HVAC Ambient Temperature

                GridLayout.LayoutParams tv_ct_ambient_temperatureParam = new GridLayout.LayoutParams();
                tv_ct_ambient_temperatureParam.height = GridLayout.LayoutParams.WRAP_CONTENT;
                tv_ct_ambient_temperatureParam.width = widthLayout;
                tv_ct_ambient_temperatureParam.rowSpec = GridLayout.spec(grid_row);
                tv_ct_ambient_temperatureParam.columnSpec = GridLayout.spec(0);
                tv_ct_ambient_temperatureParam.setGravity(Gravity.CENTER);
                tv_ct_ambient_temperatureParam.topMargin = dpToPixel(15);

                // Reassigned for every heating-cooling device; changeStatus writes to the last one
                // built.
                tvHCAmbientTemperature = new TextView(this);
                tvHCAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + getString(R.string.temperature));
                tvHCAmbientTemperature.setTextColor(getResources().getColor(R.color.White));
                tvHCAmbientTemperature.setGravity(Gravity.CENTER);
                tvHCAmbientTemperature.setTextSize((int) getResources().getDimension(R.dimen.climate_text_size));
                tvHCAmbientTemperature.setTypeface(null, Typeface.ITALIC);
                if (!roomDevicesList.get(selectIndex).getClimateAmbientTemperature().equals("")) {
                    tvHCAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + roomDevicesList.get(selectIndex).getClimateAmbientTemperature());
                } else {
                    tvHCAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + getString(R.string.temperature));
                }
                gridLayout.addView(tvHCAmbientTemperature, tv_ct_ambient_temperatureParam);

//                    endregion

                grid_row++;

//                    region HVAC Fan Speed

                GridLayout.LayoutParams tv_ct_fan_speedParam = new GridLayout.LayoutParams();
                tv_ct_fan_speedParam.height = GridLayout.LayoutParams.WRAP_CONTENT;
                tv_ct_fan_speedParam.width = widthLayout;
                tv_ct_fan_speedParam.rowSpec = GridLayout.spec(grid_row);
                tv_ct_fan_speedParam.columnSpec = GridLayout.spec(0);
                tv_ct_fan_speedParam.setGravity(Gravity.CENTER);
                tv_ct_fan_speedParam.topMargin = dpToPixel(25);

                // A local label that nothing updates after it is built.
                TextView tvFanSpeed = new TextView(this);
                tvFanSpeed.setText(getResources().getString(R.string.fan_speed));
                tvFanSpeed.setTextSize((int) getResources().getDimension(R.dimen.tv_desired_temperature_size));
                tvFanSpeed.setGravity(Gravity.CENTER);
                tvFanSpeed.setTextColor(getResources().getColor(R.color.White));
                gridLayout.addView(tvFanSpeed, tv_ct_fan_speedParam);

                grid_row++;

//                endregion

//                region HVAC Fan Minus

                Drawable temp_brd_fanminus;
                TypedArray temp_a_fanminus = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_fanminus = temp_a_fanminus.getDrawable(0);
                temp_a_fanminus.recycle();

                // Same size and padding as the temperature buttons.
                imgHCFanMinus[i] = new CheckMarkView(this);
                imgHCFanMinus[i].setForeground(temp_brd_fanminus);
                imgHCFanMinus[i].setBackgroundResource(R.drawable.minus);
                imgHCFanMinus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));

                // Created before its listeners so that fan minus and fan plus both change this
                // device's own bar.
                ProgressBar progressHCFanSpeedView = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
                int fanminus = i;
                imgHCFanMinus[fanminus].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCFanMinus[fanminus].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgHCFanMinus[fanminus].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:

                                if (!isButonEnable) {
                                    imgHCFanMinus[fanminus].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // Moves the bar down by 64; ProgressBar keeps it at 0 or
                                    // above, so from 64 it reaches 0 and sends 0.
                                    progressHCFanSpeedView.setProgress(progressHCFanSpeedView.getProgress() - 64);

                                    // the fan speed is sent as one of the four steps 63, 127, 191, 255 (or 0)
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateFanValueCode().equals("")) {
                                        int fanSpeedMinus = progressHCFanSpeedView.getProgress();
                                        // The upper bounds include 64, 128 and 192, as in the plus
                                        // handler, so 192 sends 191, 128 sends 127 and 64 sends 63.
                                        if (fanSpeedMinus == 0) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 0 + ":0:");
                                        } else if (fanSpeedMinus > 0 && fanSpeedMinus <= 64) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 63 + ":0:");
                                        } else if (63.75 < fanSpeedMinus && fanSpeedMinus <= 128) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 127 + ":0:");
                                        } else if (127.5 < fanSpeedMinus && fanSpeedMinus <= 192) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 191 + ":0:");
                                        } else if (191.25 < fanSpeedMinus && fanSpeedMinus <= 255) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 255 + ":0:");
                                        }
                                    }
                                    imgHCFanMinus[fanminus].setPressed(false);

                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                // At the left of the fan row, with a 1 dp top margin.
                GridLayout.LayoutParams imgHCFanMinusParam = new GridLayout.LayoutParams();
                imgHCFanMinusParam.height = widthLayout / 3 - dpToPixel(5);
                imgHCFanMinusParam.width = widthLayout / 3 ;
                imgHCFanMinusParam.rowSpec = GridLayout.spec(grid_row);
                imgHCFanMinusParam.columnSpec = GridLayout.spec(0);
                imgHCFanMinusParam.setGravity(Gravity.LEFT);
                imgHCFanMinusParam.topMargin = dpToPixel(1);
                gridLayout.addView(imgHCFanMinus[i], imgHCFanMinusParam);

//                endregion

//                region HVAC Fan Progressbar

                GridLayout.LayoutParams progressBarHCFanSpeed = new GridLayout.LayoutParams();

                // The bar has the same height as the buttons and sits in the middle of the row.
                progressBarHCFanSpeed.height = widthLayout / 3 - dpToPixel(5);
                progressBarHCFanSpeed.width = widthLayout / 3;
                progressBarHCFanSpeed.rowSpec = GridLayout.spec(grid_row);
                progressBarHCFanSpeed.columnSpec = GridLayout.spec(0);
                progressBarHCFanSpeed.setGravity(Gravity.CENTER_HORIZONTAL);
                progressBarHCFanSpeed.topMargin = dpToPixel(1);

                // The field is reassigned for every device, while the listeners keep using
                // progressHCFanSpeedView.
                progressHCFanSpeed = progressHCFanSpeedView;
                progressHCFanSpeed.setMax(255);
                if (!roomDevicesList.get(selectIndex).getClimateFanStatus().equals("")) {
                    progressHCFanSpeed.setProgress(Integer.parseInt(roomDevicesList.get(selectIndex).getClimateFanStatus()));
                } else {
                    progressHCFanSpeed.setProgress(0);
                }
                // The bar starts from the cached fan status, or from 0 when none is cached.
                this.gridLayout.addView(progressHCFanSpeed, progressBarHCFanSpeed);

//                endregion

//                region HVAC Fan Plus

                Drawable temp_brd_fanplus;
                TypedArray temp_a_fanplus = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_fanplus = temp_a_fanplus.getDrawable(0);
                temp_a_fanplus.recycle();

                // The plus tile mirrors the fan minus tile.
                imgHCFanPlus[i] = new CheckMarkView(this);
                imgHCFanPlus[i].setForeground(temp_brd_fanplus);
                imgHCFanPlus[i].setBackgroundResource(R.drawable.plus);
                imgHCFanPlus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));

                int fanplus = i;
                imgHCFanPlus[fanplus].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCFanPlus[fanplus].setPressed(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                imgHCFanPlus[fanplus].setPressed(false);
                                break;
                            case MotionEvent.ACTION_UP:

                                if (!isButonEnable) {
                                    imgHCFanPlus[fanplus].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // Moves the bar up by 64, and ProgressBar stops it at 255, so
                                    // from 192 a press gives 255 and sends 255.
                                    progressHCFanSpeedView.setProgress(progressHCFanSpeedView.getProgress() + 64);

                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateFanValueCode().equals("")) {
                                        int fanSpeedMinus = progressHCFanSpeedView.getProgress();
                                        // The upper bounds here include 64, 128 and 192, because
                                        // plus steps from 0 land exactly on those values.
                                        if (fanSpeedMinus == 0) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 0 + ":0:");
                                        } else if (fanSpeedMinus > 0 && fanSpeedMinus <= 64) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 63 + ":0:");
                                        } else if (63.75 < fanSpeedMinus && fanSpeedMinus <= 128) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 127 + ":0:");
                                        } else if (127.5 < fanSpeedMinus && fanSpeedMinus <= 192) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 191 + ":0:");
                                        } else if (191.25 < fanSpeedMinus && fanSpeedMinus <= 255) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 255 + ":0:");
                                        }
                                    }
                                    imgHCFanPlus[fanplus].setPressed(false);
                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                // At the right of the fan row, with the same 1 dp top margin.
                GridLayout.LayoutParams imgHCFanPlusParam = new GridLayout.LayoutParams();
                imgHCFanPlusParam.height = widthLayout / 3 - dpToPixel(5);
                imgHCFanPlusParam.width = widthLayout / 3 ;
                imgHCFanPlusParam.rowSpec = GridLayout.spec(grid_row);
                imgHCFanPlusParam.columnSpec = GridLayout.spec(0);
                imgHCFanPlusParam.topMargin = dpToPixel(1);

                imgHCFanPlusParam.setGravity(Gravity.RIGHT);
                gridLayout.addView(imgHCFanPlus[i], imgHCFanPlusParam);

                // Closes the device's last row; the next device's name starts below it.
                grid_row++;

//                endregion
            }
        }
    }
    /**
     * Handles only the Up/Home item, by finishing the activity; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish returns to whichever activity opened this one.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Applies each matching KNX status update to the room devices and their widgets.
    public void changeStatus(){
        // Compares each device in roomDevicesList with each status entry. On a matching group code
        // it stores the new status on the device and repaints that device's widgets. Widgets are
        // reached at getDeviceNum() − 1 in the per-type arrays, so a device's number must equal
        // its 1-based position among the devices of its type in this room. An empty status list
        // changes nothing.
        if (knxDeviceStatus.isEmpty()==false) {
            for (int j = 0; j < roomDevicesList.size(); j++) {
                switch (roomDevicesList.get(j).getDeviceType()) { // 1: blind                 2: Dimmer                3: onoff_light                4: climate                5: plugs                6: onoff_settings                  7:heatingcooling
                    // A blind's position status moves its seek bar; the bar's onProgressChanged
                    // then updates the value that its listener will send.
                    case 1:
                        for (KNXDeviceStatus row : knxDeviceStatus) {
                            if (row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getBlindHighStatusInfo()) && row.getDeviceStatus().isEmpty() == false) {
                                // Integer.parseInt needs a numeric status, and SeekBar clamps
                                // values above 255.
                                seekBarBlind[roomDevicesList.get(j).getDeviceNum() - 1].setProgress(Integer.parseInt(row.getDeviceStatus()));
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                            }
                        }
                        break;
                    // A dimmer's status moves its seek bar and picks its icon, and is stored so
                    // that the next tap on the tile decides on or off from it.
                    case 2:
                        for (KNXDeviceStatus row : knxDeviceStatus) {
                            if (row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getDimmerStatus()) && row.getDeviceStatus().isEmpty() == false) {
                                // The same setProgress call also refreshes the progress value held
                                // by the bar's listener.
                                seekBarDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setProgress(Integer.parseInt(row.getDeviceStatus()));
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                                // The icon bands are: 0 is off, then 1–50, 51–100, 101–150,
                                // 151–200 and 201–255. A value below 0 or above 255 still moves
                                // the seek bar but leaves the icon as it was.
                                if (Integer.parseInt(row.getDeviceStatus()) == 0) {
                                    imgDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_off_icon);
                                } else if (Integer.parseInt(row.getDeviceStatus()) > 0 && Integer.parseInt(row.getDeviceStatus()) <= 50) {
                                    imgDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100);
                                } else if (Integer.parseInt(row.getDeviceStatus()) > 50 && Integer.parseInt(row.getDeviceStatus()) <= 100) {
                                    imgDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100_5px);
                                } else if (Integer.parseInt(row.getDeviceStatus()) > 100 && Integer.parseInt(row.getDeviceStatus()) <= 150) {
                                    imgDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100_10px);
                                } else if (Integer.parseInt(row.getDeviceStatus()) > 150 && Integer.parseInt(row.getDeviceStatus()) <= 200) {
                                    imgDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100_15px);
                                } else if (Integer.parseInt(row.getDeviceStatus()) > 200 && Integer.parseInt(row.getDeviceStatus()) <= 255) {
                                    imgDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100_20px);
                                }
                            }
                        }
                        break;
                    case 3:
                        for (KNXDeviceStatus row : knxDeviceStatus) {
                            // A light update needs a non-empty status group code. The icon follows
                            // the same turn-on bit rule as lightAddView, and the new status then
                            // decides the command of the next tap.
                            if (roomDevicesList.get(j).getLightOnOffStatusGroupCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getLightOnOffStatusGroupCode()) && row.getDeviceStatus().isEmpty() == false) {
                                if(roomDevicesList.get(j).getLightTurnOnBit().equals("1")) {
                                    if (row.getDeviceStatus().equals("0")) {
                                        imgLight[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_off_icon);
                                    } else if (row.getDeviceStatus().equals("1")) {
                                        imgLight[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_icon);
                                    }
                                }else{
                                    if (row.getDeviceStatus().equals("0")) {
                                        imgLight[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_icon);
                                    } else if (row.getDeviceStatus().equals("1")) {
                                        imgLight[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_off_icon);
                                    }
                                }
                                // Stored after the icon change, so a status other than "0" or "1"
                                // is kept even though it leaves the icon unchanged.
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                            }
                        }
                        break;
                    case 4:
                            for (KNXDeviceStatus row : knxDeviceStatus) {
                            // Climate power status is stored, and the power tile turns red when it
                            // equals the turn-off bit or green when it equals the turn-on bit.
                            if (roomDevicesList.get(j).getClimateOnOffStatus().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateOnOffStatus()) && row.getDeviceStatus().isEmpty() == false) {
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                                // The turn-off bit is compared first, so when both bits hold the
                                // same value the tile turns red.
                                if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateTurnOffBit())) {
                                    imgACPower[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shutdown_filled_red);
                                } else if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateTurnOnBit())) {
                                    imgACPower[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shutdown_filled_green);
                                }
                            }
                            // An empty status restores the cached desired temperature. Otherwise
                            // the status is rounded unless it lies on a half degree, written back
                            // into the status entry itself, then shown and cached. "22.3" is
                            // stored and shown as "22", while "22.5" is kept.
                            if (roomDevicesList.get(j).getClimateSetPointTemperatureStatus().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateSetPointTemperatureStatus())) {
                                if(row.getDeviceStatus().isEmpty()==true){
                                    // These text views belong to the last climate device built, so
                                    // with several climate devices every update lands on that
                                    // device's display.
                                    tvClimateTemperature.setText(roomDevicesList.get(j).getClimateDesiredTemperature());
                                }else{
                                    // The half-degree test compares the whole part plus 0.5 with
                                    // the value, so only values ending in .5 keep their fraction.
                                    if ((int) Double.parseDouble(row.getDeviceStatus()) + 0.5 != Double.parseDouble(row.getDeviceStatus())) {
                                        row.setDeviceStatus(String.valueOf(Math.round(Float.parseFloat(row.getDeviceStatus()))));
                                    }
                                    tvClimateTemperature.setText(row.getDeviceStatus());
                                    roomDevicesList.get(j).setClimateDesiredTemperature(row.getDeviceStatus());
                                }
                            }
                            // Ambient temperature updates the text to the label followed by the
                            // value and caches it; an empty status shows the cached value again.
                            if (roomDevicesList.get(j).getClimateAmbientTemperatureStatusCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateAmbientTemperatureStatusCode())) {
                                if(row.getDeviceStatus().isEmpty()==true){
                                    // The label is kept in front of the cached value, matching how
                                    // the view was first filled.
                                    tvAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + roomDevicesList.get(j).getClimateAmbientTemperature());
                                }else{
                                    tvAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + row.getDeviceStatus());
                                    roomDevicesList.get(j).setClimateAmbientTemperature(row.getDeviceStatus());
                                }
                            }
                            ////////////mod status
                            if (roomDevicesList.get(j).getClimateModeStatusCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateModeStatusCode()) && row.getDeviceStatus().isEmpty() == false) {
                                // The mode status value is compared with each mode's data value in
                                // the same order as in climateAddView, and only a match changes
                                // the icons and the cached mode.
                                if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateFanData())) {
                                    imgACMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.fan);
                                    imgACMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.water_grey);
                                    imgACMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.refresh_a_grey);
                                    imgACMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.sun_grey);
                                    imgACMod1[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.winter_grey);
                                    // Stored only when a mode matched, so an unknown value leaves
                                    // the previous mode cached.
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateAutomaticData())) {
                                    imgACMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.fan_grey);
                                    imgACMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.water_grey);
                                    imgACMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.refresh_a);
                                    imgACMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.sun_grey);
                                    imgACMod1[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.winter_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateNemlendirmeData())) {
                                    imgACMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.fan_grey);
                                    imgACMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.water);
                                    imgACMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.refresh_a_grey);
                                    imgACMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.sun_grey);
                                    imgACMod1[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.winter_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateSunData())) {
                                    imgACMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.fan_grey);
                                    imgACMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.water_grey);
                                    imgACMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.refresh_a_grey);
                                    imgACMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.sun);
                                    imgACMod1[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.winter_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateWinterData())) {
                                    imgACMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.fan_grey);
                                    imgACMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.water_grey);
                                    imgACMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.refresh_a_grey);
                                    imgACMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.sun_grey);
                                    imgACMod1[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.winter);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                }
                            }
                            ///////////mod status son
                            }
                        break;
                    // Plugs follow the same rule as lights: the status is stored, and the icon
                    // depends on the turn-on bit.
                    case 5:
                        for (KNXDeviceStatus row : knxDeviceStatus) {
                            // A plug update needs a non-empty status group code and a non-empty
                            // status.
                            if (roomDevicesList.get(j).getPlugsStatusGroupCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getPlugsStatusGroupCode()) && row.getDeviceStatus().isEmpty() == false) {
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                                // With turn-on bit "1", status "1" is on; with any other bit,
                                // status "0" is on.
                                if (roomDevicesList.get(j).getPlugsTurnOnBit().equals("1")) {
                                    if (row.getDeviceStatus().equals("0")) {
                                        imgPlug[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_off);
                                    } else if (row.getDeviceStatus().equals("1")) {
                                        imgPlug[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_on_filled);
                                    }
                                } else {
                                    if (row.getDeviceStatus().equals("0")) {
                                        imgPlug[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_on_filled);
                                    } else if (row.getDeviceStatus().equals("1")) {
                                        imgPlug[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_off);
                                    }
                                }
                            }
                        }
                        break;
                    // On/off switches use the on_off status columns and the same icon rule as
                    // plugs.
                    case 6://ontoff settings
                        for (KNXDeviceStatus row : knxDeviceStatus) {
                            // The status is stored before the icon is changed, so the next tap
                            // reads the new value.
                            if (roomDevicesList.get(j).getOnOffSettingsStatusGroupCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getOnOffSettingsStatusGroupCode()) && row.getDeviceStatus().isEmpty() == false) {
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                                if (roomDevicesList.get(j).getOnOffSettingsTurnOnBit().equals("1")) {
                                    if (row.getDeviceStatus().equals("0")) {
                                        imgOnOff[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_off);
                                    } else if (row.getDeviceStatus().equals("1")) {
                                        imgOnOff[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_on_filled);
                                    }
                                } else {
                                    if (row.getDeviceStatus().equals("0")) {
                                        imgOnOff[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_on_filled);
                                    } else if (row.getDeviceStatus().equals("1")) {
                                        imgOnOff[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_off);
                                    }
                                }
                            }
                        }
                        break;
                    // Heating-cooling devices use the climate columns for power, set point,
                    // ambient and mode, and the heating_cooling columns for the heating or cooling
                    // toggle.
                    case 7:
                        for (KNXDeviceStatus row : knxDeviceStatus) {
                            // The power icon rule matches the climate case: the turn-off bit shows
                            // red, and the turn-on bit shows green.
                            if (roomDevicesList.get(j).getClimateOnOffStatus().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateOnOffStatus()) && row.getDeviceStatus().isEmpty() == false) {
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                                if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateTurnOffBit())) {
                                    imgHCPower[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shutdown_filled_red);
                                } else if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateTurnOnBit())) {
                                    imgHCPower[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shutdown_filled_green);
                                }
                            }
                            // Same rounding as in the climate case, written to
                            // tvHCDesiredTemperature, the view of the last heating-cooling device
                            // built.
                            if (roomDevicesList.get(j).getClimateSetPointTemperatureStatus().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateSetPointTemperatureStatus()) && row.getDeviceStatus().isEmpty() == false) {
                                if(row.getDeviceStatus().isEmpty()==true){
                                    tvHCDesiredTemperature.setText(roomDevicesList.get(j).getClimateDesiredTemperature());
                                }else{
                                    if ((int) Double.parseDouble(row.getDeviceStatus()) + 0.5 != Double.parseDouble(row.getDeviceStatus())) {
                                        row.setDeviceStatus(String.valueOf(Math.round(Float.parseFloat(row.getDeviceStatus()))));
                                    }
                                    tvHCDesiredTemperature.setText(row.getDeviceStatus());
                                    roomDevicesList.get(j).setClimateDesiredTemperature(row.getDeviceStatus());
                                }
                            }
                            // Here the text view gets the bare value, without the ambient label
                            // used when the section was built.
                            if (roomDevicesList.get(j).getClimateAmbientTemperatureStatusCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateAmbientTemperatureStatusCode()) && row.getDeviceStatus().isEmpty() == false) {
                                if(row.getDeviceStatus().isEmpty()==true){
                                    tvHCAmbientTemperature.setText(roomDevicesList.get(j).getClimateAmbientTemperature());
                                }else{
                                    tvHCAmbientTemperature.setText(row.getDeviceStatus());
                                    roomDevicesList.get(j).setClimateAmbientTemperature(row.getDeviceStatus());
                                }
                            }
                            //Heating/cooling status
                            if(roomDevicesList.get(j).getHeatingCoolingStatusCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getHeatingCoolingStatusCode()) && row.getDeviceStatus().isEmpty()==false){
                                // The heating status data shows the sun icon and the cooling
                                // status data the winter icon. The status is stored in every case,
                                // so the next toggle press reads it even when neither icon
                                // matched.
                                if(row.getDeviceStatus().equals(roomDevicesList.get(j).getHCHeatingStatusData())){
                                    imgHCMod1[roomDevicesList.get(j).getDeviceNum()-1].setBackgroundResource(R.drawable.sun);
                                }else if(row.getDeviceStatus().equals(roomDevicesList.get(j).getHCCoolingStatusData())){
                                    imgHCMod1[roomDevicesList.get(j).getDeviceNum()-1].setBackgroundResource(R.drawable.winter);
                                }
                                // Stored after the icon check, including for values that match
                                // neither heating nor cooling.
                                roomDevicesList.get(j).setHeatingCoolingStatus(row.getDeviceStatus());
                            }
                            //Heating/cooling status son
                            if (roomDevicesList.get(j).getClimateModeStatusCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateModeStatusCode()) && row.getDeviceStatus().isEmpty() == false) {
                                // Only the low four bits of the mode status are kept before
                                // comparing, and the masked value replaces the entry's status:
                                // "33" becomes "1", since 33 & 15 = 1. A non-numeric status makes
                                // parseInt throw.
                                row.setDeviceStatus(String.valueOf(Integer.parseInt(row.getDeviceStatus())&0x000f));
                                // Compared in the order comfort, standby, economic, building
                                // protection; the cached mode changes only when one of them
                                // matches.
                                if (roomDevicesList.get(j).getHCConfortStatusData().equals(row.getDeviceStatus())) {
                                    imgHCMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_person);
                                    imgHCMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                                    imgHCMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.rect_e_grey);
                                    imgHCMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shield_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (roomDevicesList.get(j).getHCStandbyStatusData().equals(row.getDeviceStatus())) {
                                    imgHCMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_person_grey);
                                    imgHCMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_filled_nodoor);
                                    imgHCMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.rect_e_grey);
                                    imgHCMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shield_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (roomDevicesList.get(j).getHCEconomicStatusData().equals(row.getDeviceStatus())) {
                                    imgHCMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_person_grey);
                                    imgHCMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                                    imgHCMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.rect_e);
                                    imgHCMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shield_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (roomDevicesList.get(j).getHCBuildProtectStatusData().equals(row.getDeviceStatus())) {
                                    imgHCMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_person_grey);
                                    imgHCMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                                    imgHCMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.rect_e_grey);
                                    imgHCMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shield_white);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                }
                            }/////Mode

                            }
                        break;
                    default:
                        break;

                }

            }
        }
    }

    /**
     * Copies the cached status entries for the room into roomDevicesList before the widgets are
     * built. Each entry names its device by getIndex(), which must be a valid position in
     * roomDevicesList as roomShow has just filled it, that is, in the row order of the room's
     * tblRoomDevice query.
     */
    public void setStatusToList() {

        // A null list, when the map had no entry for the room, is skipped; empty statuses are
        // ignored inside.
        if (knxDeviceStatus != null) {
            for (KNXDeviceStatus data : knxDeviceStatus) {
                if (!data.getDeviceStatus().isEmpty()) {
                    // The five primary status codes are tested as one chain, so the first match
                    // sets deviceStatus; the climate on-off check below can overwrite it.
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getBlindHighStatusInfo())) {
                        roomDevicesList.get(data.getIndex()).setDeviceStatus(data.getDeviceStatus());
                    } else if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getDimmerStatus())) {
                        roomDevicesList.get(data.getIndex()).setDeviceStatus(data.getDeviceStatus());
                    } else if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getLightOnOffStatusGroupCode())) {
                        roomDevicesList.get(data.getIndex()).setDeviceStatus(data.getDeviceStatus());
                    } else if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getPlugsStatusGroupCode())) {
                        roomDevicesList.get(data.getIndex()).setDeviceStatus(data.getDeviceStatus());
                    } else if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getOnOffSettingsStatusGroupCode())) {
                        roomDevicesList.get(data.getIndex()).setDeviceStatus(data.getDeviceStatus());
                    }
                    // Climate and heating-cooling power status also goes into deviceStatus, which
                    // the power tiles compare with their bits.
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getClimateOnOffStatus())) {
                        roomDevicesList.get(data.getIndex()).setDeviceStatus(data.getDeviceStatus());
                    }
                    // Ambient temperature is cached as received, without rounding.
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getClimateAmbientTemperatureStatusCode())) {
                        roomDevicesList.get(data.getIndex()).setClimateAmbientTemperature(data.getDeviceStatus());
                    }
                    // The climate mode status code is tested twice. Here the raw value is kept
                    // when it equals one of the five climate mode data values; further down the
                    // value is masked to its low four bits and compared with the heating-cooling
                    // status data.
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getClimateModeStatusCode())) {
                        if (data.getDeviceStatus().equals(roomDevicesList.get(data.getIndex()).getClimateFanData())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (data.getDeviceStatus().equals(roomDevicesList.get(data.getIndex()).getClimateAutomaticData())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (data.getDeviceStatus().equals(roomDevicesList.get(data.getIndex()).getClimateNemlendirmeData())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (data.getDeviceStatus().equals(roomDevicesList.get(data.getIndex()).getClimateSunData())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (data.getDeviceStatus().equals(roomDevicesList.get(data.getIndex()).getClimateWinterData())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        }
                    }
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getClimateSetPointTemperatureStatus())) {
                        // Round the set point unless it is exactly on a half degree
                        if ((int) Double.parseDouble(data.getDeviceStatus()) + 0.5 != Double.parseDouble(data.getDeviceStatus())) {
                            data.setDeviceStatus(String.valueOf(Math.round(Float.parseFloat(data.getDeviceStatus()))));
                        }
                        // The rounded value replaces the entry's status and becomes the device's
                        // desired temperature: "22.5" stays, and "22.3" becomes "22".
                        roomDevicesList.get(data.getIndex()).setClimateDesiredTemperature(data.getDeviceStatus());
                    }
                    // Stored as received; heatingAddview compares it with the heating and cooling
                    // status data to pick the icon.
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getHeatingCoolingStatusCode())) {
                        roomDevicesList.get(data.getIndex()).setHeatingCoolingStatus(data.getDeviceStatus());
                    }
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getClimateModeStatusCode())) {
                        // Masking rewrites the entry's status, so later reads of the same entry,
                        // including those in changeStatus, see the masked value. 0x0F keeps values
                        // 0 to 15; for example, 18 becomes 2.
                        data.setDeviceStatus(String.valueOf(Integer.parseInt(data.getDeviceStatus()) & 0x0F));
                        if (roomDevicesList.get(data.getIndex()).getHCConfortStatusData().equals(data.getDeviceStatus())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (roomDevicesList.get(data.getIndex()).getHCStandbyStatusData().equals(data.getDeviceStatus())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (roomDevicesList.get(data.getIndex()).getHCEconomicStatusData().equals(data.getDeviceStatus())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (roomDevicesList.get(data.getIndex()).getHCBuildProtectStatusData().equals(data.getDeviceStatus())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        }
                    }
                }
            }

        }

    }




    @Override
    public void actionBarChanged(final int data) {
        // Posted to the main looper because the caller may run on another thread, and the action
        // bar is changed only on the main thread. -1 and 1 repaint the bar as initActionBar does;
        // any other value only prints the line.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                System.out.println(getClass() + " actionBarChanged data = " + data);
                // The switch runs inside the posted runnable, so data is read from the final
                // parameter captured when the call was made.
                switch (data) {

                    case -1: {
                        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
                        getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
                        break;
                    }
                    case 1:
                        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
                        getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
                        break;

                }
            }
        });
    }




    private int convertBrightness(int value) {
        return value * 0;
    }


    /**
     * Decodes one status broadcast, stores the decoded value in the matching entry of
     * knxDeviceStatus, and calls changeStatus to repaint. It is registered without a handler, so
     * onReceive runs on the main thread, the same thread that builds and touches the widgets.
     */
    public class ReadKnxStatus extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing extra gives null, which skips decoding but still reaches changeStatus
                // below.
                String status_info = intent.getStringExtra("read_knx");
                // The extra is split on '-': field 0 is the group code, field 1 selects the
                // decoding, and the later fields carry the data. Too few fields throw an
                // ArrayIndexOutOfBoundsException, which the catch below absorbs.
                if (status_info != null && !status_info.isEmpty()) {
                    // A group code that itself contains '-' would be split too, so the code must
                    // not contain that character.
                    String[] splitStatusInfo = status_info.split("-");
                    String value = "";
                    // The second field selects how the value is decoded
                    if (splitStatusInfo[1].equals("1")) {

                        // For kind 1, field 2 is reduced by 128 when it is 128 or more, otherwise
                        // by 64 when it is 64 or more: 129 gives "1", 128 gives "0" and 65 gives
                        // "1". Below 64 the value stays empty, which most update paths skip.
                        if (Integer.parseInt(splitStatusInfo[2]) >= 128) {
                            value = String.valueOf(Integer.parseInt(splitStatusInfo[2]) - 128);
                        } else if (Integer.parseInt(splitStatusInfo[2]) >= 64) {
                            value = String.valueOf(Integer.parseInt(splitStatusInfo[2]) - 64);
                        }
                    } else if (splitStatusInfo[1].equals("2")) {
                        // Kind 2 takes field 3 as a whole number, so "007" becomes "7"; field 2 is
                        // not read.
                        value = String.valueOf(Integer.parseInt(splitStatusInfo[3]));
                    } else if (splitStatusInfo[1].equals("3")) {
                        // Kind 3 joins fields 3 and 4 as high and low values, the reverse of
                        // convertTemperature. 12 and 51 give 3123, which is over 2047, so (3123 −
                        // 2048) × 2 = 2150 and the value is "21.5"; 7 and 8 give 1800, which stays
                        // as is and reads "18.0".
                        int exponent = Integer.parseInt(splitStatusInfo[3]) * 256 + Integer.parseInt(splitStatusInfo[4]);
                        int mantissa = 0;
                        if (exponent > 2047) {
                            mantissa = exponent - 2048;
                            mantissa *= 2;
                        } else {
                            mantissa = exponent;
                        }
                        value = String.valueOf((double) mantissa / 100);
                    }
                    // Only the first entry with the same group code is replaced, by a new entry
                    // that keeps the old index so it still points at the same device. A group code
                    // not in the list changes nothing, and any other kind leaves the value empty.
                    if (knxDeviceStatus != null) {
                        for (KNXDeviceStatus info : knxDeviceStatus) {
                            // The position is looked up so the entry can be replaced in place with
                            // set, which does not disturb the loop that follows the break.
                            int position = knxDeviceStatus.indexOf(info);
                            if (info.getDeviceStatusGroupCode().equals(splitStatusInfo[0])) {
                                KNXDeviceStatus deviceInfo = new KNXDeviceStatus(splitStatusInfo[0], value, info.getIndex());
                                // The replacement keeps the original index, so setStatusToList and
                                // changeStatus still map it to the same device.
                                knxDeviceStatus.set(position, deviceInfo);
                                break;
                            }
                        }
                    }
                }
                // changeStatus runs after every broadcast, including one with a missing or empty
                // extra or an unmatched group code. Its failures, like decoding failures, are
                // caught and printed.
                changeStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
