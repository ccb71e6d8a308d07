/*
 * Maps scenario voice commands to messages pushed onto SocketSendQueue. The in-home and out-home
 * actions send a fixed SCENARIOS_TOUCH index and need no other fields. The TV variant builds a
 * KNX_TOUCH text from the scenario group code and number, which must be set before begin. A null
 * command action throws NullPointerException in begin.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class ScenaryControl implements IControllable {

	public static final int SCENARY = -1;

	public static final String IN_HOME = "in_home";
	public static final String OUT_HOME = "out_home";
	public static final String TV_OUT_HOME = "tv_out_home";

	private String ScenaryId;
	private String ScenaryGroupCode;
	private String ScenaryNo;
	private String ScenaryName;

	private String deviceStatus;
	private String deviceType;

	private String commandId;
	private String command;
	private String commandAction;

	public String getScenaryId() {
		return ScenaryId;
	}

	public void setScenaryId(String scenaryId) {
		ScenaryId = scenaryId;
	}

	public String getScenaryGroupCode() {
		return ScenaryGroupCode;
	}

	public void setScenaryGroupCode(String scenaryGroupCode) {
		ScenaryGroupCode = scenaryGroupCode;
	}

	public String getScenaryNo() {
		return ScenaryNo;
	}

	public void setScenaryNo(String scenaryNo) {
		ScenaryNo = scenaryNo;
	}

	public String getScenaryName() {
		return ScenaryName;
	}

	public void setScenaryName(String scenaryName) {
		ScenaryName = scenaryName;
	}

	public String getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(String deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getCommandAction() {
		return commandAction;
	}

	public void setCommandAction(String commandAction) {
		this.commandAction = commandAction;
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

	@Override
	public boolean begin() {
		boolean result = false;

		// IN_HOME sends "SCENARIOS_TOUCH:0". The next branch sends "SCENARIOS_TOUCH:1" for
		// OUT_HOME.
		if (getCommandAction().equals(IN_HOME)) {
			SocketSendQueue.push("SCENARIOS_TOUCH" + ":" + "0");
			result = true;
		} else if ((getCommandAction().equals(OUT_HOME)) || (getCommandAction().equals(TV_OUT_HOME))) {

			if (getCommandAction().equals(OUT_HOME)) {
				SocketSendQueue.push("SCENARIOS_TOUCH" + ":" + "1");
				result = true;
			} else {
				// Puts 2 in the third field, where the switch controls put 1, and the scenario
				// number in the fourth. Group "3/1/0" with number "4" gives
				// "KNX_TOUCH:3/1/0:2:4:0".
				SocketSendQueue.push("KNX_TOUCH" + ":" + getScenaryGroupCode() + ":" + "2" + ":" + getScenaryNo() + ":"
						+ "0");
				result = true;
			}
		}

		// False only when the action matches none of the three constants.
		return result;
	}

}
