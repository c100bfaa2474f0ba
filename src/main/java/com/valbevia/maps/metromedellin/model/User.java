package com.valbevia.maps.metromedellin.model;

// Request parameters of the registration service
public class User {
	/**
	 * These are only parameter names, and each must match the service's name exactly, since a
	 * renamed key reaches the service as a different field.
	 */
	public static final String ID_APP = "id_app";
	public static final String NAME = "name";
	public static final String E_MAIL = "email";
	public static final String ID_USER = "id_user";
	public static final String USE_APP = "use_app";
	public static final String USE_DESCRIPTION = "use_description";
	public static final String CODE = "code";
	public static final String INVITATION_CODE = "invitation_code";
	public static final String PRFX_COUNTRY = "prfx_country";
	public static final String PRFX_LANGUAGE = "prfx_language";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String ALLOW_TERMS = "allow_terms";
	public static final String DATE_CREATION = "date_creation";
}
