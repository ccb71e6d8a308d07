/*
 * Declares a private set point string with no accessor. Its begin always returns false without
 * touching it.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.voiceControl.IControllable;

public class ClimateTemperaturedownControl implements IControllable {
    private String climateTemperatureSetPoint;

    @Override
    public boolean begin() {
        return false;
    }
}
