/*
 * Plain data holder for one zone with four string fields: a name, a group code, and turn-on and
 * turn-off bit values, each with its own getter and setter. Both constructors leave every field
 * non-null.
 */
package com.welvatia.smarthome;

public class AlarmModel {
    private String zoneName, zoneGroupCode, zoneTurnOnBit, zoneTurnOffBit;

    public AlarmModel() {
        setZoneName("");
        setZoneGroupCode("");
        setZoneTurnOnBit("");
        setZoneTurnOffBit("");
    }
    /**
     * Takes the zone name as ad and sets the other three fields to empty strings.
     */
    public AlarmModel(String ad) {
        setZoneName(ad);
        setZoneGroupCode("");
        setZoneTurnOnBit("");
        setZoneTurnOffBit("");
    }


    //Getter-Setter
    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneGroupCode() {
        return zoneGroupCode;
    }

    public void setZoneGroupCode(String zoneGroupCode) {
        this.zoneGroupCode = zoneGroupCode;
    }

    public String getZoneTurnOnBit() {
        return zoneTurnOnBit;
    }

    public void setZoneTurnOnBit(String zoneTurnOnBit) {
        this.zoneTurnOnBit = zoneTurnOnBit;
    }

    public String getZoneTurnOffBit() {
        return zoneTurnOffBit;
    }

    public void setZoneTurnOffBit(String zoneTurnOffBit) {
        this.zoneTurnOffBit = zoneTurnOffBit;
    }
}
