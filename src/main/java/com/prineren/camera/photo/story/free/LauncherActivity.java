/*
 * Runs the launch screen of a photo story app: it wires three buttons to start a new story, resume
 * a saved one or open the gallery, and surrounds them with several ad SDKs, a +1 button, a share
 * button and a daily alarm set on first launch. onCreate initializes the SDKs and starts the ad
 * loads. onResume reads two SharedPreferences files to decide which buttons show and caches the
 * saved story text in the story field. onClick reads that field to decide whether to ask before
 * overwriting, and every navigation click ends in showStartappAd. The back key goes through an
 * interstitial first.
 */
package com.prineren.camera.photo.story.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Calendar;

public class LauncherActivity extends Activity implements View.OnClickListener 

{

	private PlusOneButton mPlusOneStandardButton;
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	/**
	 * Counts back presses for the life of this instance; onBackPressed uses it so only the first
	 * press is intercepted.
	 */
	private int backCount;
	protected static final String TAG = "ad";
	ImageView resume;
	/**
	 * Saved story text from storypreference, refreshed in onResume; an empty string means nothing
	 * is pending, which hides the resume button and skips the overwrite prompt in onClick.
	 */
	private String story = "";
	private InterstitialAd interstitial;

	private PendingIntent pendingIntent;

	/**
	 * Built during field initialization with this activity as context; StartAppSDK.init in
	 * onCreate still runs before its first loadAd.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdmobCahce.loadAd(this);
		
		// The layout must be set before any findViewById below, which would otherwise return null.
		setContentView(R.layout.splitmain);
StartAppSDK.init(this, getResources().getString(R.string.startapp_dev_id), getResources().getString(R.string.startapp_app_id), true); //Initializing StartApp SDK
		startAppAd.loadAd(); //Loading the Ad
		
		(findViewById(R.id.newstory)).setClickable(true);
	(findViewById(R.id.newstory)).setOnClickListener(this);
		(findViewById(R.id.old)).setClickable(true);
		(findViewById(R.id.old)).setOnClickListener(this);
		
		(findViewById(R.id.gallerybutton)).setOnClickListener(this);
		// The same view as R.id.old, kept so onResume can toggle its visibility.
		resume = (ImageView) findViewById(R.id.old);	
		AppLovinSdk.initializeSdk(this);
		// Requests the interstitial and STICKEEZ units; the STICKEEZ unit is then loaded and shown
		// by the listener set on the next line.
		MobileCore.init(this, getResources().getString(R.string.dev_hash_id), MobileCore.LOG_TYPE.PRODUCTION,
				MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.STICKEEZ);
		showStickeezWhenReady();
		mAdView = (AdView) findViewById(R.id.adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		mPlusOneStandardButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		// The interstitial must exist and have its unit id before loadInterstitial, and
		// showInterstitial depends on that load having finished.
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(
				R.string.admob_interestial_id));
		loadInterstitial();
	
		// Shown on every creation of the activity, including recreation after a configuration
		// change.
		showMoreAppDialog();
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(LauncherActivity.this);
		// First-launch flag in the default preferences: a missing key reads as false, and it is
		// set to true before start runs, so the alarm is scheduled only once until app data is
		// cleared.
		boolean showNotification = mPrefs.getBoolean("showNotification", false);
		if (!showNotification) {
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean("showNotification", true);
			editor.commit();
			start();

		}

	}
	
	
	
	/**
	 * Schedules a repeating broadcast to AlarmReceiver at 20:20 today, then about once a day. The
	 * calendar keeps today's date, so a first launch at 21:00 gives a trigger time in the past,
	 * which AlarmManager fires right away before the daily repeats. Seconds and milliseconds stay
	 * from the current time, and the inexact variant lets the system shift each delivery.
	 */
	public void start() {

		Intent alarmIntent = new Intent(LauncherActivity.this,
				AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				LauncherActivity.this, 0, alarmIntent, 0);
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 20);
		calendar.set(Calendar.MINUTE, 20);

