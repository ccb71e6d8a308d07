/*
 * Voice command target for a relay light. begin() turns the open or close action into a
 * colon-separated RELAY_TOUCH frame and queues it on SocketSendQueue.
 */
package com.welvatia.voiceControl.relay;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class RelayLightControl implements IControllable {

    private String commandId;
    private String command;
    private String commandAction;
    private String groupCode;
    private String selectIndex;

    public static final String OPEN_THE_LIGHT = "open_the_light";
    public static final String CLOSE_THE_LIGHT = "close_the_light";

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

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(String selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Returns true when either action matched and a frame was queued, or false with nothing sent.
     * commandAction must be set first, since equals is called on it.
     */
    @Override
    public boolean begin() {
        if(getCommandAction().equals(OPEN_THE_LIGHT)){
            // With groupCode "5" and selectIndex "2" this queues RELAY_TOUCH:5:1:129:2:2. The
            // frame ends at the channel index.
            SocketSendQueue.push("RELAY_TOUCH" + ":" + getGroupCode() + ":" + "1" + ":" + "129" + ":" + "2" + ":" + selectIndex);
            return true;
        }
        else if(getCommandAction().equals(CLOSE_THE_LIGHT)){
            SocketSendQueue.push("RELAY_TOUCH" + ":" + getGroupCode() + ":" + "1" + ":" + "129" + ":" + "2" + ":" + selectIndex);
            return true;
        }
        else
            return false;

    }
}
