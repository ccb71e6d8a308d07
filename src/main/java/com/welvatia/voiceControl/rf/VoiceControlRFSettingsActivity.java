/*
 * Shows the RF devices stored in the local SmartHome database room by room, and lets the user pick
 * one control, which opens RfEnterCommandsActivity with that device's identifiers, group codes,
 * alarm-derived data byte and timing. onCreate loads rooms and alarm zones and appends a scenario
 * pseudo-room. A room click rebuilds the device grid through drawDevices and the per-category add
 * methods, which share the grid_row counter and the widget arrays. Broadcast receivers registered
 * on each room click feed status updates into knxDeviceStatus and listRD, and changeStatus or
 * SetListAndIcon repaint the matching widgets.
 */
package com.welvatia.voiceControl.rf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import checkmarkanimation.CheckMarkView;

import com.welvero.smarthome.KNXDeviceStatus;
import com.welvatia.R;
import com.welvatia.smarthome.AlarmModel;
import com.welvatia.smarthome.RFRoomDeviceModel;
import com.welvatia.smarthome.Room;
import com.welvatia.smarthome.RoomAdapter;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MyApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Implements ActionBarListener so connection-state changes reach actionBarChanged while the
 * activity is registered, from onCreate until onDestroy removes it. All per-room state lives in
 * fields and is rebuilt on every room click.
 */
public class VoiceControlRFSettingsActivity extends AppCompatActivity implements ActionBarListener {

    ListView lv_room;
    RoomAdapter roomAdapter;
    /**
     * Holds the tblRFRoom rows in query order, followed by one pseudo-room with id 99999 for
     * scenarios. The click handler depends on that entry being last.
     */
    List<Room> roomList = new ArrayList<>();
    GridLayout gridLayout;
    TextView tv_roomdevice;
    FrameLayout deviceLayout;
    /**
     * Reassigned to a freshly opened connection around each use and closed right after, rather
     * than held open for the activity's lifetime.
     */
    SQLiteDatabase db;
    /**
     * Both receivers are created and registered on each room click, after any previous instance is
     * unregistered, so at most one of each is registered at a time; onDestroy unregisters them.
     */
    ReadRFStatus mReadRF;
    ReadRFStatusR mReadRFR;
    /**
     * Rows of tblRF for the room opened last, in query order. KNXDeviceStatus.getIndex() values
     * and the category lists built in drawDevices are used as positions in this list.
     */
    ArrayList<RFRoomDeviceModel> listRD = new ArrayList<>();
    /**
     * txtDeviceName is sized to all rows of the room; the four relay label arrays are sized to the
     * number of on/off devices and indexed by position among those devices.
     */
    TextView txtDeviceName[], txtOnOffName1[], txtOnOffName2[], txtOnOffName3[], txtOnOffName4[];
    /**
     * Each array is indexed by a device's position within its own category, not by its listRD
     * position. changeStatus and SetListAndIcon reach these slots with deviceNum minus one, so a
     * device numbered 2 maps to slot 1.
     */
    CheckMarkView imgLight[], imgOnOff1[], imgOnOff2[], imgOnOff3[], imgOnOff4[];
    CheckMarkView imgBlindUp[], imgBlindStop[], imgBlindDown[], imgDimmer[];
    /**
     * Allocated by drawDevices per room; changeStatus checks seekBlind entries for null before
     * using them. Dimmer bars run from 0 to 255.
     */
    SeekBar seekBlind[], seekDimmer[];
    /**
     * Measured width of device_layout in pixels, stored by the runnable posted in onCreate once
     * layout has happened; it stays 0 until then. Every device cell size is derived from it.
     */
    int widthLayout;
    /**
     * Zone group code and turn-on bit from tblRFAlarm. Click handlers send data 129 instead of 128
     * when a zone matches the device's group code with turn-on bit "0".
     */
    ArrayList<AlarmModel> alarmList = new ArrayList<>();
    /**
     * Static bitmaps that click handlers set to the decoded drawables of the chosen control, right
     * after starting RfEnterCommandsActivity.
     */
    public static Bitmap relayImageOn, relayImageOff;
    /**
     * Statuses for the open room, taken from MyApp.mapStatusRF. It is null when the map has no
     * entry for the room; ReadRFStatus replaces its entries in place.
     */
    ArrayList<KNXDeviceStatus> knxDeviceStatus = new ArrayList<>();
    /**
     * Next free row of whichever grid is being built. Each add method uses it as rowSpec and then
     * increments it; room clicks, drawScenarios and drawDevices reset it to 0.
     */
    int grid_row = 0;
    /**
     * Slot 0 holds the in-home tile, slot 1 the out-home tile.
     */
    CheckMarkView scenImage[] = new CheckMarkView[2];
    GridLayout gridLayoutScen;
    /**
     * Scratch layout params overwritten by both scenarioName and setGridLayoutScenario. A view
     * must take them before the next of those calls replaces them.
     */
    GridLayout.LayoutParams paramScenario;
    private boolean isButonEnable = true;
    TextView tv_in_home, tv_out_home;

    /**
     * Paints the action bar from MyApp.ACTION_BAR_STATUS. -1 gives the plain gradient with the
     * not-connected subtitle, 1 gives the green gradient with the connected subtitle, and any
     * other value leaves the bar untouched. actionBarChanged applies the same mapping to later
     * changes.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rf_activity);
        // Registration here pairs with removal in onDestroy. initActionBar then shows the state
        // current at creation, because no change event may arrive until the state next changes.
        actionBarListener.add(this);
        initActionBar();


        tv_roomdevice = findViewById(R.id.tv_roomdevice);
        gridLayout = findViewById(R.id.glayoutDevices);
        gridLayoutScen = findViewById(R.id.glayoutScen);
        deviceLayout = findViewById(R.id.device_layout);
        lv_room = findViewById(R.id.lv_room);
        // Both grids start empty; only a room click fills one of them.
        gridLayout.removeAllViews();
        gridLayoutScen.removeAllViews();


        // getMeasuredWidth returns 0 before the first layout pass. Posting the read defers it
        // until after layout, and rooms clicked later size their cells from the stored value.
        deviceLayout.post(new Runnable() {
            @Override
            public void run() {
                widthLayout = deviceLayout.getMeasuredWidth();
            }
        });


        // CREATE TABLE IF NOT EXISTS leaves existing tables and rows untouched. On a fresh install
        // it makes the selects below return no rows instead of failing on a missing table.
        db = openOrCreateDatabase("SmartHome", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS tblRF(id INTEGER PRIMARY KEY AUTOINCREMENT, roomId INTEGER,deviceId INTEGER,deviceNum INTEGER,deviceGroupCode TEXT,statusGroupCode TEXT,deviceStatus TEXT,deviceIcon TEXT,devicePairing INTEGER,time TEXT,deviceFavorite INTEGER, deviceName TEXT, groupCode2 TEXT,groupCode3 TEXT,groupCode4 TEXT,statusCode2 TEXT, statusCode3 TEXT, statusCode4 TEXT,status2 TEXT,status3 TEXT,status4 TEXT,type TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tblRFAlarm(id INTEGER PRIMARY KEY AUTOINCREMENT, ad TEXT,zone_group_code TEXT,turn_on_bit TEXT,turn_off_bit TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tblRFRoom(id INTEGER PRIMARY KEY AUTOINCREMENT, roomId INTEGER, roomName TEXT);");
        Cursor ca = db.rawQuery("SELECT * FROM tblRFRoom ", null);
        String sa;
        // A row with an empty roomName is named "ODA" plus its 1-based position among all rows
        // read. For example, the third row, if unnamed, becomes "ODA3", because i counts named
        // rows too.
        if (ca != null && ca.moveToFirst()) {
            int i = 1;
            do {
                Room r;
                if (ca.getString(ca.getColumnIndex("roomName")).equals(""))
                    r = new Room(ca.getInt(ca.getColumnIndex("roomId")), "ODA" + i);
                else
                    r = new Room(ca.getInt(ca.getColumnIndex("roomId")), ca.getString(ca.getColumnIndex("roomName")));
                i++;
                roomList.add(r);
            } while (ca.moveToNext());
        }
        ca.close();
        // Only zone_group_code and turn_on_bit are read from each alarm row; the other columns are
        // not used here.
        sa = "SELECT * FROM tblRFAlarm ";
        Cursor so = db.rawQuery(sa, null);
        if (so != null && so.moveToFirst()) {
            AlarmModel al;
            do {
                al = new AlarmModel();
                al.setZoneGroupCode(so.getString(so.getColumnIndex("zone_group_code")));
                al.setZoneTurnOnBit(so.getString(so.getColumnIndex("turn_on_bit")));
                alarmList.add(al);
            } while (so.moveToNext());
        }
        so.close();
        db.close();
        // Appended after every stored room, so the scenario entry is always the last position. The
        // click handler tests for exactly that.
        roomList.add(new Room(99999, getResources().getString(R.string.scenarios)));

        Log.d("RFActivity ", "roomList_size= " + roomList.size());
        Typeface typeface = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
        roomAdapter = new RoomAdapter(roomList.size(), roomList, MyApp.getContext(), typeface);
        lv_room.setAdapter(roomAdapter);

        lv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both grids are emptied and the row counter reset before branching, so the
                // scenario page and a device page each start from row 0 in an empty grid.
                gridLayout.removeAllViews();
                gridLayoutScen.removeAllViews();
                grid_row = 0;

                // If adapter index 0 is still the selected one and the clicked view is not the
                // view the adapter returns for position 0, removeFirstItemSelected clears that
                // first-item state before the new index is stored.
                if (!roomAdapter.getView(0, null, null).equals(view)) {
                    if (roomAdapter.getSelectedIndex() == 0) {
                        roomAdapter.removeFirstItemSelected(roomAdapter.getView(0, null, null));
                    }
                }

                roomAdapter.setSelectedIndex(position);

                // Only the appended scenario entry satisfies this test. With three stored rooms,
                // positions 0 to 2 open device grids and position 3 opens the scenarios.
                if (position == (roomList.size() - 1)) {
                    drawScenarios();
                } else {
                    String sqlCount;
                    Cursor c;

                    // The count only decides between drawing the device grid and showing the
                    // no_device text; drawDevices reads the rows again itself.
                    db = openOrCreateDatabase("SmartHome", MODE_PRIVATE, null);
                    sqlCount = "SELECT count(*) FROM tblRF WHERE roomId=" + roomList.get(position).getRoomId();
                    c = db.rawQuery(sqlCount, null);
                    c.moveToFirst();
                    int deviceCount = c.getInt(0);
                    c.close();
                    db.close();

                    if (deviceCount > 0) {

                        tv_roomdevice.setVisibility(View.INVISIBLE);
                        // knxDeviceStatus must be assigned before drawDevices runs, because
                        // drawDevices calls setStatusToList to overlay these statuses on the
                        // freshly read rows. The map is keyed by the room id as text, so room 4 is
                        // looked up under "4".
                        knxDeviceStatus = new ArrayList<>();
                        knxDeviceStatus.clear();
                        knxDeviceStatus = MyApp.mapStatusRF.get(String.valueOf(roomList.get(position).getRoomId()));
                        Log.d("RFActivity ", "roomList.get(position).getRoomId()= " + roomList.get(position).getRoomId());
                        Log.d("RFActivity ", "knxDeviceStatus= " + knxDeviceStatus);


                        gridLayoutScen.setVisibility(View.INVISIBLE);
                        gridLayout.setVisibility(View.VISIBLE);
                        drawDevices(roomList.get(position).getRoomId());

                        roomAdapter.notifyDataSetChanged();


                        // Unregistering before registering a new instance keeps repeated room
                        // clicks from stacking registrations. The read_knx action feeds
                        // ReadRFStatus, and get_rf_status_r feeds ReadRFStatusR with per-device
                        // statuses.
                        if (mReadRF != null) {
                            unregisterReceiver(mReadRF);
                            mReadRF = null;
                        }
                        mReadRF = new ReadRFStatus();
                        IntentFilter intfiles = new IntentFilter("com.welvero.androidsocketfiletransferclient.read_knx");
                        registerReceiver(mReadRF, intfiles);

                        if (mReadRFR != null) {
                            unregisterReceiver(mReadRFR);
                            mReadRFR = null;
                        }
                        mReadRFR = new ReadRFStatusR();
                        IntentFilter intfilesR = new IntentFilter("get_rf_status_r");
                        registerReceiver(mReadRFR, intfilesR);


                    } else {
                        // A room with no tblRF rows shows only the no_device message; the
                        // receivers from a previous room stay registered.
                        gridLayout.setVisibility(View.INVISIBLE);
                        gridLayoutScen.setVisibility(View.INVISIBLE);
                        tv_roomdevice.setVisibility(View.VISIBLE);
                        tv_roomdevice.setText(getResources().getString(R.string.no_device));
                        roomAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


    }

    /**
     * Builds the scenario page as a three-column grid: a title row, a row whose middle cell holds
     * the in-home tile, a second title row, and a row whose middle cell holds the out-home tile.
     * Invisible text views fill side cells so the columns keep their width. Each tile opens
     * RfEnterCommandsActivity with key in_home or out_home, ids "0" and the scenario's name.
     */
    public void drawScenarios() {
        tv_roomdevice.setVisibility(View.INVISIBLE);
        gridLayoutScen.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.INVISIBLE);
        grid_row = 0;
        gridLayoutScen.setRowCount(5);

