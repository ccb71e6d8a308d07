-- Seed of the stand-in home controller (stubs/servers/controller/ControllerStub.java).
-- The stub runs this into a fresh SQLite file, reads the ctl_* tables (its own settings),
-- drops them and serves the rest as the "SmartHome" database (SEND_FILE:DB).
-- One statement per line group; a statement ends with ';' at the end of a line.

CREATE TABLE ctl_user(name TEXT, password TEXT);
INSERT INTO ctl_user VALUES ('home', 'secret1');
CREATE TABLE ctl_setting(key TEXT, value TEXT);
INSERT INTO ctl_setting VALUES ('automation_type', 'KNX'), ('isAlarm', '1'), ('isSmartHome', '1'), ('alarm_code', '1234');

CREATE TABLE tblDatabaseVersion(id INTEGER, version INTEGER);
INSERT INTO tblDatabaseVersion VALUES (1, 3);

CREATE TABLE tblAlarm(id INTEGER PRIMARY KEY AUTOINCREMENT, ad TEXT, zone_group_code TEXT, turn_on_bit TEXT, turn_off_bit TEXT);

-- KNX
CREATE TABLE tblRoom(id INTEGER PRIMARY KEY AUTOINCREMENT, ad TEXT);
INSERT INTO tblRoom(ad) VALUES ('Living room'), ('Bedroom');

CREATE TABLE tblRoomDevice(id INTEGER, roomId INTEGER, deviceId INTEGER, deviceNumber INTEGER,
 deviceFavorite INTEGER DEFAULT 0, deviceStatus TEXT DEFAULT '',
 isik_on_off_grupkodu TEXT DEFAULT '', isik_on_off_status_grupkodu TEXT DEFAULT '',
 isik_turn_on_bit INTEGER DEFAULT '', isik_turn_off_bit INTEGER DEFAULT '',
 perde_yukari_asagi_grupkodu TEXT DEFAULT '', perde_durdurma_grupkodu TEXT DEFAULT '',
 perde_yukseklik_durum_bilgisi TEXT DEFAULT '', perde_konum_degeri_gonderme_grupkodu TEXT DEFAULT '',
 perde_yukari_bit TEXT DEFAULT '', perde_asagi_bit TEXT DEFAULT '',
 dimmer_object TEXT DEFAULT '', dimmer_on_off_group_code TEXT DEFAULT '', dimmer_on_off_status TEXT DEFAULT '',
 dimmer_turn_on_bit TEXT DEFAULT '', dimmer_turn_off_bit TEXT DEFAULT '', dimmer_value_code TEXT DEFAULT '',
 dimmer_status TEXT DEFAULT '',
 plugs_group_code TEXT DEFAULT '', plugs_status_group_code TEXT DEFAULT '',
 plugs_turn_on_bit TEXT DEFAULT '', plugs_turn_off_bit TEXT DEFAULT '',
 on_off_group_code TEXT DEFAULT '', on_off_status_group_code TEXT DEFAULT '',
 on_off_turn_on_bit TEXT DEFAULT '', on_off_turn_off_bit TEXT DEFAULT '',
 climate_on_off_group_code TEXT DEFAULT '', climate_on_off_status TEXT DEFAULT '',
 climate_fan_value_code TEXT DEFAULT '', climate_fan_status_code TEXT DEFAULT '', climate_fan_status TEXT DEFAULT '',
 climate_automatic_data TEXT DEFAULT '', climate_winter_data TEXT DEFAULT '', climate_sun_data TEXT DEFAULT '',
 climate_fan_data TEXT DEFAULT '', climate_nemlendirme_data TEXT DEFAULT '',
 climate_mode_group_code TEXT DEFAULT '', climate_mode_status_code TEXT DEFAULT '', climate_mode_status TEXT DEFAULT '',
 climate_temperature_set_point TEXT DEFAULT '', climate_temperature_set_point_status TEXT DEFAULT '',
 climate_desired_temperature TEXT DEFAULT '', climate_ambient_temperature TEXT DEFAULT '',
 climate_ambient_temperature_status_code TEXT DEFAULT '',
 climate_turn_on_bit TEXT DEFAULT '', climate_turn_off_bit TEXT DEFAULT '',
 heating_cooling_group_code TEXT DEFAULT '', heating_cooling_status_code TEXT DEFAULT '',
 heating_cooling_status TEXT DEFAULT '', heating_mode_status_data TEXT DEFAULT '', cooling_mode_status_data TEXT DEFAULT '',
 hc_confort_mode_status_data TEXT DEFAULT '', hc_confort_mode_data TEXT DEFAULT '', hc_standby_mode_data TEXT DEFAULT '',
 hc_economic_mode_data TEXT DEFAULT '', hc_standby_mode_status_data TEXT DEFAULT '', hc_economic_mode_status_data TEXT DEFAULT '',
 hc_building_protection_mode_data TEXT DEFAULT '', hc_building_protection_mode_status_data TEXT DEFAULT '');

