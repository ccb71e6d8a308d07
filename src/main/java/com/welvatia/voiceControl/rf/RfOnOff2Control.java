package com.welvatia.voiceControl.rf;

import com.welvatia.voiceControl.IControllable;

/**
 * Voice control of channel 2 of an RF on/off device: its own group code and address digit.
 */
public class RfOnOff2Control extends RfControl implements IControllable {

    @Override
    public boolean begin() {
        return RfOnOffControl.touch(this, "OnOff", getGroupCode2(), "1", ONOFF2_OPEN, ONOFF2_CLOSED);
    }
}
