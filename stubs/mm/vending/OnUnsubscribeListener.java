// Stand-in for the MM app-store SDK (not available here): unsubscribe result listener.
package mm.vending;

public interface OnUnsubscribeListener
{
	void onUnsubscribeFinish(StatusCode statusCode);

	public enum StatusCode
	{
		SUCCEED,
		UNSUB_FORBIDDEN, UNSUB_NO_ORDER, UNSUB_INTERNAL_ERROR, NETWORK_FAIL, PARSE_FAIL, SDK_ERROR,
		SELFTEST_UNSUPPORT, SUBSCRIBER_NOT_IDENTIFIED, SUBSCRIBER_INIT_FAILURE
	}
}
