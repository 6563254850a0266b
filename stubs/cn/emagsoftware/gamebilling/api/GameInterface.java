// Stand-in for the carrier game-billing SDK (not available here): no store, nothing is ever paid.
package cn.emagsoftware.gamebilling.api;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;

import cn.emagsoftware.gamebilling.view.BillingView;

public class GameInterface {

	public interface AnimationCompleteCallback {
		void onAnimationCompleted(boolean suc);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface BillingViewCallBack {
		void onBillingFinish();

		void onBillingSuccess();

		void onUserOperCancel();

		void onUserOperError(int errorCode);
	}

	// Activation flags live in memory only; only the game's own setActivateFlag writes them.
	private static final Map<String, Boolean> activateFlags = new HashMap<String, Boolean>();

	public static void initializeApp(Activity activity, String name, String publisher, String contact) {
	}

	public static void viewMoreGames(Context context) {
	}

	public static boolean getActivateFlag(String index) {
		return Boolean.TRUE.equals(activateFlags.get(index));
	}

	public static void setActivateFlag(String index, boolean flag) {
		activateFlags.put(index, flag);
	}

	public static BillingView getBillingView(Activity activity, int type, BillingViewCallBack callback, String billingIndex) {
		return new BillingView(activity, callback);
	}
}
