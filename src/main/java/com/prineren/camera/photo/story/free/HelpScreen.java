package com.prineren.camera.photo.story.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Help shown over the capture screen on its first visit. Closing it, by a tap or Back, sets
 * "icon_created" so it is not shown again.
 */
public class HelpScreen extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView help = new ImageView(this);
		help.setImageResource(R.drawable.help);
		help.setOnClickListener(this);
		setContentView(help);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void finish() {
		SharedPreferences.Editor editor = getSharedPreferences(PicTakenActiity.PREF_ONE_TIME,
				MODE_PRIVATE).edit();
		editor.putBoolean("icon_created", true);
		editor.commit();
		super.finish();
	}
}
