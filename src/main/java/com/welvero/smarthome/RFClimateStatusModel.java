/*
 * Holds the status strings for one climate group code: an overall status, ambient and desired
 * temperature, mode and humidity. Each field has a plain getter and setter pair, and the class is
 * serializable. A new instance starts every status field as an empty string, so readers see no
 * null until a setter stores one.
 */
package com.welvero.smarthome;

import java.io.Serializable;

public class RFClimateStatusModel implements Serializable {
    private String groupCode;
    private String status;
    private String ambientTempatureStatus;
    private String desiredTempatureStatus;
    private String modeStatus;
    private String hamidityStatus;

    /**
     * Only the group code comes from the caller. The five status fields start as empty strings, so
     * a null groupCode is the only way a new instance holds a null.
     */
    public RFClimateStatusModel(String groupCode) {
        this.setGroupCode(groupCode);
        this.setAmbientTempatureStatus("");
        this.setDesiredTempatureStatus("");
        this.setHamidityStatus("");
        this.setModeStatus("");
        this.setStatus("");
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmbientTempatureStatus() {
        return ambientTempatureStatus;
    }

    public void setAmbientTempatureStatus(String ambientTempatureStatus) {
        this.ambientTempatureStatus = ambientTempatureStatus;
    }

    public String getDesiredTempatureStatus() {
        return desiredTempatureStatus;
    }

    public void setDesiredTempatureStatus(String desiredTempatureStatus) {
        this.desiredTempatureStatus = desiredTempatureStatus;
    }

    public String getModeStatus() {
        return modeStatus;
    }

    public void setModeStatus(String modeStatus) {
        this.modeStatus = modeStatus;
    }

    public String getHamidityStatus() {
        return hamidityStatus;
    }

    public void setHamidityStatus(String hamidityStatus) {
        this.hamidityStatus = hamidityStatus;
    }


}
