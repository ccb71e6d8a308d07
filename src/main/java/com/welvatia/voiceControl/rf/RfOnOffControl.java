package com.welvatia.voiceControl.rf;

import android.util.Log;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

/**
 * Voice control of channel 1 of an RF on/off device. The frame is the one the Google control
 * sends: RF_TOUCH:OnOff:groupCode:1:129 (on) or 128 (off):0:address:time:alarm byte:type, where
 * the stored "data" is the alarm byte and "time" is already in milliseconds.
 */
public class RfOnOffControl extends RfControl implements IControllable {

    @Override
    public boolean begin() {
        return touch(this, "OnOff", getDeviceGroupCode(), "0", ONOFF_OPEN, ONOFF_CLOSED);
    }

    /**
     * Shared by the RF voice controls. The address is roomId + deviceId + deviceNum + channel.
     * Like the Google controls, an unpaired device or an empty main group code sends nothing.
     */
    static boolean touch(RfControl control, String kind, String groupCode, String channel,
                         String onAction, String offAction) {
        String state;
        if (onAction.equals(control.getCommandAction())) {
            state = "129";
        } else if (offAction.equals(control.getCommandAction())) {
            state = "128";
        } else {
            return false;
        }
        if (!"1".equals(control.getDevicePairing()) || control.getDeviceGroupCode() == null
                || control.getDeviceGroupCode().isEmpty()) {
            Log.d("RfControl", "device not paired or without group code");
            return false;
        }
        String address = control.getRoomId() + control.getDeviceId() + control.getDeviceNum() + channel;
        SocketSendQueue.push("RF_TOUCH:" + kind + ":" + groupCode + ":1:" + state + ":0:" + address
                + ":" + control.getTime() + ":" + control.getData() + ":" + control.getType());
        return true;
    }
}
