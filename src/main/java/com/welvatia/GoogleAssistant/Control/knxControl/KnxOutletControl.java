/*
 * Switches a KNX outlet on or off. sendCommand reads the outlet's plug group code and on/off bits
 * from KnxDatabase through getFeatures. If the needed fields are non-empty, it queues one
 * KNX_TOUCH frame on SocketSendQueue carrying 129 for on or 128 for off.
 */
package com.welvatia.GoogleAssistant.Control.knxControl;

import android.util.Log;

import com.welvatia.GoogleAssistant.FirebaseDevice;
import com.welvatia.GoogleAssistant.IFirebaseFeatures;
import com.welvatia.GoogleAssistant.database.knx.KnxDatabase;
import com.welvatia.smarthome.RoomDevice;
import com.welvatia.socketclient2.SocketSendQueue;

public class KnxOutletControl implements IFirebaseFeatures {

    private FirebaseDevice device;

    public KnxOutletControl(FirebaseDevice fb) {
        // On null input only an error is logged and device stays null, so this instance cannot run
        // sendCommand.
        if (fb != null) {
            this.device = fb;
        } else {
            Log.e("KnxOutletControl", "Device Object is null!");
        }
    }


    /*Gelen değeri alacağı fonksiyon. */
    private RoomDevice getFeatures(FirebaseDevice fb) {
        KnxDatabase db = new KnxDatabase();
        RoomDevice knxDevice = db.getKnxDeviceFeatures(fb);
        // Closing before return means every command opens and releases its own KnxDatabase.
        db.exitDB();
        final RoomDevice results = knxDevice;
        return results;
    }

    @Override
    public boolean sendCommand() {
        // The on test is an exact match on the string "true"; every other value is treated as off.
        RoomDevice knx = getFeatures(this.device); //DB'den alınan bilgiler getFeatures fonksiyonuna gider. veriler burada alınır.

        //Gelen ON değeri true ise
        if(device.getOn().equals("true")){

            if(!knx.getPlugsGroupCode().equals("") && !knx.getPlugsTurnOnBit().equals("")){

                SocketSendQueue.push("KNX_TOUCH:"+knx.getPlugsGroupCode()+":1:129:0:");

            }

            Log.d("KnxOutletControl", " Outlet açıldı!");
            //eğer ON değeri false ise.
        }else{

            if(!knx.getPlugsGroupCode().equals("") && !knx.getPlugsTurnOffBit().equals("")){

                // Needs a non-empty plug group code and turn-off bit; for group code G the queued
                // frame is "KNX_TOUCH:G:1:128:0:".
                SocketSendQueue.push("KNX_TOUCH:"+knx.getPlugsGroupCode()+":1:128:0:");

            }

            Log.d("KnxOutletControl", " Outlet kapandı!");
        }

        // Always false, even when a frame was pushed.
        return false;
    }
}
