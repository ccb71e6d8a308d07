/*
 * Keeps voice-command records for home-automation devices in one SQLite table, command_list, which
 * holds the group codes and on/off bit values for lights, dimmers, plugs, blinds, generic on/off
 * outputs, climate units and scenarios. Paired add and edit methods copy a device-specific control
 * object into a row, and the edit and two-argument delete methods find rows by CommandId together
 * with the on/off state column. Read methods return rows as maps keyed by column name.
 * updateDatabase reconciles the stored commands with tblRoomDevice in a separate SmartHome
 * database, deleting or refreshing each command by an id built from room, device and device
 * number. The static helpers at the end read SmartHome to get its stored version and to check
 * whether tblRoom has any rows.
 */
package com.welvatia.voiceControlDatabase.knx;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welvatia.socketclient2.MyApp;
import com.welvatia.voiceControl.knx.BlindControl;
import com.welvatia.voiceControl.knx.ClimateControl;
import com.welvatia.voiceControl.knx.DimmerControl;
import com.welvatia.voiceControl.knx.LightControl;
import com.welvatia.voiceControl.knx.OnOffControl;
import com.welvatia.voiceControl.knx.PlugControl;
import com.welvatia.voiceControl.knx.ScenaryControl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * As a subclass of SQLiteOpenHelper, the file named by DATABASE_NAME is created on the first
 * getReadableDatabase or getWritableDatabase call, and onCreate builds the table at that moment;
 * later opens reuse the existing file and table.
 */
public class VoiceControlDatabase extends SQLiteOpenHelper {
    /**
     * File name of this helper's own database, which is separate from the SmartHome database that
     * updateDatabase and the static helpers open directly through the application context.
     */
    private static final String DATABASE_NAME = "Voice_Control_database";
    /**
     * Schema version passed to SQLiteOpenHelper; it stays at 1 and onUpgrade has no steps, so an
     * existing file keeps the table exactly as onCreate first built it.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * The only table this helper creates and queries; every add, edit, read and delete method
     * works on it.
     */
    private static final String TABLE_NAME = "command_list";

    /**
     * Only records the name and version with SQLiteOpenHelper; no database file is opened or
     * created until a method asks for a readable or writable database.
     */
    public VoiceControlDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Column names for command_list. The same constants are the keys of the maps returned by the
     * read methods, and in updateCommands they are also the column names looked up in
     * tblRoomDevice, so renaming one changes all three uses. The order of declaration here is not
     * the table order; onCreate sets that.
     */
    public static final String ID = "id";
    /**
     * Holds the command phrase; the edit methods overwrite it but never use it to find a row.
     */
    public static final String COMMAND = "command";
    /**
     * Shared by the rows of one command. The edit methods and the two-argument delete match it
     * together with DEVICE_ON_OFF_STATE, while updateCommands and the one-argument delete match it
     * alone and so reach every action stored under it. updateDatabase compares it with the id
     * built from a tblRoomDevice row.
     */
    public static final String COMMAND_ID = "CommandId";
    /**
     * The column is named deviceOnOffCode; the add methods fill it from getCommandAction, and it
     * is what tells apart rows that share one CommandId.
     */
    public static final String DEVICE_ON_OFF_STATE = "deviceOnOffCode";
    /**
     * No add or edit method writes roomId or deviceNumber, and none puts a real device id into
     * deviceId: the add methods write getDeviceType into DEVICEID. Only updateCommands copies all
     * three from tblRoomDevice.
     */
    public static final String ROOMID = "roomId";
    public static final String DEVICEID = "deviceId";
    public static final String DEVICENUMBER = "deviceNumber";
    public static final String DEVICEFAVORITE = "deviceFavorite";
    public static final String DEVICESTATUS = "deviceStatus";
    /**
     * Light columns. ISIK_ON_OFF_STATUS_GRUPKODU is also written by the dimmer, plug, blind,
     * on/off and climate add methods, and it is the column that getDeviceStatusDetail searches and
     * getAllDevicesStatusGroup returns, so it is the lookup key for every device kind except
     * scenarios.
     */
    public static final String ISIK_ON_OFF_GRUPKODU = "isik_on_off_grupkodu";
    public static final String ISIK_ON_OFF_STATUS_GRUPKODU = "isik_on_off_status_grupkodu";
    public static final String ISIK_TURN_ON_BIT = "isik_turn_on_bit";
    public static final String ISIK_TURN_OFF_BIT = "isik_turn_off_bit";
    /**
     * Blind columns. The add and edit methods write the up/down group code, the stop group code
     * and the two bit values, while the height status and the position group code are filled only
     * by updateCommands.
     */
    public static final String PERDE_YUKARI_ASAGI_GRUPKODU = "perde_yukari_asagi_grupkodu";
    public static final String PERDE_DURDURMA_GRUPKODU = "perde_durdurma_grupkodu";
    public static final String PERDE_YUKSEKLIK_DURUM_BILGISI = "perde_yukseklik_durum_bilgisi";
    public static final String PERDE_KONUM_DEGERI_GONDERME_GRUPKODU = "perde_konum_degeri_gonderme_grupkodu";
    public static final String PERDE_YUKARI_BIT = "perde_yukari_bit";
    public static final String PERDE_ASAGI_BIT = "perde_asagi_bit";
    /**
     * Dimmer columns. DIMMER_OBJECT, the on/off status, the value code and the status are filled
     * only by updateCommands, never by addDimmerCommand or editDimmerCommand.
     */
    public static final String DIMMER_OBJECT = "dimmer_object";
    public static final String DIMMER_ON_OFF_GROUP_CODE = "dimmer_on_off_group_code";
    public static final String DIMMER_ON_OFF_STATUS = "dimmer_on_off_status";
    public static final String DIMMER_TURN_ON_BIT = "dimmer_turn_on_bit";
    public static final String DIMMER_VALUE_CODE = "dimmer_value_code";
    public static final String DIMMER_TURN_OFF_BIT = "dimmer_turn_off_bit";
    public static final String DIMMER_STATUS = "dimmer_status";
    /**
     * Plug columns. The status group code is written only by updateCommands and is absent from the
     * maps built by the two detail getters.
     */
    public static final String PLUGS_GROUP_CODE = "plugs_group_code";
    public static final String PLUGS_STATUS_GROUP_CODE = "plugs_status_group_code";
    public static final String PLUGS_TURN_ON_BIT = "plugs_turn_on_bit";
    public static final String PLUGS_TURN_OFF_BIT = "plugs_turn_off_bit";
    /**
     * Generic on/off output columns. As with plugs, the status group code is written only by
     * updateCommands and is not included in the detail getters' maps.
     */
    public static final String ON_OFF_GROUP_CODE = "on_off_group_code";
    public static final String ON_OFF_STATUS_GROUP_CODE = "on_off_status_group_code";
    public static final String ON_OFF_TURN_ON_BIT = "on_off_turn_on_bit";
    public static final String ON_OFF_TURN_OFF_BIT = "on_off_turn_off_bit";
    /**
     * Climate columns. addClimateCommand writes the on/off group code, its two bits, the mode
     * group code and five mode data values; the on/off status, fan codes and status, mode status,
     * set points and the desired and ambient temperatures reach the table only through
     * updateCommands.
     */
    public static final String CLIMATE_ON_OFF_GROUP_CODE = "climate_on_off_group_code";
    public static final String CLIMATE_ON_OFF_STATUS = "climate_on_off_status";
    public static final String CLIMATE_FAN_VALUE_CODE = "climate_fan_value_code";
    public static final String CLIMATE_FAN_STATUS_CODE = "climate_fan_status_code";
    public static final String CLIMATE_FAN_STATUS = "climate_fan_status";
    public static final String CLIMATE_AUTOMATIC_DATA = "climate_automatic_data";
    public static final String CLIMATE_WINTER_DATA = "climate_winter_data";
    public static final String CLIMATE_SUN_DATA = "climate_sun_data";
    public static final String CLIMATE_FAN_DATA = "climate_fan_data";
    public static final String CLIMATE_NEMLENDIRME_DATA = "climate_nemlendirme_data";
    public static final String CLIMATE_MODE_GROUP_CODE = "climate_mode_group_code";
    public static final String CLIMATE_MODE_STATUS_CODE = "climate_mode_status_code";
    public static final String CLIMATE_MODE_STATUS = "climate_mode_status";
    public static final String CLIMATE_TEMPERATURE_SET_POINT = "climate_temperature_set_point";
    public static final String CLIMATE_TEMPERATURE_SET_POINT_STATUS = "climate_temperature_set_point_status";
    public static final String CLIMATE_DESIRED_TEMPERATURE = "climate_desired_temperature";
    public static final String CLIMATE_AMBIENT_TEMPERATURE = "climate_ambient_temperature";
    public static final String CLIMATE_AMBIENT_TEMPERATURE_STATUS_CODE = "climate_ambient_temperature_status_code";
    public static final String CLIMATE_TURN_ON_BIT = "climate_turn_on_bit";
    public static final String CLIMATE_TURN_OFF_BIT = "climate_turn_off_bit";
    /**
     * Heating/cooling columns. The add and edit methods write the group code, the status, the
     * heating and cooling mode status data and four mode data values; the status code and the four
     * mode status-data columns come only from updateCommands.
     */
    public static final String HEATING_COOLING_GROUP_CODE = "heating_cooling_group_code";
    public static final String HEATING_COOLING_STATUS_CODE = "heating_cooling_status_code";
    public static final String HEATING_COOLING_STATUS = "heating_cooling_status";
    public static final String HEATING_MODE_STATUS_DATA = "heating_mode_status_data";
    public static final String COOLING_MODE_STATUS_DATA = "cooling_mode_status_data";
    public static final String HC_CONFORT_MODE_STATUS_DATA = "hc_confort_mode_status_data";
    public static final String HC_CONFORT_MODE_DATA = "hc_confort_mode_data";
    public static final String HC_STANDBY_MODE_DATA = "hc_standby_mode_data";
    public static final String HC_ECONOMIC_MODE_DATA = "hc_economic_mode_data";
    public static final String HC_STANDBY_MODE_STATUS_DATA = "hc_standby_mode_status_data";
    public static final String HC_ECONOMIC_MODE_STATUS_DATA = "hc_economic_mode_status_data";
    public static final String HC_BUILDING_PROTECTION_MODE_DATA = "hc_building_protection_mode_data";
    public static final String HC_BUILDING_PROTECTION_MODE_STATUS_DATA = "hc_building_protection_mode_status_data";
    /**
     * Scenario columns are written only by addScenaryCommand and editScenaryCommand.
     * updateCommands does not copy them from tblRoomDevice, so a refresh leaves a scenario's group
     * code and number untouched.
     */
    public static final String SCENARY_GROUP_CODE = "scenary_group_code";
    public static final String SCENARY_NO = "scenary_no";



