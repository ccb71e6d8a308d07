/*
 * Uploads the locally stored RF devices to the user's server account when the version saved for
 * the current user differs from HttpCommunication.getDbVersion(). updateDevices reads the uid and
 * the saved version from the "google_asistan" preferences. If they differ, it asks the server to
 * reset the user's devices, and a 200 reply triggers update. update saves the new version and
 * then, on a background thread, sends every device with a one-second pause, reports progress and
 * finally stores a JSON map of device ids to their sequence numbers. count and DeviceIdsAndCounts
 * are shared by the send methods and reset at the start of each run.
 */
package com.welvatia.GoogleAssistant.update.rf;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvatia.GoogleAssistant.communication.knx.HttpCommunication;
import com.welvatia.GoogleAssistant.database.rf.RfDatabase;
import com.welvatia.GoogleAssistant.listener.ResponseListener;
import com.welvatia.GoogleAssistant.listener.UpdateListener;
import com.welvatia.smarthome.RFRoomDeviceModel;
import com.welvatia.socketclient2.MyApp;

import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class RfDatabaseUpdateHelper {

    private HttpCommunication httpCommunication;

    private UpdateListener updateListener;
    /**
     * Created when the helper is constructed, so MyApp.getContext() must already return a context
     * by then.
     */
    private SharedPreferences google_sp = MyApp.getContext().getSharedPreferences("google_asistan",Context.MODE_PRIVATE);
    /**
     * Maps each sent device id string to the count it was sent with; rebuilt in every run and
     * persisted only after the loop ends.
     */
    private JSONObject DeviceIdsAndCounts;
    /**
     * Sequence number used as the server-side id, raised once per sent entry, so ids run 0, 1, 2
     * in send order and a four-channel device takes four consecutive numbers.
     */
    private int count = 0;

    private String uid;
    private String version;

    public RfDatabaseUpdateHelper(){
        httpCommunication = new HttpCommunication();
    }

    public void setOnUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }


    /**
     * Example: uid "abc" with no saved version reads "-1"; if getDbVersion() is 3, "-1" differs
     * from "3" and a reset is requested. An empty uid skips everything.
     */
    public void updateDevices(){
        uid = google_sp.getString("uid","");
        version = google_sp.getString("googleUserDatabaseVersion:"+uid,"-1");
        if(!uid.equals("") && !version.equals(HttpCommunication.getDbVersion()+"")){
            HttpCommunication httpCommunication = new HttpCommunication();
            httpCommunication.resetUserDevices(uid);
            httpCommunication.setOnResponseListener(new ResponseListener() {
                @Override
                public void onResponse(HttpResponse response, JSONObject responseBody) {
                    // Only a 200 status starts the upload; other statuses and onFail leave the
                    // saved version unchanged, so a later call tries again.
                    if(response.getStatusLine().getStatusCode() == 200){
                        RfDatabaseUpdateHelper.this.update();
                    }

                }

                @Override
                public void onFail() {

                }
            });

        }

    }

    private void update(){
        // The version is written before the thread starts, so a later updateDevices call will not
        // restart an upload that stops partway.
        google_sp.edit().putString("googleUserDatabaseVersion:"+uid, HttpCommunication.getDbVersion()+"").apply();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset so each run numbers devices from 0 again.
                count = 0;
                RfDatabase db = new RfDatabase();
                List<RFRoomDeviceModel> rfRoomDeviceModels = db.getAllDevices();
                // The database is closed before any network work; the device list is already held
                // in memory.
                db.exitDB();
                httpCommunication  = new HttpCommunication();
                DeviceIdsAndCounts = new JSONObject();
                for(int i=0;i<rfRoomDeviceModels.size();i++){
                    RFRoomDeviceModel rfRoomDeviceModel = rfRoomDeviceModels.get(i);
                    // One-second pause per device before sending, so n ordinary devices take about
                    // n seconds.
                    waitUpdate(1000);
                    // Device type 6 holds four channels in one model
                    if(rfRoomDeviceModel.getDeviceId()== 6){
                        sendDevicesToServerFourRole(rfRoomDeviceModel);
                    }else {
                        sendDevicesToServer(rfRoomDeviceModel);
                    }
                    // Reports the total and the zero-based index of the device just sent; this
                    // call runs on the background thread, not the UI thread.
                    if(updateListener!=null) updateListener.onUpdated(rfRoomDeviceModels.size(),i);
                }
                writeDevicesToSP();
            }
        }).start();
    }
    private void waitUpdate(int s){
        try {
            Thread.sleep(s);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
    }
    private void writeDevicesToSP(){
        // commit writes synchronously, which is acceptable here because it runs on the worker
        // thread.
        google_sp.edit().putString("DeviceIdsAndCounts",DeviceIdsAndCounts.toString()).commit();
    }

    private void sendDevicesToServer(RFRoomDeviceModel rfRoomDeviceModel){
        // Id format is room-type-number, for example room 2, type 3, number 1 gives "2-3-1".
        String deviceId= rfRoomDeviceModel.getRoomId()+"-"+rfRoomDeviceModel.getDeviceId()+"-"+rfRoomDeviceModel.getDeviceNum();
        String deviceName= rfRoomDeviceModel.getDeviceName();
        // Preferences are re-read for each device, so a uid cleared during the run stops further
        // sends.
        google_sp = MyApp.getContext().getSharedPreferences("google_asistan",Context.MODE_PRIVATE);
        if(!google_sp.getString("uid","").equals("")){
            // Types 3 and 4 become monochrome lights, 5 an RGB light created with value 80 and 6 a
            // switch; any other type sends nothing and leaves count unchanged.
            switch (rfRoomDeviceModel.getDeviceId()){
                case 6:
                    JSONObject jsonObj = httpCommunication.createJsonSwitchObject(count+"",deviceId,deviceName,google_sp.getString("uid",""),false);
                    httpCommunication.addDevice(jsonObj);
                    Log.e("ON-OFF::: ","deviceId: "+deviceId+"deviceName: "+deviceName);
                    try {
                        DeviceIdsAndCounts.put(deviceId,count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    count++;
                    break;
                case 5:
                    JSONObject jsonObj2 = httpCommunication.createJsonRgbLightObject(count+"",deviceId,deviceName,google_sp.getString("uid",""),false,80);
                    httpCommunication.addDevice(jsonObj2);
                    Log.e("DIMMER::: ","deviceId: "+deviceId+"deviceName: "+deviceName);
                    try {
                        DeviceIdsAndCounts.put(deviceId,count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    count++;
                    break;
                case 3:
                    JSONObject jsonObj3 = httpCommunication.createJsonMonochromeLightObject(count+"",deviceId,deviceName,google_sp.getString("uid",""),false);
                    httpCommunication.addDevice(jsonObj3);
                    Log.e("LIGHT::: ","deviceId: "+deviceId+"deviceName: "+deviceName);
                    try {
                        DeviceIdsAndCounts.put(deviceId,count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    count++;
                    break;
                case 4:
                    JSONObject jsonObj4 = httpCommunication.createJsonMonochromeLightObject(count+"",deviceId,deviceName,google_sp.getString("uid",""),false);
                    httpCommunication.addDevice(jsonObj4);
                    Log.e("LIGHT::: ","deviceId: "+deviceId+"deviceName: "+deviceName);
                    try {
                        DeviceIdsAndCounts.put(deviceId,count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    count++;
                    break;

            }
            Log.e("sendDevicesToServer::: ",DeviceIdsAndCounts.toString());
        }else{
            Log.e("sendDevicesToServer::: ","uid not found!");
        }
    }

    private void sendDevicesToServerFourRole(RFRoomDeviceModel rfRoomDeviceModel){

        // The name holds up to four '#'-separated parts. A missing part gives an empty name.
        String[] deviceNames= rfRoomDeviceModel.getDeviceName().split("#", -1);
        // Example: name "A#B" splits into ["A","B"], so channels 0 and 1 get those names and
        // channels 2 and 3 get ""; ids gain a channel suffix such as "2-6-1-0".
        for(int i=0;i<4;i++){
            // Each channel waits another second, so one four-channel device adds about four
            // seconds beyond the pause in update.
            waitUpdate(1000);
            String deviceId= rfRoomDeviceModel.getRoomId()+"-"+rfRoomDeviceModel.getDeviceId()+"-"+rfRoomDeviceModel.getDeviceNum()+"-"+i;
            // Guards against names with fewer than four parts; parts beyond the fourth are
            // ignored.
            String deviceName= i < deviceNames.length ? deviceNames[i] : "";
            google_sp = MyApp.getContext().getSharedPreferences("google_asistan",Context.MODE_PRIVATE);
            if(!google_sp.getString("uid","").equals("")){
                if(rfRoomDeviceModel.getDeviceId() == 6){
                    JSONObject jsonObj = httpCommunication.createJsonSwitchObject(count+"",deviceId,deviceName,google_sp.getString("uid",""),false);
                    httpCommunication.addDevice(jsonObj);
                    Log.e("ON-OFF::: ","deviceId: "+deviceId+"deviceName: "+deviceName);
                    try {
                        DeviceIdsAndCounts.put(deviceId,count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    count++;
                }
                Log.e("sendDevicesToServer::: ",DeviceIdsAndCounts.toString());
            }else{
                Log.e("sendDevicesToServer::: ","uid not found!");
            }
        }
    }
}
