/*
 * Stores six heating/cooling strings through plain getters and setters: a group code, a current
 * status, and status and season data values. The setters do no parsing or validation, so each
 * getter returns exactly the value last set, or null if none was. begin() sends nothing and always
 * returns false, so an IControllable caller sees this object as never issuing a command.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.voiceControl.IControllable;

public class ClimateHCCoolingControl implements IControllable{
	/**
	 * All six fields stay null until their setters run.
	 */
	private String climateWinterData,climateSunData,heatingCoolingStatus,hcHeatingStatusData,hcCoolingStatusData,heatingCoolingGroupCode;
	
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

	public String getHcHeatingStatusData() {
		return hcHeatingStatusData;
	}

	public void setHcHeatingStatusData(String hcHeatingStatusData) {
		this.hcHeatingStatusData = hcHeatingStatusData;
	}

	public String getClimateWinterData() {
		return climateWinterData;
	}

	public void setClimateWinterData(String climateWinterData) {
		this.climateWinterData = climateWinterData;
	}

	public String getHcCoolingStatusData() {
		return hcCoolingStatusData;
	}

	public void setHcCoolingStatusData(String hcCoolingStatusData) {
		this.hcCoolingStatusData = hcCoolingStatusData;
	}

	public String getClimateSunData() {
		return climateSunData;
	}

	public void setClimateSunData(String climateSunData) {
		this.climateSunData = climateSunData;
	}

	@Override
	public boolean begin() {
		return false;
	}
	
	
}
