package com.welvatia.smarthome;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import checkmarkanimation.CheckMarkView;
import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.SocketSendQueue;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds and drives a climate control panel for each heating/cooling device. The panel is made of
 * views added one by one to gridLayout, and each press pushes a KNX_TOUCH command string onto
 * SocketSendQueue.
 */
public class SmartHomeActivity extends AppCompatActivity implements ActionBarListener  {
    GridLayout gridLayout;
    private int grid_row;
    int widthLayout;
    String selectedTemperature;
    /**
     * deviceList and roomDevicesList are read at the same positions, taken from index_heat_cool.
     * Both must hold an entry at every index listed there.
     */
    final List<Device> deviceList = new ArrayList<>();
    final List<RoomDevice> roomDevicesList = new ArrayList<>();
    /**
     * heat_cool_count is how many entries of index_heat_cool are used. Every CheckMarkView array
     * below must have at least this many slots, because slot i is filled for the i-th climate
     * device.
     */
    int heat_cool_count = 0;
    ArrayList<Integer> index_heat_cool = new ArrayList<>();
    /**
     * selectedClimate and selectedTemperature are overwritten on every temperature press. When
     * countDownTimer finishes, only the device and text from the latest press remain in them.
     */
    RoomDevice selectedClimate = null;

    TextView tvHCAmbientTemperature, tvHCDesiredTemperature;
    ProgressBar progressHCFanSpeed;
    /**
     * Each array holds one button per climate device, indexed by the loop position i and not by
     * the device index. The touch handlers reach their own button through a captured copy of i.
     */
    CheckMarkView[] imgHCPower, imgHCMod1, imgHCMod2, imgHCMod3, imgHCMod4, imgHCMod5;
    CheckMarkView[] imgHCTempatureMinus, imgHCTempaturePlus, imgHCFanMinus, imgHCFanPlus;
    /**
     * firtdevice is shared with the other section headers. Whichever header is drawn first gets
     * the zero offset, and it is set to true here so that later headers get 40.
     */
    Boolean firtdevice = false;

    /**
     * isButonEnable is one flag for every button on the screen. After any accepted release, all
     * buttons ignore releases until a background thread sets it back about 100 ms later.
     */
    private boolean isButonEnable = true;

