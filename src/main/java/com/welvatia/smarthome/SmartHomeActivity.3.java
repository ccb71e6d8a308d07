package com.welvatia.smarthome;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import checkmarkanimation.CheckMarkView;
import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.SocketSendQueue;
import java.util.ArrayList;
import java.util.List;

/**
 * Smart home screen. Builds the grid views for the light, dimmer and plug device
 * groups and wires their touch and seek bar handlers.
 */
public class SmartHomeActivity extends AppCompatActivity implements ActionBarListener {
    /**
     * Names come from deviceList, while status and group codes come from roomDevicesList. Both are
     * read with the same index from the index_* lists, so the two lists must stay aligned entry
     * for entry.
     */
    final List<Device> deviceList = new ArrayList<>();
    final List<RoomDevice> roomDevicesList = new ArrayList<>();
    GridLayout gridLayout;
    /**
     * Each count is the loop bound for its group. It must not exceed the size of the matching
     * index list or the length of the matching view arrays, or the builders throw an
     * index-out-of-bounds exception.
     */
    int light_count = 0, dimmer_count = 0, plug_count = 0;
    ArrayList<Integer> index_dimmer = new ArrayList<>();
    ArrayList<Integer> index_plug = new ArrayList<>();
    ArrayList<Integer> index_light = new ArrayList<>();
    /**
     * Set once any group has written its header. Later headers then get a 40 dp top margin instead
     * of 0.
     */
    Boolean firtdevice = false;
    /**
     * Next free grid row, shared by all three builders. Every added view takes its own row in
     * column 0, so the calling order decides the screen order. A group uses one header row, plus
     * two rows per light or plug and three per dimmer (name, icon, seek bar).
     */
    private int grid_row;
    CheckMarkView[] imgLight, imgDimmer, imgPlug;
    /**
     * Pixel width used to size icons and seek bars. It is only read here, never measured, so it
     * must be set before any builder runs.
     */
    int widthLayout;

    SeekBar[] seekBarDimmer;
    /**
     * One debounce flag shared by every device button on the screen. After a release queues a
     * command, releases on any button are ignored for about 100 ms.
     */
    private boolean isButonEnable = true;