-- room 1: blind, dimmer, two lights, air conditioner
INSERT INTO tblRoomDevice(id, roomId, deviceId, deviceNumber, deviceFavorite, deviceStatus, perde_yukari_asagi_grupkodu, perde_durdurma_grupkodu,
 perde_yukseklik_durum_bilgisi, perde_konum_degeri_gonderme_grupkodu, perde_yukari_bit, perde_asagi_bit)
 VALUES (1, 1, 1, 1, 1, '0', '1/0/1', '1/0/2', '1/0/3', '1/0/4', '0', '1');
INSERT INTO tblRoomDevice(id, roomId, deviceId, deviceNumber, deviceStatus, dimmer_object, dimmer_on_off_group_code, dimmer_on_off_status,
 dimmer_turn_on_bit, dimmer_turn_off_bit, dimmer_value_code, dimmer_status)
 VALUES (2, 1, 2, 1, '0', '1', '1/1/1', '1/1/4', '1', '0', '1/1/2', '1/1/3');
INSERT INTO tblRoomDevice(id, roomId, deviceId, deviceNumber, deviceFavorite, deviceStatus, isik_on_off_grupkodu, isik_on_off_status_grupkodu, isik_turn_on_bit, isik_turn_off_bit)
 VALUES (3, 1, 3, 1, 1, '0', '1/2/1', '1/2/2', 1, 0), (4, 1, 3, 2, 0, '1', '1/2/3', '1/2/4', 1, 0);
INSERT INTO tblRoomDevice(id, roomId, deviceId, deviceNumber, deviceStatus, climate_on_off_group_code, climate_on_off_status,
 climate_fan_value_code, climate_fan_status_code, climate_fan_status, climate_automatic_data, climate_winter_data, climate_sun_data,
 climate_fan_data, climate_nemlendirme_data, climate_mode_group_code, climate_mode_status_code, climate_mode_status,
 climate_temperature_set_point, climate_temperature_set_point_status, climate_desired_temperature, climate_ambient_temperature,
 climate_ambient_temperature_status_code, climate_turn_on_bit, climate_turn_off_bit,
 hc_confort_mode_data, hc_standby_mode_data, hc_economic_mode_data, hc_building_protection_mode_data)
 VALUES (5, 1, 4, 1, '0', '1/3/1', '1/3/2', '1/3/3', '1/3/4', '0', '0', '1', '3', '9', '14', '1/3/5', '1/3/6', '0',
 '1/3/7', '1/3/8', '22', '21.5', '1/3/9', '1', '0', '1', '2', '3', '4');

-- room 2: light, plug, on-off, heating/cooling
INSERT INTO tblRoomDevice(id, roomId, deviceId, deviceNumber, deviceStatus, isik_on_off_grupkodu, isik_on_off_status_grupkodu, isik_turn_on_bit, isik_turn_off_bit)
 VALUES (6, 2, 3, 1, '0', '2/2/1', '2/2/2', 1, 0);
