/*
 * Turns a light voice command into a KNX switch message. A caller fills the group code, the on and
 * off bits and the command action through the setters, then calls begin. begin pushes at most one
 * colon-separated KNX_TOUCH text onto SocketSendQueue and reports whether it did. A null action,
 * group code or checked bit makes begin throw NullPointerException, since equals is called on
 * each.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class LightControl implements IControllable {

	/**
	 * begin compares the action against these two values; any other action pushes nothing.
	 */
	public static final String OPEN_THE_LIGHT = "open_the_light";
	public static final String CLOSE_THE_LIGHT = "close_the_light";

	private String lightOnOffStatusGroupCode;

	private String deviceStatus;
	private String deviceType;

	private String lightOnOffGroupCode;
	private String lightTurnOnBit;
	private String lightTurnOffBit;

	private String commandId;
	private String command;
	private String commandAction;

	public String getLightOnOffStatusGroupCode() {
		return lightOnOffStatusGroupCode;
	}

	public void setLightOnOffStatusGroupCode(String lightOnOffStatusGroupCode) {
		this.lightOnOffStatusGroupCode = lightOnOffStatusGroupCode;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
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

	public String getLightTurnOffBit() {
		return lightTurnOffBit;
	}

	public void setLightTurnOffBit(String lightTurnOffBit) {
		this.lightTurnOffBit = lightTurnOffBit;
	}

	public String getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(String deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public String getLightOnOffGroupCode() {
		return lightOnOffGroupCode;
	}

	public void setLightOnOffGroupCode(String lightOnOffGroupCode) {
		this.lightOnOffGroupCode = lightOnOffGroupCode;
	}

	public String getLightTurnOnBit() {
		return lightTurnOnBit;
	}

	public void setLightTurnOnBit(String lightTurnOnBit) {
		this.lightTurnOnBit = lightTurnOnBit;
	}

	@Override
	public boolean begin() {
		boolean result = false;

		if (getCommandAction().equals(OPEN_THE_LIGHT)) {

			// open
			if (!getLightOnOffGroupCode().equals("") && !getLightTurnOnBit().equals("")) {
				SocketSendQueue.push(
						"KNX_TOUCH" + ":" + getLightOnOffGroupCode() + ":" + "1" + ":" + "129" + ":" + "0" + ":");

				result = true;
			}
		} else if (getCommandAction().equals(CLOSE_THE_LIGHT)) {

			// close
			if (!getLightOnOffGroupCode().equals("") && !getLightTurnOffBit().equals("")) {
				SocketSendQueue.push(
						"KNX_TOUCH" + ":" + getLightOnOffGroupCode() + ":" + "1" + ":" + "128" + ":" + "0" + ":");

				result = true;
			}
		}

		// True only when a message was pushed; false for an unmatched action or an empty group
		// code or bit.
		return result;
	}
}
