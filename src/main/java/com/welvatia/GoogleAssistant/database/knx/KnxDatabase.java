/*
 * Reads KNX device rows from the shared "SmartHome" SQLite database and turns them into RoomDevice
 * objects. getAllDevices walks tblRoomDevice and looks up each row's name in tblDeviceName. When
 * no name is found, it falls back to the localized type label from setDeviceName plus the device
 * number. getKnxDeviceFeatures resolves one device from a FirebaseDevice id of the form
 * roomId-deviceId-deviceNumber and copies the light, blind, climate, plug, on/off and dimmer
 * columns onto it. The handle opened by the constructor serves every query until exitDB closes it.
 */
package com.welvatia.GoogleAssistant.database.knx;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatia.GoogleAssistant.FirebaseDevice;
import com.welvatia.R;
import com.welvatia.smarthome.RoomDevice;
import com.welvatia.socketclient2.MyApp;

import java.util.ArrayList;
import java.util.List;

public class KnxDatabase {
    /**
     * Read-write handle shared by every query method; it is assigned once in the constructor and
     * released only by exitDB.
     */
    private SQLiteDatabase db;

    public KnxDatabase() {
        // The database is opened or created through the application context from MyApp, so that
        // context has to exist before this class is constructed.
        db = MyApp.getContext().openOrCreateDatabase("SmartHome", SQLiteDatabase.OPEN_READWRITE, null);
    }

    /**
     * Maps the numeric device type to a localized label from string resources and only returns it,
     * setting nothing. Codes 1 to 7 have labels; any other code, including 0 or a negative value,
     * yields the empty string, so getAllDevices would build a name like " 2" for device number 2.
     */
    public String setDeviceName(int DeviceId) {
        String deviceName = "";
        switch (DeviceId) {
            case 1:
                deviceName = MyApp.getContext().getResources().getString(R.string.blind);
                break;
            case 2:
                deviceName = MyApp.getContext().getResources().getString(R.string.dimmer);
                break;
            case 3:
                deviceName = MyApp.getContext().getResources().getString(R.string.light);
                break;
            case 4:
                deviceName = MyApp.getContext().getResources().getString(R.string.climate);
                break;
            case 5:
                deviceName = MyApp.getContext().getResources().getString(R.string.plug);
                break;
            case 6:
                deviceName = MyApp.getContext().getResources().getString(R.string.on_off);
                break;
            case 7:
                deviceName = MyApp.getContext().getResources().getString(R.string.temp_control);
                break;
        }

        return deviceName;
    }

    public List<RoomDevice> getAllDevices() {
        List<RoomDevice> mList = new ArrayList<RoomDevice>();
        // Reads every row with no filter; an empty table leaves the loop unentered and returns an
        // empty list.
        Cursor c = db.rawQuery("SELECT * FROM tblRoomDevice", null);
        if (c != null && c.moveToFirst() == true) {
            do {
                // One extra query per device, keyed on the roomId, deviceId and deviceNumber
                // triple read as ints from the outer row.
                Cursor cDeviceName = db.rawQuery("SELECT * FROM tblDeviceName WHERE roomId= " + c.getInt(c.getColumnIndex("roomId")) + " AND deviceId= " + c.getInt(c.getColumnIndex("deviceId")) + " AND deviceNumber= " + c.getInt(c.getColumnIndex("deviceNumber")), null);
                String deviceName = "";
                if (cDeviceName != null && cDeviceName.moveToFirst()) {
                    do {
                        // If several name rows match the triple, the loop keeps overwriting, so
                        // the last row returned wins.
                        deviceName = cDeviceName.getString(cDeviceName.getColumnIndex("deviceName"));
                    } while (cDeviceName.moveToNext());
                }
                cDeviceName.close();
                // An empty result covers both "no name row" and "stored name is empty". For
                // example, deviceId 3 with deviceNumber 2 becomes the light label followed by "
                // 2".
                if (deviceName.equals("")) {
                    deviceName = setDeviceName(c.getInt(c.getColumnIndex("deviceId"))) + " " + c.getInt(c.getColumnIndex("deviceNumber"));
                }
                // Constructor arguments are, in order, the favorite flag, the device type id, the
                // device number and the resolved name.
                RoomDevice room = new RoomDevice(c.getInt(c.getColumnIndex("deviceFavorite")), c.getInt(c.getColumnIndex("deviceId")), c.getInt(c.getColumnIndex("deviceNumber")), deviceName);
                // The room name is left blank; only the numeric roomId travels with the device.
                room.setRoomAd("");
                room.setRoomId(c.getInt(c.getColumnIndex("roomId")));
                mList.add(room);
            } while (c.moveToNext());
        }
        c.close();
        return mList;
    }

