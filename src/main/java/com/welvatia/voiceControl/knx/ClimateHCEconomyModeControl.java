/*
 * When a climate mode group code is set, queues an economy-mode KNX_TOUCH message to it. begin()
 * returns false whether or not a message was queued.
 */
package com.welvatia.voiceControl.knx;

import com.welvatia.socketclient2.SocketSendQueue;
import com.welvatia.voiceControl.IControllable;

public class ClimateHCEconomyModeControl implements IControllable{
	private String climateModeGroupCode,hcEconomicModeData;

	public String getClimateModeGroupCode() {
		return climateModeGroupCode;
	}

	public void setClimateModeGroupCode(String climateModeGroupCode) {
		this.climateModeGroupCode = climateModeGroupCode;
	}

	public String getHcEconomicModeData() {
		return hcEconomicModeData;
	}

	public void setHcEconomicModeData(String hcEconomicModeData) {
		this.hcEconomicModeData = hcEconomicModeData;
	}

	@Override
	public boolean begin() {
		if(!this.getClimateModeGroupCode().equals("")) {
			// Example: data "01" is parsed to 1, giving "KNX_TOUCH:G:2:1:0:". Null or non-numeric
			// data throws NumberFormatException, and nothing is queued.
			SocketSendQueue.push("KNX_TOUCH:"+this.getClimateModeGroupCode()+":2:"+Integer.parseInt(this.getHcEconomicModeData())+":0:");
		}
		return false;
	}
	
	
}
