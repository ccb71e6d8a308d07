/*
 * Switches a KNX on/off actuator from a requested state. sendCommand reads the on/off settings
 * group code and bits from KnxDatabase via getFeatures. When the fields for the chosen branch are
 * non-empty, it queues one KNX_TOUCH frame on SocketSendQueue: 129 for on, 128 for off.
 */
package com.welvatia.GoogleAssistant.Control.knxControl;

import android.util.Log;

import com.welvatia.GoogleAssistant.FirebaseDevice;
import com.welvatia.GoogleAssistant.IFirebaseFeatures;
import com.welvatia.GoogleAssistant.database.knx.KnxDatabase;
import com.welvatia.smarthome.RoomDevice;
import com.welvatia.socketclient2.SocketSendQueue;

public class KnxSwitchControl implements IFirebaseFeatures {

    private FirebaseDevice device;

    public KnxSwitchControl(FirebaseDevice fb) {
        // Null input is only logged, which leaves device null; sendCommand must then not be
        // called.
        if (fb != null) {
            this.device = fb;
        } else {
            Log.e("KnxSwitchControl", "Device Object is null!");
        }
    }


    /*Gelen değeri alacağı fonksiyon. */
    private RoomDevice getFeatures(FirebaseDevice fb) {
        KnxDatabase db = new KnxDatabase();
        RoomDevice knxDevice = db.getKnxDeviceFeatures(fb);
        // The database is closed inside getFeatures, so every call opens its own KnxDatabase.
        db.exitDB();
        final RoomDevice results = knxDevice;
        return results;
    }

    @Override
    public boolean sendCommand() {
        // Only the exact string "true" from getOn selects the on branch; anything else, including
        // null-free variants like "True", switches off.
        RoomDevice knx = getFeatures(this.device); //DB'den alınan bilgiler getFeatures fonksiyonuna gider. veriler burada alınır.

        //Gelen ON değeri true ise
        if(device.getOn().equals("true")){

            if(!knx.getOnOffSettingsGroupCode().equals("") && !knx.getOnOffSettingsTurnOnBit().equals("")){

                // Sent only if group code and turn-on bit are both non-empty; for group code G the
                // frame is "KNX_TOUCH:G:1:129:0:".
                SocketSendQueue.push("KNX_TOUCH:"+knx.getOnOffSettingsGroupCode()+":1:129:0:");
                
            }

            Log.d("KnxSwitchControl", " Switch açıldı!");
            //eğer ON değeri false ise.
        }else{

            if(!knx.getOnOffSettingsGroupCode().equals("") && !knx.getOnOffSettingsTurnOffBit().equals("")){

                // Off needs the turn-off bit instead; for group code G this gives
                // "KNX_TOUCH:G:1:128:0:".
                SocketSendQueue.push("KNX_TOUCH:"+knx.getOnOffSettingsGroupCode()+":1:128:0:");

            }

            Log.d("KnxSwitchControl", " Switch kapandı!");
        }
        // The result is false on every path.
        return false;
    }
}
