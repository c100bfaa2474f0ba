package com.valbevia.maps.metromedellin.model;

public class CountryModel {
	private final String id;
	private final String nativeLanguage;
	private final String phone;
	private final String[] languages;

	public CountryModel(String id, String nativeLanguage, String phone, String[] languages) {
		this.id = id;
		this.nativeLanguage = nativeLanguage;
		this.phone = phone;
		this.languages = languages;
	}

	// ISO code, such as "CO"
	public String getId() {
		return id;
	}

	// the country's name in its own language
	public String getNativeLanguage() {
		return nativeLanguage;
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
