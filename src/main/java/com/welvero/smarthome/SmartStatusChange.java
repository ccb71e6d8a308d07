/*
 * Applies one received status message to the device status lists held in MyApp. The constructor
 * reads the automation type and collects the room ids from the matching SmartHome table. It then
 * calls setDeviceStatusList once per room with the same message. Each call decodes the value and
 * replaces the first entry in that room whose group code matches.
 */
package com.welvero.smarthome;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvatia.socketclient2.MyApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class SmartStatusChange {
    /**
     * Replaced in the constructor by the stored automation_type preference.
     */
    String automationType = "KNX";
    ArrayList<Integer> roomId = new ArrayList<Integer>();
    SharedPreferences sp;
    SQLiteDatabase db;
    Cursor c;

    /**
     * Creating an instance is what applies the message. The default "bos", or any type other than
     * KNX or RF, loads no rooms, so the message is ignored.
     */
    public SmartStatusChange(String receive_data) {
        sp = MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        automationType = sp.getString("automation_type", "bos");
        db = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        if (automationType.equals("KNX")) {
            c = db.rawQuery("SELECT * FROM tblRoom ", null);
            if (c != null && c.moveToFirst()) {
                do {
                    roomId.add(c.getInt(c.getColumnIndex("id")));
                } while (c.moveToNext());
            }
            c.close();
        } else if (automationType.equals("RF")) {
            c = db.rawQuery("SELECT * FROM tblRFRoom ", null);
            if (c != null && c.moveToFirst()) {
                do {
                    roomId.add(c.getInt(c.getColumnIndex("roomId")));
                } while (c.moveToNext());
            }
            c.close();
        }
        db.close();
        for (int i = 0; i < roomId.size(); i++) {
            setDeviceStatusList(receive_data, roomId.get(i));
        }
    }

    public void setDeviceStatusList(String receive_data, int roomId) {
        // Message format: groupCode-type-values..., decoded by type and stored for the matching group code
        String[] d = receive_data.split("-");
        Log.d("SmartStatusChange ", "receive_data= " + Arrays.toString(d));
        String status = "";
        // Type 1 reads d[2]. From 128 up it subtracts 128, and from 64 to 127 it subtracts 64, so
        // 130 gives "2" and 70 gives "6". Below 64, or for types other than 1, 2 and 3, the status
        // stays empty.
        if (d[1].equals("1")) {
            if (Integer.parseInt(d[2]) >= 128) {
                status = String.valueOf(Integer.parseInt(d[2]) - 128);
            } else if (Integer.parseInt(d[2]) >= 64) {
                status = String.valueOf(Integer.parseInt(d[2]) - 64);
            }
        } else if (d[1].equals("2")) {
            status = String.valueOf(Integer.parseInt(d[3]));
        } else if (d[1].equals("3")) {
            // Joins d[3] and d[4] as high and low bytes and divides by 100. Above 2047 the value
            // first loses 2048 and is doubled, so 8 and 52 give 2100, then 104, then "1.04".
            int rawValue = (Integer.parseInt(d[3]) * 256) + Integer.parseInt(d[4]);
            if ((rawValue > 2047)) {
                rawValue = (rawValue - 2048) * 2;
            }
            status = String.valueOf(rawValue / 100.0);
        }

        if (automationType.equals("KNX")) {
            // Lists are keyed by the room id as a string, and a room with no list is skipped. The
            // loop stops at the first matching group code, and the new entry keeps the old index
            // field.
            if (MyApp.mapStatusKNX.get(String.valueOf(roomId)) != null) {
                for (KNXDeviceStatus l : MyApp.mapStatusKNX.get(String.valueOf(roomId))) {
                    int i2 = MyApp.mapStatusKNX.get(String.valueOf(roomId)).indexOf(l);
                    if (l.getDeviceStatusGroupCode().equals(d[0])) {
                        Log.d("SmartStatusChange ", "set_status= " + status);
                        MyApp.mapStatusKNX.get(String.valueOf(roomId)).set(i2, new KNXDeviceStatus(d[0], status, l.getIndex()));
                        break;
                    }
                }
            }
        } else if (automationType.equals("RF")) {
            // RF rooms hold the same KNXDeviceStatus entries and follow the same
            // replace-first-match rule, but in mapStatusRF and without logging.
            if (MyApp.mapStatusRF.get(String.valueOf(roomId)) != null) {
                for (KNXDeviceStatus l : MyApp.mapStatusRF.get(String.valueOf(roomId))) {
                    int i2 = MyApp.mapStatusRF.get(String.valueOf(roomId)).indexOf(l);
                    if (l.getDeviceStatusGroupCode().equals(d[0])) {
                        MyApp.mapStatusRF.get(String.valueOf(roomId)).set(i2, new KNXDeviceStatus(d[0], status, l.getIndex()));
                        break;
                    }
                }
            }
        }
    }
}