    /**
     * Splits the id on "-" into roomId, deviceId and deviceNumber; for example, "4-3-2" selects
     * room 4, type 3, number 2. An id with fewer than three parts throws
     * ArrayIndexOutOfBoundsException. The method returns null when no row matches, and the last
     * row when several match, because each pass builds a fresh RoomDevice.
     */
    public RoomDevice getKnxDeviceFeatures(FirebaseDevice baseDevice) {
        RoomDevice knxDevice = null;
        String[] bArry = baseDevice.getId().split("-");
        String roomId = bArry[0];
        String deviceId = bArry[1];
        String deviceNumber = bArry[2];
        // The three id parts are passed as bound string arguments rather than concatenated into
        // the SQL text.
        Cursor c = db.rawQuery("SELECT * FROM tblRoomDevice WHERE roomId= ? AND deviceId= ? AND deviceNumber= ?", new String[]{roomId, deviceId, deviceNumber});
        if (c != null && c.moveToFirst() == true) {
            do {
                // The name is left empty here, unlike in getAllDevices, so callers that need a
                // label must supply one themselves.
                knxDevice = new RoomDevice(c.getInt(c.getColumnIndex("deviceFavorite")), c.getInt(c.getColumnIndex("deviceId")), c.getInt(c.getColumnIndex("deviceNumber")), "");

                /**
                 *
                 * Bütün ortak datalar
                 */
                knxDevice.setRoomAd("");
                knxDevice.setRoomId(c.getInt(c.getColumnIndex("roomId")));
                // The columns shared by every device type are copied first; every type-specific
                // block below is copied too, whatever deviceId the row has.
                knxDevice.setDeviceStatus(c.getString(c.getColumnIndex("deviceStatus")));

                /**
                 *
                 * Işık işlemleri
                 */
                knxDevice.setLightOnOffGroupCode(c.getString(c.getColumnIndex("isik_on_off_grupkodu")));
                knxDevice.setLightOnOffStatusGroupCode(c.getString(c.getColumnIndex("isik_on_off_status_grupkodu")));
                knxDevice.setLightTurnOnBit(c.getString(c.getColumnIndex("isik_turn_on_bit")));
                knxDevice.setLightTurnOffBit(c.getString(c.getColumnIndex("isik_turn_off_bit")));
                knxDevice.setDeviceStatus(c.getString(c.getColumnIndex("deviceStatus")));

                /**
                 *
                 * Perde işlemleri
                 */
                knxDevice.setBlindUpDownGroupCode(c.getString(c.getColumnIndex("perde_yukari_asagi_grupkodu")));
                knxDevice.setBlindStopGroupCode(c.getString(c.getColumnIndex("perde_durdurma_grupkodu")));
                knxDevice.setBlindHighStatusInfo(c.getString(c.getColumnIndex("perde_yukseklik_durum_bilgisi")));
                knxDevice.setBlindSendPositionValueGroupCode(c.getString(c.getColumnIndex("perde_konum_degeri_gonderme_grupkodu")));
                knxDevice.setBlindUpBit(c.getString(c.getColumnIndex("perde_yukari_bit")));
                knxDevice.setBlindDownBit(c.getString(c.getColumnIndex("perde_asagi_bit")));

                /**
                 *
                 * İklim işlemleri
                 */
                knxDevice.setClimateOnOffGroupCode(c.getString(c.getColumnIndex("climate_on_off_group_code")));
                knxDevice.setClimateOnOffStatus(c.getString(c.getColumnIndex("climate_on_off_status")));
                knxDevice.setClimateFanValueCode(c.getString(c.getColumnIndex("climate_fan_value_code")));
                knxDevice.setClimateFanStatus(c.getString(c.getColumnIndex("climate_fan_status")));
                knxDevice.setClimateFanStatusCode(c.getString(c.getColumnIndex("climate_fan_status_code")));
                knxDevice.setClimateModeGroupCode(c.getString(c.getColumnIndex("climate_mode_group_code")));
                knxDevice.setClimateModeStatusCode(c.getString(c.getColumnIndex("climate_mode_status_code")));
                knxDevice.setClimateModeStatus(c.getString(c.getColumnIndex("climate_mode_status")));
                knxDevice.setClimateTurnOffBit(c.getString(c.getColumnIndex("climate_turn_off_bit")));
                knxDevice.setClimateTurnOnBit(c.getString(c.getColumnIndex("climate_turn_on_bit")));
                knxDevice.setClimateAutomaticData(c.getString(c.getColumnIndex("climate_automatic_data")));
                knxDevice.setClimateWinterData(c.getString(c.getColumnIndex("climate_winter_data")));
                knxDevice.setClimateSunData(c.getString(c.getColumnIndex("climate_sun_data")));
                knxDevice.setClimateFanData(c.getString(c.getColumnIndex("climate_fan_data")));
                knxDevice.setClimateNemlendirmeData(c.getString(c.getColumnIndex("climate_nemlendirme_data")));
                knxDevice.setClimateTemperatureSetPoint(c.getString(c.getColumnIndex("climate_temperature_set_point")));
                knxDevice.setClimateSetPointTemperatureStatus(c.getString(c.getColumnIndex("climate_temperature_set_point_status")));
                knxDevice.setClimateDesiredTemperature(c.getString(c.getColumnIndex("climate_desired_temperature")));
                knxDevice.setClimateAmbientTemperature(c.getString(c.getColumnIndex("climate_ambient_temperature")));
                knxDevice.setClimateAmbientTemperatureStatusCode(c.getString(c.getColumnIndex("climate_ambient_temperature_status_code")));
                knxDevice.setHeatingCoolingGroupCode(c.getString(c.getColumnIndex("heating_cooling_group_code")));
                knxDevice.setHeatingCoolingStatus(c.getString(c.getColumnIndex("heating_cooling_status")));
                knxDevice.setHeatingCoolingStatusCode(c.getString(c.getColumnIndex("heating_cooling_status_code")));
                knxDevice.setHCBuildProtectModeData(c.getString(c.getColumnIndex("hc_building_protection_mode_data")));
                knxDevice.setHCConfortModeData(c.getString(c.getColumnIndex("hc_confort_mode_data")));
                knxDevice.setHCEconomicModeData(c.getString(c.getColumnIndex("hc_economic_mode_data")));
                knxDevice.setHCStandbyModeData(c.getString(c.getColumnIndex("hc_standby_mode_data")));
                knxDevice.setHCConfortStatusData(c.getString(c.getColumnIndex("hc_confort_mode_status_data")));
                knxDevice.setHCStandbyStatusData(c.getString(c.getColumnIndex("hc_standby_mode_status_data")));
                knxDevice.setHCEconomicStatusData(c.getString(c.getColumnIndex("hc_economic_mode_status_data")));
                knxDevice.setHCBuildProtectStatusData(c.getString(c.getColumnIndex("hc_building_protection_mode_status_data")));
                knxDevice.setHCHeatingStatusData(c.getString(c.getColumnIndex("heating_mode_status_data")));
                knxDevice.setHCCoolingStatusData(c.getString(c.getColumnIndex("cooling_mode_status_data")));

                /**
                 *
                 * Priz işlemleri
                 */
                knxDevice.setPlugsGroupCode(c.getString(c.getColumnIndex("plugs_group_code")));
                knxDevice.setPlugsStatusGroupCode(c.getString(c.getColumnIndex("plugs_status_group_code")));
                knxDevice.setPlugsTurnOffBit(c.getString(c.getColumnIndex("plugs_turn_off_bit")));
                knxDevice.setPlugsTurnOnBit(c.getString(c.getColumnIndex("plugs_turn_on_bit")));

                /**
                 *
                 * On off işlemleri
                 */
                knxDevice.setOnOffSettingsGroupCode(c.getString(c.getColumnIndex("on_off_group_code")));
                knxDevice.setOnOffSettingsStatusGroupCode(c.getString(c.getColumnIndex("on_off_status_group_code")));
                knxDevice.setOnOffSettingsTurnOffBit(c.getString(c.getColumnIndex("on_off_turn_off_bit")));
                knxDevice.setOnOffSettingsTurnOnBit(c.getString(c.getColumnIndex("on_off_turn_on_bit")));

                /**
                 * Dimmer
                 */
                knxDevice.setDimmerObject(c.getString(c.getColumnIndex("dimmer_object")));
                knxDevice.setDimmerTurnOffBit(c.getString(c.getColumnIndex("dimmer_turn_off_bit")));
                knxDevice.setDimmerOnOffGroupCode(c.getString(c.getColumnIndex("dimmer_on_off_group_code")));
                knxDevice.setDimmerOnOffStatus(c.getString(c.getColumnIndex("dimmer_on_off_status")));
                knxDevice.setDimmerStatus(c.getString(c.getColumnIndex("dimmer_status")));
                knxDevice.setDimmerTurnOnBit(c.getString(c.getColumnIndex("dimmer_turn_on_bit")));
                knxDevice.setDimmerValueCode(c.getString(c.getColumnIndex("dimmer_value_code")));
            } while (c.moveToNext());
        }
        // The cursor is closed before returning, so the returned object holds only copied values
        // and no live cursor.
        c.close();
        return knxDevice;
    }

    /**
     * Closes the shared handle, after which this instance's query methods can no longer run.
     */
    public void exitDB() {
        db.close();
    }
}
