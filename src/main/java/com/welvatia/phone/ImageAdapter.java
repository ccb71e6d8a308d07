/*
 * Binds door-call entries to list rows. Each row decodes the image at its index in pathforimage
 * and parses the line at the same index in pathsrcs for a timestamp, a block value and a number.
 * Both lists are the caller's own objects, and getCount rereads doorUnanswered.txt on every call.
 * The selected row is tracked by index, and setSelectedIndex redraws the list so that getView can
 * flag that row.
 */
package com.welvatia.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatia.R;
import com.welvatia.socketclient2.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	/**
	 * These view fields are reassigned on every getView call, so they hold only the last bound
	 * row's views.
	 */
	ImageView imageView;
	TextView date;
	TextView whoCall;
	Typeface font;

	private ArrayList<String> pathsrcs;
	private ArrayList<String> pathforimage;
	private Context mContext;

	/**
	 * The second list becomes pathforimage and holds image paths. Both lists must be
	 * index-aligned.
	 */
	public ImageAdapter(ArrayList<String> strins, ArrayList<String> dates,
			Context c, Typeface font) {
		pathsrcs = strins;
		pathforimage = dates;
		mContext = c;
		this.font = font;

	}

	@Override
	public int getCount() {
		// The row count is reread from the file on every call and capped at the lists' length,
		// since getView indexes both lists by position.
		return Math.min(getPicturesCountFromUnansweredFile(),
				Math.min(pathsrcs.size(), pathforimage.size()));
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// build a row view for each item referenced by the Adapter
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		RelativeLayout relative;
		if (vi == null) {
			// A new row caches its RelativeLayout in the tag, so recycled rows reuse it without
			// searching again.
			vi = LayoutInflater.from(mContext).inflate(R.layout.door_panel_list,
					null);
			relative = (RelativeLayout) vi.findViewById(R.id.relative_front);
			vi.setTag(relative);

		} else
			relative = (RelativeLayout) vi.getTag();
		
		imageView = (ImageView) vi.findViewById(R.id.imageView1_programList);
		date = (TextView) vi.findViewById(R.id.tvDate);
		whoCall = (TextView) vi.findViewById(R.id.tvWhoCall);
		date.setTypeface(font);
		whoCall.setTypeface(font);

		Bitmap imgBitmap = BitmapFactory.decodeFile(pathforimage.get(position)
				.trim());

		imageView.setImageBitmap(imgBitmap);
		// Get date and time of photo from filename and set to date-textview
		String p = pathsrcs.get(position).trim();

		// getName keeps only the text after the last '/'. For a line without one, the whole line
		// stays, '#' fields included.
		String fileNameString = new File(p).getName();

		// Precondition: the name starts with 14 digits in year, month, day, hour, minute, second
		// order. Characters 0-3 become the year and 12-13 the seconds, shown as day.month.year
		// hour:minute:second.
		String year = fileNameString.substring(0, 4);
		String month = fileNameString.substring(4, 6);
		String day = fileNameString.substring(6, 8);
		String hour = fileNameString.substring(8, 10);
		String minute = fileNameString.substring(10, 12);
		String second = fileNameString.substring(12, 14);

		date.setText(day + "." + month + "." + year + " " + hour + ":"
				+ minute + ":" + second);
		System.out
				.println("DoorPanelFragment  fileNameString[1]"
						+ fileNameString.split("#")[1]);
		System.out
				.println("DoorPanelFragment  fileNameString[2]"
						+ fileNameString.split("#")[2]);

		// Fields 1 and 2 after splitting on '#' become the block and number. A line with fewer
		// than three fields throws ArrayIndexOutOfBoundsException here or in the println calls
		// above.
		String whoCallRegex = fileNameString.split("#")[1];
		String numberRegex = fileNameString.split("#")[2];
		whoCall.setText(MyApp.getContext().getResources()
				.getString(R.string.blok)
				+ ":"
				+ whoCallRegex
				+ " "
				+ MyApp.getContext().getResources().getString(R.string.Num)
				+ ":" + numberRegex);
		// With selectedIndex at -1, no row is marked.
		if (selectedIndex != -1 && position == selectedIndex) {
			relative.setSelected(true);
		} else {
			relative.setSelected(false);
		}
		return vi;
	}

	/**
	 * Unlike the fragment's method of the same name, this counts every line, with or without
	 * ".jpeg". getCount's minimum with the list sizes keeps positions inside the lists.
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
				while ((line = br.readLine()) != null)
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

	public void removeFirstItemSelected(View view) {
		// Only the given view's selected state is cleared, and nothing is redrawn.
		view.setSelected(false);
	}

	/**
	 * -1 means no row is selected. Every new adapter starts here until setSelectedIndex is called.
	 */
	private int selectedIndex = -1;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	 public void setSelectedIndex(int ind) {
	 selectedIndex = ind;
	 notifyDataSetChanged();
	 }
}
