/*
 * Turns a plug voice command into a KNX_TOUCH message for the plug group. A caller sets the plug
 * group code, the on and off bits and the command action, then calls begin. begin pushes at most
 * one text onto SocketSendQueue and returns true when it did. The relevant bit's value picks the
 * payload: "0" sends 128 and anything else sends 129. A null action, group code or checked bit
 * throws NullPointerException.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class PlugControl implements IControllable {

	/**
	 * begin acts only on these two action strings.
	 */
	public static final String PLUG_OPEN = "plug_open";
	public static final String PLUG_CLOSE = "plug_close";

	private String lightOnOffStatusGroupCode;
	private String deviceStatus;
	private String deviceType;
	private String plugsGroupCode;
	private String plugsTurnOnBit;
	private String plugsTurnOffBit;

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

	public String getPlugsGroupCode() {
		return plugsGroupCode;
	}

	public void setPlugsGroupCode(String plugsGroupCode) {
		this.plugsGroupCode = plugsGroupCode;
	}

	public String getPlugsTurnOnBit() {
		return plugsTurnOnBit;
	}

	public void setPlugsTurnOnBit(String plugsTurnOnBit) {
		this.plugsTurnOnBit = plugsTurnOnBit;
	}

	public String getPlugsTurnOffBit() {
		return plugsTurnOffBit;
	}

	public void setPlugsTurnOffBit(String plugsTurnOffBit) {
		this.plugsTurnOffBit = plugsTurnOffBit;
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

		if (getCommandAction().equals(PLUG_OPEN)) {

			// open
			if (!getPlugsGroupCode().equals("") && !getPlugsTurnOnBit().equals("0")) {
				SocketSendQueue.push("KNX_TOUCH" + ":" + getPlugsGroupCode() + ":" + "1" + ":" + "129" + ":" + "0"
						+ ":");

				result = true;
			} else if (!getPlugsGroupCode().equals("") && !getPlugsTurnOnBit().equals("1")) {
				SocketSendQueue.push("KNX_TOUCH" + ":" + getPlugsGroupCode() + ":" + "1" + ":" + "128" + ":" + "0"
						+ ":");

				result = true;
			}
		} else if (getCommandAction().equals(PLUG_CLOSE)) {

			// close
			if (!getPlugsGroupCode().equals("") && !getPlugsTurnOffBit().equals("0")) {
				SocketSendQueue.push("KNX_TOUCH" + ":" + getPlugsGroupCode() + ":" + "1" + ":" + "129" + ":" + "0"
						+ ":");

				result = true;
			} else if (!getPlugsGroupCode().equals("") && !getPlugsTurnOffBit().equals("1")) {
				SocketSendQueue.push("KNX_TOUCH" + ":" + getPlugsGroupCode() + ":" + "1" + ":" + "128" + ":" + "0"
						+ ":");

				result = true;
			}
		}

		// False for an unmatched action or an empty plug group code.
		return result;
	}

}
