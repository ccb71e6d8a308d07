/*
 * Declares an empty class that implements no interface and has no members.
 */
package com.welvatia.voiceControl.knx;

public class ClimateTepmperatureUpControl {
}
