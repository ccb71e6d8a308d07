/*
 * Receives push messages whose "jsonData" payload describes a device command and parses it into a
 * FirebaseDevice. It then routes the command by device type (outlet, light or switch) and by the
 * automation type stored in the "deviceInfo" preferences. The KNX, ROLE or RF control class chosen
 * sends the command. Lights are split further into RGB or monochrome by their traits number. The
 * sp and device fields are replaced on every message and read by the routing helpers, so
 * onMessageReceived must set sp before whichDevice runs.
 */
package com.welvatia.GoogleAssistant.services;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvatia.GoogleAssistant.Control.RfControl.RfMonochromeLightControl;
import com.welvatia.GoogleAssistant.Control.RfControl.RfRGBLightControl;
import com.welvatia.GoogleAssistant.Control.RfControl.RfSwitchControl;
import com.welvatia.GoogleAssistant.Control.knxControl.KnxMonochromeLightControl;
import com.welvatia.GoogleAssistant.Control.knxControl.KnxOutletControl;
import com.welvatia.GoogleAssistant.Control.knxControl.KnxRGBlightControl;
import com.welvatia.GoogleAssistant.Control.knxControl.KnxSwitchControl;
import com.welvatia.GoogleAssistant.Control.roleControl.RoleMonochromeLightControl;
import com.welvatia.GoogleAssistant.Control.roleControl.RoleSwitchControl;
import com.welvatia.GoogleAssistant.FirebaseDevice;
import com.welvatia.socketclient2.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String TAG = "FCM Service";
    private SharedPreferences sp;
    /**
     * Replaced with a new FirebaseDevice on every incoming message.
     */
    private FirebaseDevice device;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        sp = MyApp.getContext().getSharedPreferences("deviceInfo", Application.MODE_PRIVATE);
        String data = remoteMessage.getData().get("jsonData");
        Log.d("messageReceived", "data: " + data);
        device = new FirebaseDevice();

        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws JSONException on a missing key, which skips the remaining fields.
            // The catch only logs, so routing still runs with a partly filled device.
            device.setOn("" + jsonObject.getString("on"));
            device.setId("" + jsonObject.getString("name"));
            device.setTraits("" + jsonObject.getString("traits"));
            device.setType("" + jsonObject.getString("type"));
            if (device.getType().equals("action.devices.types.LIGHT")) {
                // Brightness is read only for light-type devices; other types never look for it.
                device.setBrightness("" + jsonObject.getString("brightness"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a parse failure. A type left null then throws inside the switch, and
        // whichDevice catches and logs that.
        this.whichDevice(device);
    }

    private void whichDevice(FirebaseDevice device) {
        try {
            switch (device.getType()) {
                case "action.devices.types.OUTLET":
                    this.outlet(device);
                    break;
                case "action.devices.types.LIGHT":
                    this.whichLight(device);
                    break;
                case "action.devices.types.SWITCH":
                    this.swich(device);
                    break;
                default:
                    // Unknown type strings are logged and nothing is sent.
                    Log.e("whichDevice", "Unable to handle unknown device type => " + device.getType());
            }
        } catch (Exception e) {
            Log.e("whichDevice", e.getMessage());
        }
    }

    private void whichLight(FirebaseDevice device) {
        // traits must be numeric, or NumberFormatException is thrown and caught in whichDevice.
        // "3" selects rgbLight, and any other number, e.g. "1", selects monochromeLight.
        if (3 == Integer.valueOf(device.getTraits())) {
            this.rgbLight(device);
        } else {
            this.monochromeLight(device);
        }
    }

    private void monochromeLight(FirebaseDevice device) {
        // The default "bos" matches none of the branches below, so with no stored type nothing is
        // sent.
        String type = sp.getString("automation_type", "bos");
        // KNX is chosen only when isSmartHome is also 1. With KNX stored but the flag at 0, no
        // branch matches and the command is dropped, while ROLE and RF ignore the flag.
        if (sp.getInt("isSmartHome", 0) == 1 && type.equals("KNX")) {
            KnxMonochromeLightControl knxMonochromeLightControl = new KnxMonochromeLightControl(device);
            knxMonochromeLightControl.sendCommand();
        } else if (type.equals("ROLE")) {
            RoleMonochromeLightControl roleMonochromeLightControl = new RoleMonochromeLightControl(device);
            roleMonochromeLightControl.sendCommand();
        } else if (type.equals("RF")) {
            RfMonochromeLightControl rfMonochromeLightControl = new RfMonochromeLightControl(device);
            rfMonochromeLightControl.sendCommand();
        }
    }

    /**
     * KNX and RF have an RGB handler; for ROLE the command is dropped.
     */
    private void rgbLight(FirebaseDevice device) {
        // Uses the same type lookup and "isSmartHome" rule for KNX as monochromeLight.
        String type = sp.getString("automation_type", "bos");

        if (sp.getInt("isSmartHome", 0) == 1 && type.equals("KNX")) {
            KnxRGBlightControl knxRGBlightControl = new KnxRGBlightControl(device);
            knxRGBlightControl.sendCommand();
        } else if (type.equals("ROLE")) {
            // no RGB light control for ROLE
        } else if (type.equals("RF")) {
            new RfRGBLightControl(device).sendCommand();
        }
    }

    private void outlet(FirebaseDevice device) {
        // Only the KNX branch sends anything for outlets.
        String type = sp.getString("automation_type", "bos");

        if (sp.getInt("isSmartHome", 0) == 1 && type.equals("KNX")) {
            KnxOutletControl knxOutletControl = new KnxOutletControl(device);
            knxOutletControl.sendCommand();
        } else if (type.equals("ROLE")) {
            // no outlet control for ROLE
        } else if (type.equals("RF")) {
            // no outlet control for RF
        }
    }

    private void swich(FirebaseDevice device) {
        // Switches have a handler for all three automation types, using the same KNX flag rule as
        // the light helpers.
        String type = sp.getString("automation_type", "bos");

        if (sp.getInt("isSmartHome", 0) == 1 && type.equals("KNX")) {
            KnxSwitchControl knxSwitchControl = new KnxSwitchControl(device);
            knxSwitchControl.sendCommand();
        } else if (type.equals("ROLE")) {
            RoleSwitchControl roleSwitchControl = new RoleSwitchControl(device);
            roleSwitchControl.sendCommand();
        } else if (type.equals("RF")) {
            RfSwitchControl rfSwitchControl = new RfSwitchControl(device);
            rfSwitchControl.sendCommand();
        }
    }
}
