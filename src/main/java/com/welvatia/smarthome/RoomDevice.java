/*
 * Holds one room device as plain values: integer identity fields (room id, device type, device
 * number, favorite flag) and a long list of text fields grouped by light, blind, dimmer, plug,
 * on/off settings, climate and heating/cooling. Every constructor fills all text fields with the
 * empty string through the setters, so a fresh instance returns "" rather than null from each text
 * getter until a caller stores something else. No parsing, validation or cross-field checking
 * happens here: each setter stores its argument as given and each getter returns it unchanged.
 * Only toString derives a value, from device type and number.
 */
package com.welvatia.smarthome;

/**
 * Mutable and without synchronization: every field has a public setter, and no method here reads
 * one field to compute another except toString.
 */
public class RoomDevice {

    /**
     * Room identifier; the no-argument constructor sets -1, while the two constructors that take
     * device data never assign it, so it keeps the Java default 0 there.
     */
    private int roomId;
    /**
     * Favorite flag held as an int, not a boolean; constructors without a favorite argument store
     * 0, and the setter takes any int, so values other than 0 carry whatever meaning callers give
     * them.
     */
    private int favorite;
    /**
     * Room name; starts as "" in every constructor and is reached only through getRoomAd and
     * setRoomAd.
     */
    private String roomName;
    /**
     * Device name, exposed as getDeviceAd and setDeviceAd; the no-argument constructor stores "",
     * the others store the string they are given, null included.
     */
    private String deviceName;
    /**
     * Numeric device type; -1 from the no-argument constructor, otherwise the constructor
     * argument, and the first half of the toString result.
     */
    private int deviceType;
    /**
     * Device number and second half of toString; -1 from the no-argument constructor.
     */
    private int deviceNum;
    /**
     * Free-form status text; set to "" by every constructor and never derived from the per-kind
     * status fields below.
     */
    private String deviceStatus;
    /**
     * Light fields: one code for switching, a separate code for reading status, and the on and off
     * values; all four are independent strings that nothing here keeps in step.
     */
    private String lightOnOffGroupCode;
    private String lightOnOffStatusGroupCode;
    private String lightTurnOnBit;
    private String lightTurnOffBit;
    /**
     * Blind fields keep up/down, stop and position codes apart from the status text and the up and
     * down values, so each must be set on its own.
     */
    private String blindUpDownGroupCode;
    private String blindStopGroupCode;
    private String blindSendPositionValueGroupCode;
    private String blindHighStatusInfo;
    private String blindDownBit;
    private String blindUpBit;
    /**
     * Dimmer fields pair an on/off code and status with a separate value code and status; changing
     * one pair leaves the other as it was.
     */
    private String dimmerObject;
    private String dimmerOnOffGroupCode;
    private String dimmerOnOffStatus;
    private String dimmerTurnOnBit;
    private String dimmerTurnOffBit;
    private String dimmerValueCode;
    private String dimmerStatus;
    /**
     * Plug fields follow the same four-field shape as the light group: command code, status code,
     * on value, off value.
     */
    private String plugsGroupCode;
    private String plugsStatusGroupCode;
    private String plugsTurnOnBit;
    private String plugsTurnOffBit;
    /**
     * On/off settings fields use that same four-field shape again, stored independently of the
     * light and plug groups.
     */
    private String onOffSettingsGroupCode;
    private String onOffSettingsStatusGroupCode;
    private String onOffSettingsTurnOnBit;
    private String onOffSettingsTurnOffBit;
    /**
     * Climate fields cover on/off, fan, mode and temperature, each split into a code and a status
     * or data string; set point, ambient and desired temperatures are kept as text, so any numeric
     * handling is up to callers.
     */
    private String climateOnOffGroupCode;
    private String climateOnOffStatus;
    private String climateFanValueCode;
    private String climateFanStatus;
    private String climateFanStatusCode;
    private String climateAutomaticData;
    private String climateFanData;
    private String climateWinterData;
    private String climateSunData;
    private String climateNemlendirmeData;
    private String climateTemperatureSetPoint;
    private String climateSetPointTemperatureStatus;
    private String climateAmbientTemperature;
    private String climateAmbientTemperatureStatusCode;
    private String climateDesiredTemperature;
    private String climateTurnOnBit;
    private String climateTurnOffBit;
    private String climateModeGroupCode;
    private String climateModeStatusCode;
    private String climateModeStatus;
    /**
     * Heating/cooling fields: a group code and status pair, then per-mode status and mode data
     * strings and separate heating and cooling status data.
     */
    private String heatingCoolingGroupCode;
    private String heatingCoolingStatusCode;
    private String heatingCoolingStatus;
    /**
     * The field names here spell StandBy while the matching accessors spell Standby; a text search
     * for one spelling will not find the other.
     */
    private String hcConfortStatusData;
    private String hcStandByStatusData;
    private String hcEconomicStatusData;
    private String hcBuildProtectStatusData;
    private String hcConfortModeData;
    private String hcStandByModeData;
    private String hcEconomicModeData;
    private String hcBuildProtectModeData;
    private String hcHeatingStatusData;
    private String hcCoolingStatusData;

