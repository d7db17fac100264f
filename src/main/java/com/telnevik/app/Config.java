/*
 * Holds shared constants: base request URLs, a timeout, and a data version number. Each URL ends
 * with an empty do query parameter, so a value is appended to it to form a request.
 */
package com.telnevik.app;

public class Config {
public static final String android_api_url = "https://api.example/MundlichAndroid/api/android_api.php?do=";
	public static final String api_url = "https://api.example/MundlichAndroid/api/api.php?do=";
	/**
	 * Unlike its neighbours this field is not final, so it can be reassigned at runtime.
	 */
	public static String german_api_url = "https://api.example/GermanWords/api/api.php?do=";
	public static final String active_internet = "https://2.bp.blogspot.com/-uBmPrDnUBzw/XixiuXC2SHI/AAAAAAAAAOY/zNYOtKyVz-Ycgjg_TObhI_WTz0KboDe4QCK4BGAYYCw/s1600/80847122_472224823480188_4261708181656305664_n.png";
	public static final int TIMEOUT = 15000;
	public static final int DATA_VERSION = 3;


}
