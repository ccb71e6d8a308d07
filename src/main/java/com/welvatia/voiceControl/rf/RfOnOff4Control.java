package com.welvatia.voiceControl.rf;

import com.welvatia.voiceControl.IControllable;

/**
 * Voice control of channel 4 of an RF on/off device: its own group code and address digit.
 */
public class RfOnOff4Control extends RfControl implements IControllable {

    @Override
    public boolean begin() {
        return RfOnOffControl.touch(this, "OnOff", getGroupCode4(), "3", ONOFF4_OPEN, ONOFF4_CLOSED);
    }
}
