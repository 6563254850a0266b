// Stand-in for the PK-hall SDK (not available here): charge service, charges nothing.
package com.pkgame.sdk;

public class ChargeService {

	public void init(String userId) {
	}
}