    /**
     * onTick is empty. Only the end of the 3000 ms period matters, and onFinish hands the stored
     * selection to sendTemperatureSetPoint.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            sendTemperatureSetPoint();
        }
    };

    /**
     * Adds a header and then, for each climate device, these rows in order: power, heating/cooling
     * and economy; standby, building protection and comfort; the "desired temperature" title;
     * minus, value and plus; ambient temperature; the "fan speed" title; fan minus, bar and plus.
     * grid_row is advanced after each row, so the next section starts below the last row used
     * here. Nothing is added when heat_cool_count is 0.
     */
    public void heatingAddview() {

        // With no climate devices, even the section header is left out.
        if (heat_cool_count > 0) {
            if (firtdevice)
                deviceNameAddView(getResources().getString(R.string.temp_control), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            else {
                deviceNameAddView(getResources().getString(R.string.temp_control), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice = true;
            }

            // The header takes a row of its own, so the device names start on the next row.
            grid_row++;

            // index_heat_cool.get(i) maps the panel position i to the shared index into deviceList
            // and roomDevicesList.
            for (int i = 0; i < heat_cool_count; i++) {
                deviceNameAddView(deviceList.get(index_heat_cool.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);

                grid_row++;
                // selectIndex is effectively final, so every touch handler below can capture it
                // and use it to read the device's current data at the time of the press.
                int selectIndex = index_heat_cool.get(i);

                //region Heat Cool START

//                region HVAC Power button

                Drawable temp_brd_power;
                // The selectable background is read from the theme for each button, so every
                // button gets its own Drawable instance as its foreground. getDrawable is called
                // before recycle because the TypedArray must not be used after it is recycled.
                TypedArray temp_a_power = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_power = temp_a_power.getDrawable(0);
                temp_a_power.recycle();

                imgHCPower[i] = new CheckMarkView(this);
                imgHCPower[i].setForeground(temp_brd_power);
                imgHCPower[i].setBackgroundResource(R.drawable.shutdown_filled_red);
                // Copy of the loop variable, made so the anonymous listener can capture it. The
                // listener cannot capture i itself because i changes.
                int tempi = i;
                imgHCPower[i].setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // ACTION_DOWN only shows the pressed state. The command goes out on
                        // release.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCPower[tempi].setPressed(true);
                                break;
                            // A cancelled gesture, for example when the finger slides off the
                            // view, takes the same path as a release and sends the command as
                            // well.
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (!isButonEnable) {
                                    imgHCPower[tempi].setPressed(false);
                                } else {
                                    // The flag is cleared on the UI thread before the sleeper
                                    // thread starts. Releases on any button within the next 100 ms
                                    // then only clear the pressed state and send nothing.
                                    isButonEnable = false;
                                    // The 100 ms wait runs on its own thread so the UI thread is
                                    // never blocked. The finally block sets the flag back even if
                                    // the sleep is interrupted.
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // An empty on/off group code means the device has no power
                                    // object, and the press sends nothing.
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateOnOffGroupCode().equals("")) {
                                        // Toggles the power. If the status equals the off bit, the
                                        // on bit is sent. If it equals the on bit, the off bit is
                                        // sent. A bit of "1" becomes payload 129 and a bit of "0"
                                        // becomes 128, so turning on with on bit "1" sends
                                        // "KNX_TOUCH:<code>:1:129:0:". If the status matches
                                        // neither bit, nothing is sent.
                                        if (roomDevicesList.get(selectIndex).getDeviceStatus().equals(roomDevicesList.get(selectIndex).getClimateTurnOffBit())) {
                                            // Bits other than "0" or "1" produce no command.
                                            if (roomDevicesList.get(selectIndex).getClimateTurnOnBit().equals("1")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:129:0:");
                                            }
                                            else if (roomDevicesList.get(selectIndex).getClimateTurnOnBit().equals("0")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:128:0:");
                                            }
                                        } else if (roomDevicesList.get(selectIndex).getDeviceStatus().equals(roomDevicesList.get(selectIndex).getClimateTurnOnBit())) {
                                            if (roomDevicesList.get(selectIndex).getClimateTurnOffBit().equals("1")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:129:0:");
                                            }
                                            else if (roomDevicesList.get(selectIndex).getClimateTurnOffBit().equals("0")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:128:0:");
                                            }
                                        }
                                    }
                                    imgHCPower[tempi].setPressed(false);
                                }
                                break;
                            default:
                                break;
                        }

                        // Returning true consumes the whole gesture. This is needed so that
                        // ACTION_UP reaches this listener, and it also means no click listener on
                        // the view ever fires.
                        return true;

                    }
                });
                // The initial colour comes from the status at build time: green only when the
                // status equals the on bit, red otherwise. The handler above does not change the
                // colour after a press.
                if (roomDevicesList.get(selectIndex).getDeviceStatus().equals(roomDevicesList.get(selectIndex).getClimateTurnOnBit())) {
                    imgHCPower[i].setBackgroundResource(R.drawable.shutdown_filled_green);
                } else {
                    imgHCPower[i].setBackgroundResource(R.drawable.shutdown_filled_red);
                }

                GridLayout.LayoutParams imgHCPowerParam = new GridLayout.LayoutParams();
                // Each button is a third of the layout width, so three of them fill one row. With
                // widthLayout 900, a button is 300 px wide and 300 px minus 5 dp tall.
                imgHCPowerParam.height = widthLayout / 3 - dpToPixel(5);
                imgHCPowerParam.width = widthLayout / 3 ;
                // All three buttons share one row and column 0. They are told apart only by
                // gravity: LEFT, CENTER_HORIZONTAL and RIGHT.
                imgHCPowerParam.rowSpec = GridLayout.spec(grid_row);
                imgHCPowerParam.columnSpec = GridLayout.spec(0);
                imgHCPowerParam.setGravity(Gravity.LEFT);
                imgHCPowerParam.topMargin = dpToPixel(10);

                gridLayout.addView(imgHCPower[i], imgHCPowerParam);

//                endregion

//                region HVAC Winter/Sun button

                Drawable temp_brd_mod1;
                TypedArray temp_a_mod1 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_mod1 = temp_a_mod1.getDrawable(0);
                temp_a_mod1.recycle();

                imgHCMod1[i] = new CheckMarkView(this);
                imgHCMod1[i].setForeground(temp_brd_mod1);
                imgHCMod1[i].setBackgroundResource(R.drawable.winter);
                // i2 is the captured loop index shared by all five mode buttons of this device.
                int i2 = i;

                imgHCMod1[i].setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCMod1[i2].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                if (!isButonEnable) {
                                    imgHCMod1[i2].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(Exception e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // Switches heating/cooling. In heating status the winter value
                                    // is sent, and in cooling status the sun value is sent. "0"
                                    // becomes payload 128 and "1" becomes 129. A status matching
                                    // neither, or data other than "0" or "1", sends nothing.
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getHeatingCoolingGroupCode().equals("")) {
                                        if (roomDevicesList.get(selectIndex).getHeatingCoolingStatus().equals(roomDevicesList.get(selectIndex).getHCHeatingStatusData())) {
                                            if (roomDevicesList.get(selectIndex).getClimateWinterData().equals("0")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getHeatingCoolingGroupCode() + ":1:128:0:");
                                            } else if (roomDevicesList.get(selectIndex).getClimateWinterData().equals("1")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getHeatingCoolingGroupCode() + ":1:129:0:");
                                            }
                                        } else if (roomDevicesList.get(selectIndex).getHeatingCoolingStatus().equals(roomDevicesList.get(selectIndex).getHCCoolingStatusData())) {
                                            if (roomDevicesList.get(selectIndex).getClimateSunData().equals("0")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getHeatingCoolingGroupCode() + ":1:128:0:");
                                            } else if (roomDevicesList.get(selectIndex).getClimateSunData().equals("1")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getHeatingCoolingGroupCode() + ":1:129:0:");
                                            }
                                        }
                                    }
                                    imgHCMod1[i2].setPressed(false);
                                }
                                break;
                            default:
                                break;
                        }

                        return true;

                    }
                });

                GridLayout.LayoutParams imgHCMod1Param = new GridLayout.LayoutParams();
                imgHCMod1Param.height = widthLayout / 3 - dpToPixel(5);
                imgHCMod1Param.width = widthLayout / 3 ;
                imgHCMod1Param.rowSpec = GridLayout.spec(grid_row);
                imgHCMod1Param.columnSpec = GridLayout.spec(0);
                // Middle of the three buttons in the first mode row.
                imgHCMod1Param.setGravity(Gravity.CENTER_HORIZONTAL);
                imgHCMod1Param.topMargin = dpToPixel(10);

                gridLayout.addView(imgHCMod1[i], imgHCMod1Param);

                //endregion

