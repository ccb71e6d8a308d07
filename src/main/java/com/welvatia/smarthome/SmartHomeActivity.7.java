package com.welvatia.smarthome;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import checkmarkanimation.CheckMarkView;

import com.welvero.smarthome.KNXDeviceStatus;
import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import java.util.ArrayList;
import java.util.List;

/**
 * This screen shows room devices and updates their widgets from the KNX status rows in
 * knxDeviceStatus.
 */
public class SmartHomeActivity extends AppCompatActivity implements ActionBarListener {

    /**
     * For each device, getDeviceNum() minus 1 picks its widget in the array that belongs to its
     * device type.
     */
    final List<RoomDevice> roomDevicesList = new ArrayList<>();
    public ArrayList<KNXDeviceStatus> knxDeviceStatus;

    TextView tvHCDesiredTemperature;
    TextView tvHCAmbientTemperature;
    TextView tvClimateTemperature;
    TextView tvAmbientTemperature;

    /**
     * Each array is indexed by device number minus 1 and is reached only for devices of the
     * matching type.
     */
    CheckMarkView[] imgOnOff;
    CheckMarkView[] imgPlug;
    SeekBar[] seekBarDimmer;
    CheckMarkView[] imgDimmer;
    SeekBar[] seekBarBlind;
    CheckMarkView[] imgLight;
    CheckMarkView[] imgACMod1;
    CheckMarkView[] imgACMod2;
    CheckMarkView[] imgACMod3;
    CheckMarkView[] imgACMod4;
    CheckMarkView[] imgACMod5;
    CheckMarkView[] imgACPower;
    CheckMarkView[] imgHCMod1;
    CheckMarkView[] imgHCMod2;
    CheckMarkView[] imgHCMod3;
    CheckMarkView[] imgHCMod4;
    CheckMarkView[] imgHCMod5;
    CheckMarkView[] imgHCPower;

