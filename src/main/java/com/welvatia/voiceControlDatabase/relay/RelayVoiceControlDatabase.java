/*
 * Keeps a local SQLite table of relay voice commands, one row per CommandId and commandType pair,
 * holding the device fields each command acts on. Callers add, edit, read and delete rows through
 * the public methods; the read, add and delete methods open the helper's database and close it
 * again before returning. updateDatabase reconciles the table with tblRelay in the separate
 * SmartHome database. Stored ids that still match a relay there get their device fields refreshed,
 * and ids with no match are deleted.
 */
package com.welvatia.voiceControlDatabase.relay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welvatia.socketclient2.MyApp;
import com.welvatia.voiceControl.relay.RelayControl;

import java.util.ArrayList;
import java.util.HashMap;

public class RelayVoiceControlDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Relay_Voice_Control_database";
    private static final String TABLE_NAME = "relay_command_list";
    private static final int DATABASE_VERSION = 1;

    /**
     * Column names of relay_command_list. CommandId together with commandType picks a row in
     * lookups, edits and pair deletes. id is an autoincrement key that no method filters on.
     */
    public static final String COMMAND = "command";
    public static final String COMMAND_TYPE = "commandType";
    public static final String ID = "id";
    public static final String COMMAND_ID = "CommandId";
    public static final String DEVICEID = "deviceId";
    public static final String DEVICENUMBER = "deviceNumber";
    public static final String SELECTED_INDEX = "selected_index";
    public static final String DEVICE_GROUP_CODE = "deviceGroupCode";
    public static final String NEXT_GROUP_CODE = "nextGroupCode";
    public static final String RELAY_CHANNEL = "relayChannel";
    public static final String DEVICE_STATUS = "deviceStatus";
    public static final String DEVICE_NAME = "deviceName";

    public RelayVoiceControlDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is TEXT, so model values are stored as strings. getDeviceDetail
        // reads columns by position, so this order fixes its indexes 1 to 11.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COMMAND + " TEXT," +
                COMMAND_ID + " TEXT," +
                COMMAND_TYPE + " TEXT," +
                DEVICEID + " TEXT," +
                DEVICENUMBER + " TEXT," +
                SELECTED_INDEX + " TEXT," +
                DEVICE_GROUP_CODE + " TEXT," +
                NEXT_GROUP_CODE + " TEXT," +
                RELAY_CHANNEL + " TEXT," +
                DEVICE_STATUS + " TEXT," +
                DEVICE_NAME + " TEXT)");
    }

    /**
     * Returns every row as a map from column name to string value, id included. An empty table
     * gives an empty list.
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
     * Fills the map from the first row matching both CommandId and commandType, reading by the
     * column positions laid out in onCreate and leaving out the id at index 0. With no match the
     * map stays empty rather than null, so callers test isEmpty.
     */
    public HashMap<String, String> getDeviceDetail(String _commandId, String _commandType) {
        HashMap<String, String> command = new HashMap<String, String>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COMMAND_ID + "=?" + " and " + COMMAND_TYPE + "=?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(_commandId), String.valueOf(_commandType)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            command.put(COMMAND, cursor.getString(1));
            command.put(COMMAND_ID, cursor.getString(2));
            command.put(COMMAND_TYPE, cursor.getString(3));
            command.put(DEVICEID, cursor.getString(4));
            command.put(DEVICENUMBER, cursor.getString(5));
            command.put(SELECTED_INDEX, cursor.getString(6));
            command.put(DEVICE_GROUP_CODE, cursor.getString(7));
            command.put(NEXT_GROUP_CODE, cursor.getString(8));
            command.put(RELAY_CHANNEL, cursor.getString(9));
            command.put(DEVICE_STATUS, cursor.getString(10));
            command.put(DEVICE_NAME, cursor.getString(11));
        }
        cursor.close();
        database.close();
        return command;
    }

    /**
     * Inserts without checking for an existing CommandId and commandType pair, so a repeated add
     * creates another row. The "" prefix turns each value into a string, and a null getter result
     * into the text "null". Returns true unless insert reports -1.
     */
    public boolean addCommand(RelayControl model) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND_ID, "" + model.getCommandId());
        contentValues.put(COMMAND, "" + model.getCommand());
        contentValues.put(COMMAND_TYPE, "" + model.getCommandAction());
        contentValues.put(DEVICEID, "" + model.getDeviceType());
        contentValues.put(DEVICENUMBER, "" + model.getDeviceNumber());
        contentValues.put(SELECTED_INDEX, "" + model.getSelectIndex());
        contentValues.put(DEVICE_GROUP_CODE, "" + model.getGroupCode());
        contentValues.put(NEXT_GROUP_CODE, "" + model.getNextGroupCode());
        contentValues.put(RELAY_CHANNEL, "" + model.getRoleChannel());
        contentValues.put(DEVICE_STATUS, "" + model.getDeviceStatus());
        contentValues.put(DEVICE_NAME, "" + model.getDeviceAd());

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
     * Overwrites every column but CommandId on rows matching the model's CommandId and
     * commandType; commandType is rewritten with the value it was matched on. Returns true when at
     * least one row changed.
     */
    public boolean editCommand(RelayControl model) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COMMAND, model.getCommand());
        contentValues.put(COMMAND_TYPE, model.getCommandAction());
        contentValues.put(DEVICEID, model.getDeviceType());
        contentValues.put(DEVICENUMBER, model.getDeviceNumber());
        contentValues.put(SELECTED_INDEX, model.getSelectIndex());
        contentValues.put(DEVICE_GROUP_CODE, model.getGroupCode());
        contentValues.put(NEXT_GROUP_CODE, model.getNextGroupCode());
        contentValues.put(RELAY_CHANNEL, model.getRoleChannel());
        contentValues.put(DEVICE_STATUS, model.getDeviceStatus());
        contentValues.put(DEVICE_NAME, model.getDeviceAd());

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
     * Each stored CommandId is checked against relay ids built from tblRelay. An id found there,
     * or the id "000", is refreshed; any other id has all its rows deleted.
     */
    public void updateDatabase() {
        Log.v("VoiceControlDatabase", "UpdateDatabase: ");
        ArrayList<HashMap<String, String>> array = getAllCommands();
        // Ids are copied out first because getAllCommands closes its handle. An id stored under
        // several command types appears once per row, so later passes repeat the same update or
        // find nothing left to delete.
        String[] sql_commandId = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            HashMap<String, String> param = array.get(i);
            sql_commandId[i] = param.get(COMMAND_ID);
        }
        SQLiteDatabase database = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        // This one cursor serves every id, because isCommandExist and updateCommands both rewind
        // it with moveToFirst before scanning.
        Cursor cursor = database.rawQuery("SELECT * FROM tblRelay ", null);

        for (int i = 0; i < array.size(); i++) {

            // "000" is kept even without a match. updateCommands then changes it only if some
            // tblRelay row builds that id, for example deviceId 0, deviceNumber 0 and relayChannel
            // 0.
            if (isCommandExist(cursor, sql_commandId[i]) || sql_commandId[i].equals("000")) {
                updateCommands(cursor, sql_commandId[i]);
            } else {
                deleteCommands(sql_commandId[i]);
            }

        }

        cursor.close();
        database.close();

    }

    /**
     * Rewrites the device columns of every stored row with this CommandId from each tblRelay row
     * whose built id matches. The id is the integer values of deviceId, deviceNumber and
     * relayChannel written one after another, so device 1, number 2, channel 3 gives "123".
     */
    private void updateCommands(Cursor cursor, String commandId) {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    StringBuffer sb = new StringBuffer();
                    sb.append(cursor.getInt(cursor.getColumnIndex("deviceId")));
                    sb.append(cursor.getInt(cursor.getColumnIndex("deviceNumber")));
                    sb.append(cursor.getInt(cursor.getColumnIndex("relayChannel")));
                    if (commandId.equals(sb.toString())) {
                        SQLiteDatabase database = this.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DEVICEID, cursor.getString(cursor.getColumnIndex("deviceId")));
                        contentValues.put(DEVICENUMBER, cursor.getString(cursor.getColumnIndex("deviceNumber")));
                        contentValues.put(DEVICE_GROUP_CODE, cursor.getString(cursor.getColumnIndex("deviceGroupCode")));
                        contentValues.put(RELAY_CHANNEL, cursor.getString(cursor.getColumnIndex("relayChannel")));
                        contentValues.put(DEVICE_STATUS, cursor.getString(cursor.getColumnIndex("deviceStatus")));
                        contentValues.put(DEVICE_NAME, cursor.getString(cursor.getColumnIndex("deviceName")));

                        String[] nextCommand = cursor.getString(cursor.getColumnIndex("deviceGroupCode")).split("\\.");
                        int ct = Integer.parseInt(nextCommand[2]) + 1;
                        contentValues.put(NEXT_GROUP_CODE, nextCommand[0] + "." + nextCommand[1] + "." + ct);

                        database
                                .update(TABLE_NAME, contentValues, COMMAND_ID + " = ? ", new String[]{commandId});
                        database.close();
                    }

                } while (cursor.moveToNext());

            }
        }
    }

    /**
     * True when any tblRelay row builds the same id, using the concatenation that updateCommands
     * uses. The scan runs to the end even after a match, and a null or empty cursor gives false.
     */
    private boolean isCommandExist(Cursor cursor, String commandId) {
        boolean isExist = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    StringBuffer sb = new StringBuffer();
                    sb.append(cursor.getInt(cursor.getColumnIndex("deviceId")));
                    sb.append(cursor.getInt(cursor.getColumnIndex("deviceNumber")));
                    sb.append(cursor.getInt(cursor.getColumnIndex("relayChannel")));
                    if (commandId.equals(sb.toString())) {
                        isExist = true;
                    }

                } while (cursor.moveToNext());

            }
        }
        return isExist;
    }

    /**
     * Removes every row with this CommandId whatever its commandType. updateDatabase uses it to
     * drop commands whose relay is no longer listed.
     */
    public void deleteCommands(String commandId) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(TABLE_NAME, COMMAND_ID + " = ?",
                new String[]{String.valueOf(commandId)});
        database.close();
    }

    /**
     * Removes only rows matching both CommandId and commandType, and returns true when at least
     * one was deleted.
     */
    public boolean deleteCommands(String commandId, String commandType) {
        SQLiteDatabase database = this.getWritableDatabase();
        long i = database.delete(TABLE_NAME, COMMAND_ID + " = ?" + " and " + COMMAND_TYPE + "= ?",
                new String[]{String.valueOf(commandId), String.valueOf(commandType)});
        database.close();
        if (i > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empty: the only schema is the version 1 table built in onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
