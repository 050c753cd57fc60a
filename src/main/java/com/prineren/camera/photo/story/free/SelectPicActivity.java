/*
 * Lets the user apply filter effects to selected photos and add styled text to them in a
 * scrollable preview, then saves the result as a numbered PNG and opens the next screen. onCreate
 * builds a CustomView preview from intent extras, and setviews routes every button to the single
 * onClick handler. Effect thumbnails change the preview's bitmaps through applyEffect, while the
 * font, size, colour and edit controls change its text paint and string. On done, the preview's
 * effect codes, text and paint are copied into a larger MAinSplittedView. A background task then
 * draws it, saves it under a counter kept in SharedPreferences and starts MyFinalActivity.
 */
package com.prineren.camera.photo.story.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selritor.core.Effect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

 /**
  * Implements View.OnClickListener so one onClick serves every button: a click is first checked
  * for a tag (an effect thumbnail) and then dispatched on the view id.
  */
 public class SelectPicActivity extends Activity implements View.OnClickListener {

	int displayBitmapHeight;
	// bitmap photos
	MyViewConfig config;
	CustomView myView;
	private MAinSplittedView SplitView;
	HorizontalScrollView hsv;
	/**
	 * Static so that done can fall back to these defaults when reading the live paint fails.
	 */
	static Typeface typeface;
	static float textSize;
	/**
	 * Each name is also an asset file name once ".ttf" is appended, and the font list's positions
	 * index this array directly.
	 */
	static String font_array[] = { "Strassman Script", "EmmysHandwriting",
			"HANDM", "JandaCurlygirlChunky", "Janepix_Hand", "Arista",
			"LearningCurve", "Ninoshandwriting", "NymphsHandwriting" };
	/**
	 * fontString names the typeface currently on the preview paint, because the next screen
	 * receives the font as a name inside the config string.
	 */
	private String fontString, tagEffect;
	/**
	 * ARGB value with full alpha (0xff); as a signed int it is -7535831, which is the form it
	 * takes in the config string.
	 */
	static int textColor = 0xff8d0329;
	private ProgressDialog p;
	Bitmap changed;
	SharedPreferences preference;
	SharedPreferences.Editor editpref;
	private AdView mAdView;
	Paint mPaint;
	MyStoryAll myStory;
	ImageView toWork;

	/**
	 * Set only when done is pressed, as 4/3 of the size passed in the intent, and forwarded to
	 * MyFinalActivity.
	 */
	private int orignalWidth, orignalHeight;
	boolean workNormly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Effect.setContext(SelectPicActivity.this);
		AppLovinSdk.initializeSdk(this);
		preference = getSharedPreferences("savestorypreference",
				Context.MODE_PRIVATE);
		editpref = preference.edit();
		setContentView(R.layout.faaduscreen);
		// ads

		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		// 30 dp converted to pixels; on a density-2.0 screen this gives 60 px.
		textSize = getPixel(30);
		typeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), font_array[0] + ".ttf");
		fontString = font_array[0];
		// Width, height and photo count come from intent extras and become 0 if the caller left
		// them out.
		config = new MyViewConfig(
				getIntent().getIntExtra("cutomizedWidth", 0),
				getIntent().getIntExtra("cutomizedHeight", 0), getPixel(20),
				getPixel(20), getPixel(20), getPixel(70), getPixel(15),
				getIntent().getIntExtra("photos", 0), textSize, typeface,
				textColor);
		myView = new CustomView(SelectPicActivity.this, config);

		hsv = (HorizontalScrollView) findViewById(R.id.scrollView);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Placed inside a HorizontalScrollView with wrap_content, so a preview wider than the
		// screen scrolls sideways.
		hsv.addView(myView, params);

		myView.setup();
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlfont);
		RelativeLayout rls = (RelativeLayout) findViewById(R.id.rlsize);
		ListView lv = (ListView) rl.findViewById(R.id.font_list);
		lv.setOnItemClickListener(new FontListListener());

		lv = (ListView) rls.findViewById(R.id.size_list);
		lv.setOnItemClickListener(new SizeListListener());
		setviews();
	}

	/**
	 * Converts dp to pixels for the current display and truncates toward zero; for example, 15 dp
	 * at density 1.5 gives 22.5, returned as 22.
	 */
	int getPixel(float f) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Copies the static colour, size and typeface onto the preview paint, then makes this activity
	 * the click listener for every control.
	 */
	private void setviews() {
		myView.mTextPaint.setColor(textColor);
		myView.mTextPaint.setTextSize(textSize);
		myView.mTextPaint.setTypeface(SelectPicActivity.typeface);
		hellodone = false;
		ImageView effects = (ImageView) findViewById(R.id.effects);
		ImageView text = (ImageView) findViewById(R.id.texteffect);
		ImageView effectsroll = (ImageView) findViewById(R.id.rolleffect); // 3
		ImageView textroll = (ImageView) findViewById(R.id.rolltexteffect); // 4
		ImageView done = (ImageView) findViewById(R.id.done);
		ImageView hide = (ImageView) findViewById(R.id.hideButton);

		effects.setClickable(true);
		text.setClickable(true);
		done.setClickable(true);
		hide.setClickable(true);

		// Wires each effect thumbnail. A failed lookup or call for one id is caught and logged so
		// the remaining thumbnails are still wired.
		for (int i = 0; i < this.effects.length; i++) {
			try {
				findViewById(this.effects[i]).setOnClickListener(this);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		effects.setOnClickListener(this);
		text.setOnClickListener(this);
		effectsroll.setOnClickListener(this);
		textroll.setOnClickListener(this);
		done.setOnClickListener(this);
		hide.setOnClickListener(this);
		findViewById(R.id.textfont).setOnClickListener(this);
		findViewById(R.id.textSize).setOnClickListener(this);
		findViewById(R.id.textcolor).setOnClickListener(this);
		findViewById(R.id.textedit).setOnClickListener(this);
	}

	private AlertDialog effectProgress;

	/**
	 * The dialogs are rebuilt on every resume. If storage is not writable, either button of the
	 * alert closes the screen, because the story can only be saved there.
	 */
	@Override
	protected void onResume() {
		p = new ProgressDialog(SelectPicActivity.this);
		p.setMessage("Loading...");
		p.setCancelable(false);

		// A ProgressDialog held through its AlertDialog supertype, so only AlertDialog methods are
		// available on it.
		effectProgress = new ProgressDialog(SelectPicActivity.this);
		effectProgress.setMessage("applying effect...");
		effectProgress.setCancelable(false);

		if (!chkForSdCard()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					SelectPicActivity.this);
			alert.setTitle("SD card not found !!!");
			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							finish();
						}
					});
			alert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							finish();
						}
					});
			alert.show();
		}

		super.onResume();
		mAdView.resume();
	}

	/**
	 * Returns true only for MEDIA_MOUNTED; a read-only mount counts as unusable because saveBitmap
	 * needs to write.
	 */
	boolean chkForSdCard() {
		boolean mExternalStorageAvailable;
		boolean mExternalStorageWriteable;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all
			// we need
			// to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		if (mExternalStorageAvailable && mExternalStorageWriteable)
			return true;
		else
			return false;

	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
	};

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SelectPicActivity.this);
		builder.setMessage(
				"All effects will erased, Are you sure to countinue.")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			tagEffect = v.getTag().toString();
			applyEffect(Integer.parseInt(tagEffect));
			if (effectProgress.isShowing()) {
				effectProgress.dismiss();
			}
		}
		switch (v.getId()) {

		case R.id.effects:
			// Closes the text menu before opening the effects strip, so the two menus never show
			// together.
			performAction(ROLL_TEXT);
			performAction(EFFECTS);
			break;
		case R.id.rolleffect:// 1 -> effect rolling
			performAction(ROLL_EFFECTS);
			break;
		case R.id.texteffect:
			// gone effect and text button send rolltexteffect (second button)
			// visible also disabled upper menu
			performAction(ROLL_EFFECTS);
			// On the first tap the edit box opens by itself so there is text to style; later taps
			// only open the text menu.
			if (editboxFirstime) {
				openEditBox();
				performAction(TEXTOPTIONS);
				editboxFirstime = false;
			} else {
				performAction(TEXTOPTIONS);
			}
			break;
		case R.id.rolltexteffect:
			performAction(ROLL_TEXT);
			break;
		case R.id.done:
			// The loading dialog is shown from the main thread, which owns its window.
			p.show();
			// Multiplies before dividing, so integer rounding happens once; for example, 300x450
			// becomes 400x600 and 301 becomes 401.
			orignalWidth = getIntent().getIntExtra("cutomizedWidth", 0) * 4 / 3;
			orignalHeight = getIntent().getIntExtra("cutomizedHeight", 0) * 4 / 3;
			// Tries the live paint values first; on any exception the static defaults are used
			// instead.
			try {
				config = new MyViewConfig(orignalWidth, orignalHeight,
						getPixel(20), getPixel(20), getPixel(20), getPixel(70),
						getPixel(15),
						getIntent().getIntExtra("photos", 0), myView.mTextPaint
								.getTextSize(), myView.mTextPaint.getTypeface(),
						myView.mTextPaint.getColor());
			} catch (Exception e) {
				config = new MyViewConfig(orignalWidth, orignalHeight,
						getPixel(20), getPixel(20), getPixel(20), getPixel(70),
						getPixel(15),
						getIntent().getIntExtra("photos", 0),
						SelectPicActivity.textSize,
						SelectPicActivity.typeface, SelectPicActivity.textColor);
			}
			try {

				// Effect codes must be in place before setup, while the text and paint are copied
				// after it, so the large view repeats what the preview shows.
				SplitView = new MAinSplittedView(SelectPicActivity.this, config);
				SplitView.Effects = myView.Effects;
				SplitView.setup();
				SplitView.text = myView.textString;
				SplitView.mTextPaint.setColor(myView.mTextPaint.getColor());
				SplitView.mTextPaint.setTextSize(myView.mTextPaint.getTextSize());
				SplitView.mTextPaint.setTypeface(myView.mTextPaint.getTypeface());
				// Rendering and saving run on the AsyncTask; the preview references are then
				// cleared so their memory can be reclaimed.
				new backgroundTasks().execute();
				myView = null;
				hsv = null;
				System.gc();
			} catch (Exception e) {
				// If building the large view fails, the user sees a toast and the loading dialog
				// is dismissed one second later, leaving the screen open.
				Toast.makeText(getApplicationContext(),
						"Please Wait...ImageGenerating !!!", Toast.LENGTH_LONG)
						.show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (p.isShowing()) {
							p.dismiss();
						}
					}
				}, 1000);
			}
			break;
		case R.id.textedit:
			// Hides both pop-up lists before the text dialog opens.
			ListView lv = (ListView) findViewById(R.id.rlfont).findViewById(
					R.id.font_list);
			lv.setVisibility(View.INVISIBLE);
			lv = (ListView) findViewById(R.id.rlsize).findViewById(
					R.id.size_list);
			lv.setVisibility(View.INVISIBLE);
			openEditBox();
			break;
		case R.id.textfont:
			ListView lv1 = (ListView) findViewById(R.id.font_list);
			// Rebuilt on each tap from font_array, so a list position matches the index
			// FontListListener reads.
			ArrayAdapter<String> list = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					font_array);
			lv1.setAdapter(list);
			lv1.setVisibility(View.VISIBLE);
			lv = (ListView) findViewById(R.id.size_list);
			lv.setVisibility(View.INVISIBLE);
			break;
		case R.id.textSize:
			ListView lv2 = (ListView) findViewById(R.id.size_list);
			// Lists size_array values, which SizeListListener treats as dp.
			ArrayAdapter<String> list1 = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					size_array);
			lv2.setAdapter(list1);
			lv2.setVisibility(View.VISIBLE);
			lv = (ListView) findViewById(R.id.font_list);
			lv.setVisibility(View.INVISIBLE);
			break;
		case R.id.textcolor:
			ListView lv3 = (ListView) findViewById(R.id.rlfont).findViewById(
					R.id.font_list); // closing the list of fonts and text size
										// on opening open textcolor dialog.
			lv3.setVisibility(View.INVISIBLE);
			lv3 = (ListView) findViewById(R.id.rlsize).findViewById(
					R.id.size_list);
			lv3.setVisibility(View.INVISIBLE);
			// The picker opens at the preview's current text colour and reports the choice to
			// ColorChooser.
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(
					SelectPicActivity.this, myView.mTextPaint.getColor(),
					new ColorChooser());
			dialog.show();
			break;
		case R.id.hideButton:
			// hiding the menu eveything goes off
			performAction(ROLL_TEXT);
			break;

		}
	}

	// colorchooser Class..
	class ColorChooser implements AmbilWarnaDialog.OnAmbilWarnaListener {
		@Override
		public void onCancel(AmbilWarnaDialog dialog) {
		}

		@Override
		public void onOk(AmbilWarnaDialog dialog, int color) {

			myView.mTextPaint.setColor(color);
			myView.invalidate();
		}
	}

	/**
	 * Runs on the background thread from doInBackground. It lays out the large view at its
	 * computed size, draws it into a new ARGB_8888 bitmap and saves it, recycling the bitmap
	 * either way. It starts the next screen only after a successful save.
	 */
	void setBitmapFromView() {
		SplitView.layout(0, 0, SplitView.calcWidth(), SplitView.calcHeight());
		Bitmap bitmap = Bitmap.createBitmap(SplitView.calcWidth(),
				SplitView.calcHeight(), Bitmap.Config.ARGB_8888);
		bitmap = SplitView.drawBitmap(bitmap);

		boolean saved = saveBitmap(bitmap);

		try {
			if (bitmap != null)
				bitmap.recycle();
		} catch (Exception e) {
		} finally {
			System.gc();
		}
		// Without a saved picture there is no story to show; onPostExecute tells the user.
		if (!saved)
			return;

		Intent i = new Intent(getBaseContext(), MyFinalActivity.class);
		// Six fields joined by "break" in a fixed order: size, font, colour, width, height, text.
		// For example: 60.0breakAristabreak-7535831break400break600breakHello.
		i.putExtra(
				"config",
				SplitView.config.textSize + "break" + fontString + "break"
						+ SplitView.config.textColor + "break" + orignalWidth
						+ "break" + orignalHeight+"break"+SplitView.text);
		i.putExtra("photos", getIntent().getIntExtra("photos", 0));
		startActivity(i);
		// Finishing here is what makes isFinishing true in onPostExecute, so the failure toast is
		// skipped.
		finish();

	}

	/**
	 * Loads the chosen typeface from assets and updates fontString with it, so the saved config
	 * names the font actually shown.
	 */
	class FontListListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			myView.mTextPaint.setTypeface(Typeface.createFromAsset(
					getApplicationContext().getAssets(),
					font_array[position] + ".ttf"));
			fontString = font_array[position];
			findViewById(R.id.rlfont).findViewById(R.id.font_list)
					.setVisibility(View.INVISIBLE);
			myView.invalidate();
		}
	}

	/**
	 * Each entry is a dp value; for example, "40" on a density-2.0 screen sets the text size to 80
	 * px.
	 */
	class SizeListListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			findViewById(R.id.rlsize).findViewById(R.id.size_list)
					.setVisibility(View.INVISIBLE);
			myView.mTextPaint.setTextSize(getPixel(Integer
					.parseInt(size_array[position])));
			myView.invalidate();
		}
	}

	boolean hellodone;

	@Override
	protected void onDestroy() {
		try {
			if (myView != null) {
				for (int i = 0; i < myView.config.number; i++) {

					myView.changed[i].recycle();
					myView.bitmapArray[i].recycle();
					if(SplitView!=null){
						SplitView.bitmapArray[i].recycle();
					}
				}
			}
		} catch (Exception e) {
		} finally {
			System.gc();
		}
		mAdView.destroy();
		super.onDestroy();
	}

	// SAVING PHOTO

	private boolean saveBitmap(final Bitmap bitmap) {
		// The story goes to SplitCamera/SplitCameraStories/ under external storage; mkdir creates
		// only that last folder level.
		final String dirPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/SplitCamera/"
				+ "SplitCameraStories/";
		File dir = new File(dirPath);
		if (!dir.exists())
			dir.mkdir();

		// The file name uses the stored counter, defaulting to "1"; for example, counter "3" gives
		// MyStory3.png and the counter then becomes "4".
		File f = new File(dirPath, "MyStory"
				+ preference.getString("counter", "1") + ".png");

		try {
			// createNewFile returns false when the file already exists; it is then deleted and
			// created again, so a file with the same name is overwritten.
			if (!f.createNewFile()) {
				f.delete();
				f.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(f);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole PNG is encoded in memory and then written in one call; the quality value
			// is ignored for lossless PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			// The counter moves on only once the picture is written.
			editpref.putString("counter",
					String.valueOf(Integer.parseInt(preference.getString(
							"counter", "1")) + 1));
			// commit writes synchronously, which is acceptable here because this runs on the
			// background thread.
			editpref.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Set to false once the first text tap has opened the edit box automatically.
	 */
	boolean editboxFirstime = true;

	/**
	 * Pre-fills the current text with the cursor at the end. Ok replaces the preview text and
	 * redraws it; Cancel keeps the old text.
	 */
	void openEditBox() {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				SelectPicActivity.this);
		alert.setTitle("Write Text");
		// Set an EditText view to get user input
		final EditText input = new EditText(SelectPicActivity.this);
		if (myView.textString != null) {
			input.setText(myView.textString);
		}

		alert.setView(input);
		input.setSelection(input.getText().length());
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				Editable value = input.getText();
				String editextValue = value.toString();
				myView.textString = editextValue;
				myView.invalidate();
			}
		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		alert.show();
	}

	// effects array
	int[] effects = { R.id.effectimage1, R.id.effectimage2, R.id.effectimage3,
			R.id.effectimage4, R.id.effectimage5, R.id.effectimage6,
			R.id.effectimage7, R.id.effectimage8, R.id.effectimage9,
			R.id.effectimage10, R.id.effectimage12, R.id.effectimage13,
			R.id.effectimage14, R.id.effectimage15, R.id.effectimage22,
			R.id.effectimage23, R.id.effectimage25, R.id.effectimage26,
			R.id.effectimage27, R.id.effectimage28, R.id.effectimage29,
			R.id.effectimage30

	};
	String[] color = { "#626603", "#ffffff", "#fcff00", "#300000", "#fec255",
			"#ffffff", "#620303", "#ffffff", "#390106", "#ffffff" };
	String[] color_array = { "red", "green", "white", "black", "yello",
			"voilet" };
	/**
	 * Kept as strings for display in the list and parsed back to integers when one is picked.
	 */
	String[] size_array = { "32", "34", "36", "38", "40", "42", "44", "46",
			"48" };

	/**
	 * Each filter starts from the untouched bitmapArray image, so a new effect replaces the old
	 * one instead of stacking. Code 6 restores the original, and unknown codes leave the image but
	 * still redraw. Only photos flagged in myView.stage are changed. The toast appears only when
	 * none are flagged: with 3 photos and none selected, counter reaches 3 on the last pass.
	 */
	private void applyEffect(final int effectTag) {
		int counter = 0;
		for (int i = 0; i < config.number; i++) {
			if (myView.stage[i]) {
				switch (effectTag) {
				case 6:
					myView.changed[i] = myView.bitmapArray[i];
					// The code saved in Effects is what done hands to the large view, so it can
					// reapply the same filter.
					myView.Effects[i] = 6;
					break;
				case 7:
					myView.changed[i] = Effect.GALAXY
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 7;
					break;
				case 8:
					myView.changed[i] = Effect.HORIZON
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 8;
					break;
				case 9:
					myView.changed[i] = Effect.STARRY
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 9;
					break;
				case 10:
					myView.changed[i] = Effect.UNIVERSE
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 10;
					break;
				case 11:
					myView.changed[i] = Effect.SUNSET
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 11;
					break;
				case 12:
					myView.changed[i] = Effect.RUST
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 12;
					break;
				case 13:
					myView.changed[i] = Effect.PASSIONATE
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 13;
					break;
				case 14:
					myView.changed[i] = Effect.OLDPHOTO
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 14;
					break;
				case 15:
					myView.changed[i] = Effect.MOMENTOUS
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 15;
					break;
				case 16:
					myView.changed[i] = Effect.ADORABLE
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 16;
					break;
				case 17:
					myView.changed[i] = Effect.DUSK
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 17;
					break;
				case 18:
					myView.changed[i] = Effect.DAZZLING
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 18;
					break;
				case 19:
					myView.changed[i] = Effect.ATTRACTIVE
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 19;
					break;
				case 20:
					myView.changed[i] = Effect.ANTIQUE
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 20;
					break;
				case 21:
					myView.changed[i] = Effect.SUNSHINE
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 21;
					break;
				case 24:
					myView.changed[i] = Effect.GALAXY
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 24;
					break;
				case 27:
					myView.changed[i] = Effect.DELIGHTFUL
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 27;
					break;
				case 28:
					myView.changed[i] = Effect.CUTE
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 28;
					break;
				case 30:
					myView.changed[i] = Effect.DISCO
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 30;
					break;
				case 31:
					myView.changed[i] = Effect.LENSFLARE
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 31;
					break;
				case 32:
					myView.changed[i] = Effect.SKYLIGHT
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 32;
					break;
				case 33:
					myView.changed[i] = Effect.SPACIE
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 33;
					break;
				case 34:
					myView.changed[i] = Effect.STARFIELD
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 34;
					break;
				case 35:
					myView.changed[i] = Effect.VIBRANT
							.applyEffect(myView.bitmapArray[i]);
					myView.Effects[i] = 35;
					break;
				default:
					break;
				}
				myView.invalidate();
			} else {
				counter++;
				if (counter == config.number)
					Toast.makeText(getApplicationContext(),
							"Please select the images to apply the effect.",
							Toast.LENGTH_SHORT).show();
			}
		}
	}

	boolean[] stage = new boolean[6];
	/**
	 * Action codes for performAction; the values only need to differ from one another.
	 */
	final int EFFECTS = 1, TEXTOPTIONS = 2, ROLL_EFFECTS = 3,
			ROLL_TEXT = 4; 

	/**
	 * EFFECTS and ROLL_EFFECTS open and close the effects strip, TEXTOPTIONS and ROLL_TEXT the
	 * text menu. The effects button calls ROLL_TEXT then EFFECTS, so only one menu is open at a
	 * time.
	 */
	private void performAction(int action) {
		switch (action) {
		case EFFECTS: // effect
			findViewById(R.id.rolleffect).setVisibility(View.VISIBLE);
			findViewById(R.id.effects).setVisibility(View.INVISIBLE);
			findViewById(R.id.scrollSubmenu).setVisibility(View.VISIBLE);
			break;
		case TEXTOPTIONS: // text options
			findViewById(R.id.rolltexteffect).setVisibility(View.VISIBLE);
			findViewById(R.id.texteffect).setVisibility(View.INVISIBLE);
			findViewById(R.id.submenu).setVisibility(View.VISIBLE);
			findViewById(R.id.hideButton).setVisibility(View.VISIBLE);
			break;
		case ROLL_EFFECTS: // roll effects
			findViewById(R.id.rolleffect).setVisibility(View.INVISIBLE);
			findViewById(R.id.effects).setVisibility(View.VISIBLE);
			// GONE rather than INVISIBLE, so the closed strip gives its layout space back to the
			// preview.
			findViewById(R.id.scrollSubmenu).setVisibility(View.GONE);
			break;
		case ROLL_TEXT: // roll text
			// Closing the text menu also hides any open font or size list, so neither stays over
			// the preview.
			ListView lv3 = (ListView) findViewById(R.id.rlfont).findViewById(
					R.id.font_list); // closing the list of fonts and text size
			lv3.setVisibility(View.INVISIBLE);
			lv3 = (ListView) findViewById(R.id.rlsize)
					.findViewById(R.id.size_list);
			lv3.setVisibility(View.INVISIBLE);
			findViewById(R.id.texteffect).setVisibility(View.VISIBLE);
			findViewById(R.id.rolltexteffect).setVisibility(View.INVISIBLE);
			findViewById(R.id.submenu).setVisibility(View.GONE);
			findViewById(R.id.hideButton).setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The dialog is shown before rendering starts and dismissed afterwards. Dialog errors are
	 * ignored so a closed window cannot break saving. A story that was not saved leaves the
	 * screen unfinished: the user is told and the screen closes, as its preview is already
	 * cleared; the story stays to resume.
	 */
	private class backgroundTasks extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				if (!p.isShowing())
					p.show();
			} catch (Exception e) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				setBitmapFromView();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				p.dismiss();
			} catch (Exception e) {
			}
			if (!isFinishing()) {
				Toast.makeText(getApplicationContext(),
						"Story not saved...try again !!!", Toast.LENGTH_LONG).show();
				finish();
			}
		}

	}
}
