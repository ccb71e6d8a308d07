/*
 * Sends an RF_TOUCH OnOff command for one channel of a four-channel RF switch. sendCommand picks
 * the channel from the fourth dash-separated field of the device ID and calls the matching onOffN.
 * Each onOffN reloads the switch record and alarm list from RfDatabase and appends the channel
 * index to the address. It also takes that channel's delay from the dash-separated time string and
 * sets the alarm byte by comparing that channel's group code. The four onOffN methods share this
 * shape and differ only in the channel index, the group code and the time slot.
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

public class RfSwitchControl implements IFirebaseFeatures {
    private FirebaseDevice device;
    /**
     * Replaced on every onOffN call through getFeaturesAndAlarmList, and null before the first
     * one.
     */
    private ArrayList <AlarmModel> alarmList;

    public RfSwitchControl(FirebaseDevice device){
        if(device != null){
            this.device = device;
        }
        else {
            Log.e("RfSwitchControl", "Device Object is null!");
        }
    }

    /**
     * Each call opens its own database, reads the record and alarms, and closes it, so nothing is
     * cached between commands.
     */
    private RFRoomDeviceModel getFeaturesAndAlarmList(FirebaseDevice device){
        RfDatabase db = new RfDatabase();
        RFRoomDeviceModel rf=  db.getRfDeviceFeatures(device);
        alarmList = db.getAlarmList();
        db.exitDB();
        return rf;
    }

    private void onOff1(){
        RFRoomDeviceModel rf = getFeaturesAndAlarmList(device);

        // The channel suffix follows the base digits, so room 2, device 5 and number 1 give
        // "2510".
        String address = ""+rf.getRoomId()+rf.getDeviceId()+rf.getDeviceNum()+"0";

        int alarmByte;

        alarmByte=0x80;

        Boolean state= false;
        String [] sa = null;
        // Pairing and the primary group code gate every channel, including channels 2 to 4, which
        // send their own group codes.
        if(rf.getDevicePairing() == 1 && !rf.getDeviceGroupCode().equals("") ){
            state = true;
        }

        // Switch times are stored as "t1-t2-t3-t4", one per channel
        try
        {
            sa = rf.getDeviceTime().split("\\-");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // A null time string makes split throw; the fallback array holds four nulls, so
            // parseInt fails later and time stays 0.
            sa = new String[4];
        }

        // Any alarm zone with this group code and a turn-on bit of "0" sets the byte to 0x81,
        // written as "129"; otherwise it is written as "128".
        for(int i=0;i<alarmList.size();i++){
            if(alarmList.get(i).getZoneGroupCode().equals(rf.getDeviceGroupCode())&&alarmList.get(i).getZoneTurnOnBit().equals("0")){
                alarmByte = 0x81;
            }
        }

        int time =0;
        try{
            // For "3-5-0-10", sa[0] is "3", giving 3000 ms; a missing or non-numeric part leaves
            // time at 0.
            time = Integer.parseInt(sa[0])* 1000;
        }
        catch (Exception ex){}

        if(state){
            // getOn() returning "false" selects 128, and any other value selects 129.
            Boolean on = device.getOn().equals("false")? true:false;
            if(on){
                String command = "RF_TOUCH:OnOff:"+ rf.getDeviceGroupCode() +":1:128:0:"+ address +":"+time+":"+ alarmByte+":"+rf.getType();
                SocketSendQueue.push(command);
                Log.d("monochromeLight", " Işık açıldı!");

            }
            else {
                String command = "RF_TOUCH:OnOff:"+ rf.getDeviceGroupCode() +":1:129:0:"+ address +":"+time+":"+alarmByte+":"+rf.getType();
                SocketSendQueue.push(command);
                Log.d("monochromeLight", " Işık kapandı!");

            }

        }
    }

    private void onOff2(){
        RFRoomDeviceModel rf = getFeaturesAndAlarmList(device);

        // Channel suffix "1", for example "2511".
        String address = ""+rf.getRoomId()+rf.getDeviceId()+rf.getDeviceNum()+"1";

        int alarmByte;

        alarmByte=0x80;
        Boolean state= false;
        String [] sa = null;
        if(rf.getDevicePairing() == 1 && !rf.getDeviceGroupCode().equals("") ){
            state = true;
        }

        try
        {
            sa = rf.getDeviceTime().split("\\-");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            sa = new String[4];
        }

        for(int i=0;i<alarmList.size();i++){
            // Alarms are matched against groupCode2 here, not against the primary code.
            if(alarmList.get(i).getZoneGroupCode().equals(rf.getGroupCode2())&&alarmList.get(i).getZoneTurnOnBit().equals("0")){
                alarmByte=0x81;
            }
        }

        int time =0;
        try{
            // For "3-5-0-10" this gives 5000; a time string of just "3" has no sa[1], so the
            // caught exception leaves time at 0.
            time = Integer.parseInt(sa[1])* 1000;
        }
        catch (Exception ex){}
        if(state){
            Boolean on = device.getOn().equals("false")? true:false;
            if(on){
                String command = "RF_TOUCH:OnOff:"+ rf.getGroupCode2() +":1:128:0:"+ address +":"+time+":"+ alarmByte+":"+rf.getType();
                SocketSendQueue.push(command);
                Log.d("monochromeLight", " Işık açıldı!");
                Log.d("monochromeLight", " Işık açıldı!");

            }
            else {
                String command = "RF_TOUCH:OnOff:"+ rf.getGroupCode2() +":1:129:0:"+ address +":"+time+":"+alarmByte+":"+rf.getType();
                SocketSendQueue.push(command);
                Log.d("monochromeLight", " Işık kapandı!");

            }

        }
    }

    private void onOff3(){
        RFRoomDeviceModel rf = getFeaturesAndAlarmList(device);

        // Channel suffix "2".
        String address = ""+rf.getRoomId()+rf.getDeviceId()+rf.getDeviceNum()+"2";

        int alarmByte;

        alarmByte=0x80;

        Boolean state= false;
        String [] sa = null;
        if(rf.getDevicePairing() == 1 && !rf.getDeviceGroupCode().equals("") ){
            state = true;
        }

        try
        {
            sa = rf.getDeviceTime().split("\\-");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            sa = new String[4];
        }

        for(int i=0;i<alarmList.size();i++){
            // Matched against groupCode3.
            if(alarmList.get(i).getZoneGroupCode().equals(rf.getGroupCode3())&&alarmList.get(i).getZoneTurnOnBit().equals("0")){
                alarmByte = 0x81;
            }
        }

        int time =0;
        try{
            // For "3-5-0-10", sa[2] is "0", so time is 0.
            time = Integer.parseInt(sa[2])* 1000;
        }
        catch (Exception ex){}
        if(state){
            Boolean on = device.getOn().equals("false")? true:false;
            if(on){
                String command = "RF_TOUCH:OnOff:"+ rf.getGroupCode3() +":1:128:0:"+ address +":"+time+":"+ alarmByte+":"+rf.getType();
                SocketSendQueue.push(command);
                Log.d("monochromeLight", " Işık açıldı!");

            }
            else {
                String command = "RF_TOUCH:OnOff:"+ rf.getGroupCode3() +":1:129:0:"+ address +":"+time+":"+alarmByte+":"+rf.getType();
                SocketSendQueue.push(command);
                Log.d("monochromeLight", " Işık kapandı!");

            }

        }
    }

    private void onOff4(){
        RFRoomDeviceModel rf = getFeaturesAndAlarmList(device);

        // Channel suffix "3".
        String address = ""+rf.getRoomId()+rf.getDeviceId()+rf.getDeviceNum()+"3";

        int alarmByte;

        alarmByte=0x80;
        Boolean state= false;
        String [] sa = null;
        if(rf.getDevicePairing() == 1 && !rf.getDeviceGroupCode().equals("") ){
            state = true;
        }

        try
        {
            sa = rf.getDeviceTime().split("\\-");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            sa = new String[4];
        }

        for(int i=0;i<alarmList.size();i++){
            // Matched against groupCode4.
            if(alarmList.get(i).getZoneGroupCode().equals(rf.getGroupCode4())&&alarmList.get(i).getZoneTurnOnBit().equals("0")){
                alarmByte=0x81;
            }
        }

        int time =0;
        try{
            // For "3-5-0-10", sa[3] gives 10000.
            time = Integer.parseInt(sa[3])* 1000;
        }
        catch (Exception ex){}
        if(state){
            Boolean on = device.getOn().equals("false")? true:false;
            if(on){
                String command = "RF_TOUCH:OnOff:"+ rf.getGroupCode4() +":1:128:0:"+ address +":"+time+":"+ alarmByte+":"+rf.getType();
                SocketSendQueue.push(command);
                Log.d("monochromeLight", " Işık açıldı!");

            }
            else {
                String command = "RF_TOUCH:OnOff:"+ rf.getGroupCode4() +":1:129:0:"+ address +":"+time+":"+alarmByte+":"+rf.getType();
                SocketSendQueue.push(command);
                Log.d("monochromeLight", " Işık kapandı!");

            }
        }
    }

    @Override
    public boolean sendCommand(){

        // An ID such as "a-b-c-2" routes to onOff3; fewer than four fields throws
        // ArrayIndexOutOfBoundsException, and a fourth field other than 0 to 3 sends nothing.
        String [] id = device.getId().split("-");

        if(id[3].equals("0")){
            onOff1();

        }else if (id[3].equals("1")){
            onOff2();
        }else if(id[3].equals("2")){
            onOff3();
        }else if(id[3].equals("3")){
            onOff4();
        }

        // Returns false for every channel.
        return false;
    }
}
