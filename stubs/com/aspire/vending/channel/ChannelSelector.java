// Stand-in for the MM app-store SDK (not available here): channel selection, always one channel.
package com.aspire.vending.channel;

import android.app.Activity;

import mm.vending.OnLicenseListener;

public class ChannelSelector
{
	public ChannelSelector(Activity activity)
	{
	}
	
	public ChannelResult select(String appId, String channelId)
	{
		return new ChannelResult();
	}
	
	public static OnLicenseListener.StatusCode getStatusCode()
	{
		return OnLicenseListener.StatusCode.AUTH_NETWORK_FAIL;
	}
}
