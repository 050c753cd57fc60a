/*
 * Turns each alarm broadcast into a single notification. The wrapped PendingIntent points at
 * LauncherActivity, and setAutoCancel removes the notification once it is tapped.
 */
package com.prineren.camera.photo.story.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily alarm that LauncherActivity schedules and posts a reminder whose tap opens
 * the start screen.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Request code 0 with no flags: a later call for an equal Intent matches the PendingIntent
		// made by an earlier one.
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, LauncherActivity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("Capture today's story in photos.")
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is always 0, so each new reminder replaces the one still shown instead of adding
		// another.
		manager.notify(0, notification);
	}
}
