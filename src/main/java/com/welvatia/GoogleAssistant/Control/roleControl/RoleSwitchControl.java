/*
 * Switches a relay channel on or off. sendCommand reads the Relay record through RelayDatabase and
 * picks the frame layout from the record's device type. It then queues one RELAY_TOUCH frame on
 * SocketSendQueue whose value (129 or 128) and trailing flag (1 or 0) follow the requested state.
 */
package com.welvatia.GoogleAssistant.Control.roleControl;

import android.util.Log;

import com.welvatia.GoogleAssistant.FirebaseDevice;
import com.welvatia.GoogleAssistant.IFirebaseFeatures;
import com.welvatia.GoogleAssistant.database.relay.RelayDatabase;
import com.welvatia.smarthome.Relay;
import com.welvatia.socketclient2.SocketSendQueue;

public class RoleSwitchControl implements IFirebaseFeatures {
    private FirebaseDevice device;

    public RoleSwitchControl(FirebaseDevice fb) {
        if (fb != null) {
            // On null input only an error is logged and device stays null, so sendCommand cannot
            // run on this instance.
            this.device = fb;
        } else {
            Log.e("MonochromeLight", "Device Object is null!");
        }
    }

    /*Gelen değeri alacağı fonksiyon. */
    private Relay getFeatures(FirebaseDevice fb) {
        RelayDatabase db = new RelayDatabase();
        Relay relDevice = db.getRelayDeviceFeatures(fb);
        // Each lookup opens a RelayDatabase and closes it before the Relay is used.
        db.exitDB();
        final Relay results = relDevice;
        return results;
    }

    @Override
    public boolean sendCommand() {
        Relay rly = getFeatures(this.device); //DB'den alınan bilgiler getFeatures fonksiyonuna gider. veriler burada alınır.

        // Only device types 3 and 4 are handled, and any other type queues nothing. The type
        // number is also written into the frame.
        if(rly.getDeviceType() == 3) {
            //Gelen ON değeri true ise
            if (device.getOn().equals("true")) {
                // The channel is sent minus one. For example, group code G with channel 2 gives
                // "RELAY_TOUCH:G:1:129:3:1:1" for on and "RELAY_TOUCH:G:1:128:3:1:0" for off.
                SocketSendQueue.push("RELAY_TOUCH:" + rly.getGroupCode() + ":1:129:3:" + String.valueOf(rly.getRoleChannel() - 1) + ":1");

                Log.d("monochromeLight", " Işık açıldı!");
                //eğer ON değeri false ise.
            } else {

                SocketSendQueue.push("RELAY_TOUCH:" + rly.getGroupCode() + ":1:128:3:" + String.valueOf(rly.getRoleChannel()-1) + ":0");

                Log.d("monochromeLight", " Işık kapandı!");
            }
        }
        else if(rly.getDeviceType() == 4){
            //Gelen ON değeri true ise
            if (device.getOn().equals("true")) {
                // Same layout as type 3, with 4 in the type field.
                SocketSendQueue.push("RELAY_TOUCH:" + rly.getGroupCode() + ":1:129:4:" + String.valueOf(rly.getRoleChannel() - 1) + ":1");

                Log.d("monochromeLight", " Işık açıldı!");
                //eğer ON değeri false ise.
            } else {

                SocketSendQueue.push("RELAY_TOUCH:" + rly.getGroupCode() + ":1:128:4:" + String.valueOf(rly.getRoleChannel()-1) + ":0");

                Log.d("monochromeLight", " Işık kapandı!");
            }
        }
        // False on every path, including unhandled device types.
        return false;
    }
}