        // Reads the theme's selectableItemBackground to use as the tile's press foreground. The
        // TypedArray is recycled as soon as its one drawable is taken.
        int[] attrs = new int[]{android.R.attr.selectableItemBackground};
        TypedArray typedArray = obtainStyledAttributes(attrs);

        Drawable selectableItemBg = typedArray.getDrawable(0);
        typedArray.recycle();

        // Row trace: the in-home title takes row 0. grid_row 1 holds the invisible cell in column
        // 0 and the in-home tile in column 1, the out-home title takes row 2, and grid_row 3 holds
        // the out-home tile in column 1 and an invisible cell in column 2.
        scenarioName(tv_in_home, getResources().getString(R.string.fav_in_home),
                (int) getResources().getDimension(R.dimen.room_name_top_margin),
                (int) getResources().getDimension(R.dimen.smart_top_margin),
                (int) getResources().getDimension(R.dimen.room_name_text_size), Typeface.NORMAL, true);

        grid_row++;
        setGridLayoutScenario(0,
                0, 0, 0, 0, 10, 10);
        TextView textView = new TextView(this);
        textView.setText(getResources().getString(R.string.light));
        textView.setTextColor(getResources().getColor(R.color.White));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.light_off_icon, 0, 0);
        textView.setLayoutParams(paramScenario);
        textView.setVisibility(View.INVISIBLE);
        gridLayoutScen.addView(textView);


        // scenImage[0] receives these params while grid_row is 1. The out-home title call below
        // replaces paramScenario, but the tile keeps the params it already holds, so it lands in
        // row 1 even though it is added after that title.
        setGridLayoutScenario(1,
                0, 0, 0, 0,
                (int) getResources().getDimension(R.dimen.smart_top_margin),
                (int) getResources().getDimension(R.dimen.smart_bottom_margin));
        scenImage[0] = new CheckMarkView(this);
        scenImage[0].setForeground(selectableItemBg);
        scenImage[0].setLayoutParams(paramScenario);
        scenImage[0].setBackgroundResource(R.drawable.in_home);

        scenImage[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scenario tiles set only ids "0" and a name. Group code, data and time travel as
                // whatever RfControl returns for fields never set.
                RfControl rfControl = new RfControl();
                rfControl.setDeviceId("0");
                rfControl.setDeviceNum("0");
                rfControl.setRoomId("0");
                rfControl.setDeviceName(getResources().getString(R.string.fav_in_home));
                goToSaveCommandPage("in_home", rfControl);
                relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.in_home);
            }
        });

        grid_row++;
        scenarioName(tv_out_home, getResources().getString(R.string.fav_out_home),
                (int) getResources().getDimension(R.dimen.room_name_top_margin),
                (int) getResources().getDimension(R.dimen.smart_top_margin),
                (int) getResources().getDimension(R.dimen.room_name_text_size), Typeface.NORMAL, true);

        grid_row++;
        gridLayoutScen.addView(scenImage[0]);

        int[] attrs1 = new int[]{android.R.attr.selectableItemBackground};
        TypedArray typedArray1 = obtainStyledAttributes(attrs1);
        Drawable selectableItemBg1 = typedArray1.getDrawable(0);
        typedArray1.recycle();

        setGridLayoutScenario(1,
                0, 0, 0, 0,
                (int) getResources().getDimension(R.dimen.smart_top_margin),
                (int) getResources().getDimension(R.dimen.smart_bottom_margin));
        scenImage[1] = new CheckMarkView(this);
        scenImage[1].setForeground(selectableItemBg1);
        scenImage[1].setLayoutParams(paramScenario);
        scenImage[1].setBackgroundResource(R.drawable.out_home);

        scenImage[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RfControl rfControl = new RfControl();
                rfControl.setDeviceId("0");
                rfControl.setDeviceNum("0");
                rfControl.setRoomId("0");
                rfControl.setDeviceName(getResources().getString(R.string.fav_out_home));
                goToSaveCommandPage("out_home", rfControl);
                relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.out_home);
            }
        });
        gridLayoutScen.addView(scenImage[1]);

        setGridLayoutScenario(2,
                0, 0, 0, 0,
                (int) getResources().getDimension(R.dimen.smart_top_margin),
                (int) getResources().getDimension(R.dimen.smart_bottom_margin));
        TextView textView1 = new TextView(this);
        textView1.setText(getResources().getString(R.string.light));
        textView1.setTextColor(getResources().getColor(R.color.AliceBlue));
        textView1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.light_off_icon, 0, 0);
        textView1.setLayoutParams(paramScenario);
        textView1.setVisibility(View.INVISIBLE);
        gridLayoutScen.addView(textView1);


        // Refreshes the room list so the selection stored by the click handler is drawn.
        roomAdapter.notifyDataSetChanged();

    }

    /**
     * Adds a full-width title row spanning columns 0 to 2 at the current grid_row; margins and
     * size come from pixel dimension resources. The textView argument is replaced by a new
     * TextView, so the caller's variable is not changed. Because paramScenario is reassigned here,
     * params from setGridLayoutScenario must be applied to their view before this call.
     */
    private void scenarioName(TextView textView, String text, int top_margin,
                              int bottom_margin, int text_size, int typeface, boolean boolVisibility) {

        paramScenario = new GridLayout.LayoutParams();
        paramScenario.height = GridLayout.LayoutParams.WRAP_CONTENT;
        paramScenario.width = GridLayout.LayoutParams.MATCH_PARENT;
        paramScenario.topMargin = top_margin;
        paramScenario.bottomMargin = bottom_margin;
        paramScenario.setGravity(Gravity.FILL_VERTICAL | Gravity.CENTER_HORIZONTAL);
        paramScenario.columnSpec = GridLayout.spec(0, 3);
        paramScenario.rowSpec = GridLayout.spec(grid_row);

        textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(text_size);
        textView.setGravity(Gravity.CENTER);

        if (boolVisibility) {
            textView.setBackgroundResource(R.drawable.listview_divider);
        }
        textView.setTypeface(null, typeface);

        textView.setTextColor(getResources().getColor(R.color.White));
        textView.setLayoutParams(paramScenario);
        gridLayoutScen.addView(textView);
    }


    /**
     * Prepares paramScenario for one cell at grid_row: one third of device_layout's current width
     * minus the given reductions. With a width of 1080 px and zero reductions, the cell is 360 by
     * 360. It reads getWidth at call time rather than widthLayout, and it does not add a view.
     */
    private void setGridLayoutScenario(int columnSpec,
                                       int height, int width,
                                       int rightMargin, int leftMargin,
                                       int topMargin, int bottomMargin) {

        FrameLayout f = findViewById(R.id.device_layout);

        int layouwWidth = f.getWidth();
        paramScenario = new GridLayout.LayoutParams();
        paramScenario.height = layouwWidth / 3 - height;
        paramScenario.width = layouwWidth / 3 - width;
        paramScenario.rightMargin = rightMargin;
        paramScenario.leftMargin = leftMargin;
        paramScenario.topMargin = topMargin;
        paramScenario.bottomMargin = bottomMargin;
        paramScenario.setGravity(Gravity.CENTER);
        paramScenario.columnSpec = GridLayout.spec(columnSpec);
        paramScenario.rowSpec = GridLayout.spec(grid_row);

    }

    /**
     * Reads every tblRF row of the room into listRD and overlays the live statuses. It groups rows
     * by deviceId, sizes the widget arrays to the group counts, and draws the sections in the
     * fixed order light, dimmer, blind, on/off, followed by a spacer row. Rows whose deviceId
     * falls outside 1 to 6 are kept in listRD but get no widgets.
     */
    public void drawDevices(int roomId) {
        // Cleared first because changeStatus and SetListAndIcon search listRD; rows from the
        // previously opened room would otherwise still match incoming statuses.
        listRD.clear();
        db = openOrCreateDatabase("SmartHome", MODE_PRIVATE, null);
        String s = "SELECT * FROM tblRF WHERE roomId=" + roomId;
        Cursor ca = db.rawQuery(s, null);
        if (ca != null && ca.moveToFirst()) {
            RFRoomDeviceModel rd;
            do {
                rd = new RFRoomDeviceModel();
                rd.setDevicefavorite(ca.getInt(ca.getColumnIndex("deviceFavorite")));
                rd.setDeviceGroupCode(ca.getString(ca.getColumnIndex("deviceGroupCode")));
                rd.setStatusGroupCode(ca.getString(ca.getColumnIndex("statusGroupCode")));
                rd.setDeviceIcon(ca.getString(ca.getColumnIndex("deviceIcon")));
                rd.setDeviceId(ca.getInt(ca.getColumnIndex("deviceId")));

                // An empty deviceName is replaced by setDevicesDefaultName plus the device number,
                // so deviceId 3 with deviceNum 2 becomes the light string plus " 2". On/off
                // devices (6) get "E#E#E#E#" without a number, which onOffAddView splits into four
                // "E" names and shows as default relay labels.
                if (!ca.getString(ca.getColumnIndex("deviceName")).equals("")) {
                    rd.setDeviceName(ca.getString(ca.getColumnIndex("deviceName")));
                } else {
                    int deviceType = ca.getInt(ca.getColumnIndex("deviceId"));
                    if (deviceType == 6) {
                        rd.setDeviceName(setDevicesDefaultName(deviceType));
                    } else {
                        rd.setDeviceName(setDevicesDefaultName(deviceType) + " " + ca.getInt(ca.getColumnIndex("deviceNum")));
                    }
                }

                rd.setDeviceNum(ca.getInt(ca.getColumnIndex("deviceNum")));
                rd.setDevicePairing(ca.getInt(ca.getColumnIndex("devicePairing")));
                rd.setDeviceStatus(ca.getString(ca.getColumnIndex("deviceStatus")));
                rd.setRoomId(roomId);

                rd.setGroupCode2(ca.getString(ca.getColumnIndex("groupCode2")));
                rd.setGroupCode3(ca.getString(ca.getColumnIndex("groupCode3")));
                rd.setGroupCode4(ca.getString(ca.getColumnIndex("groupCode4")));
                rd.setStatusCode2(ca.getString(ca.getColumnIndex("statusCode2")));
                rd.setStatusCode3(ca.getString(ca.getColumnIndex("statusCode3")));
                rd.setStatusCode4(ca.getString(ca.getColumnIndex("statusCode4")));
                rd.setStatus2(ca.getString(ca.getColumnIndex("status2")));
                rd.setStatus3(ca.getString(ca.getColumnIndex("status3")));
                rd.setStatus4(ca.getString(ca.getColumnIndex("status4")));
                rd.setType(ca.getString(ca.getColumnIndex("type")));
                rd.setDeviceTime(ca.getString(ca.getColumnIndex("time")));

                listRD.add(rd);

            } while (ca.moveToNext());
        }

        ca.close();
        db.close();
        // Runs after the rows are read and before any widget is built, so the first icons and seek
        // positions already reflect the last known statuses.
        setStatusToList();

        Log.d("RFActivity ", "listRD.size()= " + listRD.size());

        if (listRD.size() != 0) {
            ArrayList<Integer> list_blind = new ArrayList<>();
            ArrayList<Integer> list_light = new ArrayList<>();
            ArrayList<Integer> list_dimmer = new ArrayList<>();
            ArrayList<Integer> list_onoff = new ArrayList<>();
            grid_row = 0;

            int onoffSayisi = 0;
            int blindSayisi = 0;
            int dmrSayisi = 0;
            int lightSayisi = 0;

            // Example: deviceIds 3, 6, 1, 3 give list_light [0, 3], list_onoff [1] and list_blind
            // [2], with counts 2, 1 and 1. The lists carry listRD positions, and the counts size
            // the arrays below.
            for (int i = 0; i < listRD.size(); i++) {
                if (listRD.get(i).getDeviceId() == 1 || listRD.get(i).getDeviceId() == 2) {
                    list_blind.add(Integer.valueOf(i));//blind
                    blindSayisi++;
                } else if (listRD.get(i).getDeviceId() == 3 || listRD.get(i).getDeviceId() == 4) {
                    list_light.add(Integer.valueOf(i));//light
                    lightSayisi++;
                } else if (listRD.get(i).getDeviceId() == 5) {
                    list_dimmer.add(Integer.valueOf(i));//dimmer
                    dmrSayisi++;
                } else if (listRD.get(i).getDeviceId() == 6) {
                    list_onoff.add(Integer.valueOf(i));//onoff
                    onoffSayisi++;
                }
            }

            // Records whether a section has been drawn yet. The first section's header gets no top
            // margin and later ones get 40dp; lights, when present, always come first, so
            // lightAddView is always given true.
            boolean deviceStatus = false;

            txtDeviceName = new TextView[listRD.size()];
            txtOnOffName1 = new TextView[onoffSayisi];
            txtOnOffName2 = new TextView[onoffSayisi];
            txtOnOffName3 = new TextView[onoffSayisi];
            txtOnOffName4 = new TextView[onoffSayisi];
            imgBlindUp = new CheckMarkView[blindSayisi];
            imgBlindStop = new CheckMarkView[blindSayisi];
            imgBlindDown = new CheckMarkView[blindSayisi];
            seekBlind = new SeekBar[blindSayisi];
            imgDimmer = new CheckMarkView[dmrSayisi];
            seekDimmer = new SeekBar[dmrSayisi];
            imgLight = new CheckMarkView[lightSayisi];
            imgOnOff1 = new CheckMarkView[onoffSayisi];
            imgOnOff2 = new CheckMarkView[onoffSayisi];
            imgOnOff3 = new CheckMarkView[onoffSayisi];
            imgOnOff4 = new CheckMarkView[onoffSayisi];


            if (lightSayisi > 0) {//Eğer Lightden varsa
                lightAddView(true, list_light);
                deviceStatus = true;
            }

            if (dmrSayisi > 0) {
                if (deviceStatus) {
                    dimmerAddView(false, list_dimmer);
                } else {
                    dimmerAddView(true, list_dimmer);
                    deviceStatus = true;
                }
            }

            if (blindSayisi > 0) {
                if (deviceStatus) {
                    blindAddView(false, list_blind);
                } else {
                    blindAddView(true, list_blind);
                    deviceStatus = true;
                }
            }

            if (onoffSayisi > 0) {
                if (deviceStatus) {
                    onOffAddView(false, list_onoff);
                } else {
                    onOffAddView(true, list_onoff);
                }
            }


            // Adds an invisible 20dp-high text view in the row after the last section, leaving
            // that much empty space under the final widgets.
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.height = dpToPixel(20);
            param.width = GridLayout.LayoutParams.MATCH_PARENT;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);

            TextView tv = new TextView(this);
            tv.setVisibility(View.INVISIBLE);
            gridLayout.addView(tv, param);
        }
    }

    /**
     * Copies every RfControl field into string extras, together with the key that names the chosen
     * command. Concatenating with "" turns each value into text, so a getter that returns null
     * arrives as the text "null".
     */
    private void goToSaveCommandPage(String key, RfControl rfControl) {
        Intent intent = new Intent(getApplicationContext(), RfEnterCommandsActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("room_id", "" + rfControl.getRoomId());
        intent.putExtra("device_id", "" + rfControl.getDeviceId());
        intent.putExtra("device_num", "" + rfControl.getDeviceNum());
        intent.putExtra("data", "" + rfControl.getData());
        intent.putExtra("time", "" + rfControl.getTime());
        intent.putExtra("device_pairing", "" + rfControl.getDevicePairing());
        intent.putExtra("device_group_code", "" + rfControl.getDeviceGroupCode());
        intent.putExtra("type", "" + rfControl.getType());
        intent.putExtra("group_code_2", "" + rfControl.getGroupCode2());
        intent.putExtra("group_code_3", "" + rfControl.getGroupCode3());
        intent.putExtra("group_code_4", "" + rfControl.getGroupCode4());
        intent.putExtra("device_name", "" + rfControl.getDeviceName());
        startActivity(intent);
    }

    /**
     * Draws the light header, then for each light a name row and an icon row. isFirstAdd is not
     * read. The icon cell is a third of widthLayout wide and 5dp shorter: at 1080 px and density 3
     * that is 360 by 345. A click opens the light_on command page.
     */
    public void lightAddView(boolean isFirstAdd, ArrayList<Integer> list_light) {

        deviceNameAddView(getResources().getString(R.string.light),
                (int) getResources().getDimension(R.dimen.devices_name),
                true, 45, 0);


        grid_row++;
        for (int i = 0; i < list_light.size(); i++) {

            final int selectIndex = list_light.get(i);

            deviceNameAddView(listRD.get(selectIndex).getDeviceName(),
                    (int) getResources().getDimension(R.dimen.device_name),
                    false, 35, 5);

            grid_row++;

            GridLayout.LayoutParams paramLight = new GridLayout.LayoutParams();
            paramLight.height = widthLayout / 3 - dpToPixel(5);
            paramLight.width = widthLayout / 3;
            paramLight.rowSpec = GridLayout.spec(grid_row);
            paramLight.columnSpec = GridLayout.spec(0);
            paramLight.topMargin = dpToPixel(10);
            paramLight.setGravity(Gravity.CENTER);

            imgLight[i] = new CheckMarkView(this);

            int[] attrs = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray = obtainStyledAttributes(attrs);
            Drawable selectableItemBg = typedArray.getDrawable(0);
            typedArray.recycle();

            // Stores "0" in place of a blank status, so the row keeps a definite off value for
            // later comparisons and updates.
            if (listRD.get(selectIndex).getDeviceStatus().equals("")) {
                listRD.get(selectIndex).setDeviceStatus("0");
            }

            imgLight[i].setForeground(selectableItemBg);
            imgLight[i].setBackgroundResource(R.drawable.light_off_icon);


            imgLight[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RfControl rfControl = new RfControl();
                    rfControl.setDeviceId("" + listRD.get(selectIndex).getDeviceId());
                    rfControl.setDeviceNum("" + listRD.get(selectIndex).getDeviceNum());
                    rfControl.setRoomId("" + listRD.get(selectIndex).getRoomId());
                    rfControl.setDeviceName(listRD.get(selectIndex).getDeviceName());
                    // data starts at 128 and becomes 129 when any alarm zone has the device's
                    // group code with turn-on bit "0". Several matching zones give the same result
                    // as one.
                    int data = 128;

                    for (int ct = 0; ct < alarmList.size(); ct++) {
                        if (alarmList.get(ct).getZoneGroupCode().equals(listRD.get(selectIndex).getDeviceGroupCode())
                                && alarmList.get(ct).getZoneTurnOnBit().equals("0")) {
                            data = 129;
                        }
                    }
                    rfControl.setData("" + data);

                    // Seconds before the first "-" are stored in milliseconds, as the refresh does.
                    int time = 0;
                    try {
                        time = Integer.parseInt(listRD.get(selectIndex).getDeviceTime().split("\\-")[0]) * 1000;
                    } catch (Exception exception) {

                    }
                    rfControl.setTime("" + time);
                    rfControl.setDeviceGroupCode(listRD.get(selectIndex).getDeviceGroupCode());
                    rfControl.setDevicePairing("" + listRD.get(selectIndex).getDevicePairing());
                    rfControl.setType(listRD.get(selectIndex).getType());
                    goToSaveCommandPage("light_on", rfControl);
                    relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.light_on_icon);
                    relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.light_off_icon);
                }
            });

            // Called after the default light_off background is set, so the status and icon code
            // decide the final drawable.
            setLightIconToState(selectIndex, i);

            gridLayout.addView(imgLight[i], paramLight);

            grid_row++;
        }
    }

    /**
     * Only status "1" counts as on; "0", "" and anything else count as off. Icon codes "1" to "6"
     * pick the light, gas, water, electric, plug and single on/off drawables, green when on and
     * white when off. Other codes fall back to the light icons; for example, icon "3" with status
     * "1" shows smart_water_green. selectIndex is a listRD position, and i is the imgLight slot.
     */
    public void setLightIconToState(int selectIndex, int i) {
        if (listRD.get(selectIndex).getDeviceStatus().equals("1")) {

            if (listRD.get(selectIndex).getDeviceIcon().equals("1")) {
                imgLight[i].setBackgroundResource(R.drawable.light_on_icon);
            } else if (listRD.get(selectIndex).getDeviceIcon().equals("2")) {
                imgLight[i].setBackgroundResource(R.drawable.smart_gas_green);
            } else if (listRD.get(selectIndex).getDeviceIcon().equals("3")) {
                imgLight[i].setBackgroundResource(R.drawable.smart_water_green);
            } else if (listRD.get(selectIndex).getDeviceIcon().equals("4")) {
                imgLight[i].setBackgroundResource(R.drawable.smart_electric_green);
            } else if (listRD.get(selectIndex).getDeviceIcon().equals("5")) {
                imgLight[i].setBackgroundResource(R.drawable.smart_plug_green);
            } else if (listRD.get(selectIndex).getDeviceIcon().equals("6")) {
                imgLight[i].setBackgroundResource(R.drawable.smart_onoff_single_green);
            } else {
                imgLight[i].setBackgroundResource(R.drawable.light_on_icon);
            }
        } else {

            if (listRD.get(selectIndex).getDeviceIcon().equals("1")) {
                imgLight[i].setBackgroundResource(R.drawable.light_off_icon);
            } else if (listRD.get(selectIndex).getDeviceIcon().equals("2")) {
                imgLight[i].setBackgroundResource(R.drawable.smart_gas_white);
            } else if (listRD.get(selectIndex).getDeviceIcon().equals("3")) {
                imgLight[i].setBackgroundResource(R.drawable.smart_water_white);
            } else if (listRD.get(selectIndex).getDeviceIcon().equals("4")) {
                imgLight[i].setBackgroundResource(R.drawable.smart_electric_white);
            } else if (listRD.get(selectIndex).getDeviceIcon().equals("5")) {
                imgLight[i].setBackgroundResource(R.drawable.smart_plug_white);
            } else if (listRD.get(selectIndex).getDeviceIcon().equals("6")) {
                imgLight[i].setBackgroundResource(R.drawable.smart_onoff_single_white);
            } else {
                imgLight[i].setBackgroundResource(R.drawable.light_off_icon);
            }
        }
    }

    /**
     * Draws the dimmer header (40dp top margin unless it is the first section), then per dimmer a
     * name row, an icon row and a full-width seek bar 10dp narrower than widthLayout. A click
     * opens the open_the_dimmer page without data or time set.
     */
    public void dimmerAddView(boolean isFirstAdd, ArrayList<Integer> list_dimmer) {

        if (!isFirstAdd) {
            deviceNameAddView(getResources().getString(R.string.dimmer),
                    (int) getResources().getDimension(R.dimen.devices_name),
                    true, 45, 40);
        } else {
            deviceNameAddView(getResources().getString(R.string.dimmer),
                    (int) getResources().getDimension(R.dimen.devices_name),
                    true, 45, 0);
        }

        grid_row++;
        for (int i = 0; i < list_dimmer.size(); i++) {

            int selectIndex = list_dimmer.get(i);

            deviceNameAddView(listRD.get(selectIndex).getDeviceName(),
                    (int) getResources().getDimension(R.dimen.device_name),
                    false, 35, 5);

            grid_row++;

            GridLayout.LayoutParams paramDimmer = new GridLayout.LayoutParams();
            paramDimmer.height = widthLayout / 3 - dpToPixel(5);
            paramDimmer.width = widthLayout / 3;
            paramDimmer.rowSpec = GridLayout.spec(grid_row);
            paramDimmer.columnSpec = GridLayout.spec(0);
            paramDimmer.topMargin = dpToPixel(10);
            paramDimmer.setGravity(Gravity.CENTER);

            imgDimmer[i] = new CheckMarkView(this);
            imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);

            int[] attrs = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray = obtainStyledAttributes(attrs);
            Drawable selectableItemBg = typedArray.getDrawable(0);
            typedArray.recycle();

            if (listRD.get(selectIndex).getDeviceStatus().equals("")) {
                listRD.get(selectIndex).setDeviceStatus("0");
            }

            imgDimmer[i].setForeground(selectableItemBg);


            imgDimmer[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RfControl rfControl = new RfControl();
                    rfControl.setDeviceId("" + listRD.get(selectIndex).getDeviceId());
                    rfControl.setDeviceNum("" + listRD.get(selectIndex).getDeviceNum());
                    rfControl.setRoomId("" + listRD.get(selectIndex).getRoomId());
                    rfControl.setDeviceName(listRD.get(selectIndex).getDeviceName());
                    rfControl.setDeviceGroupCode(listRD.get(selectIndex).getDeviceGroupCode());
                    rfControl.setDevicePairing("" + listRD.get(selectIndex).getDevicePairing());
                    rfControl.setType(listRD.get(selectIndex).getType());
                    goToSaveCommandPage("open_the_dimmer", rfControl);
                    relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.light_on_icon);
                    relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.light_off_icon);

                }
            });


            if (listRD.get(i).getDeviceStatus().equals("1")) {
                imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);
            } else {
                imgDimmer[i].setBackgroundResource(R.drawable.light_on_100);
            }

            gridLayout.addView(imgDimmer[i], paramDimmer);

            grid_row++;

            GridLayout.LayoutParams paramDimmerSeek = new GridLayout.LayoutParams();
            paramDimmerSeek.height = GridLayout.LayoutParams.WRAP_CONTENT;
            paramDimmerSeek.width = widthLayout - dpToPixel(10);
            paramDimmerSeek.rowSpec = GridLayout.spec(grid_row);
            paramDimmerSeek.columnSpec = GridLayout.spec(0);
            paramDimmerSeek.topMargin = dpToPixel(5);
            paramDimmerSeek.setGravity(Gravity.CENTER_HORIZONTAL);

            seekDimmer[i] = new SeekBar(this);
            // The status is parsed as an integer for both progress and icon. 0 shows off; 1 to 50
            // shows light_on_100; 51 to 100, 101 to 150 and 151 to 200 show the 5px, 10px and 15px
            // variants; higher values show 20px. Status "120" gives progress 120 and the 10px
            // icon, while a non-numeric status throws NumberFormatException out of drawDevices.
            seekDimmer[i].setMax(255);
            if (!listRD.get(selectIndex).getDeviceStatus().equals("")) {
                seekDimmer[i].setProgress(Integer.parseInt(listRD.get(selectIndex).getDeviceStatus()));
                if (Integer.parseInt(listRD.get(selectIndex).getDeviceStatus()) == 0) {
                    imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);
                } else if (Integer.parseInt(listRD.get(selectIndex).getDeviceStatus()) > 0 &&
                        Integer.parseInt(listRD.get(selectIndex).getDeviceStatus()) <= 50) {
                    imgDimmer[i].setBackgroundResource(R.drawable.light_on_100);
                } else if (Integer.parseInt(listRD.get(selectIndex).getDeviceStatus())
                        > 50 && Integer.parseInt(listRD.get(selectIndex).getDeviceStatus()) <= 100) {
                    imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_5px);
                } else if (Integer.parseInt(listRD.get(selectIndex).getDeviceStatus())
                        > 100 && Integer.parseInt(listRD.get(selectIndex).getDeviceStatus()) <= 150) {
                    imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_10px);
                } else if (Integer.parseInt(listRD.get(selectIndex).getDeviceStatus())
                        > 150 && Integer.parseInt(listRD.get(selectIndex).getDeviceStatus()) <= 200) {
                    imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_15px);
                } else {
                    imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_20px);
                }
            } else {
                seekDimmer[i].setProgress(0);
                imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);
            }

            // The listener only records the latest progress in its own field, and the start and
            // stop callbacks are empty. Dragging therefore changes neither listRD nor anything
            // outside the bar.
            seekDimmer[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int progress;

                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    progress = i;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            gridLayout.addView(seekDimmer[i], paramDimmerSeek);

            grid_row++;
        }
    }

    /**
     * Draws the blind header, then per blind a name row (5dp top margin for the first, 20dp for
     * later ones) and one row of up, stop and down tiles. All three tiles share column 0 of that
     * row and are separated only by LEFT, CENTER_HORIZONTAL and RIGHT gravity, each a third of
     * widthLayout wide. They open the blindUp, blindStop and blindDown pages without data or time.
     */
    public void blindAddView(boolean isFirstAdd, ArrayList<Integer> list_blind) {

        if (!isFirstAdd) {
            deviceNameAddView(getResources().getString(R.string.blind),
                    (int) getResources().getDimension(R.dimen.device_name),
                    true, 45, 40);
        } else {
            deviceNameAddView(getResources().getString(R.string.blind),
                    (int) getResources().getDimension(R.dimen.device_name),
                    true, 45, 0);
        }

        grid_row++;

        for (int k = 0; k < list_blind.size(); k++) {
            int selectIndex = list_blind.get(k);

            if (k > 0) {
                deviceNameAddView(listRD.get(selectIndex).getDeviceName(),
                        (int) getResources().getDimension(R.dimen.device_name),
                        false, 35, 20);
            } else {
                deviceNameAddView(listRD.get(selectIndex).getDeviceName(),
                        (int) getResources().getDimension(R.dimen.device_name),
                        false, 35, 5);
            }
            grid_row++;

            int[] attrs2 = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray2 = obtainStyledAttributes(attrs2);
            Drawable selectableItemBg2 = typedArray2.getDrawable(0);
            typedArray2.recycle();

            imgBlindUp[k] = new CheckMarkView(this);
            imgBlindUp[k].setForeground(selectableItemBg2);
            imgBlindUp[k].setBackgroundResource(R.drawable.blind_up_white);
            imgBlindUp[k].setPadding(dpToPixel(4), dpToPixel(0), dpToPixel(4), dpToPixel(0));

            imgBlindUp[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RfControl rfControl = new RfControl();
                    rfControl.setDeviceId("" + listRD.get(selectIndex).getDeviceId());
                    rfControl.setDeviceNum("" + listRD.get(selectIndex).getDeviceNum());
                    rfControl.setRoomId("" + listRD.get(selectIndex).getRoomId());
                    rfControl.setDeviceName(listRD.get(selectIndex).getDeviceName());
                    rfControl.setDeviceGroupCode(listRD.get(selectIndex).getDeviceGroupCode());
                    rfControl.setDevicePairing("" + listRD.get(selectIndex).getDevicePairing());
                    rfControl.setType(listRD.get(selectIndex).getType());
                    goToSaveCommandPage("blindUp", rfControl);
                    relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.blind_up_white);
                }
            });

            GridLayout.LayoutParams paramBlindUp = new GridLayout.LayoutParams();
            paramBlindUp.height = widthLayout / 3 - dpToPixel(5);
            paramBlindUp.width = widthLayout / 3;
            paramBlindUp.rowSpec = GridLayout.spec(grid_row);
            paramBlindUp.columnSpec = GridLayout.spec(0);
            paramBlindUp.setGravity(Gravity.LEFT);
            paramBlindUp.topMargin = dpToPixel(10);

            gridLayout.addView(imgBlindUp[k], paramBlindUp);


            int[] attrs3 = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray3 = obtainStyledAttributes(attrs3);
            Drawable selectableItemBg3 = typedArray3.getDrawable(0);
            typedArray3.recycle();


            imgBlindStop[k] = new CheckMarkView(this);
            imgBlindStop[k].setForeground(selectableItemBg3);
            imgBlindStop[k].setBackgroundResource(R.drawable.stop);
            imgBlindStop[k].setPadding(dpToPixel(4), dpToPixel(0), dpToPixel(4), dpToPixel(0));


            imgBlindStop[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RfControl rfControl = new RfControl();
                    rfControl.setDeviceId("" + listRD.get(selectIndex).getDeviceId());
                    rfControl.setDeviceNum("" + listRD.get(selectIndex).getDeviceNum());
                    rfControl.setRoomId("" + listRD.get(selectIndex).getRoomId());
                    rfControl.setDeviceName(listRD.get(selectIndex).getDeviceName());
                    rfControl.setDeviceGroupCode(listRD.get(selectIndex).getDeviceGroupCode());
                    rfControl.setDevicePairing("" + listRD.get(selectIndex).getDevicePairing());
                    rfControl.setType(listRD.get(selectIndex).getType());
                    goToSaveCommandPage("blindStop", rfControl);
                    relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.stop);
                }
            });

            GridLayout.LayoutParams paramBlindStop = new GridLayout.LayoutParams();
            paramBlindStop.height = widthLayout / 3 - dpToPixel(5);
            paramBlindStop.width = widthLayout / 3;
            paramBlindStop.rowSpec = GridLayout.spec(grid_row);
            paramBlindStop.columnSpec = GridLayout.spec(0);
            paramBlindStop.setGravity(Gravity.CENTER_HORIZONTAL);
            paramBlindStop.topMargin = dpToPixel(10);
            gridLayout.addView(imgBlindStop[k], paramBlindStop);


            int[] attrs1 = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray1 = obtainStyledAttributes(attrs1);
            Drawable selectableItemBg1 = typedArray1.getDrawable(0);
            typedArray1.recycle();


            imgBlindDown[k] = new CheckMarkView(this);
            imgBlindDown[k].setForeground(selectableItemBg1);
            imgBlindDown[k].setBackgroundResource(R.drawable.blind_down_white);
            imgBlindDown[k].setPadding(dpToPixel(4), dpToPixel(0), dpToPixel(4), dpToPixel(0));


            imgBlindDown[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RfControl rfControl = new RfControl();
                    rfControl.setDeviceId("" + listRD.get(selectIndex).getDeviceId());
                    rfControl.setDeviceNum("" + listRD.get(selectIndex).getDeviceNum());
                    rfControl.setRoomId("" + listRD.get(selectIndex).getRoomId());
                    rfControl.setDeviceName(listRD.get(selectIndex).getDeviceName());
                    rfControl.setDeviceGroupCode(listRD.get(selectIndex).getDeviceGroupCode());
                    rfControl.setDevicePairing("" + listRD.get(selectIndex).getDevicePairing());
                    rfControl.setType(listRD.get(selectIndex).getType());
                    goToSaveCommandPage("blindDown", rfControl);
                    relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.blind_down_white);
                }
            });

            GridLayout.LayoutParams paramBlindDown = new GridLayout.LayoutParams();
            paramBlindDown.height = widthLayout / 3 - dpToPixel(5);
            paramBlindDown.width = widthLayout / 3;
            paramBlindDown.rowSpec = GridLayout.spec(grid_row);
            paramBlindDown.columnSpec = GridLayout.spec(0);
            paramBlindDown.setGravity(Gravity.RIGHT);
            paramBlindDown.topMargin = dpToPixel(10);
            gridLayout.addView(imgBlindDown[k], paramBlindDown);

            grid_row++;
        }
    }

    /**
     * For each four-relay device, builds a vertical LinearLayout with a row of four labels above a
     * row of four buttons, placed as one grid cell 5dp narrower than widthLayout. list_dimmer
     * holds the on/off devices' listRD positions. Button n opens on_off_open, on_off2_open,
     * on_off3_open or on_off4_open, using relay n's name, time segment and group code.
     */
    public void onOffAddView(boolean isFirstAdd, ArrayList<Integer> list_dimmer) {

        if (!isFirstAdd) {
            deviceNameAddView(getResources().getString(R.string.rf_onoff),
                    (int) getResources().getDimension(R.dimen.device_name),
                    true, 45, 40);
        } else {
            deviceNameAddView(getResources().getString(R.string.rf_onoff),
                    (int) getResources().getDimension(R.dimen.device_name),
                    true, 45, 0);
        }

        grid_row++;
        for (int i = 0; i < list_dimmer.size(); i++) {

            int selectIndex = list_dimmer.get(i);


            int[] attrs = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray = obtainStyledAttributes(attrs);
            Drawable selectableItemBg = typedArray.getDrawable(0);
            typedArray.recycle();


            txtOnOffName1[i] = new TextView(this);
            txtOnOffName1[i].setText(getResources().getString(R.string.rf_relay) + " 1");
            txtOnOffName1[i].setGravity(Gravity.CENTER);
            txtOnOffName1[i].setTextColor(getResources().getColor(R.color.White));
            txtOnOffName1[i].setTextSize((int) getResources().getDimension(R.dimen.device_name_thin));

            txtOnOffName2[i] = new TextView(this);
            txtOnOffName2[i].setText(getResources().getString(R.string.rf_relay) + " 2");
            txtOnOffName2[i].setGravity(Gravity.CENTER);
            txtOnOffName2[i].setTextColor(getResources().getColor(R.color.White));
            txtOnOffName2[i].setTextSize((int) getResources().getDimension(R.dimen.device_name_thin));

            txtOnOffName3[i] = new TextView(this);
            txtOnOffName3[i].setText(getResources().getString(R.string.rf_relay) + " 3");
            txtOnOffName3[i].setGravity(Gravity.CENTER);
            txtOnOffName3[i].setTextColor(getResources().getColor(R.color.White));
            txtOnOffName3[i].setTextSize((int) getResources().getDimension(R.dimen.device_name_thin));


            txtOnOffName4[i] = new TextView(this);
            txtOnOffName4[i].setText(getResources().getString(R.string.rf_relay) + " 4");
            txtOnOffName4[i].setGravity(Gravity.CENTER);
            txtOnOffName4[i].setTextColor(getResources().getColor(R.color.White));
            txtOnOffName4[i].setTextSize((int) getResources().getDimension(R.dimen.device_name_thin));

            // Example: "Lamp#Fan" splits to ["Lamp", "Fan"] and is padded to ["Lamp", "Fan", "E",
            // "E"], giving the labels Lamp, Fan, default relay 3 and default relay 4. "E#E#E#E#"
            // yields exactly four "E" because split drops the trailing empty string; with more
            // than four parts, the extras are ignored.
            String[] splitName = listRD.get(selectIndex).getDeviceName().split("\\#");
            // pad missing relay names with "E" up to four entries
            String[] result = splitName.length < 4 ? Arrays.copyOf(splitName, 4) : splitName;

            if (splitName.length != 4) {
                for (int k = splitName.length; k < 4; k++) {
                    result[k] = "E";
                }
            }

            if (result[0].equals("E") || result[0].equals("")) {
                txtOnOffName1[i].setText(getResources().getString(R.string.rf_relay) + " 1");
            } else {
                txtOnOffName1[i].setText(result[0]);
            }

            if (result[1].equals("E") || result[1].equals("")) {
                txtOnOffName2[i].setText(getResources().getString(R.string.rf_relay) + " 2");
            } else {
                txtOnOffName2[i].setText(result[1]);
            }

            if (result[2].equals("E") || result[2].equals("")) {
                txtOnOffName3[i].setText(getResources().getString(R.string.rf_relay) + " 3");
            } else {
                txtOnOffName3[i].setText(result[2]);
            }

            if (result[3].equals("E") || result[3].equals("")) {
                txtOnOffName4[i].setText(getResources().getString(R.string.rf_relay) + " 4");
            } else {
                txtOnOffName4[i].setText(result[3]);
            }


            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout.LayoutParams relp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout linearLayout1 = new LinearLayout(this);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);


            // Labels are widthLayout/4 minus 5dp wide and widthLayout/5 minus 20dp tall, and
            // buttons are square at widthLayout/4 minus 5dp. At 1080 px and density 3, that is 255
            // by 156 for labels and 255 by 255 for buttons. The first item of each row has only a
            // 3dp right margin; the others have 3dp on both sides.
            RelativeLayout.LayoutParams relp2 = new RelativeLayout.LayoutParams(
                    (widthLayout / 4 - dpToPixel(5)),
                    (widthLayout / 5 - dpToPixel(20)));
            relp2.setMargins(dpToPixel(0), dpToPixel(0), dpToPixel(3), dpToPixel(0));


            RelativeLayout.LayoutParams relp3 = new RelativeLayout.LayoutParams(
                    (widthLayout / 4 - dpToPixel(5)),
                    (widthLayout / 5 - dpToPixel(20)));
            relp3.setMargins(dpToPixel(3), dpToPixel(0), dpToPixel(3), dpToPixel(0));

            linearLayout1.addView(txtOnOffName1[i], relp2);
            linearLayout1.addView(txtOnOffName2[i], relp3);
            linearLayout1.addView(txtOnOffName3[i], relp3);
            linearLayout1.addView(txtOnOffName4[i], relp3);

            linearLayout.addView(linearLayout1, relp1);

            LinearLayout linearLayout2 = new LinearLayout(this);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);


            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    (widthLayout / 4 - dpToPixel(5)),
                    (widthLayout / 4 - dpToPixel(5)));
            lp1.setMargins(dpToPixel(0), dpToPixel(0), dpToPixel(3), dpToPixel(0));


            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                    (widthLayout / 4 - dpToPixel(5)),
                    (widthLayout / 4 - dpToPixel(5)));
            lp2.setMargins(dpToPixel(3), dpToPixel(0), dpToPixel(3), dpToPixel(0));


            if (listRD.get(selectIndex).getDevicePairing() == 1) {
                listRD.get(selectIndex).getDeviceGroupCode().equals("");
            }


            // deviceTime holds one seconds value per relay separated by "-", so "5-10-0-0" gives
            // relay 2 a time of 10000 ms. A null deviceTime makes split throw, times becomes four
            // nulls, and each parse then fails to time 0; a string with fewer segments also ends
            // in 0 through the caught index error.
            String s = listRD.get(selectIndex).getDeviceTime();
            String[] times;
            try {
                times = s.split("\\-");
            } catch (Exception exception) {
                exception.printStackTrace();
                times = new String[4];
            }
            final String[] timeArray = times;

            imgOnOff1[i] = new CheckMarkView(this);

            imgOnOff1[i].setForeground(selectableItemBg);
            imgOnOff1[i].setBackgroundResource(R.drawable.btn_relay_on_off);
            imgOnOff1[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));

            // The loop variable i changes on each pass and so cannot be captured by the listeners;
            // y is an effectively final copy.
            final int y = i;

            imgOnOff1[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RfControl rfControl = new RfControl();
                    rfControl.setDeviceId("" + listRD.get(selectIndex).getDeviceId());
                    rfControl.setDeviceNum("" + listRD.get(selectIndex).getDeviceNum());
                    rfControl.setRoomId("" + listRD.get(selectIndex).getRoomId());

                    if (!result[0].equals("E") && !result[0].equals("")) {
                        rfControl.setDeviceName(result[0]);
                    } else {
                        rfControl.setDeviceName(getResources().getString(R.string.rf_relay) + " 1");
                    }

                    rfControl.setDeviceGroupCode(listRD.get(selectIndex).getDeviceGroupCode());
                    rfControl.setDevicePairing("" + listRD.get(selectIndex).getDevicePairing());
                    rfControl.setType(listRD.get(selectIndex).getType());

                    // Relay 1 matches alarm zones against the device's main group code; relays 2
                    // to 4 use groupCode2 to groupCode4 in their own handlers.
                    int data = 128;
                    for (int ct = 0; ct < alarmList.size(); ct++) {
                        if (alarmList.get(ct).getZoneGroupCode().equals(listRD.get(selectIndex).getDeviceGroupCode())
                                && alarmList.get(ct).getZoneTurnOnBit().equals("0")) {
                            data = 129;
                        }
                    }
                    rfControl.setData("" + data);

                    int time = 0;
                    try {
                        time = Integer.parseInt(timeArray[0]) * 1000;
                    } catch (Exception exception) {

                    }

                    rfControl.setTime("" + time);

                    goToSaveCommandPage("on_off_open", rfControl);
                    // After the page is launched, relayImageOn and relayImageOff are loaded for
                    // relay 1's icon code.
                    setOnOffIconToStateVoice1(selectIndex, y);
                }
            });
            linearLayout2.addView(imgOnOff1[i], lp1);

            int[] attrs3 = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray3 = obtainStyledAttributes(attrs3);
            Drawable selectableItemBg3 = typedArray3.getDrawable(0);
            typedArray3.recycle();

            imgOnOff2[i] = new CheckMarkView(this);
            imgOnOff2[i].setForeground(selectableItemBg3);
            imgOnOff2[i].setBackgroundResource(R.drawable.btn_relay_on_off);
            imgOnOff2[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));

            imgOnOff2[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RfControl rfControl = new RfControl();
                    rfControl.setDeviceId("" + listRD.get(selectIndex).getDeviceId());
                    rfControl.setDeviceNum("" + listRD.get(selectIndex).getDeviceNum());
                    rfControl.setRoomId("" + listRD.get(selectIndex).getRoomId());

                    if (!result[1].equals("E") && !result[1].equals("")) {
                        rfControl.setDeviceName(result[1]);
                    } else {
                        rfControl.setDeviceName(getResources().getString(R.string.rf_relay) + " 2");
                    }

                    rfControl.setDeviceGroupCode(listRD.get(selectIndex).getDeviceGroupCode());
                    rfControl.setDevicePairing("" + listRD.get(selectIndex).getDevicePairing());
                    rfControl.setType(listRD.get(selectIndex).getType());
                    // Relays 2 to 4 also copy their own group code into RfControl, so it travels
                    // as the matching group_code_n extra.
                    rfControl.setGroupCode2(listRD.get(selectIndex).getGroupCode2());

                    int data = 128;
                    for (int ct = 0; ct < alarmList.size(); ct++) {
                        if (alarmList.get(ct).getZoneGroupCode().equals(listRD.get(selectIndex).getGroupCode2())
                                && alarmList.get(ct).getZoneTurnOnBit().equals("0")) {
                            data = 129;
                        }
                    }
                    rfControl.setData("" + data);

                    int time = 0;
                    try {
                        time = Integer.parseInt(timeArray[1]) * 1000;
                    } catch (Exception exception) {

                    }

                    rfControl.setTime("" + time);
                    goToSaveCommandPage("on_off2_open", rfControl);
                    setOnOffIconToStateVoice2(selectIndex, y);
                }
            });
            linearLayout2.addView(imgOnOff2[i], lp2);

            int[] attrs2 = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray2 = obtainStyledAttributes(attrs2);
            Drawable selectableItemBg2 = typedArray2.getDrawable(0);
            typedArray2.recycle();

            imgOnOff3[i] = new CheckMarkView(this);
            imgOnOff3[i].setForeground(selectableItemBg2);
            imgOnOff3[i].setBackgroundResource(R.drawable.btn_relay_on_off);
            imgOnOff3[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
            imgOnOff3[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RfControl rfControl = new RfControl();
                    rfControl.setDeviceId("" + listRD.get(selectIndex).getDeviceId());
                    rfControl.setDeviceNum("" + listRD.get(selectIndex).getDeviceNum());
                    rfControl.setRoomId("" + listRD.get(selectIndex).getRoomId());

                    if (!result[2].equals("E") && !result[2].equals("")) {
                        rfControl.setDeviceName(result[2]);
                    } else {
                        rfControl.setDeviceName(getResources().getString(R.string.rf_relay) + " 3");
                    }
                    rfControl.setDeviceGroupCode(listRD.get(selectIndex).getDeviceGroupCode());
                    rfControl.setDevicePairing("" + listRD.get(selectIndex).getDevicePairing());
                    rfControl.setType(listRD.get(selectIndex).getType());
                    rfControl.setGroupCode3(listRD.get(selectIndex).getGroupCode3());

                    int data = 128;
                    for (int ct = 0; ct < alarmList.size(); ct++) {
                        if (alarmList.get(ct).getZoneGroupCode().equals(listRD.get(selectIndex).getGroupCode3())
                                && alarmList.get(ct).getZoneTurnOnBit().equals("0")) {
                            data = 129;
                        }
                    }
                    rfControl.setData("" + data);


                    int time = 0;
                    try {
                        time = Integer.parseInt(timeArray[2]) * 1000;
                    } catch (Exception exception) {

                    }

                    rfControl.setTime("" + time);
                    goToSaveCommandPage("on_off3_open", rfControl);
                    setOnOffIconToStateVoice3(selectIndex, y);
                }
            });
            linearLayout2.addView(imgOnOff3[i], lp2);


            int[] attrs1 = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray1 = obtainStyledAttributes(attrs1);
            Drawable selectableItemBg1 = typedArray1.getDrawable(0);
            typedArray1.recycle();

            imgOnOff4[i] = new CheckMarkView(this);
            imgOnOff4[i].setForeground(selectableItemBg1);
            imgOnOff4[i].setBackgroundResource(R.drawable.btn_relay_on_off);
            imgOnOff4[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
            imgOnOff4[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RfControl rfControl = new RfControl();
                    rfControl.setDeviceId("" + listRD.get(selectIndex).getDeviceId());
                    rfControl.setDeviceNum("" + listRD.get(selectIndex).getDeviceNum());
                    rfControl.setRoomId("" + listRD.get(selectIndex).getRoomId());


                    if (!result[3].equals("E") && !result[3].equals("")) {
                        rfControl.setDeviceName(result[3]);
                    } else {
                        rfControl.setDeviceName(getResources().getString(R.string.rf_relay) + " 4");
                    }
                    rfControl.setDeviceGroupCode(listRD.get(selectIndex).getDeviceGroupCode());
                    rfControl.setDevicePairing("" + listRD.get(selectIndex).getDevicePairing());
                    rfControl.setType(listRD.get(selectIndex).getType());
                    rfControl.setGroupCode4(listRD.get(selectIndex).getGroupCode4());

                    int data = 128;
                    for (int ct = 0; ct < alarmList.size(); ct++) {
                        if (alarmList.get(ct).getZoneGroupCode().equals(listRD.get(selectIndex).getGroupCode4())
                                && alarmList.get(ct).getZoneTurnOnBit().equals("0")) {
                            data = 129;
                        }
                    }
                    rfControl.setData("" + data);


                    int time = 0;
                    try {
                        time = Integer.parseInt(timeArray[3]) * 1000;
                    } catch (Exception exception) {

                    }

                    rfControl.setTime("" + time);

                    goToSaveCommandPage("on_off4_open", rfControl);
                    setOnOffIconToStateVoice4(selectIndex, y);
                }
            });
            linearLayout2.addView(imgOnOff4[i], lp2);

            // Replaces the neutral btn_relay_on_off backgrounds with status icons. deviceIcon must
            // hold four numeric parts separated by "-", or the parse or index error propagates out
            // of drawDevices.
            setOnOffIconToState(selectIndex, i);


            linearLayout.addView(linearLayout2, relp1);

            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.height = GridLayout.LayoutParams.WRAP_CONTENT;
            param.width = widthLayout - dpToPixel(5);
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setMargins(dpToPixel(0), dpToPixel(10), dpToPixel(0), dpToPixel(15));
            param.setGravity(Gravity.CENTER);

            gridLayout.addView(linearLayout, param);


            grid_row++;
        }
    }

    /**
     * Reads the first code of deviceIcon, so "5-2-1-1" gives 5 and loads the plug green and white
     * bitmaps. The pair that gets loaded depends only on that icon code.
     */
    public void setOnOffIconToStateVoice1(int selectIndex, int y) {
        String s2 = listRD.get(selectIndex).getDeviceIcon();
        String[] parts = s2.split("\\-");

        if (listRD.get(selectIndex).getDeviceStatus().equals("1")) {
            setIconOnOffVoice(Integer.parseInt(parts[0]), false);
        } else {
            setIconOnOffVoice(Integer.parseInt(parts[0]), true);
        }
    }

    /**
     * Same as relay 1, but reads the second icon code and status2.
     */
    public void setOnOffIconToStateVoice2(int selectIndex, int y) {
        String s2 = listRD.get(selectIndex).getDeviceIcon();
        String[] parts = s2.split("\\-");

        if (listRD.get(selectIndex).getStatus2().equals("1")) {
            setIconOnOffVoice(Integer.parseInt(parts[1]), false);
        } else {
            setIconOnOffVoice(Integer.parseInt(parts[1]), true);
        }
    }

    /**
     * Same as relay 1, but reads the third icon code and status3.
     */
    public void setOnOffIconToStateVoice3(int selectIndex, int y) {
        String s2 = listRD.get(selectIndex).getDeviceIcon();
        String[] parts = s2.split("\\-");


        if (listRD.get(selectIndex).getStatus3().equals("1")) {
            setIconOnOffVoice(Integer.parseInt(parts[2]), false);
        } else {
            setIconOnOffVoice(Integer.parseInt(parts[2]), true);
        }
    }

    /**
     * Same as relay 1, but reads the fourth icon code and status4.
     */
    public void setOnOffIconToStateVoice4(int selectIndex, int y) {
        String s2 = listRD.get(selectIndex).getDeviceIcon();
        String[] parts = s2.split("\\-");

        if (listRD.get(selectIndex).getStatus4().equals("1")) {
            setIconOnOffVoice(Integer.parseInt(parts[3]), false);
        } else {
            setIconOnOffVoice(Integer.parseInt(parts[3]), true);
        }
    }

    /**
     * Codes 1 to 5 load the single on/off, gas, water, electric or plug green and white pair into
     * relayImageOn and relayImageOff; any other code leaves both bitmaps as they were. The
     * returned id is always smart_onoff_single_white.
     */
    public int setIconOnOffVoice(int index, boolean status) {
        int dI = R.drawable.smart_onoff_single_white;

        switch (index) {
            case 1:
                relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.smart_onoff_single_green);
                relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.smart_onoff_single_white);
                break;
            case 2:
                relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.smart_gas_green);
                relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.smart_gas_white);
                break;
            case 3:
                relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.smart_water_green);
                relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.smart_water_white);
                break;
            case 4:
                relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.smart_electric_green);
                relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.smart_electric_white);
                break;
            case 5:
                relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.smart_plug_green);
                relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.smart_plug_white);
                break;
        }
        return dI;
    }


    /**
     * Paints all four relay buttons of on/off slot i from deviceIcon and the four statuses. For
     * example, icon "1-2-5-3" with statuses "1", "0", "0", "1" gives single green, gas white, plug
     * white and water green. Only "1" counts as on.
     */
    public void setOnOffIconToState(int selectIndex, int i) {
        int ii1 = 0, ii2 = 0, ii3 = 0, ii4 = 0;
        String s2 = listRD.get(selectIndex).getDeviceIcon();
        String[] parts = s2.split("\\-");

        if (listRD.get(selectIndex).getDeviceStatus().equals("1")) {
            ii1 = setIconOnOff(Integer.parseInt(parts[0]), true);
            imgOnOff1[i].setBackgroundResource(ii1);
        } else {
            ii1 = setIconOnOff(Integer.parseInt(parts[0]), false);
            imgOnOff1[i].setBackgroundResource(ii1);
        }


        if (listRD.get(selectIndex).getStatus2().equals("1")) {
            ii2 = setIconOnOff(Integer.parseInt(parts[1]), true);
            imgOnOff2[i].setBackgroundResource(ii2);
        } else {
            ii2 = setIconOnOff(Integer.parseInt(parts[1]), false);
            imgOnOff2[i].setBackgroundResource(ii2);
        }


        if (listRD.get(selectIndex).getStatus3().equals("1")) {
            ii3 = setIconOnOff(Integer.parseInt(parts[2]), true);
            imgOnOff3[i].setBackgroundResource(ii3);
        } else {
            ii3 = setIconOnOff(Integer.parseInt(parts[2]), false);
            imgOnOff3[i].setBackgroundResource(ii3);
        }


        if (listRD.get(selectIndex).getStatus4().equals("1")) {
            ii4 = setIconOnOff(Integer.parseInt(parts[3]), true);
            imgOnOff4[i].setBackgroundResource(ii4);
        } else {
            ii4 = setIconOnOff(Integer.parseInt(parts[3]), false);
            imgOnOff4[i].setBackgroundResource(ii4);
        }
    }

    /**
     * Adds a full-width text row at grid_row, with height and top margin given in dp; the caller
     * advances grid_row afterwards. isBack adds the divider background.
     */
    public void deviceNameAddView(String text, int textSize, Boolean isBack, int height, int topMargin) {
        GridLayout.LayoutParams param = new GridLayout.LayoutParams();
        param.height = dpToPixel(height);
        param.width = GridLayout.LayoutParams.MATCH_PARENT;
        param.rowSpec = GridLayout.spec(grid_row);
        param.columnSpec = GridLayout.spec(0);
        param.topMargin = dpToPixel(topMargin);
        param.setGravity(Gravity.CENTER);

        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER);

        if (isBack) {
            textView.setBackgroundResource(R.drawable.listview_divider);
        }
        textView.setTypeface(null, Typeface.NORMAL);

        textView.setTextColor(getResources().getColor(R.color.White));
        gridLayout.addView(textView, param);
    }

    /**
     * Converts dp to whole pixels for the current screen density, with the fraction truncated. At
     * density 3.0, dpToPixel(20) is 60; at density 1.5, dpToPixel(5) is 7.
     */
    public int dpToPixel(float dpIn) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpIn, getResources().getDisplayMetrics());
    }

    /**
     * For each status with non-empty text, compares its group code with the row's main status
     * group code, then statusCode2 to statusCode4, and stores it in the first field that matches.
     * A row whose main and secondary codes are equal therefore only receives the main status.
     * getIndex must be a valid listRD position. Only the model changes; no widget is touched.
     */
    public void setStatusToList() {


        if (knxDeviceStatus != null) {

            for (KNXDeviceStatus dS : knxDeviceStatus) {
                if (!(dS.getDeviceStatus().isEmpty())) {
                    if (dS.getDeviceStatusGroupCode().equals(listRD.get(dS.getIndex()).getStatusGroupCode())) {
                        listRD.get(dS.getIndex()).setDeviceStatus(dS.getDeviceStatus());
                    } else if (dS.getDeviceStatusGroupCode().equals(listRD.get(dS.getIndex()).getStatusCode2())) {
                        listRD.get(dS.getIndex()).setStatus2(dS.getDeviceStatus());
                    } else if (dS.getDeviceStatusGroupCode().equals(listRD.get(dS.getIndex()).getStatusCode3())) {
                        listRD.get(dS.getIndex()).setStatus3(dS.getDeviceStatus());
                    } else if (dS.getDeviceStatusGroupCode().equals(listRD.get(dS.getIndex()).getStatusCode4())) {
                        listRD.get(dS.getIndex()).setStatus4(dS.getDeviceStatus());
                    }
                }
            }
        }
    }

    /**
     * Maps deviceId to a default display name: 1 and 2 blind, 3 and 4 light, 5 dimmer, 6 the
     * four-relay placeholder "E#E#E#E#", 7 climate, 8 temp_control, 9 "IR". Any other id gives "".
     */
    public String setDevicesDefaultName(int index) {

        String s = "";
        switch (index) {
            case 1:
                s = getResources().getString(R.string.blind);
                break;
            case 2:
                s = getResources().getString(R.string.blind);
                break;
            case 3:
                s = getResources().getString(R.string.light);
                break;
            case 4:
                s = getResources().getString(R.string.light);
                break;
            case 5:
                s = getResources().getString(R.string.dimmer);
                break;
            case 6:
                s = "E#E#E#E#";
                break;
            case 7:
                s = getResources().getString(R.string.climate);
                break;
            case 8:
                s = getResources().getString(R.string.temp_control);
                break;
            case 9:
                s = "IR";
                break;
        }
        return s;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passing 0 for both animations shows this activity without a transition; the up arrow is
        // handled by onOptionsItemSelected.
        overridePendingTransition(0, 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Everything runs in one try, so an exception from the first unregister skips the rest,
        // including removal from actionBarListener; the exception is only logged.
        try {
            if (mReadRF != null) {
                unregisterReceiver(mReadRF);
                mReadRF = null;
            }
            if (mReadRFR != null) {
                unregisterReceiver(mReadRFR);
                mReadRFR = null;
            }
            actionBarListener.remove(this);
        } catch (Exception exception) {
            Log.d("RFActivity ", "onDestroy() exception= " + exception.getMessage());
        }

        Log.d("RFActivity ", "onDestroy()");
    }

    @Override
    public void actionBarChanged(int data) {
        // Posting to the main looper makes the change run on the UI thread, whichever thread calls
        // this. It uses the same -1 and 1 mapping as initActionBar, and other values leave the bar
        // unchanged.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                System.out.println(getClass() + " actionBarChanged data = " + data);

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


    /**
     * Parses the read_knx extra as parts separated by "-": a group code, a kind, then value
     * fields. It stores the decoded value in the first knxDeviceStatus entry with that group code
     * and then repaints through changeStatus.
     */
    private class ReadRFStatus extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String readKnx = intent.getStringExtra("read_knx");
                if (!(readKnx == null || readKnx.isEmpty())) {
                    String[] parts = readKnx.split("-");
                    String deviceData = "";

                    // Kind 1 takes the byte in parts[2] minus 128 or minus 64, so "129" and "65"
                    // both give "1". A value below 64 leaves deviceData empty, and changeStatus
                    // then skips that entry.
                    if (parts[1].equals("1")) { //boolean
                        if (Integer.parseInt(parts[2]) >= 128) {
                            deviceData = String.valueOf(Integer.parseInt(parts[2]) - 128);
                        } else if (Integer.parseInt(parts[2]) >= 64) {
                            deviceData = String.valueOf(Integer.parseInt(parts[2]) - 64);
                        }
                    } else if (parts[1].equals("2")) { //1 byte
                        deviceData = String.valueOf(Integer.parseInt(parts[3]));
                    } else if (parts[1].equals("3")) {//2 byte
                        // Kind 3 joins two bytes as x*256 + x2. Above 2047, it subtracts 2048 and
                        // doubles, then divides by 100. Bytes 4 and 76 give 1100, shown as "11.0";
                        // bytes 12 and 34 give 3106, then 1058, then 2116, shown as "21.16".
                        int x = Integer.parseInt(parts[3]);
                        int x2 = Integer.parseInt(parts[4]);
                        int g = (x * 256) + x2;

                        if (g > 2047) {
                            g = g - 2048;
                            g = g * 2;
                        }
                        deviceData = String.valueOf((double) g / 100);
                    }

                    // Only the first entry with a matching group code is replaced, keeping its
                    // listRD index. A code that no entry has leaves the list unchanged, and
                    // ArrayList.set during iteration is followed at once by the break.
                    if(knxDeviceStatus != null){
                        Iterator iterator = knxDeviceStatus.iterator();
                        while (iterator.hasNext()) {
                            KNXDeviceStatus kNXDeviceStatus = (KNXDeviceStatus) iterator.next();
                            int index = knxDeviceStatus.indexOf(kNXDeviceStatus);
                            if (kNXDeviceStatus.getDeviceStatusGroupCode().equals(parts[0])) {
                                knxDeviceStatus.set(index, new KNXDeviceStatus(parts[0], deviceData, kNXDeviceStatus.getIndex()));
                                break;
                            }
                        }
                    }
                }

                // Runs even when the extra is empty or matched nothing, repainting from every
                // entry. A null knxDeviceStatus, too few parts or a non-numeric field ends in the
                // catch, which logs the exception.
                changeStatus();
            } catch (Exception exception) {
                exception.printStackTrace();
                Log.d("RFRoomShow ", "ReadRFStatus_Exception =" + exception.getMessage().toString());
            }
        }
    }

    /**
     * Reads status, roomId, deviceId and deviceNum extras; a missing or non-numeric id makes
     * parseInt throw into the catch. join holds onReceive until the thread has updated listRD, and
     * the runnables it posts to the UI thread run after onReceive returns.
     */
    private class ReadRFStatusR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                String status = intent.getStringExtra("status");
                String roomIdT = intent.getStringExtra("roomId");
                String deviceIdT = intent.getStringExtra("deviceId");
                String deviceNumT = intent.getStringExtra("deviceNum");
                SetListAndIcon setListAndIcon = new SetListAndIcon(status,
                        Integer.parseInt(roomIdT),
                        Integer.parseInt(deviceIdT),
                        Integer.parseInt(deviceNumT));
                setListAndIcon.start();
                setListAndIcon.join();

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("RFRoomShow ", "ReadRFStatusR_Exception =" + e.getMessage().toString());
            }

        }
    }


    /**
     * Applies every non-empty status to listRD and repaints its widget. It touches views, so it
     * must run on the main thread, as it does from ReadRFStatus.onReceive. Matching order is the
     * same as in setStatusToList: main status group code first, then statusCode2 to statusCode4.
     */
    public void changeStatus() {
        for (KNXDeviceStatus deviceStatus : knxDeviceStatus) {

            if (!deviceStatus.getDeviceStatus().isEmpty()) {

                if (deviceStatus.getDeviceStatusGroupCode().equals(listRD.get(deviceStatus.getIndex()).getStatusGroupCode())) {

                    int deviceId = listRD.get(deviceStatus.getIndex()).getDeviceId();
                    listRD.get(deviceStatus.getIndex()).setDeviceStatus(deviceStatus.getDeviceStatus());

                    // Widgets are reached through slot deviceNum minus 1, so deviceNum 2 repaints
                    // imgLight[1] or seekDimmer[1]. Blinds (1, 2) move their seek bar, lights (3,
                    // 4) repaint their icon, dimmers (5) move their bar and icon, and on/off
                    // devices (6) repaint all four relays. Other ids only update the model.
                    switch (deviceId) {
                        case 1:
                            if (seekBlind[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1] != null)
                                seekBlind[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].setProgress(Integer.parseInt(deviceStatus.getDeviceStatus()));
                            listRD.get(deviceStatus.getIndex()).setDeviceStatus(deviceStatus.getDeviceStatus());
                            break;
                        case 2:
                            if (seekBlind[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1] != null)
                                seekBlind[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].setProgress(Integer.parseInt(deviceStatus.getDeviceStatus()));
                            listRD.get(deviceStatus.getIndex()).setDeviceStatus(deviceStatus.getDeviceStatus());
                            break;
                        case 3:
                            listRD
                                    .get(deviceStatus.getIndex())
                                    .setDeviceStatus(deviceStatus.getDeviceStatus());

                            setLightIconToState(deviceStatus.getIndex(), listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1);

                            break;
                        case 4:
                            listRD
                                    .get(deviceStatus.getIndex())
                                    .setDeviceStatus(deviceStatus.getDeviceStatus());

                            setLightIconToState(deviceStatus.getIndex(), listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1);
                            break;
                        case 5:
                            // The dimmer icon follows the same progress bands as in dimmerAddView;
                            // a progress of 180, for example, shows light_on_100_15px.
                            seekDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].setProgress(Integer.parseInt(deviceStatus.getDeviceStatus()));
                            listRD.get(deviceStatus.getIndex()).setDeviceStatus(deviceStatus.getDeviceStatus());

                            if (seekDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].getProgress() == 0) {
                                imgDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_off_icon);
                            } else if (seekDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].getProgress() > 0 &&
                                    seekDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].getProgress() <= 50) {
                                imgDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100);
                            } else if (seekDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].getProgress()
                                    > 50 && seekDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].getProgress() <= 100) {
                                imgDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100_5px);
                            } else if (seekDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].getProgress()
                                    > 100 && seekDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].getProgress() <= 150) {
                                imgDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100_10px);
                            } else if (seekDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].getProgress()
                                    > 150 && seekDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].getProgress() <= 200) {
                                imgDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100_15px);
                            } else {
                                imgDimmer[listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100_20px);
                            }
                            break;
                        case 6:
                            setOnOffIconToState(deviceStatus.getIndex(), listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1);
                            break;
                    }
                } else if (deviceStatus.getDeviceStatusGroupCode().equals(listRD.get(deviceStatus.getIndex()).getStatusCode2())) {
                    listRD.get(deviceStatus.getIndex()).setStatus2(deviceStatus.getDeviceStatus());

                    setOnOffIconToState(deviceStatus.getIndex(), listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1);
                } else if (deviceStatus.getDeviceStatusGroupCode().equals(listRD.get(deviceStatus.getIndex()).getStatusCode3())) {
                    listRD.get(deviceStatus.getIndex()).setStatus3(deviceStatus.getDeviceStatus());

                    setOnOffIconToState(deviceStatus.getIndex(), listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1);
                } else if (deviceStatus.getDeviceStatusGroupCode().equals(listRD.get(deviceStatus.getIndex()).getStatusCode4())) {
                    listRD.get(deviceStatus.getIndex()).setStatus4(deviceStatus.getDeviceStatus());


                    setOnOffIconToState(deviceStatus.getIndex(), listRD.get(deviceStatus.getIndex()).getDeviceNum() - 1);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The home (up) button set in onStart closes this activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns the drawable id for icon code 1 to 5 (single on/off, gas, water, electric, plug),
     * green when status is true and white otherwise. Any other code, such as 0 or 7, gives
     * smart_onoff_single_white.
     */
    public int setIconOnOff(int index, boolean status) {
        int dI = R.drawable.smart_onoff_single_white;

        switch (index) {
            case 1:
                if (status) {
                    dI = R.drawable.smart_onoff_single_green;

                } else {
                    dI = R.drawable.smart_onoff_single_white;
                }
                break;
            case 2:
                if (status) {
                    dI = R.drawable.smart_gas_green;
                } else {
                    dI = R.drawable.smart_gas_white;
                }
                break;
            case 3:
                if (status) {
                    dI = R.drawable.smart_water_green;
                } else {
                    dI = R.drawable.smart_water_white;
                }
                break;
            case 4:
                if (status) {
                    dI = R.drawable.smart_electric_green;
                } else {
                    dI = R.drawable.smart_electric_white;
                }
                break;
            case 5:
                if (status) {
                    dI = R.drawable.smart_plug_green;
                } else {
                    dI = R.drawable.smart_plug_white;
                }
                break;
        }
        return dI;
    }

    /**
     * Applies one per-device status from ReadRFStatusR on a separate thread, using the room,
     * device and number passed in. View updates are posted to the UI thread.
     */
    public class SetListAndIcon extends Thread {

        int roomId = 0, deviceId = 0, deviceNum = 0;
        String deviceStatus = "";

        public SetListAndIcon(String s, int roomId, int deviceId, int deviceNum) {
            this.roomId = roomId;
            this.deviceId = deviceId;
            this.deviceNum = deviceNum;
            this.deviceStatus = s;
        }

        @Override
        public void run() {
            super.run();
            this.setName("SetListAndIcon");
            try {
                // Every row with the same room, device id and device number gets the new status. A
                // dimmer shows light_on_100 only for status "1" and the off icon for anything
                // else, including numeric levels such as "120". Lights repaint through
                // setLightIconToState; other device ids only update the model.
                for (int i = 0; i < listRD.size(); i++) {

                    if (listRD.get(i).getRoomId() == roomId &&
                            listRD.get(i).getDeviceId() == deviceId &&
                            listRD.get(i).getDeviceNum() == deviceNum) {

                        listRD.get(i).setDeviceStatus(deviceStatus);

                        if (deviceId == 5) {
                            if (deviceStatus.equals("1")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgDimmer[deviceNum - 1].setBackgroundResource(R.drawable.light_on_100);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgDimmer[deviceNum - 1].setBackgroundResource(R.drawable.light_off_icon);
                                    }
                                });
                            }
                        } else if (deviceId == 3 || deviceId == 4) {
                            // Captures the row position i for the posted Runnable; the position is
                            // used as the listRD index, and deviceNum minus 1 as the imgLight
                            // slot.
                            final int x = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setLightIconToState(x, deviceNum - 1);
                                }
                            });
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