//                region HVAC Economy button

                Drawable temp_brd_mod2;
                TypedArray temp_a_mod2 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_mod2 = temp_a_mod2.getDrawable(0);
                temp_a_mod2.recycle();

                imgHCMod2[i] = new CheckMarkView(this);
                imgHCMod2[i].setForeground(temp_brd_mod2);
                imgHCMod2[i].setBackgroundResource(R.drawable.rect_e_grey);
                imgHCMod2[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCMod2[i2].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                if (!isButonEnable) {
                                    imgHCMod2[i2].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // The mode buttons all write to the same mode group code and
                                    // differ only in the data value they send.
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                        // The value is parsed as a whole number and sent with type
                                        // 2. Data that is not an integer string throws
                                        // NumberFormatException inside the touch handler.
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getHCEconomicModeData()) + ":0:");
                                    }
                                    imgHCMod2[i2].setPressed(false);
                                }

                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                GridLayout.LayoutParams imgHCMod2Param = new GridLayout.LayoutParams();
                imgHCMod2Param.height = widthLayout / 3 - dpToPixel(5);
                imgHCMod2Param.width = widthLayout / 3 ;
                imgHCMod2Param.rowSpec = GridLayout.spec(grid_row);
                imgHCMod2Param.columnSpec = GridLayout.spec(0);
                imgHCMod2Param.setGravity(Gravity.RIGHT);
                imgHCMod2Param.topMargin = dpToPixel(10);

                gridLayout.addView(imgHCMod2[i], imgHCMod2Param);

                // Power, heating/cooling and economy fill this row. The standby, protection and
                // comfort buttons go on the next one.
                grid_row++;

                //endregion

//                region HVAC Standby button

                Drawable temp_brd_mod3;
                TypedArray temp_a_mod3 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_mod3 = temp_a_mod3.getDrawable(0);
                temp_a_mod3.recycle();

                imgHCMod3[i] = new CheckMarkView(this);
                imgHCMod3[i].setForeground(temp_brd_mod3);
                imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                imgHCMod3[i].setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCMod3[i2].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (!isButonEnable) {
                                    imgHCMod3[i2].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getHCStandbyModeData()) + ":0:");
                                    }
                                    imgHCMod3[i2].setPressed(false);
                                }

                                break;
                            default:
                                break;
                        }

                        return true;

                    }
                });

                GridLayout.LayoutParams imgHCMod3Param = new GridLayout.LayoutParams();
                imgHCMod3Param.height = widthLayout / 3 - dpToPixel(5);
                imgHCMod3Param.width = widthLayout / 3 ;
                imgHCMod3Param.rowSpec = GridLayout.spec(grid_row);
                imgHCMod3Param.columnSpec = GridLayout.spec(0);
                imgHCMod3Param.setGravity(Gravity.LEFT);
                imgHCMod3Param.topMargin = dpToPixel(10);

                gridLayout.addView(imgHCMod3[i], imgHCMod3Param);

                //endregion

