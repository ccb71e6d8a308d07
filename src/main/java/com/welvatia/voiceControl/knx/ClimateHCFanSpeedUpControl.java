/*
 * Implements begin() with no effect: it queues nothing and returns false.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.voiceControl.IControllable;

public class ClimateHCFanSpeedUpControl implements IControllable{

	@Override
	public boolean begin() {
		return false;
	}
	
	
}
