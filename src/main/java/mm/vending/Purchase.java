/*
 * Entry point of the vending flow: it owns a background HandlerThread whose PurchaseHandler runs
 * posted tasks one at a time, and it routes license checks, orders and unsubscribes through it.
 * checkAndOrder and checkLicense both go through dispatchRequest, which validates the count,
 * initialises the client SDK once and requires a China Mobile SIM before posting a LicenseTask.
 * That task identifies the subscriber by SMS and certificate if needed, picks a service channel
 * and checks the license. For orders it then shows a BillDialog wired to OrderConfirmListener. The
 * task writes orderNo and renewable onto this object, where OrderConfirmListener and
 * PurchaseHandler read them later.
 */
package mm.vending;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import ccit.security.bssp.base.Base64;

import com.aspire.vending.billing.BillDialog;
import com.aspire.vending.billing.BillInfo;
import com.aspire.vending.channel.ChannelResult;
import com.aspire.vending.channel.ChannelSelector;
import com.aspire.vending.license.CacheCleaner;
import com.aspire.vending.license.LicenseChecker;
import com.aspire.vending.license.LicenseResponse;
import com.aspire.vending.license.OrderRequest;
import com.aspire.vending.unsubscribe.UnsubscribeRequest;
import com.aspire.vending.unsubscribe.UnsubscribeTask;
import com.aspire.vending.util.Encrypt;
import com.aspire.vending.util.VendingUtil;
import com.ccit.wlan.MMClientSDK;

import org.apache.http.HttpHost;

public final class Purchase
{
	/**
	 * Bound to the mm-purchase thread's looper, so tasks posted here run in order, off the UI
	 * thread.
	 */
	Handler handler;
	
	private String channelId;
	
	String appId;
	
	/**
	 * Set by LicenseTask from the selected channel and read by OrderConfirmListener when the user
	 * confirms.
	 */
	String orderNo;
	
	Activity activity;
	
	/**
	 * Set only after a successful init, so a failed init is retried on the next request.
	 */
	private boolean sdkInitialized = false;
	
	/**
	 * Holds the renewable flag of the last license response; PurchaseHandler copies it onto each
	 * rebuilt BillInfo.
	 */
	boolean renewable;
	
	public Purchase(Activity activity, String appId, String channelId, Boolean isDebug) {
		this.activity = activity;
		this.channelId = channelId;
		this.appId = appId;
		VendingUtil.setDebug(isDebug.booleanValue());
		HandlerThread localHandlerThread = new HandlerThread("mm-purchase");
		localHandlerThread.start();
		// getLooper waits until the started thread has prepared its looper, so the handler can be
		// built right away.
		this.handler = new PurchaseHandler(this, localHandlerThread.getLooper());
	}
	
	private void dispatchRequest(String purchaseParams, boolean getOnly, int maxActive, OnLicenseListener licenseListener, OnBillingListener billingListener)
	{
		// The count is checked only for orders. checkLicense passes getOnly true with a null
		// billing listener, so this short-circuit keeps that listener from being called. For
		// example, checkAndOrder with maxActive 0 finishes with INVALID_ORDERCOUNT before any SDK
		// work.
		if ((!getOnly) && (maxActive <= 0))
		{
			billingListener.onBillingFinish(OnBillingListener.StatusCode.INVALID_ORDERCOUNT);
			return;
		}
		// SDK failure and a non-CMCC SIM are reported synchronously on the caller's thread, before
		// any task is posted.
		if (!initSdk())
		{
			licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.SUBSCRIBER_INIT_FAILURE);
			return;
		}
		
