/*
 * Turns two parallel string arrays into rows of Android's built-in two-line list item: the title
 * entry goes on the upper line and the subtitle at the same index below it. Positions double as
 * ids, getItem returns the title string, and a recycled row view is refilled rather than inflated
 * again.
 */
package com.valbevia.maps.metromedellin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

// Spinner adapter whose rows show both strings of an item
public class CustomAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final String[] titles;
	private final String[] subtitles;

	public CustomAdapter(Context context, String[] nativeNames, String[] languages) {
		inflater = LayoutInflater.from(context);
		titles = nativeNames;
		subtitles = languages;
	}

	@Override
	public int getCount() {
		// The count comes from titles alone, so subtitles needs at least as many entries or
		// getView throws.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(titles[position]);
		((TextView) view.findViewById(android.R.id.text2)).setText(subtitles[position]);
		return view;
	}
}
