// Stand-in for the PK-hall SDK (not available here): the push service, stops at once (no pushes).
package com.norvavel.pkgame;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MsgPushInfoService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf();
		return START_NOT_STICKY;
	}
}