    /**
     * Runs when the helper opens a database file that does not exist yet. The column order in this
     * statement fixes the positions 0 to 68 that getDeviceStatusDetail and getDeviceDetail read by
     * index, so inserting or reordering a column here shifts every index those two methods use.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is TEXT, so bits, codes and room ids are stored and returned as
        // strings. id is INTEGER PRIMARY KEY AUTOINCREMENT, so each insert gets a new id and ids
        // of deleted rows are not handed out again.
        final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
                "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + // Define a primary key
                COMMAND + " TEXT," +
                COMMAND_ID + " TEXT," +
                DEVICE_ON_OFF_STATE + " TEXT," +
                ROOMID + " TEXT," +
                DEVICEID + " TEXT," +
                DEVICENUMBER + " TEXT," +
                DEVICEFAVORITE + " TEXT," +
                DEVICESTATUS + " TEXT," +
                ISIK_ON_OFF_GRUPKODU + " TEXT," +
                ISIK_ON_OFF_STATUS_GRUPKODU + " TEXT," +
                ISIK_TURN_ON_BIT + " TEXT," +
                ISIK_TURN_OFF_BIT + " TEXT," +
                PERDE_YUKARI_ASAGI_GRUPKODU + " TEXT," +
                PERDE_DURDURMA_GRUPKODU + " TEXT," +
                PERDE_YUKSEKLIK_DURUM_BILGISI + " TEXT," +
                PERDE_KONUM_DEGERI_GONDERME_GRUPKODU + " TEXT," +
                PERDE_YUKARI_BIT + " TEXT," +
                PERDE_ASAGI_BIT + " TEXT," +
                DIMMER_OBJECT + " TEXT," +
                DIMMER_ON_OFF_GROUP_CODE + " TEXT," +
                DIMMER_ON_OFF_STATUS + " TEXT," +
                DIMMER_TURN_ON_BIT + " TEXT," +
                DIMMER_TURN_OFF_BIT + " TEXT," +
                DIMMER_VALUE_CODE + " TEXT," +
                DIMMER_STATUS + " TEXT," +
                PLUGS_GROUP_CODE + " TEXT," +
                PLUGS_STATUS_GROUP_CODE + " TEXT," +
                PLUGS_TURN_ON_BIT + " TEXT," +
                PLUGS_TURN_OFF_BIT + " TEXT," +
                ON_OFF_GROUP_CODE + " TEXT," +
                ON_OFF_STATUS_GROUP_CODE + " TEXT," +
                ON_OFF_TURN_ON_BIT + " TEXT," +
                ON_OFF_TURN_OFF_BIT + " TEXT," +
                CLIMATE_ON_OFF_GROUP_CODE + " TEXT," +
                CLIMATE_ON_OFF_STATUS + " TEXT," +
                CLIMATE_FAN_VALUE_CODE + " TEXT," +
                CLIMATE_FAN_STATUS_CODE + " TEXT," +
                CLIMATE_FAN_STATUS + " TEXT," +
                CLIMATE_AUTOMATIC_DATA + " TEXT," +
                CLIMATE_WINTER_DATA + " TEXT," +
                CLIMATE_SUN_DATA + " TEXT," +
                CLIMATE_FAN_DATA + " TEXT," +
                CLIMATE_NEMLENDIRME_DATA + " TEXT," +
                CLIMATE_MODE_GROUP_CODE + " TEXT," +
                CLIMATE_MODE_STATUS_CODE + " TEXT," +
                CLIMATE_MODE_STATUS + " TEXT," +
                CLIMATE_TEMPERATURE_SET_POINT + " TEXT," +
                CLIMATE_TEMPERATURE_SET_POINT_STATUS + " TEXT," +
                CLIMATE_DESIRED_TEMPERATURE + " TEXT," +
                CLIMATE_AMBIENT_TEMPERATURE + " TEXT," +
                CLIMATE_AMBIENT_TEMPERATURE_STATUS_CODE + " TEXT," +
                CLIMATE_TURN_ON_BIT + " TEXT," +
                CLIMATE_TURN_OFF_BIT + " TEXT," +
                HEATING_COOLING_GROUP_CODE + " TEXT," +
                HEATING_COOLING_STATUS_CODE + " TEXT," +
                HEATING_COOLING_STATUS + " TEXT," +
                HEATING_MODE_STATUS_DATA + " TEXT," +
                COOLING_MODE_STATUS_DATA + " TEXT," +
                HC_CONFORT_MODE_STATUS_DATA + " TEXT," +
                HC_CONFORT_MODE_DATA + " TEXT," +
                HC_STANDBY_MODE_DATA + " TEXT," +
                HC_ECONOMIC_MODE_DATA + " TEXT," +
                HC_STANDBY_MODE_STATUS_DATA + " TEXT," +
                HC_ECONOMIC_MODE_STATUS_DATA + " TEXT," +
                HC_BUILDING_PROTECTION_MODE_DATA + " TEXT," +
                HC_BUILDING_PROTECTION_MODE_STATUS_DATA + " TEXT," +
                SCENARY_GROUP_CODE + " TEXT," +
                SCENARY_NO + " TEXT" +
                ")";
        // No index exists besides the primary key, so lookups by CommandId or by status group code
        // scan the whole table.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Returns every command_list row as a map from column name to its text value, in the order the
     * cursor yields them; an empty table gives an empty list. SQL NULL comes back as a null value
     * under its key, so each map carries all 69 column names. updateDatabase gets the CommandId of
     * every stored row from this method.
     */
    public ArrayList<HashMap<String, String>> getAllCommands() {
        // Opens the helper's database, or reuses an open one; on the very first call this is what
        // triggers onCreate.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();
        // moveToFirst returns false on an empty result, which skips the do-while; without this
        // check, getString would run on a cursor that has no current row.
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                // Columns are copied by position, each under its own name, so the map follows
                // whatever columns SELECT * returns and needs no change when columns are added.
                for (int i = 0; i<cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                wordList.add(map);
            } while (cursor.moveToNext());
        }
        // The maps hold strings already copied out of the cursor, so they remain usable after the
        // cursor and the database are closed here.
        cursor.close();
        db.close();
        return wordList;
    }

    /**
     * Same scan as getAllCommands, limited to two columns, so each map has exactly the keys
     * deviceId and isik_on_off_status_grupkodu. Example: a row with deviceId "3" and status group
     * code "10" yields the map {deviceId=3, isik_on_off_status_grupkodu=10}.
     */
    public ArrayList<HashMap<String, String>> getAllDevicesStatusGroup() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT "+DEVICEID+","+ISIK_ON_OFF_STATUS_GRUPKODU+" FROM " + TABLE_NAME, null);
        ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                for (int i = 0; i<cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return wordList;
    }

    /**
     * Finds a command by the light status group column, which every add method except
     * addScenaryCommand fills, and copies a fixed subset of that row's columns into a map keyed by
     * column name. If no row matches, the map comes back empty, so callers can test isEmpty.
     * Columns outside the subset, such as DEVICEFAVORITE, the status and value columns and the
     * blind height, are never included.
     */
    public HashMap<String, String> getDeviceStatusDetail(String status_group_code) {
        HashMap<String, String> device = new HashMap<String, String>();
        // The group code is bound through the ? placeholder rather than joined into the SQL, so
        // any characters in it are matched literally. A NULL column never equals a bound value, so
        // rows with no status group code, such as scenario rows, cannot be found here.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + ISIK_ON_OFF_STATUS_GRUPKODU + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(status_group_code)});
        // The return value is ignored; the getCount check below decides whether a row is read.
        // When several rows share the group code, only the first row the cursor yields is used,
        // and without an ORDER BY SQLite does not promise which row that is.
        cursor.moveToFirst();
        if (cursor.getCount()>0){
            // Indices are positions in onCreate's column list: 1 command, 2 CommandId, 3
            // deviceOnOffCode, 4 roomId, 5 deviceId, 6 deviceNumber, 8 deviceStatus, and 9 to 12
            // the light group codes and bits. Each key is paired with the index of its own column,
            // so the order of these put calls does not matter.
            device.put(COMMAND_ID, cursor.getString(2));
            device.put(COMMAND, cursor.getString(1));
            device.put(DEVICE_ON_OFF_STATE, cursor.getString(3));
            device.put(DEVICESTATUS, cursor.getString(8));
            device.put(ISIK_ON_OFF_STATUS_GRUPKODU, cursor.getString(10));
            device.put(ROOMID, cursor.getString(4));
            device.put(DEVICEID, cursor.getString(5));
            device.put(DEVICENUMBER, cursor.getString(6));
            device.put(ISIK_ON_OFF_GRUPKODU, cursor.getString(9));
            device.put(ISIK_TURN_ON_BIT, cursor.getString(11));
            device.put(ISIK_TURN_OFF_BIT, cursor.getString(12));

            // 20, 22 and 23 are the dimmer on/off group code and its turn-on and turn-off bits; 21
            // (on/off status), 24 (value code) and 25 (status) are skipped.
            device.put(DIMMER_ON_OFF_GROUP_CODE, cursor.getString(20));
            device.put(DIMMER_TURN_ON_BIT, cursor.getString(22));
            device.put(DIMMER_TURN_OFF_BIT, cursor.getString(23));

            // 26 is the plug group code and 28 and 29 are its bits; 27, the plug status group
            // code, is skipped.
            device.put(PLUGS_GROUP_CODE, cursor.getString(26));
            device.put(PLUGS_TURN_ON_BIT, cursor.getString(28));
            device.put(PLUGS_TURN_OFF_BIT, cursor.getString(29));

            // 17 and 18 are the blind up and down bits, and 13 and 14 the up/down and stop group
            // codes; the height status at 15 and the position group code at 16 are skipped.
            device.put(PERDE_YUKARI_BIT, cursor.getString(17));
            device.put(PERDE_ASAGI_BIT, cursor.getString(18));
            device.put(PERDE_YUKARI_ASAGI_GRUPKODU, cursor.getString(13));
            device.put(PERDE_DURDURMA_GRUPKODU, cursor.getString(14));

            // 30 is the on/off group code, with its bits at 32 and 33; 31, the on/off status group
            // code, is skipped.
            device.put(ON_OFF_TURN_ON_BIT, cursor.getString(32));
            device.put(ON_OFF_TURN_OFF_BIT, cursor.getString(33));
            device.put(ON_OFF_GROUP_CODE, cursor.getString(30));

            // The climate on/off group code is at 34 and its bits at 52 and 53; positions 35 to 38
            // and 45 to 51, which hold statuses, fan codes, set points and temperatures, are not
            // copied.
            device.put(CLIMATE_ON_OFF_GROUP_CODE, cursor.getString(34));
            device.put(CLIMATE_TURN_OFF_BIT, cursor.getString(53));
            device.put(CLIMATE_TURN_ON_BIT, cursor.getString(52));

            // 44 is the climate mode group code; positions 39 to 43 hold the automatic, winter,
            // sun, fan and nemlendirme data, in that table order.
            device.put(CLIMATE_MODE_GROUP_CODE, cursor.getString(44));
            device.put(CLIMATE_WINTER_DATA, cursor.getString(40));
            device.put(CLIMATE_SUN_DATA, cursor.getString(41));
            device.put(CLIMATE_AUTOMATIC_DATA, cursor.getString(39));
            device.put(CLIMATE_NEMLENDIRME_DATA, cursor.getString(43));
            device.put(CLIMATE_FAN_DATA, cursor.getString(42));

            // Heating/cooling group code at 54, status at 56, and heating and cooling mode status
            // data at 57 and 58; the status code at 55 is skipped.
            device.put(HEATING_MODE_STATUS_DATA, cursor.getString(57));
            device.put(HEATING_COOLING_GROUP_CODE, cursor.getString(54));
            device.put(HEATING_COOLING_STATUS, cursor.getString(56));

            // Comfort, standby and economic mode data are at 60, 61 and 62 and building protection
            // at 65; the matching status-data columns 59, 63, 64 and 66 are left out.
            device.put(HC_ECONOMIC_MODE_DATA, cursor.getString(62));
            device.put(HC_STANDBY_MODE_DATA, cursor.getString(61));
            device.put(HC_BUILDING_PROTECTION_MODE_DATA, cursor.getString(65));
            device.put(HC_CONFORT_MODE_DATA, cursor.getString(60));
            device.put(COOLING_MODE_STATUS_DATA, cursor.getString(58));

            // 67 and 68 are the last two columns of the table, the scenario group code and number.
            device.put(SCENARY_GROUP_CODE, cursor.getString(67));
            device.put(SCENARY_NO, cursor.getString(68));
        }
        // This runs whether or not a row matched, so the empty-map path also releases the cursor
        // and the database.
        cursor.close();
        db.close();
        return device;
    }

    /**
     * Copies the same subset as getDeviceStatusDetail except isik_on_off_status_grupkodu, but
     * picks the row by the autoincrement id column rather than by deviceId. Valid arguments are
     * the values returned under the id key by getAllCommands. If no row matches, the map is empty.
     */
    public HashMap<String, String> getDeviceDetail(String deviceId) {
        HashMap<String, String> device = new HashMap<String, String>();
        // id has INTEGER affinity and the argument is bound as text; SQLite converts a numeric
        // string such as "7" to the integer 7 before comparing, so the lookup still matches.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(deviceId)});
        cursor.moveToFirst();
        // A primary key matches at most one row, so unlike the status-group lookup there is no
        // choice between rows here.
        if (cursor.getCount()>0){
            device.put(COMMAND_ID, cursor.getString(2));
            device.put(COMMAND, cursor.getString(1));
            device.put(DEVICE_ON_OFF_STATE, cursor.getString(3));
            device.put(DEVICESTATUS, cursor.getString(8));
            device.put(ROOMID, cursor.getString(4));
            device.put(DEVICEID, cursor.getString(5));
            device.put(DEVICENUMBER, cursor.getString(6));
            device.put(ISIK_ON_OFF_GRUPKODU, cursor.getString(9));
            device.put(ISIK_TURN_ON_BIT, cursor.getString(11));
            device.put(ISIK_TURN_OFF_BIT, cursor.getString(12));

            device.put(DIMMER_ON_OFF_GROUP_CODE, cursor.getString(20));
            device.put(DIMMER_TURN_ON_BIT, cursor.getString(22));
            device.put(DIMMER_TURN_OFF_BIT, cursor.getString(23));

            device.put(PLUGS_GROUP_CODE, cursor.getString(26));
            device.put(PLUGS_TURN_ON_BIT, cursor.getString(28));
            device.put(PLUGS_TURN_OFF_BIT, cursor.getString(29));

            device.put(PERDE_YUKARI_BIT, cursor.getString(17));
            device.put(PERDE_ASAGI_BIT, cursor.getString(18));
            device.put(PERDE_YUKARI_ASAGI_GRUPKODU, cursor.getString(13));
            device.put(PERDE_DURDURMA_GRUPKODU, cursor.getString(14));

            device.put(ON_OFF_TURN_ON_BIT, cursor.getString(32));
            device.put(ON_OFF_TURN_OFF_BIT, cursor.getString(33));
            device.put(ON_OFF_GROUP_CODE, cursor.getString(30));

            device.put(CLIMATE_ON_OFF_GROUP_CODE, cursor.getString(34));
            device.put(CLIMATE_TURN_OFF_BIT, cursor.getString(53));
            device.put(CLIMATE_TURN_ON_BIT, cursor.getString(52));

            device.put(CLIMATE_MODE_GROUP_CODE, cursor.getString(44));
            device.put(CLIMATE_WINTER_DATA, cursor.getString(40));
            device.put(CLIMATE_SUN_DATA, cursor.getString(41));
            device.put(CLIMATE_AUTOMATIC_DATA, cursor.getString(39));
            device.put(CLIMATE_NEMLENDIRME_DATA, cursor.getString(43));
            device.put(CLIMATE_FAN_DATA, cursor.getString(42));

            device.put(HEATING_MODE_STATUS_DATA, cursor.getString(57));
            device.put(HEATING_COOLING_GROUP_CODE, cursor.getString(54));
            device.put(HEATING_COOLING_STATUS, cursor.getString(56));

            device.put(HC_ECONOMIC_MODE_DATA, cursor.getString(62));
            device.put(HC_STANDBY_MODE_DATA, cursor.getString(61));
            device.put(HC_BUILDING_PROTECTION_MODE_DATA, cursor.getString(65));
            device.put(HC_CONFORT_MODE_DATA, cursor.getString(60));
            device.put(COOLING_MODE_STATUS_DATA, cursor.getString(58));

            device.put(SCENARY_GROUP_CODE, cursor.getString(67));
            device.put(SCENARY_NO, cursor.getString(68));
        }
        cursor.close();
        db.close();
        return device;
    }


    /**
     * Inserts a new row built from a LightControl. Columns not put here, including roomId,
     * deviceNumber and every non-light device column, start as NULL until updateCommands fills
     * them. Nothing checks for an existing row with the same CommandId and action, so calling this
     * twice stores two rows. Returns true when SQLite reports a row id.
     */
    public boolean addLightCommand(LightControl lightControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND_ID, lightControl.getCommandId());
        contentValues.put(COMMAND, lightControl.getCommand());
        contentValues.put(DEVICESTATUS, lightControl.getDeviceStatus());
        contentValues.put(ISIK_ON_OFF_GRUPKODU, lightControl.getLightOnOffGroupCode());
        contentValues.put(ISIK_TURN_ON_BIT, lightControl.getLightTurnOnBit());
        contentValues.put(ISIK_TURN_OFF_BIT, lightControl.getLightTurnOffBit());
        // The action stored in DEVICE_ON_OFF_STATE is, together with COMMAND_ID, what
        // editLightCommand and the two-argument deleteCommands match later.
        contentValues.put(DEVICEID, lightControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, lightControl.getCommandAction());
        contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, lightControl.getLightOnOffStatusGroupCode());
        // SQLiteDatabase.insert catches SQL errors and returns -1 instead of throwing, which is
        // why the result is compared with -1 below.
        long result = db.insert(TABLE_NAME, null, contentValues);
        db.close();
        // Logs the new row id, or -1, at warning level; the other add methods log at debug level.
        Log.w("addLightCommand:", ""+result);
        return  result != -1;
    }

    /**
     * Updates the rows whose CommandId and deviceOnOffCode both equal the control's values.
     * CommandId is not among the values, and deviceOnOffCode is rewritten with the value it was
     * matched on, so neither key changes. Columns not listed, such as roomId, keep what they had.
     * If nothing matches, no row is created and false is returned.
     */
    public boolean editLightCommand(LightControl lightControl) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND, lightControl.getCommand());
        contentValues.put(DEVICESTATUS, lightControl.getDeviceStatus());
        contentValues.put(ISIK_ON_OFF_GRUPKODU, lightControl.getLightOnOffGroupCode());
        contentValues.put(ISIK_TURN_ON_BIT, lightControl.getLightTurnOnBit());
        contentValues.put(ISIK_TURN_OFF_BIT, lightControl.getLightTurnOffBit());
        contentValues.put(DEVICEID, lightControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, lightControl.getCommandAction());
        contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, lightControl.getLightOnOffStatusGroupCode());
        // More than one row changes if duplicates share the pair, and result counts them all.
        // Example: two rows with CommandId "123" and action "1" give result 2, and the method
        // returns true.
        int result = db.update(TABLE_NAME, contentValues,COMMAND_ID+" = ?  and "+DEVICE_ON_OFF_STATE+" = ?" , new String[]{lightControl.getCommandId(), lightControl.getCommandAction()});
        Log.d("editLightCommand:", ""+result);
        return result > 0;
    }


    /**
     * Inserts a dimmer command. Its status group code comes from getLightOnOffStatusGroupCode and
     * goes into the same column the light rows use, so getDeviceStatusDetail finds dimmer rows
     * through it too.
     */
    public boolean addDimmerCommand(DimmerControl dimmerControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND_ID, dimmerControl.getCommandId());
        contentValues.put(COMMAND, dimmerControl.getCommand());
        contentValues.put(DEVICESTATUS, dimmerControl.getDeviceStatus());
        contentValues.put(DIMMER_ON_OFF_GROUP_CODE, dimmerControl.getDimmerOnOffGroupCode());
        contentValues.put(DIMMER_TURN_ON_BIT, dimmerControl.getDimmerTurnOffBit());
        contentValues.put(DIMMER_TURN_OFF_BIT, dimmerControl.getDimmerTurnOnBit());
        contentValues.put(DEVICEID, dimmerControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, dimmerControl.getCommandAction());
        contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, dimmerControl.getLightOnOffStatusGroupCode());
        long result = db.insert(TABLE_NAME, null, contentValues);
        db.close();
        Log.d("addDimmerCommand:", ""+result);
        return  result != -1;
    }

    /**
     * Matches on the same CommandId and action pair as the other edit methods. The columns written
     * are the ones addDimmerCommand writes, apart from CommandId, so an edit overwrites exactly
     * what an add stored.
     */
    public boolean editDimmerCommand(DimmerControl dimmerControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND, dimmerControl.getCommand());
        contentValues.put(DEVICESTATUS, dimmerControl.getDeviceStatus());
        contentValues.put(DIMMER_ON_OFF_GROUP_CODE, dimmerControl.getDimmerOnOffGroupCode());
        contentValues.put(DIMMER_TURN_ON_BIT, dimmerControl.getDimmerTurnOffBit());
        contentValues.put(DIMMER_TURN_OFF_BIT, dimmerControl.getDimmerTurnOnBit());
        contentValues.put(DEVICEID, dimmerControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, dimmerControl.getCommandAction());
        contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, dimmerControl.getLightOnOffStatusGroupCode());
        // update returns an int row count, which is widened here to long; a count above zero means
        // at least one row changed.
        long result = db.update(TABLE_NAME, contentValues,COMMAND_ID+" = ?  and "+DEVICE_ON_OFF_STATE+" = ?" , new String[]{dimmerControl.getCommandId(), dimmerControl.getCommandAction()});
        Log.d("editDimmerCommand:", ""+result);
        return result > 0;
    }


    /**
     * Same insert shape as addLightCommand, with the plug group code and its two bits in place of
     * the light ones; the plug status group code column is not written here.
     */
    public boolean addPlugCommand(PlugControl plugControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND_ID, plugControl.getCommandId());
        contentValues.put(COMMAND, plugControl.getCommand());
        contentValues.put(DEVICESTATUS, plugControl.getDeviceStatus());
        contentValues.put(PLUGS_GROUP_CODE, plugControl.getPlugsGroupCode());
        contentValues.put(PLUGS_TURN_ON_BIT, plugControl.getPlugsTurnOnBit());
        contentValues.put(PLUGS_TURN_OFF_BIT, plugControl.getPlugsTurnOffBit());
        contentValues.put(DEVICEID, plugControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, plugControl.getCommandAction());
        contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, plugControl.getLightOnOffStatusGroupCode());
        long result = db.insert(TABLE_NAME, null, contentValues);
        db.close();
        Log.d("addPlugCommand:", ""+result);
        return  result != -1;
    }

    /**
     * Finds rows by CommandId plus action and replaces only the columns addPlugCommand writes,
     * apart from CommandId.
     */
    public boolean editPlugCommand(PlugControl plugControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND, plugControl.getCommand());
        contentValues.put(DEVICESTATUS, plugControl.getDeviceStatus());
        contentValues.put(PLUGS_GROUP_CODE, plugControl.getPlugsGroupCode());
        contentValues.put(PLUGS_TURN_ON_BIT, plugControl.getPlugsTurnOnBit());
        contentValues.put(PLUGS_TURN_OFF_BIT, plugControl.getPlugsTurnOffBit());
        contentValues.put(DEVICEID, plugControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, plugControl.getCommandAction());
        contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, plugControl.getLightOnOffStatusGroupCode());
        long result = db.update(TABLE_NAME, contentValues,COMMAND_ID+" = ?  and "+DEVICE_ON_OFF_STATE+" = ?" , new String[]{plugControl.getCommandId(), plugControl.getCommandAction()});
        Log.d("editPlugCommand:", ""+result);
        return result > 0;
    }


    /**
     * Stores a blind command with its up and down bits and its up/down and stop group codes; the
     * height status and position group code columns stay NULL until updateCommands copies them.
     */
    public boolean addBlindCommand(BlindControl blindControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND_ID, blindControl.getCommandId());
        contentValues.put(COMMAND, blindControl.getCommand());
        contentValues.put(DEVICESTATUS, blindControl.getDeviceStatus());
        contentValues.put(PERDE_YUKARI_BIT, blindControl.getBlindUpBit());
        contentValues.put(PERDE_ASAGI_BIT, blindControl.getBlindDownBit());
        contentValues.put(PERDE_YUKARI_ASAGI_GRUPKODU, blindControl.getBlindUpDownGroupCode());
        contentValues.put(PERDE_DURDURMA_GRUPKODU, blindControl.getBlindStopGroupCode());
        contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, blindControl.getLightOnOffStatusGroupCode());
        contentValues.put(DEVICEID, blindControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, blindControl.getCommandAction());
        long result = db.insert(TABLE_NAME, null, contentValues);
        db.close();
        Log.d("addBlindCommand:", ""+result);
        return  result != -1;
    }

    /**
     * Like the other edit methods, it matches CommandId plus action and rewrites only the columns
     * addBlindCommand set, so the blind height and position columns filled by updateCommands stay
     * as they were.
     */
    public boolean editBlindCommand(BlindControl blindControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND, blindControl.getCommand());
        contentValues.put(DEVICESTATUS, blindControl.getDeviceStatus());
        contentValues.put(PERDE_YUKARI_BIT, blindControl.getBlindUpBit());
        contentValues.put(PERDE_ASAGI_BIT, blindControl.getBlindDownBit());
        contentValues.put(PERDE_YUKARI_ASAGI_GRUPKODU, blindControl.getBlindUpDownGroupCode());
        contentValues.put(PERDE_DURDURMA_GRUPKODU, blindControl.getBlindStopGroupCode());
        contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, blindControl.getLightOnOffStatusGroupCode());
        contentValues.put(DEVICEID, blindControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, blindControl.getCommandAction());
        long result = db.update(TABLE_NAME, contentValues,COMMAND_ID+" = ?  and "+DEVICE_ON_OFF_STATE+" = ?" , new String[]{blindControl.getCommandId(), blindControl.getCommandAction()});
        Log.d("editBlindCommand:", ""+result);
        return result > 0;
    }


    /**
     * Generic on/off outputs use their own group code and bit columns. The turn-off bit is put
     * before the turn-on bit, which makes no difference because ContentValues is keyed by column
     * name.
     */
    public boolean addOnOffCommand(OnOffControl onOffControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND_ID, onOffControl.getCommandId());
        contentValues.put(COMMAND, onOffControl.getCommand());
        contentValues.put(DEVICESTATUS, onOffControl.getDeviceStatus());
        contentValues.put(ON_OFF_GROUP_CODE, onOffControl.getOnOffSettingsGroupCode());
        contentValues.put(ON_OFF_TURN_OFF_BIT, onOffControl.getOnOffSettingsTurnOffBit());
        contentValues.put(ON_OFF_TURN_ON_BIT, onOffControl.getOnOffSettingsTurnOnBit());
        contentValues.put(DEVICEID, onOffControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, onOffControl.getCommandAction());
        contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, onOffControl.getLightOnOffStatusGroupCode());
        long result = db.insert(TABLE_NAME, null, contentValues);
        db.close();
        Log.d("addOnOffCommand:", ""+result);
        return  result != -1;
    }

    /**
     * Rewrites the on/off group code, the bits and the shared fields of rows matching CommandId
     * and action. A false return means no such row exists; creating one takes addOnOffCommand.
     */
    public boolean editOnOffCommand(OnOffControl onOffControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND, onOffControl.getCommand());
        contentValues.put(DEVICESTATUS, onOffControl.getDeviceStatus());
        contentValues.put(ON_OFF_GROUP_CODE, onOffControl.getOnOffSettingsGroupCode());
        contentValues.put(ON_OFF_TURN_OFF_BIT, onOffControl.getOnOffSettingsTurnOffBit());
        contentValues.put(ON_OFF_TURN_ON_BIT, onOffControl.getOnOffSettingsTurnOnBit());
        contentValues.put(DEVICEID, onOffControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, onOffControl.getCommandAction());
        contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, onOffControl.getLightOnOffStatusGroupCode());
        long result = db.update(TABLE_NAME, contentValues,COMMAND_ID+" = ?  and "+DEVICE_ON_OFF_STATE+" = ?" , new String[]{onOffControl.getCommandId(), onOffControl.getCommandAction()});
        Log.d("editOnOffCommand:", ""+result);
        return result > 0;
    }


    /**
     * Writes more columns than any other add method: the on/off group code and bits, the mode
     * group code with five mode data values, the heating/cooling group code and status, the
     * heating and cooling mode status data, and four heating/cooling mode data values.
     */
    public boolean addClimateCommand(ClimateControl climateControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND_ID, climateControl.getCommandId());
        contentValues.put(COMMAND, climateControl.getCommand());
        contentValues.put(DEVICESTATUS, climateControl.getDeviceStatus());
        contentValues.put(CLIMATE_ON_OFF_GROUP_CODE, climateControl.getClimateOnOffGroupCode());
        contentValues.put(CLIMATE_TURN_OFF_BIT, climateControl.getClimateTurnOffBit());
        contentValues.put(CLIMATE_TURN_ON_BIT, climateControl.getClimateTurnOnBit());
        contentValues.put(DEVICEID, climateControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, climateControl.getCommandAction());
        contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, climateControl.getLightOnOffStatusGroupCode());

        contentValues.put(CLIMATE_MODE_GROUP_CODE, climateControl.getClimateModeGroupCode());
        contentValues.put(CLIMATE_WINTER_DATA, climateControl.getClimateWinterData());
        contentValues.put(CLIMATE_SUN_DATA, climateControl.getClimateSunData());
        contentValues.put(CLIMATE_AUTOMATIC_DATA, climateControl.getClimateAutomaticData());
        contentValues.put(CLIMATE_NEMLENDIRME_DATA, climateControl.getClimateNemlendirmeData());
        contentValues.put(CLIMATE_FAN_DATA, climateControl.getClimateFanData());

        // getHcHeatingStatusData feeds HEATING_MODE_STATUS_DATA here, and getHcCoolingStatusData
        // feeds COOLING_MODE_STATUS_DATA a few puts later; each put targets its own column, so
        // their order does not matter.
        contentValues.put(HEATING_MODE_STATUS_DATA, climateControl.getHcHeatingStatusData());
        contentValues.put(HEATING_COOLING_GROUP_CODE, climateControl.getHeatingCoolingGroupCode());
        contentValues.put(HEATING_COOLING_STATUS, climateControl.getHeatingCoolingStatus());

        contentValues.put(HC_ECONOMIC_MODE_DATA, climateControl.getHcEconomicModeData());
        contentValues.put(HC_STANDBY_MODE_DATA, climateControl.getHcStandByModeData());
        contentValues.put(HC_BUILDING_PROTECTION_MODE_DATA, climateControl.getHcBuildProtectModeData());
        contentValues.put(HC_CONFORT_MODE_DATA, climateControl.getHcConfortModeData());
        contentValues.put(COOLING_MODE_STATUS_DATA, climateControl.getHcCoolingStatusData());

        long result = db.insert(TABLE_NAME, null, contentValues);
        db.close();
        Log.d("addClimateCommand:", ""+result);
        return  result != -1;
    }

    /**
     * Writes the same columns as addClimateCommand, apart from CommandId, on the rows matching
     * CommandId and action.
     */
    public boolean editClimateCommand(ClimateControl climateControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND, climateControl.getCommand());
        contentValues.put(DEVICESTATUS, climateControl.getDeviceStatus());
        contentValues.put(CLIMATE_ON_OFF_GROUP_CODE, climateControl.getClimateOnOffGroupCode());
        contentValues.put(CLIMATE_TURN_OFF_BIT, climateControl.getClimateTurnOffBit());
        contentValues.put(CLIMATE_TURN_ON_BIT, climateControl.getClimateTurnOnBit());
        contentValues.put(DEVICEID, climateControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, climateControl.getCommandAction());
        contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, climateControl.getLightOnOffStatusGroupCode());

        contentValues.put(CLIMATE_MODE_GROUP_CODE, climateControl.getClimateModeGroupCode());
        contentValues.put(CLIMATE_WINTER_DATA, climateControl.getClimateWinterData());
        contentValues.put(CLIMATE_SUN_DATA, climateControl.getClimateSunData());
        contentValues.put(CLIMATE_AUTOMATIC_DATA, climateControl.getClimateAutomaticData());
        contentValues.put(CLIMATE_NEMLENDIRME_DATA, climateControl.getClimateNemlendirmeData());
        contentValues.put(CLIMATE_FAN_DATA, climateControl.getClimateFanData());

        contentValues.put(HEATING_MODE_STATUS_DATA, climateControl.getHcHeatingStatusData());
        contentValues.put(HEATING_COOLING_GROUP_CODE, climateControl.getHeatingCoolingGroupCode());
        contentValues.put(HEATING_COOLING_STATUS, climateControl.getHeatingCoolingStatus());

        contentValues.put(HC_ECONOMIC_MODE_DATA, climateControl.getHcEconomicModeData());
        contentValues.put(HC_STANDBY_MODE_DATA, climateControl.getHcStandByModeData());
        contentValues.put(HC_BUILDING_PROTECTION_MODE_DATA, climateControl.getHcBuildProtectModeData());
        contentValues.put(HC_CONFORT_MODE_DATA, climateControl.getHcConfortModeData());
        contentValues.put(COOLING_MODE_STATUS_DATA, climateControl.getHcCoolingStatusData());

        // The climate columns that only updateCommands writes, such as the set points and
        // temperatures, are not among the values, so this edit leaves them in place.
        long result = db.update(TABLE_NAME, contentValues,COMMAND_ID+" = ?  and "+DEVICE_ON_OFF_STATE+" = ?" , new String[]{climateControl.getCommandId(), climateControl.getCommandAction()});
        Log.d("editClimateCommand:", ""+result);
        return result > 0;
    }


    /**
     * Stores only the shared fields plus the scenario group code and number.
     * ISIK_ON_OFF_STATUS_GRUPKODU stays NULL, so getDeviceStatusDetail cannot return these rows,
     * while getDeviceDetail can find them by id.
     */
    public boolean addScenaryCommand(ScenaryControl scenaryControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND_ID, scenaryControl.getCommandId());
        contentValues.put(COMMAND, scenaryControl.getCommand());
        contentValues.put(DEVICESTATUS, scenaryControl.getDeviceStatus());
        contentValues.put(DEVICEID, scenaryControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, scenaryControl.getCommandAction());
        contentValues.put(SCENARY_GROUP_CODE, scenaryControl.getScenaryGroupCode());
        contentValues.put(SCENARY_NO, scenaryControl.getScenaryNo());
        long result = db.insert(TABLE_NAME, null, contentValues);
        db.close();
        Log.d("addScenaryCommand:", ""+result);
        return  result != -1;
    }

    /**
     * Rewrites the scenario group code, the number and the shared fields of the rows matching
     * CommandId and action.
     */
    public boolean editScenaryCommand(ScenaryControl scenaryControl){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND, scenaryControl.getCommand());
        contentValues.put(DEVICESTATUS, scenaryControl.getDeviceStatus());
        contentValues.put(DEVICEID, scenaryControl.getDeviceType());
        contentValues.put(DEVICE_ON_OFF_STATE, scenaryControl.getCommandAction());
        contentValues.put(SCENARY_GROUP_CODE, scenaryControl.getScenaryGroupCode());
        contentValues.put(SCENARY_NO, scenaryControl.getScenaryNo());
        // updateCommands never writes the scenario columns, so the values set here are not
        // overwritten by a later updateDatabase.
        long result = db.update(TABLE_NAME, contentValues,COMMAND_ID+" = ?  and "+DEVICE_ON_OFF_STATE+" = ?" , new String[]{scenaryControl.getCommandId(), scenaryControl.getCommandAction()});
        Log.d("editScenaryCommand:", ""+result);
        return result > 0;
    }


    // Syncs stored commands with tblRoomDevice: commands whose device no longer exists are removed (except the scenarios' "000" and "000" + scenario number), the rest are refreshed.
    public void updateDatabase() {
        Log.v("VoiceControlDatabase", "UpdateDatabase: ");
        ArrayList<HashMap<String, String>> allKomutListesi = getAllCommands();
        // Takes a snapshot of every stored CommandId before any row is deleted, so deletions
        // inside the loop do not change which ids are visited. Two rows sharing an id appear twice
        // in the snapshot and are handled twice.
        String[] id=new String[allKomutListesi.size()];
        for (int i=0; i<allKomutListesi.size(); i++){
            id[i]=allKomutListesi.get(i).get(COMMAND_ID);
        }

        // SmartHome is opened by name through the application context, separately from this
        // helper. tblRoomDevice must already exist in it, because the query below does not create
        // it.
        SQLiteDatabase databaseKnx = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        Cursor groupCursor = null;
        // One cursor over all tblRoomDevice rows is shared by isCommandExist and updateCommands
        // for every stored id, and both rewind it with moveToFirst, so each check scans the whole
        // table. Example: 50 commands and 40 device rows mean 2000 row reads in isCommandExist
        // alone.
        groupCursor = databaseKnx.rawQuery("SELECT * FROM tblRoomDevice ", null);

        for (int i=0; i<allKomutListesi.size(); i++){
            // A command is kept and refreshed when some tblRoomDevice row builds the same id.
            // Scenario ids ("000", or "000" and the scenario number) are never deleted even without
            // such a row, and updateCommands then changes them only if a row builds the same id.
            // Every stored row needs a non-null CommandId here, because startsWith is called on it.
            if (!isCommandExist(groupCursor,id[i]) && !id[i].startsWith("000")){
                // The one-argument deleteCommands removes every row with this CommandId, so all
                // actions of a device that is gone are removed together.
                deleteCommands(id[i]);
            }else {
                // updateCommands scans the cursor again instead of reusing the match found by
                // isCommandExist, so a matching device row is located twice.
                updateCommands(groupCursor,id[i]);
            }
        }
        // Both closes run after the loop; the helper's own database is opened and closed by the
        // calls made inside it.
        groupCursor.close();
        databaseKnx.close();
    }

    /**
     * Copies the device columns of every tblRoomDevice row whose built id equals the given
     * CommandId into all command_list rows with that CommandId. COMMAND, CommandId and
     * deviceOnOffCode are not among the copied values, so each row keeps its phrase and action.
     * When the cursor has rows, it is left past the last one on return, so any reuse needs a
     * rewind.
     */
    private void updateCommands(Cursor groupCursor, String id) {
        // With a null or empty cursor nothing is written.
        if (groupCursor != null && groupCursor.moveToFirst()) {
            do {
                // The built id is the decimal text of roomId, deviceId and deviceNumber joined
                // with no separator, each read through getInt. Example: roomId 2, deviceId 15 and
                // deviceNumber 1 give "2151". getInt also drops leading zeros, so a stored "07"
                // contributes "7".
                String roomDevice = groupCursor.getInt(groupCursor.getColumnIndex(ROOMID)) +"" +groupCursor.getInt(groupCursor.getColumnIndex(DEVICEID))+""+groupCursor.getInt(groupCursor.getColumnIndex(DEVICENUMBER));
                if (id.equals(roomDevice)){
                    // The helper's database is opened for each matching device row and closed
                    // right after its update. If several device rows build the same id, each
                    // update overwrites the previous one and the last match's values stay.
                    SQLiteDatabase db = this.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    // Each value is read by column name from tblRoomDevice, so that table needs a
                    // column for every name used here; the names are the same constants that name
                    // the columns of command_list.
                    contentValues.put(ROOMID, groupCursor.getString(groupCursor.getColumnIndex(ROOMID)));
                    contentValues.put(DEVICEID, groupCursor.getString(groupCursor.getColumnIndex(DEVICEID)));
                    contentValues.put(DEVICENUMBER, groupCursor.getString(groupCursor.getColumnIndex(DEVICENUMBER)));
                    contentValues.put(DEVICEFAVORITE, groupCursor.getString(groupCursor.getColumnIndex(DEVICEFAVORITE)));
                    contentValues.put(DEVICESTATUS, groupCursor.getString(groupCursor.getColumnIndex(DEVICESTATUS)));
                    contentValues.put(ISIK_ON_OFF_GRUPKODU, groupCursor.getString(groupCursor.getColumnIndex(ISIK_ON_OFF_GRUPKODU)));
                    contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, groupCursor.getString(groupCursor.getColumnIndex(ISIK_ON_OFF_STATUS_GRUPKODU)));
                    contentValues.put(ISIK_TURN_ON_BIT, groupCursor.getString(groupCursor.getColumnIndex(ISIK_TURN_ON_BIT)));
                    contentValues.put(ISIK_TURN_OFF_BIT, groupCursor.getString(groupCursor.getColumnIndex(ISIK_TURN_OFF_BIT)));
                    contentValues.put(PERDE_YUKARI_ASAGI_GRUPKODU, groupCursor.getString(groupCursor.getColumnIndex(PERDE_YUKARI_ASAGI_GRUPKODU)));
                    contentValues.put(PERDE_DURDURMA_GRUPKODU, groupCursor.getString(groupCursor.getColumnIndex(PERDE_DURDURMA_GRUPKODU)));
                    contentValues.put(PERDE_YUKSEKLIK_DURUM_BILGISI, groupCursor.getString(groupCursor.getColumnIndex(PERDE_YUKSEKLIK_DURUM_BILGISI)));
                    contentValues.put(PERDE_KONUM_DEGERI_GONDERME_GRUPKODU, groupCursor.getString(groupCursor.getColumnIndex(PERDE_KONUM_DEGERI_GONDERME_GRUPKODU)));
                    contentValues.put(PERDE_YUKARI_BIT, groupCursor.getString(groupCursor.getColumnIndex(PERDE_YUKARI_BIT)));
                    contentValues.put(PERDE_ASAGI_BIT, groupCursor.getString(groupCursor.getColumnIndex(PERDE_ASAGI_BIT)));
                    contentValues.put(DIMMER_OBJECT, groupCursor.getString(groupCursor.getColumnIndex(DIMMER_OBJECT)));
                    contentValues.put(DIMMER_ON_OFF_GROUP_CODE, groupCursor.getString(groupCursor.getColumnIndex(DIMMER_ON_OFF_GROUP_CODE)));
                    contentValues.put(DIMMER_ON_OFF_STATUS, groupCursor.getString(groupCursor.getColumnIndex(DIMMER_ON_OFF_STATUS)));
                    contentValues.put(DIMMER_TURN_ON_BIT, groupCursor.getString(groupCursor.getColumnIndex(DIMMER_TURN_OFF_BIT)));
                    contentValues.put(DIMMER_TURN_OFF_BIT, groupCursor.getString(groupCursor.getColumnIndex(DIMMER_TURN_ON_BIT)));
                    contentValues.put(DIMMER_VALUE_CODE, groupCursor.getString(groupCursor.getColumnIndex(DIMMER_VALUE_CODE)));
                    contentValues.put(DIMMER_STATUS, groupCursor.getString(groupCursor.getColumnIndex(DIMMER_STATUS)));
                    contentValues.put(ISIK_ON_OFF_STATUS_GRUPKODU, groupCursor.getString(groupCursor.getColumnIndex(ISIK_ON_OFF_STATUS_GRUPKODU)));
                    contentValues.put(PLUGS_GROUP_CODE, groupCursor.getString(groupCursor.getColumnIndex(PLUGS_GROUP_CODE)));
                    contentValues.put(PLUGS_STATUS_GROUP_CODE, groupCursor.getString(groupCursor.getColumnIndex(PLUGS_STATUS_GROUP_CODE)));
                    contentValues.put(PLUGS_TURN_ON_BIT, groupCursor.getString(groupCursor.getColumnIndex(PLUGS_TURN_ON_BIT)));
                    contentValues.put(PLUGS_TURN_OFF_BIT, groupCursor.getString(groupCursor.getColumnIndex(PLUGS_TURN_OFF_BIT)));
                    contentValues.put(ON_OFF_GROUP_CODE, groupCursor.getString(groupCursor.getColumnIndex(ON_OFF_GROUP_CODE)));
                    contentValues.put(ON_OFF_STATUS_GROUP_CODE, groupCursor.getString(groupCursor.getColumnIndex(ON_OFF_STATUS_GROUP_CODE)));
                    contentValues.put(ON_OFF_TURN_ON_BIT, groupCursor.getString(groupCursor.getColumnIndex(ON_OFF_TURN_ON_BIT)));
                    contentValues.put(ON_OFF_TURN_OFF_BIT, groupCursor.getString(groupCursor.getColumnIndex(ON_OFF_TURN_OFF_BIT)));
                    contentValues.put(CLIMATE_ON_OFF_GROUP_CODE, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_ON_OFF_GROUP_CODE)));
                    contentValues.put(CLIMATE_ON_OFF_STATUS, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_ON_OFF_STATUS)));
                    contentValues.put(CLIMATE_FAN_VALUE_CODE, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_FAN_VALUE_CODE)));
                    contentValues.put(CLIMATE_FAN_STATUS_CODE, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_FAN_STATUS_CODE)));
                    contentValues.put(CLIMATE_FAN_STATUS, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_FAN_STATUS)));
                    contentValues.put(CLIMATE_AUTOMATIC_DATA, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_AUTOMATIC_DATA)));
                    contentValues.put(CLIMATE_WINTER_DATA, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_WINTER_DATA)));
                    contentValues.put(CLIMATE_SUN_DATA, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_SUN_DATA)));
                    contentValues.put(CLIMATE_FAN_DATA, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_FAN_DATA)));
                    contentValues.put(CLIMATE_NEMLENDIRME_DATA, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_NEMLENDIRME_DATA)));
                    contentValues.put(CLIMATE_MODE_GROUP_CODE, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_MODE_GROUP_CODE)));
                    contentValues.put(CLIMATE_MODE_STATUS_CODE, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_MODE_STATUS_CODE)));
                    contentValues.put(CLIMATE_MODE_STATUS, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_MODE_STATUS)));
                    contentValues.put(CLIMATE_TEMPERATURE_SET_POINT, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_TEMPERATURE_SET_POINT)));
                    contentValues.put(CLIMATE_TEMPERATURE_SET_POINT_STATUS, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_TEMPERATURE_SET_POINT_STATUS)));
                    contentValues.put(CLIMATE_DESIRED_TEMPERATURE, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_DESIRED_TEMPERATURE)));
                    contentValues.put(CLIMATE_AMBIENT_TEMPERATURE, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_AMBIENT_TEMPERATURE)));
                    contentValues.put(CLIMATE_AMBIENT_TEMPERATURE_STATUS_CODE, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_AMBIENT_TEMPERATURE_STATUS_CODE)));
                    contentValues.put(CLIMATE_TURN_ON_BIT, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_TURN_ON_BIT)));
                    contentValues.put(CLIMATE_TURN_OFF_BIT, groupCursor.getString(groupCursor.getColumnIndex(CLIMATE_TURN_OFF_BIT)));
                    contentValues.put(HEATING_COOLING_GROUP_CODE, groupCursor.getString(groupCursor.getColumnIndex(HEATING_COOLING_GROUP_CODE)));
                    contentValues.put(HEATING_COOLING_STATUS_CODE, groupCursor.getString(groupCursor.getColumnIndex(HEATING_COOLING_STATUS_CODE)));
                    contentValues.put(HEATING_COOLING_STATUS, groupCursor.getString(groupCursor.getColumnIndex(HEATING_COOLING_STATUS)));
                    contentValues.put(HEATING_MODE_STATUS_DATA, groupCursor.getString(groupCursor.getColumnIndex(HEATING_MODE_STATUS_DATA)));
                    contentValues.put(COOLING_MODE_STATUS_DATA, groupCursor.getString(groupCursor.getColumnIndex(COOLING_MODE_STATUS_DATA)));
                    contentValues.put(HC_CONFORT_MODE_STATUS_DATA, groupCursor.getString(groupCursor.getColumnIndex(HC_CONFORT_MODE_STATUS_DATA)));
                    contentValues.put(HC_CONFORT_MODE_DATA, groupCursor.getString(groupCursor.getColumnIndex(HC_CONFORT_MODE_DATA)));
                    contentValues.put(HC_STANDBY_MODE_DATA, groupCursor.getString(groupCursor.getColumnIndex(HC_STANDBY_MODE_DATA)));
                    contentValues.put(HC_ECONOMIC_MODE_DATA, groupCursor.getString(groupCursor.getColumnIndex(HC_ECONOMIC_MODE_DATA)));
                    contentValues.put(HC_STANDBY_MODE_STATUS_DATA, groupCursor.getString(groupCursor.getColumnIndex(HC_STANDBY_MODE_STATUS_DATA)));
                    contentValues.put(HC_ECONOMIC_MODE_STATUS_DATA, groupCursor.getString(groupCursor.getColumnIndex(HC_ECONOMIC_MODE_STATUS_DATA)));
                    contentValues.put(HC_BUILDING_PROTECTION_MODE_DATA, groupCursor.getString(groupCursor.getColumnIndex(HC_BUILDING_PROTECTION_MODE_DATA)));
                    contentValues.put(HC_BUILDING_PROTECTION_MODE_STATUS_DATA, groupCursor.getString(groupCursor.getColumnIndex(HC_BUILDING_PROTECTION_MODE_STATUS_DATA)));
                    // The WHERE clause matches CommandId alone, unlike the edit methods, so every
                    // action row of this command gets the same device values.
                    db.update(TABLE_NAME, contentValues,COMMAND_ID+" = ?" , new String[]{id});
                    db.close();
                }
            } while (groupCursor.moveToNext());
        }
    }

    /**
     * Scans the whole cursor, building the same room, device and number id as updateCommands, and
     * returns true if any row matches; a null or empty cursor gives false. It does not stop at the
     * first match, so whenever the cursor has rows it is left past the last one.
     */
    private boolean isCommandExist(Cursor groupCursor, String id) {
        boolean exist = false;
        if (groupCursor != null && groupCursor.moveToFirst()) {
            do {
                // This id must be built exactly as in updateCommands: if the two formats differ, a
                // command can be kept but never refreshed, or deleted even though a matching
                // device row exists.
                String roomDevice = groupCursor.getInt(groupCursor.getColumnIndex(ROOMID)) +"" +groupCursor.getInt(groupCursor.getColumnIndex(DEVICEID))+""+groupCursor.getInt(groupCursor.getColumnIndex(DEVICENUMBER));
                if (id.equals(roomDevice)) {
                    exist = true;
                }
            } while (groupCursor.moveToNext());
        }
        return exist;
    }

    /**
     * The body is empty, so an installed command_list keeps the columns it was created with even
     * if DATABASE_VERSION is raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    /**
     * Deletes every row with this CommandId, whatever its action; updateDatabase calls it for
     * commands whose device is gone. Nothing is returned, so a call that matches no row is silent.
     */
    public void deleteCommands(String id) {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(TABLE_NAME, COMMAND_ID +" = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Deletes only the rows whose CommandId and deviceOnOffCode both match and leaves the other
     * actions of the same command in place; returns true when at least one row was removed.
     */
    public boolean deleteCommands(String id, String status) {
        SQLiteDatabase db= this.getWritableDatabase();
        // delete returns the number of rows removed. Removing both actions of one command, say "0"
        // and "1", takes two separate calls.
        long result = db.delete(TABLE_NAME, COMMAND_ID +" = ? and "+DEVICE_ON_OFF_STATE+"= ?", new String[]{String.valueOf(id),String.valueOf(status)});
        db.close();
        Log.d("editScenaryCommand:", ""+result);
        return result > 0;
    }

    /**
     * Reads the version stored in SmartHome's tblDatabaseVersion, not this helper's
     * DATABASE_VERSION. With several rows, each pass of the loop overwrites version, so the last
     * row the cursor yields decides the result; with no rows the method returns -1.
     */
    public static int getDbVersion(){
        SQLiteDatabase databaseKnx = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        // Creating the table first lets a fresh SmartHome file give an empty result instead of a
        // query error; IF NOT EXISTS leaves an existing table and its rows untouched.
        databaseKnx.execSQL("CREATE TABLE IF NOT EXISTS tblDatabaseVersion(id INTEGER,version INTEGER);");
        Cursor roomCursor = databaseKnx.rawQuery("SELECT * FROM tblDatabaseVersion ", null);
        int version=-1;
        if (roomCursor != null && roomCursor.moveToFirst()) {
            do {
                version = roomCursor.getInt(roomCursor.getColumnIndex("version"));

            } while (roomCursor.moveToNext());
        }
        roomCursor.close();
        databaseKnx.close();
        return version;
    }

    /**
     * Reports whether tblRoom in SmartHome holds at least one row, because moveToFirst succeeds
     * only then. Unlike getDbVersion it creates no table first, so tblRoom must already exist or
     * the query throws.
     */
    public static boolean getDbCount(){
        SQLiteDatabase databaseKnx = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        Cursor roomCursor = databaseKnx.rawQuery("SELECT * FROM tblRoom ", null);
        boolean count=false;
        if (roomCursor != null && roomCursor.moveToFirst()) {
            count=true;
        }
        roomCursor.close();
        databaseKnx.close();
        return count;
    }
}
