// Stand-in for the MM app-store SDK (not available here): an empty bill dialog, never confirmed.
package com.aspire.vending.billing;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class BillDialog
{
	private Dialog dialog;
	
	public BillDialog(Activity activity, BillInfo billInfo)
	{
		this.dialog = new Dialog(activity);
	}
	
	public Dialog getDialog()
	{
		return this.dialog;
	}
	
	public void setConfirmListener(View.OnClickListener listener)
	{
	}
	
	public void setCancelListener(View.OnClickListener listener)
	{
	}
	
	public String getVerifyCode()
	{
		return "";
	}
	
	public String getPassword()
	{
		return "";
	}
	
	public int getOrderCount()
	{
		return 1;
	}
	
	public String getSessionToken()
	{
		return "";
	}
	
	public String getSelectedOption()
	{
		return "";
	}
	
	public String getPasswordFlag()
	{
		return "";
	}
}
