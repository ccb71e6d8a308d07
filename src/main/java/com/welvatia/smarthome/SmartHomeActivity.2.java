package com.welvatia.smarthome;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import checkmarkanimation.CheckMarkView;

import com.welvero.smarthome.KNXDeviceStatus;
import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MyApp;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the devices of a selected room in a grid built at runtime from the SmartHome tables
 * tblRoomDevice and tblDeviceName. A second grid, gridLayoutScen, is hidden while the device grid
 * is shown.
 */
public class SmartHomeActivity extends AppCompatActivity implements ActionBarListener {

    TextView tv_roomdevice;
    RoomAdapter roomAdapter;
    GridLayout gridLayout, gridLayoutScen;
    public ArrayList<KNXDeviceStatus> knxDeviceStatus;
    ReadKnxStatus mReadKnx;
    GridLayout.LayoutParams paramScenario;
    /**
     * Each array is indexed by a device's position among devices of its own type, from 0 to that
     * type's count minus 1. The arrays are reallocated in roomShow.
     */
    CheckMarkView[] imgBlindUp, imgBlindDown, imgBlindStop, imgLight, imgPlug,
            imgDimmer, imgOnOff, imgACPower, imgACMod1,
            imgACMod2, imgACMod3, imgACMod4,
            imgACMod5, imgACTempaturePlus, imgACTempatureMinus,
            imgACFanPlus, imgACFanMinus, imgHCPower, imgHCMod1,
            imgHCMod2, imgHCMod3, imgHCMod4, imgHCMod5,
            imgHCTempaturePlus, imgHCTempatureMinus,
            imgHCFanPlus, imgHCFanMinus;
    SeekBar[] seekBarDimmer, seekBarBlind;
    final List<Room> roomList = new ArrayList<>();
    final List<Device> deviceList = new ArrayList<>();
    final List<RoomDevice> roomDevicesList = new ArrayList<>();
    /**
     * roomId stays -1 until a room has been selected.
     */
    int roomId = -1,
            light_count = 0, dimmer_count = 0,
            plug_count = 0, blind_count = 0, climate_count = 0,
            heat_cool_count = 0, on_off_count = 0;
    /**
     * The row that the next cell added to the grid goes into.
     */
    private int grid_row;
    Cursor c, c2;
    SQLiteDatabase db;
    /**
     * Each list maps a position within one type to the index of that device in deviceList and
     * roomDevicesList. For example, index_light.get(1) is the index of the second light.
     */
    ArrayList<Integer> index_dimmer = new ArrayList<>(), index_on_off = new ArrayList<>(),
            index_plug = new ArrayList<>(), index_light = new ArrayList<>(), index_climate = new ArrayList<>(),
            index_heat_cool = new ArrayList<>(), index_blind = new ArrayList<>();
    String deviceName = "";

