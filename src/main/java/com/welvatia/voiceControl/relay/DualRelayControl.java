/*
 * Voice command target for a two-channel relay. The fields are set from a stored command, then
 * begin() turns the on or off action into a colon-separated RELAY_TOUCH frame and queues it on
 * SocketSendQueue for sending.
 */
package com.welvatia.voiceControl.relay;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class DualRelayControl implements IControllable {

    private String commandId;
    private String command;
    private String commandAction;
    private String groupCode;
    private String selectIndex;
    private String deviceStatus;

    public static final String DUAL_RELAY_ON = "dual_relay_on";
    public static final String DUAL_RELAY_OFF = "dual_relay_off";

    public String getCommandId() {
        return commandId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommandAction() {
        return commandAction;
    }

    public void setCommandAction(String commandAction) {
        this.commandAction = commandAction;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(String selectIndex) {
        this.selectIndex = selectIndex;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Returns true only when one of the two actions matched and a frame was queued. Any other
     * action queues nothing and returns false. commandAction must be set first, since equals is
     * called on it.
     */
    @Override
    public boolean begin() {
        if(getCommandAction().equals(DUAL_RELAY_ON)){
            // With groupCode "12" and selectIndex "3" this queues RELAY_TOUCH:12:1:129:4:3:1. The
            // off branch differs only in the fourth field (128) and the last field (0).
            SocketSendQueue.push("RELAY_TOUCH" + ":" + getGroupCode() + ":" + "1" + ":" + "129" + ":" + "4" + ":" + selectIndex + ":" + "1");
            return true;
        }
        else if(getCommandAction().equals(DUAL_RELAY_OFF)){
            SocketSendQueue.push("RELAY_TOUCH" + ":" + getGroupCode() + ":" + "1" + ":" + "128" + ":" + "4" + ":" + selectIndex + ":" + "0");
            return true;
        }
        else
            return false;

    }
}
