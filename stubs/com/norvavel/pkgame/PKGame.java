// Stand-in for the PK-hall SDK (not available here): the hall screen, closes at once (no hall offline).
package com.norvavel.pkgame;

import android.app.Activity;
import android.os.Bundle;

public class PKGame extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
