/*
 * Shows missed door calls as a list with a large picture preview. getPicturesFromUnansweredFile
 * reads doorUnanswered.txt into two index-aligned lists, and an ImageAdapter turns those lists
 * into rows. getPicturesCountFromUnansweredFile applies the same '.jpeg' test, so a positive count
 * guarantees that index 0 exists before the preview reads it. A "doorPanel" broadcast rereads the
 * file and calls refresh to rebuild the adapter. The delete button asks for confirmation, then
 * empties the Welvero folder and shows the empty layout.
 */
package com.welvatia.phone;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Shows door-call pictures listed in Welvero/doorUnanswered.txt on external storage. Each line
 * holds '#'-separated fields, and its first field names an image in the Welvero folder. A delete
 * button removes every file in that folder.
 */
public class DoorPanelFragment extends Fragment implements View.OnClickListener {

	/**
	 * Parallel lists kept in reverse file order. pathsrcs holds each whole matching line, and
	 * pathforimage holds the absolute image path built from that line's first field. The same
	 * index refers to the same entry in both lists.
	 */
	private ArrayList<String> pathsrcs = new ArrayList<>();
	private ArrayList<String> pathforimage = new ArrayList<>();

	ListView lv;
	SharedPreferences sp;
	/**
	 * Number of matching lines at the last read. The delete handler sets it back to 0.
	 */
	int size;
	/**
	 * refresh replaces this adapter. The item click listener reads the field each time, so it
	 * always works on the current adapter.
	 */
	public ImageAdapter imageAdapter;
	TextView missed;
	Button btnDel;
	TextView tvEmpty;
	Context context;
	LinearLayout doorPanelLayout;
	LinearLayout emptyLayout;
	public ImageView imageV;
	Typeface font;
	Typeface font2;

	private BroadcastReceiver doorPanelReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This counts only the lines whose first field contains ".jpeg".
			size = getPicturesCountFromUnansweredFile();
			// Only a positive count updates the views. When no matching lines remain, the panel
			// keeps whatever it showed before.
			if (size > 0) {

				// With three matching lines, the label reads the cevapsizlar text followed by "
				// (3)".
				missed.setText(String.format(getResources().getString(
						R.string.cevapsizlar))
						+ " (" + size + ")");
				doorPanelLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.INVISIBLE);
				cancelDoorNotification();
				refresh();

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered once per fragment and unregistered in onDestroy. Broadcasts arrive on the
		// main thread, so onReceive cannot run before onCreateView has assigned the views.
		filter("doorPanel", doorPanelReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Door notifications are cleared as soon as the panel's view is built.
		cancelDoorNotification();
		View view = inflater.inflate(R.layout.door_panel_listview, container, false);
		doorPanelLayout = (LinearLayout) view.findViewById(R.id.doorPanel);
		emptyLayout = (LinearLayout) view.findViewById(R.id.empty);
		tvEmpty = (TextView) view.findViewById(R.id.emptyText);

		sp = MyApp.getContext().getSharedPreferences("deviceInfo",
				Context.MODE_PRIVATE);
		// Kept for the AlertDialog.Builder in onClick.
		context = getActivity();
		lv = (ListView) view.findViewById(R.id.listView);
		missed = (TextView) view.findViewById(R.id.missedText);
		btnDel = (Button) view.findViewById(R.id.btnDelete);
		imageV = (ImageView) view.findViewById(R.id.image);

		btnDel.setOnClickListener(this);
		// The adapter keeps these same list objects, not copies, so this call and later
		// clear-and-refill calls change what it shows.
		getPicturesFromUnansweredFile();
		font = Typeface.createFromAsset(getActivity().getAssets(),
				"DroidSans_Bold.ttf");
		font2 = Typeface.createFromAsset(getActivity().getAssets(),
				"DroidSans.ttf");

		// For an unchanged file this equals pathforimage.size(), because both methods test the
		// first field for ".jpeg".
		size = getPicturesCountFromUnansweredFile();
		missed.setTypeface(font);

		imageAdapter = new ImageAdapter(pathsrcs, pathforimage,
				getActivity().getApplicationContext(), font2);

		tvEmpty.setTypeface(font2);

		lv.setAdapter(imageAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {

				if (imageAdapter.getView(0, null, null).equals(v) == false
						&& imageAdapter.getSelectedIndex() == 0)
					imageAdapter.removeFirstItemSelected(imageAdapter
							.getView(0, null, null));

				// setSelectedIndex stores the position and calls notifyDataSetChanged, so getView
				// redraws the rows and marks only this one as selected.
				imageAdapter.setSelectedIndex(position);
				// Adapter rows and pathforimage share indexes, so the clicked position picks that
				// entry's picture. decodeFile returns null for a file it cannot read, which clears
				// the preview.
				String p = pathforimage.get(position).trim();

				imageV.setImageBitmap(BitmapFactory.decodeFile(p));
			}
		});

