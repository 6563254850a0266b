// Stand-in for the carrier game-billing SDK (not available here): no exit screen, confirms the exit.
package cn.emagsoftware.gamebilling.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.emagsoftware.gamebilling.api.GameInterface;

public class GameExitView extends View {

	// The callback is posted, so the caller's setContentView(this) happens before it runs.
	public GameExitView(Context context, final GameInterface.GameExitCallback callback) {
		super(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onConfirmExit();
			}
		});
	}
}
