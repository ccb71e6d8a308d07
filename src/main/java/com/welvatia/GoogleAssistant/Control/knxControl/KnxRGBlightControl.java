/*
 * Drives a KNX dimmable light from a requested state. sendCommand loads the dimmer group codes and
 * bits through getFeatures and then queues up to two frames on SocketSendQueue. Turning on sends
 * an on/off frame whose value follows the stored turn-on bit, followed by a brightness frame to
 * the dimmer value code. Turning off sends only the on/off frame chosen by the turn-off bit.
 */
package com.welvatia.GoogleAssistant.Control.knxControl;

import android.util.Log;

import com.welvatia.GoogleAssistant.FirebaseDevice;
import com.welvatia.GoogleAssistant.IFirebaseFeatures;
import com.welvatia.GoogleAssistant.database.knx.KnxDatabase;
import com.welvatia.smarthome.RoomDevice;
import com.welvatia.socketclient2.SocketSendQueue;

public class KnxRGBlightControl implements IFirebaseFeatures {

    private FirebaseDevice device;

    public KnxRGBlightControl(FirebaseDevice fb) {
        // A null device is only logged; the field stays null, so sendCommand needs a non-null
        // device.
        if(fb != null){
            this.device = fb;
        }else{
            Log.e("KnxRGBlightControl","Device Object is null!");
        }

    }

    private RoomDevice getFeatures(FirebaseDevice fb){ //DB'den verileri alacağı fonksiyonumuz
        KnxDatabase db = new KnxDatabase();
        RoomDevice knxDevice = db.getKnxDeviceFeatures(fb);
        // Each lookup opens a KnxDatabase and closes it before the record is used.
        db.exitDB();
        final RoomDevice results = knxDevice;
        return results;
    }

    @Override
    public boolean sendCommand() {

        RoomDevice knx = getFeatures(this.device); //DB'den alınan bilgiler getFeatures fonksiyonuna gider. veriler burada alınır.

        //Gelen ON değeri true ise
        if(device.getOn().equals("true")){
            //güvenlik kontrolü
            if(!knx.getDimmerOnOffGroupCode().equals("") && !knx.getDimmerTurnOnBit().equals("")){

                // Brightness is parsed with Integer.valueOf and doubled, so "50" is sent as 100.
                // Non-numeric brightness throws NumberFormatException after the on/off frame is
                // already queued.
                Log.d("DIMMER ON : ", knx.getDimmerOnOffGroupCode());

                // The stored bit picks the frame value: "0" sends 128 and "1" sends 129. Any other
                // non-empty bit sends no on/off frame, but the brightness frame still goes out.
                if(knx.getDimmerTurnOnBit().equals("0")){

                    SocketSendQueue.push("KNX_TOUCH:"+knx.getDimmerOnOffGroupCode()+":1:128:0:");

                }
                if(knx.getDimmerTurnOnBit().equals("1")){

                    SocketSendQueue.push("KNX_TOUCH:"+knx.getDimmerOnOffGroupCode()+":1:129:0:");

                }
                //send brightness value doubled
                SocketSendQueue.push("KNX_TOUCH:"+knx.getDimmerValueCode()+":2:"+(Integer.valueOf(device.getBrightness())*2)+":0:");

            }

            Log.d("RGBLight", " Işık açıldı!");
            //eğer ON değeri false ise.
        }else{

            if(!knx.getDimmerOnOffGroupCode().equals("") && !knx.getDimmerTurnOffBit().equals("")){

                // The off branch uses the same bit-to-value mapping but reads the turn-off bit and
                // sends no brightness frame.
                if(knx.getDimmerTurnOffBit().equals("0")){
                    SocketSendQueue.push("KNX_TOUCH:"+knx.getDimmerOnOffGroupCode()+":1:128:0:");
                }
                if(knx.getDimmerTurnOffBit().equals("1")){
                    SocketSendQueue.push("KNX_TOUCH:"+knx.getDimmerOnOffGroupCode()+":1:129:0:");
                }

            }

            Log.d("RGBLight", " Işık kapandı!");
        }
        // Every path returns false.
        return false;
    }
}
