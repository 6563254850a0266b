// Stand-in for the PK-hall SDK (not available here): hall status holding the app's id and key.
package com.pkgame.sdk;

public class HallStatus {
	public String appId;
	public String appKey;
}
