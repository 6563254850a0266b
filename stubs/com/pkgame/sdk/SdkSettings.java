// Stand-in for the PK-hall SDK (not available here): init settings.
package com.pkgame.sdk;

public class SdkSettings {
	public static boolean internalInit;
}
