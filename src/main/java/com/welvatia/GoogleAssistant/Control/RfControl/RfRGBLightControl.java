/*
 * Queues one RF_TOUCH Dimmer command for a paired RGB light, choosing between two message layouts
 * based on the device's reported on-state. The features come from a short-lived RfDatabase
 * session, and no alarm data is read.
 */
package com.welvatia.GoogleAssistant.Control.RfControl;

import android.util.Log;

import com.welvatia.GoogleAssistant.FirebaseDevice;
import com.welvatia.GoogleAssistant.IFirebaseFeatures;
import com.welvatia.GoogleAssistant.database.rf.RfDatabase;
import com.welvatia.smarthome.RFRoomDeviceModel;
import com.welvatia.socketclient2.SocketSendQueue;

public class RfRGBLightControl implements IFirebaseFeatures {

    private FirebaseDevice device;

    public RfRGBLightControl(FirebaseDevice device){
        if(device != null){
            this.device = device;
        }
        else {
            Log.e("KnxOutletControl", "Device Object is null!");
        }
    }

    private RFRoomDeviceModel getFeatures(FirebaseDevice device){
        RfDatabase db = new RfDatabase();
        RFRoomDeviceModel rf=  db.getRfDeviceFeatures(device);
        db.exitDB();
        return rf;

    }

    @Override
    public boolean sendCommand() {
        RFRoomDeviceModel rfRoomDeviceModel = getFeatures(device);

        // Concatenated digits, so room 2, device 5 and number 1 give "251".
        String address = ""+rfRoomDeviceModel.getRoomId()+rfRoomDeviceModel.getDeviceId()+rfRoomDeviceModel.getDeviceNum();

        // Only pairing is checked here, so an empty group code is still sent.
        if(rfRoomDeviceModel.getDevicePairing() == 1 ){
            Boolean on = device.getOn().equals("true")? true:false;
            // When getOn() returns "true", the command carries 129 with an empty address and zero
            // time and alarm fields; otherwise it carries 128 with the address, followed by "0:0".
            if(on){
                String command = "RF_TOUCH:Dimmer:"+ rfRoomDeviceModel.getDeviceGroupCode() +":1:129:0::0:0:"+rfRoomDeviceModel.getType();
                SocketSendQueue.push(command);
                Log.d("KnxOutletControl", " Outlet açıldı!");

            }
            else {
                String command = "RF_TOUCH:Dimmer:"+ rfRoomDeviceModel.getDeviceGroupCode() +":1:128:0:"+ address +":"+0+":"+0+":"+rfRoomDeviceModel.getType();
                SocketSendQueue.push(command);
                Log.d("KnxOutletControl", " Outlet kapandı!");

            }

        }

        // Always false.
        return false;
    }
}
