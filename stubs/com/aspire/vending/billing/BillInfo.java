// Stand-in for the MM app-store SDK (not available here): what the bill dialog shows and bills.
package com.aspire.vending.billing;

import android.graphics.Bitmap;

import mm.vending.OnBillingListener;

public class BillInfo
{
	private String content;
	
	private boolean multiple;
	
	private OnBillingListener billingListener;
	
	private String orderParam;
	
	private String endpoint;
	
	public void setImage(Bitmap image)
	{
	}
	
	public void setTitle(String title)
	{
	}
	
	public void setContent(String content)
	{
		this.content = content;
	}
	
	public String getContent()
	{
		return this.content;
	}
	
	public void setRenewable(boolean renewable)
	{
	}
	
	public void setMultiple(boolean multiple)
	{
		this.multiple = multiple;
	}
	
	public boolean isMultiple()
	{
		return this.multiple;
	}
	
	public void setBillingListener(OnBillingListener billingListener)
	{
		this.billingListener = billingListener;
	}
	
	public OnBillingListener getBillingListener()
	{
		return this.billingListener;
	}
	
	public void setOrderCount(int orderCount)
	{
	}
	
	public void setOrderParam(String orderParam)
	{
		this.orderParam = orderParam;
	}
	
	public String getOrderParam()
	{
		return this.orderParam;
	}
	
	public void setEndpoint(String endpoint)
	{
		this.endpoint = endpoint;
	}
	
	public String getEndpoint()
	{
		return this.endpoint;
	}
}
