/*
 * Builds and queues one RF_TOUCH Light command for a paired monochrome light. sendCommand reads
 * the device's RF record and the alarm list from RfDatabase, then derives the address, the delay
 * in milliseconds and the alarm byte. It then pushes a command carrying 128 or 129 onto
 * SocketSendQueue, chosen by the device's reported on-state.
 */
package com.welvatia.GoogleAssistant.Control.RfControl;

import android.util.Log;

import com.welvatia.GoogleAssistant.FirebaseDevice;
import com.welvatia.GoogleAssistant.IFirebaseFeatures;
import com.welvatia.GoogleAssistant.database.rf.RfDatabase;
import com.welvatia.smarthome.AlarmModel;
import com.welvatia.smarthome.RFRoomDeviceModel;
import com.welvatia.socketclient2.SocketSendQueue;

import java.util.ArrayList;

public class RfMonochromeLightControl implements IFirebaseFeatures {


    private FirebaseDevice device;
    private ArrayList <AlarmModel> alarmList;

    public RfMonochromeLightControl(FirebaseDevice device){
        if(device != null){
            this.device = device;
        }
        else {
            Log.e("MonochromeLight", "Device Object is null!");
        }
    }

    /**
     * Opens a fresh database, reads the features, refreshes the alarmList field and closes it
     * again; sendCommand calls this first, because alarmList stays null until it runs.
     */
    private RFRoomDeviceModel getFeaturesAndAlarmList(FirebaseDevice device){
        RfDatabase db = new RfDatabase();
        RFRoomDeviceModel rf=  db.getRfDeviceFeatures(device);
        alarmList = db.getAlarmList();
        db.exitDB();
        return rf;

    }

    @Override
    public boolean sendCommand(){

        RFRoomDeviceModel rf = getFeaturesAndAlarmList(device);

        // This is string concatenation, not arithmetic: room 2, device 5 and number 1 give "251".
        String address = ""+rf.getRoomId()+rf.getDeviceId()+rf.getDeviceNum();

        int alarmByte;

        alarmByte=0x80;

        // If any alarm zone has the device's group code and a turn-on bit of "0", the byte becomes
        // 0x81; int concatenation then writes it as "129", and as "128" otherwise.
        for(int i=0;i<alarmList.size();i++){
            if(alarmList.get(i).getZoneGroupCode().equals(rf.getDeviceGroupCode())&&alarmList.get(i).getZoneTurnOnBit().equals("0")){
                alarmByte = 0x81;
            }
        }

        // Seconds to milliseconds, so "3" becomes 3000; a non-numeric value throws
        // NumberFormatException out of sendCommand.
        int time = Integer.parseInt(rf.getDeviceTime())* 1000;

        // An unpaired device, or one with an empty group code, sends nothing.
        if(rf.getDevicePairing() == 1 && !rf.getDeviceGroupCode().equals("") ){
            // When getOn() returns "false", the 128 command is sent; any other value sends 129.
            Boolean on = device.getOn().equals("false")? true:false;
            if(on){
                String command = "RF_TOUCH:Light:"+ rf.getDeviceGroupCode() +":1:128:0:"+ address +":"+time+":"+ alarmByte+":"+rf.getType();
                SocketSendQueue.push(command);
                Log.d("monochromeLight", " Işık açıldı!");

            }
            else {
                String command = "RF_TOUCH:Light:"+ rf.getDeviceGroupCode() +":1:129:0:"+ address +":"+time+":"+alarmByte+":"+rf.getType();
                SocketSendQueue.push(command);
                Log.d("monochromeLight", " Işık kapandı!");

            }

        }

        // Returns false in every case, whether or not a command was queued.
        return false;
    }

}
