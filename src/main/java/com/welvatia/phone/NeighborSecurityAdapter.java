/*
 * Binds '#'-separated entries to rows, each with a delete button. getCount asks Functions for the
 * count with the isSecurity flag, while getView reads rows from pathsrcs, so the count must not
 * exceed the list length. A delete removes the entry through Functions, drops it from the list,
 * and updates either NeighborFragment's or SecurityFragment's static label and layouts.
 */
package com.welvatia.phone;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvatia.R;
import com.welvatia.socketclient2.Functions;
import com.welvatia.socketclient2.MyApp;

import java.io.File;
import java.util.ArrayList;

public class NeighborSecurityAdapter extends BaseAdapter {
	Button buttonDel;
	int size;
	Functions func = new Functions();
	Boolean isSecurity = false;
	private ArrayList<String> pathsrcs;
	private Context mContext;
	Typeface font;

	public NeighborSecurityAdapter(int size, ArrayList<String> strins,
			Context c, Typeface font, Boolean isSecurity) {
		this.size = size;
		pathsrcs = strins;
		mContext = c;
		this.font = font;
		this.isSecurity = isSecurity;

	}

	@Override
	public int getCount() {
		// The row count comes from Functions, not from pathsrcs.size().
		return func.getCountFromDif(isSecurity);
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

		if (vi == null)
			vi = LayoutInflater.from(mContext).inflate(R.layout.neighbor_list,
					null);
		TextView date = (TextView) vi.findViewById(R.id.date);
		TextView whoCall = (TextView) vi.findViewById(R.id.who_call);
		buttonDel = (Button) vi.findViewById(R.id.btn_delete);

		date.setTypeface(font);
		whoCall.setTypeface(font);
		buttonDel.setTypeface(font);

		if (pathsrcs.size() > 0) {
			String p = pathsrcs.get(position).trim(); // get current row full
														// file path
			String fileNameString = new File(p).getName(); // get current row
															// file name
			String[] l = fileNameString.split("#"); // split *.txt file name.
			buttonDel.setTag(l[0]);
			date.setText(l[2]);
			String whoCallString = String.format(MyApp.getContext()
					.getResources().getString(R.string.blok));
			String numberString = String.format(MyApp.getContext()
					.getResources().getString(R.string.Num));
			String whoCallRegex = l[0];
			String numberRegex = l[1];
			whoCall.setText(whoCallString + ":" + whoCallRegex + " "
					+ numberString + ":" + numberRegex);
		}

		// position is the final parameter captured when the row was bound. A recycled row gets a
		// new listener on its next getView.
		buttonDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pathsrcs.size() > 0) {
					// The entry is removed from otherUnanswered.txt through Functions, and from
					// the shared list at the same position.
					func.deleteDifFromUnansweredFile(pathsrcs.get(position),
							"otherUnanswered.txt");
					pathsrcs.remove(position);
				}

				// A tag of "99" sends the update to SecurityFragment's static views with the flag
				// true. Any other tag updates NeighborFragment's views with the flag false.
				if (buttonDel.getTag().equals("99") == false) {
					NeighborFragment.missed.setText(String.format(mContext.getResources()
							.getString(R.string.cevapsizlar))
							+ " ("
							+ func.getCountFromDif(false) + ")");
					size = func.getCountFromDif(false);
					if (pathsrcs.size() == 0) {
						NeighborFragment.emptyLayout
								.setVisibility(View.VISIBLE);
						NeighborFragment.layout
								.setVisibility(View.INVISIBLE);
					}
				} else {
					SecurityFragment.missed.setText(String.format(mContext.getResources()
							.getString(R.string.cevapsizlar))
							+ " ("
							+ func.getCountFromDif(true) + ")");
					size = func.getCountFromDif(true);
					if (pathsrcs.size() == 0) {
						SecurityFragment.emptyLayout
								.setVisibility(View.VISIBLE);
						SecurityFragment.layout
								.setVisibility(View.INVISIBLE);
					}
				}

				// Redraws the rows so the list reflects the shorter pathsrcs and the new count.
				notifyDataSetChanged();

			}
		});

		return vi;
	}
}
