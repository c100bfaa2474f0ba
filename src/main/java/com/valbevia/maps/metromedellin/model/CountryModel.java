package com.valbevia.maps.metromedellin.model;

public class CountryModel {
	private final String id;
	private final String nativeName;
	private final String phone;
	private final String[] languages;

	/**
	 * Keeps the languages array as passed, without copying, and getLanguages hands out that same
	 * array, so changes through either are shared.
	 */
	public CountryModel(String id, String nativeName, String phone, String[] languages) {
		this.id = id;
		this.nativeName = nativeName;
		this.phone = phone;
		this.languages = languages;
	}

	// ISO code, such as "CO"
	public String getId() {
		return id;
	}

	// the country's name in its own language
	public String getNativeName() {
		return nativeName;
	}

	// calling prefix without "+", such as "57"
	public String getPhone() {
		return phone;
	}

	// codes of the country's languages, the main one first
	public String[] getLanguages() {
		return languages;
	}
}