INSERT INTO tblRoomDevice(id, roomId, deviceId, deviceNumber, deviceStatus, plugs_group_code, plugs_status_group_code, plugs_turn_on_bit, plugs_turn_off_bit)
 VALUES (7, 2, 5, 1, '0', '2/5/1', '2/5/2', '1', '0');
INSERT INTO tblRoomDevice(id, roomId, deviceId, deviceNumber, deviceStatus, on_off_group_code, on_off_status_group_code, on_off_turn_on_bit, on_off_turn_off_bit)
 VALUES (8, 2, 6, 1, '0', '2/6/1', '2/6/2', '1', '0');
INSERT INTO tblRoomDevice(id, roomId, deviceId, deviceNumber, deviceStatus, climate_on_off_group_code, climate_on_off_status,
 climate_fan_value_code, climate_fan_status_code, climate_fan_status, climate_automatic_data, climate_winter_data, climate_sun_data,
 climate_fan_data, climate_nemlendirme_data, climate_mode_group_code, climate_mode_status_code, climate_mode_status,
 climate_temperature_set_point, climate_temperature_set_point_status, climate_desired_temperature, climate_ambient_temperature,
 climate_ambient_temperature_status_code, climate_turn_on_bit, climate_turn_off_bit,
 heating_cooling_group_code, heating_cooling_status_code, heating_cooling_status, heating_mode_status_data, cooling_mode_status_data,
 hc_confort_mode_status_data, hc_confort_mode_data, hc_standby_mode_data, hc_economic_mode_data, hc_standby_mode_status_data,
 hc_economic_mode_status_data, hc_building_protection_mode_data, hc_building_protection_mode_status_data)
 VALUES (9, 2, 7, 1, '0', '2/7/1', '2/7/2', '2/7/10', '2/7/11', '0', '0', '0', '1', '9', '14', '2/7/3', '2/7/4', '1',
 '2/7/5', '2/7/6', '21', '20.5', '2/7/7', '1', '0', '2/7/8', '2/7/9', '1', '1', '0',
 '1', '1', '2', '3', '2', '3', '4', '4');

CREATE TABLE tblDeviceName(id INTEGER PRIMARY KEY AUTOINCREMENT, roomId INTEGER, deviceId INTEGER, deviceNumber INTEGER, deviceName TEXT);
INSERT INTO tblDeviceName(roomId, deviceId, deviceNumber, deviceName) VALUES (1, 3, 1, 'Ceiling light');

CREATE TABLE tblScenary(id INTEGER PRIMARY KEY AUTOINCREMENT, ad TEXT, scenary_no INTEGER, scenary_group_code TEXT);
INSERT INTO tblScenary(ad, scenary_no, scenary_group_code) VALUES ('Movie', 1, '4/0/1'), ('Morning', 2, '4/0/1'), ('Unused', -1, '');

CREATE TABLE tblSpecialScenarios(id INTEGER PRIMARY KEY AUTOINCREMENT, ad TEXT, scenary_tip INTEGER, scenary_no INTEGER,
 scenary_date DATE, scenary_hour INTEGER, scenary_minute INTEGER, scenary_gun TEXT);
INSERT INTO tblSpecialScenarios(ad, scenary_tip, scenary_no, scenary_date, scenary_hour, scenary_minute, scenary_gun)
 VALUES ('Wake up', 1, 3, '2024-01-01', 7, 0, '1111100'), ('Holiday', 2, 4, '2024-07-01', 9, 30, '0000011'), ('Service', 4, 5, '2024-01-01', 0, 0, '0000000');

-- relays (row position + 1 = relayChannel); deviceId 1 blind (two rows), 2 light, 3 single, 4 dual
CREATE TABLE tblRelay(id INTEGER, deviceId INTEGER, deviceNumber INTEGER, deviceFavorite INTEGER, deviceGroupCode TEXT,
 relayChannel INTEGER, deviceStatus INTEGER, deviceZone1 INTEGER, deviceZone2 INTEGER, deviceZone3 INTEGER, deviceZone4 INTEGER, deviceName TEXT);
