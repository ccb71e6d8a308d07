/*
 * Adapts alarm log lines to list rows, splitting each line on '#' into an event text and a date.
 * The row count is the number the caller passes in, not content.size(), so it must not exceed the
 * list length.
 */
package com.welvatia.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatia.R;
import com.welvatia.socketclient2.MyApp;

import java.util.ArrayList;

public class AlarmAdapter extends BaseAdapter {

    ArrayList<String> content;
    private Context mContext;
    int count;
    String[] arrayAlarm;

    public AlarmAdapter(ArrayList<String> myarrayAlarmContent, Context context, int count) {
        super();
        this.content = myarrayAlarmContent;
        this.mContext = context;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Typeface font = Typeface.createFromAsset(MyApp.getContext().getAssets(), "Roboto_Regular.ttf");

        // Each line needs at least one '#': "A#B\r\n" trims to "A#B" and gives event "A" and date
        // "B", while a line without '#' throws on index 1.
        this.arrayAlarm = content.get(position).trim().split("#");

        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.alarm_info_list, null);
        }

        // Odd positions get the divider background and even ones black, so rows alternate.
        convertView.setBackgroundResource((position & 1) == 1 ? (R.drawable.listview_divider) : (R.drawable.black));

        TextView event = (TextView) convertView.findViewById(R.id.textView_alarminfo);
        TextView date = (TextView) convertView.findViewById(R.id.alarm_date);

        event.setText(arrayAlarm[0]);
        event.setTypeface(font);
        date.setText(arrayAlarm[1].trim());
        date.setTypeface(font);

        return convertView;
    }
}