//                region HVAC Building protection button

                Drawable temp_brd_mod4;
                TypedArray temp_a_mod4 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_mod4 = temp_a_mod4.getDrawable(0);
                temp_a_mod4.recycle();

                imgHCMod4[i] = new CheckMarkView(this);
                imgHCMod4[i].setForeground(temp_brd_mod4);
                imgHCMod4[i].setBackgroundResource(R.drawable.shield_grey);
                imgHCMod4[i].setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCMod4[i2].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (!isButonEnable) {
                                    imgHCMod4[i2].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getHCBuildProtectModeData()) + ":0:");
                                    }
                                    imgHCMod4[i2].setPressed(false);
                                }

                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                GridLayout.LayoutParams imgHCMod4Param = new GridLayout.LayoutParams();
                imgHCMod4Param.height = widthLayout / 3 - dpToPixel(5);
                imgHCMod4Param.width = widthLayout / 3 ;
                imgHCMod4Param.rowSpec = GridLayout.spec(grid_row);
                imgHCMod4Param.columnSpec = GridLayout.spec(0);
                imgHCMod4Param.setGravity(Gravity.CENTER_HORIZONTAL);
                imgHCMod4Param.topMargin = dpToPixel(10);

                gridLayout.addView(imgHCMod4[i], imgHCMod4Param);

                //endregion

//                region HVAC Comfort button

                Drawable temp_brd_mod5;
                TypedArray temp_a_mod5 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_mod5 = temp_a_mod5.getDrawable(0);
                temp_a_mod5.recycle();

                imgHCMod5[i] = new CheckMarkView(this);

                imgHCMod5[i].setForeground(temp_brd_mod5);
                imgHCMod5[i].setBackgroundResource(R.drawable.home_person_grey);
                imgHCMod5[i].setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCMod5[i2].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                if (!isButonEnable) {
                                    imgHCMod5[i2].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getHCConfortModeData()) + ":0:");
                                    }
                                    imgHCMod5[i2].setPressed(false);
                                }

                                break;
                            default:
                                break;
                        }

                        return true;

                    }
                });

                // Exactly one mode icon is coloured, chosen by comparing the mode status with each
                // mode's status data in order: comfort, standby, economy, building protection. If
                // two status data values are equal, the earlier one wins. If none match, all four
                // keep the grey icons set when they were created.
                if (roomDevicesList.get(selectIndex).getHCConfortStatusData().equals(roomDevicesList.get(selectIndex).getClimateModeStatus())) {
                    imgHCMod5[i].setBackgroundResource(R.drawable.home_person);
                    imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                    imgHCMod2[i].setBackgroundResource(R.drawable.rect_e_grey);
                    imgHCMod4[i].setBackgroundResource(R.drawable.shield_grey);
                } else if (roomDevicesList.get(selectIndex).getHCStandbyStatusData().equals(roomDevicesList.get(selectIndex).getClimateModeStatus())) {
                    imgHCMod5[i].setBackgroundResource(R.drawable.home_person_grey);
                    imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor);
                    imgHCMod2[i].setBackgroundResource(R.drawable.rect_e_grey);
                    imgHCMod4[i].setBackgroundResource(R.drawable.shield_grey);
                } else if (roomDevicesList.get(selectIndex).getHCEconomicStatusData().equals(roomDevicesList.get(selectIndex).getClimateModeStatus())) {
                    imgHCMod5[i].setBackgroundResource(R.drawable.home_person_grey);
                    imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                    imgHCMod2[i].setBackgroundResource(R.drawable.rect_e);
                    imgHCMod4[i].setBackgroundResource(R.drawable.shield_grey);
                } else if (roomDevicesList.get(selectIndex).getHCBuildProtectStatusData().equals(roomDevicesList.get(selectIndex).getClimateModeStatus())) {
                    imgHCMod5[i].setBackgroundResource(R.drawable.home_person_grey);
                    imgHCMod3[i].setBackgroundResource(R.drawable.home_filled_nodoor_grey);
                    imgHCMod2[i].setBackgroundResource(R.drawable.rect_e_grey);
                    imgHCMod4[i].setBackgroundResource(R.drawable.shield_white);
                }

                // In heating status the button shows the sun icon, and in cooling status the
                // winter icon. In any other status it keeps the winter icon it was created with.
                if (roomDevicesList.get(selectIndex).getHeatingCoolingStatus().equals(roomDevicesList.get(selectIndex).getHCHeatingStatusData())) {
                    imgHCMod1[i].setBackgroundResource(R.drawable.sun);
                } else if (roomDevicesList.get(selectIndex).getHeatingCoolingStatus().equals(roomDevicesList.get(selectIndex).getHCCoolingStatusData())) {
                    imgHCMod1[i].setBackgroundResource(R.drawable.winter);
                }

                GridLayout.LayoutParams imgHCMod5Param = new GridLayout.LayoutParams();
                imgHCMod5Param.height = widthLayout / 3 - dpToPixel(5);
                imgHCMod5Param.width = widthLayout / 3 ;
                imgHCMod5Param.rowSpec = GridLayout.spec(grid_row);
                imgHCMod5Param.columnSpec = GridLayout.spec(0);
                imgHCMod5Param.setGravity(Gravity.RIGHT);
                imgHCMod5Param.topMargin = dpToPixel(10);

                gridLayout.addView(imgHCMod5[i], imgHCMod5Param);

                //endregion

                grid_row++;

