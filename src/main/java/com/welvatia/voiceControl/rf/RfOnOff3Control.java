package com.welvatia.voiceControl.rf;

import com.welvatia.voiceControl.IControllable;

/**
 * Voice control of channel 3 of an RF on/off device: its own group code and address digit.
 */
public class RfOnOff3Control extends RfControl implements IControllable {

    @Override
    public boolean begin() {
        return RfOnOffControl.touch(this, "OnOff", getGroupCode3(), "2", ONOFF3_OPEN, ONOFF3_CLOSED);
    }
}
