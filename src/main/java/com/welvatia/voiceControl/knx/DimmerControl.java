/*
 * Turns a command action into a KNX_TOUCH text message for a dimmer's on/off group and queues it
 * through SocketSendQueue. Callers first fill the group code, the on and off bits and the command
 * action through setters, then call begin. The action picks whether the on bit or the off bit is
 * read, and that bit's value alone decides which code goes into the message.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class DimmerControl implements IControllable {
    private String deviceStatus;
    private String deviceType;
    private String dimmerOnOffGroupCode;
    private String dimmerTurnOnBit;
    private String dimmerTurnOffBit;
    private String lightOnOffStatusGroupCode;
    /**
     * Action strings that begin compares with commandAction. Any other action makes begin return
     * false.
     */
    public static final String OPEN_THE_DIMMER = "open_the_dimmer";
    public static final String CLOSE_THE_DIMMER = "close_the_dimmer";
    private String commandAction;
    private String commandId;
    private String command;

    public String getLightOnOffStatusGroupCode() {
        return lightOnOffStatusGroupCode;
    }

    public void setLightOnOffStatusGroupCode(String lightOnOffStatusGroupCode) {
        this.lightOnOffStatusGroupCode = lightOnOffStatusGroupCode;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDimmerOnOffGroupCode() {
        return dimmerOnOffGroupCode;
    }

    public void setDimmerOnOffGroupCode(String dimmerOnOffGroupCode) {
        this.dimmerOnOffGroupCode = dimmerOnOffGroupCode;
    }

    public String getDimmerTurnOnBit() {
        return dimmerTurnOnBit;
    }

    public void setDimmerTurnOnBit(String dimmerTurnOnBit) {
        this.dimmerTurnOnBit = dimmerTurnOnBit;
    }

    public String getDimmerTurnOffBit() {
        return dimmerTurnOffBit;
    }

    public void setDimmerTurnOffBit(String dimmerTurnOffBit) {
        this.dimmerTurnOffBit = dimmerTurnOffBit;
    }

    public String getCommandAction() {
        return commandAction;
    }

    public void setCommandAction(String commandAction) {
        this.commandAction = commandAction;
    }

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

    /**
     * Throws NullPointerException if commandAction, the group code or the selected bit was never
     * set, since each is dereferenced with equals.
     */
    @Override
    public boolean begin() {
        if (getCommandAction().equals(OPEN_THE_DIMMER)) {
            // An empty group code or an empty on bit gives false and queues nothing.
            if (getDimmerOnOffGroupCode().equals("") || getDimmerTurnOnBit().equals(""))
                return false;

            // Bit "0" pushes code 129 and "1" pushes 128. For example, group "1/2/3" with bit "0"
            // queues "KNX_TOUCH:1/2/3:1:129:0:". Any other bit value falls through to the final
            // false.
            if (getDimmerTurnOnBit().equals("0")) {
                SocketSendQueue.push("KNX_TOUCH:" + getDimmerOnOffGroupCode() + ":1:129:0:");
                return true;
            } else if (getDimmerTurnOnBit().equals("1")) {
                SocketSendQueue.push("KNX_TOUCH:" + getDimmerOnOffGroupCode() + ":1:128:0:");
                return true;
            }
        } else if (getCommandAction().equals(CLOSE_THE_DIMMER)) {
            if (getDimmerOnOffGroupCode().equals("") || getDimmerTurnOffBit().equals(""))
                return false;

            // Same mapping as opening, but read from the off bit, so open and close differ only
            // through the two bit settings.
            if (getDimmerTurnOffBit().equals("0")) {
                SocketSendQueue.push("KNX_TOUCH:" + getDimmerOnOffGroupCode() + ":1:129:0:");
                return true;
            } else if (getDimmerTurnOffBit().equals("1")) {
                SocketSendQueue.push("KNX_TOUCH:" + getDimmerOnOffGroupCode() + ":1:128:0:");
                return true;
            }
        }
        // Reached for an unknown action, or for a bit that is neither "0" nor "1".
        return false;
    }

}
