/*
 * Toggles a climate unit. begin() compares the last known deviceStatus with the on and off bits
 * and queues the opposite state's bit value to the on/off group code, where "0" sends 128 and "1"
 * sends 129. It returns false whether or not anything was queued.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class ClimateHCPowerControl implements IControllable{
	private String climateOnOffGroupCode,climateTurnOnBit,climateTurnOffBit,deviceStatus;

	public String getClimateOnOffGroupCode() {
		return climateOnOffGroupCode;
	}

	public void setClimateOnOffGroupCode(String climateOnOffGroupCode) {
		this.climateOnOffGroupCode = climateOnOffGroupCode;
	}

	public String getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(String deviceStatus) {
		this.deviceStatus = deviceStatus;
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

	@Override
	public boolean begin() {
		// The off-bit test runs first, so if both bits are equal, a matching status always takes
		// the turn-on path.
		if(!this.getClimateOnOffGroupCode().equals("")) {
            if(this.getDeviceStatus().equals(this.getClimateTurnOffBit())) { // CLIMATE IS OFF .. TURN ON    
            	// Example: off bit "0", on bit "1" and status "0" select this branch and queue
            	// "KNX_TOUCH:G:1:129:0:".
            	if(this.getClimateTurnOnBit().equals("1")) {
    				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateOnOffGroupCode()+":1:129:0:");
    			}
    			else if(this.getClimateTurnOnBit().equals("0")) {
    				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateOnOffGroupCode()+":1:128:0:");
    			}
            }
            else if(this.getDeviceStatus().equals(this.getClimateTurnOnBit())) { // CLIMATE IS ON .. TURN OFF
            	if(this.getClimateTurnOffBit().equals("1")) {
    				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateOnOffGroupCode()+":1:129:0:");
    			}
    			else if(this.getClimateTurnOffBit().equals("0")) {
    				SocketSendQueue.push("KNX_TOUCH:"+this.getClimateOnOffGroupCode()+":1:128:0:");
    			}
            }
		}
		// A status that matches neither bit, an empty group code, or a bit other than "0" or "1"
		// queues nothing.
		return false;
	}
	
	
}
