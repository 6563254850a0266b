// Stand-in for the MM app-store SDK (not available here): billing that never succeeds.
package com.aspire.vending.billing;

import android.app.Activity;
import android.os.Message;

import mm.vending.OnBillingListener;

public class BillTask
implements Runnable
{
	private OnBillingListener listener;
	
	// The message is never sent, so the bill dialog is not shown again.
	public BillTask(OnBillingListener listener, BillRequest request, Message message, Activity activity)
	{
		this.listener = listener;
	}
	
	public void run()
	{
		this.listener.onBillingFinish(OnBillingListener.StatusCode.BILL_NETWORK_FAIL);
	}
}
