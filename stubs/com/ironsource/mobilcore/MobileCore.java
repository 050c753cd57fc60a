/*
 * Stand-in for the mobileCore ad SDK, which is not rebuilt here: it shows nothing. Its events
 * follow its own calls: the units given to init report AD_UNIT_INIT_SUCCEEDED to the listener,
 * and loadAdUnit reports AD_UNIT_READY with the requested trigger.
 */
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {

	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL, STICKEEZ
	}

	public enum AD_UNIT_TRIGGER {
		GAME_LEVEL_END_WIN
	}

	public enum EStickeezPosition {
		BOTTOM_LEFT
	}

	private static AD_UNITS[] initializedUnits = {};
	private static AdUnitEventListener listener;

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
		initializedUnits = adUnits;
	}

	public static void setAdUnitEventListener(AdUnitEventListener adUnitEventListener) {
		listener = adUnitEventListener;
		for (AD_UNITS adUnit : initializedUnits) {
			listener.onAdUnitEvent(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_INIT_SUCCEEDED);
		}
	}

	public static void loadAdUnit(AD_UNITS adUnit, AD_UNIT_TRIGGER trigger) {
		if (listener != null) {
			listener.onAdUnitEvent(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY, trigger);
		}
	}

	public static void setStickeezPosition(EStickeezPosition position) {
	}

	public static void showStickee(Activity activity, AD_UNIT_TRIGGER trigger) {
	}

	public static void showInterstitial(Activity activity, Object callback) {
	}
}
