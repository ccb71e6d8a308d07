/*
 * Holds one device's group code, its latest status text and an index, and is serializable.
 * SmartStatusChange finds entries by group code and swaps in new instances that keep the old
 * index.
 */
package com.welvero.smarthome;

import java.io.Serializable;

public class KNXDeviceStatus implements Serializable {
    private String deviceStatusGroupCode;
    private String deviceStatus;
    private int index;

    public KNXDeviceStatus(String groupCode, String status,int index) {
        this.setDeviceStatusGroupCode(groupCode);
        this.setDeviceStatus(status);
        this.setIndex(index);
    }

    /**
     * Starts the status as an empty string, the same value SmartStatusChange stores when it cannot
     * decode a message.
     */
    public KNXDeviceStatus(String groupCode, int index) {
        this.setDeviceStatusGroupCode(groupCode);
        this.setDeviceStatus("");
        this.setIndex(index);
    }

    public void setDeviceStatusGroupCode(String groupCode) {
        this.deviceStatusGroupCode = groupCode;
    }

    public String getDeviceStatusGroupCode() {
        return this.deviceStatusGroupCode;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceStatus() {
        return this.deviceStatus;
    }
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
