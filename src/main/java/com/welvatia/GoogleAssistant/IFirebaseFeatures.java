/*
 * A single-method contract that the RF control classes implement; each of those returns false.
 */
package com.welvatia.GoogleAssistant;

public  interface IFirebaseFeatures {

    public boolean sendCommand();
}