    // region CONSTRUCTOR
    /************************************************************************************************
     * CONSTRUCTOR
     ************************************************************************************************/

    public RoomDevice() {

        // Type, number and room all start at -1, so toString on an instance built this way gives
        // "-1:-1".
        roomName       = "";
        roomId         = -1;
        // Favorite starts at 0, the same value the three-argument constructor sets through
        // setFavorite.
        favorite       = 0; //default
        deviceType     = -1;
        deviceNum      = -1; //default
        deviceName     = "";

        // set defaults
        setDeviceStatus("");
        // Stores "" in roomName again, leaving the value set just above as it was.
        setRoomAd("");

        // From here every text field gets "" through its setter; a new text field without a
        // matching call here and in the other two constructors starts as null.
        setLightOnOffGroupCode("");
        setLightOnOffStatusGroupCode("");
        setLightTurnOnBit("");
        setLightTurnOffBit("");

        setBlindUpDownGroupCode("");
        setBlindStopGroupCode("");
        setBlindHighStatusInfo("");
        setBlindSendPositionValueGroupCode("");
        setBlindUpBit("");
        setBlindDownBit("");

        // Climate and heating/cooling defaults are not listed in field order; since each setter
        // writes only its own field, the order has no effect on the result.
        setClimateAmbientTemperature("");
        setClimateAmbientTemperatureStatusCode("");
        setClimateAutomaticData("");
        setClimateNemlendirmeData("");
        setClimateDesiredTemperature("");
        setClimateFanData("");
        setClimateFanStatus("");
        setClimateFanStatusCode("");
        setClimateFanValueCode("");
        setClimateOnOffGroupCode("");
        setClimateOnOffStatus("");
        setClimateSetPointTemperatureStatus("");
        setClimateSunData("");
        setClimateTemperatureSetPoint("");
        setClimateWinterData("");
        setClimateTurnOnBit("");
        setClimateTurnOffBit("");
        setClimateModeGroupCode("");
        setClimateModeStatusCode("");
        setClimateModeStatus("");
        setHeatingCoolingGroupCode("");
        setHeatingCoolingStatus("");
        setHeatingCoolingStatusCode("");
        setHCBuildProtectModeData("");
        setHCConfortModeData("");
        setHCEconomicModeData("");
        setHCStandbyModeData("");
        setHCBuildProtectStatusData("");
        setHCConfortStatusData("");
        setHCEconomicStatusData("");
        setHCStandbyStatusData("");
        setHCHeatingStatusData("");
        setHCCoolingStatusData("");

        // Dimmer defaults, likewise in an order that does not matter.
        setDimmerObject("");
        setDimmerTurnOffBit("");
        setDimmerOnOffGroupCode("");
        setDimmerOnOffStatus("");
        setDimmerStatus("");
        setDimmerTurnOnBit("");
        setDimmerValueCode("");

        // On/off settings defaults come before the plug defaults, again with no dependency between
        // them.
        setOnOffSettingsGroupCode("");
        setOnOffSettingsStatusGroupCode("");
        setOnOffSettingsTurnOnBit("");
        setOnOffSettingsTurnOffBit("");

        setPlugsGroupCode("");
        setPlugsStatusGroupCode("");
        setPlugsTurnOnBit("");
        setPlugsTurnOffBit("");
    }

