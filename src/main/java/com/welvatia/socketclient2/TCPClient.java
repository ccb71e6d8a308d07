/*
 * Runs a background thread that holds one TCP connection to a home-automation server and
 * reconnects after a pause until the app sets MyApp.QUITTED. Each attempt reads the host and port
 * from the "deviceInfo" preferences, sends a USER_CONTROL login line, then reads colon-separated
 * text lines and dispatches them on the third field when the second field is "81". Handlers update
 * preferences, static MyApp state, the local SQLite database "SmartHome", the home-screen widget
 * and notifications, and they send broadcasts. Some handlers read a binary payload (a database
 * file, call files or serialized status objects) from the same socket stream right after the line
 * that announces it. They run inline in the read loop, so the payload is consumed before the next
 * readLine. The static instance field exposes the running client while run() is active.
 */
package com.welvatia.socketclient2;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.welvero.smarthome.SmartStatusChange;
import com.welvatia.alarm.ZoneActivity;
import com.welvatia.smarthome.ReadClimateInterface;
import com.welvatia.voiceControlDatabase.knx.VoiceControlDatabase;
import com.welvatia.voiceControlDatabase.relay.RelayVoiceControlDatabase;
import com.welvatia.voiceControlDatabase.rf.RfVoiceControlDatabase;
import com.welvatia.widget.MyWidgetProvider;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Only run() starts the work; it stores this object in the static instance field, which getDB and
 * getCallFilesFromServer read back to reach the socket and its input stream.
 */
public class TCPClient extends Thread {

    /**
     * -1 means not logged in and 1 means the server accepted USER_CONTROL; connectionChanged keeps
     * this value and MyApp.ACTION_BAR_STATUS equal.
     */
    public static int connState = -1;
    /**
     * RED and GREEN only tell mAlarm which widget image to show; no other code reads their
     * numbers.
     */
    private final int RED = 10;
    private final int GREEN = 20;
    private SharedPreferences sp;
    public Functions func = new Functions();
    /**
     * Set by a successful login reply and consumed once by the next GENERAL_INFO, which then
     * requests the status of every room and clears it again.
     */
    private static boolean AUTH = false;
    /**
     * Holds the fields of the most recent line. caseUserRegister, caseCancelAlarm, the relay and
     * RF handlers and getCallFilesFromServer read it directly, so they rely on running before the
     * loop overwrites it; the 25-slot array is replaced by the first split.
     */
    private String[] receivedData = new String[25];
    static TCPClient instance = null;
    public Socket socket = null;
    private PrintStream pout = null;
    public DataInputStream dis;
    /**
     * Passed as the last argument of createBroadcast by handlers that have no list of strings to
     * attach.
     */
    public String[] emptyInfo;
    private String TAG = "TCPClient ";

    /**
     * Returns null before run() starts and after its loop ends.
     */
    public static TCPClient getInstanceX() {
        return instance;
    }

    /**
     * Updates both status fields before it notifies each registered ActionBarListener in order, so
     * a listener that reads the fields sees the new value; calls made from the loop run the
     * listeners on the client thread.
     */
    private void connectionChanged(int status) {
        connState = status;
        MyApp.ACTION_BAR_STATUS = status;
        for (ActionBarListener listener : ActionBarListener.actionBarListener)
            listener.actionBarChanged(status);
    }

    @Override
    public void run() {
        super.run();
        // The name is fixed here, but getStatusListClimate renames this same thread when a
        // SEND_CLIMATE_LIST message arrives.
        Thread.currentThread().setName("TCPClient");
        instance = this;
        // MainActivity.exit sets QUITTED: the client then stops instead of reconnecting.
        do {
            try {
                // Each attempt starts in the disconnected state; caseUserRegister raises it to 1
                // only after the server accepts the login.
                connectionChanged(-1);
                // connectAndWork catches its own exceptions and returns when the connection ends
                // or cannot start, so the 3 s pause runs after every attempt and acts as the retry
                // delay. It also runs when there is no network or no configured address.
                connectAndWork();
                mSleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // closeConn runs after the pause and also resets the status to -1. Because it
                // releases every stream even when the body throws, the next attempt opens fresh
                // ones.
                closeConn();
            }
        } while (!MyApp.QUITTED);
        // QUITTED is checked only after a full attempt and its pause, so the thread ends at most
        // one connection plus 3 s after the flag is set.
        instance = null;
    }

