/*
 * Holds one blind's settings as strings and, in begin(), turns the selected action into a
 * KNX_TOUCH text message pushed onto SocketSendQueue. Callers fill the fields through setters
 * first. begin() compares them with equals, so commandAction and the fields its branch reads must
 * not be null. It returns true exactly when a message was queued.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class BlindControl implements IControllable{
	/**
	 * Every setting starts null until set; begin() treats an empty string as not configured and
	 * skips sending.
	 */
	private String command,commandId,commandAction,blindUpDownGroupCode,blindStopGroupCode,blindUpBit,blindDownBit,deviceType,deviceStatus,lightOnOffStatusGroupCode;

	/**
	 * These are the action names compared with commandAction in begin(); the comparison is
	 * case-sensitive.
	 */
	public static final String BLIND_UP = "blindUp";
	public static final String BLIND_DOWN = "blindDown";
	public static final String BLIND_STOP = "blindStop";
		
	public String getLightOnOffStatusGroupCode() {
		return lightOnOffStatusGroupCode;
	}
	public void setLightOnOffStatusGroupCode(String lightOnOffStatusGroupCode) {
		this.lightOnOffStatusGroupCode = lightOnOffStatusGroupCode;
	}
	public String getBlindDownBit() {
		return blindDownBit;
	}
	public void setBlindDownBit(String blindDownBit) {
		this.blindDownBit = blindDownBit;
	}
	public String getBlindStopGroupCode() {
		return blindStopGroupCode;
	}
	public void setBlindStopGroupCode(String blindStopGroupCode) {
		this.blindStopGroupCode = blindStopGroupCode;
	}
	public String getCommandAction() {
		return commandAction;
	}
	public void setCommandAction(String commandAction) {
		this.commandAction = commandAction;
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
	public String getBlindUpDownGroupCode() {
		return blindUpDownGroupCode;
	}
	public void setBlindUpDownGroupCode(String blindUpDownGroupCode) {
		this.blindUpDownGroupCode = blindUpDownGroupCode;
	}
	public String getBlindUpBit() {
		return blindUpBit;
	}
	public void setBlindUpBit(String blindUpBit) {
		this.blindUpBit = blindUpBit;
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
		// Up and down share the up/down group code, and the bit string picks the value: "0" sends
		// 128, "1" sends 129, and anything else sends nothing.
		if(this.getCommandAction().equals(BlindControl.BLIND_UP)) {
			if(!this.getBlindUpDownGroupCode().equals("") && !this.getBlindUpBit().equals("")) {
				if(this.getBlindUpBit().equals("0")) {
					SocketSendQueue.push("KNX_TOUCH:"+this.getBlindUpDownGroupCode()+":1:128:0:");
					return true;
				}
				else if(this.getBlindUpBit().equals("1")) {
					SocketSendQueue.push("KNX_TOUCH:"+this.getBlindUpDownGroupCode()+":1:129:0:");
					return true;
				}
			} 
		}
		else if(this.getCommandAction().equals(BlindControl.BLIND_STOP)) {
			if(!this.getBlindStopGroupCode().equals("")) {
				SocketSendQueue.push("KNX_TOUCH:"+this.getBlindStopGroupCode()+":1:129:0:");
				return true;
			}
		}
		else if(this.getCommandAction().equals(BlindControl.BLIND_DOWN)) {
			// Example: group "G" with blindDownBit "1" queues "KNX_TOUCH:G:1:129:0:".
			if(!this.getBlindUpDownGroupCode().equals("") && !this.getBlindDownBit().equals("")) {
				if(this.getBlindDownBit().equals("0")) {
					SocketSendQueue.push("KNX_TOUCH:"+this.getBlindUpDownGroupCode()+":1:128:0:");
					return true;
				}
				else if(this.getBlindDownBit().equals("1")) {
					SocketSendQueue.push("KNX_TOUCH:"+this.getBlindUpDownGroupCode()+":1:129:0:");
					return true;
				}
			}
		}
		// This is reached for an unknown action, an empty group code or bit, or a bit other than
		// "0" or "1"; nothing was queued.
		return false;
	}
}
