// Stand-in for the PK-hall SDK (not available here): cipher, decodes nothing (yields empty bytes).
package com.pkgame.sdk;

public class CipherUtil {

	public static byte[] decode(String text) {
		return new byte[0];
	}
}
