/*
 * Lists the rooms stored in the local SmartHome SQLite database plus one final scenarios entry,
 * and on a tap fills one of two GridLayouts with tappable tiles: the room's devices, or the
 * home/away favourites and the stored scenarios. Every tile tap stores the chosen RoomDevice in
 * the static voiceCommandDevice, sets the static bImageOn (and for some tiles bImageOff) bitmap,
 * and opens KnxEnterCommandsActivity with a key string and the current scenaryNo. Device tiles
 * show the state held in database columns, compared against each device's stored on bit or mode
 * data. Layout is built row by row through the shared grid_row counter, which each add method
 * reads into its row spec and then advances, so the methods must run in a fixed order on a freshly
 * cleared grid. The action bar mirrors the connection status from MyApp.ACTION_BAR_STATUS at
 * creation and through actionBarChanged afterwards.
 */
package com.welvatia.voiceControl.knx;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import checkmarkanimation.CheckMarkView;

import com.welvero.smarthome.KNXDeviceStatus;
import com.welvatia.R;
import com.welvatia.smarthome.Device;
import com.welvatia.smarthome.Room;
import com.welvatia.smarthome.RoomAdapter;
import com.welvatia.smarthome.RoomDevice;
import com.welvatia.smarthome.Scenary;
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
 * Implements ActionBarListener so the shared static listener list can push connection-status
 * changes to this screen; it joins that list in onCreate and leaves it in onDestroy.
 */
public class VoiceControlKNXSettingsActivity extends AppCompatActivity implements ActionBarListener {


    /**
     * Scenarios read from tblScenary in scenaryRoomSet. Grid item i from 2 upward maps to
     * ScenariosList.get(i - 2), because items 0 and 1 are the fixed in-home and out-of-home
     * entries.
     */
    public ArrayList<Scenary> ScenariosList = new ArrayList<Scenary>();
    Typeface font2;
    GridLayout gridLayout, gridLayoutScen;
    TextView tv_in_home, tv_out_home, tv_roomdevice;
    /**
     * Shared cursors reused by onCreate, scenaryRoomSet and roomShow. c2 is the per-device name
     * lookup opened inside roomShow's loop over c, so the two must stay distinct objects while
     * that loop runs.
     */
    Cursor c, c2;
    int cursorIndex;
    /**
     * Opened and closed again inside each method that queries, so no connection is held between
     * calls.
     */
    SQLiteDatabase db;
    FrameLayout deviceLayout;
    /**
     * Rooms from tblRoom in table order, followed by the scenarios entry appended in onCreate. The
     * ListView click reports a position in this list, and roomSet turns it into a room id.
     */
    final List<Room> roomList = new ArrayList<Room>();
    /**
     * Filled in step with roomDevicesList by roomShow, one entry per tblRoomDevice row, so the
     * same index addresses the same row in both. The index_* lists and goToSaveCommandPage rely on
     * that alignment.
     */
    final List<Device> deviceList = new ArrayList<Device>();
    /**
     * Static hand-off to KnxEnterCommandsActivity: goToSaveCommandPage sets it just before
     * starting that activity instead of putting the device into the intent.
     */
    public static RoomDevice voiceCommandDevice;
    final List<RoomDevice> roomDevicesList = new ArrayList<RoomDevice>();
    String[] mThreadString;
    /**
     * Static icon bitmaps for the next screen, set by each click handler. Handlers for one-shot
     * buttons such as blind up or a mode tile set only bImageOn, so bImageOff keeps whatever an
     * earlier tap left in it.
     */
    public static Bitmap bImageOff;
    /**
     * Filled with four false values in onCreate.
     */
    ArrayList<Boolean> list = new ArrayList<Boolean>(4);
    int roomId = -1;
    /**
     * Scenario tiles indexed by grid item: 0 and 1 for the fixed entries, 2 onward for
     * ScenariosList entries.
     */
    CheckMarkView scenImage[] = new CheckMarkView[1000];
    /**
     * Pixel width of device_layout, captured after the first layout pass. Every device tile is a
     * third of it wide, so tiles built before the posted runnable in onCreate has run would be
     * sized from 0.
     */
    int widthLayout;
    /**
     * Per-type device counts for the room on screen, reset in roomSet and filled in roomShow; each
     * one sizes the matching CheckMarkView arrays and bounds the loop of its add method.
     */
    int light_count = 0, dimmer_count = 0, plug_count = 0, blind_count = 0, climate_count = 0, heat_cool_count = 0, on_off_count = 0;
    /**
     * Reallocated for each room in roomShow with one slot per device of the type. Slot i belongs
     * to the i-th device of that type, not to position i of deviceList.
     */
    CheckMarkView imgLight[];
    CheckMarkView imgDimmer[];
    CheckMarkView imgPlug[];
    CheckMarkView imgBlindUp[], imgBlindDown[], imgBlindStop[];
    CheckMarkView imgOnOff[];
    /**
     * Climate devices get six tiles each: power plus five mode buttons spread over two rows.
     */
    CheckMarkView imgACPower[], imgACMod1[], imgACMod2[], imgACMod3[], imgACMod4[], imgACMod5[];
    /**
     * Heating/cooling devices likewise get a power tile and five mode tiles over two rows.
     */
    CheckMarkView imgHCPower[], imgHCMod1[], imgHCMod2[], imgHCMod3[], imgHCMod4[], imgHCMod5[];

    ListView lv_room;
    public static Bitmap bImageOn;
    /**
     * Status entries for the current room, taken from MyApp.mapStatusKNX in roomSet under the room
     * id as a string.
     */
    public ArrayList<KNXDeviceStatus> knxDeviceStatus;
    /**
     * Layout params shared by scenarioName and setGridLayoutScenario. Each call replaces it with a
     * new object that captures the current grid_row, so a view must take it before the next call
     * builds another.
     */
    GridLayout.LayoutParams paramScenario;
    ProgressBar progressFanSpeed, progressHCFanSpeed;
    String stringIsik = "";
    /**
     * Setpoint text read by convertTemperature with an English number format, so the decimal
     * separator is a dot, for example "21.5".
     */
    String selectedTemperature;
    /**
     * Positions in deviceList of each device type for the current room, in table order. roomSet
     * clears them before roomShow appends, otherwise entries from the previous room would remain.
     */
    ArrayList<Integer> index_dimmer = new ArrayList<>();
    ArrayList<Integer> index_on_off = new ArrayList<>();
    ArrayList<Integer> index_plug = new ArrayList<>();
    ArrayList<Integer> index_light = new ArrayList<>();
    ArrayList<Integer> index_climate = new ArrayList<>();
    ArrayList<Integer> index_heat_cool = new ArrayList<>();
    ArrayList<Integer> index_blind = new ArrayList<>();
    /**
     * Climate device whose setpoint group code sendTemperatureSetPoint writes to; it must be set
     * before that method runs.
     */
    RoomDevice selectedClimate = null;
    String broadcast_intent_data = "";
    RoomAdapter roomAdapter;
    /**
     * Next free row in whichever GridLayout is being built. It is reset to 0 before each rebuild
     * and advanced once a row has been filled, so the order of the add calls is the vertical order
     * on screen.
     */
    private int grid_row;
    String deviceName = "";
    /**
     * Becomes true once a section header has been placed, so later headers in roomShow get a 40 dp
     * top gap instead of none. It is set in the section methods and is not cleared anywhere in
     * this class.
     */
    Boolean firtdevice = false;
    /**
     * Number of rows the scenario grid needs, computed in scenaryRoomSet.
     */
    private int total = 0;
    /**
     * Set to true 100 ms after any tile tap by that tap's worker thread; only the climate power
     * tile sets it to false first.
     */
    private boolean isButonEnable = true;

    /**
     * Three-second countdown with one-second ticks that does nothing per tick; when it finishes it
     * sends the temperature setpoint once.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {

            // Sends the selected setpoint when the countdown runs out; sendTemperatureSetPoint
            // also cancels this timer.
            sendTemperatureSetPoint();
        }
    };


    /**
     * Queues one KNX_TOUCH message of the form groupCode:3:high:low: for selectedClimate's
     * setpoint group code, using the two bytes from convertTemperature. With "20" the message ends
     * in 3:7:208:. Cancelling the timer afterwards stops a pending countdown from sending the same
     * value again when this is called directly.
     */
    public void sendTemperatureSetPoint() {
        Log.d("VoiceControlSettings", "sendTemperatureSetPoint");
        int temperatureCode[] = convertTemperature();
        // The high byte goes first and the low byte second, in the order convertTemperature stores
        // them, and the trailing colon ends the message.
        SocketSendQueue.push("KNX_TOUCH:" + selectedClimate.getClimateTemperatureSetPoint() + ":" + 3 + ":" + temperatureCode[0] + ":" + temperatureCode[1] + ":");
        countDownTimer.cancel();
    }

