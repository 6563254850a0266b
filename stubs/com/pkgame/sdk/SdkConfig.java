// Stand-in for the PK-hall SDK (not available here): server settings, all unset (Apis uses its fallbacks).
package com.pkgame.sdk;

public class SdkConfig {
	public static String billingPort;
	public static String billingContent;
	public static String greet;

	public String userId;
}