//                region HVAC Desired Temperature

                GridLayout.LayoutParams tv_ct_desired_temperatureParam = new GridLayout.LayoutParams();
                tv_ct_desired_temperatureParam.height = GridLayout.LayoutParams.WRAP_CONTENT;
                tv_ct_desired_temperatureParam.width = widthLayout;
                tv_ct_desired_temperatureParam.rowSpec = GridLayout.spec(grid_row);
                tv_ct_desired_temperatureParam.columnSpec = GridLayout.spec(0);
                tv_ct_desired_temperatureParam.setGravity(Gravity.CENTER);
                tv_ct_desired_temperatureParam.topMargin = dpToPixel(20);

                TextView tvDesiredTemparatureTitle = new TextView(this);
                tvDesiredTemparatureTitle.setText(getResources().getString(R.string.desired_temperature));
                tvDesiredTemparatureTitle.setTextSize((int) getResources().getDimension(R.dimen.tv_desired_temperature_size));
                tvDesiredTemparatureTitle.setGravity(Gravity.CENTER);
                tvDesiredTemparatureTitle.setTextColor(getResources().getColor(R.color.White));
                gridLayout.addView(tvDesiredTemparatureTitle, tv_ct_desired_temperatureParam);

                //endregion

                grid_row++;

//                region HVAC Minus Temperature

                Drawable temp_brd_temperatureminus;
                TypedArray temp_a_temperatureminus = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_temperatureminus = temp_a_temperatureminus.getDrawable(0);
                temp_a_temperatureminus.recycle();
                GridLayout.LayoutParams imgHCTempatureMinusParam = new GridLayout.LayoutParams();

                imgHCTempatureMinus[i] = new CheckMarkView(this);
                imgHCTempatureMinus[i].setForeground(temp_brd_temperatureminus);
                imgHCTempatureMinus[i].setBackgroundResource(R.drawable.minus);
                imgHCTempatureMinus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
                int temper = i;
                imgHCTempatureMinus[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCTempatureMinus[temper].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                if (!isButonEnable) {
                                    imgHCTempatureMinus[temper].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();

                                    // The shown value is changed first, and the timer only runs if
                                    // the device has a set point code. Without one, the text still
                                    // moves but nothing is sent.
                                    if (roomDevicesList.get(selectIndex) != null) {
                                        if (!tvHCDesiredTemperature.getText().equals("")) {
                                            // Lowering is allowed only while the value is above
                                            // 18, so the lowest value shown is 18.0. For example,
                                            // 18.5 goes to 18.0, and 18.0 stays. The text must
                                            // parse as a double, or the handler throws.
                                            if (Double.parseDouble(tvHCDesiredTemperature.getText().toString()) > 18)
                                                tvHCDesiredTemperature.setText(String.valueOf(Double.parseDouble(tvHCDesiredTemperature.getText().toString()) - 0.5));
                                        }

                                        // the set point is sent by countDownTimer once the presses stop
                                        if (!roomDevicesList.get(selectIndex).getClimateTemperatureSetPoint().equals("")) {
                                            // Stores the device and the text for onFinish to use.
                                            selectedClimate = roomDevicesList.get(selectIndex);
                                            selectedTemperature = tvHCDesiredTemperature.getText().toString();
                                            countDownTimer.start();
                                        }
                                    }
                                    imgHCTempatureMinus[temper].setPressed(false);

                                }

                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                imgHCTempatureMinusParam.height = widthLayout / 3 - dpToPixel(5);
                imgHCTempatureMinusParam.width = widthLayout / 3 ;
                imgHCTempatureMinusParam.rowSpec = GridLayout.spec(grid_row);
                imgHCTempatureMinusParam.columnSpec = GridLayout.spec(0);
                imgHCTempatureMinusParam.setGravity(Gravity.LEFT);

                gridLayout.addView(imgHCTempatureMinus[i], imgHCTempatureMinusParam);

                //endregion

//                region HVAC Temperature

                GridLayout.LayoutParams tv_ct_temperatureParam = new GridLayout.LayoutParams();

                tv_ct_temperatureParam.height = (widthLayout / 3) - dpToPixel(5);
                tv_ct_temperatureParam.width = widthLayout;
                tv_ct_temperatureParam.rowSpec = GridLayout.spec(grid_row);
                tv_ct_temperatureParam.columnSpec = GridLayout.spec(0);
                tv_ct_temperatureParam.setGravity(Gravity.CENTER_HORIZONTAL);

                tvHCDesiredTemperature = new TextView(this);
                tvHCDesiredTemperature.setText(getString(R.string.temperature));
                tvHCDesiredTemperature.setTextColor(getResources().getColor(R.color.White));
                tvHCDesiredTemperature.setGravity(Gravity.CENTER);
                tvHCDesiredTemperature.setTextSize((int) getResources().getDimension(R.dimen.climate_text_size));

                // An empty desired temperature shows "24.0".
                if (!roomDevicesList.get(selectIndex).getClimateDesiredTemperature().equals("")) {
                    // values that are not a half step are rounded to a whole degree
                    if (((int) Double.parseDouble(roomDevicesList.get(selectIndex).getClimateDesiredTemperature()) + 0.5) != Double.parseDouble(roomDevicesList.get(selectIndex).getClimateDesiredTemperature())) {
                        // The rounded value is written back into the RoomDevice, not only shown.
                        // "22.3" becomes "22" and "22.5" stays. A whole value such as "22.0" is
                        // not a half step either, so it is stored and shown as "22".
                        String temperature = String.valueOf(Math.round(Float.parseFloat(roomDevicesList.get(selectIndex).getClimateDesiredTemperature())));
                        roomDevicesList.get(selectIndex).setClimateDesiredTemperature(temperature);
                    }
                    tvHCDesiredTemperature.setText(roomDevicesList.get(selectIndex).getClimateDesiredTemperature());
                } else {
                    // The temperature text view spans the full width at the same row as the minus
                    // and plus buttons, which sit over its left and right thirds.
                    tvHCDesiredTemperature.setText("24.0");
                }
                gridLayout.addView(tvHCDesiredTemperature, tv_ct_temperatureParam);

                //endregion

//                region HVAC Plus Temperature

                Drawable temp_brd_temperatureplus;
                TypedArray temp_a_temperatureplus = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_temperatureplus = temp_a_temperatureplus.getDrawable(0);
                temp_a_temperatureplus.recycle();

                imgHCTempaturePlus[i] = new CheckMarkView(this);
                imgHCTempaturePlus[i].setForeground(temp_brd_temperatureplus);
                imgHCTempaturePlus[i].setBackgroundResource(R.drawable.plus);
                imgHCTempaturePlus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));

                int plustemper = i;
                imgHCTempaturePlus[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCTempaturePlus[plustemper].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                if (!isButonEnable) {
                                    imgHCTempaturePlus[plustemper].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();

                                    if (roomDevicesList.get(selectIndex) != null) {
                                        if (!tvHCDesiredTemperature.getText().equals("")) {
                                            // Raising is allowed only while the value is below 30,
                                            // so the highest value shown is 30.0. For example,
                                            // 29.5 goes to 30.0.
                                            if (Double.parseDouble(tvHCDesiredTemperature.getText().toString()) < 30)
                                                tvHCDesiredTemperature.setText(String.valueOf(Double.parseDouble(tvHCDesiredTemperature.getText().toString()) + 0.5));
                                        }

                                        if (!roomDevicesList.get(selectIndex).getClimateTemperatureSetPoint().equals("")) {
                                            selectedClimate = roomDevicesList.get(selectIndex);
                                            selectedTemperature = tvHCDesiredTemperature.getText().toString();
                                            countDownTimer.start();
                                        }
                                    }
                                    imgHCTempaturePlus[plustemper].setPressed(false);

                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                GridLayout.LayoutParams imgHCTempaturePlusParam = new GridLayout.LayoutParams();
                imgHCTempaturePlusParam.height = widthLayout / 3 - dpToPixel(5);
                imgHCTempaturePlusParam.width = widthLayout / 3;
                imgHCTempaturePlusParam.rowSpec = GridLayout.spec(grid_row);
                imgHCTempaturePlusParam.columnSpec = GridLayout.spec(0);
                imgHCTempaturePlusParam.setGravity(Gravity.RIGHT);
                gridLayout.addView(imgHCTempaturePlus[i], imgHCTempaturePlusParam);

                grid_row++;

//                    endregion

//                region HVAC Ambient Temperature

                GridLayout.LayoutParams tv_ct_ambient_temperatureParam = new GridLayout.LayoutParams();
                tv_ct_ambient_temperatureParam.height = GridLayout.LayoutParams.WRAP_CONTENT;
                tv_ct_ambient_temperatureParam.width = widthLayout;
                tv_ct_ambient_temperatureParam.rowSpec = GridLayout.spec(grid_row);
                tv_ct_ambient_temperatureParam.columnSpec = GridLayout.spec(0);
                tv_ct_ambient_temperatureParam.setGravity(Gravity.CENTER);
                tv_ct_ambient_temperatureParam.topMargin = dpToPixel(15);

                tvHCAmbientTemperature = new TextView(this);
                tvHCAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + getString(R.string.temperature));
                tvHCAmbientTemperature.setTextColor(getResources().getColor(R.color.White));
                tvHCAmbientTemperature.setGravity(Gravity.CENTER);
                tvHCAmbientTemperature.setTextSize((int) getResources().getDimension(R.dimen.climate_text_size));
                tvHCAmbientTemperature.setTypeface(null, Typeface.ITALIC);
                if (!roomDevicesList.get(selectIndex).getClimateAmbientTemperature().equals("")) {
                    tvHCAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + roomDevicesList.get(selectIndex).getClimateAmbientTemperature());
                } else {
                    tvHCAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + getString(R.string.temperature));
                }
                gridLayout.addView(tvHCAmbientTemperature, tv_ct_ambient_temperatureParam);

