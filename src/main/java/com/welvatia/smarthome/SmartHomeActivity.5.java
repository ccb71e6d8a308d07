package com.welvatia.smarthome;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Gravity;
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
 * Smart home screen activity.
 */
public class SmartHomeActivity extends AppCompatActivity implements ActionBarListener {
    /**
     * Indexed by the values held in index_climate.
     */
    final List<Device> deviceList = new ArrayList<>();
    /**
     * Read with the same indices as deviceList, so the two lists must stay aligned entry for entry
     * for a climate's name and its data to match.
     */
    final List<RoomDevice> roomDevicesList = new ArrayList<>();
    GridLayout gridLayout;
    //region climates
    int climate_count = 0;
    /**
     * Positions of the climate devices in deviceList and roomDevicesList. Needs at least
     * climate_count entries.
     */
    ArrayList<Integer> index_climate = new ArrayList<>();
    /**
     * This array and the other image-view arrays are indexed by the climate's loop position and
     * must hold at least climate_count slots before climateAddView runs.
     */
    CheckMarkView[] imgACPower;
    /**
     * Full grid width in pixels. Each button and the fan bar take a third of it.
     */
    int widthLayout;
    CheckMarkView[] imgACMod1;
    CheckMarkView[] imgACMod2;
    CheckMarkView[] imgACMod3;
    CheckMarkView[] imgACMod4;
    CheckMarkView[] imgACMod5;
    CheckMarkView[] imgACTempaturePlus;
    CheckMarkView[] imgACTempatureMinus;
    CheckMarkView[] imgACFanPlus;
    CheckMarkView[] imgACFanMinus;
    TextView tvClimateTemperature;
    TextView tvAmbientTemperature;
    //endregion
    ProgressBar progressFanSpeed;
    /**
     * Set together with selectedTemperature just before the countdown starts, so the set point
     * sent when it finishes uses the last pressed device and text.
     */
    RoomDevice selectedClimate = null;
    String selectedTemperature;
    /**
     * False until the first climate header is added. After that, later headers pass 40 instead of
     * 0 as the last argument.
     */
    Boolean firtdevice = false;
    /**
     * Next free grid row. Every row placed advances it, and the value carries over between calls.
     */
    private int grid_row;
    /**
     * One flag shared by every climate button. After an accepted release, releases on any climate
     * button only clear the pressed state for about 100 ms.
     */
    private boolean isButonEnable = true;

