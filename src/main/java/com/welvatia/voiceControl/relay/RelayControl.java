/*
 * Plain data holder for one voice command bound to a relay device. RelayEnterCommandsActivity
 * fills it and hands it to RelayVoiceControlDatabase for adding or editing. Unlike the other relay
 * classes it has no begin() and sends nothing. It only carries the command text, its action and
 * the device details from the activity's intent.
 */
package com.welvatia.voiceControl.relay;

//Relay deviceların sesli komutları için tanımladığımız sınıf.
public class RelayControl {
    /**
     * The activity sets this to deviceType, deviceNumber and roleChannel joined with no separator.
     */
    private String commandId;
    private String command;
    /**
     * Holds one of the action constants below. These values must stay identical to the strings
     * that DualRelayControl and RelayBlindControl compare against in begin().
     */
    private String commandAction;
    private String groupCode;
    private String selectIndex;
    private String deviceStatus;
    private String roleChannel;
    private String deviceNumber;
    private String deviceAd;
    private String deviceType;
    private String nextGroupCode;

    /**
     * The action strings for radio-button screens come in pairs. The activity uses the _ON
     * constant as the screen key, then stores the _ON value when the on button is checked and the
     * _OFF value when the off button is checked.
     */
    public static final String SINGLE_RELAY_ON = "single_relay_on";
    public static final String SINGLE_RELAY_OFF = "single_relay_off";
    public static final String LIGHT_ON = "light_on";
    public static final String LIGHT_OFF = "light_off";
    public static final String DUAL_RELAY_ON = "dual_relay_on";
    public static final String DUAL_RELAY_OFF = "dual_relay_off";
    public static final String BLIND_DOWN = "blindDown";
    public static final String BLIND_UP = "blindUp";
    public static final String BLIND_STOP = "blindStop";
    /**
     * These two are screen keys as well as actions. They also set fixed titles in the activity and
     * hide its on/off buttons.
     */
    public static final String IN_HOME = "in_home";
    public static final String OUT_HOME = "out_home";

    public String getDeviceAd() {
        return deviceAd;
    }

    public void setDeviceAd(String deviceAd) {
        this.deviceAd = deviceAd;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getRoleChannel() {
        return roleChannel;
    }

    public void setRoleChannel(String roleChannel) {
        this.roleChannel = roleChannel;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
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

    public String getNextGroupCode() {
        return nextGroupCode;
    }

    public void setNextGroupCode(String nextGroupCode) {
        this.nextGroupCode = nextGroupCode;
    }
}
