// Stand-in for the MM app-store SDK (not available here): MD5 digest.
package com.aspire.vending.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt
{
	// Null when MD5 is unavailable; the caller treats null as failure.
	public static byte[] md5(String text)
	{
		try
		{
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		}
		catch (NoSuchAlgorithmException e)
		{
			return null;
		}
	}
}
