// Stand-in for the MM app-store SDK (not available here): licence response (never produced).
package com.aspire.vending.license;

public class LicenseResponse
{
	public String getImage()
	{
		return "";
	}
	
	public String getTitle()
	{
		return "";
	}
	
	public String getContent()
	{
		return "";
	}
	
	public String getRenewable()
	{
		return "0";
	}
	
	public String getMultiple()
	{
		return "0";
	}
}
