package com.valbevia.maps.metromedellin.model;

public class LanguageModel {
	private final String language;
	private final String nativeLanguage;

	/**
	 * Both values come from the service reply unchecked; neither is trimmed or validated.
	 */
	public LanguageModel(String language, String nativeLanguage) {
		this.language = language;
		this.nativeLanguage = nativeLanguage;
	}

	// code that the countries name, such as "es"
	public String getLanguage() {
		return language;
	}

	// the language's name in itself, such as "Español"
	public String getNativeLanguage() {
		return nativeLanguage;
	}
}
