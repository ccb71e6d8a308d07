/*
 * Lets the user pick an icon for each room. Rooms are read from the local SQLite database into a
 * list, and tapping a row marks it and highlights the icon button already saved for it. Tapping a
 * button in the grid saves that button's index for the marked row. Choices live in the RoomImage
 * preferences, keyed by row position, and RoomAdapter reads them back to draw each row's icon. The
 * action bar shows connection status at creation and later through the ActionBarListener callback,
 * which this activity joins in onCreate and leaves in onDestroy.
 */
package com.welvatia.smarthome;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MyApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChooseRoomIconActivity extends AppCompatActivity implements ActionBarListener {

    RoomAdapter roomAdapter;
    final List<Room> roomList = new ArrayList<>();
    Typeface font2;
    ListView lv_rooms;
    SQLiteDatabase db;
    TextView tv;
    String broadcast_intent_data = "";
    /**
     * position_ is the last tapped row and stays 0 until a row is tapped, so an icon picked first
     * goes to row 0; whichImage is the last tapped grid button; selectedIcon is the saved icon of
     * the tapped row.
     */
    int position_, whichImage, selectedIcon;
    SharedPreferences spRoomImage;

    /**
     * Colours the bar and sets the subtitle from MyApp.ACTION_BAR_STATUS: -1 shows not connected,
     * 1 shows connected, and any other value leaves the bar as the theme draws it.
     */
    private void initActionBar() {// set action bar subtitle
        if (MyApp.ACTION_BAR_STATUS == -1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
        } else if (MyApp.ACTION_BAR_STATUS == 1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        spRoomImage = getSharedPreferences("RoomImage", MODE_PRIVATE);
        setContentView(R.layout.choose_room_icon);
        ActionBarListener.actionBarListener.add(this);// custom method for action bar change
        initActionBar();

        font2 = Typeface.createFromAsset(getAssets(), "DroidSans.ttf"); // set font-family

        lv_rooms = findViewById(R.id.listView_rooms);

        // database connection
        db = openOrCreateDatabase("SmartHome", MODE_PRIVATE, null);

        SharedPreferences spDeviceConfig = getSharedPreferences("deviceInfo", MODE_PRIVATE);
        // Picks which table to read. With the default "bos", or any value other than KNX or RF, no
        // rows are loaded and the empty layout is shown.
        final String automation_type = spDeviceConfig.getString("automation_type", "bos");

        Cursor cursor;
        if (automation_type.equals("KNX")) {
            cursor = db.rawQuery("SELECT * FROM tblRoom ", null);
            // index counts every row, named or not, so a blank third row gets the default name
            // followed by 3.
            int index = 1;
            if (cursor != null && cursor.moveToFirst()) {
                Room room;
                do {
                    if (cursor.getString(cursor.getColumnIndex("ad")).equals("") || cursor.getString(cursor.getColumnIndex("ad")).isEmpty()) {
                        room = new Room(cursor.getInt(cursor.getColumnIndex("id")), getResources().getString(R.string.room_default_name) + " " + index);
                    } else {
                        room = new Room(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("ad")));
                    }
                    index++;
                    roomList.add(room);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else if (automation_type.equals("RF")) {
            cursor = db.rawQuery("SELECT * FROM tblRFRoom ", null);
            int index = 1;
            if (cursor != null && cursor.moveToFirst()) {
                Room room;
                do {
                    if (cursor.getString(cursor.getColumnIndex("roomName")).equals("")) {
                        // RF rooms without a name get ODA plus their row number, for example ODA2
                        // for the second row.
                        room = new Room(cursor.getInt(cursor.getColumnIndex("roomId")), "ODA" + index);
                    } else {
                        room = new Room(cursor.getInt(cursor.getColumnIndex("roomId")), cursor.getString(cursor.getColumnIndex("roomName")));
                    }
                    index++;
                    roomList.add(room);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Closed here because all needed rows are already copied into roomList.
        db.close();

        if (roomList.size() > 0) {
            final GridLayout grid = findViewById(R.id.GridLayout1);
            final int childCount = grid.getChildCount();
            // The adapter is given roomList together with its current size.
            roomAdapter = new RoomAdapter(roomList.size(), roomList, MyApp.getContext(), font2);
            lv_rooms.setAdapter(roomAdapter);
            lv_rooms.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    position_ = position;
                    // If row 0 was the previous selection, the view the adapter builds for row 0
                    // is deselected before the new index is set.
                    if (!(roomAdapter.getView(0, null, null).equals(view))) {
                        if (roomAdapter.getSelectedIndex() == 0) {
                            roomAdapter.removeFirstItemSelected(roomAdapter.getView(0, null, null));
                        }
                    }

                    roomAdapter.setSelectedIndex(position);

                    // Reads the icon saved for this row, keyed by its position as a string, where
                    // 1000 means none. Every button is then dimmed, and only a saved one is
                    // highlighted.
                    selectedIcon = spRoomImage.getInt(position + "", 1000);
                    for (int i = 0; i < childCount; i++) {
                        ((ImageButton) grid.getChildAt(i)).setBackgroundResource(R.drawable.btn_default_disabled_holo_dark);
                    }

                    // The saved number is used here as a grid child index and in RoomAdapter as an
                    // index into its icon array, so both must list icons in the same order.
                    if (selectedIcon != 1000) {
                        ((ImageButton) grid.getChildAt(selectedIcon)).setBackgroundResource(R.drawable.btn_default_focused_holo_dark);
                    }
                }

            });


            for (int i1 = 0; i1 < childCount; i1++) {
                final ImageButton container1 = (ImageButton) grid.getChildAt(i1);
                // Copied into a final local so each listener keeps its own button index.
                final int buttonIndex = i1;
                container1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        whichImage = buttonIndex;
                        for (int i = 0; i < childCount; i++) {

                            ((ImageButton) grid.getChildAt(i)).setBackgroundResource(R.drawable.btn_default_disabled_holo_dark);
                        }
                        container1.setBackgroundResource(R.drawable.btn_default_focused_holo_dark);
                        // Saves this button's index for the marked row, then sets kayit to true so
                        // RoomAdapter draws saved icons instead of resetting them. commit writes
                        // each edit before returning.
                        spRoomImage.edit().putInt(position_ + "", whichImage).commit();
                        spRoomImage.edit().putString("kayit", "true").commit();

                    }
                });
            }


        } else { // if empty
            // With no rooms, the list layout is replaced by a single message view.
            setContentView(R.layout.empty_activity);
            tv = findViewById(R.id.textView);
            tv.setTextSize(20);
            tv.setText(getResources().getString(R.string.empty_room));
            tv.setTypeface(font2);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Zero animations make the activity switch without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActionBarListener.actionBarListener.remove(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up button just closes this screen.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Posted to the main looper so view changes run on the UI thread whichever thread calls it. -1
     * and 1 are handled as in initActionBar, and other values change nothing.
     */
    public void actionBarChanged(final int data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                System.out.println(this.getClass() + " actionBarChanged data = " + data);

                if (data == -1) {
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
                }
                if (data == 1) {
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
                }

            }

        });
    }
}
