// Stand-in for the MM app-store SDK (not available here): licence request, nothing is sent.
package com.aspire.vending.license;

public class OrderRequest
{
	public void setAppId(String appId)
	{
	}
	
	public void setChannelId(String channelId)
	{
	}
	
	public void setOrderParam(String orderParam)
	{
	}
	
	public void setDeviceId(String deviceId)
	{
	}
	
	public void setSubscriberId(String subscriberId)
	{
	}
	
	public void setOrderNo(String orderNo)
	{
	}
}
