/*
 * Turns a single-relay on/off voice action into a RELAY_TOUCH message pushed onto SocketSendQueue.
 * groupCode and selectIndex, set beforehand through the setters, fill the message fields, and
 * begin() reports whether the action matched.
 */
package com.welvatia.voiceControl.relay;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class SingleRelayControl implements IControllable 
{
	private String commandId;
	private String command;
	private String commandAction;
	private String deviceStatus;
	private String groupCode;
    private String selectIndex;
    
    public static final String SINGLE_RELAY_ON = "single_relay_on";
    public static final String SINGLE_RELAY_OFF = "single_relay_off";

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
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
	 * The on and off messages differ only in the fourth field (129 or 128) and the last one (1 or
	 * 0). For example, groupCode "5" and selectIndex "2" with "single_relay_on" queue
	 * "RELAY_TOUCH:5:1:129:3:2:1". Unset fields are concatenated as the text "null", and a null
	 * commandAction throws NullPointerException.
	 */
	@Override
	public boolean begin() {
		if(getCommandAction().equals(SINGLE_RELAY_ON)) {
            SocketSendQueue.push("RELAY_TOUCH:"+getGroupCode()+":1:129:3:"+selectIndex+":1");
            return true;
        }
		if(getCommandAction().equals(SINGLE_RELAY_OFF)) {
			SocketSendQueue.push("RELAY_TOUCH:"+getGroupCode()+":1:128:3:"+selectIndex+":0");
			return true;
		}
		return false;
	}
}
