/*
 * Implements IControllable with a begin that always returns false and does nothing else.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.voiceControl.IControllable;

public class ClimateHCTemperatureDownControl implements IControllable {
    @Override
    public boolean begin() {
        return false;
    }
}