//                    endregion

                grid_row++;

//                    region HVAC Fan Speed

                GridLayout.LayoutParams tv_ct_fan_speedParam = new GridLayout.LayoutParams();
                tv_ct_fan_speedParam.height = GridLayout.LayoutParams.WRAP_CONTENT;
                tv_ct_fan_speedParam.width = widthLayout;
                tv_ct_fan_speedParam.rowSpec = GridLayout.spec(grid_row);
                tv_ct_fan_speedParam.columnSpec = GridLayout.spec(0);
                tv_ct_fan_speedParam.setGravity(Gravity.CENTER);
                tv_ct_fan_speedParam.topMargin = dpToPixel(25);

                TextView tvFanSpeed = new TextView(this);
                tvFanSpeed.setText(getResources().getString(R.string.fan_speed));
                tvFanSpeed.setTextSize((int) getResources().getDimension(R.dimen.tv_desired_temperature_size));
                tvFanSpeed.setGravity(Gravity.CENTER);
                tvFanSpeed.setTextColor(getResources().getColor(R.color.White));
                gridLayout.addView(tvFanSpeed, tv_ct_fan_speedParam);

                grid_row++;

//                endregion

//                region HVAC Fan Minus

                Drawable temp_brd_fanminus;
                TypedArray temp_a_fanminus = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_fanminus = temp_a_fanminus.getDrawable(0);
                temp_a_fanminus.recycle();

                imgHCFanMinus[i] = new CheckMarkView(this);
                imgHCFanMinus[i].setForeground(temp_brd_fanminus);
                imgHCFanMinus[i].setBackgroundResource(R.drawable.minus);
                imgHCFanMinus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));

                int fanminus = i;
                imgHCFanMinus[fanminus].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCFanMinus[fanminus].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                if (!isButonEnable) {
                                    imgHCFanMinus[fanminus].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // The bar moves by 64 on a 0 to 255 scale. ProgressBar clamps
                                    // the result, so pressing minus at 0 stays at 0. The bar also
                                    // moves when the device has no fan code, though nothing is
                                    // sent then.
                                    progressHCFanSpeed.setProgress(progressHCFanSpeed.getProgress() - 64);

                                    // the fan speed is sent as one of the four steps 63, 127, 191, 255 (or 0)
                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateFanValueCode().equals("")) {
                                        // From the top, minus goes 255 → 191 → 127 → 63 → 0 (−1
                                        // clamped to 0), sending 191, 127, 63 and 0. A status
                                        // value such as 100 drops to 36 and sends 63.
                                        int fanSpeedMinus = progressHCFanSpeed.getProgress();
                                        // The lower bounds 63.75, 127.5 and 191.25 are quarters of
                                        // 255. Values between an upper bound of one branch and the
                                        // lower bound of the next, such as 64 or 128, match no
                                        // branch and send nothing.
                                        if (fanSpeedMinus == 0) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 0 + ":0:");
                                        } else if (fanSpeedMinus > 0 && fanSpeedMinus < 64) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 63 + ":0:");
                                        } else if (63.75 < fanSpeedMinus && fanSpeedMinus < 128) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 127 + ":0:");
                                        } else if (127.5 < fanSpeedMinus && fanSpeedMinus < 192) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 191 + ":0:");
                                        } else if (191.25 < fanSpeedMinus && fanSpeedMinus <= 255) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 255 + ":0:");
                                        }
                                    }
                                    imgHCFanMinus[fanminus].setPressed(false);

                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                GridLayout.LayoutParams imgHCFanMinusParam = new GridLayout.LayoutParams();
                imgHCFanMinusParam.height = widthLayout / 3 - dpToPixel(5);
                imgHCFanMinusParam.width = widthLayout / 3 ;
                imgHCFanMinusParam.rowSpec = GridLayout.spec(grid_row);
                imgHCFanMinusParam.columnSpec = GridLayout.spec(0);
                imgHCFanMinusParam.setGravity(Gravity.LEFT);
                imgHCFanMinusParam.topMargin = dpToPixel(1);
                gridLayout.addView(imgHCFanMinus[i], imgHCFanMinusParam);

