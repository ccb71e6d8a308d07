/*
 * Keeps a local SQLite table of RF voice commands keyed by CommandId and commandType, holding
 * room, device, group-code, data and time fields for each command. The public add, edit, read and
 * delete methods work on that table alone. updateDatabase reconciles it with tblRF in the separate
 * SmartHome database: matched ids are refreshed and unmatched ids are deleted. During that
 * refresh, getData derives a data value from tblRFAlarm and getTime picks a per-channel slot of
 * the time text and multiplies it by 1000. Two static methods read SmartHome directly, one for a
 * stored version number and one for whether any room row exists.
 */
package com.welvatia.voiceControlDatabase.rf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welvatia.smarthome.AlarmModel;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.voiceControl.rf.RfControl;

import java.util.ArrayList;
import java.util.HashMap;

public class RfVoiceControlDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Rf_Voice_Control_database";
    private static final String TABLE_NAME = "rf_command_list";
    private static final int DATABASE_VERSION = 1;

    /**
     * Column names of rf_command_list. CommandId together with commandType picks a row in lookups,
     * edits and pair deletes.
     */
    public static final String COMMAND = "command";
    public static final String COMMAND_TYPE = "commandType";
    public static final String ID = "id";
    public static final String COMMAND_ID = "CommandId";
    public static final String DEVICEID = "deviceId";
    public static final String DEVICENUMBER = "deviceNumber";
    public static final String DATA = "data";
    public static final String TIME = "time";
    public static final String ROOM_ID = "roomId";
    public static final String DEVICE_NAME = "deviceName";
    public static final String DEVICE_PAIRING = "devicePairing";
    public static final String TYPE = "type";
    public static final String GROUP_CODE_2 = "groupCode2";
    public static final String GROUP_CODE_3 = "groupCode3";
    public static final String GROUP_CODE_4 = "groupCode4";
    public static final String DEVICE_GROUP_CODE = "deviceGroupCode";

    public RfVoiceControlDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All columns but id are TEXT. This order fixes the positions 1 to 15 that getDeviceDetail
        // reads, so a new column must go last or those indexes must shift.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COMMAND + " TEXT," +
                COMMAND_ID + " TEXT," +
                COMMAND_TYPE + " TEXT," +
                DEVICEID + " TEXT," +
                DEVICENUMBER + " TEXT," +
                ROOM_ID + " TEXT," +
                DEVICE_GROUP_CODE + " TEXT," +
                DATA + " TEXT," +
                TIME + " TEXT," +
                DEVICE_PAIRING + " TEXT," +
                TYPE + " TEXT," +
                GROUP_CODE_2 + " TEXT," +
                GROUP_CODE_3 + " TEXT," +
                GROUP_CODE_4 + " TEXT," +
                DEVICE_NAME + " TEXT)");
    }

    /**
     * Returns every row as a column-name-to-string map, id included. An empty table gives an empty
     * list.
     */
    public ArrayList<HashMap<String, String>> getAllCommands() {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);

        ArrayList<HashMap<String, String>> commandList = new ArrayList<HashMap<String, String>>();
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> command = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    command.put(cursor.getColumnName(i), cursor.getString(i));
                }
                commandList.add(command);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return commandList;
    }

    /**
     * Reads the first row matching both CommandId and commandType by column position, skipping the
     * id at index 0. With no match the returned map is empty, not null.
     */
    public HashMap<String, String> getDeviceDetail(String _commandId, String _commandType) {
        HashMap<String, String> command = new HashMap<String, String>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COMMAND_ID + "=?" + " AND "
                + COMMAND_TYPE + "=?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery,
                new String[]{String.valueOf(_commandId), String.valueOf(_commandType)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            command.put(COMMAND, cursor.getString(1));
            command.put(COMMAND_ID, cursor.getString(2));
            command.put(COMMAND_TYPE, cursor.getString(3));
            command.put(DEVICEID, cursor.getString(4));
            command.put(DEVICENUMBER, cursor.getString(5));
            command.put(ROOM_ID, cursor.getString(6));
            command.put(DEVICE_GROUP_CODE, cursor.getString(7));
            command.put(DATA, cursor.getString(8));
            command.put(TIME, cursor.getString(9));
            command.put(DEVICE_PAIRING, cursor.getString(10));
            command.put(TYPE, cursor.getString(11));
            command.put(GROUP_CODE_2, cursor.getString(12));
            command.put(GROUP_CODE_3, cursor.getString(13));
            command.put(GROUP_CODE_4, cursor.getString(14));
            command.put(DEVICE_NAME, cursor.getString(15));
        }
        cursor.close();
        database.close();
        return command;
    }

    /**
     * Inserts without looking for an existing CommandId and commandType pair, so a repeated add
     * creates a second row. Values are stored as the model returns them. Returns true unless
     * insert reports -1.
     */
    public boolean addCommand(RfControl model) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND_ID, model.getCommandId());
        contentValues.put(COMMAND, model.getCommand());
        contentValues.put(COMMAND_TYPE, model.getCommandAction());
        contentValues.put(DEVICEID, model.getDeviceId());
        contentValues.put(DEVICENUMBER, model.getDeviceNum());
        contentValues.put(ROOM_ID, model.getRoomId());
        contentValues.put(DEVICE_GROUP_CODE, model.getDeviceGroupCode());
        contentValues.put(DATA, model.getData());
        contentValues.put(TIME, model.getTime());
        contentValues.put(DEVICE_PAIRING, model.getDevicePairing());
        contentValues.put(TYPE, model.getType());
        contentValues.put(GROUP_CODE_2, model.getGroupCode2());
        contentValues.put(GROUP_CODE_3, model.getGroupCode3());
        contentValues.put(GROUP_CODE_4, model.getGroupCode4());
        contentValues.put(DEVICE_NAME, model.getDeviceName());

        long i = database.insert(TABLE_NAME, null, contentValues);

        database.close();

        Log.w("addCommand:", "" + i);

        if (i != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rewrites every column but CommandId on rows matching the model's CommandId and commandType.
     * Returns true when at least one row changed.
     */
    public boolean editCommand(RfControl model) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND, model.getCommand());
        contentValues.put(COMMAND_TYPE, model.getCommandAction());
        contentValues.put(DEVICEID, model.getDeviceId());
        contentValues.put(DEVICENUMBER, model.getDeviceNum());
        contentValues.put(ROOM_ID, model.getRoomId());
        contentValues.put(DEVICE_GROUP_CODE, model.getDeviceGroupCode());
        contentValues.put(DATA, model.getData());
        contentValues.put(TIME, model.getTime());
        contentValues.put(DEVICE_PAIRING, model.getDevicePairing());
        contentValues.put(TYPE, model.getType());
        contentValues.put(GROUP_CODE_2, model.getGroupCode2());
        contentValues.put(GROUP_CODE_3, model.getGroupCode3());
        contentValues.put(GROUP_CODE_4, model.getGroupCode4());
        contentValues.put(DEVICE_NAME, model.getDeviceName());

        int i = database
                .update(TABLE_NAME, contentValues, COMMAND_ID + " = ? "
                                + " and " + COMMAND_TYPE + " = ?",
                        new String[]{model.getCommandId(), model.getCommandAction()});
        Log.d("editLightCommand:", i + "");
        if (i > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each stored CommandId is looked up in tblRF by an id built from roomId, deviceId and
     * deviceNum. A match, or the id "000", leads to updateCommands; anything else deletes every
     * row with that id. The shared cursor is rewound by both helpers before each scan.
     */
    public void updateDatabase() {
        Log.v("RfControlDatabase", "UpdateDatabase: ");
        ArrayList<HashMap<String, String>> array = getAllCommands();
        // Ids are taken from getAllCommands first, which closes its handle. An id stored under
        // several command types is handled once per row, so later passes repeat the same update or
        // delete nothing.
        String[] sql_commandId = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            HashMap<String, String> param = array.get(i);
            sql_commandId[i] = param.get(COMMAND_ID);
        }
        SQLiteDatabase database = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT * FROM tblRF ", null);

        for (int i = 0; i < array.size(); i++) {

            if (isCommandExist(cursor, sql_commandId[i]) || sql_commandId[i].equals("000")) {
                updateCommands(cursor, sql_commandId[i]);
                Log.v("RfControlDatabase", "updateCommands: ");
            } else {
                deleteCommands(sql_commandId[i]);
                Log.v("RfControlDatabase", "deleteCommands: ");
            }

        }

        cursor.close();
        database.close();

    }

    /**
     * Returns "129" when some tblRFAlarm row has this zone group code with turn_on_bit "0", else
     * "128". Rows are loaded into AlarmModel objects and SmartHome is closed before the
     * comparison. For example, a row ("2.1.5", "0") makes the call with "2.1.5" return "129",
     * while a lone ("2.1.5", "1") leaves "128".
     */
    private String getData(String zoneGroupCode) {
        SQLiteDatabase database = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        ArrayList<AlarmModel> array = new ArrayList<>();
        Cursor cursor1 = database.rawQuery("SELECT * FROM tblRFAlarm ", null);
        if (cursor1 != null) {
            if (cursor1.moveToFirst()) {
                do {
                    AlarmModel model = new AlarmModel();
                    model.setZoneGroupCode(cursor1.getString(cursor1.getColumnIndex("zone_group_code")));
                    model.setZoneTurnOnBit(cursor1.getString(cursor1.getColumnIndex("turn_on_bit")));
                    array.add(model);
                } while (cursor1.moveToNext());

            }
        }

        cursor1.close();
        database.close();

        int data = 128;
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getZoneGroupCode().equals(zoneGroupCode) && array.get(i).getZoneTurnOnBit().equals("0")) {
                data = 129;
            }
        }
        Log.v("getData:::", "" + data);
        return "" + data;
    }

    /**
     * Takes the slot-th part (0 first) between "-" and multiplies it by 1000: slot 0 of "5-30"
     * becomes "5000". A null, empty, missing or non-numeric part ends in "0", because both the
     * split and the parse failures are caught. Parts above 2147483 overflow int.
     */
    private String getTime(String time, int slot) {
        // If split throws, as on a null time, this four-element array of nulls remains. Slots 0 to
        // 3 then stay in bounds, and parseInt fails into the value 0.
        String[] data = new String[4];
        try {
            data = time.split("\\-");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int value = 0;
        try {
            // Example: "5-10-15-20" with slot 2 gives 15 * 1000, returned as "15000".
            value = Integer.parseInt(data[slot]) * 1000;
        } catch (Exception e) {
        }
        Log.v("getTime:::", "" + value);
        return "" + value;
    }

    /**
     * For each tblRF row matching commandId, this copies the device fields into all stored rows
     * with that CommandId and recomputes data and time from the current tables; the rows of
     * on/off channels 2 to 4 take them from their own group code and time slot. command and
     * commandType are left as stored.
     */
    private void updateCommands(Cursor cursor, String commandId) {
        String time;
        String data;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    StringBuffer sb = new StringBuffer();
                    // The tblRF id is roomId, deviceId and deviceNum as integers written one after
                    // another: room 1, device 4, number 2 gives "142".
                    sb.append(cursor.getInt(cursor.getColumnIndex("roomId")));
                    sb.append(cursor.getInt(cursor.getColumnIndex("deviceId")));
                    sb.append(cursor.getInt(cursor.getColumnIndex("deviceNum")));
                    if (commandId.equals(sb.toString())) {
                        SQLiteDatabase database = this.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DEVICEID, cursor.getString(cursor.getColumnIndex("deviceId")));
                        contentValues.put(DEVICENUMBER, cursor.getString(cursor.getColumnIndex("deviceNum")));
                        contentValues.put(DEVICE_GROUP_CODE, cursor.getString(cursor.getColumnIndex("deviceGroupCode")));
                        // getData opens and closes SmartHome on every call, so each matching row
                        // causes four calls: this one plus one per channel below.
                        data = getData(cursor.getString(cursor.getColumnIndex("deviceGroupCode")));
                        contentValues.put(DATA, data);
                        time = getTime(cursor.getString(cursor.getColumnIndex("time")), 0);
                        contentValues.put(TIME, time);
                        contentValues.put(DEVICE_PAIRING, cursor.getString(cursor.getColumnIndex("devicePairing")));
                        contentValues.put(TYPE, cursor.getString(cursor.getColumnIndex("type")));
                        contentValues.put(GROUP_CODE_2, cursor.getString(cursor.getColumnIndex("groupCode2")));
                        contentValues.put(GROUP_CODE_3, cursor.getString(cursor.getColumnIndex("groupCode3")));
                        contentValues.put(GROUP_CODE_4, cursor.getString(cursor.getColumnIndex("groupCode4")));
                        contentValues.put(DEVICE_NAME, cursor.getString(cursor.getColumnIndex("deviceName")));
                        contentValues.put(ROOM_ID, cursor.getString(cursor.getColumnIndex("roomId")));

                        // This update gives every row with the id the data from deviceGroupCode
                        // and the time from slot 0. The channel loop must run after it, or these
                        // values would replace the per-channel ones.
                        database.update(TABLE_NAME, contentValues, COMMAND_ID + " = ? ", new String[]{commandId});
                        // Channel n takes data from groupCode n and time from slot n - 1. These go
                        // only to rows whose commandType is on_off n_open or on_off n_closed, so
                        // other command types keep the slot 0 values. With time "5-10-15-20",
                        // on_off3_open rows get "15000".
                        for (int channel = 2; channel <= 4; channel++) {
                            ContentValues channelValues = new ContentValues();
                            channelValues.put(DATA, getData(cursor.getString(cursor.getColumnIndex("groupCode" + channel))));
                            channelValues.put(TIME, getTime(cursor.getString(cursor.getColumnIndex("time")), channel - 1));
                            database.update(TABLE_NAME, channelValues, COMMAND_ID + " = ? and " + COMMAND_TYPE + " in (?, ?)",
                                    new String[]{commandId, "on_off" + channel + "_open", "on_off" + channel + "_closed"});
                        }
                        database.close();
                    }

                } while (cursor.moveToNext());

            }
        }
    }

    /**
     * True when any tblRF row builds the same id from roomId, deviceId and deviceNum. The scan
     * runs to the end even after a match, and a null or empty cursor gives false.
     */
    private boolean isCommandExist(Cursor cursor, String commandId) {
        boolean isExist = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    StringBuffer sb = new StringBuffer();
                    sb.append(cursor.getInt(cursor.getColumnIndex("roomId")));
                    sb.append(cursor.getInt(cursor.getColumnIndex("deviceId")));
                    sb.append(cursor.getInt(cursor.getColumnIndex("deviceNum")));
                    if (commandId.equals(sb.toString())) {
                        isExist = true;
                    }

                } while (cursor.moveToNext());

            }
        }
        return isExist;
    }

    /**
     * Drops every row with this CommandId whatever its commandType. updateDatabase uses it for ids
     * no longer found in tblRF.
     */
    public void deleteCommands(String commandId) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(TABLE_NAME, COMMAND_ID + " = ?",
                new String[]{String.valueOf(commandId)});
        database.close();
    }

    /**
     * Removes only rows matching both CommandId and commandType, and returns true when any was
     * deleted.
     */
    public boolean deleteCommands(String commandId, String commandType) {
        SQLiteDatabase database = this.getWritableDatabase();
        long i = database.delete(TABLE_NAME, COMMAND_ID + " = ?" + " and " + COMMAND_TYPE + "= ?",
                new String[]{String.valueOf(commandId), String.valueOf(commandType)});
        database.close();
        Log.d("editScenaryCommand:", i + "");
        if (i > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates tblDatabaseVersion in SmartHome when it is absent. Returns the version column of the
     * last row read, or -1 when the table has no rows, as right after it is first created.
     */
    public static int getDbVersion() {
        int version = -1;
        SQLiteDatabase database = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS tblDatabaseVersion(id INTEGER,version INTEGER);";
        database.execSQL(CREATE_TABLE);
        Cursor cursor = database.rawQuery("SELECT * FROM tblDatabaseVersion ", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    version = cursor.getInt(cursor.getColumnIndex("version"));

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        database.close();
        return version;
    }

    /**
     * Returns true when tblRoom in SmartHome has at least one row; a single row is enough to set
     * the flag. tblRoom must already exist, since this query does not create it and SQLite rejects
     * a query on a missing table.
     */
    public static boolean getDbCount() {
        boolean is = false;
        SQLiteDatabase database = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT * FROM tblRoom ", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    is = true;
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();
        return is;
    }


    /**
     * Empty: version 1 is the only schema, built in onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