    /**
     * Resets every per-type counter and index list before reloading, because roomShow only appends
     * and increments. Without the reset, counts would add up across rooms and the view arrays
     * would be sized for devices from earlier rooms. grid_row goes back to 0 so this room's rows
     * start at the top. position must be a valid index into roomList.
     */
    public void roomSet(int position) {
        gridLayout.setVisibility(View.VISIBLE);
        gridLayoutScen.setVisibility(View.INVISIBLE);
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
        // The database is only kept open long enough to read the device count. It is closed before
        // any view work, and roomShow opens it again.
        db = openOrCreateDatabase("SmartHome", SQLiteDatabase.OPEN_READWRITE, null);
        String humansQuery2 = "SELECT count(*) FROM tblRoomDevice WHERE roomId=" + roomId;
        Cursor cursorCount2 = db.rawQuery(humansQuery2, null);
        cursorCount2.moveToFirst();
        int count2 = cursorCount2.getInt(0);
        db.close();
        if (count2 > 0) {
            tv_roomdevice.setVisibility(View.INVISIBLE);
            knxDeviceStatus = new ArrayList<>();
            knxDeviceStatus.clear();
            // The map is keyed by the room id as a String, so its keys must use that same form.
            knxDeviceStatus = MyApp.mapStatusKNX.get(String.valueOf(roomList.get(position).getRoomId()));
            Log.d("SmartHomeActivity ", "roomList.get(position).getRoomId()= " + roomList.get(position).getRoomId());
            Log.d("SmartHomeActivity ", "knxDeviceStatus= " + knxDeviceStatus);
            roomShow(roomList.get(position).getRoomId());
            roomAdapter.notifyDataSetChanged();
            // Any receiver from an earlier selection is removed before a new one is registered, so
            // only one ReadKnxStatus is registered at a time. The null check avoids unregistering
            // when nothing has been registered yet.
            if (mReadKnx != null) {
                unregisterReceiver(mReadKnx);
                mReadKnx = null;
            }
            mReadKnx = new ReadKnxStatus();
            IntentFilter intentFilter = new IntentFilter("com.welvero.androidsocketfiletransferclient.read_knx");
            registerReceiver(mReadKnx, intentFilter);
        } else {
            // A room with no rows in tblRoomDevice hides both grids and shows the no_device text
            // instead. Any receiver already registered stays registered.
            gridLayout.setVisibility(View.INVISIBLE);
            gridLayoutScen.setVisibility(View.INVISIBLE);
            tv_roomdevice.setVisibility(View.VISIBLE);
            tv_roomdevice.setText(getResources().getString(R.string.no_device));
            roomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills deviceList and roomDevicesList in the same order, one entry per tblRoomDevice row, so
     * index i refers to the same device in both lists. Then it counts devices per type, sizes the
     * view arrays and adds the rows to gridLayout.
     */
    public void roomShow(int id) {
        deviceList.clear();
        roomDevicesList.clear();
        db = openOrCreateDatabase("SmartHome", SQLiteDatabase.OPEN_READWRITE, null);
        c = db.rawQuery("SELECT * FROM tblRoomDevice WHERE roomId= " + id, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Cleared on every row so a custom name found for the previous device is not
                    // reused for one that has none.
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
                                // If several name rows match, the last one read wins.
                                deviceName = c2.getString(c2.getColumnIndex("deviceName"));
                            } while (c2.moveToNext());
                        }
                    }
                    // Close cursor
                    c2.close();
                    // An empty name means tblDeviceName had no row for this device, so a default
                    // is built from the type name and the device number. For example, deviceId 3
                    // and deviceNumber 2 give the light string followed by " 2". An id outside 1–7
                    // gives "" from setDeviceName, so the name becomes just " 2".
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
                    roomDevicesListItem.setRoomAd("");
                    roomDevicesListItem.setRoomId(c.getInt(c.getColumnIndex("roomId")));
                    roomDevicesListItem.setDeviceStatus(c.getString(c.getColumnIndex("deviceStatus")));
                    roomDevicesListItem.setLightOnOffGroupCode(c.getString(c.getColumnIndex("isik_on_off_grupkodu")));
                    roomDevicesListItem.setLightOnOffStatusGroupCode(c.getString(c.getColumnIndex("isik_on_off_status_grupkodu")));
                    roomDevicesListItem.setLightTurnOnBit(c.getString(c.getColumnIndex("isik_turn_on_bit")));
                    roomDevicesListItem.setLightTurnOffBit(c.getString(c.getColumnIndex("isik_turn_off_bit")));
                    roomDevicesListItem.setDeviceStatus(c.getString(c.getColumnIndex("deviceStatus")));
                    roomDevicesListItem.setBlindUpDownGroupCode(c.getString(c.getColumnIndex("perde_yukari_asagi_grupkodu")));
                    roomDevicesListItem.setBlindStopGroupCode(c.getString(c.getColumnIndex("perde_durdurma_grupkodu")));
                    roomDevicesListItem.setBlindHighStatusInfo(c.getString(c.getColumnIndex("perde_yukseklik_durum_bilgisi")));
                    roomDevicesListItem.setBlindSendPositionValueGroupCode(c.getString(c.getColumnIndex("perde_konum_degeri_gonderme_grupkodu")));
                    roomDevicesListItem.setBlindUpBit(c.getString(c.getColumnIndex("perde_yukari_bit")));
                    roomDevicesListItem.setBlindDownBit(c.getString(c.getColumnIndex("perde_asagi_bit")));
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
                    roomDevicesListItem.setClimateTemperatureSetPoint(c.getString(c.getColumnIndex("climate_temperature_set_point")));
                    roomDevicesListItem.setClimateSetPointTemperatureStatus(c.getString(c.getColumnIndex("climate_temperature_set_point_status")));
                    roomDevicesListItem.setClimateDesiredTemperature(c.getString(c.getColumnIndex("climate_desired_temperature")));
                    roomDevicesListItem.setClimateAmbientTemperature(c.getString(c.getColumnIndex("climate_ambient_temperature")));
                    roomDevicesListItem.setClimateAmbientTemperatureStatusCode(c.getString(c.getColumnIndex("climate_ambient_temperature_status_code")));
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
                    roomDevicesListItem.setPlugsGroupCode(c.getString(c.getColumnIndex("plugs_group_code")));
                    roomDevicesListItem.setPlugsStatusGroupCode(c.getString(c.getColumnIndex("plugs_status_group_code")));
                    roomDevicesListItem.setPlugsTurnOffBit(c.getString(c.getColumnIndex("plugs_turn_off_bit")));
                    roomDevicesListItem.setPlugsTurnOnBit(c.getString(c.getColumnIndex("plugs_turn_on_bit")));
                    roomDevicesListItem.setOnOffSettingsGroupCode(c.getString(c.getColumnIndex("on_off_group_code")));
                    roomDevicesListItem.setOnOffSettingsStatusGroupCode(c.getString(c.getColumnIndex("on_off_status_group_code")));
                    roomDevicesListItem.setOnOffSettingsTurnOffBit(c.getString(c.getColumnIndex("on_off_turn_off_bit")));
                    roomDevicesListItem.setOnOffSettingsTurnOnBit(c.getString(c.getColumnIndex("on_off_turn_on_bit")));
                    roomDevicesListItem.setDimmerObject(c.getString(c.getColumnIndex("dimmer_object")));
                    roomDevicesListItem.setDimmerTurnOffBit(c.getString(c.getColumnIndex("dimmer_turn_off_bit")));
                    roomDevicesListItem.setDimmerOnOffGroupCode(c.getString(c.getColumnIndex("dimmer_on_off_group_code")));
                    roomDevicesListItem.setDimmerOnOffStatus(c.getString(c.getColumnIndex("dimmer_on_off_status")));
                    roomDevicesListItem.setDimmerStatus(c.getString(c.getColumnIndex("dimmer_status")));
                    roomDevicesListItem.setDimmerTurnOnBit(c.getString(c.getColumnIndex("dimmer_turn_on_bit")));
                    roomDevicesListItem.setDimmerValueCode(c.getString(c.getColumnIndex("dimmer_value_code")));
                    // The Device uses the same type code, name and number as the RoomDevice added
                    // just after it. getColumnIndexOrThrow throws if the column is missing,
                    // whereas getColumnIndex returns -1.
                    deviceList.add(new Device(c.getInt(c.getColumnIndex("deviceId")), deviceName,
                            c.getInt(c.getColumnIndexOrThrow("deviceNumber"))));
                    roomDevicesList.add(roomDevicesListItem);
                } while (c.moveToNext());
            }
        }
        // Both cursors and the database are closed before the per-type counting and view building.
        c.close();
        db.close();
        // Sayıları bul ve indexlerini yeni listeye yaz
        for (int loop = 0; loop < deviceList.size(); loop++) {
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
        // Runs only after both device lists and the per-type index lists are filled.
        setStatusToList();
        // New arrays replace the previous room's arrays, with one slot per device of that type. A
        // type with no devices gets a zero-length array.
        imgBlindDown = new CheckMarkView[blind_count];
        imgBlindStop = new CheckMarkView[blind_count];
        imgBlindUp = new CheckMarkView[blind_count];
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
        // Runs after the arrays above are allocated.
        lightAddView();
        dimmerAddView();
        plugAddView();
        blindAddView();
        onOffAddView();
        climateAddView();
        heatingAddview();
        // An invisible 20 dp filler goes in the row after the last device row. INVISIBLE, unlike
        // GONE, still takes up space, so the grid keeps a gap at the bottom.
        GridLayout.LayoutParams fillerParam = new GridLayout.LayoutParams();
        fillerParam.height = dpToPixel(20);
        fillerParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        fillerParam.rowSpec = GridLayout.spec(grid_row);
        fillerParam.columnSpec = GridLayout.spec(0);
        TextView txtView = new TextView(this);
        txtView.setVisibility(View.INVISIBLE);
        gridLayout.addView(txtView, fillerParam);
    }

    /**
     * Maps device type codes 1–7 to their localized names. Any other code returns "".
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
     * Adds one text row spanning columns 0–2 of gridLayoutScen at the current grid_row. It does
     * not advance grid_row. The gravity argument goes to setTextSize, so it is a size in sp. The
     * type argument is a Typeface style. The txtName argument is replaced by a new TextView, so
     * the caller's reference is left unchanged.
     */
    private void scenarioName(TextView txtName, String name, int topMargin, int bottomMargin, int gravity, int type, boolean line) {
        paramScenario = new GridLayout.LayoutParams();
        paramScenario.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        paramScenario.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramScenario.topMargin = topMargin;
        paramScenario.bottomMargin = bottomMargin;
        paramScenario.setGravity(Gravity.FILL_VERTICAL | Gravity.CENTER_HORIZONTAL);
        paramScenario.columnSpec = GridLayout.spec(0, 3);
        paramScenario.rowSpec = GridLayout.spec(grid_row);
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
     * Only builds paramScenario for one cell at the given column and at grid_row; the caller has
     * to apply it. Sizes come from the current width of device_layout, which is 0 before layout.
     * For example, a width of 900 px and a width argument of 30 give a height of 900 / 3 - 30 =
     * 270. The height argument is subtracted from the width in the same way.
     */
    private void setGridLayoutScenario(int column, int width, int height, int rightMargin, int leftMarign, int topMargin, int bottomMargin) {
        FrameLayout framelayout = findViewById(R.id.device_layout);
        int screenWidth = framelayout.getWidth();
        paramScenario = new GridLayout.LayoutParams();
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
}