//                endregion

//                region HVAC Fan Progressbar

                GridLayout.LayoutParams progressBarHCFanSpeed = new GridLayout.LayoutParams();

                progressBarHCFanSpeed.height = widthLayout / 3 - dpToPixel(5);
                progressBarHCFanSpeed.width = widthLayout / 3;
                progressBarHCFanSpeed.rowSpec = GridLayout.spec(grid_row);
                progressBarHCFanSpeed.columnSpec = GridLayout.spec(0);
                progressBarHCFanSpeed.setGravity(Gravity.CENTER_HORIZONTAL);
                progressBarHCFanSpeed.topMargin = dpToPixel(1);

                progressHCFanSpeed = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
                // 255 is the full scale of the fan value, so the bar position is the same number
                // that is sent.
                progressHCFanSpeed.setMax(255);
                if (!roomDevicesList.get(selectIndex).getClimateFanStatus().equals("")) {
                    // The stored fan status must be an integer string, or parsing throws while the
                    // panel is built.
                    progressHCFanSpeed.setProgress(Integer.parseInt(roomDevicesList.get(selectIndex).getClimateFanStatus()));
                } else {
                    progressHCFanSpeed.setProgress(0);
                }
                this.gridLayout.addView(progressHCFanSpeed, progressBarHCFanSpeed);

