// Stand-in for the carrier game-billing SDK (not available here): no animation, reports it completed.
package cn.emagsoftware.gamebilling.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.emagsoftware.gamebilling.api.GameInterface;

public class OpeningAnimation extends View {

	// The callback is posted, so the caller's setContentView(this) happens before it runs.
	public OpeningAnimation(Context context, boolean sound, final GameInterface.AnimationCompleteCallback callback) {
		super(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onAnimationCompleted(true);
			}
		});
	}
}