    // Applies each matching KNX status update to the room devices and their widgets.
    public void changeStatus(){
        // A null list throws here, and an empty one leaves every widget untouched. Every device is
        // checked against every row in list order, so when several rows carry the same group code,
        // the last one decides the widget. This method changes views, so it must run on the UI
        // thread.
        if (knxDeviceStatus.isEmpty()==false) {
            for (int j = 0; j < roomDevicesList.size(); j++) {
                switch (roomDevicesList.get(j).getDeviceType()) { // 1: blind                 2: Dimmer                3: onoff_light                4: climate                5: plugs                6: onoff_settings                  7:heatingcooling
                    case 1:
                        for (KNXDeviceStatus row : knxDeviceStatus) {
                            if (row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getBlindHighStatusInfo()) && row.getDeviceStatus().isEmpty() == false) {
                                // getDeviceNum() starts at 1 while the widget arrays start at 0,
                                // so a device number of 0 or one past the array length throws
                                // ArrayIndexOutOfBoundsException. The status must be an integer
                                // string, or parseInt throws before the seek bar or the stored
                                // status change.
                                seekBarBlind[roomDevicesList.get(j).getDeviceNum() - 1].setProgress(Integer.parseInt(row.getDeviceStatus()));
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                            }
                        }
                        break;
                    case 2:
                        for (KNXDeviceStatus row : knxDeviceStatus) {
                            if (row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getDimmerStatus()) && row.getDeviceStatus().isEmpty() == false) {
                                // The seek bar limits progress to its own range. The icon below
                                // still uses the parsed value.
                                seekBarDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setProgress(Integer.parseInt(row.getDeviceStatus()));
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                                // The icon bands are: 0 is off, then 1–50, 51–100, 101–150,
                                // 151–205 and 206–255. A value below 0 or above 255 still moves
                                // the seek bar but leaves the icon as it was.
                                if (Integer.parseInt(row.getDeviceStatus()) == 0) {
                                    imgDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_off_icon);
                                } else if (Integer.parseInt(row.getDeviceStatus()) > 0 && Integer.parseInt(row.getDeviceStatus()) <= 50) {
                                    imgDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100);
                                } else if (Integer.parseInt(row.getDeviceStatus()) > 50 && Integer.parseInt(row.getDeviceStatus()) <= 100) {
                                    imgDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100_5px);
                                } else if (Integer.parseInt(row.getDeviceStatus()) > 100 && Integer.parseInt(row.getDeviceStatus()) <= 150) {
                                    imgDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100_10px);
                                } else if (Integer.parseInt(row.getDeviceStatus()) > 150 && Integer.parseInt(row.getDeviceStatus()) <= 205) {
                                    imgDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100_15px);
                                } else if (Integer.parseInt(row.getDeviceStatus()) > 205 && Integer.parseInt(row.getDeviceStatus()) <= 255) {
                                    imgDimmer[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_100_20px);
                                }
                            }
                        }
                        break;
                    case 3:
                        for (KNXDeviceStatus row : knxDeviceStatus) {
                            if (roomDevicesList.get(j).getLightOnOffStatusGroupCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getLightOnOffStatusGroupCode()) && row.getDeviceStatus().isEmpty() == false) {
                                // A turn-on bit of "1" means status "1" shows the light as on. Any
                                // other turn-on bit inverts the mapping. Statuses other than "0"
                                // and "1" leave the icon as it is but are still stored on the
                                // device.
                                if(roomDevicesList.get(j).getLightTurnOnBit().equals("1")) {
                                    if (row.getDeviceStatus().equals("0")) {
                                        imgLight[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_off_icon);
                                    } else if (row.getDeviceStatus().equals("1")) {
                                        imgLight[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_icon);
                                    }
                                }else{
                                    if (row.getDeviceStatus().equals("0")) {
                                        imgLight[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_on_icon);
                                    } else if (row.getDeviceStatus().equals("1")) {
                                        imgLight[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.light_off_icon);
                                    }
                                }
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                            }
                        }
                        break;
                    case 4:
                            for (KNXDeviceStatus row : knxDeviceStatus) {
                            // All the checks below run for each row, so one row can update several
                            // targets if the device uses the same group code for more than one of
                            // them.
                            if (roomDevicesList.get(j).getClimateOnOffStatus().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateOnOffStatus()) && row.getDeviceStatus().isEmpty() == false) {
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                                // The off value is tested first, so if the on and off bits are
                                // equal the icon shows off. The status is already stored at this
                                // point, even when it matches neither bit.
                                if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateTurnOffBit())) {
                                    imgACPower[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shutdown_filled_red);
                                } else if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateTurnOnBit())) {
                                    imgACPower[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shutdown_filled_green);
                                }
                            }
                            // Unlike the on/off test above, this one also accepts an empty status.
                            // In that case the cached desired temperature is shown again.
                            if (roomDevicesList.get(j).getClimateSetPointTemperatureStatus().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateSetPointTemperatureStatus())) {
                                if(row.getDeviceStatus().isEmpty()==true){
                                    tvClimateTemperature.setText(roomDevicesList.get(j).getClimateDesiredTemperature());
                                }else{
                                    // Only exact halves stay unrounded. "22.3" gives 22 + 0.5 =
                                    // 22.5, which differs, so it becomes "22". "21.5" matches and
                                    // stays "21.5". Whole values are rewritten too, so "22.0"
                                    // becomes "22". Since (int) truncates toward zero, "-3.5"
                                    // gives -2.5, differs, and is rounded to "-3". Text that is
                                    // not a number throws NumberFormatException.
                                    if ((int) Double.parseDouble(row.getDeviceStatus()) + 0.5 != Double.parseDouble(row.getDeviceStatus())) {
                                        // This overwrites the shared row, so any later device in
                                        // the list that reads the same group code sees the rounded
                                        // string, not the raw one.
                                        row.setDeviceStatus(String.valueOf(Math.round(Float.parseFloat(row.getDeviceStatus()))));
                                    }
                                    tvClimateTemperature.setText(row.getDeviceStatus());
                                    roomDevicesList.get(j).setClimateDesiredTemperature(row.getDeviceStatus());
                                }
                            }
                            // An empty status shows the cached ambient value again. The label text
                            // is put in front on both paths, unlike the heating/cooling ambient
                            // view.
                            if (roomDevicesList.get(j).getClimateAmbientTemperatureStatusCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateAmbientTemperatureStatusCode())) {
                                if(row.getDeviceStatus().isEmpty()==true){
                                    tvAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + roomDevicesList.get(j).getClimateAmbientTemperature());
                                }else{
                                    tvAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + row.getDeviceStatus());
                                    roomDevicesList.get(j).setClimateAmbientTemperature(row.getDeviceStatus());
                                }
                            }
                            ////////////mod status
                            if (roomDevicesList.get(j).getClimateModeStatusCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateModeStatusCode()) && row.getDeviceStatus().isEmpty() == false) {
                                if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateFanData())) {
                                    imgACMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.fan);
                                    imgACMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.water_grey);
                                    imgACMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.refresh_a_grey);
                                    imgACMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.sun_grey);
                                    imgACMod1[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.winter_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateAutomaticData())) {
                                    imgACMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.fan_grey);
                                    imgACMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.water_grey);
                                    imgACMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.refresh_a);
                                    imgACMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.sun_grey);
                                    imgACMod1[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.winter_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateNemlendirmeData())) {
                                    imgACMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.fan_grey);
                                    imgACMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.water);
                                    imgACMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.refresh_a_grey);
                                    imgACMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.sun_grey);
                                    imgACMod1[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.winter_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateSunData())) {
                                    imgACMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.fan_grey);
                                    imgACMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.water_grey);
                                    imgACMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.refresh_a_grey);
                                    imgACMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.sun);
                                    imgACMod1[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.winter_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateWinterData())) {
                                    imgACMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.fan_grey);
                                    imgACMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.water_grey);
                                    imgACMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.refresh_a_grey);
                                    imgACMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.sun_grey);
                                    imgACMod1[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.winter);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                }
                            }
                            ///////////mod status son
                            }
                        break;
                    case 5:
                        for (KNXDeviceStatus row : knxDeviceStatus) {
                            if (roomDevicesList.get(j).getPlugsStatusGroupCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getPlugsStatusGroupCode()) && row.getDeviceStatus().isEmpty() == false) {
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                                // This follows the same rule as the lights: with turn-on bit "1",
                                // status "1" means on, otherwise the mapping is inverted. The
                                // status is stored before this, even when it is neither "0" nor
                                // "1".
                                if (roomDevicesList.get(j).getPlugsTurnOnBit().equals("1")) {
                                    if (row.getDeviceStatus().equals("0")) {
                                        imgPlug[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_off);
                                    } else if (row.getDeviceStatus().equals("1")) {
                                        imgPlug[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_on_filled);
                                    }
                                } else {
                                    if (row.getDeviceStatus().equals("0")) {
                                        imgPlug[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_on_filled);
                                    } else if (row.getDeviceStatus().equals("1")) {
                                        imgPlug[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_off);
                                    }
                                }
                            }
                        }
                        break;
                    case 6://ontoff settings
                        for (KNXDeviceStatus row : knxDeviceStatus) {
                            if (roomDevicesList.get(j).getOnOffSettingsStatusGroupCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getOnOffSettingsStatusGroupCode()) && row.getDeviceStatus().isEmpty() == false) {
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                                // This uses the same inverted-or-direct mapping as plugs and
                                // lights, decided by the device's own turn-on bit.
                                if (roomDevicesList.get(j).getOnOffSettingsTurnOnBit().equals("1")) {
                                    if (row.getDeviceStatus().equals("0")) {
                                        imgOnOff[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_off);
                                    } else if (row.getDeviceStatus().equals("1")) {
                                        imgOnOff[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_on_filled);
                                    }
                                } else {
                                    if (row.getDeviceStatus().equals("0")) {
                                        imgOnOff[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_on_filled);
                                    } else if (row.getDeviceStatus().equals("1")) {
                                        imgOnOff[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.toggle_off);
                                    }
                                }
                            }
                        }
                        break;
                    case 7:
                        for (KNXDeviceStatus row : knxDeviceStatus) {
                            if (roomDevicesList.get(j).getClimateOnOffStatus().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateOnOffStatus()) && row.getDeviceStatus().isEmpty() == false) {
                                roomDevicesList.get(j).setDeviceStatus(row.getDeviceStatus());
                                // This uses the same off-before-on order as the climate power
                                // icon, applied to the heating/cooling power icon.
                                if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateTurnOffBit())) {
                                    imgHCPower[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shutdown_filled_red);
                                } else if (row.getDeviceStatus().equals(roomDevicesList.get(j).getClimateTurnOnBit())) {
                                    imgHCPower[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shutdown_filled_green);
                                }
                            }
                            if (roomDevicesList.get(j).getClimateSetPointTemperatureStatus().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateSetPointTemperatureStatus()) && row.getDeviceStatus().isEmpty() == false) {
                                if(row.getDeviceStatus().isEmpty()==true){
                                    tvHCDesiredTemperature.setText(roomDevicesList.get(j).getClimateDesiredTemperature());
                                }else{
                                    // This is the same half-step rule as the climate case: "19.7"
                                    // becomes "20", while "19.5" stays as it is.
                                    if ((int) Double.parseDouble(row.getDeviceStatus()) + 0.5 != Double.parseDouble(row.getDeviceStatus())) {
                                        // This also overwrites the shared row, so later devices
                                        // with the same set-point group code get the rounded
                                        // value.
                                        row.setDeviceStatus(String.valueOf(Math.round(Float.parseFloat(row.getDeviceStatus()))));
                                    }
                                    tvHCDesiredTemperature.setText(row.getDeviceStatus());
                                    roomDevicesList.get(j).setClimateDesiredTemperature(row.getDeviceStatus());
                                }
                            }
                            if (roomDevicesList.get(j).getClimateAmbientTemperatureStatusCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateAmbientTemperatureStatusCode()) && row.getDeviceStatus().isEmpty() == false) {
                                if(row.getDeviceStatus().isEmpty()==true){
                                    tvHCAmbientTemperature.setText(roomDevicesList.get(j).getClimateAmbientTemperature());
                                }else{
                                    tvHCAmbientTemperature.setText(row.getDeviceStatus());
                                    roomDevicesList.get(j).setClimateAmbientTemperature(row.getDeviceStatus());
                                }
                            }
                            //Heating/cooling status
                            if(roomDevicesList.get(j).getHeatingCoolingStatusCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getHeatingCoolingStatusCode()) && row.getDeviceStatus().isEmpty()==false){
                                // Only imgHCMod1 changes here: sun for heating, winter for
                                // cooling. The status is stored even when it matches neither data
                                // value.
                                if(row.getDeviceStatus().equals(roomDevicesList.get(j).getHCHeatingStatusData())){
                                    imgHCMod1[roomDevicesList.get(j).getDeviceNum()-1].setBackgroundResource(R.drawable.sun);
                                }else if(row.getDeviceStatus().equals(roomDevicesList.get(j).getHCCoolingStatusData())){
                                    imgHCMod1[roomDevicesList.get(j).getDeviceNum()-1].setBackgroundResource(R.drawable.winter);
                                }
                                roomDevicesList.get(j).setHeatingCoolingStatus(row.getDeviceStatus());
                            }
                            //Heating/cooling status son
                            if (roomDevicesList.get(j).getClimateModeStatusCode().isEmpty() == false && row.getDeviceStatusGroupCode().equals(roomDevicesList.get(j).getClimateModeStatusCode()) && row.getDeviceStatus().isEmpty() == false) {
                                // Only the low four bits are kept before comparing with the mode
                                // data values. For example "33" (0x21) becomes "1", and "17"
                                // (0x11) also becomes "1". The row is overwritten in place, so
                                // later devices on the same group code see the masked value.
                                // Masking it again changes nothing, since it is already below 16.
                                // A status that is not an integer throws NumberFormatException.
                                row.setDeviceStatus(String.valueOf(Integer.parseInt(row.getDeviceStatus())&0x000f));
                                // This follows the same rule as the climate modes, over imgHCMod2
                                // to imgHCMod5: one icon in colour, the rest grey, and unmatched
                                // values change nothing. imgHCMod1 is driven only by the
                                // heating/cooling status.
                                if (roomDevicesList.get(j).getHCConfortStatusData().equals(row.getDeviceStatus())) {
                                    imgHCMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_person);
                                    imgHCMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                                    imgHCMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.rect_e_grey);
                                    imgHCMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shield_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (roomDevicesList.get(j).getHCStandbyStatusData().equals(row.getDeviceStatus())) {
                                    imgHCMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_person_grey);
                                    imgHCMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_filled_nodoor);
                                    imgHCMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.rect_e_grey);
                                    imgHCMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shield_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (roomDevicesList.get(j).getHCEconomicStatusData().equals(row.getDeviceStatus())) {
                                    imgHCMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_person_grey);
                                    imgHCMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                                    imgHCMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.rect_e);
                                    imgHCMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shield_grey);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                } else if (roomDevicesList.get(j).getHCBuildProtectStatusData().equals(row.getDeviceStatus())) {
                                    imgHCMod5[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_person_grey);
                                    imgHCMod3[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                                    imgHCMod2[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.rect_e_grey);
                                    imgHCMod4[roomDevicesList.get(j).getDeviceNum() - 1].setBackgroundResource(R.drawable.shield_white);
                                    roomDevicesList.get(j).setClimateModeStatus(row.getDeviceStatus());
                                }
                            }/////Mode

                            }
                        break;
                    // Device types other than 1 to 7 are ignored.
                    default:
                        break;

                }

            }
        }
    }
}