//                endregion

//                region HVAC Fan Plus

                Drawable temp_brd_fanplus;
                TypedArray temp_a_fanplus = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                temp_brd_fanplus = temp_a_fanplus.getDrawable(0);
                temp_a_fanplus.recycle();

                imgHCFanPlus[i] = new CheckMarkView(this);
                imgHCFanPlus[i].setForeground(temp_brd_fanplus);
                imgHCFanPlus[i].setBackgroundResource(R.drawable.plus);
                imgHCFanPlus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));

                int fanplus = i;
                imgHCFanPlus[fanplus].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgHCFanPlus[fanplus].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                if (!isButonEnable) {
                                    imgHCFanPlus[fanplus].setPressed(false);
                                } else {
                                    isButonEnable = false;
                                    new Thread() {
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            } catch(InterruptedException e) {}
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    }.start();
                                    // From 0, plus goes 0 → 64 → 128 → 192 → 255 (256 clamped to
                                    // 255), sending 63, 127, 191 and 255. A status value such as
                                    // 100 rises to 164 and sends 191.
                                    progressHCFanSpeed.setProgress(progressHCFanSpeed.getProgress() + 64);

                                    if (roomDevicesList.get(selectIndex) != null && !roomDevicesList.get(selectIndex).getClimateFanValueCode().equals("")) {
                                        int fanSpeedMinus = progressHCFanSpeed.getProgress();
                                        // The upper bounds here include 64, 128 and 192, because
                                        // plus steps from 0 land exactly on those values. The
                                        // minus handler instead lands on 63, 127 and 191.
                                        if (fanSpeedMinus == 0) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 0 + ":0:");
                                        } else if (fanSpeedMinus > 0 && fanSpeedMinus <= 64) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 63 + ":0:");
                                        } else if (63.75 < fanSpeedMinus && fanSpeedMinus <= 128) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 127 + ":0:");
                                        } else if (127.5 < fanSpeedMinus && fanSpeedMinus <= 192) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 191 + ":0:");
                                        } else if (191.25 < fanSpeedMinus && fanSpeedMinus <= 255) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:" + 255 + ":0:");
                                        }
                                    }
                                    imgHCFanPlus[fanplus].setPressed(false);
                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                GridLayout.LayoutParams imgHCFanPlusParam = new GridLayout.LayoutParams();
                imgHCFanPlusParam.height = widthLayout / 3 - dpToPixel(5);
                imgHCFanPlusParam.width = widthLayout / 3 ;
                imgHCFanPlusParam.rowSpec = GridLayout.spec(grid_row);
                imgHCFanPlusParam.columnSpec = GridLayout.spec(0);
                imgHCFanPlusParam.topMargin = dpToPixel(1);

                imgHCFanPlusParam.setGravity(Gravity.RIGHT);
                gridLayout.addView(imgHCFanPlus[i], imgHCFanPlusParam);

                grid_row++;

//                endregion
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/Home button closes this activity with finish() instead of navigating to a parent.
        // Every other item goes to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
