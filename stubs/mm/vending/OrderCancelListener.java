// Stand-in for the MM app-store SDK (not available here): bill dialog cancel button.
package mm.vending;

import android.app.Dialog;
import android.view.View;

import com.aspire.vending.billing.BillInfo;

final class OrderCancelListener
implements View.OnClickListener
{
	final Dialog dialog;
	
	final BillInfo billInfo;
	
	OrderCancelListener(Purchase purchase, Dialog dialog, BillInfo billInfo)
	{
		this.dialog = dialog;
		this.billInfo = billInfo;
	}
	
	public final void onClick(View view)
	{
		this.dialog.dismiss();
		this.billInfo.getBillingListener().onBillingFinish(OnBillingListener.StatusCode.BILL_CANCEL_FAIL);
	}
}
