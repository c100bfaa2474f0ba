/*
 * Converts the country service's JSON reply into CountryModel objects in array order, copying each
 * item's "languages" array into a String[] in the service's order. A JSONException is printed and
 * the countries read before it are returned. That means none for a reply that is not JSON or has
 * no "data", and a partial list when an item lacks a key.
 */
package com.valbevia.maps.metromedellin.json;

import android.app.Activity;
import android.content.Context;

import com.valbevia.maps.metromedellin.model.CountryModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// Reads the countries service's reply:
// {"status":"true","data":[{"id":"CO","native":"Colombia","phone":"57","languages":["es"]}, ...]}
public class ParseCountriesContent {

	public ParseCountriesContent(Activity activity) {
	}

	public ArrayList<CountryModel> getInfo(String response, Context context) {
		ArrayList<CountryModel> countries = new ArrayList<CountryModel>();
		try {
			JSONArray data = new JSONObject(response).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				JSONArray codes = item.getJSONArray("languages");
				String[] languages = new String[codes.length()];
				for (int j = 0; j < languages.length; j++) {
					languages[j] = codes.getString(j);
				}
				countries.add(new CountryModel(item.getString("id"), item.getString("native"), item.getString("phone"), languages));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return countries;
	}
}
