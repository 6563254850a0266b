/*
 * Runs on the purchase HandlerThread and handles messages of type 1 by building and showing a new
 * bill dialog for the BillInfo carried in obj. The dialog gets the same confirm and cancel
 * listeners as the one LicenseTask shows; other message types are ignored.
 */
package mm.vending;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aspire.vending.billing.BillDialog;
import com.aspire.vending.billing.BillInfo;

final class PurchaseHandler extends Handler
{
	final Purchase purchase;

	PurchaseHandler(Purchase purchase, Looper looper)
	{
		super(looper);
		this.purchase = purchase;
	}

	public final void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
		case 1:
			BillInfo localBillInfo = (BillInfo)paramMessage.obj;
			// The renewable flag comes from the last license response stored on Purchase,
			// overriding whatever the incoming BillInfo holds.
			localBillInfo.setRenewable(this.purchase.renewable);
			BillDialog localBillDialog = new BillDialog(this.purchase.activity, localBillInfo);
			Dialog localDialog = localBillDialog.getDialog();
			localBillDialog.setConfirmListener(new OrderConfirmListener(this.purchase, localDialog, localBillDialog, localBillInfo));
			localBillDialog.setCancelListener(new OrderCancelListener(this.purchase, localDialog, localBillInfo));
			try
			{
				localDialog.show();
			}
			catch (Exception localException)
			{
				localBillInfo.getBillingListener().onBillingFinish(OnBillingListener.StatusCode.BILL_INTERNAL_FAIL);
			}
			break;
		default:
			break;
		}
	}
}
