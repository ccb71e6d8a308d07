/*
 * Small value object pairing an integer device type with a name and a number. The name is reached
 * through getDeviceAd and setDeviceAd.
 */
package com.welvatia.smarthome;

public class Device {


    private int deviceType, deviceNumber;
    private String deviceName;


    /**
     * Constructors not given a name or number default them to an empty string and 0.
     */
    public Device(int deviceType) {
        this.deviceType = deviceType;
        deviceName = "";
        deviceNumber = 0;
    }

    public Device(int deviceType, String deviceName) {
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        deviceNumber = 0;
    }

    public Device(int deviceType, String deviceName, int deviceNumber) {
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.deviceNumber = deviceNumber;
    }

    /**
     * Joins type and name with a colon, so type 3 named Lamp gives 3:Lamp.
     */
    @Override
    public String toString() {
        return deviceType + ":" + deviceName;
    }

    public String getDeviceAd() {
        return deviceName;
    }

    public void setDeviceAd(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

}
