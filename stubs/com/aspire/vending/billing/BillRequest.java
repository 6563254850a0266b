// Stand-in for the MM app-store SDK (not available here): bill request, nothing is sent.
package com.aspire.vending.billing;

public class BillRequest
{
	public void setAppId(String appId)
	{
	}
	
	public void setVerifyCode(String verifyCode)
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
	
	public void setPassword(String password)
	{
	}
	
	public void setOrderCount(int orderCount)
	{
	}
	
	public void setOrderNo(String orderNo)
	{
	}
	
	public void setEndpoint(String endpoint)
	{
	}
	
	public void setSessionToken(String sessionToken)
	{
	}
	
	public void setSelectedOption(String selectedOption)
	{
	}
	
	public void setPasswordFlag(String passwordFlag)
	{
	}
	
	public void setContent(String content)
	{
	}
}
