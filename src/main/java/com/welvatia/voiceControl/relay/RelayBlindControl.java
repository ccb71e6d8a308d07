/*
 * Voice command target for a relay-driven blind. begin() maps the up, down or stop action to a
 * RELAY_TOUCH frame built from two group codes and a channel index, and queues it on
 * SocketSendQueue. Up and down name both groups and the index, while stop names only the two
 * groups.
 */
package com.welvatia.voiceControl.relay;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class RelayBlindControl implements IControllable {
    private String commandId;
    private String command;
    private String commandAction;
    private String groupCode;
    /**
     * Second group code. The down frame puts it in the first address slot, and the stop frame
     * sends it where the other actions send a channel index.
     */
    private String nextGroupCode;
    private String selectIndex;

    public static final String BLIND_UP = "blindUp";
    public static final String BLIND_DOWN = "blindDown";
    public static final String BLIND_STOP = "blindStop";

    public String getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(String selectIndex) {
        this.selectIndex = selectIndex;
    }

    public String getNextGroupCode() {
        return nextGroupCode;
    }

    public void setNextGroupCode(String nextGroupCode) {
        this.nextGroupCode = nextGroupCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getCommandId() {
        return commandId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommandAction() {
        return commandAction;
    }

    public void setCommandAction(String commandAction) {
        this.commandAction = commandAction;
    }

    @Override
    public boolean begin() {
        if (getCommandAction().equals(BLIND_UP)){
            SocketSendQueue.push("RELAY_TOUCH" + ":" + getGroupCode() + ":" + "1" + ":" + "129" + ":" + "1" + ":" + selectIndex + ":" + getNextGroupCode() + ":" + selectIndex);
            return true;
        }
        else if (getCommandAction().equals(BLIND_STOP)){
            SocketSendQueue.push("RELAY_TOUCH" + ":" + getGroupCode() + ":" + "1" + ":" + "128" + ":" + "11" + ":" + getNextGroupCode());
            return true;
        }
        else if (getCommandAction().equals(BLIND_DOWN)){
            // Down swaps the two group codes relative to up and sends selectIndex plus one as the
            // last field. For example, group "10", next group "11" and index "3" give
            // RELAY_TOUCH:11:1:129:1:3:10:4. selectIndex must parse as an int here, or parseInt
            // throws NumberFormatException.
            SocketSendQueue.push("RELAY_TOUCH" + ":" + getNextGroupCode() + ":" + "1" + ":" + "129" + ":" + "1" + ":" + selectIndex + ":" + getGroupCode() + ":" + (Integer.parseInt(selectIndex) + 1));
            return true;
        }
        else
            return false;
    }
}
