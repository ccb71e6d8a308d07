/*
 * Stores a climate mode group code and a build-protect mode data string through plain getters and
 * setters; begin() queues nothing and always returns false.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.voiceControl.IControllable;

public class ClimateHCBuildProtectModeControl implements IControllable{
	private String climateModeGroupCode,hcBuildProtectModeData;

	public String getClimateModeGroupCode() {
		return climateModeGroupCode;
	}

	public void setClimateModeGroupCode(String climateModeGroupCode) {
		this.climateModeGroupCode = climateModeGroupCode;
	}

	public String getHcBuildProtectModeData() {
		return hcBuildProtectModeData;
	}

	public void setHcBuildProtectModeData(String hcBuildProtectModeData) {
		this.hcBuildProtectModeData = hcBuildProtectModeData;
	}

	@Override
	public boolean begin() {
		// No message is built from the stored fields.
		return false;
	}
	
}
