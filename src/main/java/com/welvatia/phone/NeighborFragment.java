/*
 * Shows missed neighbor entries in a SwipeListView. refreshNeighbor inflates the layout, gets the
 * count and list from Functions with the flag false, and binds them through a
 * NeighborSecurityAdapter built with isSecurity false. A "neighbor" broadcast repeats the lookup
 * and rebuilds the adapter. The label and both layouts are static so that the adapter's delete
 * handler can update them, and each new view of this fragment overwrites them.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.Functions;

public class NeighborFragment extends Fragment {
	SharedPreferences sp;
	SwipeListView lv;
	int size;
	Typeface font;
	Typeface font2;
	TextView tvEmpty;
	/**
	 * Written in refreshNeighbor and read by NeighborSecurityAdapter after a delete. They refer to
	 * the most recently created view of this fragment.
	 */
	public static TextView missed;
	public static LinearLayout layout;
	public static LinearLayout emptyLayout;
	Functions func = new Functions();
	NeighborSecurityAdapter neigborAdapter;

	private BroadcastReceiver neighborReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			size = func.getCountFromDif(false);
			func.getListFromDifFile(false);
			// A zero count leaves the views unchanged. The empty state is set only by
			// refreshNeighbor or by the adapter after its last row is deleted.
			if (size > 0) {
				missed.setText(String.format(getResources().getString(
						R.string.cevapsizlar))
						+ " ("
						+ func.getListFromDifFile(false).size() + ")");
				emptyLayout
						.setVisibility(View.INVISIBLE);
				layout.setVisibility(View.VISIBLE);
				// The label's count comes from the list size, while the new adapter receives size
				// from getCountFromDif.
				refresh();

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered once per fragment and unregistered in onDestroy. Broadcasts arrive on the
		// main thread, so onReceive cannot run before onCreateView has assigned the views.
		filter("neighbor", neighborReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Neighbor notifications are cleared before the list is built.
		cancelDifNotification();
		return refreshNeighbor(inflater, container);
	}

	private void filter(String action, BroadcastReceiver receiver) {
		final IntentFilter filter = new IntentFilter(action);
		// The receiver is registered on the hosting activity, which is why onDestroy unregisters
		// it through getActivity().
		getActivity().registerReceiver(receiver, filter);
	}

	public void refresh() {
		// Builds a new adapter from a fresh list lookup and the current size instead of updating
		// the old adapter.
		neigborAdapter = new NeighborSecurityAdapter(size,
				func.getListFromDifFile(false), getActivity()
						.getApplicationContext(), font2,
				false);
		lv.setAdapter(neigborAdapter);
		neigborAdapter.notifyDataSetChanged();
	}

	private void cancelDifNotification() {
		NotificationManager notificationManager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Only notification ids 12, 13 and 14 are cancelled.
		notificationManager.cancel(12);
		notificationManager.cancel(13);
		notificationManager
				.cancel(14);
	}

	private View refreshNeighbor(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.neighbor_securtiy_listview,
				container, false);
		emptyLayout = (LinearLayout) view.findViewById(R.id.empty);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		sp = getActivity().getSharedPreferences("deviceInfo",
				Context.MODE_PRIVATE);
		// The false flag here and in getListFromDifFile matches the isSecurity value given to the
		// adapter, so both count the same set.
		size = func.getCountFromDif(false);
		lv = (SwipeListView) view.findViewById(R.id.listView);
		missed = (TextView) view.findViewById(R.id.missed);
		func.getListFromDifFile(false);

		font = Typeface.createFromAsset(getActivity().getAssets(),
				"DroidSans_Bold.ttf");
		font2 = Typeface.createFromAsset(getActivity().getAssets(),
				"DroidSans.ttf");

		missed.setTypeface(font);
		neigborAdapter = new NeighborSecurityAdapter(size,
				func.getListFromDifFile(false),
				getActivity().getApplicationContext(), font2, false);
		tvEmpty.setTypeface(font2);
		lv.setAdapter(neigborAdapter);
		neigborAdapter.notifyDataSetChanged();
		if (size > 0) {
			emptyLayout.setVisibility(View.INVISIBLE);
			layout.setVisibility(View.VISIBLE);
			missed.setText(String.format(getResources().getString(
					R.string.cevapsizlar))
					+ " ("
					+ func.getListFromDifFile(false).size() + ")");
		} else {
			// The empty layout gets its neighbor text only in this branch.
			emptyLayout.setVisibility(View.VISIBLE);
			layout.setVisibility(View.INVISIBLE);
			tvEmpty.setText(getString(R.string.neighbor));

		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActionBarListener.actionBarListener.remove(this);
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. The catch logs it and cancelDifNotification still runs.
		try {
			if (neighborReceiver != null)
				getActivity().unregisterReceiver(neighborReceiver);
		} catch (Exception ex) {
			Log.e("", "ondestroy exception1 = " + ex.getMessage());
		}
		cancelDifNotification();
	}
}
