/*
 * Holds one public string constant for the application key.
 */
package com.u8.sdk;

public class CPConfig {
//CP请在此处填写应用的APPKEY
	public static final String APP_KEY =
			"YOUR_APP_KEY";
}
