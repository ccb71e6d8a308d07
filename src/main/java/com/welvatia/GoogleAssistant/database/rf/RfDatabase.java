/*
 * Reads RF devices and alarms from the app's private "SmartHome" SQLite database, which the
 * constructor opens or creates once and exitDB closes. getAllDevices and getRfDeviceFeatures turn
 * tblRF rows into RFRoomDeviceModel objects, and getAlarmList turns tblRFAlarm rows into
 * AlarmModel objects. Where a stored device name is blank, both device readers build a name from
 * setDevicesDefaultName. All queries share one database handle, so they must run before exitDB.
 */
package com.welvatia.GoogleAssistant.database.rf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatia.GoogleAssistant.FirebaseDevice;
import com.welvatia.R;
import com.welvatia.smarthome.AlarmModel;
import com.welvatia.smarthome.RFRoomDeviceModel;
import com.welvatia.socketclient2.MyApp;

import java.util.ArrayList;
import java.util.List;

public class RfDatabase {

    /**
     * The one handle used by every query method; it stays open until exitDB closes it.
     */
    private SQLiteDatabase db;

    public RfDatabase() {
        // openOrCreateDatabase creates an empty file if none exists, but no tables are created
        // here, so the queries below depend on tblRF and tblRFAlarm already existing.
        db = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
    }

    public List<RFRoomDeviceModel> getAllDevices() {
        List<RFRoomDeviceModel> modelList = new ArrayList<>();

        // No filter: every tblRF row becomes one model, in the order SQLite returns them.
        Cursor cursor = db.rawQuery("SELECT * FROM tblRF", null);
        // moveToFirst is false for an empty table, so the loop is skipped and an empty list is
        // returned.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                RFRoomDeviceModel model = new RFRoomDeviceModel();
                model.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceId")));

                // A non-blank stored name wins. Otherwise deviceId 6 gets the bare default, and
                // any other id gets the default plus a space and deviceNum, e.g. deviceId 3 with
                // deviceNum 2 gives the light string followed by " 2".
                if (!cursor.getString(cursor.getColumnIndex("deviceName")).equals("")) {
                    model.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
                } else if (cursor.getInt(cursor.getColumnIndex("deviceId")) == 6) {
                    model.setDeviceName(setDevicesDefaultName(cursor.getInt(cursor.getColumnIndex("deviceId"))));
                } else {
                    model.setDeviceName(setDevicesDefaultName(cursor.getInt(cursor.getColumnIndex("deviceId"))) + " " + cursor.getInt(cursor.getColumnIndex("deviceNum")));
                }

                // Only id, name, number and room are filled here; the remaining model fields are
                // filled only by getRfDeviceFeatures.
                model.setDeviceNum(cursor.getInt(cursor.getColumnIndex("deviceNum")));
                model.setRoomId(cursor.getInt(cursor.getColumnIndex("roomId")));

                modelList.add(model);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before returning so the database resources are released.
        cursor.close();
        return modelList;

    }

