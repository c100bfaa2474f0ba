/*
 * Wraps one HttpURLConnection per instance, opened for the URL in the constructor and released
 * once the reply is read, so an instance serves a single exchange. Calls must run in order:
 * prepare sets the verb before anything connects, the optional withData writes a form body, and
 * sendAndReadString collects the reply as UTF-8 text. The static encode also builds query strings
 * for callers.
 */
package com.valbevia.maps.metromedellin.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

// One HTTP request: new HttpRequest(url).prepare(Method.POST).withData(form).sendAndReadString()
public class HttpRequest {

	public enum Method { GET, POST }

	private final HttpURLConnection connection;

	public HttpRequest(String url) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
	}

	public HttpRequest prepare(Method method) throws IOException {
		connection.setRequestMethod(method.name());
		return this;
	}

	// sends the data form-encoded in the request's body
	public HttpRequest withData(Map<String, String> data) throws IOException {
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// Getting the output stream connects, so the verb and the header above must be set before
		// this.
		OutputStream out = connection.getOutputStream();
		out.write(encode(data).getBytes("UTF-8"));
		out.close();
		return this;
	}

	public String sendAndReadString() throws IOException {
		// For an HTTP error status this throws IOException instead of returning the error body.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			body.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();
		return body.toString("UTF-8");
	}

	public static String encode(Map<String, String> data) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> field : data.entrySet()) {
			// Pairs are joined by '&' with none leading, so {a="1 2", b="x&y"} gives
			// a=1+2&b=x%26y, and an empty map gives an empty string.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		return form.toString();
	}
}
