/*
 * Keeps the Application instance in a static field during onCreate so any class can reach a
 * Context through getContext. It also holds process-wide static state: device status maps, the
 * current activity, an info message, the open zone value and broadcast action names. getContext
 * and getInstance return null until onCreate has run. The address getters read the same deviceInfo
 * preferences file that BroadCastStack and Functions write, and return an empty string when a key
 * is absent.
 */
package com.welvatia.socketclient2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.welvero.smarthome.KNXDeviceStatus;
import com.welvero.smarthome.RFClimateStatusModel;
import com.welvatia.smarthome.ReadClimateInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MyApp extends Application {

    private static MyApp instance;

    public static String currentIpAdress;
    public static String currentPort;

    public static boolean QUITTED = false;

    public static Map<String, ArrayList<KNXDeviceStatus>> mapStatusKNX = new HashMap<>();
    public static Map<String, ArrayList<KNXDeviceStatus>> mapStatusRF = new HashMap<>();
    /**
     * Unlike the two HashMaps above, this is a ConcurrentHashMap, which can be read and updated
     * from several threads without external locking.
     */
    public static ConcurrentMap<String, RFClimateStatusModel> climateStatusRF = new ConcurrentHashMap<>();
    public static ReadClimateInterface readClimateListener = null;
    public static boolean getStatusWithDb=false;

    public static final String projectName = "com.welvatia.socketclient2";
    public static String DEVICE_ID = "";
    public static int ACTION_BAR_STATUS = -1;
    public static final String userRegister = "kullanici_kayitli";
    public static final String font = "DroidSans_Bold.ttf";
    public static final String fontRoboto = "Roboto_Regular.ttf";
    public static final String font2 = "DroidSans.ttf";
    public static final String copyright = "Copyright \u00a9 Example Company";
    public static final String spRoomImage="RoomImage";
    public static final String cancelAlarm="alarm_iptal";
    public static final String actionBar="actionBar";
    public static final String actionBarRed="actionBar_red";

    /**
     * Action names for in-app broadcasts. BroadCastStack registers receivers for
     * SIFRE_SOR_ACTIVITY, SIFRE_YAYIN and ZONE_BILGI, and PHONE, DIFFERENT_PHONE and
     * WIRELESS_ZONES equal literals it registers. Changing one of these strings without the other
     * stops delivery.
     */
    public static final String SIFRE_SOR_ACTIVITY = "com.welvero.androidsocketfiletransferclient.sifreSorActivity";
    public static final String SIFRE_YAYIN = "com.welvero.androidsocketfiletransferclient.sifreKontrol";
    public static final String ZONE_BILGI = "com.welvero.androidsocketfiletransferclient.zoneBilgi";
    public static final String ACTION_BAR = "com.welvero.androidsocketfiletransferclient.actionBar";
    public static final String PHONE = "com.welvero.androidsocketfiletransferclient.phone";
    public static final String DIFFERENT_PHONE = "com.welvero.androidsocketfiletransferclient.dif_phone";
    public static final String MA = "com.welvero.androidsocketfiletransferclient.ma";
    public static final String IMPORT_DB = "com.welvero.androidsocketfiletransferclient.import_db";
    public static final String READ_KNX = "com.welvero.androidsocketfiletransferclient.read_knx";
    public static final String WIRELESS_ZONES = "com.welvero.androidsocketfiletransferclient.wirelessZones";
    public static final String ALARM_ICON = "com.welvero.androidsocketfiletransferclient.alarm_icon";


    /**
     * Static reference to an activity, set and read through setmActivity and getmActivity. It is
     * not cleared anywhere in this class.
     */
    public static Activity mActivity;

    private static String mInfoMessage = "";

    public static String getmInfoMessage() {
        return mInfoMessage;
    }

    public static void setmInfoMessage(String infoMessage) {
        mInfoMessage = infoMessage;
    }

    public static String getPrimaryIpAddress() {
        return getContext().getSharedPreferences("deviceInfo", MODE_PRIVATE).getString("mIpAddr1", "");
    }

    public static String getPrimaryPort() {
        return getContext().getSharedPreferences("deviceInfo", MODE_PRIVATE).getString("mPort1", "");
    }

    public static String getSecondaryIpAddress() {
        return getContext().getSharedPreferences("deviceInfo", MODE_PRIVATE).getString("mIpAddr2", "");
    }

    public static String getSecondaryPort() {
        return getContext().getSharedPreferences("deviceInfo", MODE_PRIVATE).getString("mPort2", "");
    }

    public static int openZoneData=0;

    public static int getOpenZoneData() {
        return openZoneData;
    }

    public static void setOpenZoneData(int openZoneData) {
        MyApp.openZoneData = openZoneData;
    }

    public static Activity getmActivity() {
        return mActivity;
    }

    public static void setmActivity(Activity mActivityo) {
        mActivity = mActivityo;
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * synchronized only guards the read of instance. The returned Context is the Application
     * object itself.
     */
    public static synchronized Context getContext() {
        return instance;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // This must run before any static helper calls getContext, such as the preference getters
        // or BroadCastStack.run.
        instance = this;
    }

}
