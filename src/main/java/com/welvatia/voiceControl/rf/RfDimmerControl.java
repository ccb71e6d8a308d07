package com.welvatia.voiceControl.rf;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

/**
 * Voice control of an RF dimmer, with the frames of the Google RGB light control: on carries no
 * address, off carries it; time and alarm fields are 0. Only pairing is checked.
 */
public class RfDimmerControl extends RfControl implements IControllable {

    @Override
    public boolean begin() {
        if (!"1".equals(getDevicePairing())) {
            return false;
        }
        String address = getRoomId() + getDeviceId() + getDeviceNum();
        if (OPEN_THE_DIMMER.equals(getCommandAction())) {
            SocketSendQueue.push("RF_TOUCH:Dimmer:" + getDeviceGroupCode() + ":1:129:0::0:0:" + getType());
        } else if (CLOSE_THE_DIMMER.equals(getCommandAction())) {
            SocketSendQueue.push("RF_TOUCH:Dimmer:" + getDeviceGroupCode() + ":1:128:0:" + address + ":0:0:" + getType());
        } else {
            return false;
        }
        return true;
    }
}
