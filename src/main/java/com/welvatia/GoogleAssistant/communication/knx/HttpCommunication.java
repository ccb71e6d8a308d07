package com.welvatia.GoogleAssistant.communication.knx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvatia.GoogleAssistant.listener.ResponseListener;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.voiceControlDatabase.knx.VoiceControlDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the assistant backend whose base address is stored under "asistan_link" in the
 * "google_asistan" preferences. Every request is a JSON POST on its own thread. The answer is
 * handed to the listener on the main looper: onResponse with the status code and the body as JSON
 * (null when the body is not JSON), or onFail when the server cannot be reached. Callers set the
 * listener after starting the request, so an answer that arrives before any listener is kept and
 * delivered when one is set.
 */
public class HttpCommunication {

    private static final String PATH_REGISTER = "/users/register";
    private static final String PATH_LOGIN = "/users/login";
    private static final String PATH_FIREBASE_ID = "/users/firebaseid";
    private static final String PATH_RESET_DEVICES = "/devices/reset";
    private static final String PATH_ADD_DEVICE = "/devices/add";

    private static final String TYPE_SWITCH = "action.devices.types.SWITCH";
    private static final String TYPE_OUTLET = "action.devices.types.OUTLET";
    private static final String TYPE_LIGHT = "action.devices.types.LIGHT";
    // The push parser treats traits 3 as a dimmable (RGB) light and anything else as on/off only.
    private static final String TRAITS_ON_OFF = "1";
    private static final String TRAITS_BRIGHTNESS = "3";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResponseListener responseListener;
    private Runnable pendingResult;

    public HttpCommunication() {
    }

    /**
     * The version of the local SmartHome database, which the device list on the server follows.
     */
    public static int getDbVersion() {
        return VoiceControlDatabase.getDbVersion();
    }

    /**
     * Answers 200 with uid, name, password and tokens, or 404 for an unknown user or a wrong
     * password.
     */
    public void loginUser(String userName, String password) {
        post(PATH_LOGIN, userBody(userName, password));
    }

    /**
     * Answers 200 with uid, name, password and tokens, or 404 with {"error":"used username"} when
     * the name is taken.
     */
    public void registerUser(String userName, String password) {
        post(PATH_REGISTER, userBody(userName, password));
    }

    private static JSONObject userBody(String userName, String password) {
        JSONObject body = new JSONObject();
        try {
            body.put("username", userName);
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Stores the push token the server sends the user's commands to.
     */
    public void sendUserFirebaseId(String uid, String firebaseId) {
        JSONObject body = new JSONObject();
        try {
            body.put("uid", uid);
            body.put("firebaseid", firebaseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(PATH_FIREBASE_ID, body);
    }

    /**
     * Empties the user's device list on the server. 200 means the list is empty.
     */
    public void resetUserDevices(String uid) {
        JSONObject body = new JSONObject();
        try {
            body.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(PATH_RESET_DEVICES, body);
    }

    /**
     * Appends one device object, made by one of the createJson methods, to its user's list.
     */
    public void addDevice(JSONObject device) {
        post(PATH_ADD_DEVICE, device);
    }

    public JSONObject createJsonSwitchObject(String id, String deviceId, String name, String uid, boolean on) {
        return createJsonDevice(id, deviceId, name, uid, on, TYPE_SWITCH, TRAITS_ON_OFF);
    }

    public JSONObject createJsonOutletObject(String id, String deviceId, String name, String uid, boolean on) {
        return createJsonDevice(id, deviceId, name, uid, on, TYPE_OUTLET, TRAITS_ON_OFF);
    }

    public JSONObject createJsonMonochromeLightObject(String id, String deviceId, String name, String uid, boolean on) {
        return createJsonDevice(id, deviceId, name, uid, on, TYPE_LIGHT, TRAITS_ON_OFF);
    }

    public JSONObject createJsonRgbLightObject(String id, String deviceId, String name, String uid, boolean on, int brightness) {
        JSONObject device = createJsonDevice(id, deviceId, name, uid, on, TYPE_LIGHT, TRAITS_BRIGHTNESS);
        try {
            device.put("brightness", "" + brightness);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * The server echoes these fields back in its pushes: "name" carries the device key
     * (room-type-num), which the push parser splits to find the device, while "deviceName" is the
     * name shown to the user.
     */
    private JSONObject createJsonDevice(String id, String deviceId, String name, String uid, boolean on, String type, String traits) {
        JSONObject device = new JSONObject();
        try {
            device.put("id", id);
            device.put("name", deviceId);
            device.put("deviceName", name);
            device.put("uid", uid);
            device.put("type", type);
            device.put("traits", traits);
            device.put("on", "" + on);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }

    public synchronized void setOnResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
        if (pendingResult != null) {
            mainHandler.post(pendingResult);
            pendingResult = null;
        }
    }

    /**
     * The address is read on every request, so a change in GoogleChangeLink applies to the next
     * one.
     */
    private void post(String path, JSONObject body) {
        String link = MyApp.getContext().getSharedPreferences("google_asistan", Context.MODE_PRIVATE)
                .getString("asistan_link", "https://assistant-cloud.example:3636");
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(link + path).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int statusCode = connection.getResponseCode();
                InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                JSONObject json = null;
                if (in != null) {
                    try {
                        json = new JSONObject(readText(in));
                    } catch (JSONException e) {
                        // The body is empty or not JSON: the listener gets null.
                    }
                }
                HttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, statusCode, connection.getResponseMessage()));
                deliver(response, json);
            } catch (IOException e) {
                e.printStackTrace();
                deliver(null, null);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }

    /**
     * A null response means the request failed and onFail is called.
     */
    private void deliver(HttpResponse response, JSONObject json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ResponseListener listener;
                synchronized (HttpCommunication.this) {
                    listener = responseListener;
                    if (listener == null) {
                        pendingResult = this;
                        return;
                    }
                }
                if (response == null) {
                    listener.onFail();
                } else {
                    listener.onResponse(response, json);
                }
            }
        });
    }

    private static String readText(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
