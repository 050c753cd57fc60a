package com.prineren.camera.photo.story.free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

/** What a user can see and reach at the default screen. */
final class OnScreen {

	/** Each control is shown, has a size and lies wholly in the window, below the action bar. */
	static void assertOnScreen(Activity activity, int... controls) {
		shadowOf(Looper.getMainLooper()).idle();
		View content = activity.findViewById(android.R.id.content);
		int[] at = new int[2];
		content.getLocationInWindow(at);
		Rect room = new Rect(at[0], at[1], at[0] + content.getWidth(), at[1] + content.getHeight());
		for (int id : controls) {
			View control = activity.findViewById(id);
			control.getLocationInWindow(at);
			Rect place = new Rect(at[0], at[1], at[0] + control.getWidth(), at[1] + control.getHeight());
			String name = activity.getResources().getResourceEntryName(id) + " at " + place;
			assertTrue(name, control.isShown() && !place.isEmpty() && room.contains(place));
		}
	}
}
