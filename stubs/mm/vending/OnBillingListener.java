// Stand-in for the MM app-store SDK (not available here): billing result listener.
package mm.vending;

public interface OnBillingListener
{
	void onBillingFinish(StatusCode statusCode);

	public enum StatusCode
	{
		SUCCEED,
		BILL_PARSE_FAIL, BILL_NETWORK_FAIL, BILL_INTERNAL_FAIL, BILL_PW_FAIL, BILL_INVALID_SESSION,
		BILL_CSSP_BUSY, BILL_INVALID_APP, BILL_LICENSE_ERROR, BILL_INVALID_SIGN, BILL_NO_ABILITY,
		BILL_NO_APP, BILL_UNDEFINED_ERROR, BILL_SDK_ERROR, BILL_INVALID_USER, BILL_INVALID_LICENSE,
		ORDERCOUNT_LIMIT, BILL_CANCEL_FAIL, INVALID_ORDERCOUNT
	}
}
