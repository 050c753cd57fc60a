/*
 * Builds the gallery in code. It lists the stories folder and sorts the files by path, so their
 * order is stable. Each PNG is decoded twice, first for its bounds and then for its pixels at the
 * chosen sample size. The images are stacked in a vertical LinearLayout inside a ScrollView.
 */
package com.prineren.camera.photo.story.free;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the saved stories, SplitCamera/SplitCameraStories/*.png, scaled down towards the screen width.
 */
public class CustomGallaryScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout stories = new LinearLayout(this);
		stories.setOrientation(LinearLayout.VERTICAL);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/SplitCamera/" + "SplitCameraStories/").listFiles();
		// listFiles returns null when the folder is missing or can't be read, and the screen then
		// shows an empty scroll.
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (!file.getName().endsWith(".png"))
					continue;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), options);
				// Halved while the picture stays at least as wide as the screen.
				options.inSampleSize = 1;
				// Example: a 1600-wide story on a 320-wide screen goes 1 to 2 (800 ≥ 320), then 2
				// to 4 (400 ≥ 320), then stops (200 < 320), so it is decoded 400 wide.
				while (options.outWidth / (options.inSampleSize * 2) >= width)
					options.inSampleSize *= 2;
				options.inJustDecodeBounds = false;
				Bitmap story = BitmapFactory.decodeFile(file.getPath(), options);
				// A file that fails to decode gives null and gets no view, so the remaining
				// stories are still listed.
				if (story != null) {
					ImageView view = new ImageView(this);
					// Lets the view size itself to the bitmap's aspect ratio when it is scaled to
					// the width.
					view.setAdjustViewBounds(true);
					view.setImageBitmap(story);
					stories.addView(view);
				}
			}
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(stories);
		setContentView(scroll);
	}
}
