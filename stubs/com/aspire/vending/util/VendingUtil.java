// Stand-in for the MM app-store SDK (not available here): settings; the certificate counts as applied, so no SMS is sent.
package com.aspire.vending.util;

import android.app.Activity;

public class VendingUtil
{
	public static void setDebug(boolean debug)
	{
	}
	
	public static String getSdkParam()
	{
		return "";
	}
	
	public static String getSdkExtraParam()
	{
		return "";
	}
	
	public static void logException(String tag, String msg, Exception e)
	{
	}
	
	public static void log(int level, String tag, String msg)
	{
	}
	
	public static boolean isCertApplied(Activity activity)
	{
		return true;
	}
	
	public static void setCertApplied(Activity activity, boolean applied)
	{
	}
	
	public static String getSmsNumber()
	{
		return null;
	}
	
	public static String getServerIp()
	{
		return "";
	}
	
	public static String getServerPort()
	{
		return "";
	}
	
	public static String getProxyHost(Activity activity)
	{
		return null;
	}
}
