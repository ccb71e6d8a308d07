/*
 * Lets the user enable any of four zones. onCreateView loads the four flags from the "deviceInfo"
 * preferences into list_wireless and copies them to the check boxes. OK copies the boxes back,
 * saves them as four booleans plus a bit mask, and queues a WIRELESS_INFO message on
 * SocketSendQueue, while any other click only dismisses.
 */
package com.welvatia.settings;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.welvatia.R;
import com.welvatia.socketclient2.Functions;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.SocketSendQueue;

import java.util.ArrayList;

public class RemoteZoneDialog extends DialogFragment implements View.OnClickListener {
    Button ok,cancel;
    /**
     * Zone flags, where index i is zone i+1; the capacity of 4 is only an initial size, and the
     * elements are added in onCreateView.
     */
    ArrayList<Boolean> list_wireless = new ArrayList<>(4);
    CheckBox chZone1, chZone2,chZone3, chZone4;
    SharedPreferences sp;
    Functions func = new Functions();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sp = getActivity().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        // These adds must come before getCheckedItems, whose set calls need existing elements.
        for (int i = 0; i < 4; i++) {
            list_wireless.add(i, false);
        }

        getCheckedItems();


        //Remove title bar
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        View view = inflater.inflate(R.layout.remote_zone_control, null);
        ok = (Button) view.findViewById(R.id.ok_button1);
        cancel = (Button) view.findViewById(R.id.cancel_button2);

        chZone1 = (CheckBox) view.findViewById(R.id.check1);
        chZone2 = (CheckBox) view.findViewById(R.id.checkBox2);
        chZone3 = (CheckBox) view.findViewById(R.id.checkBox3);
        chZone4 = (CheckBox) view.findViewById(R.id.checkBox4);

        Typeface roboto_regular = Typeface.createFromAsset(MyApp.getContext().getAssets(), "Roboto_Regular.ttf");

        ok.setTypeface(roboto_regular);
        cancel.setTypeface(roboto_regular);
        chZone1.setTypeface(roboto_regular);
        chZone2.setTypeface(roboto_regular);
        chZone3.setTypeface(roboto_regular);
        chZone4.setTypeface(roboto_regular);

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Each box mirrors its stored flag, so a false flag leaves the box unchecked.
        if (list_wireless.get(0))
            chZone1.setChecked(true);
        else
            chZone1.setChecked(false);


        if (list_wireless.get(1))
            chZone2.setChecked(true);
        else
            chZone2.setChecked(false);

        if (list_wireless.get(2))
            chZone3.setChecked(true);
        else
            chZone3.setChecked(false);

        if (list_wireless.get(3))
            chZone4.setChecked(true);
        else
            chZone4.setChecked(false);



        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.ok_button1)
        {
            dismiss();

            list_wireless.set(0, chZone1.isChecked());
            list_wireless.set(1, chZone2.isChecked());
            list_wireless.set(2, chZone3.isChecked());
            list_wireless.set(3, chZone4.isChecked());
            saveWireless();
            sp.edit().putBoolean("zoneForDelay1", chZone1.isChecked()).commit();
            sp.edit().putBoolean("zoneForDelay2", chZone2.isChecked()).commit();
            sp.edit().putBoolean("zoneForDelay3", chZone3.isChecked()).commit();
            sp.edit().putBoolean("zoneForDelay4", chZone4.isChecked()).commit();
            // Example: with zones 1 and 3 checked this is "WIRELESS_INFO:true:false:true:false:",
            // ending with a colon.
            String out = "WIRELESS_INFO" +
                    ":" + String.valueOf(chZone1.isChecked()) +
                    ":" + String.valueOf(chZone2.isChecked()) +
                    ":" + String.valueOf(chZone3.isChecked()) +
                    ":" + String.valueOf(chZone4.isChecked())+
                    ":";
            SocketSendQueue.push(out);
        }
        else
            dismiss();
    }

    /**
     * Writes zoneForDelay1 to zoneForDelay4 from list_wireless, plus a mask under zoneForDelay in
     * which zone i+1 sets bit i. Zones 1 and 3 give 1|4 = 5, and all four give 15, so the & 0xFF
     * leaves the value unchanged. One commit saves every entry together.
     */
    public void saveWireless() {
        SharedPreferences.Editor editor = sp.edit();
        int num = 0;
        int wireNum = 0;
        for (int i = 0; i < list_wireless.size(); i++) {
            // The pre-increment makes num 1 on the first pass, so index 0 to 3 maps to keys
            // zoneForDelay1 to zoneForDelay4.
            editor.putBoolean("zoneForDelay" + ++num, list_wireless.get(i));
            if (list_wireless.get(i)) {
                // One bit per zone
                switch (i) {
                    case 0:
                        wireNum |= 1;
                        break;
                    case 1:
                        wireNum |= 2;
                        break;
                    case 2:
                        wireNum |= 4;
                        break;
                    case 3:
                        wireNum |= 8;
                        break;
                    default:
                        break;
                }
            }
        }
        editor.putInt("zoneForDelay", wireNum & 0xFF);
        editor.commit();
    }


    /**
     * Loads each flag from zoneForDelay1 to zoneForDelay4, defaulting to false for a key never
     * saved; list_wireless must already hold four elements.
     */
    private void getCheckedItems() {
        String key;
        for (int i = 0; i < 4; i++) {
            key = "zoneForDelay" + (i + 1);
            list_wireless.set(i, sp.getBoolean(key, false));
        }
    }
}