		String simOperator = ((TelephonyManager)this.activity.getSystemService("phone")).getSimOperator();
		// only China Mobile operator codes are accepted
		boolean isCmcc = "46000".equals(simOperator) || "46002".equals(simOperator) || "46007".equals(simOperator);
		if (!isCmcc)
		{
			licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.SUBSCRIBER_NOT_CMCC);
			return;
		}
		
		// getOnly becomes the task's noAuth flag, which stops the task before any dialog is shown.
		this.handler.post(new LicenseTask(purchaseParams, getOnly, maxActive, licenseListener, billingListener));
	}
	
	/**
	 * Initialises the client SDK at most once per Purchase; an exception is logged and returned as
	 * false without setting the flag.
	 */
	private boolean initSdk()
	{
		if (!this.sdkInitialized)
		{
			try
			{
				MMClientSDK.initialMMSDK(this.activity, VendingUtil.getSdkParam(), VendingUtil.getSdkExtraParam());
			}
			catch (Exception localThrowable)
			{
				VendingUtil.logException("Purchase", "init mmclientsdk failure", localThrowable);
				return false;
			}
			this.sdkInitialized = true;
		}
		return true;
	}
	
	public final void checkAndOrder(String purchaseParams, int maxActive, OnLicenseListener licenseListener, OnBillingListener billingListener)
	{
		dispatchRequest(purchaseParams, false, maxActive, licenseListener, billingListener);
	}
	
	public final void checkLicense(String purchaseParams, OnLicenseListener listener)
	{
		dispatchRequest(purchaseParams, true, 0, listener, null);
	}
	
	public final void clearCache()
	{
		CacheCleaner localCacheCleaner = new CacheCleaner(this.activity);
		localCacheCleaner.clear();
	}
	
	public final void unsubscribe(String orderNo, OnUnsubscribeListener listener)
	{
		// Unsubscribe needs only the SDK: it skips the SIM operator check and the license flow,
		// and its task runs on the handler thread.
		if (!initSdk())
		{
			listener.onUnsubscribeFinish(OnUnsubscribeListener.StatusCode.SUBSCRIBER_INIT_FAILURE);
			return;
		}

		UnsubscribeRequest unsubscribeRequest = new UnsubscribeRequest();
		unsubscribeRequest.setAppId(this.appId);
		unsubscribeRequest.setOrderNo(orderNo);

		UnsubscribeTask task = new UnsubscribeTask(this.activity, unsubscribeRequest, listener);
		this.handler.post(task);
	}
	
	/**
	 * Runs on the handler thread; each early return reports exactly one status to the license
	 * listener.
	 */
	private final class LicenseTask
	implements Runnable
	{
		private String orderParam;

		private boolean noAuth;

		private OnLicenseListener licenseListener;

		private OnBillingListener billingListener;
		
		private int maxCount = 1;

		public LicenseTask(String orderParam, boolean noAuth, int maxCount, OnLicenseListener licenseListener, OnBillingListener billingListener){
			this.orderParam = orderParam;
			this.licenseListener = licenseListener;
			this.billingListener = billingListener;
			this.noAuth = noAuth;
			this.maxCount = maxCount;
		}
		
		public final void run()
		{
			try
			{
				// Identification is skipped only when the SDK reports a certificate and this app
				// has recorded applying for one. Otherwise an active network is required.
				if (!(MMClientSDK.checkSecCert() && VendingUtil.isCertApplied(Purchase.this.activity)))
				{
					ConnectivityManager cm = (ConnectivityManager)Purchase.this.activity.getSystemService("connectivity");
					
					NetworkInfo netInfo = cm.getActiveNetworkInfo();
					
					if (netInfo == null)
					{
						this.licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.AUTH_NETWORK_FAIL);
						return;
					}
					
					licenseListener.onBeforeApply();

					String identity = ((TelephonyManager)Purchase.this.activity.getSystemService("phone")).getSubscriberId();
					byte[] md5 = Encrypt.md5(identity.toString());

					// A null digest is turned into an exception so the catch below reports
					// SUBSCRIBER_NOT_IDENTIFIED.
					if (md5 == null)
					{
						VendingUtil.log(2, "Purchase", "md5 failure");
						throw new RuntimeException();
					}

					String sessionId = MMClientSDK.genSID();

					// identity SMS: hashed subscriber id, session id and app id
					StringBuilder sb = new StringBuilder();
					sb.append("MM#WLAN#");
					sb.append(new String(Base64.encode(md5)));
					sb.append("#");
					sb.append(sessionId);
					sb.append("#");
					sb.append(Purchase.this.appId);

					SmsManager smsm = SmsManager.getDefault();
					smsm.sendTextMessage(VendingUtil.getSmsNumber(), null, sb.toString(), null, null);
					VendingUtil.log(0, "Purchase", "SMS has been sent: " + sb.toString());

					// A fresh session id is generated after the SMS, and this new one, not the one
					// in the message, goes to applySecCert.
					sessionId = MMClientSDK.genSID();

					// If key generation fails, the certificate step is skipped silently. The task
					// then goes on to channel selection without marking the certificate applied.
					if (MMClientSDK.genPKIKey())
					{
						VendingUtil.log(0, "Purchase", "params: sid=" + sessionId + ",ip=" + VendingUtil.getServerIp() + ",port=" + VendingUtil.getServerPort() + ",appid=" + Purchase.this.appId);

						String apn = VendingUtil.getProxyHost(Purchase.this.activity);
						// A null proxy host means a direct connection; otherwise requests go
						// through the proxy on port 80.
						HttpHost proxy = null;
						if (apn != null)
						{
							proxy = new HttpHost(apn, 80, "http");
						}
						int applyResult = MMClientSDK.applySecCert(sessionId, VendingUtil.getServerIp(), VendingUtil.getServerPort(), Purchase.this.appId, "1", proxy);
						// Only 0 counts as success. For example, 3 maps to
						// SUBSCRIBER_IDENTIFY_TIMEOUT and 1 to SUBSCRIBER_NOT_IDENTIFIED.
						if (applyResult != 0)
						{
							// 3: the certificate request timed out
							if (applyResult == 3)
							{
								this.licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.SUBSCRIBER_IDENTIFY_TIMEOUT);
								return;
							}
							this.licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.SUBSCRIBER_NOT_IDENTIFIED);

							VendingUtil.log(1, "Purchase", "applyforCert failure: " + applyResult);

							return;
						}
						// Recorded so that later tasks, together with checkSecCert, can skip the
						// SMS and certificate step.
						VendingUtil.setCertApplied(Purchase.this.activity, true);

						licenseListener.onAfterApply();
					}
				}
			}
			catch (Exception localException2)
			{
				// Any exception during identification, including telephony, SMS or SDK errors,
				// ends the task as SUBSCRIBER_NOT_IDENTIFIED.
				VendingUtil.logException("Purchase", "", localException2);
				this.licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.SUBSCRIBER_NOT_IDENTIFIED);
				return;
			}
			ChannelResult serviceChannel = new ChannelSelector(Purchase.this.activity).select(Purchase.this.appId, Purchase.this.channelId);
			if (serviceChannel == null)
			{
				// A null channel is reported with ChannelSelector's static status code.
				this.licenseListener.onLicenseFinish(ChannelSelector.getStatusCode());
				return;
			}
			
			OrderRequest orderRequest = new OrderRequest();
			orderRequest.setAppId(Purchase.this.appId);
			orderRequest.setChannelId(Purchase.this.channelId);
			orderRequest.setOrderParam(this.orderParam);
			orderRequest.setDeviceId(((TelephonyManager)Purchase.this.activity.getSystemService("phone")).getDeviceId());
			orderRequest.setSubscriberId(((TelephonyManager)Purchase.this.activity.getSystemService("phone")).getSubscriberId());
			
			// The order number comes from the chosen channel. It is sent in the license check and,
			// through this field, in the later bill request.
			Purchase.this.orderNo = serviceChannel.getChannel().getOrderNo();
			
			orderRequest.setOrderNo(Purchase.this.orderNo);

			LicenseChecker licenseChecker = new LicenseChecker(Purchase.this.activity);
			
			String errMsg = licenseChecker.check(orderRequest, serviceChannel.getChannel().getEndpoint());
			// Either an error message or an unsuccessful flag ends the task with the checker's own
			// status code.
			if ((errMsg != null) || (!licenseChecker.isSucceeded()))
			{
				this.licenseListener.onLicenseFinish(licenseChecker.getStatusCode());
				return;
			}
			
			LicenseResponse licenseResp = licenseChecker.getResponse();
			if (licenseResp == null)
			{
				this.licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.AUTH_SDK_ERROR);
				return;
			}
			// For checkLicense, a successful check still ends here with AUTH_NOT_FOUND and no
			// dialog; only orders go on to billing.
			if (this.noAuth)
			{
				this.licenseListener.onLicenseFinish(OnLicenseListener.StatusCode.AUTH_NOT_FOUND);
				return;
			}
			
			String qrCode = licenseResp.getImage();
			// The response image is Base64 text, decoded into a bitmap for the dialog.
			byte[] imgData = Base64.decode(qrCode.getBytes());
			Bitmap qrCodeBmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
			BillInfo billInfo = new BillInfo();
			billInfo.setImage(qrCodeBmp);
			billInfo.setTitle(licenseResp.getTitle());
			billInfo.setContent(licenseResp.getContent());
			// Only the string "1" means true. The value is also kept on Purchase so
			// PurchaseHandler can restore it.
			billInfo.setRenewable(Purchase.this.renewable = licenseResp.getRenewable().equals("1"));
			billInfo.setMultiple(licenseResp.getMultiple().equals("1"));
			billInfo.setBillingListener(this.billingListener);
			// Only multiple-order products take the caller's count: maxActive 5 gives 5 when
			// multiple is "1", and 1 otherwise.
			billInfo.setOrderCount(billInfo.isMultiple() ? this.maxCount : 1);
			billInfo.setOrderParam(this.orderParam);
			billInfo.setEndpoint(serviceChannel.getChannel().getEndpoint());
			billInfo.setRenewable(Purchase.this.renewable);
			
			BillDialog billDialog = new BillDialog(Purchase.this.activity, billInfo);
			final Dialog dialog = billDialog.getDialog();
			// Confirm and cancel listeners receive the same Dialog and BillInfo.
			billDialog.setConfirmListener(new OrderConfirmListener(Purchase.this, dialog, billDialog, billInfo));
			billDialog.setCancelListener(new OrderCancelListener(Purchase.this, dialog, billInfo));
			
			try
			{
				// The dialog is shown from the handler thread. If showing throws, the failure goes
				// to the billing listener, not the license listener.
				dialog.show();
			}
			catch (Exception localException3)
			{
				billInfo.getBillingListener().onBillingFinish(OnBillingListener.StatusCode.BILL_INTERNAL_FAIL);
			}
		}
	}
}
