package com.valbevia.maps.metromedellin.adapter;

import android.content.Context;

// Country rows: the country's name over its ISO code
public class CountryAdapter extends CustomAdapter {

	/**
	 * codes needs an entry for every name, or getView throws.
	 */
	public CountryAdapter(Context context, String[] names, String[] codes) {
		super(context, names, codes);
	}
}
