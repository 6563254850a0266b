// Stand-in for the PK-hall SDK (not available here): SDK version, unset.
package com.pkgame.sdk;

public class SdkInfo {
	public static String version;
}
