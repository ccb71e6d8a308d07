/*
 * Sends a relay channel command for a light. sendCommand looks up the device's Relay record
 * through RelayDatabase. It then pushes a RELAY_TOUCH frame built from the record's group code and
 * channel onto SocketSendQueue.
 */
package com.welvatia.GoogleAssistant.Control.roleControl;

import android.util.Log;

import com.welvatia.GoogleAssistant.FirebaseDevice;
import com.welvatia.GoogleAssistant.IFirebaseFeatures;
import com.welvatia.GoogleAssistant.database.relay.RelayDatabase;
import com.welvatia.smarthome.Relay;
import com.welvatia.socketclient2.SocketSendQueue;

public class RoleMonochromeLightControl implements IFirebaseFeatures {

    private FirebaseDevice device;

    public RoleMonochromeLightControl(FirebaseDevice fb) {
        // A null device is only logged, so the field stays null and sendCommand needs a non-null
        // device.
        if (fb != null) {
            this.device = fb;
        } else{
            Log.e("MonochromeLight", "Device Object is null!");
        }
    }

    /*Gelen değeri alacağı fonksiyon. */
    private Relay getFeatures(FirebaseDevice fb) {
        RelayDatabase db = new RelayDatabase();
        Relay relDevice = db.getRelayDeviceFeatures(fb);
        // The RelayDatabase is closed before the Relay is returned, one open and close per
        // command.
        db.exitDB();
        final Relay results = relDevice;
        return results;
    }

    @Override
    public boolean sendCommand() {
        Relay rly = getFeatures(this.device); //DB'den alınan bilgiler getFeatures fonksiyonuna gider. veriler burada alınır.

        //Gelen ON değeri true ise
        if(device.getOn().equals("true")){
            // The stored channel is reduced by one before sending: channel 3 with group code G
            // gives "RELAY_TOUCH:G:1:129:2:2".
            SocketSendQueue.push("RELAY_TOUCH:"+rly.getGroupCode()+":1:129:2:"+String.valueOf(rly.getRoleChannel() - 1));

            Log.d("monochromeLight", " Işık açıldı!");
            //eğer ON değeri false ise.
        }else{

            SocketSendQueue.push("RELAY_TOUCH:"+rly.getGroupCode()+":1:129:2:"+String.valueOf(rly.getRoleChannel() - 1));

            Log.d("monochromeLight", " Işık kapandı!");
        }
        // Always returns false.
        return false;
    }
}