    public ArrayList<AlarmModel> getAlarmList() {

        ArrayList<AlarmModel> modelArrayList = new ArrayList<>();

        // Each alarm row contributes only its zone group code and its turn-on bit, both read as
        // strings.
        Cursor cursor = db.rawQuery("SELECT * FROM tblRFAlarm ", null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                AlarmModel model = new AlarmModel();

                model.setZoneGroupCode(cursor.getString(cursor.getColumnIndex("zone_group_code")));
                model.setZoneTurnOnBit(cursor.getString(cursor.getColumnIndex("turn_on_bit")));

                modelArrayList.add(model);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return modelArrayList;

    }

    public RFRoomDeviceModel getRfDeviceFeatures(FirebaseDevice device) {

        // Device id has the form roomId-deviceId-deviceNum
        String str[] = device.getId().split("-");
        // Indexes 0 to 2 need at least three dash-separated parts, and extra parts are ignored;
        // "2-3-1" gives roomId "2", deviceId "3", deviceNum "1".
        String roomId = str[0];
        String deviceId = str[1];
        String deviceNum = str[2];

        // Stays null when no row matches, so callers get null for an unknown device.
        RFRoomDeviceModel roomDeviceModel = null;

        // The three ids are bound in order to the ? placeholders rather than joined into the SQL
        // text.
        Cursor cursor = db.rawQuery("SELECT * FROM tblRF" + " " +
                                            "WHERE roomId=" + " ? " +
                                            "AND deviceId=" + " ? " +
                                            "AND deviceNum=" + " ?",
                                    new String[]{roomId, deviceId, deviceNum});

        if (cursor != null && cursor.moveToFirst()) {
            // If several rows match, each pass builds a new model, so the last matching row is
            // returned.
            do {
                roomDeviceModel = new RFRoomDeviceModel();
                roomDeviceModel.setDevicefavorite(cursor.getInt(cursor.getColumnIndex("deviceFavorite")));
                roomDeviceModel.setDeviceGroupCode(cursor.getString(cursor.getColumnIndex("deviceGroupCode")));
                roomDeviceModel.setStatusGroupCode(cursor.getString(cursor.getColumnIndex("statusGroupCode")));
                roomDeviceModel.setDeviceIcon(cursor.getString(cursor.getColumnIndex("deviceIcon")));
                roomDeviceModel.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceId")));
                // Same naming rule as in getAllDevices: stored name first, then the bare default
                // for id 6, then the default plus deviceNum.
                if (!cursor.getString(cursor.getColumnIndex("deviceName")).equals("")) {
                    roomDeviceModel.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
                } else if (cursor.getInt(cursor.getColumnIndex("deviceId")) == 6) {
                    roomDeviceModel.setDeviceName(setDevicesDefaultName(cursor.getInt(cursor.getColumnIndex("deviceId"))));
                } else {
                    roomDeviceModel.setDeviceName(setDevicesDefaultName(cursor.getInt(cursor.getColumnIndex("deviceId"))) + " " + cursor.getInt(cursor.getColumnIndex("deviceNum")));
                }
                roomDeviceModel.setDeviceNum(cursor.getInt(cursor.getColumnIndex("deviceNum")));
                roomDeviceModel.setDevicePairing(cursor.getInt(cursor.getColumnIndex("devicePairing")));
                roomDeviceModel.setDeviceStatus(cursor.getString(cursor.getColumnIndex("deviceStatus")));
                // roomId is read as text and parsed, so a non-numeric value throws
                // NumberFormatException.
                roomDeviceModel.setRoomId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("roomId"))));
                roomDeviceModel.setGroupCode2(cursor.getString(cursor.getColumnIndex("groupCode2")));
                roomDeviceModel.setGroupCode3(cursor.getString(cursor.getColumnIndex("groupCode3")));
                roomDeviceModel.setGroupCode4(cursor.getString(cursor.getColumnIndex("groupCode4")));
                roomDeviceModel.setStatusCode2(cursor.getString(cursor.getColumnIndex("statusCode2")));
                roomDeviceModel.setStatusCode3(cursor.getString(cursor.getColumnIndex("statusCode3")));
                roomDeviceModel.setStatusCode4(cursor.getString(cursor.getColumnIndex("statusCode4")));
                roomDeviceModel.setStatus2(cursor.getString(cursor.getColumnIndex("status2")));
                roomDeviceModel.setStatus3(cursor.getString(cursor.getColumnIndex("status3")));
                roomDeviceModel.setStatus4(cursor.getString(cursor.getColumnIndex("status4")));
                roomDeviceModel.setType(cursor.getString(cursor.getColumnIndex("type")));
                // The "time" column fills the model's device time.
                roomDeviceModel.setDeviceTime(cursor.getString(cursor.getColumnIndex("time")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return roomDeviceModel;
    }

    /**
     * After this call the shared handle is closed, so this instance can run no further queries.
     */
    public void exitDB() {
        db.close();
    }

    /**
     * Maps a device type id to a display name. Ids 1 and 2 both give the blind string, 3 and 4
     * both give the light string, and 5, 7 and 8 use their own string resources. Ids 6 and 9
     * return fixed literals, and any other id returns the empty string.
     */
    public String setDevicesDefaultName(int deviceId) {
        String deviceName = "";
        switch (deviceId) {
            case 1:
                deviceName = MyApp.getContext().getResources().getString(R.string.blind);
                break;
            case 2:
                deviceName = MyApp.getContext().getResources().getString(R.string.blind);
                break;
            case 3:
                deviceName = MyApp.getContext().getResources().getString(R.string.light);
                break;
            case 4:
                deviceName = MyApp.getContext().getResources().getString(R.string.light);
                break;
            case 5:
                deviceName = MyApp.getContext().getResources().getString(R.string.dimmer);
                break;
            case 6:
                deviceName = "E#E#E#E#";
                break;
            case 7:
                deviceName = MyApp.getContext().getResources().getString(R.string.climate);
                break;
            case 8:
                deviceName = MyApp.getContext().getResources().getString(R.string.temp_control);
                break;
            case 9:
                deviceName = "IR";
                break;
        }
        return deviceName;
    }

}
