/*
 * Handles the confirm button of the billing dialog. It checks that the required input fields are
 * filled, closes the dialog, then builds a BillRequest from the Purchase, BillDialog and BillInfo.
 * It posts a BillTask to the purchase handler thread, with a type 1 message that PurchaseHandler
 * answers by showing a new bill dialog.
 */
package mm.vending;

import android.app.Dialog;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.aspire.vending.billing.BillDialog;
import com.aspire.vending.billing.BillInfo;
import com.aspire.vending.billing.BillRequest;
import com.aspire.vending.billing.BillTask;

final class OrderConfirmListener
implements View.OnClickListener
{
	final Purchase purchase;
	
	final Dialog dialog;
	
	final BillDialog billDialog;
	
	final BillInfo billInfo;
	
	OrderConfirmListener(Purchase activity, Dialog dialog, BillDialog billDialog, BillInfo billInfo)
	{
		this.purchase = activity;
		this.dialog = dialog;
		this.billDialog = billDialog;
		this.billInfo = billInfo;
	}
	
	public final void onClick(View view)
	{
		// A missing view with id 0 skips this check; an empty field keeps the dialog open and
		// shows a prompt instead.
		EditText normalPswEdit = (EditText)this.dialog.findViewById(0);
		if ((normalPswEdit != null) && (normalPswEdit.getText().toString().length() == 0))
		{
			Toast.makeText(this.purchase.activity, "请输入验证码", 0).show();
			return;
		}
		
		EditText numberPsd = (EditText)this.dialog.findViewById(1);
		// The second field is checked only while it is visible, so a hidden and empty box does not
		// block confirmation.
		if ((numberPsd != null) && (numberPsd.isShown()) && (numberPsd.getText().toString().length() == 0))
		{
			Toast.makeText(this.purchase.activity, "请输入支付密码", 0).show();
			return;
		}
		
		this.dialog.dismiss();

		BillRequest billReq = new BillRequest();
		billReq.setAppId(this.purchase.appId);
		billReq.setVerifyCode(this.billDialog.getVerifyCode());
		billReq.setOrderParam(this.billInfo.getOrderParam());
		billReq.setDeviceId(((TelephonyManager)this.purchase.activity.getSystemService("phone")).getDeviceId());
		
		billReq.setSubscriberId(((TelephonyManager)this.purchase.activity.getSystemService("phone")).getSubscriberId());
		billReq.setPassword(this.billDialog.getPassword());
		billReq.setOrderCount(Integer.valueOf(this.billDialog.getOrderCount()).intValue());
		// orderNo was stored on Purchase by the most recent license task after channel selection.
		billReq.setOrderNo(this.purchase.orderNo);
		billReq.setEndpoint(this.billInfo.getEndpoint());
		billReq.setSessionToken(this.billDialog.getSessionToken());
		billReq.setSelectedOption(this.billDialog.getSelectedOption());
		billReq.setPasswordFlag(this.billDialog.getPasswordFlag());
		billReq.setContent(this.billInfo.getContent());
		
		// The task runs on the purchase HandlerThread, not the UI thread, and carries a what 1
		// message from that same handler. PurchaseHandler treats that code as a request to show a
		// bill dialog for the BillInfo in obj.
		Message localMessage = this.purchase.handler.obtainMessage(1);
		BillTask localBillTask = new BillTask(this.billInfo.getBillingListener(), billReq, localMessage, this.purchase.activity);
		
		this.purchase.handler.post(localBillTask);
	}
}