    /**
     * Takes favorite, type, number and name directly; roomId is not assigned and stays 0, and
     * deviceName is stored even when null.
     */
    public RoomDevice(int favorite, int deviceType, int deviceNum, String deviceName) {

        // Direct field writes here, while the text fields below go through setters; both paths
        // store the value unchanged.
        this.favorite       = favorite;
        this.deviceType     = deviceType;
        this.deviceNum      = deviceNum;
        this.deviceName     = deviceName;

        // set defaults
        setDeviceStatus("");
        // Room name starts empty; callers fill it in later with setRoomAd.
        setRoomAd("");

        // The same full set of "" defaults as the no-argument constructor, so both leave every
        // text field non-null.
        setLightOnOffGroupCode("");
        setLightOnOffStatusGroupCode("");
        setLightTurnOnBit("");
        setLightTurnOffBit("");

        setBlindUpDownGroupCode("");
        setBlindStopGroupCode("");
        setBlindHighStatusInfo("");
        setBlindSendPositionValueGroupCode("");
        setBlindUpBit("");
        setBlindDownBit("");

        setClimateAmbientTemperature("");
        setClimateAmbientTemperatureStatusCode("");
        setClimateAutomaticData("");
        setClimateNemlendirmeData("");
        setClimateDesiredTemperature("");
        setClimateFanData("");
        setClimateFanStatus("");
        setClimateFanStatusCode("");
        setClimateFanValueCode("");
        setClimateOnOffGroupCode("");
        setClimateOnOffStatus("");
        setClimateSetPointTemperatureStatus("");
        setClimateSunData("");
        setClimateTemperatureSetPoint("");
        setClimateWinterData("");
        setClimateTurnOnBit("");
        setClimateTurnOffBit("");
        setClimateModeGroupCode("");
        setClimateModeStatusCode("");
        setClimateModeStatus("");
        setHeatingCoolingGroupCode("");
        setHeatingCoolingStatus("");
        setHeatingCoolingStatusCode("");
        setHCBuildProtectModeData("");
        setHCConfortModeData("");
        setHCEconomicModeData("");
        setHCStandbyModeData("");
        setHCBuildProtectStatusData("");
        setHCConfortStatusData("");
        setHCEconomicStatusData("");
        setHCStandbyStatusData("");
        setHCHeatingStatusData("");
        setHCCoolingStatusData("");

        setDimmerObject("");
        setDimmerTurnOffBit("");
        setDimmerOnOffGroupCode("");
        setDimmerOnOffStatus("");
        setDimmerStatus("");
        setDimmerTurnOnBit("");
        setDimmerValueCode("");

        setOnOffSettingsGroupCode("");
        setOnOffSettingsStatusGroupCode("");
        setOnOffSettingsTurnOnBit("");
        setOnOffSettingsTurnOffBit("");

        setPlugsGroupCode("");
        setPlugsStatusGroupCode("");
        setPlugsTurnOnBit("");
        setPlugsTurnOffBit("");
    }

