/*
 * Reads relay channel rows from tblRelay in the shared "SmartHome" database and maps them to Relay
 * objects. getAllDevices lists every channel with its stored name. getRelayDeviceFeatures resolves
 * one channel from a FirebaseDevice id of the form deviceId-deviceNumber-relayChannel. It replaces
 * an empty name with a localized channel label and adds an icon number from tblRelayEx. The
 * constructor's handle serves each query until exitDB closes it.
 */
package com.welvatia.GoogleAssistant.database.relay;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatia.GoogleAssistant.FirebaseDevice;
import com.welvatia.R;
import com.welvatia.smarthome.Relay;
import com.welvatia.socketclient2.MyApp;

import java.util.ArrayList;
import java.util.List;

public class RelayDatabase {
    private SQLiteDatabase db;

    public RelayDatabase() {
        db = MyApp.getContext().openOrCreateDatabase("SmartHome", SQLiteDatabase.OPEN_READWRITE, null);
    }

    public List<Relay> getAllDevices() {
        List<Relay> mList = new ArrayList<Relay>();
        Cursor c = db.rawQuery("SELECT * FROM tblRelay", null);
        if (c != null && c.moveToFirst() == true) {
            do {
                Relay relay = new Relay();
                relay.setDeviceType(c.getInt(c.getColumnIndex("deviceId")));
                relay.setDeviceNumber(c.getInt(c.getColumnIndex("deviceNumber")));
                relay.setRoleChannel(c.getInt(c.getColumnIndex("relayChannel")));
                // The name is copied exactly as stored, without the empty-name fallback that
                // getRelayDeviceFeatures applies.
                relay.setDeviceAd(c.getString(c.getColumnIndex("deviceName")));
                mList.add(relay);
            } while (c.moveToNext());
        }
        c.close();
        return mList;
    }

    public Relay getRelayDeviceFeatures(FirebaseDevice gsuitDevice) {
        Relay relayDevice = null;
        // For example, "1-5-2" selects deviceId 1, deviceNumber 5, channel 2; with no match the
        // method returns null.
        String[] bArry = gsuitDevice.getId().split("-");
        String deviceId = bArry[0];
        String deviceNumber = bArry[1];
        String relayChannel = bArry[2];
        Cursor c = db.rawQuery("SELECT * FROM tblRelay WHERE deviceId= ? AND deviceNumber= ? AND relayChannel= ?", new String[]{deviceId, deviceNumber, relayChannel});
        if (c != null && c.moveToFirst() == true) {
            do {
                relayDevice = new Relay();
                String deviceName = c.getString(c.getColumnIndex("deviceName"));
                // An empty stored name becomes the channel label plus the channel number, for
                // example the label followed by " 2" for channel 2.
                if (deviceName.equals("")) {
                    deviceName = MyApp.getContext().getResources().getString(R.string.channell) + " " + c.getInt(c.getColumnIndex("relayChannel"));
                } else {
                    deviceName = c.getString(c.getColumnIndex("deviceName"));
                }
                relayDevice.setDeviceAd(deviceName);
                relayDevice.setDeviceType(c.getInt(c.getColumnIndex("deviceId")));
                relayDevice.setDeviceNumber(c.getInt(c.getColumnIndex("deviceNumber")));
                relayDevice.setDeviceStatus(c.getInt(c.getColumnIndex("deviceStatus")));
                relayDevice.setGroupCode(c.getString(c.getColumnIndex("deviceGroupCode")));
                relayDevice.setRoleChannel(c.getInt(c.getColumnIndex("relayChannel")));
                // tblRelayEx is keyed only by deviceId and deviceNumber, not by channel, so every
                // channel of one relay gets the same icon. The last matching row wins, and the
                // icon stays unset when no row matches.
                Cursor cEx = db.rawQuery("SELECT * FROM tblRelayEx WHERE deviceId=" + c.getInt(c.getColumnIndex("deviceId")) + " AND deviceNumber=" + c.getInt(c.getColumnIndex("deviceNumber")), null);
                if (cEx != null && cEx.moveToFirst()) {
                    do {
                        relayDevice.setIconNum(cEx.getInt(cEx.getColumnIndex("iconNum")));
                    } while (cEx.moveToNext());
                }
                cEx.close();
            } while (c.moveToNext());
        }
        c.close();
        return relayDevice;
    }

    /**
     * Closes the shared handle, after which this instance can no longer query.
     */
    public void exitDB() {
        db.close();
    }
}
