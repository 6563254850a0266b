// Stand-in for the MM app-store SDK (not available here): the selected channel is this object itself.
package com.aspire.vending.channel;

public class ChannelResult
{
	public ChannelResult getChannel()
	{
		return this;
	}
	
	public String getOrderNo()
	{
		return "0";
	}
	
	public String getEndpoint()
	{
		return "";
	}
}