		manager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

	}


	/**
	 * The Holo panel theme is only applied on API 11 and later, hence the NewApi suppression on
	 * the newer builder constructor.
	 */
	@SuppressLint("NewApi")
	private void showMoreAppDialog() {
		AlertDialog.Builder alertDialogBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertDialogBuilder = new AlertDialog.Builder(LauncherActivity.this,
					android.R.style.Theme_Holo_Light_Panel);
		} else {
			alertDialogBuilder = new AlertDialog.Builder(LauncherActivity.this);
		}
		// set dialog message
		alertDialogBuilder.setMessage(
				"I'm sure, you would love these free apps, Give it a try!");
		alertDialogBuilder.setPositiveButton("Let's Try",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
			                    .parse("http://more-apps.example/")));
					}
				});
		alertDialogBuilder.setNegativeButton("Not Now",
				new DialogInterface.OnClickListener() {
					// Not Now does nothing beyond the dismissal the dialog buttons already
					// perform.
					public void onClick(DialogInterface dialog, int id) {
						
					}
				});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	// 1. Listening for the ready event
	private void showStickeezWhenReady() {
		// One listener serves all MobileCore units. For STICKEEZ it forms a two-step chain: init
		// success requests a load tagged GAME_LEVEL_END_WIN, and the later ready event shows the
		// sticker at the bottom left only if that trigger is among those reported.
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() {

			@Override
			public void onAdUnitEvent(final MobileCore.AD_UNITS adUnit,
					final AdUnitEventListener.EVENT_TYPE eventType,
					final MobileCore.AD_UNIT_TRIGGER... triggers) {
				// load STICKEEZ on AD_UNIT_INIT_SUCCEEDED
				if (adUnit == MobileCore.AD_UNITS.STICKEEZ
						&& eventType == AdUnitEventListener.EVENT_TYPE.AD_UNIT_INIT_SUCCEEDED) {
					MobileCore.loadAdUnit(MobileCore.AD_UNITS.STICKEEZ,
							MobileCore.AD_UNIT_TRIGGER.GAME_LEVEL_END_WIN);
				}

				else if (adUnit == MobileCore.AD_UNITS.STICKEEZ
						&& eventType == AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY) {
					// Show STICKEEZ when GAME_LEVEL_END_WIN trigger is ready
					for (final MobileCore.AD_UNIT_TRIGGER myTrigger : triggers) {
						if (myTrigger.equals(
								MobileCore.AD_UNIT_TRIGGER.GAME_LEVEL_END_WIN)) {

							// 2. When the ready event is triggered put these
							// lines of code to show the stickee
							MobileCore
									.setStickeezPosition(MobileCore.EStickeezPosition.BOTTOM_LEFT);
							MobileCore.showStickee(LauncherActivity.this,
									MobileCore.AD_UNIT_TRIGGER.GAME_LEVEL_END_WIN);
						}
					}
				}
			}
		});
	}

	private AdView mAdView;
	private InterstitialAd mInterstitial;

	/**
	 * Starts an asynchronous load; its result is checked later through isLoaded in
	 * showInterstitial.
	 */
	public void loadInterstitial() {
		mInterstitial.loadAd(new AdRequest.Builder().build());
	}

	/** Show an ad, provided one has been loaded. */
	public void showInterstitial() {
		// With no ad loaded yet, nothing happens, so a first back press then simply leaves the
		// user on this screen.
		if (mInterstitial.isLoaded()) {
			mInterstitial.show();
		}
	}

	@Override
	protected void onPause() {
		// The banner is paused before the activity and the StartApp ad after it; onResume mirrors
		// these calls.
		mAdView.pause();
		super.onPause();
		startAppAd.onPause();

	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		mAdView.destroy();
		super.onDestroy();
	}

	/**
	 * 
	 * Interstial Ad ! [ADMOB]
	 */
	@Override
	public void onBackPressed() {
		// The first press has backCount 1 and only tries the interstitial, keeping the activity
		// open; the second has 2 and finishes normally.
		backCount++;
		if (backCount == 1)
			showInterstitial();
		else
			super.onBackPressed();

	}

	@Override
	protected void onStart() {
		super.onStart();

		findViewById(R.id.appshare).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent share_app = new Intent(Intent.ACTION_SEND);
				share_app.setType("text/plain");
				// The link is built from this package name, so it always points at the installed
				// package's store page.
				String myString = "I am using this awesome "+ getString(R.string.app_name)+" application on Android.";
				myString += "\n You can download this app from Google Play: https://play.google.com/store/apps/details?id="
						+ getPackageName();
				share_app.putExtra(Intent.EXTRA_SUBJECT, "Awesome Split Camera");
				share_app.putExtra(Intent.EXTRA_TITLE, "Awesome Split Camera");
				share_app.putExtra(Intent.EXTRA_TEXT, myString);
				startActivity(Intent.createChooser(share_app, "Choose"));
			}
		});

	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
		startAppAd.onResume();
		// Refresh the state of the +1 button each time the activity receives
		// focus.
		mPlusOneStandardButton.initialize("https://play.google.com/store/apps/details?id="+ getPackageName(), PLUS_ONE_REQUEST_CODE);

		// Two separate files: savestorypreference holds a counter stored as a string,
		// storypreference holds the saved story text.
		SharedPreferences preference = getSharedPreferences("storypreference",
				Activity.MODE_PRIVATE);
		SharedPreferences preference1 = getSharedPreferences(
				"savestorypreference", Activity.MODE_PRIVATE);
		String counter = preference1.getString("counter", "1");
		// The counter defaults to "1" when absent; the gallery button is hidden while it is 1 and
		// shown for any other number such as "3".
		if (Integer.parseInt(counter) == 1) {
			(findViewById(R.id.gallerybutton)).setVisibility(View.INVISIBLE);
		} else
			(findViewById(R.id.gallerybutton)).setVisibility(View.VISIBLE);

		story = preference.getString("savedStories", "");

		if (story.equals("")) {
			resume.setVisibility(View.INVISIBLE);
		} else
			resume.setVisibility(View.VISIBLE);

	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.newstory:

			// A pending story triggers a non-cancelable confirmation; Yes runs the same launch as
			// the else branch, No only closes the dialog.
			if (!story.equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(LauncherActivity.this);
				builder.setMessage("Your previous story was not completed. Are you sure to countinue.")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										Intent i = new Intent(
												getBaseContext(),
												PicTakenActiity.class);
										i.putExtra("identifier", "newstory");
										startActivity(i);
										showStartappAd();
									}
								})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			} else {
				Intent i = new Intent(getBaseContext(), PicTakenActiity.class);
				i.putExtra("identifier", "newstory");
				startActivity(i);
				showStartappAd();
			}
			break;

		case R.id.old:
			Intent i = new Intent(getBaseContext(), PicTakenActiity.class);
			// The identifier extra is the only difference between this launch of PicTakenActiity
			// and the new-story one.
			i.putExtra("identifier", "oldstory");
			startActivity(i);
			showStartappAd();
			break;
			
		case R.id.gallerybutton:
			Intent f = new Intent(getBaseContext(), CustomGallaryScreen.class);
			startActivity(f);
			showStartappAd();
			break;

		default:
			break;

		}

	}
	
	/**
	 * Shows the StartApp ad only if one is ready, then loads the next so a later click can show
	 * it. When none is ready the click goes on with no ad and no flag written; after a show,
	 * startAppAdShown is stored as true.
	 */
	private void showStartappAd() {

		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(LauncherActivity.this);
		if (startAppAd.isReady()) {
			startAppAd.showAd(); // show the ad
			startAppAd.loadAd(); // load the next ad
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean("startAppAdShown", true);
			editor.commit();
		}

	}
}
