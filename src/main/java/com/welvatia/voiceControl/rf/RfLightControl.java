package com.welvatia.voiceControl.rf;

import com.welvatia.voiceControl.IControllable;

/**
 * Voice control of an RF light: RF_TOUCH:Light with the roomId + deviceId + deviceNum address.
 */
public class RfLightControl extends RfControl implements IControllable {

    @Override
    public boolean begin() {
        return RfOnOffControl.touch(this, "Light", getDeviceGroupCode(), "", LIGHT_ON, LIGHT_OFF);
    }
}
