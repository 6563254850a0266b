// Stand-in for the MM app-store SDK (not available here): unsubscribe, there is never an order.
package com.aspire.vending.unsubscribe;

import android.app.Activity;

import mm.vending.OnUnsubscribeListener;

public class UnsubscribeTask
implements Runnable
{
	private OnUnsubscribeListener listener;
	
	public UnsubscribeTask(Activity activity, UnsubscribeRequest request, OnUnsubscribeListener listener)
	{
		this.listener = listener;
	}
	
	public void run()
	{
		this.listener.onUnsubscribeFinish(OnUnsubscribeListener.StatusCode.UNSUB_NO_ORDER);
	}
}
