// Stand-in for the carrier game-billing SDK (not available here): no payment, answers unpaid.
package cn.emagsoftware.gamebilling.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.emagsoftware.gamebilling.api.GameInterface;

public class BillingView extends View {

	// Only tests set it: true makes the view report onBillingSuccess instead of the error.
	public static boolean paid = false;

	// Reports exactly once; posted, so the caller's setContentView(this) happens before it runs.
	public BillingView(Context context, final GameInterface.BillingViewCallBack callback) {
		super(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					callback.onBillingSuccess();
				} else {
					callback.onUserOperError(1);
				}
			}
		});
	}
}
