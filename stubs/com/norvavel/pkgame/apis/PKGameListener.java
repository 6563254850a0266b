// Stand-in for the PK-hall SDK (not available here): the game's start hook, called by the hall.
package com.norvavel.pkgame.apis;

public interface PKGameListener {
	void onStartGame(CpInvokeOnGameEnd cpInvoke);
}
