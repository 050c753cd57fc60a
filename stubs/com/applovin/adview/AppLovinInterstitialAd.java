/*
 * Stand-in for AppLovin's interstitial ad, which is not rebuilt here: nothing is ever loaded, so
 * no ad is ready and show displays nothing.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

public class AppLovinInterstitialAd {

	public static boolean isAdReadyToDisplay(Context context) {
		return false;
	}

	public static void show(Activity activity) {
	}
}