		if (size > 0) {

			doorPanelLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.INVISIBLE);
			// Display a preview in imageView
			String p = pathforimage.get(0).trim();

			imageV.setImageBitmap(BitmapFactory.decodeFile(p));

			missed.setText(String.format(getResources().getString(
					R.string.cevapsizlar))
					+ " ("
					+ pathforimage.size()
					+ ")");
			imageAdapter.notifyDataSetChanged();
		} else {
			// With no matching lines, the list and preview are hidden and the empty layout takes
			// their place.
			doorPanelLayout.setVisibility(View.INVISIBLE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActionBarListener.actionBarListener.remove(this);
		cancelDoorNotification();

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. The catch only logs it, so teardown continues.
		try {
			if (doorPanelReceiver != null)
				getActivity().unregisterReceiver(doorPanelReceiver);
		} catch (Exception ex) {
			Log.d("DoorPanelFragment ", "onDestroy exception= "
					+ ex.getMessage());
		}

	}

	private void filter(String action, BroadcastReceiver receiver) {
		final IntentFilter filter = new IntentFilter(action);
		// The receiver is registered on the hosting activity, so onDestroy must unregister it
		// through getActivity() as well.
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Precondition: the file has at least one matching line, because pathforimage.get(0) is read
	 * unconditionally; onReceive checks the count first. The new adapter starts with no selected
	 * row.
	 */
	public void refresh() {
		getPicturesFromUnansweredFile();
		imageAdapter = new ImageAdapter(pathsrcs, pathforimage, getActivity()
				.getApplicationContext(), font2);
		String p = pathforimage.get(0).trim();

		imageV.setVisibility(View.VISIBLE);

		imageV.setImageBitmap(BitmapFactory.decodeFile(p));
		lv.setAdapter(imageAdapter);

		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Cancels notifications for missed door calls
	 */
	private void cancelDoorNotification() {
		NotificationManager notificationManager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Only notification ids 0, 1 and 3 are cancelled. The app's notifications under other ids
		// stay.
		notificationManager.cancel(0);
		notificationManager.cancel(1);
		notificationManager.cancel(3);
	}

	/**
	 * Lines whose first field lacks ".jpeg" are skipped. If the file is missing, the lists are
	 * left empty.
	 */
	private void getPicturesFromUnansweredFile() {
		// Clearing first makes each call replace the lists instead of appending, which refresh
		// relies on.
		pathsrcs.clear();
		pathforimage.clear();
		String line;

		File sdcard = Environment.getExternalStorageDirectory();

		// Get the text file
		File file = new File(sdcard + File.separator + "Welvero" + File.separator + "doorUnanswered.txt");

		if (file.exists()) {

			// read every line of the file into the line-variable, on line at
			// the time
			try {
				InputStreamReader fstream = new InputStreamReader(
						new FileInputStream(file));
				BufferedReader br = new BufferedReader(fstream);
				while ((line = br.readLine()) != null) {
					// A line "NAME.jpeg#B#7" adds "NAME.jpeg#B#7" to pathsrcs and the external
					// storage path plus "/Welvero/NAME.jpeg" to pathforimage.
					if (line.split("\\#")[0].contains(".jpeg")) {
						// Both lists insert at index 0 in the same pass, so they stay aligned
						// while the file's order is reversed.
						pathforimage.add(
								0,
								(Environment.getExternalStorageDirectory()
										+ File.separator + "Welvero" + File.separator) + line.split("\\#")[0]);
						Log.d("DoorPanelFragment ",
								"getPicturesFromUnansweredFile()_line=" + line);
						pathsrcs.add(0, line);
					}
				}
				// close the file again
				br.close();
			} catch (FileNotFoundException e) {
				// On a read error, the lines already added stay in the lists.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Count of lines whose first field contains ".jpeg", or 0 when the file does not exist.
	 */
	private int getPicturesCountFromUnansweredFile() {
		String line;
		int count = 0;
		File sdcard = Environment.getExternalStorageDirectory();

		// Get the text file
		File file = new File(sdcard + File.separator + "Welvero" + File.separator + "doorUnanswered.txt");

		if (file.exists()) {
			// read every line of the file into the line-variable, on line at
			// the time
			try {
				InputStreamReader fstream = new InputStreamReader(
						new FileInputStream(file));
				BufferedReader br = new BufferedReader(fstream);
				// This is the same first-field test that getPicturesFromUnansweredFile uses, so
				// the two methods agree on an unchanged file.
				while ((line = br.readLine()) != null)
					if (line.split("\\#")[0].contains(".jpeg"))
						count++;

				// close the file again
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return count;

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onClick(View v) {
		// Only btnDelete has this fragment set as its click listener.
		if (v.getId() == R.id.btnDelete) {
				// The dialog is built on the activity stored in context during onCreateView.
				new AlertDialog.Builder(context)
						.setTitle(String.format(getActivity().getResources().getString(
								R.string.del_entry)))
						.setMessage(String.format(getActivity().getResources().getString(
								R.string.silinsinMi)))
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										// delete all files in welvero folder;
										cancelDoorNotification();
										// The layouts switch to the empty state before any file is
										// deleted.
										doorPanelLayout
												.setVisibility(View.INVISIBLE);
										emptyLayout
												.setVisibility(View.VISIBLE);
										String path = Environment.getExternalStorageDirectory()
												+ File.separator
												+ "Welvero"
												+ File.separator;
										boolean result;
										File direct = new File(path);
										File[] files = direct.listFiles();
										// Deletes every file in the Welvero folder, including
										// doorUnanswered.txt. Afterwards line counts read as 0. A
										// non-empty subdirectory is not removed; its false result
										// is only logged.
										for (int i = 0; i < files.length; i++) {
											result = files[i].delete();
											Log.d("DoorPanelFragment  ",
													"delete_welvero_files_name=  "
															+ files[i].getName());
											Log.d("DoorPanelFragment  ",
													"delete_welvero_files_result=  "
															+ result);
										}
										// drop all pictures from listview.
										size = 0;
										// pathsrcs and pathforimage are not cleared here. The new
										// adapter still shows no rows, because its getCount reads
										// the file's line count, which is 0 now that
										// doorUnanswered.txt is gone.
										lv.setAdapter(new ImageAdapter(pathsrcs,
												pathforimage,
												getActivity()
														.getApplicationContext(),
												font2));
										// After deletion the label ends in " (0)".
										missed.setText(String
												.format(getResources()
														.getString(
																R.string.cevapsizlar))
												+ " (" + size + ")");
									}
								})
						.setNegativeButton(android.R.string.no,
								new DialogInterface.OnClickListener() {
									// Choosing the negative button only dismisses the dialog, and
									// no files are touched.
									public void onClick(DialogInterface dialog,
														int which) {
										// do nothing

									}
								})
						.setIcon(
								android.R.drawable.ic_dialog_alert)
						.show();
		}

	}
}
