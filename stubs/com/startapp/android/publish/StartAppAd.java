/*
 * Stand-in for StartApp's interstitial, which is not rebuilt here: it is ready after loadAd and
 * used up after showAd, and never shows anything. The constructor keeps no use of the context,
 * since the app builds it during field initialisation.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	private boolean ready;

	public StartAppAd(Context context) {
	}

	public void loadAd() {
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd() {
		ready = false;
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
