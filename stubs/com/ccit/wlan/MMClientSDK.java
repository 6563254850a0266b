// Stand-in for the MM app-store SDK's security client (not available here): reports a certificate, applies for none.
package com.ccit.wlan;

import android.app.Activity;

import org.apache.http.HttpHost;

public class MMClientSDK
{
	public static void initialMMSDK(Activity activity, String sdkParam, String extraParam)
	{
	}
	
	public static boolean checkSecCert()
	{
		return true;
	}
	
	public static String genSID()
	{
		return "0";
	}
	
	public static boolean genPKIKey()
	{
		return false;
	}
	
	// 1: not identified
	public static int applySecCert(String sid, String ip, String port, String appId, String type, HttpHost proxy)
	{
		return 1;
	}
}
