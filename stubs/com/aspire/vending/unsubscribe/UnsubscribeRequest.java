// Stand-in for the MM app-store SDK (not available here): unsubscribe request, nothing is sent.
package com.aspire.vending.unsubscribe;

public class UnsubscribeRequest
{
	public void setAppId(String appId)
	{
	}
	
	public void setOrderNo(String orderNo)
	{
	}
}
