// Stand-in for the MM app-store SDK (not available here): licence cache, nothing is cached.
package com.aspire.vending.license;

import android.app.Activity;

public class CacheCleaner
{
	public CacheCleaner(Activity activity)
	{
	}
	
	public void clear()
	{
	}
}
