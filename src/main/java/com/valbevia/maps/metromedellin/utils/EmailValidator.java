/*
 * Accepts an address only when Android's EMAIL_ADDRESS pattern matches the whole string.
 */
package com.valbevia.maps.metromedellin.utils;

import android.util.Patterns;

public class EmailValidator {

	public boolean validateEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
