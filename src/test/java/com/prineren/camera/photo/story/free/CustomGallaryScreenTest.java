/*
 * Robolectric test of the gallery. With mounted storage and no stories folder, the list is empty.
 * Two solid 1600x400 PNGs are then written, and a fresh screen must show both in name order, each
 * 400 wide.
 */
package com.prineren.camera.photo.story.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CustomGallaryScreenTest {

	/**
	 * Builds a new activity on each call because the folder is read only in onCreate.
	 * getChildAt(0) unwraps the ScrollView to the LinearLayout of images.
	 */
	private static ViewGroup stories() {
		CustomGallaryScreen screen = Robolectric.buildActivity(CustomGallaryScreen.class).setup().get();
		return (ViewGroup) ((ViewGroup) shadowOf(screen).getContentView()).getChildAt(0);
	}

	@Test
	public void showsEverySavedStoryScaledDown() throws IOException {
		// Marks external storage as mounted so the stories folder can be created and written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(0, stories().getChildCount());

		File folder = new File(Environment.getExternalStorageDirectory(), "SplitCamera/SplitCameraStories");
		folder.mkdirs();
		int[] colours = { Color.MAGENTA, Color.CYAN };
		for (int i = 0; i < colours.length; i++) {
			Bitmap story = Bitmap.createBitmap(1600, 400, Bitmap.Config.ARGB_8888);
			story.eraseColor(colours[i]);
			// MyStory1 sorts before MyStory2, so child i must carry colours[i].
			FileOutputStream out = new FileOutputStream(new File(folder, "MyStory" + (i + 1) + ".png"));
			story.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}

		ViewGroup stories = stories();
		assertEquals(2, stories.getChildCount());
		for (int i = 0; i < colours.length; i++) {
			Bitmap shown = ((BitmapDrawable) ((ImageView) stories.getChildAt(i)).getDrawable()).getBitmap();
			assertEquals(colours[i], shown.getPixel(0, 0));
			// 1600 subsampled by 4 gives 400; by the loop this holds for any screen width from 201
			// to 400.
			assertEquals(400, shown.getWidth());
		}
	}
}
