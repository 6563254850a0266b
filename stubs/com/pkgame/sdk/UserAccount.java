// Stand-in for the PK-hall SDK (not available here): the stored account.
package com.pkgame.sdk;

public class UserAccount {
	public String userId;
}