    /**
     * An interrupt only cuts the current pause short and is printed; it does not end the reconnect
     * loop.
     */
    private void mSleep(int gecikme) {
        try {
            Thread.sleep(gecikme);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports connected or connecting. A
     * missing ConnectivityManager or any other exception yields false, and connectAndWork then
     * skips this attempt.
     */
    private boolean getNetworkState() {
        boolean getState = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            getState = activeNetwork != null && (activeNetwork.isConnectedOrConnecting());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("TcpClient getNetworkState isConnected = " + getState);
        return getState;
    }

    private boolean isInternetAvailable() {
        InetAddress ipAddr = null;
        try {
            // Resolving a fixed public host name is the only reachability test: success makes
            // connectAndWork use mIpAddr2/mPort2, failure makes it use mIpAddr1/mPort1. The call
            // blocks for as long as DNS resolution takes.
            ipAddr = InetAddress.getByName("google.com");

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ipAddr != null) {
            System.out.println("TcpClient isInternetAvailable " + ipAddr.getHostName() + " " + ipAddr.getHostAddress());
            return true;
        } else {
            System.out.println("TcpClient isInternetAvailable false");
            return false;
        }
    }

    private void connectAndWork() {
        try {
            // Preferences are reloaded on every attempt, so address or credential changes take
            // effect at the next reconnect.
            sp = MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
            System.out.println("TcpClient Connecting");
            if (!getNetworkState())
                return;

            String host = "";
            int port = -1;

            if (isInternetAvailable()) {
                host = sp.getString("mIpAddr2", "");
                // A stored port that is not a number makes parseInt throw; the catch at the end of
                // this method ends the attempt, and run() retries after the pause.
                port = Integer.parseInt(sp.getString("mPort2", "-1"));
            } else {
                host = sp.getString("mIpAddr1", "");
                port = Integer.parseInt(sp.getString("mPort1", "-1"));
            }
            // The -1 default and an empty host both mean the chosen pair is unset; the attempt
            // then ends without opening a socket.
            if (port == -1 || host.isEmpty())
                return;


            String username = sp.getString("username", "");
            String password = sp.getString("password", "");
            System.out.println("TcpClient Connecting to " + host + ":" + port);
            String serverMessage;
            socket = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(host, port);
            // The connection attempt times out after 5 s. After that, any 10 s without incoming
            // data makes readLine throw SocketTimeoutException, which ends the connection, so the
            // server has to send a line at least that often to keep the session alive.
            socket.connect(socketAddress, 5000);
            socket.setSoTimeout(10000);
            socket.setKeepAlive(true);
            // dis and pout are fields shared with the payload handlers and with sendNewMessage,
            // which other threads may call while this loop is blocked in readLine.
            dis = new DataInputStream(socket.getInputStream());
            pout = new PrintStream(socket.getOutputStream());
            System.out.println("TcpClient connected");

            // With DEVICE_ID 42 the wire line becomes "08:80.42:USER_CONTROL:42:user:pass",
            // because sendNewMessage adds its own prefix.
            sendNewMessage("USER_CONTROL" + ":" +
                    String.valueOf(MyApp.DEVICE_ID) + ":" +
                    username + ":" +
                    password);

            while (true) {
                serverMessage = dis.readLine();
                // A closed stream (null) and an empty line both end the session normally. Control
                // then falls through to the log line after the loop.
                if (serverMessage == null || serverMessage.length() == 0)
                    break;
                System.out.println("TcpClient receiveNewMessage = " + serverMessage);
                if (serverMessage.contains(":")) {
                    // Example: "08:81:RELAY_TOUCH:5:2:1" gives receivedData[2] "RELAY_TOUCH" and
                    // fields 3 to 5 "5", "2", "1". split drops trailing empty fields, so a line
                    // such as "08:81:ZONE_GIVING:" has only three elements; reading [3] then
                    // throws and ends the connection through the catch.
                    receivedData = serverMessage.split(":");
                    // isReceived is only the index 1 of the marker field; lines whose second field
                    // is not "81" are skipped.
                    byte isReceived = 1;
                    if (receivedData[isReceived].equals("81")) {
                        switch (receivedData[2]) {
                            case "USER_CONTROL":
                                caseUserRegister();
                                break;
                            case "FIRST_RUN":
                                caseFirstRun(receivedData);
                                break;
                            case "GENERAL_INFO":
                                caseGeneralInfo(receivedData);
                                break;
                            case "ZONE_GIVING":
                                caseZoneIsAlarmGiving(receivedData[3]);
                                break;
                            case "PASSWORD_CONTROL":
                                casePasswordZone(receivedData[3]);
                                break;
                            case "alarm_iptal":
                                caseCancelAlarm();
                                break;
                            case "FILES_SENDING":
                                // The CALL and DB branches each read a binary payload that follows
                                // this line. A third field other than these two leaves that
                                // payload unread, and the loop then reads it as text.
                                if (receivedData[3].equalsIgnoreCase("CALL")) {
                                    getCallFilesFromServer();
                                } else if (receivedData[3].equalsIgnoreCase("DB")) {
                                    getDB(receivedData[4]);
                                }
                                break;
                            case "SEND_STATUS_LIST":
                                // A serialized ArrayList follows this line on the socket;
                                // getStatusList consumes it before the next readLine.
                                getStatusList(receivedData[3]);
                                break;
                            case "RELAY_TOUCH":
                                caseRelayTouch();
                                break;
                            case "RELAY_STATUS":
                                caseAskRelayStatus();
                                break;
                            case "RF_STATUS_R":
                                caseRFStatus();
                                break;
                            case "KNX_STATUS":
                                // The server may send the literal text "null" for a missing
                                // payload, so that string is treated like an empty field.
                                if (receivedData[3] != null && !receivedData[3].isEmpty() && !receivedData[3].equals("null")) {
                                    func.createBroadcast("com.welvero.androidsocketfiletransferclient.read_knx", "read_knx", receivedData[3], "read_knx", emptyInfo);
                                    String automationType = sp.getString("automation_type", "bos");
                                    // SmartStatusChange is skipped while getStatusWithDb is set,
                                    // because a database import that will request fresh status is
                                    // already pending.
                                    if ((automationType.equals("KNX") || automationType.equals("RF")) && !MyApp.getStatusWithDb)
                                        new SmartStatusChange(receivedData[3]);
                                }
                                break;
                            case "ALARM_ICON":
                                func.createBroadcast(MyApp.ALARM_ICON, "alarm_icon", receivedData[3], "alarm_icon", emptyInfo);
                                break;
                            case "SEND_CLIMATE_LIST":
                                getStatusListClimate();
                                break;
                        }
                    }
                }
            }// while sonu
            // Reached only through a null or empty line; I/O errors and timeouts leave through the
            // catch below instead.
            System.out.println("TcpClient NULL serverMessage " + serverMessage);
        } catch (Exception e) {
            // Any exception from a handler (for example a missing field or a non-numeric value)
            // also ends the whole connection here, and run() reconnects after its pause.
            e.printStackTrace();
        }
    }

    /**
     * synchronized keeps lines written by different threads from interleaving. Each message gets
     * the prefix "08:80.<DEVICE_ID>:". When pout is null (not connected or already closed) the
     * message is dropped, not queued.
     */
    public synchronized void sendNewMessage(String message) {
        try {
            if (null != pout) {
                pout.println("08" + ":80." + MyApp.DEVICE_ID + ":" + message);
                pout.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each resource is set to null after it is closed, so a second call, for example from
     * caseUserRegister and then from the finally block in run(), closes nothing twice.
     */
    public void closeConn() {
        connectionChanged(-1);
        if (dis != null) {
            try {
                dis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dis = null;
        }
        if (pout != null) {
            try {
                pout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pout = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            socket = null;
        }
        System.out.println("TcpClient closeConn");
    }

    /**
     * Field layout read here: [3] automation type; [4] four zone flags joined by '*'; [5]
     * "flag*zone" for a zone giving an alarm; [6] "flag*code" for the password state; [8] four
     * wireless zone values; [9] and [10] call switches; [11] database version; [12] alarm enabled;
     * [13] open-zone bit mask. The handler needs at least 14 fields; a shorter line throws, and
     * connectAndWork's catch ends the connection.
     */
    private void caseGeneralInfo(String[] data) {
        System.out.println("DEBUGX caseGeneralInfo data = " + Arrays.toString(data));
        // A database download is requested only when the stored type differs from an incoming
        // "KNX" or "RF". The defaults make a missing key count as a match. For example, if the
        // stored type is "RF" and "KNX" arrives, the first branch fires; if nothing is stored and
        // "RF" arrives, neither branch fires.
        if (!sp.getString("automation_type", "KNX").equals("KNX") && data[3].equals("KNX")) {
            MyApp.getStatusWithDb = true;
            SocketSendQueue.push("SEND_FILE:DB:");
        } else if (!sp.getString("automation_type", "RF").equals("RF") && data[3].equals("RF")) {
            MyApp.getStatusWithDb = true;
            SocketSendQueue.push("SEND_FILE:DB:");
        }

        // The new type is stored only after the comparison above, so that comparison sees the
        // previous type.
        sp.edit().putString("automation_type", data[3]).apply();
        if (AUTH) {
            AUTH = false;
            if (data[3].equals("KNX")) {
                // KNX status is requested only when the login reply flagged isSmartHome as 1; RF
                // is requested without that check.
                if (sp.getInt("isSmartHome", 0) == 1)
                    getAllStatus("KNX");
            } else if (data[3].equals("RF")) {
                getAllStatus("RF");
            }
        }
        if (data[12] != null && data[12].equals("true")) {
            sp.edit().putInt("isAlarm", 1).apply();
            String[] zoneData = data[4].split("\\*");
            // A nonzero mask posts the open-zone notification only when it differs from
            // MyApp.getOpenZoneData, so repeated GENERAL_INFO lines with the same mask notify
            // once. A zero mask broadcasts the four zone flags instead.
            if (data[13] != null && Integer.parseInt(data[13]) != 0) {
                if (MyApp.getOpenZoneData() != Integer.parseInt(data[13])) {
                    setText(Integer.parseInt(data[13]));
                    MyApp.setOpenZoneData(Integer.parseInt(data[13]));
                }
            } else {
                // The four '*'-separated flags are rejoined with ':' and a trailing ':'. Example:
                // "true*false*false*true" becomes "true:false:false:true:". Fewer than four parts
                // throws.
                func.createBroadcast("com.welvero.androidsocketfiletransferclient.zoneBilgi", "ZONE_INFO", zoneData[0] + ":" + zoneData[1] + ":" + zoneData[2] + ":" + zoneData[3] + ":", "zoneBilgi", emptyInfo);
            }

            String[] zone_data = data[8].split("\\*");
            func.createBroadcast("com.welvero.androidsocketfiletransferclient.wirelessZones", "wirelessZones", zone_data[0] + ":" + zone_data[1] + ":" + zone_data[2] + ":" + zone_data[3] + ":", "wirelessZones", emptyInfo);
            String[] alarmInfo = data[5].split("\\*");
            // Example: "true*3" opens the password prompt for zone 3 unless AskPassActivity is
            // already on top. A zone of "0" or a first part other than "true" does nothing.
            if (!alarmInfo[1].equalsIgnoreCase("0") && alarmInfo[0].equalsIgnoreCase("true") && !isMyServiceRunning()) {
                caseZoneIsAlarmGiving(alarmInfo[1]);
            }
            String[] mSifreBilgisi = data[6].split("\\*");
            // Example: "false*01" sends the "01" result to casePasswordZone; a first part of
            // "true" skips it.
            if (mSifreBilgisi[0].equalsIgnoreCase("false"))// alarm Sifre Ekrani
                casePasswordZone(mSifreBilgisi[1]);
            // Because && binds tighter than ||, each line is one zone. A zone counts only when its
            // zoneForDelayN preference is true and its flag in zoneData is "true". Example: only
            // zoneForDelay2 set and zoneData "false*true*false*false" gives GREEN; no zoneForDelay
            // preference set gives RED.
            if (sp.getBoolean("zoneForDelay1", false) && Boolean.parseBoolean(zoneData[0]) == sp.getBoolean("zoneForDelay1", false) ||
                    sp.getBoolean("zoneForDelay2", false) && Boolean.parseBoolean(zoneData[1]) == sp.getBoolean("zoneForDelay2", false) ||
                    sp.getBoolean("zoneForDelay3", false) && Boolean.parseBoolean(zoneData[2]) == sp.getBoolean("zoneForDelay3", false) ||
                    sp.getBoolean("zoneForDelay4", false) && Boolean.parseBoolean(zoneData[3]) == sp.getBoolean("zoneForDelay4", false)) {
                mAlarm(GREEN);
            } else {
                mAlarm(RED);
            }
        } else {
            // commit writes synchronously, whereas the other branch used apply, so the cleared
            // flag is on disk before this method continues.
            sp.edit().putInt("isAlarm", 0).commit();
        }
        String incomingCallSwitch1 = data[9];
        String incomingCallSwitch2 = data[10];
        // The two switches select which call files to request: true/true gives allCall, true/false
        // gives onlyDoor, false/true gives onlyOther, and false/false requests nothing. The
        // server's FILES_SENDING:CALL reply later reaches getCallFilesFromServer, which reads the
        // mode back from field 4.
        if (incomingCallSwitch1.equalsIgnoreCase("true") && incomingCallSwitch2.equalsIgnoreCase("true")) {
            SocketSendQueue.push("SEND_FILE:CALL:allCall");
        }
        if (incomingCallSwitch1.equalsIgnoreCase("true") && incomingCallSwitch2.equalsIgnoreCase("false")) {
            SocketSendQueue.push("SEND_FILE:CALL:onlyDoor");
        }
        if (incomingCallSwitch1.equalsIgnoreCase("false") && incomingCallSwitch2.equalsIgnoreCase("true")) {
            SocketSendQueue.push("SEND_FILE:CALL:onlyOther");
        }

        if (data[11] != null) {
            // A non-numeric version makes parseInt throw, which ends the connection after every
            // other GENERAL_INFO effect has already been applied.
            sp.edit().putInt("databaseVersion", Integer.parseInt(data[11])).commit();
        }
    }


    /**
     * Fields [3] to [6] are the four zone states, [7] is the automation type and [8] is the alarm
     * flag. Each zone whose state differs from the stored zoneN is logged and notified. Set-up
     * notifications use ids 4 to 7 and cancellations use ids 8 to 11, the same range cancelAlarm
     * uses.
     */
    private void caseFirstRun(String[] data) {

        System.out.println("DEBUGX caseFirstRun data = " + Arrays.toString(data));
        int zoneCount = 4;
        for (int i = 0; i < zoneCount; i++) {
            boolean sp_zone_val = sp.getBoolean("zone" + (i + 1), false);
            // Boolean.parseBoolean is true only for "true" in any case, so any other text counts
            // as a cleared zone.
            if (sp_zone_val != Boolean.parseBoolean(data[i + 3])) {
                if (Boolean.parseBoolean(data[i + 3])) {
                    func.writeLog(MyApp.getContext().getResources().getString(R.string.zone) + " " + (i + 1), " " + MyApp.getContext().getResources().getString(R.string.kuruldu));
                    func.sendNotification(R.drawable.shield_icon,
                            MyApp.getContext().getResources().getString(R.string.zone_deg_push),
                            MyApp.getContext().getResources().getString(R.string.bild_push),
                            MyApp.getContext().getResources().getString(R.string.zone) + " " + (i + 1) + " " + MyApp.getContext().getResources().getString(R.string.kuruldu),
                            ZoneActivity.class,
                            4 + i);
                } else if (!Boolean.parseBoolean(data[i + 3])) {
                    func.writeLog(MyApp.getContext().getResources().getString(R.string.zone) + " " + (i + 1), " " + MyApp.getContext().getResources().getString(R.string.iptal_edildi));
                    func.sendNotification(R.drawable.shield_icon,
                            MyApp.getContext().getResources().getString(R.string.zone_deg_push),
                            MyApp.getContext().getResources().getString(R.string.bild_push),
                            MyApp.getContext().getResources().getString(R.string.zone) + " " + (i + 1) + " " + MyApp.getContext().getResources().getString(R.string.iptal_edildi),
                            ZoneActivity.class,
                            8 + i);
                }
            }
        }
        // The new zone values are stored only after the loop above, so changes are detected
        // against the previous values.
        sp.edit().putString("automation_type", data[7]).commit();
        for (int i = 0; i < zoneCount; i++)
            sp.edit().putBoolean("zone" + (i + 1), Boolean.parseBoolean(data[i + 3])).commit();

        if (data[8].equals("true")) {
            sp.edit().putInt("isAlarm", 1).commit();
        } else {
            sp.edit().putInt("isAlarm", 0).commit();
        }
    }

    private void caseUserRegister() {

        // On "ok", fields [4] and [5] must be integers for isAlarm and isSmartHome. The four
        // rejection codes close the connection; closeConn sets dis to null, so the loop's next
        // dis.readLine() throws and connectAndWork returns through its catch. An unknown code
        // changes nothing.
        switch (receivedData[3]) {
            case "ok":
                Log.d(TAG, "caseUserRegister()_BASARILI GIRIS");
                connectionChanged(1);
                sp.edit().putInt("isAlarm", Integer.parseInt(receivedData[4])).apply();
                sp.edit().putInt("isSmartHome", Integer.parseInt(receivedData[5])).apply();
                // The tables are created before AUTH is set, so the status requests triggered by
                // the next GENERAL_INFO can query tblRoom or tblRFRoom.
                initDB();
                AUTH = true;
                break;
            case "nok":
                AUTH = false;
                connectionChanged(-1);
                closeConn();
                break;
            case "sy":
                AUTH = false;
                connectionChanged(-1);
                closeConn();
                break;
            case "ay":
                Log.d(TAG, "caseUserRegister()_KULLANICI ADI YANLIS");
                AUTH = false;
                connectionChanged(-1);
                closeConn();
                break;
            case "say":
                AUTH = false;
                connectionChanged(-1);
                closeConn();
                break;
        }
    }

    private void casePasswordZone(String data) {
        // Only "01", "00" and "02" produce a broadcast, each with its own result extra; any other
        // code is ignored.
        if (data.equals("01"))
            func.createBroadcast("com.welvero.androidsocketfiletransferclient.sifreKontrol", "password", data, "dogru", emptyInfo);
        else if (data.equals("00"))
            func.createBroadcast("com.welvero.androidsocketfiletransferclient.sifreKontrol", "password", data, "yanlis", emptyInfo);
        else if (data.equals("02"))
            func.createBroadcast("com.welvero.androidsocketfiletransferclient.sifreKontrol", "password", data, "iptal", emptyInfo);
    }

    private void caseCancelAlarm() {
        // Only zones "1" to "4" are handled; any other value is ignored.
        if (receivedData[3].equals("1"))
            cancelAlarm(1);
        else if (receivedData[3].equals("2"))
            cancelAlarm(2);
        else if (receivedData[3].equals("3"))
            cancelAlarm(3);
        else if (receivedData[3].equals("4"))
            cancelAlarm(4);
    }

    private void cancelAlarm(int id) {
        // Clears the stored zone flag and posts the cancel notification with id 8 + (id - 1), for
        // example 10 for zone 3. This matches the cancel ids in caseFirstRun, so both paths use
        // the same notification for a zone.
        sp.edit().putBoolean("zone" + id, false).apply();
        func.writeLog(String.format(MyApp.getContext().getString(R.string.zone)) + " " + id, " " + String.format(MyApp.getContext().getResources().getString(R.string.alarm_ver)));
        func.sendNotification(R.drawable.shield_icon,
                String.format(MyApp.getContext().getResources().getString(R.string.zone_deg_push)),
                String.format(MyApp.getContext().getResources().getString(R.string.bild_push)),
                String.format(MyApp.getContext().getResources().getString(R.string.zone)) + " " + (id) + " " + String.format(MyApp.getContext().getResources().getString(R.string.iptal_edildi)),
                ZoneActivity.class,
                8 + (id - 1));
    }

    private void mAlarm(int code) {
        // Each call builds a new RemoteViews with both the image and the click intent, so the
        // widget keeps its button behavior after the update. Codes other than RED and GREEN change
        // nothing.
        if (code == RED) {
            RemoteViews updateViews = new RemoteViews(MyApp.getContext().getPackageName(), R.layout.widget_demo);
            updateViews.setImageViewResource(R.id.widget_image, R.drawable.alarm_passive);
            updateViews.setOnClickPendingIntent(R.id.widget_image, MyWidgetProvider.buildButtonPendingIntent(MyApp.getContext()));
            MyWidgetProvider.pushWidgetUpdate(MyApp.getContext().getApplicationContext(), updateViews);
        } else if (code == GREEN) {
            RemoteViews updateViews = new RemoteViews(MyApp.getContext().getPackageName(), R.layout.widget_demo);
            updateViews.setImageViewResource(R.id.widget_image, R.drawable.alarm_active);
            updateViews.setOnClickPendingIntent(R.id.widget_image, MyWidgetProvider.buildButtonPendingIntent(MyApp.getContext()));
            MyWidgetProvider.pushWidgetUpdate(MyApp.getContext().getApplicationContext(), updateViews);
        }
    }

    private void updateVoiceControlDb() {
        // The voice-control database to rebuild follows the stored automation type: "KNX", "ROLE"
        // or "RF". Any other value, including the "bos" default, does nothing.
        String automation_type = sp.getString("automation_type", "bos");
        if (automation_type.equals("KNX")) {
            VoiceControlDatabase voiceControlDatabase = new VoiceControlDatabase(MyApp.getContext());
            voiceControlDatabase.updateDatabase();
        } else if (automation_type.equals("ROLE")) {
            RelayVoiceControlDatabase relayVoiceControlDatabase = new RelayVoiceControlDatabase(MyApp.getContext());
            relayVoiceControlDatabase.updateDatabase();
        } else if (automation_type.equals("RF")) {
            RfVoiceControlDatabase rfVoiceControlDatabase = new RfVoiceControlDatabase(MyApp.getContext());
            rfVoiceControlDatabase.updateDatabase();
        }
    }

    /**
     * Checks only the top activity of the most recent task, by a substring match on its class
     * name. An empty task list makes get(0) throw, and that propagates to the caller.
     */
    private boolean isMyServiceRunning() {
        boolean isrunning = false;
        ActivityManager manager = (ActivityManager) MyApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String activityName = manager.getRunningTasks(1).get(0).topActivity.getClassName().toString();
        if (activityName.contains("AskPassActivity"))
            isrunning = true;
        return isrunning;
    }

    private void caseZoneIsAlarmGiving(String data) {
        PowerManager pm = (PowerManager) (MyApp.getContext()).getSystemService(Context.POWER_SERVICE);
        // The wake lock turns the screen on and holds it for 5 s through acquire's timeout, and
        // the keyguard is disabled before the prompt appears, so the prompt can show over a locked
        // screen.
        PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "TAG");
        if (wl.isHeld()) {
            wl.release();
        }
        wl.acquire(5000);
        KeyguardManager mKeyGuardManager = (KeyguardManager) MyApp.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock mLock = mKeyGuardManager.newKeyguardLock("Tag");
        mLock.disableKeyguard();

        // If the prompt is already on top, the new zone is sent to it by broadcast; otherwise a
        // new one is started. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that
        // is not an Activity.
        if (isMyServiceRunning()) {
            func.createBroadcast("ZoneGivingChange", "data", data, "", emptyInfo);
        } else {
            Intent zoneIntent = new Intent(MyApp.getContext(), AskPassActivity.class);
            zoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("STRING_I_NEED", data);
            MyApp.getContext().startActivity(zoneIntent);
        }
    }

    /**
     * The payload after the line is a writeUTF name, a writeLong size and exactly that many bytes.
     * The name is only logged, and the bytes are written to "SmartHome" in the external storage
     * root. data is the version from field 4 and is passed on to ImportDB.
     */
    private void getDB(String data) {
        FileOutputStream out = null;
        try {
            String name = TCPClient.getInstanceX().dis.readUTF();
            File f = new File(Environment.getExternalStorageDirectory(), "SmartHome");
            long fileSize = TCPClient.getInstanceX().dis.readLong();
            System.out.println("filesize = " + fileSize + " - name = " + name);
            out = new FileOutputStream(f);
            byte[] buffer = new byte[1024];
            int totalCount = 0;
            int count;
            while (totalCount < fileSize) {
                // Each read is capped at the bytes still owed, so bytes of the next message stay
                // in the stream. Example: a size of 2500 is read as 1024, 1024 and then 452 bytes.
                // An early end of stream throws before ImportDB starts.
                count = TCPClient.getInstanceX().dis.read(buffer, 0, (int) Math.min(buffer.length, fileSize - totalCount));
                if (count < 0)
                    throw new IOException("Unexpected end of stream");
                totalCount += count;
                Log.d(TAG, "getDB()_ pos bytes (" + count + " bytes read)");
                out.write(buffer, 0, count);
                out.flush();
            }
            Log.d(TAG, "getDB()_FINISH GET DATABASE");
            // The import runs on its own thread, so the read loop resumes while the file is copied
            // into the app database.
            ImportDB importDB = new ImportDB(data);
            importDB.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file is closed here, outside the try, so it is also closed after a failed transfer.
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The payload is one text line "name:length*name:length...", followed by each file's raw bytes
     * in that order. Files whose name contains ".txt" go to the temporary folder and all others to
     * the permanent folder. The mode in field 4 then decides which unanswered-call lists have
     * their newest lines appended to the permanent copies and broadcast. At the end the temporary
     * folder is emptied.
     */
    private void getCallFilesFromServer() {
        try {
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "WelveroTemporary");
            if (!folder.exists()) {
                folder.mkdir();
            }
            new File(Environment.getExternalStorageDirectory(), "Welvero").mkdir();
            String destinationPathTemp = Environment.getExternalStorageDirectory() + File.separator + "WelveroTemporary" + File.separator;
            String destinationPath = Environment.getExternalStorageDirectory() + File.separator + "Welvero" + File.separator;
            String filename;
            int file_length;
            String allFiles = "";
            allFiles = TCPClient.getInstanceX().dis.readLine();
            // Example: "doorUnanswered.txt:120*a.jpg:4000" saves 120 bytes to the temporary
            // folder, then 4000 bytes to the permanent one.
            String tempData[] = allFiles.split("\\*");
            for (int x = 0; x < tempData.length; x++) {
                filename = tempData[x].split("\\:")[0];
                file_length = Integer.parseInt(tempData[x].split("\\:")[1]);
                String destination;
                if (filename.contains(".txt"))
                    destination = destinationPathTemp + filename;
                else
                    destination = destinationPath + filename;
                Log.d(TAG, "getCallFilesFromServer()_Incoming_file_filename= " + filename + ", file_length= " + file_length);
                FileOutputStream fos = new FileOutputStream(destination);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                try {
                    // The whole file is buffered in memory, and readFully blocks until all length
                    // bytes arrive; an early end of stream throws and abandons the remaining
                    // files.
                    byte[] buffer = new byte[file_length];
                    DataInputStream dis = new DataInputStream(TCPClient.getInstanceX().socket.getInputStream());
                    dis.readFully(buffer);
                    fos.write(buffer);
                    bos.flush();
                } finally {
                    // Closing bos also closes fos, which received the bytes directly.
                    bos.close();
                }
                Log.d(TAG, "getCallFilesFromServer()_Dosya Alındı");

            }

            // Field 5 is the number of new door entries. For allCall, field 5 is the door count
            // and field 6 the other count.
            if (receivedData[4].equalsIgnoreCase("onlyDoor")) { // kapı ünitesi arama bildirim sayısı
                int onlyDoor = Integer.parseInt(receivedData[5]);
                List<String> liste = new ArrayList<>();
                FileReader filereader;
                File file = new File(destinationPathTemp + "doorUnanswered.txt");
                filereader = new FileReader(file);
                BufferedReader reader = new BufferedReader(filereader);
                String line;
                int index = 0;
                while ((line = reader.readLine()) != null) {
                    liste.add(index, line);
                    index++;
                }
                filereader.close();
                reader.close();
                String[] onlySelectedPhoneName = new String[onlyDoor];
                StringBuilder text = new StringBuilder();
                // Takes the last onlyDoor lines. Example: 5 lines and a count of 2 select indexes
                // 3 and 4. A count larger than the line count makes the start index negative, so
                // get throws and the method stops in its catch before the temporary folder is
                // cleared.
                for (int i = liste.size() - onlyDoor, j = 0; i < liste.size(); i++, j++) {
                    text.append(liste.get(i) + "\r\n");
                    onlySelectedPhoneName[j] = liste.get(i);
                }
                Log.d(TAG, "getCallFilesFromServer()_onlyDoor_File door notification length= " + onlyDoor);
                String DoorUnanswered = Environment.getExternalStorageDirectory() + File.separator + "Welvero" + File.separator + "doorUnanswered.txt";
                File file_Door = new File(DoorUnanswered);
                if (!file_Door.exists()) {
                    try {
                        file_Door.createNewFile();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // FileWriter opens in append mode, so the permanent list grows with each transfer;
                // every line ends with "\r\n".
                FileWriter fw = new FileWriter(file_Door, true);
                BufferedWriter bos = new BufferedWriter(fw);
                bos.write(text.toString());
                bos.close();
                // The selected lines, newest last, travel in the broadcast's string array.
                func.createBroadcast("com.welvero.androidsocketfiletransferclient.phone", "phone", "phone", "phone", onlySelectedPhoneName);
            } else if (receivedData[4].equalsIgnoreCase("onlyOther")) { // dif kapı ünitesi arama bildirim sayısı
                int onlyDif = Integer.parseInt(receivedData[5]);
                int index = 0;

                List<String> liste = new ArrayList<>();
                File file = new File(destinationPathTemp + "otherUnanswered.txt");
                FileReader filereader = new FileReader(file);
                BufferedReader reader = new BufferedReader(filereader);
                String line;
                while ((line = reader.readLine()) != null) {
                    liste.add(index, line);
                    index++;
                }
                filereader.close();
                reader.close();
                String[] onlySelectedPhoneName = new String[onlyDif];
                StringBuilder text = new StringBuilder();
                // Same last-N selection as the door branch, taken from otherUnanswered.txt using
                // the count in field 5.
                for (int i = liste.size() - onlyDif, j = 0; i < liste.size(); i++, j++) {
                    text.append(liste.get(i) + "\r\n");
                    onlySelectedPhoneName[j] = liste.get(i);
                }
                Log.d(TAG, "getCallFilesFromServer()_onlyOther_File door notification length= " + onlyDif);
                String OtherUnanswered = Environment.getExternalStorageDirectory() + File.separator + "Welvero" + File.separator + "otherUnanswered.txt";
                File file_dif = new File(OtherUnanswered);
                if (!file_dif.exists()) {
                    try {
                        file_dif.createNewFile();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                FileWriter fw = new FileWriter(file_dif, true);
                BufferedWriter bos = new BufferedWriter(fw);
                bos.write(text.toString());
                bos.close();
                fw.close();
                func.createBroadcast("com.welvero.androidsocketfiletransferclient.dif_phone", "dif_phone", "dif_phone", "dif_phone", onlySelectedPhoneName);
            } else if (receivedData[4].equalsIgnoreCase("allCall")) {
                int onlyDoor = Integer.parseInt(receivedData[5]);
                List<String> liste = new ArrayList<>();
                File file = new File(destinationPathTemp + "doorUnanswered.txt");
                FileReader filereader = new FileReader(file);
                BufferedReader reader = new BufferedReader(filereader);
                String line;
                int index = 0;
                while ((line = reader.readLine()) != null) {
                    liste.add(index, line);
                    index++;
                }
                filereader.close();
                reader.close();
                String[] onlySelectedPhoneName = new String[onlyDoor];
                StringBuilder text = new StringBuilder();
                for (int i = liste.size() - onlyDoor, j = 0; i < liste.size(); i++, j++) {
                    text.append(liste.get(i) + "\r\n");
                    onlySelectedPhoneName[j] = liste.get(i);
                }
                String DoorUnanswered = Environment.getExternalStorageDirectory() + File.separator + "Welvero" + File.separator + "doorUnanswered.txt";
                File file_Door = new File(DoorUnanswered);
                if (!file_Door.exists()) {
                    try {
                        file_Door.createNewFile();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                FileWriter fw = new FileWriter(file_Door, true);
                BufferedWriter bos = new BufferedWriter(fw);
                bos.write(text.toString());
                bos.close();
                // For allCall the second count comes from field 6; the door half above has already
                // been appended before this part runs.
                int onlyOther = Integer.parseInt(receivedData[6]);
                List<String> liste1 = new ArrayList<>();
                File file1 = new File(destinationPathTemp + "otherUnanswered.txt");
                FileReader filereader1 = new FileReader(file1);
                BufferedReader reader1 = new BufferedReader(filereader1);
                String line1;
                int index1 = 0;
                while ((line1 = reader1.readLine()) != null) {
                    liste1.add(index1, line1);
                    index1++;
                }
                filereader1.close();
                reader1.close();
                String[] onlySelectedPhoneName2 = new String[onlyOther];
                StringBuilder text2 = new StringBuilder();
                for (int i = liste1.size() - onlyOther, j = 0; i < liste1.size(); i++, j++) {
                    text2.append(liste1.get(i) + "\r\n");
                    onlySelectedPhoneName2[j] = liste1.get(i);
                }
                String DifUnanswered = Environment.getExternalStorageDirectory() + File.separator + "Welvero" + File.separator + "otherUnanswered.txt";
                File file_dif = new File(DifUnanswered);
                if (!file_dif.exists()) {
                    try {
                        file_dif.createNewFile();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                FileWriter fw2 = new FileWriter(file_dif, true);
                BufferedWriter bos2 = new BufferedWriter(fw2);
                bos2.write(text2.toString());
                bos2.close();
                // Both broadcasts are sent only after both files have been appended.
                func.createBroadcast("com.welvero.androidsocketfiletransferclient.phone", "phone", "phone", "phone", onlySelectedPhoneName);
                func.createBroadcast("com.welvero.androidsocketfiletransferclient.dif_phone", "dif_phone", "dif_phone", "dif_phone", onlySelectedPhoneName2);
            }

            // clear the temporary folder
            File dir = new File(destinationPathTemp);
            // list() returns null when the folder is missing, so the loop throws and the catch
            // below handles it. Only the folder's entries are deleted; the folder itself stays.
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards fields 3, 4 and 5 unchanged as the id, index and status extras; there is no
     * parsing, so any text passes through.
     */
    private void caseRelayTouch() {
        Intent changeStatusIntent = new Intent();
        changeStatusIntent.setAction("change_status_relay");
        changeStatusIntent.putExtra("id", receivedData[3]);
        changeStatusIntent.putExtra("index", receivedData[4]);
        changeStatusIntent.putExtra("status", receivedData[5]);
        MyApp.getContext().sendBroadcast(changeStatusIntent);
    }

    /**
     * Forwards fields 3, 4 and 5 as data1, data2 and relay_type. The receiver is expected to act
     * on them; this client only relays the request.
     */
    private void caseAskRelayStatus() {
        Intent getStatusIntent = new Intent();
        getStatusIntent.setAction("get_relay_status");
        getStatusIntent.putExtra("data1", receivedData[3]);
        getStatusIntent.putExtra("data2", receivedData[4]);
        getStatusIntent.putExtra("relay_type", receivedData[5]);
        MyApp.getContext().sendBroadcast(getStatusIntent);
    }

    /**
     * The broadcast goes out first. Fields 4 to 6 are then parsed as integers, so a non-numeric
     * value throws after the broadcast but before the database write. join makes the read loop
     * wait until tblRF is updated.
     */
    public void caseRFStatus() {
        Intent changeStatusIntent = new Intent();
        changeStatusIntent.setAction("get_rf_status_r");
        changeStatusIntent.putExtra("status", receivedData[3]);
        changeStatusIntent.putExtra("roomId", receivedData[4]);
        changeStatusIntent.putExtra("deviceId", receivedData[5]);
        changeStatusIntent.putExtra("deviceNum", receivedData[6]);

        MyApp.getContext().sendBroadcast(changeStatusIntent);

        SetDBStatusRFR dbrfr = new SetDBStatusRFR(receivedData[3], Integer.parseInt(receivedData[4]), Integer.parseInt(receivedData[5]), Integer.parseInt(receivedData[6]));
        dbrfr.start();
        try {
            dbrfr.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps bits 0 to 7 of the low byte to zone numbers "1" to "8". Example: hex 5 sets bits 0 and
     * 2, giving "1 - 3" with the zone_open_info_more text; hex 4 gives "3" with
     * zone_open_info_one. Higher bits are ignored, so 256 gives an empty list and the plural text
     * with no numbers. The mask itself is the notification id.
     */
    private void setText(int hex) {

        if (hex != 0) {
            List<String> alarmTypeList = new ArrayList<>();
            byte openInfo;
            openInfo = (byte) (hex & 0xFF);
            if ((openInfo & 0x01) == 1)
                alarmTypeList.add("1");
            if ((openInfo & 0x02) == 2)
                alarmTypeList.add("2");
            if ((openInfo & 0x04) == 4)
                alarmTypeList.add("3");
            if ((openInfo & 0x08) == 8)
                alarmTypeList.add("4");
            if ((openInfo & 0x10) == 16)
                alarmTypeList.add("5");
            if ((openInfo & 0x20) == 32)
                alarmTypeList.add("6");
            if ((openInfo & 0x40) == 64)
                alarmTypeList.add("7");
            // openInfo is a signed byte, but the & promotes it to int and keeps bit 7, so a mask
            // with 0x80 set still yields 128 here.
            if ((openInfo & 0x80) == 128)
                alarmTypeList.add("8");

            String text = "";
            if (alarmTypeList.size() == 1) {
                String a = alarmTypeList.get(0);
                text = MyApp.getContext().getResources().getString(R.string.zone_open_info_one) + " " + a;
            } else {
                String k = "";
                for (int i = 0; i < alarmTypeList.size(); i++) {
                    if (i == 0)
                        k = alarmTypeList.get(0);
                    else
                        k += " - " + alarmTypeList.get(i);
                }
                text = MyApp.getContext().getResources().getString(R.string.zone_open_info_more) + " " + k;
            }
            func.sendNotification(R.drawable.open_zone_alert,
                    String.format("Zone Kurulumu"),
                    String.format(MyApp.getContext().getResources().getString(R.string.bild_push)),
                    text,
                    ZoneActivity.class,
                    hex);
        }
    }

    /**
     * Called on every successful login. CREATE TABLE IF NOT EXISTS keeps existing tables and their
     * rows. A column added to one of these statements is therefore not applied to a table that
     * already exists, for example in a database copied in by ImportDB.
     */
    public void initDB() {
        final String createTableAlarm = "CREATE TABLE IF NOT EXISTS tblAlarm(id INTEGER PRIMARY KEY AUTOINCREMENT, ad TEXT," +
                "zone_group_code TEXT," +
                "turn_on_bit TEXT," +
                "turn_off_bit TEXT);";
        // tblRoomDevice has no primary key, and its last column, deviceName, has no declared type,
        // which SQLite accepts.
        String createTableRoomDevice = "CREATE TABLE IF NOT EXISTS tblRoomDevice (id INTEGER,roomId INTEGER,deviceId INTEGER," +
                "deviceNumber INTEGER,deviceFavorite INTEGER,deviceStatus TEXT," +
                "isik_on_off_grupkodu TEXT,isik_on_off_status_grupkodu TEXT," +
                "isik_turn_on_bit INTEGER," +
                "isik_turn_off_bit INTEGER," +
                "perde_yukari_asagi_grupkodu TEXT," +
                "perde_durdurma_grupkodu TEXT," +
                "perde_yukseklik_durum_bilgisi TEXT," +
                "perde_konum_degeri_gonderme_grupkodu TEXT," +
                "perde_yukari_bit TEXT," +
                "perde_asagi_bit TEXT," +
                "dimmer_object TEXT," +
                "dimmer_on_off_group_code TEXT," +
                "dimmer_on_off_status TEXT," +
                "dimmer_turn_on_bit TEXT," +
                "dimmer_turn_off_bit TEXT," +
                "dimmer_value_code TEXT," +
                "dimmer_status TEXT," +
                "plugs_group_code TEXT," +
                "plugs_status_group_code TEXT," +
                "plugs_turn_on_bit TEXT," +
                "plugs_turn_off_bit TEXT," +
                "on_off_group_code TEXT," +
                "on_off_status_group_code TEXT," +
                "on_off_turn_on_bit TEXT," +// turn on
                "on_off_turn_off_bit TEXT," +//turn off
                "climate_on_off_group_code TEXT," +
                "climate_on_off_status TEXT," +
                "climate_fan_value_code TEXT," +
                "climate_fan_status_code TEXT," +
                "climate_fan_status TEXT," +
                "climate_automatic_data TEXT," +
                "climate_winter_data TEXT," +
                "climate_sun_data TEXT," +
                "climate_fan_data TEXT," +
                "climate_nemlendirme_data TEXT," +
                "climate_mode_group_code TEXT," +
                "climate_mode_status_code TEXT," +
                "climate_mode_status TEXT," +
                "climate_temperature_set_point TEXT," +
                "climate_temperature_set_point_status TEXT," +
                "climate_desired_temperature TEXT," +
                "climate_ambient_temperature TEXT," +
                "climate_ambient_temperature_status_code TEXT," +
                "climate_turn_on_bit TEXT," +
                "climate_turn_off_bit TEXT," +
                "heating_cooling_group_code TEXT," +
                "heating_cooling_status_code TEXT," +
                "heating_cooling_status TEXT," +
                "heating_mode_status_data TEXT," +
                "cooling_mode_status_data TEXT," +
                "hc_confort_mode_status_data TEXT," +
                "hc_confort_mode_data TEXT," +
                "hc_standby_mode_data TEXT," +
                "hc_economic_mode_data TEXT," +
                "hc_standby_mode_status_data TEXT," +
                "hc_economic_mode_status_data TEXT," +
                "hc_building_protection_mode_data TEXT," +
                "hc_building_protection_mode_status_data TEXT," + "deviceName);";

        String createTableScenary = "CREATE TABLE IF NOT EXISTS tblScenary(id INTEGER PRIMARY KEY AUTOINCREMENT, ad TEXT," +
                "scenary_no INTEGER," +
                "scenary_group_code TEXT);";

        String createTableSpecialScenarios = "CREATE TABLE IF NOT EXISTS tblSpecialScenarios(id INTEGER PRIMARY KEY AUTOINCREMENT, ad TEXT,scenary_tip INTEGER," +
                "scenary_no INTEGER, " +
                " scenary_date   DATE, " +
                "scenary_hour   INTEGER," +
                "  scenary_minute INTEGER," +
                "scenary_gun TEXT);";

        String createTableRelay = "CREATE TABLE IF NOT EXISTS tblRelay(id INTEGER,deviceId INTEGER," +
                "deviceNumber INTEGER,deviceFavorite INTEGER,deviceGroupCode TEXT," +
                "relayChannel INTEGER,deviceStatus INTEGER,deviceZone1 INTEGER,deviceZone2 INTEGER," +
                "deviceZone3 INTEGER,deviceZone4 INTEGER," +
                "deviceName TEXT);";
        String createTableRelayEx = "CREATE TABLE IF NOT EXISTS tblRelayEx(id INTEGER,deviceId INTEGER," +
                "deviceNumber INTEGER,iconNum INTEGER," +
                "deviceTime INTEGER);";
        String createTableRelayType = "CREATE TABLE IF NOT EXISTS tblRelayType(id INTEGER," +
                "relayType INTEGER);";

        String createTableRoom = "CREATE TABLE IF NOT EXISTS tblRoom(id INTEGER PRIMARY KEY AUTOINCREMENT, ad TEXT);";
        String createTableDeviceName = "CREATE TABLE IF NOT EXISTS tblDeviceName(id INTEGER PRIMARY KEY AUTOINCREMENT, roomId INTEGER,deviceId INTEGER," +
                "deviceNumber INTEGER," +
                "deviceName TEXT);";
        //+===============START_RF======================

        final String createTableRF = "CREATE TABLE IF NOT EXISTS tblRF(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "roomId INTEGER," +
                "deviceId INTEGER," +
                "deviceNum INTEGER," +
                "deviceGroupCode TEXT," +
                "statusGroupCode TEXT," +
                "deviceStatus TEXT," +
                "deviceIcon TEXT," +
                "devicePairing INTEGER," +
                "time TEXT, " +
                "deviceFavorite INTEGER, " +
                "deviceName TEXT, " +
                "groupCode2 TEXT," +
                "groupCode3 TEXT," +
                "groupCode4 TEXT," +
                "statusCode2 TEXT, " +
                "statusCode3 TEXT, " +
                "statusCode4 TEXT," +
                "status2 TEXT," +
                "status3 TEXT," +
                "status4 TEXT," +
                "type TEXT" +
                ");";

        final String createTableRFAlarm = "CREATE TABLE IF NOT EXISTS tblRFAlarm(id INTEGER PRIMARY KEY AUTOINCREMENT, ad TEXT," +
                "zone_group_code TEXT," +
                "turn_on_bit TEXT," +
                "turn_off_bit TEXT);";

        final String createTableRFRoom = "CREATE TABLE IF NOT EXISTS tblRFRoom(id INTEGER PRIMARY KEY AUTOINCREMENT, roomId INTEGER, " +
                "roomName TEXT);";


        // ImportDB creates this same table again before writing the version, because a copied
        // database may not contain it.
        String createTableDatabaseVersion = "CREATE TABLE IF NOT EXISTS tblDatabaseVersion(id INTEGER,version INTEGER);";

        //+===============END_RF======================
        SQLiteDatabase db = MyApp.getContext().
                openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        db.execSQL(createTableAlarm);
        db.execSQL(createTableRoomDevice);
        db.execSQL(createTableScenary);
        db.execSQL(createTableSpecialScenarios);
        db.execSQL(createTableRelay);
        db.execSQL(createTableRelayEx);
        db.execSQL(createTableRelayType);
        db.execSQL(createTableRoom);
        db.execSQL(createTableDeviceName);
        db.execSQL(createTableRF);
        db.execSQL(createTableRFAlarm);
        db.execSQL(createTableRFRoom);
        db.execSQL(createTableDatabaseVersion);
        db.close();
    }



    /**
     * Copies the downloaded file over the app database, records the version from the DB message,
     * resets the RoomImage preferences for each room and notifies the UI. It then rebuilds the
     * voice-control data and requests fresh status. The constructor parses version, so a
     * non-numeric value throws on the client thread inside getDB and the thread is never started.
     */
    public class ImportDB extends Thread {
        int version = 2;

        public ImportDB(String version) {
            this.version = Integer.parseInt(version);
        }

        @Override
        public void run() {
            super.run();
            // Reassigns the outer client's sp field; it names the same preferences file, so
            // readers on the client thread see the same data.
            sp = MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
            try {
                File sd = Environment.getExternalStorageDirectory();
                // The copy happens only when external storage is writable and the downloaded file
                // exists. Otherwise the current database is kept and the remaining steps still
                // run.
                if (sd.canWrite()) {
                    File from = new File(sd, "SmartHome");
                    File to = MyApp.getContext().getDatabasePath("SmartHome");
                    if (from.exists()) {
                        FileChannel src = null;
                        FileChannel dst = null;
                        try {
                            Log.d(TAG, "transfer_start");
                            src = new FileInputStream(from).getChannel();
                            // FileOutputStream truncates the app database before transferTo copies
                            // the downloaded file into it in one call.
                            dst = new FileOutputStream(to).getChannel();
                            src.transferTo(0, src.size(), dst);
                            Log.d(TAG, "transfer_start_source= " + src);
                            Log.d(TAG, "transfer_start_destination= " + dst);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (src != null) {
                                src.close();
                            }
                            if (dst != null) {
                                dst.close();
                            }
                        }
                    }
                }
                // The version is stored even when the copy was skipped.
                sp.edit().putInt("databaseVersion", version).apply();
                SharedPreferences sharedPreferences = MyApp.getContext().getSharedPreferences("RoomImage", Context.MODE_PRIVATE);
                // RoomImage is cleared, then keys "0" to roomCount-1 are set to 1000. Example:
                // three rooms give keys "0", "1" and "2". Rooms are counted from tblRoom for KNX
                // and tblRFRoom for RF; any other type leaves the count at 0.
                sharedPreferences.edit().clear().apply();
                SQLiteDatabase db = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
                int roomCount = 0;
                try {
                    String automation_type = sp.getString("automation_type", "bos");
                    Cursor c;


                    if (automation_type.equals("KNX")) {
                        c = db.rawQuery("SELECT * FROM tblRoom ", null);
                        if (c == null || !c.moveToFirst()) {
                            roomCount = 0;
                        } else {
                            do {
                                roomCount++;
                            } while (c.moveToNext());
                        }
                        c.close();
                    } else if (automation_type.equals("RF")) {
                        c = db.rawQuery("SELECT * FROM tblRFRoom ", null);

                        if (c == null || !c.moveToFirst()) {
                            roomCount = 0;
                        } else {
                            do {
                                roomCount++;
                            } while (c.moveToNext());
                        }
                        c.close();
                    }
                    db.execSQL("CREATE TABLE IF NOT EXISTS tblDatabaseVersion(id INTEGER,version INTEGER);");
                    // Deleting all rows before the insert leaves exactly one row, holding the new
                    // version and a null id.
                    db.delete("tblDatabaseVersion", null, null);
                    ContentValues values = new ContentValues();
                    values.put("version", version);
                    db.insert("tblDatabaseVersion", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.close();
                }
                for (int i = 0; i < roomCount; i++) {
                    sharedPreferences.edit().putInt("" + i, 1000).commit();
                }

                // While getStatusWithDb is set (a type change in GENERAL_INFO), the import_db
                // broadcast and the voice-control rebuild are skipped; only the status requests
                // below run.
                if (!MyApp.getStatusWithDb) {
                    Log.d(TAG, "ImportDB_DB imported!");
                    func.createBroadcast("com.welvero.androidsocketfiletransferclient.import_db", "import_db", "import_db", "import_db", emptyInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!MyApp.getStatusWithDb) {
                Log.d(TAG, "ImportDB_DB imported!");
                updateVoiceControlDb();
            }

            String automation_type = sp.getString("automation_type", "bos");
            if (automation_type.equals("KNX")) {
                if (sp.getInt("isSmartHome", 0) == 1) {
                    try {
                        // Waits 2.5 s before queuing the status requests. KNX waits only when
                        // isSmartHome is 1, and then clears getStatusWithDb.
                        sleep(2500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    getAllStatus("KNX");
                    MyApp.getStatusWithDb = false;
                }
            } else if (automation_type.equals("RF")) {
                try {
                    sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getAllStatus("RF");
                MyApp.getStatusWithDb = false;
            }
            // getStatusWithDb is cleared for every type, including "ROLE" and unknown ones that
            // requested no status.
            MyApp.getStatusWithDb = false;
        }
    }

    /**
     * Room ids come from tblRoom.id for KNX and tblRFRoom.roomId for RF; any other value queues
     * nothing. Each room queues "GET_STATUS_NEW:<id>" and then "GET_RF_CLIMATE_STATUS", 10 ms
     * apart. Example: rooms 1 and 2 queue four messages. The caller's thread blocks during the
     * pauses: the client thread when called from caseGeneralInfo, the ImportDB thread otherwise.
     */
    public void getAllStatus(String automation) {
        Log.d(TAG, "getAllStatus()");
        List<Integer> getStatusRoomId = new ArrayList<>();
        SQLiteDatabase db = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        if (automation.equals("KNX")) {
            Cursor c = db.rawQuery("SELECT * FROM tblRoom ", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        int roomId = c.getInt(c.getColumnIndex("id"));
                        getStatusRoomId.add(roomId);
                    } while (c.moveToNext());
                }
            }
            c.close();
        } else if (automation.equals("RF")) {
            Cursor c = db.rawQuery("SELECT * FROM tblRFRoom ", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        int roomId = c.getInt(c.getColumnIndex("roomId"));
                        getStatusRoomId.add(roomId);
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        db.close();
        for (int i = 0; i < getStatusRoomId.size(); i++) {
            mSleep(10);
            SocketSendQueue.push("GET_STATUS_NEW:" + getStatusRoomId.get(i));//odanın status durumlarını al
            mSleep(10);
            SocketSendQueue.push("GET_RF_CLIMATE_STATUS");
        }
    }

    /**
     * Resolves only classes whose names start with java.lang., java.util., java.math. or
     * com.welvero; any other class throws InvalidClassException. Object arrays are unwrapped
     * first, so "[Ljava.lang.String;" is checked as "java.lang.String". A primitive array such as
     * "[I" leaves one letter and is accepted.
     */
    private static ObjectInputStream openObjectStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                boolean array = name.startsWith("[");
                while (name.startsWith("["))
                    name = name.substring(1);
                if (array) {
                    if (name.length() == 1)
                        return super.resolveClass(desc);
                    name = name.substring(1, name.length() - 1);
                }
                if (!(name.startsWith("java.lang.") || name.startsWith("java.util.")
                        || name.startsWith("java.math.") || name.startsWith("com.welvero")))
                    throw new InvalidClassException(desc.getName(), "unexpected class in stream");
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Reads one serialized list that follows the SEND_STATUS_LIST line. The ObjectInputStream
     * constructor reads a stream header each time, so every message must start its own header. The
     * list replaces the roomId entry in the KNX or RF map; for any other type it is read and
     * discarded.
     */
    public void getStatusList(String roomId) {
        ArrayList rfStatusDataList = new ArrayList<>();
        try {
            Log.d(TAG, "GetStatusList_roomId= " + roomId);
            String automation_type = sp.getString("automation_type", "bos");
            ObjectInputStream ois = openObjectStream(socket.getInputStream());
            rfStatusDataList = (ArrayList) ois.readObject();
            if (automation_type.equals("KNX")) {
                MyApp.mapStatusKNX.remove(roomId);
                MyApp.mapStatusKNX.put(roomId, rfStatusDataList);
            } else if (automation_type.equals("RF")) {
                MyApp.mapStatusRF.remove(roomId);
                MyApp.mapStatusRF.put(roomId, rfStatusDataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getStatusListClimate() {
        // This method runs on the client thread from the read loop, so the rename stays on that
        // thread after the method returns.
        Thread.currentThread().setName("GetStatusListClimate");
        ConcurrentMap climateStatusList = new ConcurrentHashMap<>();
        try {
            String automation_type = sp.getString("automation_type", "bos");
            ObjectInputStream ois = openObjectStream(socket.getInputStream());
            climateStatusList = (ConcurrentMap) ois.readObject();
            // The map is stored only for RF, but the listener is notified for every type after a
            // successful read; a read failure skips the notification.
            if (automation_type.equals("RF")) {
                if (climateStatusList != null) {
                    MyApp.climateStatusRF = climateStatusList;
                    for (String key : MyApp.climateStatusRF.keySet()) {
                        Log.d("TAG", "climate status code= " + key);
                        Log.d("TAG", "climate model= " + new Gson().toJson(MyApp.climateStatusRF.get(key)));
                    }
                }
            }
            ReadClimateInterface readClimateListener = MyApp.readClimateListener;
            if (readClimateListener != null)
                readClimateListener.onstatusChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets deviceStatus on every tblRF row that matches the room, device and number; zero matching
     * rows leave the table unchanged. The integers are written into the WHERE text, while the
     * status goes through ContentValues.
     */
    public class SetDBStatusRFR extends Thread {
        int roomId = 0, deviceId = 0, deviceNum = 0;
        String deviceStatus = "";

        public SetDBStatusRFR(String deviceStatus, int roomId, int deviceId, int deviceNum) {
            this.roomId = roomId;
            this.deviceId = deviceId;
            this.deviceNum = deviceNum;
            this.deviceStatus = deviceStatus;
        }

        @Override
        public void run() {
            super.run();
            try {
                Thread.currentThread().setName("SetDBStatusRFR");
                SQLiteDatabase myDB = MyApp.getContext().
                    openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
                ContentValues updateValues = new ContentValues();
                updateValues.put("deviceStatus", deviceStatus);
                myDB.update("tblRF", updateValues, "roomId=" + roomId + " AND deviceId=" + deviceId + " AND deviceNum=" + deviceNum, null);
                myDB.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