    /**
     * Turns selectedTemperature into two bytes: the value times 100 as an int, with values above
     * 2047 halved and offset by 2048, then split into a high and a low byte. Example "21.5": 2150
     * is above 2047, so 2048 + 1075 = 3123, giving {12, 51}. Example "20": 2000 stays as is,
     * giving {7, 208}.
     */
    public int[] convertTemperature() {

        Log.d("VoiceControlSettings", "convertTemperature");
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        int temperature = 0;
        int binaryCode[] = new int[2];
        try {
            // The cast truncates toward zero, so "21.555" becomes 2155. A ParseException is only
            // printed and leaves 0, which yields {0, 0}.
            temperature = (int) (nf.parse(selectedTemperature).doubleValue() * 100);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (temperature > 2047) {

            // values above the 11-bit mantissa are halved and encoded with exponent 1
            int ac, bc;
            ac = (2048);
            // Integer division drops the odd bit: 2151 halves to 1075, the same as 2150.
            bc = temperature / 2;
            temperature = ac + bc;
        }

        // Low byte in index 1 and high byte in index 0; for 3123 that is 3123 % 256 = 51 and 3123
        // / 256 = 12.
        binaryCode[1] = temperature % 256;
        binaryCode[0] = temperature / 256;
        return binaryCode;
    }

    /**
     * Colours the action bar and sets its subtitle from the status stored in MyApp, so the screen
     * shows the current connection before any actionBarChanged callback arrives. Statuses other
     * than -1 and 1 leave the bar as the theme draws it.
     */
    private void initActionBar() {
        if (MyApp.ACTION_BAR_STATUS == -1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
        } else if (MyApp.ACTION_BAR_STATUS == 1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
        }
    }

    /**
     * Builds the room list from tblRoom, adds the scenarios entry, and wires the list taps that
     * rebuild the grids; the grids themselves stay empty until the first tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Routes uncaught exceptions from any thread of the process to MyUncaughtExHandler, which
        // is given this activity and MainActivity's class.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(this, MainActivity.class));
        setContentView(R.layout.activity_voice_control_settings2);
        Log.d("VoiceControlSettings", "onCreate()");

        // Registers for connection-status callbacks; onDestroy removes it again so the shared list
        // does not keep calling into this activity after it is gone.
        ActionBarListener.actionBarListener.add(this);
        initActionBar();

        // add at index i works because the list grows by one on each pass, so index i is always
        // the end.
        for (int i = 0; i < 4; i++) {
            list.add(i, false);
        }

        // Loaded from the app's assets; the font is passed to RoomAdapter for the room names.
        font2 = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");

        tv_roomdevice = (TextView) findViewById(R.id.tv_roomdevice);
        lv_room = (ListView) findViewById(R.id.lv_room);
        gridLayout = (GridLayout) findViewById(R.id.glayoutDevices);
        gridLayoutScen = (GridLayout) findViewById(R.id.glayoutScen);


        deviceLayout = (FrameLayout) findViewById(R.id.device_layout);

        // The width is only known after layout, so it is read in a runnable queued on the view,
        // which runs after the view has been measured.
        deviceLayout.post(new Runnable() {
            @Override
            public void run() {
                widthLayout = deviceLayout.getMeasuredWidth();

            }
        });


        // Cleared so a repeated onCreate on the same instance does not duplicate rooms.
        roomList.clear();
        db = openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        // Creates tblDeviceName if missing, so roomShow's custom-name lookup finds the table even
        // before any name has been saved.
        db.execSQL("CREATE TABLE IF NOT EXISTS tblDeviceName(id INTEGER PRIMARY KEY AUTOINCREMENT, roomId INTEGER,deviceId INTEGER,deviceNumber INTEGER,deviceName TEXT);");

        c = db.rawQuery("SELECT * FROM tblRoom ", null);

        if (c.moveToFirst()) {
            // i numbers rooms from 1 by row position, so a nameless third row is shown as the
            // default room name followed by 3, regardless of whether the rows before it have
            // names.
            int i = 1;
            cursorIndex = 1;
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        // A NULL ad column makes getString return null, and the equals call then
                        // throws, so this code expects an empty string rather than NULL for
                        // unnamed rooms.
                        if (c.getString(c.getColumnIndex("ad")).equals("") || c.getString(c.getColumnIndex("ad")).isEmpty()) {
                            roomList.add(new Room(c.getInt(c.getColumnIndex("id")), getResources().getString(R.string.room_default_name) + " " + i));
                        } else {
                            roomList.add(new Room(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("ad"))));
                        }
                        i++;
                    } while (c.moveToNext());
                }
            }
        }
        // Both are closed before the adapter is built; later queries reopen the database.
        c.close();
        db.close();

        // The scenarios entry goes last with an id equal to the number of real rooms; with 3 rooms
        // it gets id 3 at position 3. The click handler recognises it by position, not by id.
        roomList.add(new Room(roomList.size(), getResources().getString(R.string.scenarios)));

        // The count passed here includes the scenarios entry.
        roomAdapter = new RoomAdapter(roomList.size(), roomList, MyApp.getContext(), font2);
        lv_room.setAdapter(roomAdapter);
        lv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // Each tap starts from row 0 and empties both grids, so tiles from the previous
                // room or from the scenarios list do not remain.
                grid_row = 0;
                gridLayout.removeAllViews();
                gridLayoutScen.removeAllViews();
                // If a view other than the one produced for position 0 was tapped while position 0
                // is still the selected index, the adapter is asked to drop the first item's
                // selected look before the new selection is stored.
                if (!roomAdapter.getView(0, null, null).equals(v)) {
                    if (roomAdapter.getSelectedIndex() == 0) {
                        roomAdapter.removeFirstItemSelected(roomAdapter.getView(0, null, null));
                    }
                }

                // Stores the tapped position as the adapter's selection; the rebuild methods call
                // notifyDataSetChanged afterwards so it is drawn.
                roomAdapter.setSelectedIndex(position);

                // The last position is always the appended scenarios entry; every other position
                // is a real room.
                if (position == roomList.size() - 1) {
                    scenaryRoomSet();

                } else {

                    // position indexes roomList; roomSet turns it into the database room id.
                    roomSet(position);

                }
            }
        });


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Passing 0 and 0 turns off the window transition animation when this activity is switched
        // to.
        overridePendingTransition(0, 0);
        // Shows the up arrow that onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the shared listener list so actionBarChanged is no longer called on a destroyed
        // activity.
        ActionBarListener.actionBarListener.remove(this);
        Log.d("VoiceControlSettings", "onDestroy()");
    }


    /**
     * Rebuilds the scenario grid: two fixed entries for home and away, then one entry per stored
     * scenario, each as a title row spanning three columns followed by a row with its tile in the
     * middle column. Tapping a tile hands a placeholder RoomDevice with ids 0 and the entry's name
     * to KnxEnterCommandsActivity.
     */
    public void scenaryRoomSet() {

        tv_roomdevice.setVisibility(View.INVISIBLE);
        // Only the scenario grid is visible; the device grid and the no_device text are hidden.
        gridLayoutScen.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.INVISIBLE);
        total = 0;
        grid_row = 0;

        // Cleared so a second visit to the scenarios entry does not list each scenario twice.
        ScenariosList.clear();

        db = openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        c = db.rawQuery("SELECT * FROM tblScenary ", null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Rows with scenario number -1 and rows without a group code are skipped; only
                    // the rest get a tile.
                    if (c.getInt(c.getColumnIndex("scenary_no")) != -1) {
                        if (!c.getString(c.getColumnIndex("scenary_group_code")).isEmpty()) {
                            Scenary m = new Scenary();
                            m.setScenaryId(c.getInt(c.getColumnIndex("id")));
                            m.setScenaryGroupCode(c.getString(c.getColumnIndex("scenary_group_code")));
                            m.setScenaryNo(c.getInt(c.getColumnIndex("scenary_no")));
                            m.setScenaryName(c.getString(c.getColumnIndex("ad")));

                            ScenariosList.add(m);
                        }
                    }

                } while (c.moveToNext());
            }
        }
        // The scenario data is held in ScenariosList from here on, so the cursor and database are
        // closed before any view is built.
        c.close();
        db.close();


        // Each entry takes two rows, so two fixed entries plus n scenarios need 4 + 2n rows; with
        // 3 scenarios that is 10 rows (0 to 9), and the grid is given 11.
        total = 4 + ScenariosList.size() * 2;
        int row_count = total / 1;
        gridLayoutScen.setRowCount(row_count + 1);
        int count = 0;

        // Runs n + 2 times: items 0 and 1 are the fixed entries and item i from 2 up is the
        // scenario at i - 2.
        for (int i = 0; i < ScenariosList.size() + 2; i++) {
            // From the second item on, count is 1 here, so grid_row moves to the row after the
            // previous item's tile row before the next title is placed. Trace: item 0 uses rows 0
            // and 1, item 1 rows 2 and 3, item 2 rows 4 and 5.
            if (count == 1) {
                grid_row++;
                count = 0;

            }

            // The theme's selectableItemBackground becomes the tile's foreground so taps show the
            // standard touch feedback; the TypedArray is recycled once the drawable has been read.
            TypedArray ar = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            Drawable backgroundDrawable = ar.getDrawable(0);
            ar.recycle();

            if (i == 0) {
                // scenarioName makes its own TextView and only assigns it to its parameter, so
                // tv_in_home itself is not set by this call.
                scenarioName(tv_in_home, getResources().getString(R.string.fav_in_home), (int) getResources().getDimension(R.dimen.room_name_top_margin), (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.room_name_text_size), Typeface.NORMAL, true);
                grid_row++;
                // Invisible placeholder in column 0 of the tile row. GridLayout column widths
                // apply to all rows, so this single placeholder in item 0 holds column 0 open for
                // every later tile row as well.
                setGridLayoutScenario(0, 0, 0, 0, 0, 10, 10);
                TextView item1 = new TextView(this);
                item1.setText(getResources().getString(R.string.light));
                item1.setTextColor(getResources().getColor(R.color.White));
                item1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.light_off_icon, 0, 0);
                item1.setLayoutParams(paramScenario);
                item1.setVisibility(View.INVISIBLE);
                gridLayoutScen.addView(item1);
                // Column 1 with no size reduction: a square a third of device_layout wide, with
                // the dimen margins above and below.
                setGridLayoutScenario(1, 0, 0, 0, 0, (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.smart_bottom_margin));
                scenImage[i] = new CheckMarkView(this);
                scenImage[i].setForeground(backgroundDrawable);
                scenImage[i].setLayoutParams(paramScenario);
                scenImage[i].setBackgroundResource(R.drawable.in_home);
                scenImage[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Worker thread that only waits 100 ms and then sets isButonEnable back to
                        // true.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();
                        // Fixed entries use a placeholder device with ids 0, roomId 0 and the
                        // entry's title as its name.
                        scenaryDevice = new RoomDevice(0, 0, 0, getString(R.string.fav_in_home));
                        scenaryDevice.setRoomId(0);
                        // -1 makes goToSaveCommandPage hand over scenaryDevice instead of a room
                        // device. scenaryNo is not changed here, so the scenaryNo extra carries
                        // the number left by the last scenario tap, or an empty string if there
                        // was none.
                        goToSaveCommandPage(-1, "in_home");
                        // startActivity only queues the launch, so the bitmap set after it is in
                        // place before KnxEnterCommandsActivity is created later on the main
                        // thread.
                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.in_home);

                    }
                });


            } else if (i == 1) {
                // The second fixed entry follows the same steps as the first, without the column-0
                // placeholder.
                scenarioName(tv_out_home, getResources().getString(R.string.fav_out_home), (int) getResources().getDimension(R.dimen.room_name_top_margin), (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.room_name_text_size), Typeface.NORMAL, true);
                grid_row++;
                setGridLayoutScenario(1, 0, 0, 0, 0, (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.smart_bottom_margin));
                scenImage[i] = new CheckMarkView(this);
                scenImage[i].setForeground(backgroundDrawable);
                scenImage[i].setLayoutParams(paramScenario);
                scenImage[i].setBackgroundResource(R.drawable.out_home);
                scenImage[1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        scenaryDevice = new RoomDevice(0, 0, 0, getString(R.string.fav_out_home));
                        scenaryDevice.setRoomId(0);
                        // Same hand-off as the in-home tile, with key out_home.
                        goToSaveCommandPage(-1, "out_home");
                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.out_home);

                    }
                });
            } else {
                // Scenario titles come from the ad column of tblScenary.
                scenarioName(tv_out_home, ScenariosList.get(i - 2).getScenaryName(), (int) getResources().getDimension(R.dimen.room_name_top_margin), (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.room_name_text_size), Typeface.NORMAL, true);
                grid_row++;
                setGridLayoutScenario(1, 0, 0, 0, 0, (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.smart_bottom_margin));
                scenImage[i] = new CheckMarkView(this);
                scenImage[i].setForeground(backgroundDrawable);
                scenImage[i].setLayoutParams(paramScenario);
                scenImage[i].setBackgroundResource(R.drawable.scenario);


                // Copied into a final local so each listener keeps its own grid item; index - 2
                // maps it back to ScenariosList.
                final int index = i;
                scenImage[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();
                        // Stored in the field that goToSaveCommandPage sends, so this scenario's
                        // number reaches the next screen as the scenaryNo extra.
                        scenaryNo = "" + ScenariosList.get(index - 2).getScenaryNo();

                        scenaryDevice = new RoomDevice(0, 0, 0, ScenariosList.get(index - 2).getScenaryName());
                        scenaryDevice.setRoomId(0);
                        // KnxEnterCommandsActivity saves the scenario group code from the device status.
                        scenaryDevice.setDeviceStatus(ScenariosList.get(index - 2).getScenaryGroupCode());
                        // Every stored scenario uses the same key; the scenario is told apart by
                        // scenaryNo and the device status set above.
                        goToSaveCommandPage(-1, "tv_out_home");
                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.scenario);

                    }
                });


            }
            // Each item adds its tile at the current grid_row, then an invisible placeholder in
            // column 2 of the same row, which keeps the three-column layout centred.
            gridLayoutScen.addView(scenImage[i]);
            setGridLayoutScenario(2, 0, 0, 0, 0, (int) getResources().getDimension(R.dimen.smart_top_margin), (int) getResources().getDimension(R.dimen.smart_bottom_margin));
            TextView item2 = new TextView(this);
            item2.setText(getResources().getString(R.string.light));
            item2.setTextColor(getResources().getColor(R.color.AliceBlue));
            item2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.light_off_icon, 0, 0);
            item2.setLayoutParams(paramScenario);
            item2.setVisibility(View.INVISIBLE);
            gridLayoutScen.addView(item2);


            // Marks that an item has been placed, which triggers the row advance at the start of
            // the next item.
            count++;
        }

        // Refreshes the room list so the selection stored in the click handler is drawn.
        roomAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the device grid for the room at this roomList position. All per-type counts and index
     * lists are cleared first, because roomShow only appends to them and sizes its arrays from
     * them. If tblRoomDevice has no row for the room, both grids are hidden and the no_device text
     * is shown instead.
     */
    public void roomSet(int position) {
        gridLayout.setVisibility(View.VISIBLE);
        gridLayoutScen.setVisibility(View.INVISIBLE);

        // Kept in the field for the click handlers and queries that follow.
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

        db = openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);

        // Only counts rows; the device rows themselves are loaded by roomShow with its own query.
        String str = "SELECT count(*) FROM tblRoomDevice WHERE roomId=" + roomId;
        // This local cursor hides the field c for the rest of the method.
        Cursor c = db.rawQuery(str, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        db.close();
        if (count > 0) {
            tv_roomdevice.setVisibility(View.INVISIBLE);
            // The map lookup replaces the list made here, so knxDeviceStatus is null when
            // MyApp.mapStatusKNX has no entry under this room id string.
            knxDeviceStatus = new ArrayList<>();
            knxDeviceStatus.clear();
            knxDeviceStatus = MyApp.mapStatusKNX.get(String.valueOf(roomList.get(position).getRoomId()));
            Log.d("VoiceControlSettings", "roomList.get(position).getRoomId()= " + roomList.get(position).getRoomId());
            Log.d("VoiceControlSettings", "knxDeviceStatus= " + knxDeviceStatus);
            // Builds all device sections for the room from the database.
            roomShow(roomList.get(position).getRoomId());
            roomAdapter.notifyDataSetChanged();
        } else {
            // Empty room: both grids hidden and only the message shown.
            gridLayout.setVisibility(View.INVISIBLE);
            gridLayoutScen.setVisibility(View.INVISIBLE);
            tv_roomdevice.setVisibility(View.VISIBLE);
            tv_roomdevice.setText(getResources().getString(R.string.no_device));
            roomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads every tblRoomDevice row of the room into the aligned deviceList and roomDevicesList,
     * sorts their positions into the seven type lists, sizes the tile arrays and then adds the
     * sections in a fixed order: lights, dimmers, plugs, blinds, on/off, climate, heating/cooling.
     * Each section reads and advances grid_row, so this order is the order on screen.
     */
    public void roomShow(int roomId) {

        // Cleared so only this room's devices are listed and the two lists start aligned at index
        // 0.
        deviceList.clear();
        roomDevicesList.clear();

        db = openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        c = db.rawQuery("SELECT * FROM tblRoomDevice WHERE roomId= " + roomId, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Reset per row so a custom name found for an earlier device is not reused
                    // when this one has none.
                    deviceName = "";

                    // Custom names are keyed by room, device type id and device number; if several
                    // rows match, the loop keeps the last one.
                    c2 = db.rawQuery("SELECT * FROM tblDeviceName WHERE roomId= " + roomId + " AND deviceId= " + c.getInt(c.getColumnIndex("deviceId")) + " AND deviceNumber= " + c.getInt(c.getColumnIndex("deviceNumber")), null);

                    if (c2 != null) {
                        if (c2.moveToFirst()) {
                            do {
                                deviceName = c2.getString(c2.getColumnIndex("deviceName"));
                            } while (c2.moveToNext());
                        }

                    }
                    // Closed per device, since a new lookup cursor is opened on each pass of the
                    // outer loop.
                    c2.close();

                    // Without a custom name the type label from setDeviceName plus the device
                    // number is used: deviceId 3 with deviceNumber 2 gives the light label
                    // followed by 2, and an unknown deviceId gives a space followed by the number.
                    if (deviceName.equals("")) {
                        deviceName = setDeviceName(c.getInt(c.getColumnIndex("deviceId"))) + " " + c.getInt(c.getColumnIndex("deviceNumber"));
                    }

                    // Built from the deviceFavorite, deviceId and deviceNumber columns and the
                    // resolved name.
                    RoomDevice o = new RoomDevice(
                            c.getInt(c.getColumnIndex("deviceFavorite")),
                            c.getInt(c.getColumnIndex("deviceId")),
                            c.getInt(c.getColumnIndex("deviceNumber")),
                            deviceName);
                    o.setRoomAd("");
                    o.setRoomId(c.getInt(c.getColumnIndex("roomId")));

                    // Every group code, bit and status column of the row is copied whatever the
                    // device type, so the device handed to the next screen carries all of them;
                    // the type decides which ones the tile methods below read.
                    o.setDeviceStatus(c.getString(c.getColumnIndex("deviceStatus")));
                    o.setLightOnOffGroupCode(c.getString(c.getColumnIndex("isik_on_off_grupkodu")));
                    o.setLightOnOffStatusGroupCode(c.getString(c.getColumnIndex("isik_on_off_status_grupkodu")));
                    o.setLightTurnOnBit(c.getString(c.getColumnIndex("isik_turn_on_bit")));
                    o.setLightTurnOffBit(c.getString(c.getColumnIndex("isik_turn_off_bit")));
                    o.setDeviceStatus(c.getString(c.getColumnIndex("deviceStatus")));

                    // Blind columns: up/down and stop group codes, the height status info, the
                    // position group code and the up and down bits.
                    o.setBlindUpDownGroupCode(c.getString(c.getColumnIndex("perde_yukari_asagi_grupkodu")));
                    o.setBlindStopGroupCode(c.getString(c.getColumnIndex("perde_durdurma_grupkodu")));
                    o.setBlindHighStatusInfo(c.getString(c.getColumnIndex("perde_yukseklik_durum_bilgisi")));
                    o.setBlindSendPositionValueGroupCode(c.getString(c.getColumnIndex("perde_konum_degeri_gonderme_grupkodu")));
                    o.setBlindUpBit(c.getString(c.getColumnIndex("perde_yukari_bit")));
                    o.setBlindDownBit(c.getString(c.getColumnIndex("perde_asagi_bit")));

                    // Climate columns, including the data values that climateAddView compares with
                    // the mode status to pick the lit mode tile.
                    o.setClimateOnOffGroupCode(c.getString(c.getColumnIndex("climate_on_off_group_code")));
                    o.setClimateOnOffStatus(c.getString(c.getColumnIndex("climate_on_off_status")));
                    o.setClimateFanValueCode(c.getString(c.getColumnIndex("climate_fan_value_code")));
                    o.setClimateFanStatus(c.getString(c.getColumnIndex("climate_fan_status")));
                    o.setClimateFanStatusCode(c.getString(c.getColumnIndex("climate_fan_status_code")));
                    o.setClimateModeGroupCode(c.getString(c.getColumnIndex("climate_mode_group_code")));
                    o.setClimateModeStatusCode(c.getString(c.getColumnIndex("climate_mode_status_code")));
                    o.setClimateModeStatus(c.getString(c.getColumnIndex("climate_mode_status")));
                    o.setClimateTurnOffBit(c.getString(c.getColumnIndex("climate_turn_off_bit")));
                    o.setClimateTurnOnBit(c.getString(c.getColumnIndex("climate_turn_on_bit")));
                    o.setClimateAutomaticData(c.getString(c.getColumnIndex("climate_automatic_data")));
                    o.setClimateWinterData(c.getString(c.getColumnIndex("climate_winter_data")));
                    o.setClimateSunData(c.getString(c.getColumnIndex("climate_sun_data")));
                    o.setClimateFanData(c.getString(c.getColumnIndex("climate_fan_data")));
                    o.setClimateNemlendirmeData(c.getString(c.getColumnIndex("climate_nemlendirme_data")));
                    o.setClimateTemperatureSetPoint(c.getString(c.getColumnIndex("climate_temperature_set_point")));
                    o.setClimateSetPointTemperatureStatus(c.getString(c.getColumnIndex("climate_temperature_set_point_status")));
                    o.setClimateDesiredTemperature(c.getString(c.getColumnIndex("climate_desired_temperature")));
                    o.setClimateAmbientTemperature(c.getString(c.getColumnIndex("climate_ambient_temperature")));
                    o.setClimateAmbientTemperatureStatusCode(c.getString(c.getColumnIndex("climate_ambient_temperature_status_code")));

                    // Heating/cooling switch columns; heatingAddview compares the status with the
                    // heating and cooling status data.
                    o.setHeatingCoolingGroupCode(c.getString(c.getColumnIndex("heating_cooling_group_code")));
                    o.setHeatingCoolingStatus(c.getString(c.getColumnIndex("heating_cooling_status")));
                    o.setHeatingCoolingStatusCode(c.getString(c.getColumnIndex("heating_cooling_status_code")));

                    // Data values for the four heating/cooling operating modes, followed by the
                    // status values that heatingAddview compares with the climate mode status.
                    o.setHCBuildProtectModeData(c.getString(c.getColumnIndex("hc_building_protection_mode_data")));
                    o.setHCConfortModeData(c.getString(c.getColumnIndex("hc_confort_mode_data")));
                    o.setHCEconomicModeData(c.getString(c.getColumnIndex("hc_economic_mode_data")));
                    o.setHCStandbyModeData(c.getString(c.getColumnIndex("hc_standby_mode_data")));

                    o.setHCConfortStatusData(c.getString(c.getColumnIndex("hc_confort_mode_status_data")));
                    o.setHCStandbyStatusData(c.getString(c.getColumnIndex("hc_standby_mode_status_data")));
                    o.setHCEconomicStatusData(c.getString(c.getColumnIndex("hc_economic_mode_status_data")));
                    o.setHCBuildProtectStatusData(c.getString(c.getColumnIndex("hc_building_protection_mode_status_data")));
                    o.setHCHeatingStatusData(c.getString(c.getColumnIndex("heating_mode_status_data")));
                    o.setHCCoolingStatusData(c.getString(c.getColumnIndex("cooling_mode_status_data")));

                    // Plug columns; the turn-on bit decides how plugAddView reads the device
                    // status.
                    o.setPlugsGroupCode(c.getString(c.getColumnIndex("plugs_group_code")));
                    o.setPlugsStatusGroupCode(c.getString(c.getColumnIndex("plugs_status_group_code")));
                    o.setPlugsTurnOffBit(c.getString(c.getColumnIndex("plugs_turn_off_bit")));
                    o.setPlugsTurnOnBit(c.getString(c.getColumnIndex("plugs_turn_on_bit")));

                    // On/off columns; the turn-on bit decides how onOffAddView reads the device
                    // status.
                    o.setOnOffSettingsGroupCode(c.getString(c.getColumnIndex("on_off_group_code")));
                    o.setOnOffSettingsStatusGroupCode(c.getString(c.getColumnIndex("on_off_status_group_code")));
                    o.setOnOffSettingsTurnOffBit(c.getString(c.getColumnIndex("on_off_turn_off_bit")));
                    o.setOnOffSettingsTurnOnBit(c.getString(c.getColumnIndex("on_off_turn_on_bit")));

                    // Dimmer columns; dimmerAddView reads only the general device status for its
                    // icon.
                    o.setDimmerObject(c.getString(c.getColumnIndex("dimmer_object")));
                    o.setDimmerTurnOffBit(c.getString(c.getColumnIndex("dimmer_turn_off_bit")));
                    o.setDimmerOnOffGroupCode(c.getString(c.getColumnIndex("dimmer_on_off_group_code")));
                    o.setDimmerOnOffStatus(c.getString(c.getColumnIndex("dimmer_on_off_status")));
                    o.setDimmerStatus(c.getString(c.getColumnIndex("dimmer_status")));
                    o.setDimmerTurnOnBit(c.getString(c.getColumnIndex("dimmer_turn_on_bit")));
                    o.setDimmerValueCode(c.getString(c.getColumnIndex("dimmer_value_code")));

                    // Added at the same position as o below, keeping the two lists aligned.
                    deviceList.add(new Device(c.getInt(c.getColumnIndex("deviceId")), deviceName, c.getInt(c.getColumnIndexOrThrow("deviceNumber"))));

                    roomDevicesList.add(o);

                } while (c.moveToNext());

            }
        }
        // All rows are in memory now, so the views below are built without the database.
        c.close();
        db.close();


        // Type codes 1 to 7 match the labels in setDeviceName; a device with any other type gets
        // no tile and is left out of every count.
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getDeviceType() == 1) {
                blind_count++;
                index_blind.add(i);
            } else if (deviceList.get(i).getDeviceType() == 2) {
                dimmer_count++;
                index_dimmer.add(i);
            } else if (deviceList.get(i).getDeviceType() == 3) {
                light_count++;
                index_light.add(i);
            } else if (deviceList.get(i).getDeviceType() == 4) {
                climate_count++;
                index_climate.add(i);
            } else if (deviceList.get(i).getDeviceType() == 5) {
                plug_count++;
                index_plug.add(i);
            } else if (deviceList.get(i).getDeviceType() == 6) {
                on_off_count++;
                index_on_off.add(i);
            } else if (deviceList.get(i).getDeviceType() == 7) {
                heat_cool_count++;
                index_heat_cool.add(i);
            }
        }

        // Arrays are reallocated per room so slot indexes never exceed the counts just computed; a
        // type absent from the room gets zero-length arrays and its section is skipped.
        imgBlindDown = new CheckMarkView[blind_count];
        imgBlindStop = new CheckMarkView[blind_count];
        imgBlindUp = new CheckMarkView[blind_count];


        imgLight = new CheckMarkView[light_count];
        imgPlug = new CheckMarkView[plug_count];
        imgOnOff = new CheckMarkView[on_off_count];
        imgDimmer = new CheckMarkView[dimmer_count];

        imgACPower = new CheckMarkView[climate_count];
        imgACMod1 = new CheckMarkView[climate_count];
        imgACMod2 = new CheckMarkView[climate_count];
        imgACMod3 = new CheckMarkView[climate_count];
        imgACMod4 = new CheckMarkView[climate_count];
        imgACMod5 = new CheckMarkView[climate_count];

        imgHCPower = new CheckMarkView[heat_cool_count];
        imgHCMod1 = new CheckMarkView[heat_cool_count];
        imgHCMod2 = new CheckMarkView[heat_cool_count];
        imgHCMod3 = new CheckMarkView[heat_cool_count];
        imgHCMod4 = new CheckMarkView[heat_cool_count];
        imgHCMod5 = new CheckMarkView[heat_cool_count];


        // Each method lays out from the current grid_row and leaves it at the next free row, so
        // swapping calls here swaps the sections on screen.
        lightAddView();
        dimmerAddView();
        plugAddView();
        blindAddView();
        onOffAddView();
        climateAddView();
        heatingAddview();

        // A 20 dp invisible full-width row after the last section gives bottom spacing.
        GridLayout.LayoutParams param1 = new GridLayout.LayoutParams();
        param1.height = dpToPixel(20);
        param1.width = GridLayout.LayoutParams.MATCH_PARENT;
        param1.rowSpec = GridLayout.spec(grid_row);
        param1.columnSpec = GridLayout.spec(0);
        TextView emptyView = new TextView(this);
        emptyView.setVisibility(View.INVISIBLE);
        gridLayout.addView(emptyView, param1);

    }

    /**
     * Maps the device type id to its localised label; ids outside 1 to 7 give an empty string.
     */
    public String setDeviceName(int deviceId) {
        String deviceName = "";
        switch (deviceId) {
            case 1:
                deviceName = getResources().getString(R.string.blind);
                break;
            case 2:
                deviceName = getResources().getString(R.string.dimmer);
                break;
            case 3:
                deviceName = getResources().getString(R.string.light);
                break;
            case 4:
                deviceName = getResources().getString(R.string.climate);
                break;
            case 5:
                deviceName = getResources().getString(R.string.plug);
                break;
            case 6:
                deviceName = getResources().getString(R.string.on_off);
                break;
            case 7:
                deviceName = getResources().getString(R.string.temp_control);
                break;

        }
        return deviceName;
    }

    /**
     * Adds a centred title TextView to the scenario grid at the current grid_row, spanning columns
     * 0 to 2, with the divider background when bottomLine is true. The tvDeviceName parameter is
     * only reused as a local variable, so the caller's reference is not changed. The params it
     * builds are left in paramScenario.
     */
    private void scenarioName(TextView tvDeviceName, String name, int topMargin, int bottomMargin,
                              int textSize, int typeFace, boolean bottomLine) {

        paramScenario = new GridLayout.LayoutParams();
        paramScenario.height = GridLayout.LayoutParams.WRAP_CONTENT;
        paramScenario.width = GridLayout.LayoutParams.MATCH_PARENT;
        paramScenario.topMargin = topMargin;
        paramScenario.bottomMargin = bottomMargin;
        paramScenario.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.FILL_VERTICAL);
        // Spans three columns so the title sits above the three cells of the tile row.
        paramScenario.columnSpec = GridLayout.spec(0, 3);
        paramScenario.rowSpec = GridLayout.spec(grid_row);
        tvDeviceName = new TextView(this);
        tvDeviceName.setText(name);
        tvDeviceName.setTextSize(textSize);
        tvDeviceName.setGravity(Gravity.CENTER);
        if (bottomLine) {
            tvDeviceName.setBackgroundResource(R.drawable.listview_divider);
        }
        tvDeviceName.setTypeface(null, typeFace);
        tvDeviceName.setTextColor(getResources().getColor(R.color.White));
        tvDeviceName.setLayoutParams(paramScenario);
        gridLayoutScen.addView(tvDeviceName);
    }


    /**
     * Builds paramScenario for one scenario-grid cell in the given column at the current row.
     * height and width are subtracted from a third of device_layout's current width, so a 1080 px
     * layout with zeros gives a 360 by 360 cell.
     */
    private void setGridLayoutScenario(int column, int height, int width, int rightMargin, int leftMargin, int topMargin, int bottomMargin) {
        // Reads the current width on each call instead of using the cached widthLayout.
        FrameLayout deviceLayout = (FrameLayout) findViewById(R.id.device_layout);
        int layoutWidth = deviceLayout.getWidth();
        paramScenario = new GridLayout.LayoutParams();
        paramScenario.height = deviceLayout.getWidth() / 3 - height;
        paramScenario.width = deviceLayout.getWidth() / 3 - width;
        paramScenario.rightMargin = rightMargin;
        paramScenario.leftMargin = leftMargin;
        paramScenario.topMargin = topMargin;
        paramScenario.bottomMargin = bottomMargin;
        paramScenario.setGravity(Gravity.CENTER);
        paramScenario.columnSpec = GridLayout.spec(column);
        paramScenario.rowSpec = GridLayout.spec(grid_row);
    }

    /**
     * Converts dp to pixels with the display density and drops the fraction: at density 3.0, 5 dp
     * gives 15 px; at 2.625 it gives 13.125, cut to 13.
     */
    public int dpToPixel(float dp) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Adds one full-width label row to the device grid at grid_row; height and topMargin are in
     * dp, and isAllignDevice adds the divider background used for section headers. Callers advance
     * grid_row afterwards.
     */
    public void deviceNameAddView(String device_name, int name_size, Boolean isAllignDevice, int height, int topMargin) {
        GridLayout.LayoutParams param2 = new GridLayout.LayoutParams();
        param2.height = dpToPixel(height);
        param2.width = GridLayout.LayoutParams.MATCH_PARENT;
        param2.rowSpec = GridLayout.spec(grid_row);
        param2.columnSpec = GridLayout.spec(0);
        param2.topMargin = dpToPixel(topMargin);
        param2.setGravity(Gravity.CENTER);
        TextView tvDeviceName = new TextView(this);
        tvDeviceName.setText(device_name);
        tvDeviceName.setTextSize(name_size);
        tvDeviceName.setGravity(Gravity.CENTER);
        if (isAllignDevice) {
            tvDeviceName.setBackgroundResource(R.drawable.listview_divider);
        }
        tvDeviceName.setTypeface(null, Typeface.NORMAL);
        tvDeviceName.setTextColor(getResources().getColor(R.color.White));
        gridLayout.addView(tvDeviceName, param2);
    }

    private String scenaryNo = "";
    RoomDevice scenaryDevice;


    /**
     * Picks the device for the next screen, with -1 meaning the scenario placeholder and any other
     * value a position in roomDevicesList, stores it in the static voiceCommandDevice and starts
     * KnxEnterCommandsActivity with the key and scenaryNo extras.
     */
    private void goToSaveCommandPage(final int id, String key) {

        if (id == -1) {
            voiceCommandDevice = scenaryDevice;
        } else {
            // id is a deviceList position captured by a tile's listener, which equals the
            // roomDevicesList position because both lists are filled together.
            voiceCommandDevice = roomDevicesList.get(id);
        }

        Intent intent = new Intent(getApplicationContext(), KnxEnterCommandsActivity.class);
        // key tells the next screen which command the tap stands for, for example close_the_light
        // or blindUp.
        intent.putExtra("key", key);
        intent.putExtra("scenaryNo", scenaryNo);
        startActivity(intent);
    }


    /**
     * Adds the light section: a header, then for each light a name row and a tile row. Tapping a
     * tile opens the command screen with key close_the_light and the on and off light bitmaps.
     */
    public void lightAddView() {
        int selectIndex;
        if (light_count > 0) {
            // The light section is always first, so it sets the flag and its header always has a 0
            // dp top margin.
            firtdevice = true;


            deviceNameAddView(getResources().getString(R.string.light), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
            grid_row++;
            for (int i = 0; i < light_count; i++) {

                // The name comes from deviceList, which holds the custom or default name resolved
                // in roomShow.
                deviceNameAddView(deviceList.get(index_light.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;
                selectIndex = index_light.get(i);
                // index is the deviceList position captured for the click handler; j equals i.
                final int index = selectIndex;
                final int j = i;
                GridLayout.LayoutParams gLparamImgLight = new GridLayout.LayoutParams();
                // A tile is a third of widthLayout wide and 5 dp less tall, in column 0 and
                // centred; with 1080 px and density 3.0 that is 360 by 345 px.
                gLparamImgLight.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgLight.width = widthLayout / 3;
                gLparamImgLight.rowSpec = GridLayout.spec(grid_row);
                gLparamImgLight.columnSpec = GridLayout.spec(0);
                gLparamImgLight.topMargin = dpToPixel(10);
                gLparamImgLight.setGravity(Gravity.CENTER);
                imgLight[j] = new CheckMarkView(this);
                TypedArray ar = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable = ar.getDrawable(0);
                ar.recycle();
                imgLight[j].setForeground(backgroundDrawable);
                imgLight[j].setBackgroundResource(R.drawable.light_off_icon);
                imgLight[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        // Hands the light at position index to the command screen.
                        goToSaveCommandPage(index, "close_the_light");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.light_on_icon);
                        bImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.light_off_icon);
                    }
                });

                // The stored turn-on bit decides how status is read: with bit 1, status 1 means
                // on; with any other bit, status 0 means on. Example: bit 0 and status 0 show the
                // on icon, bit 1 and status 0 the off icon.
                if (roomDevicesList.get(index).getLightTurnOnBit().equals("1")) {
                    if (roomDevicesList.get(index).getDeviceStatus().equals("1")) {
                        imgLight[i].setBackgroundResource(R.drawable.light_on_icon);//acik
                    } else {
                        imgLight[i].setBackgroundResource(R.drawable.light_off_icon);//kapali
                    }
                } else {
                    if (roomDevicesList.get(index).getDeviceStatus().equals("0")) {
                        imgLight[i].setBackgroundResource(R.drawable.light_on_icon);//acik
                    } else {
                        imgLight[i].setBackgroundResource(R.drawable.light_off_icon);//kapali
                    }
                }
                gridLayout.addView(imgLight[i], gLparamImgLight);
                // Moves past the tile row so the next light's name row starts below it.
                grid_row++;
            }
        }
    }

    /**
     * Adds the dimmer section: a header, with a 40 dp gap if an earlier section exists, and for
     * each dimmer a name row, a tile row and one empty row. The tile's icon is chosen from the
     * numeric status.
     */
    public void dimmerAddView() {
        int selectIndex;
        if (dimmer_count > 0) {
            if (firtdevice) {
                deviceNameAddView(getResources().getString(R.string.dimmer), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            } else {
                deviceNameAddView(getResources().getString(R.string.dimmer), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice = true;
            }
            grid_row++;
            for (int i = 0; i < dimmer_count; i++) {
                deviceNameAddView(deviceList.get(index_dimmer.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;

                selectIndex = index_dimmer.get(i);
                final int index = selectIndex;

                GridLayout.LayoutParams gLparamImgDimmerIsik = new GridLayout.LayoutParams();
                gLparamImgDimmerIsik.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgDimmerIsik.width = widthLayout / 3;
                gLparamImgDimmerIsik.rowSpec = GridLayout.spec(grid_row);
                gLparamImgDimmerIsik.columnSpec = GridLayout.spec(0);
                gLparamImgDimmerIsik.topMargin = dpToPixel(10);
                gLparamImgDimmerIsik.setGravity(Gravity.CENTER);
                // Starts as the off icon; the status check below picks the final one.
                imgDimmer[i] = new CheckMarkView(this);
                imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);
                TypedArray ar = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable = ar.getDrawable(0);
                ar.recycle();
                imgDimmer[i].setForeground(backgroundDrawable);
                imgDimmer[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        // Dimmer tiles use the same on and off bitmaps as lights, with their own
                        // key.
                        goToSaveCommandPage(index, "close_the_dimmer");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.light_on_icon);
                        bImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.light_off_icon);
                    }
                });

                gridLayout.addView(imgDimmer[i], gLparamImgDimmerIsik);
                grid_row++;

                GridLayout.LayoutParams gLparamDimmer = new GridLayout.LayoutParams();
                gLparamDimmer.height = GridLayout.LayoutParams.WRAP_CONTENT;
                gLparamDimmer.width = widthLayout - dpToPixel(10);
                gLparamDimmer.rowSpec = GridLayout.spec(grid_row);
                gLparamDimmer.columnSpec = GridLayout.spec(0);
                gLparamDimmer.topMargin = dpToPixel(5);
                gLparamDimmer.setGravity(Gravity.CENTER_HORIZONTAL);

                // Status bands: empty or 0 is off, then 1 to 50, 51 to 100, 101 to 150 and 151 to
                // 200, and anything else, including values above 200 or below 0, uses the
                // brightest icon; 120 selects light_on_100_10px. A non-numeric status makes
                // Integer.parseInt throw NumberFormatException.
                if (!roomDevicesList.get(index).getDeviceStatus().equals("")) {
                    if (Integer.parseInt(roomDevicesList.get(index).getDeviceStatus()) == 0) {
                        imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);//kapali
                    } else if (Integer.parseInt(roomDevicesList.get(index).getDeviceStatus()) > 0 && Integer.parseInt(roomDevicesList.get(index).getDeviceStatus()) <= 50) {
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100);//acik
                    } else if (Integer.parseInt(roomDevicesList.get(index).getDeviceStatus()) > 50 && Integer.parseInt(roomDevicesList.get(index).getDeviceStatus()) <= 100) {
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_5px);//acik
                    } else if (Integer.parseInt(roomDevicesList.get(index).getDeviceStatus()) > 100 && Integer.parseInt(roomDevicesList.get(index).getDeviceStatus()) <= 150) {
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_10px);//acik
                    } else if (Integer.parseInt(roomDevicesList.get(index).getDeviceStatus()) > 150 && Integer.parseInt(roomDevicesList.get(index).getDeviceStatus()) <= 200) {
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_15px);//acik
                    } else {
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_20px);//acik
                    }


                } else {
                    imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);
                }
                // The second advance leaves the row after the tile empty before the next dimmer.
                grid_row++;
            }
        }

    }


    /**
     * Plug section, built like the light section but with toggle icons, a 5 dp tile margin and key
     * plug_open.
     */
    public void plugAddView() {
        int selectIndex;

        if (plug_count > 0) {


            if (firtdevice) {
                deviceNameAddView(getResources().getString(R.string.plug), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            } else {
                deviceNameAddView(getResources().getString(R.string.plug), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice = true;
            }
            grid_row++;

            for (int i = 0; i < plug_count; i++) {

                deviceNameAddView(deviceList.get(index_plug.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;

                selectIndex = index_plug.get(i);
                final int index = selectIndex;

                GridLayout.LayoutParams gLparamImgPlug = new GridLayout.LayoutParams();
                gLparamImgPlug.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgPlug.width = widthLayout / 3;
                gLparamImgPlug.rowSpec = GridLayout.spec(grid_row);
                gLparamImgPlug.columnSpec = GridLayout.spec(0);
                gLparamImgPlug.topMargin = dpToPixel(5);
                gLparamImgPlug.setGravity(Gravity.CENTER);

                imgPlug[i] = new CheckMarkView(this);
                imgPlug[i].setBackgroundResource(R.drawable.toggle_off);
                TypedArray ar = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable = ar.getDrawable(0);
                ar.recycle();
                imgPlug[i].setForeground(backgroundDrawable);
                imgPlug[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        goToSaveCommandPage(index, "plug_open");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.toggle_on_filled);
                        bImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.toggle_off);
                    }
                });

                // Same bit rule as for lights, using the plug turn-on bit: bit 1 means status 1 is
                // on, otherwise status 0 is on.
                if (roomDevicesList.get(index).getPlugsTurnOnBit().equals("1")) {
                    if (roomDevicesList.get(index).getDeviceStatus().equals("1")) {
                        imgPlug[i].setBackgroundResource(R.drawable.toggle_on_filled);//acik
                    } else {
                        imgPlug[i].setBackgroundResource(R.drawable.toggle_off);//kapali
                    }
                } else {
                    if (roomDevicesList.get(index).getDeviceStatus().equals("0")) {
                        imgPlug[i].setBackgroundResource(R.drawable.toggle_on_filled);//acik
                    } else {
                        imgPlug[i].setBackgroundResource(R.drawable.toggle_off);//kapali
                    }
                }

                gridLayout.addView(imgPlug[i], gLparamImgPlug);
                grid_row++;
            }
        }

    }


    /**
     * Blind section: a header, then for each blind a name row, a row holding the up, stop and down
     * tiles, and an empty row. The three tiles share row grid_row and column 0 and differ only in
     * gravity: left, centre and right.
     */
    public void blindAddView() {

        int selectIndex;
        if (blind_count > 0) {
            if (firtdevice) {
                deviceNameAddView(getResources().getString(R.string.blind), (int) getResources().getDimension(R.dimen.device_name), true, 45, 40);
            } else {
                deviceNameAddView(getResources().getString(R.string.blind), (int) getResources().getDimension(R.dimen.device_name), true, 45, 0);
                firtdevice = true;
            }
            grid_row++;

            for (int i = 0; i < blind_count; i++) {

                // The first blind's name sits 5 dp below the header, each later one 20 dp below
                // the previous blind.
                if (i > 0) {
                    deviceNameAddView(deviceList.get(index_blind.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 20);
                } else {
                    deviceNameAddView(deviceList.get(index_blind.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                }
                grid_row++;
                selectIndex = index_blind.get(i);
                final int index = selectIndex;

                TypedArray ar = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable = ar.getDrawable(0);
                ar.recycle();

                imgBlindUp[i] = new CheckMarkView(this);
                imgBlindUp[i].setForeground(backgroundDrawable);
                imgBlindUp[i].setBackgroundResource(R.drawable.blind_up_white);
                // Horizontal padding of 4 dp on each side, the same for all three blind tiles.
                imgBlindUp[i].setPadding(dpToPixel(4), dpToPixel(0), dpToPixel(4), dpToPixel(0));
                imgBlindUp[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        // Up, stop and down each open the command screen with their own key and
                        // set only bImageOn.
                        goToSaveCommandPage(index, "blindUp");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.blind_up_white);
                    }
                });

                // Left gravity puts the up tile at the start of the shared row.
                GridLayout.LayoutParams gLparamImgBlindUp = new GridLayout.LayoutParams();
                gLparamImgBlindUp.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgBlindUp.width = widthLayout / 3;
                gLparamImgBlindUp.rowSpec = GridLayout.spec(grid_row);
                gLparamImgBlindUp.columnSpec = GridLayout.spec(0);
                gLparamImgBlindUp.setGravity(Gravity.LEFT);
                gLparamImgBlindUp.topMargin = dpToPixel(10);
                gridLayout.addView(imgBlindUp[i], gLparamImgBlindUp);

                TypedArray ar1 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable1 = ar1.getDrawable(0);
                ar1.recycle();

                imgBlindStop[i] = new CheckMarkView(this);
                imgBlindStop[i].setForeground(backgroundDrawable1);
                imgBlindStop[i].setBackgroundResource(R.drawable.stop);
                imgBlindStop[i].setPadding(dpToPixel(4), dpToPixel(0), dpToPixel(4), dpToPixel(0));
                imgBlindStop[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        goToSaveCommandPage(index, "blindStop");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.stop);
                    }

                });

                // Centre gravity puts the stop tile between up and down on the same row.
                GridLayout.LayoutParams gLparamImgBlindStop = new GridLayout.LayoutParams();
                gLparamImgBlindStop.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgBlindStop.width = widthLayout / 3;
                gLparamImgBlindStop.rowSpec = GridLayout.spec(grid_row);
                gLparamImgBlindStop.columnSpec = GridLayout.spec(0);
                gLparamImgBlindStop.setGravity(Gravity.CENTER_HORIZONTAL);
                gLparamImgBlindStop.topMargin = dpToPixel(10);
                gridLayout.addView(imgBlindStop[i], gLparamImgBlindStop);

                TypedArray ar2 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable2 = ar2.getDrawable(0);
                ar2.recycle();

                imgBlindDown[i] = new CheckMarkView(this);
                imgBlindDown[i].setForeground(backgroundDrawable2);
                imgBlindDown[i].setBackgroundResource(R.drawable.blind_down_white);
                imgBlindDown[i].setPadding(dpToPixel(4), dpToPixel(0), dpToPixel(4), dpToPixel(0));
                imgBlindDown[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        goToSaveCommandPage(index, "blindDown");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.blind_down_white);
                    }

                });

                // Right gravity puts the down tile at the end of the shared row.
                GridLayout.LayoutParams gLparamImgBlindDown = new GridLayout.LayoutParams();
                gLparamImgBlindDown.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgBlindDown.width = widthLayout / 3;
                gLparamImgBlindDown.rowSpec = GridLayout.spec(grid_row);
                gLparamImgBlindDown.columnSpec = GridLayout.spec(0);
                gLparamImgBlindDown.setGravity(Gravity.RIGHT);
                gLparamImgBlindDown.topMargin = dpToPixel(10);

                gridLayout.addView(imgBlindDown[i], gLparamImgBlindDown);
                // The first advance leaves the tile row; the one below leaves an empty row before
                // the next blind.
                grid_row++;

                GridLayout.LayoutParams gLparamBlindStatus = new GridLayout.LayoutParams();
                gLparamBlindStatus.height = GridLayout.LayoutParams.WRAP_CONTENT;
                gLparamBlindStatus.width = widthLayout - dpToPixel(10);
                gLparamBlindStatus.rowSpec = GridLayout.spec(grid_row);
                gLparamBlindStatus.columnSpec = GridLayout.spec(0);
                gLparamBlindStatus.setGravity(Gravity.CENTER_HORIZONTAL);
                gLparamBlindStatus.topMargin = dpToPixel(20);

                roomDevicesList.get(index).getDeviceStatus().equals("");

                grid_row++;
            }
        }
    }


    /**
     * On/off section built like the plug section, with key state_closed and status read through
     * the on/off turn-on bit.
     */
    public void onOffAddView() {
        int selectIndex;
        if (on_off_count > 0) {

            if (firtdevice) {
                deviceNameAddView(getResources().getString(R.string.on_off), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            } else {
                deviceNameAddView(getResources().getString(R.string.on_off), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice = true;
            }
            grid_row++;

            for (int i = 0; i < on_off_count; i++) {
                deviceNameAddView(deviceList.get(index_on_off.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;
                selectIndex = index_on_off.get(i);
                final int index = selectIndex;

                GridLayout.LayoutParams gLparamOnOff = new GridLayout.LayoutParams();
                gLparamOnOff.height = widthLayout / 3 - dpToPixel(5);
                gLparamOnOff.width = widthLayout / 3;
                gLparamOnOff.rowSpec = GridLayout.spec(grid_row);
                gLparamOnOff.columnSpec = GridLayout.spec(0);
                gLparamOnOff.topMargin = dpToPixel(5);
                gLparamOnOff.setGravity(Gravity.CENTER);
                imgOnOff[i] = new CheckMarkView(this);
                imgOnOff[i].setBackgroundResource(R.drawable.toggle_off);
                TypedArray ar = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable = ar.getDrawable(0);
                ar.recycle();
                imgOnOff[i].setForeground(backgroundDrawable);
                imgOnOff[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        goToSaveCommandPage(index, "state_closed");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.toggle_on_filled);
                        bImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.toggle_off);

                    }
                });
                // Same bit rule as for plugs, with the on/off turn-on bit.
                if (roomDevicesList.get(index).getOnOffSettingsTurnOnBit().equals("1")) {
                    if (roomDevicesList.get(index).getDeviceStatus().equals("1")) {
                        imgOnOff[i].setBackgroundResource(R.drawable.toggle_on_filled);//acik
                    } else {
                        imgOnOff[i].setBackgroundResource(R.drawable.toggle_off);//kapali
                    }
                } else {
                    if (roomDevicesList.get(index).getDeviceStatus().equals("0")) {
                        imgOnOff[i].setBackgroundResource(R.drawable.toggle_on_filled);//acik
                    } else {
                        imgOnOff[i].setBackgroundResource(R.drawable.toggle_off);//kapali
                    }
                }
                gridLayout.addView(imgOnOff[i], gLparamOnOff);
                grid_row++;

            }
        }
    }

    /**
     * Climate section: for each device a name row, then a row with power, cooling and heating
     * tiles and a row with auto, humidity and fan tiles, each trio set left, centre and right
     * within column 0.
     */
    public void climateAddView() {
        int selectIndex;

        if (climate_count > 0) {

            if (firtdevice) {
                deviceNameAddView(getResources().getString(R.string.climate), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            } else {
                deviceNameAddView(getResources().getString(R.string.climate), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice = true;
            }
            grid_row++;

            for (int i = 0; i < climate_count; i++) {

                deviceNameAddView(deviceList.get(index_climate.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;

                selectIndex = index_climate.get(i);
                final int index = selectIndex;

                TypedArray ar3 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable3 = ar3.getDrawable(0);
                ar3.recycle();

                imgACPower[i] = new CheckMarkView(this);
                imgACPower[i].setForeground(backgroundDrawable3);


                imgACPower[i].setBackgroundResource(R.drawable.shutdown_filled_red);
                imgACPower[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only this tile clears the flag before its 100 ms thread sets it again.
                        isButonEnable = false;
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        // Power tiles hand over the on and off bitmaps so the next screen can show
                        // both states.
                        goToSaveCommandPage(index, "open_close_climate");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.shutdown_filled_green);
                        bImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.shutdown_filled_red);
                    }
                });

                // Power shows green only when the status string equals the device's climate
                // turn-on bit.
                if (roomDevicesList.get(index).getDeviceStatus().equals(roomDevicesList.get(index).getClimateTurnOnBit())) {
                    imgACPower[i].setBackgroundResource(R.drawable.shutdown_filled_green);
                } else {
                    imgACPower[i].setBackgroundResource(R.drawable.shutdown_filled_red);
                }
                GridLayout.LayoutParams gLparamImgACPower = new GridLayout.LayoutParams();
                gLparamImgACPower.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgACPower.width = widthLayout / 3;
                gLparamImgACPower.rowSpec = GridLayout.spec(grid_row);
                gLparamImgACPower.columnSpec = GridLayout.spec(0);
                gLparamImgACPower.setGravity(Gravity.LEFT);
                gLparamImgACPower.topMargin = dpToPixel(10);
                gridLayout.addView(imgACPower[i], gLparamImgACPower);

                TypedArray ar4 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable4 = ar4.getDrawable(0);
                ar4.recycle();

                imgACMod1[i] = new CheckMarkView(this);
                imgACMod1[i].setForeground(backgroundDrawable4);


                imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
                imgACMod1[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        goToSaveCommandPage(index, "climate_cooling_mod");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.winter_grey);
                    }
                });

                GridLayout.LayoutParams gLparamImgACMod1 = new GridLayout.LayoutParams();
                gLparamImgACMod1.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgACMod1.width = widthLayout / 3;
                gLparamImgACMod1.rowSpec = GridLayout.spec(grid_row);
                gLparamImgACMod1.columnSpec = GridLayout.spec(0);
                gLparamImgACMod1.setGravity(Gravity.CENTER_HORIZONTAL);
                gLparamImgACMod1.topMargin = dpToPixel(10);

                gridLayout.addView(imgACMod1[i], gLparamImgACMod1);

                TypedArray ar5 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable5 = ar5.getDrawable(0);
                ar5.recycle();

                imgACMod2[i] = new CheckMarkView(this);
                imgACMod2[i].setForeground(backgroundDrawable5);


                imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                imgACMod2[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        goToSaveCommandPage(index, "climate_heating_mod");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.sun_grey);
                    }
                });

                GridLayout.LayoutParams gLparamImgACMod2 = new GridLayout.LayoutParams();
                gLparamImgACMod2.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgACMod2.width = widthLayout / 3;
                gLparamImgACMod2.rowSpec = GridLayout.spec(grid_row);
                gLparamImgACMod2.columnSpec = GridLayout.spec(0);
                gLparamImgACMod2.setGravity(Gravity.RIGHT);
                gLparamImgACMod2.topMargin = dpToPixel(10);
                gridLayout.addView(imgACMod2[i], gLparamImgACMod2);
                // Moves to the second row of climate tiles.
                grid_row++;

                TypedArray ar6 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable6 = ar6.getDrawable(0);
                ar6.recycle();

                imgACMod3[i] = new CheckMarkView(this);
                imgACMod3[i].setForeground(backgroundDrawable6);


                imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                imgACMod3[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();
                        // Auto, humidity and fan tiles each open the command screen with their own
                        // key and only set bImageOn.
                        goToSaveCommandPage(index, "climate_auto_mod");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.refresh_a_grey);
                    }
                });


                GridLayout.LayoutParams gLparamImgACMod3 = new GridLayout.LayoutParams();
                gLparamImgACMod3.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgACMod3.width = widthLayout / 3;
                gLparamImgACMod3.rowSpec = GridLayout.spec(grid_row);
                gLparamImgACMod3.columnSpec = GridLayout.spec(0);
                gLparamImgACMod3.setGravity(Gravity.LEFT);
                gLparamImgACMod3.topMargin = dpToPixel(10);
                gridLayout.addView(imgACMod3[i], gLparamImgACMod3);

                TypedArray ar7 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable7 = ar7.getDrawable(0);
                ar7.recycle();

                imgACMod4[i] = new CheckMarkView(this);
                imgACMod4[i].setForeground(backgroundDrawable7);


                imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                imgACMod4[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        goToSaveCommandPage(index, "climate_huminity_mod");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.water_grey);
                    }
                });

                GridLayout.LayoutParams gLparamImgACMod4 = new GridLayout.LayoutParams();
                gLparamImgACMod4.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgACMod4.width = widthLayout / 3;
                gLparamImgACMod4.rowSpec = GridLayout.spec(grid_row);
                gLparamImgACMod4.columnSpec = GridLayout.spec(0);
                gLparamImgACMod4.setGravity(Gravity.CENTER_HORIZONTAL);
                gLparamImgACMod4.topMargin = dpToPixel(10);
                gridLayout.addView(imgACMod4[i], gLparamImgACMod4);

                TypedArray ar8 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable8 = ar8.getDrawable(0);
                ar8.recycle();

                imgACMod5[i] = new CheckMarkView(this);
                imgACMod5[i].setForeground(backgroundDrawable8);


                imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                imgACMod5[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();


                        goToSaveCommandPage(index, "climate_fan_mod");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.fan_grey);
                    }
                });

                // Mode status is compared with each mode's stored data in the order fan, auto,
                // humidity, heat, cool; the first match lights that tile and greys the rest, so if
                // two data values are equal the earlier one wins, and no match leaves all five
                // grey as created.
                if (roomDevicesList.get(index).getClimateModeStatus().equals(roomDevicesList.get(index).getClimateFanData())) {
                    imgACMod5[i].setBackgroundResource(R.drawable.fan);
                    imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                    imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                    imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                    imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
                } else if (roomDevicesList.get(index).getClimateModeStatus().equals(roomDevicesList.get(index).getClimateAutomaticData())) {
                    imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                    imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                    imgACMod3[i].setBackgroundResource(R.drawable.refresh_a);
                    imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                    imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
                } else if (roomDevicesList.get(index).getClimateModeStatus().equals(roomDevicesList.get(index).getClimateNemlendirmeData())) {
                    imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                    imgACMod4[i].setBackgroundResource(R.drawable.water);
                    imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                    imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                    imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
                } else if (roomDevicesList.get(index).getClimateModeStatus().equals(roomDevicesList.get(index).getClimateSunData())) {
                    imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                    imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                    imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                    imgACMod2[i].setBackgroundResource(R.drawable.sun);
                    imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
                } else if (roomDevicesList.get(index).getClimateModeStatus().equals(roomDevicesList.get(index).getClimateWinterData())) {
                    imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                    imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                    imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                    imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                    imgACMod1[i].setBackgroundResource(R.drawable.winter);
                }

                GridLayout.LayoutParams gLparamImgACMod5 = new GridLayout.LayoutParams();
                gLparamImgACMod5.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgACMod5.width = widthLayout / 3;
                gLparamImgACMod5.rowSpec = GridLayout.spec(grid_row);
                gLparamImgACMod5.columnSpec = GridLayout.spec(0);
                gLparamImgACMod5.setGravity(Gravity.RIGHT);
                gLparamImgACMod5.topMargin = dpToPixel(10);
                gridLayout.addView(imgACMod5[i], gLparamImgACMod5);
                // Leaves the second tile row so the next climate device's name row starts below
                // it.
                grid_row++;

            }
        }
    }

    /**
     * Heating/cooling section with the same two-row shape: power, heat/cool and economy on the
     * first row, standby, building protection and comfort on the second.
     */
    public void heatingAddview() {
        int selectIndex;
        if (heat_cool_count > 0) {

            if (firtdevice) {
                deviceNameAddView(getResources().getString(R.string.temp_control), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            } else {
                deviceNameAddView(getResources().getString(R.string.temp_control), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice = true;
            }
            grid_row++;
            for (int i = 0; i < heat_cool_count; i++) {

                deviceNameAddView(deviceList.get(index_heat_cool.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;

                selectIndex = index_heat_cool.get(i);
                final int index = selectIndex;

                TypedArray ar9 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable9 = ar9.getDrawable(0);
                ar9.recycle();

                imgHCPower[i] = new CheckMarkView(this);
                imgHCPower[i].setForeground(backgroundDrawable9);


                imgHCPower[i].setBackgroundResource(R.drawable.shutdown_filled_red);
                imgHCPower[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        // Uses the same key and bitmaps as the climate power tile.
                        goToSaveCommandPage(index, "open_close_climate");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.shutdown_filled_green);
                        bImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.shutdown_filled_red);
                    }
                });

                // Power state is read through the climate turn-on bit column, as in
                // climateAddView.
                if (roomDevicesList.get(index).getDeviceStatus().equals(roomDevicesList.get(index).getClimateTurnOnBit())) {
                    imgHCPower[i].setBackgroundResource(R.drawable.shutdown_filled_green);
                } else {
                    imgHCPower[i].setBackgroundResource(R.drawable.shutdown_filled_red);
                }
                GridLayout.LayoutParams gLparamImgHCPower = new GridLayout.LayoutParams();
                gLparamImgHCPower.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgHCPower.width = widthLayout / 3;
                gLparamImgHCPower.rowSpec = GridLayout.spec(grid_row);
                gLparamImgHCPower.columnSpec = GridLayout.spec(0);
                gLparamImgHCPower.setGravity(Gravity.LEFT);
                gLparamImgHCPower.topMargin = dpToPixel(10);
                gridLayout.addView(imgHCPower[i], gLparamImgHCPower);

                TypedArray ar10 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable10 = ar10.getDrawable(0);
                ar10.recycle();

                imgHCMod1[i] = new CheckMarkView(this);
                imgHCMod1[i].setForeground(backgroundDrawable10);


                // Starts with the winter icon; the check further down switches it to sun for the
                // heating status.
                imgHCMod1[i].setBackgroundResource(R.drawable.winter);
                imgHCMod1[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (Exception ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();

                        // Uses the same key as the climate cooling tile, with the sun bitmap.
                        goToSaveCommandPage(index, "climate_cooling_mod");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.sun);

                    }
                });


                GridLayout.LayoutParams gLparamImgHCMod1 = new GridLayout.LayoutParams();
                gLparamImgHCMod1.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgHCMod1.width = widthLayout / 3;
                gLparamImgHCMod1.rowSpec = GridLayout.spec(grid_row);
                gLparamImgHCMod1.columnSpec = GridLayout.spec(0);
                gLparamImgHCMod1.setGravity(Gravity.CENTER_HORIZONTAL);
                gLparamImgHCMod1.topMargin = dpToPixel(10);
                gridLayout.addView(imgHCMod1[i], gLparamImgHCMod1);


                TypedArray ar11 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable11 = ar11.getDrawable(0);
                ar11.recycle();

                imgHCMod2[i] = new CheckMarkView(this);
                imgHCMod2[i].setForeground(backgroundDrawable11);


                imgHCMod2[i].setBackgroundResource(R.drawable.rect_e_grey);
                imgHCMod2[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();
                        goToSaveCommandPage(index, "economic_mode");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.rect_e_grey);

                    }
                });


                GridLayout.LayoutParams gLparamImgHCMod2 = new GridLayout.LayoutParams();
                gLparamImgHCMod2.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgHCMod2.width = widthLayout / 3;
                gLparamImgHCMod2.rowSpec = GridLayout.spec(grid_row);
                gLparamImgHCMod2.columnSpec = GridLayout.spec(0);
                gLparamImgHCMod2.setGravity(Gravity.RIGHT);
                gLparamImgHCMod2.topMargin = dpToPixel(10);
                gridLayout.addView(imgHCMod2[i], gLparamImgHCMod2);
                // Moves to the second row of heating/cooling tiles.
                grid_row++;

                TypedArray ar12 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable12 = ar12.getDrawable(0);
                ar12.recycle();

                imgHCMod3[i] = new CheckMarkView(this);
                imgHCMod3[i].setForeground(backgroundDrawable12);


                imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                imgHCMod3[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();
                        goToSaveCommandPage(index, "standby_mode");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.home_filled_nodoor_grey);
                    }
                });


                GridLayout.LayoutParams gLparamImgHCMod3 = new GridLayout.LayoutParams();
                gLparamImgHCMod3.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgHCMod3.width = widthLayout / 3;
                gLparamImgHCMod3.rowSpec = GridLayout.spec(grid_row);
                gLparamImgHCMod3.columnSpec = GridLayout.spec(0);
                gLparamImgHCMod3.setGravity(Gravity.LEFT);
                gLparamImgHCMod3.topMargin = dpToPixel(10);
                gridLayout.addView(imgHCMod3[i], gLparamImgHCMod3);


                TypedArray ar13 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable13 = ar13.getDrawable(0);
                ar13.recycle();

                imgHCMod4[i] = new CheckMarkView(this);
                imgHCMod4[i].setForeground(backgroundDrawable13);


                imgHCMod4[i].setBackgroundResource(R.drawable.shield_grey);
                imgHCMod4[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();
                        goToSaveCommandPage(index, "protect_mode");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.shield_grey);

                    }


                });

                GridLayout.LayoutParams gLparamImgHCMod4 = new GridLayout.LayoutParams();
                gLparamImgHCMod4.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgHCMod4.width = widthLayout / 3;
                gLparamImgHCMod4.rowSpec = GridLayout.spec(grid_row);
                gLparamImgHCMod4.columnSpec = GridLayout.spec(0);
                gLparamImgHCMod4.setGravity(Gravity.CENTER_HORIZONTAL);
                gLparamImgHCMod4.topMargin = dpToPixel(10);
                gridLayout.addView(imgHCMod4[i], gLparamImgHCMod4);


                TypedArray ar14 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                Drawable backgroundDrawable14 = ar14.getDrawable(0);
                ar14.recycle();

                imgHCMod5[i] = new CheckMarkView(this);
                imgHCMod5[i].setForeground(backgroundDrawable14);


                imgHCMod5[i].setBackgroundResource(R.drawable.home_person_grey);
                imgHCMod5[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(100);
                                } catch (InterruptedException ex) {

                                } finally {
                                    isButonEnable = true;
                                }
                            }
                        }.start();
                        goToSaveCommandPage(index, "confort_mode");

                        bImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.home_person_grey);
                    }
                });

                // Mode status is compared with the comfort, standby, economy and
                // building-protection status data in that order; the first match lights that tile,
                // and no match leaves all four grey as created.
                if (roomDevicesList.get(index).getHCConfortStatusData().equals(roomDevicesList.get(index).getClimateModeStatus())) {
                    imgHCMod5[i].setBackgroundResource(R.drawable.home_person);
                    imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                    imgHCMod2[i].setBackgroundResource(R.drawable.rect_e_grey);
                    imgHCMod4[i].setBackgroundResource(R.drawable.shield_grey);
                } else if (roomDevicesList.get(index).getHCStandbyStatusData().equals(roomDevicesList.get(index).getClimateModeStatus())) {
                    imgHCMod5[i].setBackgroundResource(R.drawable.home_person_grey);
                    imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor);
                    imgHCMod2[i].setBackgroundResource(R.drawable.rect_e_grey);
                    imgHCMod4[i].setBackgroundResource(R.drawable.shield_grey);
                } else if (roomDevicesList.get(index).getHCEconomicStatusData().equals(roomDevicesList.get(index).getClimateModeStatus())) {
                    imgHCMod5[i].setBackgroundResource(R.drawable.home_person_grey);
                    imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                    imgHCMod2[i].setBackgroundResource(R.drawable.rect_e);
                    imgHCMod4[i].setBackgroundResource(R.drawable.shield_grey);
                } else if (roomDevicesList.get(index).getHCBuildProtectStatusData().equals(roomDevicesList.get(index).getClimateModeStatus())) {
                    imgHCMod5[i].setBackgroundResource(R.drawable.home_person_grey);
                    imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                    imgHCMod2[i].setBackgroundResource(R.drawable.rect_e_grey);
                    imgHCMod4[i].setBackgroundResource(R.drawable.shield_white);
                }

                // Heating status shows the sun icon and cooling status the winter icon; any other
                // value keeps the initial winter icon.
                if (roomDevicesList.get(index).getHeatingCoolingStatus().equals(roomDevicesList.get(index).getHCHeatingStatusData())) {
                    imgHCMod1[i].setBackgroundResource(R.drawable.sun);
                } else if (roomDevicesList.get(index).getHeatingCoolingStatus().equals(roomDevicesList.get(index).getHCCoolingStatusData())) {
                    imgHCMod1[i].setBackgroundResource(R.drawable.winter);
                }

                GridLayout.LayoutParams gLparamImgHCMod5 = new GridLayout.LayoutParams();
                gLparamImgHCMod5.height = widthLayout / 3 - dpToPixel(5);
                gLparamImgHCMod5.width = widthLayout / 3;
                gLparamImgHCMod5.rowSpec = GridLayout.spec(grid_row);
                gLparamImgHCMod5.columnSpec = GridLayout.spec(0);
                gLparamImgHCMod5.setGravity(Gravity.RIGHT);
                gLparamImgHCMod5.topMargin = dpToPixel(10);
                gridLayout.addView(imgHCMod5[i], gLparamImgHCMod5);
                // Leaves the second tile row so the next device starts below it.
                grid_row++;
            }

        }
    }

    /**
     * The up arrow enabled in onStart closes this screen; every other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void actionBarChanged(int data) {
        // View changes must run on the main thread, so the update is posted to the main looper,
        // which lets the listener list call this from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                System.out.println(getClass() + " actionBarChanged data = " + data);
                // Same handling as initActionBar: -1 shows the not-connected style, 1 the
                // connected style, and any other value changes nothing.
                if (data == -1) {
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
                } else if (data == 1) {
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
                }
            }
        });
    }

}
