/*
 * Holds a climate mode group code and standby mode data as plain strings through getters and
 * setters. Its begin always returns false and never reads either field.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.voiceControl.IControllable;

public class ClimateHCStandbyModeControl implements IControllable {
    private String climateModeGroupCode;
    private String hcStandByModeData;

    public String getClimateModeGroupCode() {
        return climateModeGroupCode;
    }

    public void setClimateModeGroupCode(String climateModeGroupCode) {
        this.climateModeGroupCode = climateModeGroupCode;
    }

    public String getHcStandByModeData() {
        return hcStandByModeData;
    }

    public void setHcStandByModeData(String hcStandByModeData) {
        this.hcStandByModeData = hcStandByModeData;
    }

    /**
     * Reports failure every time, with no side effects and no change to the stored fields.
     */
    @Override
    public boolean begin() {
        return false;
    }
}
