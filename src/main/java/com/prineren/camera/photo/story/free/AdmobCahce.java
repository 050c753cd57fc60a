package com.prineren.camera.photo.story.free;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one AdMob interstitial loaded across screens, so a screen can show it at once.
 */
public class AdmobCahce {
	private static InterstitialAd interstitial;

	/**
	 * Builds and loads a new interstitial. It needs no views, so it may run before setContentView.
	 */
	public static void loadAd(Context context) {
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(context.getResources().getString(R.string.admob_interestial_id));
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public static boolean isAdAlreadyLoaded() {
		return interstitial != null && interstitial.isLoaded();
	}

	public static void showAd() {
		if (isAdAlreadyLoaded())
			interstitial.show();
	}
}
