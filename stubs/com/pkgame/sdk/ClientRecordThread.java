// Stand-in for the PK-hall SDK (not available here): client open/close report, reports nothing.
package com.pkgame.sdk;

import com.norvavel.pkgame.apis.Apis;

public class ClientRecordThread extends Thread {

	public ClientRecordThread(Apis apis, String status) {
	}
}
