/*
 * Feeds the room list. Each row shows a room name in the given font with an icon above it, chosen
 * from drawableRoomIcon by the number saved in the RoomImage preferences under the row's position.
 * Rows are inflated once and reused. The selected row's icon layout is marked selected, and the
 * activity moves that mark through setSelectedIndex.
 */
package com.welvatia.smarthome;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatia.R;
import com.welvatia.socketclient2.MyApp;

import java.util.List;

public class RoomAdapter extends BaseAdapter {
    private List<Room> roomList;
    private Context mContext;
    Typeface font;
    /**
     * getCount returns this value rather than roomList.size(), so it must not exceed the list
     * length or getView fails on roomList.get.
     */
    int size;
    SharedPreferences spRoomImage;
    /**
     * A saved icon number is an index into this array, so its order fixes which picture each
     * number shows.
     */
    int[] drawableRoomIcon = new int[]{R.drawable.tv, R.drawable.shower_and_tub, R.drawable.armchair, R.drawable.fridge, R.drawable.bed,
            R.drawable.corridor, R.drawable.dining_room, R.drawable.kitchen, R.drawable.babys_room,
            R.drawable.coffee_maker, R.drawable.kids_bedroom, R.drawable.stairs, R.drawable.aquarium, R.drawable.balcony, R.drawable.book_shelf,
            R.drawable.vacuum_cleaner, R.drawable.cloakroom, R.drawable.crib, R.drawable.hair_washing_sink, R.drawable.housekeeping, R.drawable.iron,
            R.drawable.air_conditioner, R.drawable.pc_on_desk, R.drawable.plumbing, R.drawable.potted_plant, R.drawable.towel,
            R.drawable.closet, R.drawable.wash_your_hands, R.drawable.shower, R.drawable.single_bed, R.drawable.sofa, R.drawable.toaster_oven, R.drawable.hair_dryer, R.drawable.water_hose};
    /**
     * -1 means no row is selected.
     */
    private int selectedIndex = -1;

    public RoomAdapter(int size, List<Room> roomList, Context mContext, Typeface font) {
        this.size = size;
        this.roomList = roomList;
        this.mContext = mContext;
        this.font = font;
    }

    public void removeFirstItemSelected(View v) {
        v.setSelected(false);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws the visible rows so the selected mark moves.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int index) {
        return roomList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        spRoomImage = MyApp.getContext().getSharedPreferences("RoomImage", Context.MODE_PRIVATE);
        // Until an icon has been saved, kayit is not true, and this row's key is reset to 1000,
        // the no-icon marker.
        if (!(spRoomImage.getString("kayit", "").equals("true"))) {
            for (int i = 0; i < drawableRoomIcon.length; i++) {
                spRoomImage.edit().putInt(index + "", 1000).commit();
            }
        }

        LinearLayout iconlayout;
        // The icon layout is stored as the row's tag so reused rows skip the lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_room_list, null);
            iconlayout = convertView.findViewById(R.id.smart_room_icon_layout);
            convertView.setTag(iconlayout);

        } else {
            iconlayout = (LinearLayout) convertView.getTag();
        }


        final TextView tv = convertView.findViewById(R.id.tv_room);
        tv.setTypeface(font);
        final Room room = roomList.get(index);
        tv.setText(room.getRoomName());

        if (spRoomImage.getString("kayit", "").equals("true")) {
            for (int i = 0; i < drawableRoomIcon.length; i++) {
                // Using i as the default makes a missing key match at i = 0, which gives the first
                // icon. A saved 3 matches only at i = 3. A saved 1000 never matches, so every row
                // except the last has its icon cleared.
                if (spRoomImage.getInt(index + "", i) == i) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, drawableRoomIcon[i], 0, 0);
                    break;
                } else if (spRoomImage.getInt(index + "", i) == 1000 && index != size - 1) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

            }
        }

        // The last row, when named like the scenarios string, always gets the clapperboard icon,
        // overriding any saved one.
        if (index == (size - 1) && room.getRoomName().equals(mContext.getResources().getString(R.string.scenarios))) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clapperboard, 0, 0);
        }

        if (selectedIndex != -1 && index == selectedIndex) {
            iconlayout.setSelected(true);
        } else {
            iconlayout.setSelected(false);
        }

        return convertView;
    }

}
