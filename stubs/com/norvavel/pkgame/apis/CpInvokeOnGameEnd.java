// Stand-in for the PK-hall SDK (not available here): score submission at the end of a game.
package com.norvavel.pkgame.apis;

import android.content.Context;

public interface CpInvokeOnGameEnd {
	void submitScore(Context context, int score, String extra);
}
