/*
 * Mutable record for one relay device. It has a name, a group code, and integer fields for type,
 * icon, number, channel, four zones, a favourite flag and status. The no-argument constructor sets
 * every number to 0 and both strings to empty.
 */
package com.welvatia.smarthome;

public class Relay {

    private String deviceAd, groupCode;
    /**
     * zone1 to zone4 are four independent integer slots, each 0 until set.
     */
    private int deviceType, iconNumber, deviceNumber, roleChannel, zone1, zone2, zone3, zone4, favorite, deviceStatus;

    public Relay() {

        setDeviceType(0);
        setDeviceAd("");
        setDeviceNumber(0);
        setFavorite(0);
        setRoleChannel(0);
        setGroupCode("");
        setZone1(0);
        setZone2(0);
        setZone3(0);
        setZone4(0);
        setDeviceStatus(0);
        setIconNum(0);

    }

    /**
     * Formats as type, colon, name: type 2 named Hall yields 2:Hall, and a default-constructed
     * relay yields 0: followed by nothing.
     */
    public String toString() {
        return deviceType + ":" + deviceAd;
    }

    ////////////////////////////Getter-Setter
    public String getDeviceAd() {
        return deviceAd;
    }

    public void setDeviceAd(String deviceAd) {
        this.deviceAd = deviceAd;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Reads the iconNumber field; this accessor pair uses the shorter name IconNum.
     */
    public int getIconNum() {
        return iconNumber;
    }

    public void setIconNum(int iconNumber) {
        this.iconNumber = iconNumber;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    /**
     * roleChannel starts at 0 and is stored as given, with no range check.
     */
    public int getRoleChannel() {
        return roleChannel;
    }

    public void setRoleChannel(int roleChannel) {
        this.roleChannel = roleChannel;
    }

    public int getZone1() {
        return zone1;
    }

    public void setZone1(int zone1) {
        this.zone1 = zone1;
    }

    public int getZone2() {
        return zone2;
    }

    public void setZone2(int zone2) {
        this.zone2 = zone2;
    }

    public int getZone3() {
        return zone3;
    }

    public void setZone3(int zone3) {
        this.zone3 = zone3;
    }

    public int getZone4() {
        return zone4;
    }

    public void setZone4(int zone4) {
        this.zone4 = zone4;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    /**
     * deviceStatus is an int here, unlike the string statuses of RFRoomDeviceModel.
     */
    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
