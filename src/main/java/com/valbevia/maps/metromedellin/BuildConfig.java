package com.valbevia.maps.metromedellin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.valbevia.maps.metromedellin";
	public static final String BUILD_TYPE = "release";
	// Fields from build type: release
	public static final String VERSION_NAME = "1.2";
	public static final int VERSION_CODE = 12;
}
