package com.welvatia.voiceControl.rf;

import android.util.Log;

import com.welvatia.voiceControl.IControllable;

/**
 * Voice control of an RF blind. No RF blind frame is known to the controller protocol, so
 * nothing is sent and the command reports failure.
 */
public class RfBlindControl extends RfControl implements IControllable {

    @Override
    public boolean begin() {
        Log.d("RfBlindControl", "no RF frame for " + getCommandAction());
        return false;
    }
}