    /**
     * Same result as the four-argument form with favorite fixed at 0; for example new
     * RoomDevice(2, 5, "x") yields favorite 0, roomId 0 and toString "2:5".
     */
    public RoomDevice(int deviceType, int deviceNum, String deviceName) {

        // Favorite is set through the setter rather than a field write; the stored value is the
        // same 0.
        setFavorite(0);
        this.deviceType     = deviceType;
        this.deviceNum      = deviceNum;
        this.deviceName     = deviceName;

        // set defaults
        setDeviceStatus("");
        setRoomAd("");

        // The light setters run in a different order than in the other constructors; each writes
        // only its own field, so the outcome is identical.
        setLightOnOffGroupCode("");
        setLightTurnOnBit("");
        setLightOnOffStatusGroupCode("");
        setLightTurnOffBit("");

        setBlindUpDownGroupCode("");
        setBlindStopGroupCode("");
        setBlindHighStatusInfo("");
        setBlindSendPositionValueGroupCode("");
        setBlindUpBit("");
        setBlindDownBit("");

        // Climate and heating/cooling defaults, matching the other two constructors call for call.
        setClimateAmbientTemperature("");
        setClimateAmbientTemperatureStatusCode("");
        setClimateAutomaticData("");
        setClimateNemlendirmeData("");
        setClimateDesiredTemperature("");
        setClimateFanData("");
        setClimateFanStatus("");
        setClimateFanStatusCode("");
        setClimateFanValueCode("");
        setClimateOnOffGroupCode("");
        setClimateOnOffStatus("");
        setClimateSetPointTemperatureStatus("");
        setClimateSunData("");
        setClimateTemperatureSetPoint("");
        setClimateWinterData("");
        setClimateTurnOnBit("");
        setClimateTurnOffBit("");
        setClimateModeGroupCode("");
        setClimateModeStatusCode("");
        setClimateModeStatus("");
        setHeatingCoolingGroupCode("");
        setHeatingCoolingStatus("");
        setHeatingCoolingStatusCode("");
        setHCBuildProtectModeData("");
        setHCConfortModeData("");
        setHCEconomicModeData("");
        setHCStandbyModeData("");
        setHCBuildProtectStatusData("");
        setHCConfortStatusData("");
        setHCEconomicStatusData("");
        setHCStandbyStatusData("");
        setHCHeatingStatusData("");
        setHCCoolingStatusData("");

        setDimmerObject("");
        setDimmerTurnOffBit("");
        setDimmerOnOffGroupCode("");
        setDimmerOnOffStatus("");
        setDimmerStatus("");
        setDimmerTurnOnBit("");
        setDimmerValueCode("");

        setOnOffSettingsGroupCode("");
        setOnOffSettingsStatusGroupCode("");
        setOnOffSettingsTurnOnBit("");
        setOnOffSettingsTurnOffBit("");

        setPlugsGroupCode("");
        setPlugsStatusGroupCode("");
        setPlugsTurnOnBit("");
        setPlugsTurnOffBit("");
    }

    /************************************************************************************************
     * END CONSTRUCTOR
     ************************************************************************************************/

    @Override
    public String toString ()
    {
        // Joins type and number with a colon, so type 3 and number 12 give "3:12"; name, room and
        // status are left out, so two devices with equal type and number print alike even in
        // different rooms.
        return deviceType + ":" + deviceNum;
    }

