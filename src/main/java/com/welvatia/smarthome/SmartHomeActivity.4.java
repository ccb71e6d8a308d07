package com.welvatia.smarthome;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.SeekBar;
import androidx.appcompat.app.AppCompatActivity;

import checkmarkanimation.CheckMarkView;
import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.SocketSendQueue;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the device rows of a GridLayout, one section per device kind. Each section has a heading,
 * then a name row and a control row for each device. Touches and seek bar releases are turned into
 * "KNX_TOUCH:" command strings and pushed onto SocketSendQueue.
 */
public class SmartHomeActivity extends AppCompatActivity implements ActionBarListener {

    /**
     * Indexes stored in index_blind and index_on_off are used in both lists, so the entries in
     * deviceList and roomDevicesList must stay aligned: the same position means the same device in
     * both.
     */
    final List<Device> deviceList = new ArrayList<>();
    final List<RoomDevice> roomDevicesList = new ArrayList<>();


    GridLayout gridLayout;

    int widthLayout;

    /**
     * Each array must hold at least as many slots as its count field (blind_count or on_off_count)
     * before the matching AddView method runs, or the loop assignment throws.
     */
    CheckMarkView[] imgOnOff;
    CheckMarkView[] imgBlindUp;
    CheckMarkView[] imgBlindDown;
    CheckMarkView[] imgBlindStop;
    SeekBar[] seekBarBlind;

    int blind_count = 0;
    int on_off_count = 0;

    /**
     * index_on_off and index_blind must have at least as many entries as on_off_count and
     * blind_count, because the loops read get(i) up to count - 1.
     */
    ArrayList<Integer> index_on_off = new ArrayList<>();
    ArrayList<Integer> index_blind = new ArrayList<>();

    /**
     * Next free grid row, shared by every AddView method. A second section continues below the
     * first, so calling order decides the on-screen order.
     */
    private int grid_row = 0;

    /**
     * Shared by all buttons in every section. After one accepted release, releases on any button
     * are ignored for about 100 ms.
     */
    private boolean isButonEnable = true;

    /**
     * Tells whether a section heading has already been placed. The first heading gets 0 as its
     * last deviceNameAddView argument and later headings get 40.
     */
    Boolean firtdevice=false;

