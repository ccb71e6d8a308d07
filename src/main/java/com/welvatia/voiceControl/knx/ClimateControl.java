/*
 * Holds every setting for one climate unit as strings and, in begin(), maps the selected action to
 * a single KNX_TOUCH message pushed onto SocketSendQueue. Power actions send a value of 128 or 129
 * to the on/off group code. Mode and preset actions parse a stored data string to an int and send
 * it to the mode group code. Callers set the fields first and then call begin(), which returns
 * true only when a message was queued.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class ClimateControl implements IControllable {

	/**
	 * Group codes name the target, the bit fields are read as "0" or "1", and the data fields hold
	 * decimal text that begin() parses. An empty group code means that target is not configured.
	 */
	private String command,commandId,commandAction,climateOnOffGroupCode,climateModeGroupCode,climateTurnOnBit,climateTurnOffBit,deviceType,deviceStatus,climateSunData,climateWinterData,climateNemlendirmeData,climateFanData,climateAutomaticData,lightOnOffStatusGroupCode,heatingCoolingGroupCode,heatingCoolingStatus;
	private String hcHeatingStatusData,HcCoolingStatusData;
	/**
	 * These are the preset values that the STANDBY, CONFORT, ECONOMIC and PROTECT cases send after
	 * int parsing.
	 */
	private String hcConfortModeData,hcBuildProtectModeData,hcStandByModeData,hcEconomicModeData;

	/**
	 * Power and preset action names. begin() has a case for each except OPEN_CLOSE_CLIMATE, which
	 * falls to default.
	 */
	public static final String OPEN_THE_CLIMATE = "open_the_climate";
	public static final String CLOSE_THE_CLIMATE = "close_the_climate";
	public static final String OPEN_CLOSE_CLIMATE = "open_close_climate";
	public static final String STANDBY_MODE = "standby_mode";
	public static final String CONFORT_MODE = "confort_mode";
	public static final String ECONOMIC_MODE = "economic_mode";
	public static final String PROTECT_MODE = "protect_mode";

	/**
	 * Operating-mode action names; each has its own case in begin() that sends one parsed data
	 * field.
	 */
	public static final String CLIMATE_AUTO_MOD = "climate_auto_mod";
	public static final String CLIMATE_COOLING_MOD = "climate_cooling_mod";
	public static final String CLIMATE_HEATING_MOD = "climate_heating_mod";
	public static final String CLIMATE_FAN_MOD = "climate_fan_mod";
	public static final String CLIMATE_HUMINITY_MOD = "climate_huminity_mod";

	public String getLightOnOffStatusGroupCode() {
		return lightOnOffStatusGroupCode;
	}
	public void setLightOnOffStatusGroupCode(String lightOnOffStatusGroupCode) {
		this.lightOnOffStatusGroupCode = lightOnOffStatusGroupCode;
	}

	public String getHcCoolingStatusData() {
		return HcCoolingStatusData;
	}
	public void setHcCoolingStatusData(String hcCoolingStatusData) {
		HcCoolingStatusData = hcCoolingStatusData;
	}
	public String getHcConfortModeData() {
		return hcConfortModeData;
	}
	public void setHcConfortModeData(String hcConfortModeData) {
		this.hcConfortModeData = hcConfortModeData;
	}
	public String getHcBuildProtectModeData() {
		return hcBuildProtectModeData;
	}
	public void setHcBuildProtectModeData(String hcBuildProtectModeData) {
		this.hcBuildProtectModeData = hcBuildProtectModeData;
	}
	public String getHcStandByModeData() {
		return hcStandByModeData;
	}
	public void setHcStandByModeData(String hcStandByModeData) {
		this.hcStandByModeData = hcStandByModeData;
	}
	public String getHcEconomicModeData() {
		return hcEconomicModeData;
	}
	public void setHcEconomicModeData(String hcEconomicModeData) {
		this.hcEconomicModeData = hcEconomicModeData;
	}
	public String getHcHeatingStatusData() {
		return hcHeatingStatusData;
	}
	public void setHcHeatingStatusData(String hcHeatingStatusData) {
		this.hcHeatingStatusData = hcHeatingStatusData;
	}
	public String getHeatingCoolingGroupCode() {
		return heatingCoolingGroupCode;
	}
	public void setHeatingCoolingGroupCode(String heatingCoolingGroupCode) {
		this.heatingCoolingGroupCode = heatingCoolingGroupCode;
	}
	public String getHeatingCoolingStatus() {
		return heatingCoolingStatus;
	}
	public void setHeatingCoolingStatus(String heatingCoolingStatus) {
		this.heatingCoolingStatus = heatingCoolingStatus;
	}
	public String getClimateFanData() {
		return climateFanData;
	}
	public void setClimateFanData(String climateFanData) {
		this.climateFanData = climateFanData;
	}
	public String getClimateNemlendirmeData() {
		return climateNemlendirmeData;
	}
	public void setClimateNemlendirmeData(String climateNemlendirmeData) {
		this.climateNemlendirmeData = climateNemlendirmeData;
	}
	public String getClimateAutomaticData() {
		return climateAutomaticData;
	}
	public void setClimateAutomaticData(String climateAutomaticData) {
		this.climateAutomaticData = climateAutomaticData;
	}
	public String getClimateSunData() {
		return climateSunData;
	}
	public void setClimateSunData(String climateSunData) {
		this.climateSunData = climateSunData;
	}
	public String getClimateModeGroupCode() {
		return climateModeGroupCode;
	}
	public void setClimateModeGroupCode(String climateModeGroupCode) {
		this.climateModeGroupCode = climateModeGroupCode;
	}
	public String getClimateWinterData() {
		return climateWinterData;
	}
	public void setClimateWinterData(String climateWinterData) {
		this.climateWinterData = climateWinterData;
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
	public String getClimateOnOffGroupCode() {
		return climateOnOffGroupCode;
	}
	public void setClimateOnOffGroupCode(String climateOnOffGroupCode) {
		this.climateOnOffGroupCode = climateOnOffGroupCode;
	}
	public String getClimateTurnOffBit() {
		return climateTurnOffBit;
	}
	public void setClimateTurnOffBit(String climateTurnOffBit) {
		this.climateTurnOffBit = climateTurnOffBit;
	}
	public String getClimateTurnOnBit() {
		return climateTurnOnBit;
	}
	public void setClimateTurnOnBit(String climateTurnOnBit) {
		this.climateTurnOnBit = climateTurnOnBit;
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
		// This is a String switch, so a null commandAction throws NullPointerException before any
		// case is tried.
		switch (this.getCommandAction()) {
		// Opening sends the turn-on bit's value rather than a fixed one: "1" gives 129, "0" gives
		// 128, and anything else breaks out and returns false.
		case OPEN_THE_CLIMATE:
			// The group-code check comes before the bit check, so an empty group code skips
			// sending even when the bit is valid.
			if(!this.getClimateOnOffGroupCode().equals("")) {                              
				if(this.getClimateTurnOnBit().equals("1")) {    
					// begin() returns right after pushing, so at most one message is queued per
					// call.
					SocketSendQueue.push("KNX_TOUCH:"+this.getClimateOnOffGroupCode()+":1:129:0:");
					return true;
				}
				else if(this.getClimateTurnOnBit().equals("0")) {
					SocketSendQueue.push("KNX_TOUCH:"+this.getClimateOnOffGroupCode()+":1:128:0:");
					return true;
				}
			}
			break;
		// Closing uses the same group code and mapping but reads climateTurnOffBit; for example,
		// off bit "0" queues "KNX_TOUCH:G:1:128:0:".
		case CLOSE_THE_CLIMATE:
			if(!this.getClimateOnOffGroupCode().equals("")) {                              
				if(this.getClimateTurnOffBit().equals("1")) {    
					SocketSendQueue.push("KNX_TOUCH:"+this.getClimateOnOffGroupCode()+":1:129:0:");
					return true;
				}
				else if(this.getClimateTurnOffBit().equals("0")) {
					SocketSendQueue.push("KNX_TOUCH:"+this.getClimateOnOffGroupCode()+":1:128:0:");
					return true;
				}
			}
			break;
		// Preset and mode cases share one pattern: parse the stored data with Integer.parseInt and
		// send it as the value after ":2:". The parse runs only when the group code is non-empty.
		// A null or non-numeric data string throws NumberFormatException out of begin() with
		// nothing queued.
		case STANDBY_MODE:
			if(!this.getClimateModeGroupCode().equals("")) {
				// Example: group "G" with standby data "02" queues "KNX_TOUCH:G:2:2:0:", because
				// parsing drops the leading zero.
				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateModeGroupCode()+":2:"+Integer.parseInt(this.getHcStandByModeData())+":0:");
				return true;
			}
			break;
		// The comfort, economic and protect presets read hcConfortModeData, hcEconomicModeData and
		// hcBuildProtectModeData respectively.
		case CONFORT_MODE:
			if(!this.getClimateModeGroupCode().equals("")) {
				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateModeGroupCode()+":2:"+Integer.parseInt(this.getHcConfortModeData())+":0:");
				return true;
			}
			break;		
		case ECONOMIC_MODE:
			if(!this.getClimateModeGroupCode().equals("")) {
				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateModeGroupCode()+":2:"+Integer.parseInt(this.getHcEconomicModeData())+":0:");
				return true;
			}
			break;
		case PROTECT_MODE:
			if(!this.getClimateModeGroupCode().equals("")) {
				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateModeGroupCode()+":2:"+Integer.parseInt(this.getHcBuildProtectModeData())+":0:");
				return true;
			}
			break;
		// Cooling reads climateWinterData, and heating, below, reads climateSunData.
		case CLIMATE_COOLING_MOD:
			if(!this.getClimateModeGroupCode().equals("")) {
				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateModeGroupCode()+":2:"+Integer.parseInt(this.getClimateWinterData())+":0:");
				return true;
			}
			break;
		case CLIMATE_HEATING_MOD:
			if(!this.getClimateModeGroupCode().equals("")) {
				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateModeGroupCode()+":2:"+Integer.parseInt(this.getClimateSunData())+":0:");
				return true;
			}
			break;
		// Fan, humidity and automatic modes use the same length 2 numeric format as the other modes.
		case CLIMATE_FAN_MOD:
			if(!this.getClimateModeGroupCode().equals("")) {
				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateModeGroupCode()+":2:"+Integer.parseInt(this.getClimateFanData())+":0:");
				return true;
			}
			break;
		// The humidity case reads climateNemlendirmeData, and the fan case above reads
		// climateFanData.
		case CLIMATE_HUMINITY_MOD:
			if(!this.getClimateModeGroupCode().equals("")) {
				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateModeGroupCode()+":2:"+Integer.parseInt(this.getClimateNemlendirmeData())+":0:");
				return true;
			}
			break;
		case CLIMATE_AUTO_MOD:
			if(!this.getClimateModeGroupCode().equals("")) {
				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateModeGroupCode()+":2:"+Integer.parseInt(this.getClimateAutomaticData())+":0:");
				return true;
			}
			break;
		// OPEN_CLOSE_CLIMATE and any unrecognized action end here and return false without queuing
		// anything.
		default:
			this.getClimateModeGroupCode().equals("");
			return false;
		}
		// This is reached through break when a group code is empty or an on/off bit is neither "0"
		// nor "1".
		return false;
	}

}