    public int getRoomId() {
        // For an instance whose room was never set this is -1 or 0, depending on which constructor
        // built it.
        return roomId;
    }
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
    public String getDeviceAd() {
        // Returns deviceName; this accessor pair is the only way to read or change that field
        // after construction.
        return deviceName;
    }
    public void setDeviceAd(String deviceName) {
        this.deviceName = deviceName;
    }
    public String getRoomAd() {
        // Returns roomName, which every constructor starts at "".
        return roomName;
    }
    public void setRoomAd(String roomName) {
        this.roomName = roomName;
    }
    public String getDeviceStatus() {
        // Returns the last stored status text; nothing in this class updates it from the per-kind
        // status fields.
        return deviceStatus;
    }
    public void setDeviceStatus(String deviceStatus) {
        // Stores the text as given, null included, replacing the "" default.
        this.deviceStatus = deviceStatus;
    }
    public int getDeviceType() {
        // Returns -1 only for an instance from the no-argument constructor whose type was never
        // set.
        return deviceType;
    }
    public void setDeviceType(int deviceType) {
        // No check is made against known types; any int is stored.
        this.deviceType = deviceType;
    }
    public int getDeviceNum() {
        // Returns -1 only for an instance from the no-argument constructor whose number was never
        // set.
        return deviceNum;
    }
    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }
    public int isFavorite() {
        // Returns the raw int despite the is-prefix, so callers compare it themselves, for example
        // against 0.
        return favorite;
    }
    public void setFavorite(int favorite) {
        // Stores any int without a range check.
        this.favorite = favorite;
    }

    // light
    public String getLightOnOffGroupCode() {
        // Returns the stored switching code, "" until a setter changes it.
        return lightOnOffGroupCode;
    }
    public void setLightOnOffGroupCode(String lightOnOffGroupCode) {
        // Like every setter below, stores its argument as given, null included, and touches no
        // other field.
        this.lightOnOffGroupCode = lightOnOffGroupCode;
    }
    public String getLightOnOffStatusGroupCode() {
        // Status code is kept apart from the switching code returned above.
        return lightOnOffStatusGroupCode;
    }
    public void setLightOnOffStatusGroupCode(String lightOnOffStatusGroupCode) {
        this.lightOnOffStatusGroupCode = lightOnOffStatusGroupCode;
    }
    public String getLightTurnOnBit() {
        // The on value and the off value below are separate fields that may hold any text.
        return lightTurnOnBit;
    }
    public void setLightTurnOnBit(String lightTurnOnBit) {
        this.lightTurnOnBit = lightTurnOnBit;
    }
    public String getLightTurnOffBit() {
        return lightTurnOffBit;
    }
    public void setLightTurnOffBit(String lightTurnOffBit) {
        this.lightTurnOffBit = lightTurnOffBit;
    }

    // blind
    public String getBlindUpDownGroupCode() {
        // Returns the up/down code; the stop code is kept in its own field.
        return blindUpDownGroupCode;
    }
    public void setBlindUpDownGroupCode(String blindUpDownGroupCode) {
        this.blindUpDownGroupCode = blindUpDownGroupCode;
    }
    public String getBlindStopGroupCode() {
        return blindStopGroupCode;
    }
    public void setBlindStopGroupCode(String blindStopGroupCode) {
        // Setting the stop code leaves the up/down and position codes unchanged.
        this.blindStopGroupCode = blindStopGroupCode;
    }
    public String getBlindSendPositionValueGroupCode() {
        // Position code is stored as text; no conversion to a number happens here.
        return blindSendPositionValueGroupCode;
    }
    public void setBlindSendPositionValueGroupCode(String blindSendPositionValueGroupCode) {
        this.blindSendPositionValueGroupCode = blindSendPositionValueGroupCode;
    }
    public String getBlindHighStatusInfo() {
        // Returns the status text stored by its setter, "" by default.
        return blindHighStatusInfo;
    }
    public void setBlindHighStatusInfo(String blindHighStatusInfo) {
        this.blindHighStatusInfo = blindHighStatusInfo;
    }
    public String getBlindDownBit() {
        // Down and up values are independent fields, so storing one does not clear or swap the
        // other.
        return blindDownBit;
    }
    public void setBlindDownBit(String blindDownBit) {
        this.blindDownBit = blindDownBit;
    }
    public String getBlindUpBit() {
        return blindUpBit;
    }
    public void setBlindUpBit(String blindUpBit) {
        this.blindUpBit = blindUpBit;
    }

    // dimmer
    public String getDimmerObject() {
        // Returns the dimmer object text as stored, "" by default.
        return dimmerObject;
    }
    public void setDimmerObject(String dimmerObject) {
        this.dimmerObject = dimmerObject;
    }
    public String getDimmerOnOffGroupCode() {
        // On/off code for the dimmer, kept apart from the value code further down.
        return dimmerOnOffGroupCode;
    }
    public void setDimmerOnOffGroupCode(String dimmerOnOffGroupCode) {
        this.dimmerOnOffGroupCode = dimmerOnOffGroupCode;
    }
    public String getDimmerOnOffStatus() {
        return dimmerOnOffStatus;
    }
    public void setDimmerOnOffStatus(String dimmerOnOffStatus) {
        this.dimmerOnOffStatus = dimmerOnOffStatus;
    }
    public String getDimmerTurnOnBit() {
        return dimmerTurnOnBit;
    }
    public void setDimmerTurnOnBit(String dimmerTurnOnBit) {
        this.dimmerTurnOnBit = dimmerTurnOnBit;
    }
    public String getDimmerTurnOffBit() {
        return dimmerTurnOffBit;
    }
    public void setDimmerTurnOffBit(String dimmerTurnOffBit) {
        this.dimmerTurnOffBit = dimmerTurnOffBit;
    }
    public String getDimmerValueCode() {
        // Value code and value status are independent strings; writing one leaves the other as it
        // was.
        return dimmerValueCode;
    }
    public void setDimmerValueCode(String dimmerValueCode) {
        this.dimmerValueCode = dimmerValueCode;
    }
    public String getDimmerStatus() {
        // Returns the status text last stored, "" by default.
        return dimmerStatus;
    }
    public void setDimmerStatus(String dimmerStatus) {
        this.dimmerStatus = dimmerStatus;
    }

    // plugs
    public String getPlugsGroupCode() {
        // Returns the plug command code; the status code is a separate field.
        return plugsGroupCode;
    }
    public void setPlugsGroupCode(String plugsGroupCode) {
        this.plugsGroupCode = plugsGroupCode;
    }
    public String getPlugsStatusGroupCode() {
        return plugsStatusGroupCode;
    }
    public void setPlugsStatusGroupCode(String plugsStatusGroupCode) {
        this.plugsStatusGroupCode = plugsStatusGroupCode;
    }
    public String getPlugsTurnOnBit() {
        // On and off values for plugs are stored independently of each other.
        return plugsTurnOnBit;
    }
    public void setPlugsTurnOnBit(String plugsTurnOnBit) {
        this.plugsTurnOnBit = plugsTurnOnBit;
    }
    public String getPlugsTurnOffBit() {
        return plugsTurnOffBit;
    }
    public void setPlugsTurnOffBit(String plugsTurnOffBit) {
        this.plugsTurnOffBit = plugsTurnOffBit;
    }

    // on off settings
    public String getOnOffSettingsGroupCode() {
        // Returns the on/off settings command code, separate from the light and plug codes.
        return onOffSettingsGroupCode;
    }
    public void setOnOffSettingsGroupCode(String onOffSettingsGroupCode) {
        this.onOffSettingsGroupCode = onOffSettingsGroupCode;
    }
    public String getOnOffSettingsStatusGroupCode() {
        return onOffSettingsStatusGroupCode;
    }
    public void setOnOffSettingsStatusGroupCode(String onOffSettingsStatusGroupCode) {
        this.onOffSettingsStatusGroupCode = onOffSettingsStatusGroupCode;
    }
    public String getOnOffSettingsTurnOnBit() {
        // On and off values for this group are independent strings, "" by default.
        return onOffSettingsTurnOnBit;
    }
    public void setOnOffSettingsTurnOnBit(String onOffSettingsTurnOnBit) {
        this.onOffSettingsTurnOnBit = onOffSettingsTurnOnBit;
    }
    public String getOnOffSettingsTurnOffBit() {
        return onOffSettingsTurnOffBit;
    }
    public void setOnOffSettingsTurnOffBit(String onOffSettingsTurnOffBit) {
        this.onOffSettingsTurnOffBit = onOffSettingsTurnOffBit;
    }

    // climate
    public String getClimateOnOffGroupCode() {
        // Returns the climate on/off code; its status lives in a separate field.
        return climateOnOffGroupCode;
    }
    public void setClimateOnOffGroupCode(String climateOnOffGroupCode) {
        this.climateOnOffGroupCode = climateOnOffGroupCode;
    }
    public String getClimateOnOffStatus() {
        return climateOnOffStatus;
    }
    public void setClimateOnOffStatus(String climateOnOffStatus) {
        this.climateOnOffStatus = climateOnOffStatus;
    }
    public String getClimateFanValueCode() {
        // Fan value code, fan status and fan status code are three separate fields with no link
        // kept between them.
        return climateFanValueCode;
    }
    public void setClimateFanValueCode(String climateFanValueCode) {
        this.climateFanValueCode = climateFanValueCode;
    }
    public String getClimateFanStatus() {
        return climateFanStatus;
    }
    public void setClimateFanStatus(String climateFanStatus) {
        this.climateFanStatus = climateFanStatus;
    }
    public String getClimateFanStatusCode() {
        return climateFanStatusCode;
    }
    public void setClimateFanStatusCode(String climateFanStatusCode) {
        this.climateFanStatusCode = climateFanStatusCode;
    }
    public String getClimateAutomaticData() {
        // Automatic, fan, winter, sun and Nemlendirme data are five plain strings, each "" until
        // set.
        return climateAutomaticData;
    }
    public void setClimateAutomaticData(String climateAutomaticData) {
        this.climateAutomaticData = climateAutomaticData;
    }
    public String getClimateFanData() {
        return climateFanData;
    }
    public void setClimateFanData(String climateFanData) {
        this.climateFanData = climateFanData;
    }
    public String getClimateWinterData() {
        return climateWinterData;
    }
    public void setClimateWinterData(String climateWinterData) {
        this.climateWinterData = climateWinterData;
    }
    public String getClimateSunData() {
        return climateSunData;
    }
    public void setClimateSunData(String climateSunData) {
        this.climateSunData = climateSunData;
    }
    public String getClimateNemlendirmeData() {
        // Returned exactly as stored, like the other climate data fields.
        return climateNemlendirmeData;
    }
    public void setClimateNemlendirmeData(String climateNemlendirmeData) {
        this.climateNemlendirmeData = climateNemlendirmeData;
    }
    public String getClimateTemperatureSetPoint() {
        // Set point and set point status are separate fields; storing one does not update the
        // other.
        return climateTemperatureSetPoint;
    }
    public void setClimateTemperatureSetPoint(String climateTemperatureSetPoint) {
        this.climateTemperatureSetPoint = climateTemperatureSetPoint;
    }
    public String getClimateSetPointTemperatureStatus() {
        return climateSetPointTemperatureStatus;
    }
    public void setClimateSetPointTemperatureStatus(String climateSetPointTemperatureStatus) {
        this.climateSetPointTemperatureStatus = climateSetPointTemperatureStatus;
    }
    public String getClimateAmbientTemperature() {
        // Ambient temperature and its status code are likewise stored independently.
        return climateAmbientTemperature;
    }
    public void setClimateAmbientTemperature(String climateAmbientTemperature) {
        this.climateAmbientTemperature = climateAmbientTemperature;
    }
    public String getClimateAmbientTemperatureStatusCode() {
        return climateAmbientTemperatureStatusCode;
    }
    public void setClimateAmbientTemperatureStatusCode(String climateAmbientTemperatureStatusCode) {
        this.climateAmbientTemperatureStatusCode = climateAmbientTemperatureStatusCode;
    }
    public String getClimateDesiredTemperature() {
        // Desired temperature text, separate from the set point field above.
        return climateDesiredTemperature;
    }
    public void setClimateDesiredTemperature(String climateDesiredTemperature) {
        this.climateDesiredTemperature = climateDesiredTemperature;
    }
    public String getClimateTurnOnBit() {
        // On and off values for climate are independent strings, "" by default.
        return climateTurnOnBit;
    }
    public void setClimateTurnOnBit(String climateTurnOnBit) {
        this.climateTurnOnBit = climateTurnOnBit;
    }
    public String getClimateTurnOffBit() {
        return climateTurnOffBit;
    }
    public void setClimateTurnOffBit(String climateTurnOffBit) {
        this.climateTurnOffBit = climateTurnOffBit;
    }
    public String getClimateModeGroupCode() {
        // Mode code, mode status code and mode status form three separate fields.
        return climateModeGroupCode;
    }
    public void setClimateModeGroupCode(String climateModeGroupCode) {
        this.climateModeGroupCode = climateModeGroupCode;
    }
    public String getClimateModeStatusCode() {
        return climateModeStatusCode;
    }
    public void setClimateModeStatusCode(String climateModeStatusCode) {
        this.climateModeStatusCode = climateModeStatusCode;
    }
    public String getClimateModeStatus() {
        return climateModeStatus;
    }
    public void setClimateModeStatus(String climateModeStatus) {
        this.climateModeStatus = climateModeStatus;
    }

    // heating cooling
    public String getHeatingCoolingGroupCode() {
        // Returns the heating/cooling code; status code and status text are separate fields.
        return heatingCoolingGroupCode;
    }
    public void setHeatingCoolingGroupCode(String heatingCoolingGroupCode) {
        this.heatingCoolingGroupCode = heatingCoolingGroupCode;
    }
    public String getHeatingCoolingStatusCode() {
        return heatingCoolingStatusCode;
    }
    public void setHeatingCoolingStatusCode(String heatingCoolingStatusCode) {
        this.heatingCoolingStatusCode = heatingCoolingStatusCode;
    }
    public String getHeatingCoolingStatus() {
        return heatingCoolingStatus;
    }
    public void setHeatingCoolingStatus(String heatingCoolingStatus) {
        this.heatingCoolingStatus = heatingCoolingStatus;
    }
    public String getHCConfortStatusData() {
        // Comfort, standby, economic and build-protect each have a status data field and a mode
        // data field, eight strings in all.
        return hcConfortStatusData;
    }
    public void setHCConfortStatusData(String hcConfortStatusData) {
        this.hcConfortStatusData = hcConfortStatusData;
    }
    public String getHCStandbyStatusData() {
        // Method spelled Standby, field spelled StandBy; both name the same stored value.
        return hcStandByStatusData;
    }
    public void setHCStandbyStatusData(String hcStandByStatusData) {
        this.hcStandByStatusData = hcStandByStatusData;
    }
    public String getHCEconomicStatusData() {
        return hcEconomicStatusData;
    }
    public void setHCEconomicStatusData(String hcEconomicStatusData) {
        this.hcEconomicStatusData = hcEconomicStatusData;
    }
    public String getHCBuildProtectStatusData() {
        return hcBuildProtectStatusData;
    }
    public void setHCBuildProtectStatusData(String hcBuildProtectStatusData) {
        this.hcBuildProtectStatusData = hcBuildProtectStatusData;
    }
    public String getHCConfortModeData() {
        return hcConfortModeData;
    }
    public void setHCConfortModeData(String hcConfortModeData) {
        this.hcConfortModeData = hcConfortModeData;
    }
    public String getHCStandbyModeData() {
        // Same spelling difference as the standby status accessor above.
        return hcStandByModeData;
    }
    public void setHCStandbyModeData(String hcStandByModeData) {
        this.hcStandByModeData = hcStandByModeData;
    }
    public String getHCEconomicModeData() {
        return hcEconomicModeData;
    }
    public void setHCEconomicModeData(String hcEconomicModeData) {
        this.hcEconomicModeData = hcEconomicModeData;
    }
    public String getHCBuildProtectModeData() {
        return hcBuildProtectModeData;
    }
    public void setHCBuildProtectModeData(String hcBuildProtectModeData) {
        this.hcBuildProtectModeData = hcBuildProtectModeData;
    }
    public String getHCHeatingStatusData() {
        // Heating and cooling status data are stored independently of the per-mode fields above.
        return hcHeatingStatusData;
    }
    public void setHCHeatingStatusData(String hcHeatingStatusData) {
        this.hcHeatingStatusData = hcHeatingStatusData;
    }
    public String getHCCoolingStatusData() {
        return hcCoolingStatusData;
    }
    public void setHCCoolingStatusData(String hcCoolingStatusData) {
        // Last setter; as with the others, the stored value replaces the "" default and nothing
        // else changes.
        this.hcCoolingStatusData = hcCoolingStatusData;
    }
// endregion
}
