package com.welvatia.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.welvero.smarthome.KNXDeviceStatus;
import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SmartHomeActivity extends AppCompatActivity implements ActionBarListener {

    public ArrayList<KNXDeviceStatus> knxDeviceStatus;
    final List<RoomDevice> roomDevicesList = new ArrayList<>();

    public void setStatusToList() {

        if (knxDeviceStatus != null) {
            for (KNXDeviceStatus data : knxDeviceStatus) {
                // Empty statuses are skipped, so a failed decode never overwrites a device's
                // state.
                if (!data.getDeviceStatus().isEmpty()) {
                    // getIndex() must be a valid position in roomDevicesList, or this method
                    // throws. In this chain only the first matching group code applies. The checks
                    // that follow are independent, so one status can set several fields.
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getBlindHighStatusInfo())) {
                        roomDevicesList.get(data.getIndex()).setDeviceStatus(data.getDeviceStatus());
                    } else if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getDimmerStatus())) {
                        roomDevicesList.get(data.getIndex()).setDeviceStatus(data.getDeviceStatus());
                    } else if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getLightOnOffStatusGroupCode())) {
                        roomDevicesList.get(data.getIndex()).setDeviceStatus(data.getDeviceStatus());
                    } else if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getPlugsStatusGroupCode())) {
                        roomDevicesList.get(data.getIndex()).setDeviceStatus(data.getDeviceStatus());
                    } else if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getOnOffSettingsStatusGroupCode())) {
                        roomDevicesList.get(data.getIndex()).setDeviceStatus(data.getDeviceStatus());
                    }
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getClimateOnOffStatus())) {
                        roomDevicesList.get(data.getIndex()).setDeviceStatus(data.getDeviceStatus());
                    }
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getClimateAmbientTemperatureStatusCode())) {
                        roomDevicesList.get(data.getIndex()).setClimateAmbientTemperature(data.getDeviceStatus());
                    }
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getClimateModeStatusCode())) {
                        if (data.getDeviceStatus().equals(roomDevicesList.get(data.getIndex()).getClimateFanData())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (data.getDeviceStatus().equals(roomDevicesList.get(data.getIndex()).getClimateAutomaticData())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (data.getDeviceStatus().equals(roomDevicesList.get(data.getIndex()).getClimateNemlendirmeData())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (data.getDeviceStatus().equals(roomDevicesList.get(data.getIndex()).getClimateSunData())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (data.getDeviceStatus().equals(roomDevicesList.get(data.getIndex()).getClimateWinterData())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        }
                    }
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getClimateSetPointTemperatureStatus())) {
                        // Round the set point unless it is exactly on a half degree
                        if ((int) Double.parseDouble(data.getDeviceStatus()) + 0.5 != Double.parseDouble(data.getDeviceStatus())) {
                            data.setDeviceStatus(String.valueOf(Math.round(Float.parseFloat(data.getDeviceStatus()))));
                        }
                        roomDevicesList.get(data.getIndex()).setClimateDesiredTemperature(data.getDeviceStatus());
                    }
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getHeatingCoolingStatusCode())) {
                        roomDevicesList.get(data.getIndex()).setHeatingCoolingStatus(data.getDeviceStatus());
                    }
                    // This check runs after the block at 48, so that block compares the raw value
                    // while this one compares only the low four bits. The masked value is written
                    // back into the shared entry, so later passes see it already masked.
                    if (data.getDeviceStatusGroupCode().equals(roomDevicesList.get(data.getIndex()).getClimateModeStatusCode())) {
                        data.setDeviceStatus(String.valueOf(Integer.parseInt(data.getDeviceStatus()) & 0x0F));
                        if (roomDevicesList.get(data.getIndex()).getHCConfortStatusData().equals(data.getDeviceStatus())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (roomDevicesList.get(data.getIndex()).getHCStandbyStatusData().equals(data.getDeviceStatus())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (roomDevicesList.get(data.getIndex()).getHCEconomicStatusData().equals(data.getDeviceStatus())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        } else if (roomDevicesList.get(data.getIndex()).getHCBuildProtectStatusData().equals(data.getDeviceStatus())) {
                            roomDevicesList.get(data.getIndex()).setClimateModeStatus(data.getDeviceStatus());
                        }
                    }
                }
            }

        }

    }




    @Override
    public void actionBarChanged(final int data) {
        // Action bar changes are posted to the main looper because views may only be touched
        // there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                System.out.println(getClass() + " actionBarChanged data = " + data);
                // Only -1 and 1 change the bar, and any other value is just logged.
                switch (data) {

                    case -1: {
                        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
                        // This line relies on the null check on the line above.
                        getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
                        break;
                    }
                    case 1:
                        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
                        getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
                        break;

                }
            }
        });
    }




    private int convertBrightness(int value) {
        return value * 0;
    }


    public class ReadKnxStatus extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String status_info = intent.getStringExtra("read_knx");
                if (status_info != null && !status_info.isEmpty()) {
                    // The expected format is group code, then type, then byte fields, all
                    // separated by "-". A missing field or a non-numeric field throws, and then
                    // changeStatus is skipped.
                    String[] splitStatusInfo = status_info.split("-");
                    String value = "";
                    // The second field selects how the value is decoded
                    if (splitStatusInfo[1].equals("1")) {

                        // A value of 200 gives "72" and 100 gives "36". Anything below 64 leaves
                        // the value empty.
                        if (Integer.parseInt(splitStatusInfo[2]) >= 128) {
                            value = String.valueOf(Integer.parseInt(splitStatusInfo[2]) - 128);
                        } else if (Integer.parseInt(splitStatusInfo[2]) >= 64) {
                            value = String.valueOf(Integer.parseInt(splitStatusInfo[2]) - 64);
                        }
                    } else if (splitStatusInfo[1].equals("2")) {
                        value = String.valueOf(Integer.parseInt(splitStatusInfo[3]));
                    } else if (splitStatusInfo[1].equals("3")) {
                        // The two bytes are combined high first: 7 and 208 give 2000, which
                        // becomes 20.0. Above 2047 the value loses 2048 and is doubled: 12 and 100
                        // give 3172, then 1124, then 2248, which becomes 22.48.
                        int exponent = Integer.parseInt(splitStatusInfo[3]) * 256 + Integer.parseInt(splitStatusInfo[4]);
                        int mantissa = 0;
                        if (exponent > 2047) {
                            mantissa = exponent - 2048;
                            mantissa *= 2;
                        } else {
                            mantissa = exponent;
                        }
                        value = String.valueOf((double) mantissa / 100);
                    }
                    // Only the first entry with a matching group code is replaced, and the
                    // replacement keeps that entry's index. An unknown type stores an empty value,
                    // which setStatusToList ignores.
                    if (knxDeviceStatus != null) {
                        for (KNXDeviceStatus info : knxDeviceStatus) {
                            int position = knxDeviceStatus.indexOf(info);
                            if (info.getDeviceStatusGroupCode().equals(splitStatusInfo[0])) {
                                KNXDeviceStatus deviceInfo = new KNXDeviceStatus(splitStatusInfo[0], value, info.getIndex());
                                knxDeviceStatus.set(position, deviceInfo);
                                break;
                            }
                        }
                    }
                }
                // This call is made even when the extra is absent or empty.
                changeStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
