/*
 * Callback contract with a single no-argument method, onstatusChanged.
 */
package com.welvatia.smarthome;

public interface ReadClimateInterface {
    void onstatusChanged();

}