INSERT INTO tblRelay VALUES (1, 1, 1, 1, '1.1.1', 1, 0, 0, 0, 0, 0, 'Shutter'), (2, 1, 1, 0, '1.1.2', 2, 0, 0, 0, 0, 0, ''),
 (3, 2, 1, 0, '1.1.3', 3, 0, 0, 0, 0, 0, 'Hall light'), (4, 3, 1, 1, '1.1.4', 4, 1, 0, 0, 0, 0, 'Pump'),
 (5, 4, 1, 0, '1.1.5', 5, 0, 0, 0, 0, 0, 'Gate'), (6, 4, 2, 0, '1.1.6', 6, 0, 0, 0, 0, 0, '');
CREATE TABLE tblRelayEx(id INTEGER, deviceId INTEGER, deviceNumber INTEGER, iconNum INTEGER, deviceTime INTEGER);
INSERT INTO tblRelayEx VALUES (1, 3, 1, 2, 0);
CREATE TABLE tblRelayType(id INTEGER, relayType INTEGER);
INSERT INTO tblRelayType VALUES (1, 1);

-- RF: deviceId 1 blind, 3/4 light, 5 dimmer, 6 four-channel on-off, 7 climate
CREATE TABLE tblRFRoom(id INTEGER PRIMARY KEY AUTOINCREMENT, roomId INTEGER, roomName TEXT);
INSERT INTO tblRFRoom(roomId, roomName) VALUES (1, 'Living room'), (2, 'Kitchen');
CREATE TABLE tblRF(id INTEGER PRIMARY KEY AUTOINCREMENT, roomId INTEGER, deviceId INTEGER, deviceNum INTEGER,
 deviceGroupCode TEXT DEFAULT '', statusGroupCode TEXT DEFAULT '', deviceStatus TEXT DEFAULT '', deviceIcon TEXT DEFAULT '',
 devicePairing INTEGER DEFAULT 1, time TEXT DEFAULT '0', deviceFavorite INTEGER DEFAULT 0, deviceName TEXT DEFAULT '',
 groupCode2 TEXT DEFAULT '', groupCode3 TEXT DEFAULT '', groupCode4 TEXT DEFAULT '',
 statusCode2 TEXT DEFAULT '', statusCode3 TEXT DEFAULT '', statusCode4 TEXT DEFAULT '',
 status2 TEXT DEFAULT '', status3 TEXT DEFAULT '', status4 TEXT DEFAULT '', type TEXT DEFAULT '1');
INSERT INTO tblRF(roomId, deviceId, deviceNum, deviceGroupCode, statusGroupCode, deviceStatus, time, deviceName)
 VALUES (1, 1, 1, '5/1/1', '5/1/2', '0', '30', 'Curtain'), (1, 3, 1, '5/3/1', '5/3/2', '0', '4', ''), (1, 5, 1, '5/5/1', '5/5/2', '0', '0', '');
INSERT INTO tblRF(roomId, deviceId, deviceNum, deviceGroupCode, statusGroupCode, deviceStatus, time, deviceName,
 groupCode2, groupCode3, groupCode4, statusCode2, statusCode3, statusCode4, status2, status3, status4, deviceIcon)
 VALUES (2, 6, 1, '6/6/1', '6/6/2', '0', '1-2-3-4', 'Fan#Pump#Heater#Lamp', '6/6/3', '6/6/5', '6/6/7', '6/6/4', '6/6/6', '6/6/8', '0', '0', '0', '1-2-3-4');
INSERT INTO tblRF(roomId, deviceId, deviceNum, deviceGroupCode, statusGroupCode, deviceStatus, time)
 VALUES (2, 4, 1, '6/4/1', '6/4/2', '1', '0'), (2, 7, 1, '6/7/1', '6/7/2', '0', '0');
CREATE TABLE tblRFAlarm(id INTEGER PRIMARY KEY AUTOINCREMENT, ad TEXT, zone_group_code TEXT, turn_on_bit TEXT, turn_off_bit TEXT);
INSERT INTO tblRFAlarm(ad, zone_group_code, turn_on_bit, turn_off_bit) VALUES ('Heater guard', '6/6/5', '0', '1');
