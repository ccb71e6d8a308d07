/*
 * Holds one RF voice command and the device data it targets, as plain getters and setters with no
 * logic. The entry activity fills every field from its intent extras, the typed command and the
 * derived action. It then hands the object to RfVoiceControlDatabase to add or edit a row.
 */
package com.welvatia.voiceControl.rf;

public class RfControl
{
	private String commandId;// roomId + deviceId + deviceNum
	private String command; // the voice command entered by the user
	private String commandAction;// action key, e.g. light_on
	/**
	 * The fields from here down are copied one-to-one from the entry activity's intent extras and
	 * are kept as text without parsing.
	 */
	private String roomId;
	private String deviceId;
	private String deviceNum;
	private String data;
	private String time;
	private String devicePairing;
	private String deviceGroupCode;
	private String type;
	private String groupCode2;
	private String groupCode3;
	private String groupCode4;
	private String deviceName;

	/**
	 * These action keys are stored as commandAction and compared with equals, so a stored value
	 * must match one of these strings exactly, including case.
	 */
	public static final String LIGHT_ON = "light_on";
	public static final String LIGHT_OFF = "light_off";
	/**
	 * The activity looks up only the opening form of a light, dimmer or on/off key. The closing
	 * forms are chosen when the "off" radio button is checked.
	 */
	public static final String OPEN_THE_DIMMER = "open_the_dimmer";
	public static final String CLOSE_THE_DIMMER = "close_the_dimmer";
	public static final String ONOFF_OPEN = "on_off_open";
	public static final String ONOFF_CLOSED = "on_off_closed";
	public static final String ONOFF2_OPEN = "on_off2_open";
	public static final String ONOFF2_CLOSED = "on_off2_closed";
	public static final String ONOFF3_OPEN = "on_off3_open";
	public static final String ONOFF3_CLOSED = "on_off3_closed";
	public static final String ONOFF4_OPEN = "on_off4_open";
	public static final String ONOFF4_CLOSED = "on_off4_closed";
	/**
	 * Each blind key is a single action of its own with no on/off variant, so it gets its own
	 * stored entry.
	 */
	public static final String BLIND_UP = "blindUp";
	public static final String BLIND_DOWN = "blindDown";
	public static final String BLIND_STOP = "blindStop";
	/**
	 * These are the same strings as the scenario constants in RelayScenerioControl.
	 */
	public static final String IN_HOME = "in_home";
	public static final String OUT_HOME = "out_home";
	
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getGroupCode4() {
		return groupCode4;
	}

	public void setGroupCode4(String groupCode4) {
		this.groupCode4 = groupCode4;
	}

	public String getGroupCode3() {
		return groupCode3;
	}

	public void setGroupCode3(String groupCode3) {
		this.groupCode3 = groupCode3;
	}

	public String getGroupCode2() {
		return groupCode2;
	}

	public void setGroupCode2(String groupCode2) {
		this.groupCode2 = groupCode2;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDevicePairing() {
		return devicePairing;
	}

	public void setDevicePairing(String devicePairing) {
		this.devicePairing = devicePairing;
	}

	public String getDeviceGroupCode() {
		return deviceGroupCode;
	}

	public void setDeviceGroupCode(String deviceGroupCode) {
		this.deviceGroupCode = deviceGroupCode;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceNum() {
		return deviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		this.deviceNum = deviceNum;
	}

	/**
	 * This class never derives the id from roomId, deviceId and deviceNum itself; the activity
	 * sets it before saving.
	 */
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
}
