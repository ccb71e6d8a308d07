/*
 * Receives broadcasts whose action is exactly CustomBroadcastReceiver, then tests that same action
 * against several Brd_ message names, each with an empty branch, and writes a debug log in the
 * final else.
 */
package com.welvatia.socketclient2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CustomBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // known messages are ignored, anything else is logged
        if(intent.getAction().equals("CustomBroadcastReceiver")){
            // getAction is read again for every test and must not be null, since the outer equals
            // would already throw.
            if(intent.getAction().equals("Brd_Red_ActionBar")){
            }
            else if (intent.getAction().equals("Brd_Pass_Wrong")){
            }
            else if (intent.getAction().equals("Brd_MaxUser")){
            }
            else if (intent.getAction().equals("Brd_FirstSuccesLogin")){
            }
            else if (intent.getAction().equals("Brd_Green_ActionBar")){
            }
            else if (intent.getAction().equals("Brd_UserName_Wrong")){
            }

            else if (intent.getAction().equals("Brd_UserNameAndPass_Wrong")){
            }else {

                Log.d("CustomBroadcastReceiver","tanımsız mesaj");

            }
        }

    }


}