    /**
     * Builds the climate controls for each climate device: power, mode, temperature and fan rows,
     * and sends the resulting commands.
     */
    public void climateAddView(){
        // Does nothing when climate_count is 0. Otherwise it adds one "climate" section header,
        // then eight grid rows per device: name; power, mode1, mode2; mode3, mode4, mode5; desired
        // label; temperature minus, value, plus; ambient text; fan label; fan minus, bar, plus.
        if (climate_count > 0) {
            // Only the last argument differs between the first header and later ones.
            if (firtdevice) {
                deviceNameAddView(getResources().getString(R.string.climate),(int)getResources().getDimension(R.dimen.devices_name),true,45,40);

            } else {
                deviceNameAddView(getResources().getString(R.string.climate),(int)getResources().getDimension(R.dimen.devices_name),true,45,0);
                firtdevice=true;
            }
            grid_row++;
        // i is the slot in the image-view arrays. index_climate.get(i) is the slot in the device
        // lists.
        for (int i = 0; i < climate_count; i++) {
            deviceNameAddView(deviceList.get(index_climate.get(i)).getDeviceAd(),(int)getResources().getDimension(R.dimen.device_name),false,35,5);
            grid_row++;
            //region power button
            final int selectIndex = index_climate.get(i);
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            // The ripple foreground is fetched anew for each button so that no two views share one
            // drawable instance. The TypedArray is recycled right after the read, as its contract
            // requires.
            TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            final Drawable drawable = a.getDrawable(0);
            a.recycle();
            imgACPower[i] = new CheckMarkView(this);
            imgACPower[i].setForeground(drawable);
            imgACPower[i].setBackgroundResource(R.drawable.shutdown_filled_red);
            // Copied into a final local because the anonymous listener cannot capture the changing
            // loop variable.
            final int buttonId = i;
            imgACPower[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    // Returning true for every action consumes the whole gesture, so the command
                    // is sent from here and no click listener would fire.
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACPower[buttonId].setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:

                        // ACTION_UP falls through to here, so a release and a cancel are handled
                        // the same way.
                        case MotionEvent.ACTION_CANCEL: {
                            // A second release within the 100 ms window is dropped. Only the
                            // pressed look is cleared.
                            if (!isButonEnable) {
                                imgACPower[buttonId].setPressed(false);
                            } else {
                                isButonEnable = false;
                                // The flag is cleared at once and set back after a 100 ms sleep on
                                // a separate thread, so the UI thread is never blocked.
                                Thread t1 = new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {

                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                // With an empty on/off group code nothing is sent, but the button
                                // is still released below.
                                if (!roomDevicesList.get(selectIndex).getClimateOnOffGroupCode().equals("")) {
                                    // The value sent is the target bit plus 128. For example,
                                    // status equal to the off bit with an on bit of "1" pushes
                                    // "KNX_TOUCH:<code>:1:129:0:", and an on bit of "0" pushes
                                    // 128. A status that matches neither bit sends nothing.
                                    if (roomDevicesList.get(selectIndex).getDeviceStatus().equals(roomDevicesList.get(selectIndex).getClimateTurnOffBit())) {
                                        if (roomDevicesList.get(selectIndex).getClimateTurnOnBit().equals("1")) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:" + "129:0:");
                                        } else if (roomDevicesList.get(selectIndex).getClimateTurnOnBit().equals("0")) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:" + "128:0:");
                                        }
                                    } else if (roomDevicesList.get(selectIndex).getDeviceStatus().equals(roomDevicesList.get(selectIndex).getClimateTurnOnBit())) {
                                        if (roomDevicesList.get(selectIndex).getClimateTurnOffBit().equals("1")) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:" + "129:0:");
                                        } else if (roomDevicesList.get(selectIndex).getClimateTurnOffBit().equals("0")) {
                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateOnOffGroupCode() + ":1:" + "128:0:");
                                        }
                                    }
                                }
                                imgACPower[buttonId].setPressed(false);
                            }
                            break;
                        }

                        default:
                            break;
                    }
                    return true;
                }

            });
            // The initial colour follows the stored status: green only when it equals the on bit,
            // red for anything else.
            if (roomDevicesList.get(selectIndex).getDeviceStatus().equals(roomDevicesList.get(selectIndex).getClimateTurnOnBit())) {
                imgACPower[i].setBackgroundResource(R.drawable.shutdown_filled_green);
            } else {
                imgACPower[i].setBackgroundResource(R.drawable.shutdown_filled_red);
            }
            // With widthLayout 900, each button is 300 px wide and 300 px minus 5 dp tall, so
            // three fit across one row.
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            // All three buttons of a row share row grid_row and column 0. Gravity LEFT,
            // CENTER_HORIZONTAL and RIGHT spreads them across the cell.
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.LEFT);
            param.topMargin = dpToPixel(10);
            gridLayout.addView(imgACPower[i], param);
            //endregion
            //region mode1 button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            final Drawable drawable1 = a.getDrawable(0);
            a.recycle();
            imgACMod1[i] = new CheckMarkView(this);
            imgACMod1[i].setForeground(drawable1);
            imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
            // One final copy of i serves the five mode buttons.
            final int index_state = i;
            imgACMod1[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACMod1[index_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:

                        case MotionEvent.ACTION_CANCEL: {
                            if (!isButonEnable) {
                                imgACMod1[index_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                // An empty mode group code sends nothing. Otherwise the mode data
                                // is parsed as an int, which throws NumberFormatException if it is
                                // not numeric.
                                if (!roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                    // Sends the winter data value. The other mode buttons differ
                                    // only in which data field they send.
                                    SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getClimateWinterData()) + ":0:");
                                }
                                imgACMod1[index_state].setPressed(false);
                            }
                            break;
                        }

                        default:
                            break;
                    }
                    return true;
                }

            });
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER_HORIZONTAL);
            param.topMargin = dpToPixel(10);
            gridLayout.addView(imgACMod1[i], param);
            //endregion
            //region mode2 button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            Drawable drawable2 = a.getDrawable(0);
            a.recycle();
            imgACMod2[i] = new CheckMarkView(this);
            imgACMod2[i].setForeground(drawable2);
            imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
            imgACMod2[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACMod2[index_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            if (!isButonEnable) {
                                imgACMod2[index_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                if (!roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                    SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getClimateSunData()) + ":0:");
                                }
                                imgACMod2[index_state].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.RIGHT);
            param.topMargin = dpToPixel(10);
            gridLayout.addView(imgACMod2[i], param);
            // The row advances only after power, mode1 and mode2 are placed, so the three share
            // one row.
            grid_row++;
            //endregion
            //region mode3 button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            imgACMod3[i] = new CheckMarkView(this);
            imgACMod3[i].setForeground(drawable2);
            imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
            imgACMod3[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACMod3[index_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            if (!isButonEnable) {
                                imgACMod3[index_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                if (!roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                    SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getClimateAutomaticData()) + ":0:");
                                }
                                imgACMod3[index_state].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.LEFT);
            param.topMargin = dpToPixel(10);
            gridLayout.addView(imgACMod3[i], param);
            //endregion
            //region mode4 button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            imgACMod4[i] = new CheckMarkView(this);
            imgACMod4[i].setForeground(drawable2);
            imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
            imgACMod4[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACMod4[index_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            if (!isButonEnable) {
                                imgACMod4[index_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                if (!roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                    SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getClimateNemlendirmeData()) + ":0:");
                                }
                                imgACMod4[index_state].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER_HORIZONTAL);
            param.topMargin = dpToPixel(10);
            gridLayout.addView(imgACMod4[i], param);
            //endregion
            //region mode5 button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            imgACMod5[i] = new CheckMarkView(this);
            imgACMod5[i].setForeground(drawable2);
            imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
            imgACMod5[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACMod5[index_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            if (!isButonEnable) {
                                imgACMod5[index_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                if (!roomDevicesList.get(selectIndex).getClimateModeGroupCode().equals("")) {
                                    SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateModeGroupCode() + ":2:" + Integer.parseInt(roomDevicesList.get(selectIndex).getClimateFanData()) + ":0:");
                                }
                                imgACMod5[index_state].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            // Only one mode icon is lit. Fan is checked first, then automatic, nemlendirme, sun
            // and winter, and the first match wins. If none match, all five keep their grey icons
            // set at creation.
            if (roomDevicesList.get(selectIndex).getClimateModeStatus().equals(roomDevicesList.get(selectIndex).getClimateFanData())) {
                imgACMod5[i].setBackgroundResource(R.drawable.fan);
                imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
            } else if (roomDevicesList.get(selectIndex).getClimateModeStatus().equals(roomDevicesList.get(selectIndex).getClimateAutomaticData())) {
                imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                imgACMod3[i].setBackgroundResource(R.drawable.refresh_a);
                imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
            } else if (roomDevicesList.get(selectIndex).getClimateModeStatus().equals(roomDevicesList.get(selectIndex).getClimateNemlendirmeData())) {
                imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                imgACMod4[i].setBackgroundResource(R.drawable.water);
                imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
            } else if (roomDevicesList.get(selectIndex).getClimateModeStatus().equals(roomDevicesList.get(selectIndex).getClimateSunData())) {
                imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                imgACMod2[i].setBackgroundResource(R.drawable.sun);
                imgACMod1[i].setBackgroundResource(R.drawable.winter_grey);
            } else if (roomDevicesList.get(selectIndex).getClimateModeStatus().equals(roomDevicesList.get(selectIndex).getClimateWinterData())) {
                imgACMod5[i].setBackgroundResource(R.drawable.fan_grey);
                imgACMod4[i].setBackgroundResource(R.drawable.water_grey);
                imgACMod3[i].setBackgroundResource(R.drawable.refresh_a_grey);
                imgACMod2[i].setBackgroundResource(R.drawable.sun_grey);
                imgACMod1[i].setBackgroundResource(R.drawable.winter);
            }
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.RIGHT);
            param.topMargin = dpToPixel(10);
            gridLayout.addView(imgACMod5[i], param);
            //endregion
            grid_row++;
            //region desired temperature text view
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER);
            param.topMargin = dpToPixel(20);
            TextView tvaClimateTemperatureDesired = new TextView(this);
            tvaClimateTemperatureDesired.setText(getResources().getString(R.string.desired_temperature));
            tvaClimateTemperatureDesired.setTextSize((int)getResources().getDimension(R.dimen.tv_desired_temperature_size));
            tvaClimateTemperatureDesired.setGravity(Gravity.CENTER);
            tvaClimateTemperatureDesired.setTextColor(getResources().getColor(R.color.White));
            gridLayout.addView(tvaClimateTemperatureDesired, param);
            //endregion
            grid_row++;
            //region temperature - button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            imgACTempatureMinus[i] = new CheckMarkView(this);
            imgACTempatureMinus[i].setForeground(drawable2);
            imgACTempatureMinus[i].setBackgroundResource(R.drawable.minus);
            imgACTempatureMinus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
            final int temp_state = i;
            imgACTempatureMinus[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACTempatureMinus[temp_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            if (!isButonEnable) {
                                imgACTempatureMinus[temp_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                // Each press lowers by 0.5, but only while the value is above 18.
                                // From 18.5 the next press gives 18.0, and further presses leave
                                // 18.0 unchanged.
                                if (!tvClimateTemperature.getText().equals("")) {
                                    if (Double.parseDouble(tvClimateTemperature.getText().toString()) > 18) {
                                        tvClimateTemperature.setText(String.valueOf(Double.parseDouble(tvClimateTemperature.getText().toString()) - 0.5));
                                    }
                                }
                                // The set point is not sent here. When the group code is present,
                                // the device and text are saved and the 3000 ms countdown is
                                // started, and onFinish sends them.
                                if (!roomDevicesList.get(selectIndex).getClimateTemperatureSetPoint().equals("")) {
                                    selectedClimate = roomDevicesList.get(selectIndex);
                                    selectedTemperature = tvClimateTemperature.getText().toString();
                                    countDownTimer.start();
                                }
                                imgACTempatureMinus[temp_state].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.LEFT);
            param.topMargin = dpToPixel(1);
            gridLayout.addView(imgACTempatureMinus[i], param);
            //endregion
            //region climate temperature text view
            param = new GridLayout.LayoutParams();
            param.height = GridLayout.LayoutParams.WRAP_CONTENT;
            param.width = widthLayout;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER);
            param.topMargin = dpToPixel(1);
            // The listeners above read this field when pressed, not when they were built.
            tvClimateTemperature = new TextView(this);
            tvClimateTemperature.setText(getString(R.string.temperature));
            tvClimateTemperature.setTextColor(getResources().getColor(R.color.White));
            tvClimateTemperature.setGravity(Gravity.CENTER);
            tvClimateTemperature.setTextSize((int)getResources().getDimension(R.dimen.climate_text_size));
            gridLayout.addView(tvClimateTemperature, param);
            // A desired value that is neither whole nor ending in .5 is rounded to the nearest
            // whole number before display. For example, 22.3 gives value1 22.5, which differs, so
            // "22" is stored. 22.7 becomes "23". 22.5 stays "22.5". 22.0 also differs from 22.5,
            // so it is stored back as "22".
            if (!roomDevicesList.get(selectIndex).getClimateDesiredTemperature().equals("")) {
                double value = Double.parseDouble(roomDevicesList.get(selectIndex).getClimateDesiredTemperature());
                int value_int = (int) (value);
                double value1 = value_int + 0.5;
                if (value1 != Double.parseDouble(roomDevicesList.get(selectIndex).getClimateDesiredTemperature())) {

                    String s = String.valueOf(Math.round(Float.parseFloat(roomDevicesList.get(selectIndex).getClimateDesiredTemperature())));
                    // Rounding writes back into the device entry, not only the text view.
                    roomDevicesList.get(selectIndex).setClimateDesiredTemperature(s);
                }
                tvClimateTemperature.setText(roomDevicesList.get(selectIndex).getClimateDesiredTemperature());
            } else {
                // Shown when the device reports no desired temperature.
                tvClimateTemperature.setText("24.0");
            }
            //endregion
            //region temperature + button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            imgACTempaturePlus[i] = new CheckMarkView(this);
            imgACTempaturePlus[i].setForeground(drawable2);
            imgACTempaturePlus[i].setBackgroundResource(R.drawable.plus);
            imgACTempaturePlus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
            final int temp_state_inc = i;
            imgACTempaturePlus[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACTempaturePlus[temp_state_inc].setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            if (!isButonEnable) {
                                imgACTempaturePlus[temp_state_inc].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();
                                if (!tvClimateTemperature.getText().equals("")) {
                                    // Each press raises by 0.5, but only while the value is below
                                    // 30. From 29.5 the next press gives 30.0, the highest value
                                    // reachable this way.
                                    if (Double.parseDouble(tvClimateTemperature.getText().toString()) < 30) {
                                        tvClimateTemperature.setText(String.valueOf(Double.parseDouble(tvClimateTemperature.getText().toString()) + 0.5));
                                    }
                                }
                                // Same deferred send as the minus button: save the device and
                                // text, then start the countdown.
                                if (!roomDevicesList.get(selectIndex).getClimateTemperatureSetPoint().equals("")) {
                                    selectedClimate = roomDevicesList.get(selectIndex);
                                    selectedTemperature = tvClimateTemperature.getText().toString();

                                    countDownTimer.start();
                                }
                                imgACTempaturePlus[temp_state_inc].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.RIGHT);
            param.topMargin = dpToPixel(1);
            gridLayout.addView(imgACTempaturePlus[i], param);
            //endregion
            grid_row++;
            //region ambient temperature text view
            param = new GridLayout.LayoutParams();
            param.height = GridLayout.LayoutParams.WRAP_CONTENT;
            param.width = widthLayout;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER);
            param.topMargin = dpToPixel(15);
            tvAmbientTemperature = new TextView(this);
            tvAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + getString(R.string.temperature));
            tvAmbientTemperature.setTextColor(getResources().getColor(R.color.White));
            tvAmbientTemperature.setGravity(Gravity.CENTER);
            tvAmbientTemperature.setTextSize((int)getResources().getDimension(R.dimen.climate_text_size));
            tvAmbientTemperature.setTypeface(null, Typeface.ITALIC);
            // An empty ambient value falls back to the placeholder temperature string.
            if (!roomDevicesList.get(selectIndex).getClimateAmbientTemperature().equals("")) {
                tvAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + roomDevicesList.get(selectIndex).getClimateAmbientTemperature());
            } else {
                tvAmbientTemperature.setText(getString(R.string.ambient_temperature) + " " + getString(R.string.temperature));
            }
            gridLayout.addView(tvAmbientTemperature, param);
            //endregion
            grid_row++;
            //region fan speed text view
            param = new GridLayout.LayoutParams();
            param.height = GridLayout.LayoutParams.WRAP_CONTENT;
            param.width = widthLayout;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER);
            param.topMargin = dpToPixel(20);
            TextView tvFanSpeed = new TextView(this);
            tvFanSpeed.setText(getResources().getString(R.string.fan_speed));
            tvFanSpeed.setTextSize((int)getResources().getDimension(R.dimen.tv_desired_temperature_size));
            tvFanSpeed.setGravity(Gravity.CENTER);
            tvFanSpeed.setTextColor(getResources().getColor(R.color.White));
            gridLayout.addView(tvFanSpeed, param);
            //endregion
            grid_row++;
            //region fan speed - button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            imgACFanMinus[i] = new CheckMarkView(this);
            imgACFanMinus[i].setForeground(drawable2);
            imgACFanMinus[i].setBackgroundResource(R.drawable.minus);
            imgACFanMinus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
            final int fan_state = i;
            imgACFanMinus[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACFanMinus[fan_state].setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            if (!isButonEnable) {
                                imgACFanMinus[fan_state].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();

                                // Steps the bar down by 64. ProgressBar clamps to 0..255, so from
                                // 0 this stays 0 and sends 0.
                                progressFanSpeed.setProgress(progressFanSpeed.getProgress() - 64);
                                // An empty fan value code sends nothing, but the bar has already
                                // moved.
                                if (!roomDevicesList.get(selectIndex).getClimateFanValueCode().equals("")) {

                                    int percentage = progressFanSpeed.getProgress();
                                    // Maps the bar to one of 0, 63, 127, 191 or 255. The bounds
                                    // 63.75, 127.5 and 191.25 are quarters of 255. For example,
                                    // 255 minus 64 gives 191, which falls in (127.5, 192) and
                                    // sends 191. 64 minus 64 gives 0 and sends 0.
                                    if (percentage == 0) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:0:0:");
                                    } else if (percentage > 0 && percentage < 64) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:63:0:");
                                    } else if (63.75 < percentage && percentage < 128) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:127:0:");
                                    } else if (127.5 < percentage && percentage < 192) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:191:0:");
                                    } else if (191.25 < percentage && percentage <= 255) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:255:0:");
                                    }
                                }
                                imgACFanMinus[fan_state].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.LEFT);
            param.topMargin = dpToPixel(1);
            gridLayout.addView(imgACFanMinus[i], param);
            //endregion
            //region fan speed progress bar
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.CENTER_HORIZONTAL);
            param.topMargin = dpToPixel(1);
            progressFanSpeed = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            // Range 0..255 matches the fan values sent by the minus and plus buttons.
            progressFanSpeed.setMax(255);
            if (!roomDevicesList.get(selectIndex).getClimateFanStatus().equals("")) {
                // A non-empty fan status must parse as an int. Otherwise this throws
                // NumberFormatException while the view is being built.
                progressFanSpeed.setProgress(Integer.parseInt(roomDevicesList.get(selectIndex).getClimateFanStatus()));
            } else {
                progressFanSpeed.setProgress(0);
            }
            gridLayout.addView(progressFanSpeed, param);
            //endregion
            //region fan speed +  button
            a = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            drawable2 = a.getDrawable(0);
            a.recycle();
            imgACFanPlus[i] = new CheckMarkView(this);
            imgACFanPlus[i].setForeground(drawable2);
            imgACFanPlus[i].setBackgroundResource(R.drawable.plus);
            imgACFanPlus[i].setPadding(dpToPixel(5), dpToPixel(5), dpToPixel(5), dpToPixel(5));
            final int fan_state_inc = i;
            imgACFanPlus[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgACFanPlus[fan_state_inc].setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            if (!isButonEnable) {
                                imgACFanPlus[fan_state_inc].setPressed(false);
                            } else {
                                isButonEnable = false;
                                Thread t1 = new Thread() {
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignored) {
                                        } finally {
                                            isButonEnable = true;
                                        }
                                    }
                                };
                                t1.start();

                                // Steps the bar up by 64. From 192 the sum 256 is clamped to 255.
                                progressFanSpeed.setProgress(progressFanSpeed.getProgress() + 64);
                                if (!roomDevicesList.get(selectIndex).getClimateFanValueCode().equals("")) {

                                    int percentage = progressFanSpeed.getProgress();
                                    // Upper bounds here are inclusive, so the exact steps land on
                                    // their band. For example, 0 plus 64 gives 64 and sends 63,
                                    // 128 sends 127, 192 sends 191, and 255 sends 255.
                                    if (percentage == 0) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:0:0:");
                                    } else if (percentage > 0 && percentage <= 64) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:63:0:");
                                    } else if (63.75 < percentage && percentage <= 128) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:127:0:");
                                    } else if (127.5 < percentage && percentage <= 192) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:191:0:");
                                    } else if (191.25 < percentage && percentage <= 255) {
                                        SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getClimateFanValueCode() + ":2:255:0:");
                                    }
                                }
                                imgACFanPlus[fan_state_inc].setPressed(false);
                            }
                            break;
                        }
                    }
                    return true;
                }

            });
            param = new GridLayout.LayoutParams();
            param.height = (widthLayout / 3) - dpToPixel(5);
            param.width = widthLayout / 3;
            param.rowSpec = GridLayout.spec(grid_row);
            param.columnSpec = GridLayout.spec(0);
            param.setGravity(Gravity.RIGHT);
            param.topMargin = dpToPixel(1);
            gridLayout.addView(imgACFanPlus[i], param);
            //endregion
            grid_row++;
        }
    }
    }

    /**
     * Runs 3000 ms with a 1000 ms tick. The ticks do nothing, and only the finish matters.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            // Called on the UI thread once the countdown ends, after the selectedClimate and
            // selectedTemperature set by the last temperature press.
            sendTemperatureSetPoint();
        }
    };
}