    /**
     * @param dp dp cinsinden uzunluk
     * @return piksel cinsinden sonuç çıktısı
     * bize verdiğimiz dp değerinin piksel cinsinden değerini döndürür
     */
    public int dpToPixel(float dp){
        // The cast truncates toward zero, e.g. 5 dp at density 2.625 is 13.125 px, returned as 13.
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,this.getResources().getDisplayMetrics()));
    }
    /**
     * Grid layout'un ilk sütununa text ekler
     * @param text Textin içinde bulunması gereken yazı
     * @param textSize Textin font boyutu
     * @param isLine Textin altına çizgi çekilecekse true
     * @param height Textlerin yüksekliği dp cinsinden
     * @param margin Textlerin topMargin değeri dp cinsinden
     */
    public void deviceNameAddView(String text, int textSize, Boolean isLine, int height, int margin){
        // Uses grid_row as it is and does not advance it. Each caller increments it after the call
        // so the next view lands on a new row.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.height = dpToPixel(height);
        params.width = GridLayout.LayoutParams.MATCH_PARENT;
        params.rowSpec = GridLayout.spec(grid_row);
        params.columnSpec = GridLayout.spec(0);
        params.topMargin = dpToPixel((float) margin);
        params.setGravity(Gravity.CENTER);
        TextView textView1 = new TextView(this);
        textView1.setText(text);
        textView1.setTextSize(textSize);
        textView1.setGravity(Gravity.CENTER);
        // isLine is a Boolean and is unboxed here, so a null value throws.
        if (isLine){
            textView1.setBackgroundResource(R.drawable.listview_divider);
        }
        textView1.setTypeface(null, Typeface.NORMAL);
        textView1.setTextColor(getResources().getColor(R.color.White));
        gridLayout.addView(textView1, params);
    }
    /**
     * Always gives its header a 0 dp top margin and sets firtdevice, so it has to run before
     * dimmerAddView and plugAddView. Otherwise the light header would sit flush against the group
     * above it.
     */
    public void lightAddView(){
        if(light_count>0) {
            firtdevice = true;
            //ilk textviewi grid ekler text -> Light
            deviceNameAddView(getResources().getString(R.string.light), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
            grid_row++;
            // light ekleme işlemi
            for (int i = 0; i < light_count; i++) {
                deviceNameAddView(deviceList.get(index_light.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;
                int selectIndex = index_light.get(i);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // The icon is one third of the layout wide and 5 dp shorter than wide, e.g.
                // widthLayout 1080 px at density 3 gives 360 × 345 px.
                params.height = widthLayout / 3 - dpToPixel((float) 5);
                params.width = widthLayout / 3;
                params.rowSpec = GridLayout.spec(grid_row);
                params.columnSpec = GridLayout.spec(0);
                params.topMargin = dpToPixel((float) 10);
                params.setGravity(Gravity.CENTER);

                imgLight[i] = new CheckMarkView(this);

                TypedArray array = obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });

                Drawable overlay = array.getDrawable(0);

                // The drawable is read before recycle because a recycled TypedArray must not be
                // accessed.
                array.recycle();
                imgLight[i].setForeground(overlay);

                imgLight[i].setBackgroundResource(R.drawable.light_off_icon);
                final int buttonIndex = i;

                // Returning true consumes every event, which keeps ACTION_UP arriving after
                // ACTION_DOWN. The view's own click handling is bypassed.
                imgLight[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch ( event.getAction() ) {
                            case MotionEvent.ACTION_DOWN:

                                imgLight[buttonIndex].setPressed(true);

                                break;
                            case MotionEvent.ACTION_UP:
                            // A cancelled gesture is handled like a release, so it also queues the
                            // command when the debounce allows.
                            case MotionEvent.ACTION_CANCEL:
                                if(!isButonEnable)
                                {
                                    imgLight[buttonIndex].setPressed(false);
                                }else{
                                    isButonEnable=false;
                                    // kısa süre boyunca tekrar basılmasını engeller
                                    new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                // The flag is reset in finally, so an interrupted
                                                // sleep still re-enables the buttons.
                                                Thread.sleep(100);
                                            }catch (InterruptedException e) {
                                            }finally {
                                                isButonEnable=true;
                                            }
                                        }
                                    }.start();
                                    // The command depends on the cached status, not on the icon.
                                    // Status "0" sends 129 and status "1" sends 128; any other
                                    // status sends nothing. The group code and the matching on or
                                    // off bit must both be non-empty, but the bit's value itself
                                    // is not used.
                                    if (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("0") == 0) {
                                        if (!(roomDevicesList.get(selectIndex).getLightOnOffGroupCode().equals("")) && !roomDevicesList.get(selectIndex).getLightTurnOnBit().equals("")) {

                                            SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getLightOnOffGroupCode()+":" + 1 + ":129:0:");
                                        }
                                    } else if (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("1") == 0) {
                                        if (!(roomDevicesList.get(selectIndex).getLightOnOffGroupCode().equals("")) && !roomDevicesList.get(selectIndex).getLightTurnOffBit().equals("")) {
                                            SocketSendQueue.push("KNX_TOUCH:"+roomDevicesList.get(selectIndex).getLightOnOffGroupCode()+":" + 1 + ":128:0:");
                                        }
                                    }
                                    imgLight[buttonIndex].setPressed(false);

                                }
                                break;
                        }
                        return true;
                    }
                });
                // Icon polarity follows the turn-on bit. With bit "1", status "1" shows the on
                // icon; with any other bit, status "0" does. The icon is set only here, not after
                // a touch.
                if(roomDevicesList.get(selectIndex).getLightTurnOnBit().equals("1")) {
                    if (roomDevicesList.get(selectIndex).getDeviceStatus().equals("1")) {
                        imgLight[i].setBackgroundResource(R.drawable.light_on_icon);
                    } else {
                        imgLight[i].setBackgroundResource(R.drawable.light_off_icon);
                    }
                }else{
                    if (roomDevicesList.get(selectIndex).getDeviceStatus().equals("0")) {
                        imgLight[i].setBackgroundResource(R.drawable.light_on_icon);
                    } else {
                        imgLight[i].setBackgroundResource(R.drawable.light_off_icon);
                    }
                }
                gridLayout.addView(imgLight[i], params);
                grid_row++;
            }
        }
    }
    // dimmer ekleme işlemi
    public void dimmerAddView(){

        if(dimmer_count>0) {
            if(firtdevice){
                deviceNameAddView(getResources().getString(R.string.dimmer), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            }else{
                deviceNameAddView(getResources().getString(R.string.dimmer), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice = true;
            }
            grid_row++;

            for (int i = 0; i < dimmer_count; i++) {

                deviceNameAddView(deviceList.get(index_dimmer.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;
                int selectIndex = index_dimmer.get(i);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.height = widthLayout / 3 - dpToPixel((float) 5);
                params.width = widthLayout / 3;
                params.rowSpec = GridLayout.spec(grid_row);
                params.columnSpec = GridLayout.spec(0);
                params.topMargin = dpToPixel((float) 10);
                params.setGravity(Gravity.CENTER);
                imgDimmer[i] = new CheckMarkView(this);

                imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);
                TypedArray array = obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });

                Drawable overlay = array.getDrawable(0);

                array.recycle();
                imgDimmer[i].setForeground(overlay);

                final int buttonIndex = i;
                imgDimmer[buttonIndex].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch ( event.getAction() ) {
                            case MotionEvent.ACTION_DOWN:

                                imgDimmer[buttonIndex].setPressed(true);

                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if(!isButonEnable)
                                {
                                    imgDimmer[buttonIndex].setPressed(false);
                                }else{
                                    isButonEnable=false;
                                    new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException e) {
                                            }finally {
                                                isButonEnable=true;
                                            }
                                        }
                                    }.start();
                                    // Only a status of exactly "0" takes the turn-on path; every
                                    // other status, including an empty one, takes the turn-off
                                    // path. The bit value picks the payload: "0" sends 128, "1"
                                    // sends 129, and anything else sends nothing.
                                    if ((roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("0")) == 0 && (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("0") < 255)) {
                                        if (!(roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode().equals("")) && !roomDevicesList.get(selectIndex).getDimmerTurnOnBit().equals("")) {

                                            Log.d("DIMMER ON : ", roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode());
                                            if (roomDevicesList.get(selectIndex).getDimmerTurnOnBit().equals("0")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode() + ":1:" + 128 + ":0:");
                                            }
                                            if (roomDevicesList.get(selectIndex).getDimmerTurnOnBit().equals("1")) {
                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode() + ":1:" + 129 + ":0:");
                                            }

                                        }
                                    } else {
                                        if (!(roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode().equals("")) && !roomDevicesList.get(selectIndex).getDimmerTurnOffBit().equals("")) {

                                            if (roomDevicesList.get(selectIndex).getDimmerTurnOffBit().equals("0")) {

                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode() + ":1:" + 128 + ":0:");
                                            }
                                            if (roomDevicesList.get(selectIndex).getDimmerTurnOffBit().equals("1")) {

                                                SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getDimmerOnOffGroupCode() + ":1:" + 129 + ":0:");
                                            }

                                        }
                                    }
                                    imgDimmer[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                gridLayout.addView(imgDimmer[i], params);
                grid_row++;

                GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
                params1.height =  GridLayout.LayoutParams.WRAP_CONTENT;
                params1.width = widthLayout - dpToPixel((float) 10);
                params1.rowSpec = GridLayout.spec(grid_row);
                params1.columnSpec = GridLayout.spec(0);
                params1.topMargin = dpToPixel((float) 5) ;
                params1.setGravity(Gravity.CENTER_HORIZONTAL);
                seekBarDimmer[i] = new SeekBar(this);
                // Progress runs from 0 to 255, the same scale the status is read on and the value
                // code is sent with.
                seekBarDimmer[i].setMax(255);

                if (!roomDevicesList.get(selectIndex).getDeviceStatus().equals("")) {
                    // Status must be empty or an integer string; any other text makes parseInt
                    // throw NumberFormatException.
                    seekBarDimmer[i].setProgress(Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus()));
                    // Icon buckets are 0 for off, then 1–50, 51–100, 101–150 and 151–200. Anything
                    // else, including negatives, gets the 20px icon; e.g. status "128" shows
                    // light_on_100_10px.
                    if(Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())==0) {
                        imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);

                    }else if((Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())>0) && (Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())<=50)){
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100);

                    }else if((Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())>50) && (Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())<=100)){
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_5px);

                    }else if((Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())>100) && (Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())<=150)){
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_10px);

                    }else if((Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())>150) && (Integer.parseInt(roomDevicesList.get(selectIndex).getDeviceStatus())<=200)){
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_15px);

                    }else{
                        imgDimmer[i].setBackgroundResource(R.drawable.light_on_100_20px);
                    }
                }else{
                    seekBarDimmer[i].setProgress(0);
                    imgDimmer[i].setBackgroundResource(R.drawable.light_off_icon);
                }

                // The listener is attached after setProgress, so the initial status never reaches
                // the progress field. The field stays 0 until the bar reports a change.
                seekBarDimmer[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    int progress;
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        this.progress = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The value is sent only when tracking stops, once per gesture, using the
                        // last reported progress. It carries 2 in the field where on/off commands
                        // carry 1.
                        if ((roomDevicesList.get(selectIndex) != null) && !roomDevicesList.get(selectIndex).getDimmerValueCode().equals("")) {
                            // seekBar değeri girişi
                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getDimmerValueCode() + ":2:" + progress + ":0:");
                        }
                    }

                });

                gridLayout.addView(seekBarDimmer[i], params1);
                grid_row++;
            }
        }
    }
    public void plugAddView(){

        if(plug_count>0) {
            if(firtdevice){
                deviceNameAddView(getResources().getString(R.string.plug), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 40);
            }else{
                deviceNameAddView(getResources().getString(R.string.plug), (int) getResources().getDimension(R.dimen.devices_name), true, 45, 0);
                firtdevice = true;
            }
            grid_row++;

            for (int i = 0; i < plug_count; i++) {
                deviceNameAddView(deviceList.get(index_plug.get(i)).getDeviceAd(), (int) getResources().getDimension(R.dimen.device_name), false, 35, 5);
                grid_row++;
                int selectIndex = index_plug.get(i);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.height = widthLayout / 3 - dpToPixel((float) 5);
                params.width = widthLayout / 3;
                params.rowSpec = GridLayout.spec(grid_row);
                params.columnSpec = GridLayout.spec(0);
                // Plug icons get a 5 dp top margin, where light and dimmer icons get 10 dp.
                params.topMargin = dpToPixel((float) 5);
                params.setGravity(Gravity.CENTER);
                imgPlug[i] = new CheckMarkView(this);

                imgPlug[i].setBackgroundResource(R.drawable.toggle_off);

                TypedArray array = obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });

                Drawable overlay = array.getDrawable(0);

                array.recycle();
                imgPlug[i].setForeground(overlay);

                final int buttonIndex = i;
                // priz ekleme
                imgPlug[buttonIndex].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch ( event.getAction() ) {
                            case MotionEvent.ACTION_DOWN:

                                imgPlug[buttonIndex].setPressed(true);

                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if(!isButonEnable)
                                {
                                    imgPlug[buttonIndex].setPressed(false);
                                }else{
                                    isButonEnable=false;
                                    new Thread(){
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(100);
                                            }catch (InterruptedException e) {
                                            }finally {
                                                isButonEnable=true;
                                            }
                                        }
                                    }.start();
                                    // The two status checks exclude each other, so at most one
                                    // command is queued per release. Status other than "0" or "1"
                                    // queues nothing.
                                    if (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("0") == 0) {
                                        if (!(roomDevicesList.get(selectIndex).getPlugsGroupCode().equals("")) && !(roomDevicesList.get(selectIndex).getPlugsTurnOnBit()).equals("")) {

                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getPlugsGroupCode() + ":1:129:0:");
                                        }
                                    }
                                    if (roomDevicesList.get(selectIndex).getDeviceStatus().compareTo("1") == 0) {

                                        if (!roomDevicesList.get(selectIndex).getPlugsGroupCode().equals("") && !roomDevicesList.get(selectIndex).getPlugsTurnOffBit().equals("")) {

                                            SocketSendQueue.push("KNX_TOUCH:" + roomDevicesList.get(selectIndex).getPlugsGroupCode() + ":1:128:0:");
                                        }
                                    }
                                    imgPlug[buttonIndex].setPressed(false);
                                }
                                break;
                        }
                        return true;
                    }
                });

                // Same polarity rule as lights: with turn-on bit "1", status "1" shows the filled
                // toggle; otherwise status "0" does.
                if(roomDevicesList.get(selectIndex).getPlugsTurnOnBit().equals("1")) {
                    if(roomDevicesList.get(selectIndex).getDeviceStatus().equals("1")) {
                        imgPlug[i].setBackgroundResource(R.drawable.toggle_on_filled);
                    }else{
                        imgPlug[i].setBackgroundResource(R.drawable.toggle_off);
                    }
                }else{
                    if (roomDevicesList.get(selectIndex).getDeviceStatus().equals("0")) {
                        imgPlug[i].setBackgroundResource(R.drawable.toggle_on_filled);
                    } else {
                        imgPlug[i].setBackgroundResource(R.drawable.toggle_off);
                    }
                }
                gridLayout.addView(imgPlug[i], params);
                grid_row++;
            }
        }
    }
}
