/*
 * Mutable record for one device in an RF room. It holds identifiers, a name, an icon, pairing and
 * favourite flags, a type, a time, and four parallel sets of status value, status code and group
 * code. Both constructors fill every field, so no getter returns null unless a setter was given
 * null. The second constructor takes identity and the primary codes and uses the same defaults as
 * the first for everything else.
 */
package com.welvatia.smarthome;

public class RFRoomDeviceModel {
    /**
     * Status values, the icon and the time are kept as numeric strings such as "0" and "1", not as
     * ints. The group and status codes default to empty strings.
     */
    private String deviceName, deviceGroupCode, deviceStatus, deviceIcon, statusGroupCode, statusCode2, statusCode3, statusCode4, groupCode2, groupCode3, groupCode4, status2, status3, status4, type, time;
    /**
     * The no-argument constructor sets deviceNum, deviceId and roomId to -1; devicePairing and
     * devicefavorite start at 0.
     */
    private int deviceNum, deviceId, roomId, devicePairing, devicefavorite;

    /**
     * Defaults: name, type and all codes empty, icon "1", and every status and the time "0".
     */
    public RFRoomDeviceModel() {
        setDevicefavorite(0);
        setDeviceGroupCode("");
        setDeviceIcon("1");
        setDeviceName("");
        setDeviceNum(-1);
        setDevicePairing(0);
        setDeviceStatus("0");
        setStatus2("0");
        setStatus3("0");
        setStatus4("0");
        setDeviceId(-1);
        setRoomId(-1);
        setStatusGroupCode("");
        setStatusCode2("");
        setStatusCode3("");
        setStatusCode4("");
        setGroupCode2("");
        setGroupCode3("");
        setGroupCode4("");
        setType("");
        setDeviceTime("0");
    }

    /**
     * Sets id, room, number, the first group code and the first status group code from the
     * arguments. The remaining codes stay empty and the statuses "0".
     */
    public RFRoomDeviceModel(int id, int roomid, int num, String groupcode, String statusgroupcode) {
        setDevicefavorite(0);
        setDeviceGroupCode(groupcode);
        setDeviceName("");
        setDeviceIcon("1");
        setDevicePairing(0);
        setDeviceStatus("0");
        setStatus2("0");
        setStatus3("0");
        setStatus4("0");
        setDeviceId(id);
        setRoomId(roomid);
        setDeviceNum(num);
        setStatusGroupCode(statusgroupcode);
        setStatusCode2("");
        setStatusCode3("");
        setStatusCode4("");
        setGroupCode2("");
        setGroupCode3("");
        setGroupCode4("");
        setType("");
        setDeviceTime("0");
    }

    ////////////////////////////Getter-Setter
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDevicefavorite() {
        return devicefavorite;
    }

    public void setDevicefavorite(int devicefavorite) {
        this.devicefavorite = devicefavorite;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    /**
     * The readTime argument is stored as deviceNum, which getDeviceNum returns.
     */
    public void setDeviceNum(int readTime) {
        this.deviceNum = readTime;
    }

    /**
     * Backed by the field time, which both constructors set to "0".
     */
    public String getDeviceTime() {
        return time;
    }

    public void setDeviceTime(String time) {
        this.time = time;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * The primary status; getStatus2 to getStatus4 hold the second to fourth ones, each starting
     * at "0".
     */
    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getStatus3() {
        return status3;
    }

    public void setStatus3(String status3) {
        this.status3 = status3;
    }

    public String getStatus4() {
        return status4;
    }

    public void setStatus4(String status4) {
        this.status4 = status4;
    }

    /**
     * deviceGroupCode and statusGroupCode are the first of the code sets; groupCode2 to 4 and
     * statusCode2 to 4 hold the others.
     */
    public String getDeviceGroupCode() {
        return deviceGroupCode;
    }

    public void setDeviceGroupCode(String deviceGroupCode) {
        this.deviceGroupCode = deviceGroupCode;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public int getDevicePairing() {
        return devicePairing;
    }

    public void setDevicePairing(int devicePairing) {
        this.devicePairing = devicePairing;
    }

    public String getStatusGroupCode() {
        return statusGroupCode;
    }

    public void setStatusGroupCode(String statusGroupCode) {
        this.statusGroupCode = statusGroupCode;
    }

    public String getStatusCode2() {
        return statusCode2;
    }

    public void setStatusCode2(String statusCode2) {
        this.statusCode2 = statusCode2;
    }

    public String getStatusCode3() {
        return statusCode3;
    }

    public void setStatusCode3(String statusCode3) {
        this.statusCode3 = statusCode3;
    }

    public String getStatusCode4() {
        return statusCode4;
    }

    public void setStatusCode4(String statusCode4) {
        this.statusCode4 = statusCode4;
    }

    public String getGroupCode2() {
        return groupCode2;
    }

    public void setGroupCode2(String groupCode2) {
        this.groupCode2 = groupCode2;
    }

    public String getGroupCode3() {
        return groupCode3;
    }

    public void setGroupCode3(String groupCode3) {
        this.groupCode3 = groupCode3;
    }

    public String getGroupCode4() {
        return groupCode4;
    }

    public void setGroupCode4(String groupCode4) {
        this.groupCode4 = groupCode4;
    }

    /**
     * Starts as an empty string in both constructors.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
