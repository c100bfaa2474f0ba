package com.valbevia.maps.metromedellin.utils;

import com.valbevia.maps.metromedellin.json.HttpRequest;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JSONParser {

	// For GET the params go in the query string, for POST in the body.
	// Returns the reply as a JSONObject, or null when it is not one.
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) throws IOException {
		// LinkedHashMap keeps params in list order; a repeated name keeps only its last value.
		Map<String, String> data = new LinkedHashMap<String, String>();
		for (NameValuePair param : params) {
			data.put(param.getName(), param.getValue());
		}
		String reply;
		if (method.equals("GET")) {
			reply = new HttpRequest(url + "?" + HttpRequest.encode(data)).prepare(HttpRequest.Method.GET).sendAndReadString();
		} else {
			// Anything but "GET" lands here. Only "POST" passes valueOf; other names, including
			// lowercase "get", throw IllegalArgumentException.
			reply = new HttpRequest(url).prepare(HttpRequest.Method.valueOf(method)).withData(data).sendAndReadString();
		}
		try {
			return new JSONObject(reply);
		} catch (JSONException e) {
			return null;
		}
	}
}
