/*
 * Turns a scenario voice action into a socket message. begin() pushes one of two SCENARIOS_TOUCH
 * messages onto SocketSendQueue, chosen by commandAction, and returns whether the action was
 * recognised.
 */
package com.welvatia.voiceControl.relay;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class RelayScenerioControl implements IControllable {
    private String commandId;
    private String command;
    private String commandAction;
    
    public static final String IN_HOME = "in_home";
    public static final String OUT_HOME = "out_home";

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
    
    /**
     * commandAction must be set before this call, because equals is invoked on it. "in_home"
     * queues the message ending in 0 and "out_home" the one ending in 1. Any other value queues
     * nothing and returns false.
     */
    @Override
	public boolean begin() {
		if(getCommandAction().equals(IN_HOME)) {
			SocketSendQueue.push("SCENARIOS_TOUCH:0");
			return true;
        }
		if(getCommandAction().equals(OUT_HOME)) {
			SocketSendQueue.push("SCENARIOS_TOUCH:1");
			return true;
		}
		return false;
	}
}
