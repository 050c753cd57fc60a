/*
 * Robolectric tests of the start screen. They cover the dialog shown on start, the daily reminder
 * alarm set once on first launch, and the notification it posts. They also check that the resume
 * and gallery buttons appear only when a story exists, that each button starts its screen, and the
 * confirm before replacing an unfinished story. Sharing and the two-press Back are tested too.
 * Each test drives a LauncherActivity through setup and reads what it started from its shadow.
 */
package com.prineren.camera.photo.story.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.prineren.camera.photo.story.free.OnScreen.assertOnScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	/**
	 * The shared application context, so preferences and system services here are the same ones
	 * the activity uses.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * setup runs create, start and resume, so the start-up dialog and alarm scheduling have
	 * already happened.
	 */
	private LauncherActivity start() {
		return Robolectric.buildActivity(LauncherActivity.class).setup().get();
	}

	/**
	 * Idling the main looper lets the click's effects, such as dismissal or a started activity,
	 * run before the asserts.
	 */
	private static void click(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsOnSplitmainWithMoreAppsDialog() {
		LauncherActivity activity = start();
		assertTrue(activity.findViewById(R.id.plus_one_button) instanceof com.google.android.gms.plus.PlusOneButton);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// The negative button only closes the dialog and starts nothing.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Forgets the first dialog, so getLatestDialog returns the one the second activity shows.
		ShadowAlertDialog.reset();
		activity = start();
		click(DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(activity).getNextStartedActivity();
		// The positive button opens the more-apps page with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://more-apps.example/", view.getDataString());
	}

	@Test
	public void firstLaunchSchedulesTheDailyReminderOnce() {
		LauncherActivity activity = start();
		// First launch writes showNotification as true.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("showNotification", false));
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// Repeats once a day: 24 * 60 * 60 * 1000 = 86,400,000 ms.
		assertEquals(24 * 60 * 60 * 1000, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// The trigger falls at 20:20 local time.
		assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(20, at.get(Calendar.MINUTE));
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// With the alarm cancelled and showNotification already true, a second launch must
		// schedule nothing, so the list stays empty.
		alarms.cancel(alarm.operation);
		start();
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void deliveredAlarmPostsAReminderThatOpensTheStartScreen() throws Exception {
		start();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Sending the alarm's PendingIntent stands for it going off; idling delivers the broadcast
		// to AlarmReceiver.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification results from one delivery.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		// A tap must start an activity, namely LauncherActivity.
		assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
		assertEquals(LauncherActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void resumeAndGalleryShowOnlyWithAStoryToShow() {
		// Android 7 and later refuse preferences that other apps could read.
		context.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// Keeps the controller so the same instance can be paused and resumed.
		ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
		LauncherActivity activity = controller.get();
		// With nothing stored, both buttons are hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.old).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.gallerybutton).getVisibility());

		// Stores an unfinished-story entry and a gallery counter; pause then resume makes the
		// screen read them again.
		activity.getSharedPreferences("storypreference", Activity.MODE_PRIVATE).edit()
				.putString("savedStories", "0").commit();
		activity.getSharedPreferences("savestorypreference", Activity.MODE_PRIVATE).edit()
				.putString("counter", "2").commit();
		controller.pause().resume();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.old).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gallerybutton).getVisibility());
		// All four controls must sit wholly inside the content area, below the action bar.
		assertOnScreen(activity, R.id.newstory, R.id.old, R.id.gallerybutton, R.id.appshare);
	}

	@Test
	public void buttonsOpenTheirScreens() {
		LauncherActivity activity = start();
		activity.findViewById(R.id.newstory).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PicTakenActiity.class.getName(), next.getComponent().getClassName());
		// The identifier extra tells the capture screen to start fresh ("newstory") or resume
		// ("oldstory").
		assertEquals("newstory", next.getStringExtra("identifier"));

		activity.findViewById(R.id.old).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PicTakenActiity.class.getName(), next.getComponent().getClassName());
		assertEquals("oldstory", next.getStringExtra("identifier"));

		activity.findViewById(R.id.gallerybutton).performClick();
		assertEquals(CustomGallaryScreen.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newStoryOverAnUnfinishedOneAsksFirst() {
		// Written before start, so the launcher sees an unfinished story when New is clicked.
		context.getSharedPreferences("storypreference", Activity.MODE_PRIVATE).edit()
				.putString("savedStories", "0").commit();
		LauncherActivity activity = start();
		activity.findViewById(R.id.newstory).performClick();
		// Declining keeps the unfinished story and starts nothing.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.newstory).performClick();
		// Confirming starts a new story anyway.
		click(DialogInterface.BUTTON_POSITIVE);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PicTakenActiity.class.getName(), next.getComponent().getClassName());
		assertEquals("newstory", next.getStringExtra("identifier"));
	}

	@Test
	public void shareOpensAChooserWithTheShareText() {
		LauncherActivity activity = start();
		activity.findViewById(R.id.appshare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the SEND intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(activity.getString(R.string.app_name)));
		// The text must carry the app name and the app's store page address.
		assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.prineren.camera.photo.story.free"));
	}

	@Test
	public void firstBackStaysAndSecondLeaves() {
		LauncherActivity activity = start();
		// The first Back press leaves the activity running; only the second finishes it.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
