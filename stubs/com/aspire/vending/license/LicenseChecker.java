// Stand-in for the MM app-store SDK (not available here): a licence server that always refuses.
package com.aspire.vending.license;

import android.app.Activity;

import mm.vending.OnLicenseListener;

public class LicenseChecker
{
	public LicenseChecker(Activity activity)
	{
	}
	
	public String check(OrderRequest request, String endpoint)
	{
		return "refused";
	}
	
	public boolean isSucceeded()
	{
		return false;
	}
	
	public OnLicenseListener.StatusCode getStatusCode()
	{
		return OnLicenseListener.StatusCode.AUTH_NOT_FOUND;
	}
	
	public LicenseResponse getResponse()
	{
		return null;
	}
}
