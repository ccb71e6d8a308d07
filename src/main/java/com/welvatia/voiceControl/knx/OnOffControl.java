/*
 * Turns an on/off voice command into a KNX_TOUCH message for a switching group. A caller sets the
 * group code, the turn-on and turn-off bits and the command action, then calls begin. begin pushes
 * at most one message onto SocketSendQueue and returns whether it did. Here the configured bit's
 * value chooses the payload: "0" yields 128, and any other value yields 129. A null action, group
 * code or checked bit throws NullPointerException inside begin.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class OnOffControl implements IControllable {

	/**
	 * These are the action strings begin accepts; any other action leaves begin returning false
	 * without pushing.
	 */
	public static final String STATE_OPEN = "state_open";
	public static final String STATE_CLOSED = "state_closed";

	private String lightOnOffStatusGroupCode;

	private String deviceStatus;
	private String deviceType;
	private String onOffSettingsGroupCode;
	private String onOffSettingsTurnOnBit;
	private String onOffSettingsTurnOffBit;

	private String commandId;
	private String command;
	private String commandAction;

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

	public String getOnOffSettingsGroupCode() {
		return onOffSettingsGroupCode;
	}

	public void setOnOffSettingsGroupCode(String onOffSettingsGroupCode) {
		this.onOffSettingsGroupCode = onOffSettingsGroupCode;
	}

	public String getOnOffSettingsTurnOnBit() {
		return onOffSettingsTurnOnBit;
	}

	public void setOnOffSettingsTurnOnBit(String onOffSettingsTurnOnBit) {
		this.onOffSettingsTurnOnBit = onOffSettingsTurnOnBit;
	}

	public String getOnOffSettingsTurnOffBit() {
		return onOffSettingsTurnOffBit;
	}

	public void setOnOffSettingsTurnOffBit(String onOffSettingsTurnOffBit) {
		this.onOffSettingsTurnOffBit = onOffSettingsTurnOffBit;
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

	@Override
	public boolean begin() {
		boolean result = false;

		if (getCommandAction().equals(STATE_OPEN)) {

			// open
			if (!getOnOffSettingsGroupCode().equals("") && !getOnOffSettingsTurnOnBit().equals("0")) {
				SocketSendQueue.push("KNX_TOUCH" + ":" + getOnOffSettingsGroupCode() + ":" + "1" + ":" + "129" + ":"
						+ "0" + ":");

				result = true;
			} else if (!getOnOffSettingsGroupCode().equals("") && !getOnOffSettingsTurnOnBit().equals("1")) {
				SocketSendQueue.push("KNX_TOUCH" + ":" + getOnOffSettingsGroupCode() + ":" + "1" + ":" + "128" + ":"
						+ "0" + ":");

				result = true;
			}
		} else if (getCommandAction().equals(STATE_CLOSED)) {
			// Kapat
			if (!getOnOffSettingsGroupCode().equals("") && !getOnOffSettingsTurnOffBit().equals("0")) {
				SocketSendQueue.push("KNX_TOUCH" + ":" + getOnOffSettingsGroupCode() + ":" + "1" + ":" + "129" + ":"
						+ "0" + ":");

				result = true;
			} else if (!getOnOffSettingsGroupCode().equals("") && !getOnOffSettingsTurnOffBit().equals("1")) {
				SocketSendQueue.push("KNX_TOUCH" + ":" + getOnOffSettingsGroupCode() + ":" + "1" + ":" + "128" + ":"
						+ "0" + ":");

				result = true;
			}
		}

		// False when the action matches neither constant or the group code is empty.
		return result;
	}

}
