/*
 * Stores a climate mode group code and a comfort mode data string through plain getters and
 * setters; begin() queues nothing and always returns false.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.voiceControl.IControllable;

public class ClimateHCConfortModeControl implements IControllable{
	private String climateModeGroupCode,hcConfortModeData;

	public String getClimateModeGroupCode() {
		return climateModeGroupCode;
	}

	public void setClimateModeGroupCode(String climateModeGroupCode) {
		this.climateModeGroupCode = climateModeGroupCode;
	}

	public String getHcConfortModeData() {
		return hcConfortModeData;
	}

	public void setHcConfortModeData(String hcConfortModeData) {
		this.hcConfortModeData = hcConfortModeData;
	}

	@Override
	public boolean begin() {
		// Neither stored field is turned into a message.
		return false;
	}
}
