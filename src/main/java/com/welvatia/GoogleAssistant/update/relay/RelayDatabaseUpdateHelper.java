/*
 * Uploads the relay devices from the local relay database to the assistant server under the
 * logged-in uid. updateDevices proceeds only when a uid is stored and its recorded database
 * version differs from the current one. It then requests a reset of the user's server devices. On
 * a 200 response, update stores the new version and starts a worker thread. The thread sends each
 * relay with a one-second pause, reports progress, and saves the composite-id-to-number map to
 * preferences.
 */
package com.welvatia.GoogleAssistant.update.relay;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvatia.GoogleAssistant.communication.knx.HttpCommunication;
import com.welvatia.GoogleAssistant.database.relay.RelayDatabase;
import com.welvatia.GoogleAssistant.listener.ResponseListener;
import com.welvatia.GoogleAssistant.listener.UpdateListener;
import com.welvatia.smarthome.Relay;
import com.welvatia.socketclient2.MyApp;

import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class RelayDatabaseUpdateHelper {
    private HttpCommunication httpCommunication;
    private UpdateListener updateListener;
    private SharedPreferences google_sp = MyApp.getContext().getSharedPreferences("google_asistan", Context.MODE_PRIVATE);
    /**
     * Maps "type-number-channel" strings to the numeric ids sent to the server. It is rebuilt on
     * each run and saved under "DeviceIdsAndCounts", the same key used by the KNX helper.
     */
    private JSONObject DeviceIdsAndCounts;
    private String uid;
    private String version;
    /**
     * The next numeric id for the server. It starts at 0 each run and rises only for uploaded
     * relay types.
     */
    private int count;

    public RelayDatabaseUpdateHelper() {
        httpCommunication = new HttpCommunication();
    }

    public void setOnUpdateListener(UpdateListener updateListener){
        this.updateListener = updateListener;
    }

    /**
     * Repeats the uid and version gate used by UpdateGoogle. Calling this directly with an empty
     * uid, or with an up-to-date version, sends nothing and never calls the listener.
     */
    public void updateDevices(){
        uid = google_sp.getString("uid", "");
        version = google_sp.getString("googleUserDatabaseVersion:" + uid, "-1");// The default value cannot be equal to db version.

        if(!uid.equals("")) {// Uid exists.
            // For example, a stored "-1" (never uploaded) against a current version of 2 passes; a
            // stored "2" stops here.
            if (!version.equals("" + HttpCommunication.getDbVersion())) {// Google database is out of date.
                HttpCommunication httpCommunication = new HttpCommunication();
                httpCommunication.resetUserDevices(uid);// Delete before upgrading.
                httpCommunication.setOnResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(HttpResponse response, JSONObject jsonObject) {
                        // Anything but a 200, or onFail, leaves the old version in place. A later
                        // check will try again.
                        if (response.getStatusLine().getStatusCode() == 200) {
                            RelayDatabaseUpdateHelper.this.update();
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }
        }
    }

    private void update(){
        // Recorded before the thread sends anything. An interrupted run is still treated as up to
        // date afterwards.
        google_sp.edit().putString("googleUserDatabaseVersion:" + uid, "" + HttpCommunication.getDbVersion()).apply(); // Set a new version.

        Thread t = new Thread(new Runnable() {
            @Override
            public void run( ) {
                count=0;
                RelayDatabase db = new RelayDatabase();
                List<Relay> devices = db.getAllDevices();
                // All relays are read into memory before the database is closed.
                db.exitDB();
                httpCommunication = new HttpCommunication();
                DeviceIdsAndCounts = new JSONObject();

                for (int i = 0; i < devices.size(); i++) {
                    Relay relay = devices.get(i);// Get an item.
                    // One second per relay, so 12 relays take at least 12 seconds.
                    waitUpdate(1000);
                    sendDevicesToServer(relay);// Send the item to the server.
                    // Reported for every relay, whether or not its type is uploaded. This lets the
                    // caller's completion check reach size-1.
                    if (updateListener!=null) {
                        updateListener.onUpdated(devices.size(), i);
                    }
                }
                // Saved once, after all relays. commit is synchronous but runs on the worker
                // thread.
                writeDevicesToSP();

            }
        });
        t.start();
    }

    private void waitUpdate(int timeMillis){
        try {
            Thread.sleep(timeMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void writeDevicesToSP(){
        google_sp.edit().putString("DeviceIdsAndCounts",DeviceIdsAndCounts.toString()).commit();
    }

    private void sendDevicesToServer(Relay relay){
        // Type 4, number 7, channel 2 gives "4-7-2". Including the channel gives each output of a
        // multi-channel relay its own key.
        String roomId = relay.getDeviceType() + "-" + relay.getDeviceNumber() + "-" + relay.getRoleChannel();
        String roomItemName = relay.getDeviceAd();

        // The uid is looked up again per relay. A logout during the run skips the remaining
        // uploads but still reports their progress.
        google_sp = MyApp.getContext().getSharedPreferences("google_asistan", Context.MODE_PRIVATE);
        if (!google_sp.getString("uid", "").equals("")) {// If user is logged in.
            JSONObject jsonData=null;
            // Types other than 2, 3 and 4 are not sent and do not advance count.
            switch (relay.getDeviceType()){
                case 3:
                    // Single relay
                    jsonData = httpCommunication.createJsonSwitchObject(""+count, roomId, roomItemName, google_sp.getString("uid", ""), false);
                    httpCommunication.addDevice(jsonData);
                    Log.e("singleRelay ON-OFF::: ", "deviceId: " + roomId + "deviceName: " + roomItemName);
                    try {
                        DeviceIdsAndCounts.put(roomId, count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    count++;
                    break;
                // Type 4 is uploaded as a switch just like type 3. Its channels are kept apart
                // only by the roomId key.
                case 4:
                    // Dual relay
                    jsonData = httpCommunication.createJsonSwitchObject(""+count, roomId, roomItemName, google_sp.getString("uid", ""), false);
                    httpCommunication.addDevice(jsonData);
                    Log.e("dualRelay ON-OFF::: ", "deviceId: " + roomId + "deviceName: " + roomItemName);
                    try {
                        DeviceIdsAndCounts.put(roomId, count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    count++;
                    break;
                case 2:
                    // Light relay
                    jsonData = httpCommunication.createJsonMonochromeLightObject(""+count, roomId, roomItemName, google_sp.getString("uid", ""), false);
                    httpCommunication.addDevice(jsonData);
                    Log.e("LIGHT::: ", "deviceId: " + roomId+ "deviceName: "+ roomItemName);
                    try {
                        // A repeated roomId overwrites the earlier entry, because JSONObject.put
                        // replaces existing keys.
                        DeviceIdsAndCounts.put(roomId, count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    count++;
                    break;
            }

            Log.e("sendDevicesToServer::: ",DeviceIdsAndCounts.toString());
        }else{// If user is not logged in.
            Log.e("sendDevicesToServer::: ","uid not found!");
        }
    }
}
