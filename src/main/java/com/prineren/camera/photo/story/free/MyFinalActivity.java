package com.prineren.camera.photo.story.free;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Shows the finished story, rebuilt from the saved photos with the caption settings that
 * SelectPicActivity passes in "config": size, font, colour, width, height and text, joined by
 * "break".
 */
public class MyFinalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The text comes last, so a caption holding "break" stays whole.
		String[] settings = getIntent().getStringExtra("config").split("break", 6);
		MyViewConfig config = new MyViewConfig(Integer.parseInt(settings[3]),
				Integer.parseInt(settings[4]), getPixel(20), getPixel(20), getPixel(20),
				getPixel(70), getPixel(15), getIntent().getIntExtra("photos", 0),
				Float.parseFloat(settings[0]),
				Typeface.createFromAsset(getAssets(), settings[1] + ".ttf"),
				Integer.parseInt(settings[2]));
		MAinSplittedView story = new MAinSplittedView(this, config);
		story.text = settings[5];
		story.setuplast();
		HorizontalScrollView scroll = new HorizontalScrollView(this);
		scroll.addView(story);
		// The story scrolls both ways, so all of it can be brought into view.
		ScrollView page = new ScrollView(this);
		page.addView(scroll);
		setContentView(page);
		// The story is finished, so nothing is left to resume.
		getSharedPreferences("storypreference", MODE_PRIVATE).edit().clear().commit();
	}

	int getPixel(float f) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f,
				getResources().getDisplayMetrics());
	}
}
