/*
 * Converts the language service's JSON reply into LanguageModel objects in array order, using each
 * item's "language" and "native" strings. A JSONException is printed and the items parsed before
 * it are returned. A reply that is not JSON, or that lacks "data", therefore yields an empty list,
 * and an item with a missing key cuts the list short.
 */
package com.valbevia.maps.metromedellin.json;

import android.app.Activity;

import com.valbevia.maps.metromedellin.model.LanguageModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// Reads the languages service's reply: {"status":"true","data":[{"language":"es","native":"Español"}, ...]}
public class ParseContent {

	public ParseContent(Activity activity) {
	}

	public ArrayList<LanguageModel> getInfo(String response) {
		ArrayList<LanguageModel> languages = new ArrayList<LanguageModel>();
		try {
			JSONArray data = new JSONObject(response).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				languages.add(new LanguageModel(item.getString("language"), item.getString("native")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return languages;
	}
}
