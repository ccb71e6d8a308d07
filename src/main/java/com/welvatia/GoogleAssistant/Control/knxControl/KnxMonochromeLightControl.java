/*
 * Turns a requested on/off state for one KNX light into a single socket message. sendCommand first
 * loads the light's stored group code and bits through getFeatures, which uses a short-lived
 * KnxDatabase. It then pushes a KNX_TOUCH frame for that group onto the shared SocketSendQueue,
 * with value 129 when turning on and 128 when turning off.
 */
package com.welvatia.GoogleAssistant.Control.knxControl;

import android.util.Log;

import com.welvatia.GoogleAssistant.FirebaseDevice;
import com.welvatia.GoogleAssistant.IFirebaseFeatures;
import com.welvatia.GoogleAssistant.database.knx.KnxDatabase;
import com.welvatia.smarthome.RoomDevice;
import com.welvatia.socketclient2.SocketSendQueue;

public class KnxMonochromeLightControl implements IFirebaseFeatures {

    private FirebaseDevice device;

    public KnxMonochromeLightControl(FirebaseDevice fb) {
        // A null device is only logged, so the field stays null and sendCommand must not be called
        // on such an instance.
        if (fb != null) {
            this.device = fb;
        } else{
            Log.e("MonochromeLight", "Device Object is null!");
        }
    }


    /*Gelen değeri alacağı fonksiyon. */
    private RoomDevice getFeatures(FirebaseDevice fb) {
        KnxDatabase db = new KnxDatabase();
        RoomDevice knxDevice = db.getKnxDeviceFeatures(fb);
        // The database is released before returning, so each sendCommand call opens and closes its
        // own KnxDatabase.
        db.exitDB();
        final RoomDevice results = knxDevice;
        return results;
    }

    @Override
    public boolean sendCommand() {
        // getOn is compared with exactly "true", so "TRUE", "false" or any other text takes the
        // off branch.
        RoomDevice knx = getFeatures(this.device); //DB'den alınan bilgiler getFeatures fonksiyonuna gider. veriler burada alınır.

        //Gelen ON değeri true ise

        if(device.getOn().equals("true")){
            //güvenlik kontrolü
            if(!knx.getLightOnOffGroupCode().equals("") && !knx.getLightTurnOnBit().equals("")){

                // Queued only when both group code and turn-on bit are non-empty, though the bit's
                // value itself does not change the frame; for group code G this is
                // "KNX_TOUCH:G:1:129:0:".
                SocketSendQueue.push("KNX_TOUCH:"+knx.getLightOnOffGroupCode()+":1:129:0:");

            }

            Log.d("monochromeLight", " Işık açıldı!");
            //eğer ON değeri false ise.
        }else{

            if(!knx.getLightOnOffGroupCode().equals("") && !knx.getLightTurnOffBit().equals("")) {

                SocketSendQueue.push("KNX_TOUCH:"+knx.getLightOnOffGroupCode()+":1:128:0:");

            }
            Log.d("monochromeLight", " Işık kapandı!");
        }
        // Every path returns false, whether or not a frame was queued.
        return false;
    }
}