    /**
     * Adds one heading row, then three rows per blind: name, up/stop/down buttons, and a position
     * seek bar. With two blinds, grid_row advances by 1 + 2 * 3 = 7.
     */
    public void blindAddView() {
        if (blind_count>0) {
            if (firtdevice)  deviceNameAddView(getResources().getString(R.string.blind), (int) this.getResources().getDimension(R.dimen.device_name), true, 45, 40);
            else {
                deviceNameAddView(getResources().getString(R.string.blind), (int) this.getResources().getDimension(R.dimen.device_name), true, 45, 0);
                firtdevice=true;
            }
            grid_row++;

            for (int i = 0; i < blind_count; i++) {
                // Only the first blind name gets 5 as its last argument. The following names get
                // 20.
                if (i > 0)
                    deviceNameAddView(deviceList.get(index_blind.get(i)).getDeviceAd(), (int) this.getResources().getDimension(R.dimen.device_name), false, 35, 20);
                else
                    deviceNameAddView(deviceList.get(index_blind.get(i)).getDeviceAd(), (int) this.getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;

                // Copied to a final local so the anonymous listeners below capture this blind's
                // position rather than the loop variable.
                final int selectIndex =index_blind.get(i);

                // The selectable background is fetched separately for each button, so no two views
                // share one Drawable and its pressed state. The TypedArray must be recycled after
                // reading.
                int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable selectBackground = ta.getDrawable(0);
                ta.recycle();

                final int buttonIndex = i;
                imgBlindUp[i] = new CheckMarkView(this);
                imgBlindUp[i].setForeground(selectBackground);
                imgBlindUp[i].setBackgroundResource(R.drawable.blind_up_white);
                imgBlindUp[i].setPadding(this.dpToPixel(4), this.dpToPixel(0), this.dpToPixel(4), this.dpToPixel(0));

                // The listener returns true so it keeps receiving the rest of the gesture. It also
                // sets the pressed state itself, because no click handling takes place.
                imgBlindUp[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgBlindUp[buttonIndex].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            // A cancelled gesture is treated like a release, so it can also send a
                            // command.
                            case MotionEvent.ACTION_CANCEL:
                                if (!isButonEnable) {
                                    imgBlindUp[buttonIndex].setPressed(false);
                                }
                                else {
                                    // Closes the gate on the UI thread before the worker starts.
                                    // The finally block reopens it after the sleep even if the
                                    // sleep is interrupted.
                                    isButonEnable = false;
                                    Thread thread = new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException ignored)
                                            {
                                            }
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    };
                                    thread.start();
                                    // Up and Down send to the same group code. The configured bit
                                    // picks the value: "0" sends 128 and "1" sends 129. Any other
                                    // non-empty bit sends nothing.
                                    if (!roomDevicesList.get(selectIndex).getBlindUpDownGroupCode().equals("") && !roomDevicesList.get(selectIndex).getBlindUpBit().equals("")) {
                                        if (roomDevicesList.get(selectIndex).getBlindUpBit().equals("0")) {
                                            SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getBlindUpDownGroupCode()+ ":1"
                                                    + ":128:0:");
                                        }
                                        if (roomDevicesList.get(selectIndex).getBlindUpBit().equals("1")) {
                                            SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getBlindUpDownGroupCode()+ ":1"
                                                    + ":129:0:");
                                        }
                                    }
                                    // The button is unpressed whether or not a command was sent.
                                    imgBlindUp[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                GridLayout.LayoutParams imgParamsBlindUp = new GridLayout.LayoutParams();
                // All three buttons share one row and column 0, each a third of widthLayout wide,
                // and gravity spreads them left, center and right. For widthLayout = 900 each is
                // 300 wide and 300 minus 5 dp high.
                imgParamsBlindUp.height = (widthLayout / 3) - this.dpToPixel(5);
                imgParamsBlindUp.width = (widthLayout / 3);
                imgParamsBlindUp.rowSpec = GridLayout.spec(grid_row);
                imgParamsBlindUp.columnSpec = GridLayout.spec(0);
                imgParamsBlindUp.setGravity(Gravity.LEFT);
                imgParamsBlindUp.topMargin = this.dpToPixel(10);
                gridLayout.addView(imgBlindUp[i], imgParamsBlindUp);


                int[] attrsBlindStop = new int[]{android.R.attr.selectableItemBackground};
                TypedArray taBlindStop = obtainStyledAttributes(attrsBlindStop);
                Drawable selectBackgroundBlindStop = taBlindStop.getDrawable(0);
                taBlindStop.recycle();

                imgBlindStop[i] = new CheckMarkView(this);
                imgBlindStop[i].setForeground(selectBackgroundBlindStop);
                imgBlindStop[i].setBackgroundResource(R.drawable.stop);
                imgBlindStop[i].setPadding(this.dpToPixel(4), this.dpToPixel(0), this.dpToPixel(4), this.dpToPixel(0));
                imgBlindStop[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgBlindStop[buttonIndex].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (!isButonEnable) {
                                    imgBlindStop[buttonIndex].setPressed(false);
                                }
                                else {
                                    isButonEnable = false;
                                    Thread thread = new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException ignored)
                                            {
                                            }
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    };
                                    thread.start();
                                    // Stop always sends 129 to its own group code, whatever the
                                    // up/down bits are. Nothing is sent when that code is empty.
                                    if (!roomDevicesList.get(selectIndex).getBlindStopGroupCode().equals("")) {
                                        SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getBlindStopGroupCode()+ ":1"
                                                + ":129:0:");
                                    }
                                    imgBlindStop[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                GridLayout.LayoutParams imgParamsBlindStop = new GridLayout.LayoutParams();
                imgParamsBlindStop.height = (widthLayout / 3) - this.dpToPixel(5);
                imgParamsBlindStop.width = (widthLayout / 3);
                imgParamsBlindStop.rowSpec = GridLayout.spec(grid_row);
                imgParamsBlindStop.columnSpec = GridLayout.spec(0);
                imgParamsBlindStop.setGravity(Gravity.CENTER_HORIZONTAL);
                imgParamsBlindStop.topMargin = this.dpToPixel(10);
                gridLayout.addView(imgBlindStop[i], imgParamsBlindStop);

                int[] attrsBlindDown = new int[]{android.R.attr.selectableItemBackground};
                TypedArray taBlindDown = obtainStyledAttributes(attrsBlindDown);
                Drawable selectBackgroundBlindDown = taBlindDown.getDrawable(0);
                taBlindDown.recycle();

                imgBlindDown[i] = new CheckMarkView(this);
                imgBlindDown[i].setForeground(selectBackgroundBlindDown);
                imgBlindDown[i].setBackgroundResource(R.drawable.blind_down_white);
                imgBlindDown[i].setPadding(this.dpToPixel(4), this.dpToPixel(0), this.dpToPixel(4), this.dpToPixel(0));
                imgBlindDown[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgBlindDown[buttonIndex].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (!isButonEnable) {
                                    imgBlindDown[buttonIndex].setPressed(false);
                                }
                                else {
                                    isButonEnable = false;
                                    Thread thread = new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException ignored)
                                            {
                                            }
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    };
                                    thread.start();
                                    if (!roomDevicesList.get(selectIndex).getBlindUpDownGroupCode().equals("") && !roomDevicesList.get(selectIndex).getBlindDownBit().equals("")) {
                                        if (roomDevicesList.get(selectIndex).getBlindDownBit().equals("0")) {
                                            SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getBlindUpDownGroupCode()+ ":1"
                                                    + ":128:0:");
                                        }
                                        if (roomDevicesList.get(selectIndex).getBlindDownBit().equals("1")) {
                                            SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getBlindUpDownGroupCode()+ ":1"
                                                    + ":129:0:");
                                        }
                                    }
                                    imgBlindDown[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                GridLayout.LayoutParams imgParamsBlindDown = new GridLayout.LayoutParams();
                imgParamsBlindDown.height = (widthLayout / 3) - this.dpToPixel(5);
                imgParamsBlindDown.width = (widthLayout / 3);
                imgParamsBlindDown.rowSpec = GridLayout.spec(grid_row);
                imgParamsBlindDown.columnSpec = GridLayout.spec(0);
                imgParamsBlindDown.setGravity(Gravity.RIGHT);
                imgParamsBlindDown.topMargin = this.dpToPixel(10);
                gridLayout.addView(imgBlindDown[i], imgParamsBlindDown);
                // Moves past the button row so the seek bar takes the next row.
                grid_row++;

                GridLayout.LayoutParams seekBarParamsBlind = new GridLayout.LayoutParams();
                seekBarParamsBlind.height = GridLayout.LayoutParams.WRAP_CONTENT;
                seekBarParamsBlind.width = widthLayout - this.dpToPixel(10);
                seekBarParamsBlind.rowSpec = GridLayout.spec(grid_row);
                seekBarParamsBlind.columnSpec = GridLayout.spec(0);
                seekBarParamsBlind.setGravity(Gravity.CENTER_HORIZONTAL);
                seekBarParamsBlind.topMargin = this.dpToPixel(20);
                // The range 0 to 255 matches the value sent on release. A stored status above 255
                // is shown at the end of the bar.
                seekBarBlind[i] = new SeekBar(this);
                seekBarBlind[i].setMax(255);

                // The status must be empty or a decimal integer. Empty starts the bar at 0, and
                // any other text makes parseInt throw.
                if(!roomDevicesList.get(selectIndex).getDeviceStatus().equals(""))
                {
                    seekBarBlind[i].setProgress(Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus()));
                }
                else
                {
                    seekBarBlind[i].setProgress(0);
                }
                // The listener is attached after the initial setProgress, so that initial value
                // does not reach the progress field.
                seekBarBlind[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    int progress;

                    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                        progress = progressValue;
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    // The position is sent once when the finger lifts, not on every change, with
                    // ":2" in place of the ":1" used by the buttons.
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(roomDevicesList.get(selectIndex) != null)
                        {
                            if (!roomDevicesList.get(selectIndex).getBlindSendPositionValueGroupCode().equals(""))
                            {
                                SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getBlindSendPositionValueGroupCode()+ ":2"
                                        + ":"+progress + ":0:");
                            }
                        }
                    }
                });

                gridLayout.addView(seekBarBlind[i], seekBarParamsBlind);


                // Moves past the seek bar row so the next blind's name starts on a fresh row.
                grid_row++;
            }
        }
    }

    /**
     * Adds one heading row, then two rows per on/off device: its name and a toggle image. With
     * three devices, grid_row advances by 1 + 3 * 2 = 7.
     */
    public void onOffAddView() {
        if (on_off_count>0) {
            if (firtdevice)  deviceNameAddView(getResources().getString(R.string.on_off), (int) this.getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            else {
                deviceNameAddView(getResources().getString(R.string.on_off), (int) this.getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice=true;
            }
            grid_row++;

            for (int i = 0; i < on_off_count; i++) {
                deviceNameAddView(deviceList.get(index_on_off.get(i)).getDeviceAd(), (int) this.getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;

                final int selectIndex =index_on_off.get(i);

                GridLayout.LayoutParams imgParamsOnOff = new GridLayout.LayoutParams();
                imgParamsOnOff.height = (widthLayout / 3) - this.dpToPixel(5);
                imgParamsOnOff.width = (widthLayout / 3);
                imgParamsOnOff.rowSpec = GridLayout.spec(grid_row);
                imgParamsOnOff.columnSpec = GridLayout.spec(0);
                imgParamsOnOff.topMargin = this.dpToPixel(5);
                imgParamsOnOff.setGravity(Gravity.CENTER);
                // Starts as toggle_off. The background is set again below once the status is
                // known.
                imgOnOff[i] = new CheckMarkView(this);
                imgOnOff[i].setBackgroundResource(R.drawable.toggle_off);
                int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable selectBackground = ta.getDrawable(0);
                ta.recycle();
                imgOnOff[i].setForeground(selectBackground);
                // Captured by the listener, which must address this toggle and not whatever slot i
                // holds later.
                final int index = i;
                imgOnOff[index].setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imgOnOff[index].setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (!isButonEnable) {
                                    imgOnOff[index].setPressed(false);
                                }
                                else {
                                    isButonEnable = false;
                                    Thread thread = new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException ignored)
                                            {
                                            }
                                            finally {
                                                isButonEnable = true;
                                            }
                                        }
                                    };
                                    thread.start();
                                    // Status "0" sends 129 and status "1" sends 128. Each needs
                                    // the group code and the matching bit to be non-empty, but the
                                    // bit's own value is not used. Any other status sends nothing.
                                    // The listener does not change the image.
                                    if (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("0")==0 && !roomDevicesList.get(selectIndex).getOnOffSettingsGroupCode().equals("") && !roomDevicesList.get(selectIndex).getOnOffSettingsTurnOnBit().equals("")) {
                                        SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getOnOffSettingsGroupCode()+ ":1"
                                                + ":129:0:");
                                    }
                                    if (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("1")==0 && !roomDevicesList.get(selectIndex).getOnOffSettingsGroupCode().equals("") && !roomDevicesList.get(selectIndex).getOnOffSettingsTurnOffBit().equals("")) {
                                        SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getOnOffSettingsGroupCode()+ ":1"
                                                + ":128:0:");
                                    }
                                    imgOnOff[index].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                // The status is shown with the polarity of the turn-on bit. If that bit is "1",
                // status "1" shows as on. Otherwise status "0" shows as on. Every other status
                // shows as off.
                if(roomDevicesList.get(selectIndex).getOnOffSettingsTurnOnBit().equals("1"))
                {
                    if(roomDevicesList.get(selectIndex).getDeviceStatus().equals("1"))
                    {
                        imgOnOff[i].setBackgroundResource(R.drawable.toggle_on_filled);
                    }
                    else
                    {
                        imgOnOff[i].setBackgroundResource(R.drawable.toggle_off);
                    }
                }
                else
                {
                    if(roomDevicesList.get(selectIndex).getDeviceStatus().equals("0"))
                    {
                        imgOnOff[i].setBackgroundResource(R.drawable.toggle_on_filled);
                    }
                    else
                    {
                        imgOnOff[i].setBackgroundResource(R.drawable.toggle_off);
                    }
                }

                gridLayout.addView(imgOnOff[i], imgParamsOnOff);
                // Each toggle takes one row after its name row.
                grid_row++;
            }
        }
    }

}
