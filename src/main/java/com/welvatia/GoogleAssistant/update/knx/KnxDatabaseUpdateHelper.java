/*
 * Uploads every device from the local KNX database to the assistant server under the logged-in
 * uid. updateDevices first asks the server to reset that user's devices. Only a 200 response leads
 * to update, which records the new database version and starts a worker thread. For each device,
 * the thread pauses, then sends the device, then reports progress. At the end the thread saves a
 * JSON map from each device's composite id to the numeric id sent to the server.
 */
package com.welvatia.GoogleAssistant.update.knx;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvatia.GoogleAssistant.communication.knx.HttpCommunication;
import com.welvatia.GoogleAssistant.database.knx.KnxDatabase;
import com.welvatia.GoogleAssistant.listener.ResponseListener;
import com.welvatia.GoogleAssistant.listener.UpdateListener;
import com.welvatia.smarthome.RoomDevice;
import com.welvatia.socketclient2.MyApp;

import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class KnxDatabaseUpdateHelper {
	private HttpCommunication httpCommunication;
	private UpdateListener updateListener;
	private SharedPreferences google_sp = MyApp.getContext().getSharedPreferences("google_asistan", Context.MODE_PRIVATE);
	/**
	 * Maps "room-type-number" strings to the numeric ids given to the server. It is rebuilt from
	 * empty on each run and saved under "DeviceIdsAndCounts".
	 */
	private JSONObject DeviceIdsAndCounts;
	private String uid;
	private String version;
	/**
	 * The next numeric device id. It is reset to 0 per run and advanced only for device types that
	 * are uploaded.
	 */
	private int count;

	public KnxDatabaseUpdateHelper() {
		httpCommunication = new HttpCommunication();
	}

	public void setOnUpdateListener(UpdateListener updateListener){
		this.updateListener = updateListener;
	}

	/**
	 * Unlike the relay helper, this does not check the uid or version itself; it relies on the
	 * caller having done so.
	 */
	public void updateDevices(){
		uid = google_sp.getString("uid", "");
		version = google_sp.getString("googleUserDatabaseVersion:" + uid, "-1");// The default value cannot be equal to db version.
		HttpCommunication httpCommunication = new HttpCommunication();
		// The reset request is sent with the stored uid. The listener below decides whether the
		// upload goes ahead.
		httpCommunication.resetUserDevices(uid);// Delete before upgrading.
		httpCommunication.setOnResponseListener(new ResponseListener() {
			@Override
			public void onResponse(HttpResponse response, JSONObject jsonObject) {
				// A non-200 status or onFail does nothing. The stored version stays old, so the
				// next version check tries again.
				if (response.getStatusLine().getStatusCode() == 200) {
					KnxDatabaseUpdateHelper.this.update();
				}
			}

			@Override
			public void onFail() {
			}
		});
	}

	private void update(){
		// The version is written before any device is sent. A run that stops partway therefore
		// still counts as current for later checks.
		google_sp.edit().putString("googleUserDatabaseVersion:" + uid, "" + HttpCommunication.getDbVersion()).apply(); // Set a new version.

		Thread t = new Thread(() -> {
			count=0;
			KnxDatabase db = new KnxDatabase();
			List<RoomDevice> devices = db.getAllDevices();
			// The list is fully loaded before the database is closed, so the loop below does no
			// database access.
			db.exitDB();
			httpCommunication = new HttpCommunication();
			DeviceIdsAndCounts = new JSONObject();

			for (int i = 0; i < devices.size(); i++) {
				RoomDevice device = devices.get(i);// Get an item.
				int progressStatus = 100 / devices.size();// Calculate percentage.
				// Adds one second per device; for example, 20 devices take at least 20 seconds.
				waitUpdate(1000);
				sendDevicesToServer(device);// Send the item to the server.
				// Called for every device, including types the switch skips. The reported index
				// therefore still reaches size-1 and completion is signalled.
				if (updateListener!=null) {
					updateListener.onUpdated(devices.size(), i);
				}
			}
			// Written once after the loop. commit blocks, which is acceptable here because this
			// runs on the worker thread.
			writeDevicesToSP();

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

	private void sendDevicesToServer(RoomDevice device){
		// Room 4, type 3, number 2 gives "4-3-2", which is the key stored in the id map.
		String roomId = device.getRoomId() + "-" + device.getDeviceType() + "-" + device.getDeviceNum();
		String roomItemName = device.getDeviceAd();

		// The uid is re-read for every device. If it is cleared mid-run, the remaining devices are
		// skipped but still counted in progress.
		google_sp = MyApp.getContext().getSharedPreferences("google_asistan", Context.MODE_PRIVATE);
		if (!google_sp.getString("uid", "").equals("")) {// If user is logged in.
			JSONObject jsonData = null;
			// Types other than 2, 3, 5 and 6 send nothing and leave count unchanged. For example,
			// types 3, 7, 2 get ids 0, none, 1.
			switch (device.getDeviceType()) {
				case 2:
					// Dimmable lights
					jsonData = httpCommunication.createJsonRgbLightObject("" + count, roomId, roomItemName, google_sp.getString("uid", ""), false, 80);
					httpCommunication.addDevice(jsonData);
					Log.e("DIMMER::: ", "deviceId: " + roomId+ "deviceName: "+ roomItemName);
					try {
						// JSONObject.put replaces an existing key, so two devices with the same
						// composite id keep only the later count.
						DeviceIdsAndCounts.put(roomId, count);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					count++;
					break;
				case 6:
					//load
					jsonData = httpCommunication.createJsonSwitchObject("" + count, roomId, roomItemName, google_sp.getString("uid", ""), false);
					httpCommunication.addDevice(jsonData);
					Log.e("ON-OFF::: ", "deviceId: " + roomId + "deviceName: " + roomItemName);
					try {
						DeviceIdsAndCounts.put(roomId, count);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					count++;
					break;
				case 5:
					//plugs
					jsonData = httpCommunication.createJsonOutletObject("" + count, roomId, roomItemName, google_sp.getString("uid", ""), false);
					httpCommunication.addDevice(jsonData);
					Log.e("PLUG::: ", "deviceId: " + roomId+ "deviceName: "+ roomItemName);
					try {
						DeviceIdsAndCounts.put(roomId, count);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					count++;
					break;
				case 3:
					// Lights
					jsonData = httpCommunication.createJsonMonochromeLightObject("" + count, roomId, roomItemName, google_sp.getString("uid", ""), false);
					httpCommunication.addDevice(jsonData);
					Log.e("LIGHT::: ", "deviceId: " + roomId+ "deviceName: "+ roomItemName);
					try {
						DeviceIdsAndCounts.put(roomId, count);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					count++;
					break;
			}
			Log.e("sendDevicesToServer::: ", DeviceIdsAndCounts.toString());
		}else{// If user is not logged in.
			Log.e("sendDevicesToServer::: ","uid not found!");
		}
	}
}
