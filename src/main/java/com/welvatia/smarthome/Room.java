package com.welvatia.smarthome;

/**
 * One entry of a room list: the tblRoom id (KNX) or tblRFRoom roomId (RF) and the name shown.
 */
public class Room {

    private final int roomId;
    private final String roomName;

    public Room(int roomId, String roomName) {
        this.roomId = roomId;
        this.roomName = roomName;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }
}
