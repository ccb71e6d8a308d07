/*
 * Shows a list of entries read through Functions with a header count, or an empty-state view when
 * the count is zero, and refreshes when a "security" broadcast arrives. The receiver is registered
 * in onCreate. It relies on the static views that refreshSecurity binds in onCreateView, then
 * rebuilds the adapter through refresh. onDestroy unregisters the receiver and, like view
 * creation, cancels notifications 12, 13 and 14.
 */
package com.welvatia.phone;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.Functions;

public class SecurityFragment extends Fragment {

    SharedPreferences sp;
    ListView lv;
    Typeface font, font2;
    int size;
    Functions func = new Functions();
    TextView tvEmpty;
    /**
     * Static, so the receiver and any other code that updates the header or layouts reach the
     * views from the most recently created view.
     */
    public static TextView missed;
    public static LinearLayout emptyLayout, layout;
    NeighborSecurityAdapter neigborAdapter;

    private BroadcastReceiver securityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {

            // The count decides whether to show the list, but the header number comes from the
            // list size, so the two can differ if their sources disagree. A count of zero changes
            // nothing, so a list that is already showing stays visible.
            size = func.getCountFromDif(true);
            func.getListFromDifFile(true);

            if(size > 0) {
                missed.setText(String.format(getResources().getString(R.string.cevapsizlar)) + " (" + func.getListFromDifFile(true).size() + ")");
                emptyLayout.setVisibility(View.INVISIBLE);
                layout.setVisibility(View.VISIBLE);

                refresh();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment and unregistered in onDestroy.
        filter("security", securityReceiver);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cancelDifNotification();

        return refreshSecurity(inflater, container);
    }

    private void cancelDifNotification() {
        // Clears the same three notification ids on view creation and on destroy, so opening or
        // leaving this tab dismisses them.
        NotificationManager notifManager= (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notifManager.cancel(12);
        notifManager.cancel(13);
        notifManager.cancel(14);
    }

    private void filter(String message, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter(message);
        getActivity().registerReceiver(br, filter);
    }

    public void refresh(){
        // Each refresh builds a new adapter from a fresh read of the list rather than updating the
        // old one.
        neigborAdapter = new NeighborSecurityAdapter(size, func.getListFromDifFile(true), getActivity().getApplicationContext(), font2, true);
        lv.setAdapter(neigborAdapter);
        neigborAdapter.notifyDataSetChanged();
    }

    private View refreshSecurity(final LayoutInflater inflater, ViewGroup container)  {
        View view = inflater.inflate(R.layout.neighbor_securtiy_listview, container, false);
        emptyLayout = view.findViewById(R.id.empty);
        layout = view.findViewById(R.id.layout);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        sp = getActivity().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);

        size = func.getCountFromDif(true);
        lv = view.findViewById(R.id.listView);
        missed = view.findViewById(R.id.missed);
        func.getListFromDifFile(true);

        // Fonts are loaded from assets every time the view is created; font2 is kept so refresh
        // can pass it to the next adapter.
        font = Typeface.createFromAsset(getActivity().getAssets(), "DroidSans_Bold.ttf");
        font2 = Typeface.createFromAsset(getActivity().getAssets(), "DroidSans.ttf");
        missed.setTypeface(font);

        neigborAdapter = new NeighborSecurityAdapter(size, func.getListFromDifFile(true), getActivity().getApplicationContext(), font2, true);
        tvEmpty.setTypeface(font2);
        lv.setAdapter(neigborAdapter);
        neigborAdapter.notifyDataSetChanged();

        // Exactly one of the two layouts is visible: the list with its header when the count is
        // positive, otherwise the empty layout with the security text.
        if(size > 0){
            emptyLayout.setVisibility(View.INVISIBLE);
            layout.setVisibility(View.VISIBLE);
            missed.setText(String.format(getResources().getString(R.string.cevapsizlar)) + " (" + func.getListFromDifFile(true).size() + ")");
        }
        else{
            emptyLayout.setVisibility(View.VISIBLE);
            layout.setVisibility(View.INVISIBLE);
            tvEmpty.setText(getString(R.string.security));
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionBarListener.actionBarListener.remove(this);

        // Unregistering a receiver that is not registered throws, so the exception is logged
        // rather than ending onDestroy before the notifications are cancelled.
        try {
            if (securityReceiver != null) {
                getActivity().unregisterReceiver(securityReceiver);
            }
        }
        catch (Exception e) {
            Log.e("SecurityFragment", "ondestroy exception1 = " + e.getMessage());
        }

        this.cancelDifNotification();
    }
}
