// Stand-in for the PK-hall SDK (not available here): user service with an empty account and config.
package com.pkgame.sdk;

import android.content.Context;

public class UserService {

	public UserService(Context context) {
	}

	public void init(Context context, String appId, String appKey, String channel, String payChannel, boolean reg) {
	}

	public UserAccount getUserAccount() {
		return new UserAccount();
	}

	public SdkConfig getSdkConfig() {
		return new SdkConfig();
	}
}
