/*
 * Runs the photo-story editing screen under Robolectric, from three saved photos through effects,
 * caption menus, saving and the final screen. The @Before step writes three single-colour PNGs and
 * a stored story record, then starts the activity with an intent for three photos at 30 x 60, so
 * each test starts from the same CustomView. The helpers tap a photo at a position computed from
 * the view's config, press a button on the newest alert dialog, and read a view's visibility.
 * Tests that press done idle the main looper before checking the story file, the preference
 * counter and the next intent, so that posted work has run.
 */
package com.prineren.camera.photo.story.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.prineren.camera.photo.story.free.OnScreen.assertOnScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SelectPicActivityTest {

	/**
	 * Colours of the three saved photos; index i is written as Story0i.png, and pixel checks
	 * compare against these values.
	 */
	private static final int[] PHOTOS = { Color.RED, Color.GREEN, Color.BLUE };
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Built anew for each test in start.
	 */
	private SelectPicActivity activity;

	/** Three saved photos of different colours, as the capture screen leaves them. */
	@Before
	public void start() throws IOException {
		// Mounts external storage so the photo and story folders under it can be written and read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs AsyncTask work inline on the calling thread, so work started by a click runs before
		// the click returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The folder the saved photos are read from.
		File folder = new File(Environment.getExternalStorageDirectory(), "SplitCamera/TempSplitPhotos");
		folder.mkdirs();
		for (int i = 0; i < PHOTOS.length; i++) {
			// The files are 40 x 80, while the preview is scaled to the 30 px width from the
			// intent; the saved story in a later test keeps the 40 x 80 size.
			Bitmap photo = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
			photo.eraseColor(PHOTOS[i]);
			FileOutputStream out = new FileOutputStream(new File(folder, "Story0" + i + ".png"));
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The stream is closed before the activity starts, so each PNG is complete when it is
			// decoded.
			out.close();
		}
		// commit, not apply, so the record is written before the activity reads the preferences.
		context.getSharedPreferences("storypreference", Context.MODE_PRIVATE).edit()
				.putString("savedStories", "0").putString("Story0", "3 3 MyStory back auto").commit();
		// The extra keys are spelled as the activity reads them; the 30 px width shows up as the
		// preview width checked in the first test.
		Intent intent = new Intent(context, SelectPicActivity.class).putExtra("photos", 3)
				.putExtra("cutomizedWidth", 30).putExtra("cutomizedHeight", 60);
		activity = Robolectric.buildActivity(SelectPicActivity.class, intent).setup().get();
	}

	/**
	 * Taps 5 px inside the top-left corner of a tile: for photo 1 that is x = paddingLeft +
	 * bitmapWidth + gap + 5. A down and an up at the same point toggle that photo's stage flag, as
	 * the first test shows.
	 */
	private void tap(int photo) {
		CustomView view = activity.myView;
		float x = view.config.paddingLeft + (view.config.bitmapWidth + view.config.gap) * photo + 5;
		float y = view.config.paddingTop + 5;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Idles the main looper after the press, so work the dialog's listener posts has run before
	 * the caller checks the result.
	 */
	private static void click(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void effectsGoOnTheSelectedPhotosOnly() {
		CustomView view = activity.myView;
		// The story view is the first child of the horizontal scroll view.
		assertSame(view, ((HorizontalScrollView) activity.findViewById(R.id.scrollView)).getChildAt(0));
		for (int i = 0; i < PHOTOS.length; i++) {
			// Each preview bitmap is scaled to 30 px wide and keeps its photo's colour at (5, 5).
			assertEquals(30, view.changed[i].getWidth());
			assertEquals(PHOTOS[i], view.changed[i].getPixel(5, 5));
		}

		tap(1);
		assertTrue(view.stage[1]);
		// Draws the whole view into a bitmap of its computed size, so drawn pixels can be checked.
		Bitmap preview = Bitmap.createBitmap(view.calcWidth(), view.calcHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(preview));
		int left = view.config.paddingLeft, top = view.config.paddingTop, step = view.config.bitmapWidth + view.config.gap;
		// 10 px inside each tile the original colour still shows, so selecting photo 1 does not
		// tint its inside.
		assertEquals(Color.RED, preview.getPixel(left + 10, top + 10));
		assertEquals(Color.GREEN, preview.getPixel(left + step + 10, top + 10));
		assertEquals(Color.BLUE, preview.getPixel(left + 2 * step + 10, top + 10));
		// The selected tile's left edge differs from its green fill, so the selection draws
		// something at the border.
		assertNotEquals(Color.GREEN, preview.getPixel(left + step, top + 10));
		// The effect is applied to photo 1 only; the unselected photos keep the very same Bitmap
		// objects as bitmapArray.
		activity.findViewById(R.id.effectimage2).performClick();
		assertNotEquals(Color.GREEN, view.changed[1].getPixel(5, 5));
		assertEquals(7, view.Effects[1]);
		assertSame(view.bitmapArray[0], view.changed[0]);
		assertSame(view.bitmapArray[2], view.changed[2]);

		// effectimage1 puts back the original Bitmap object for the selected photo and records a
		// different code in Effects.
		activity.findViewById(R.id.effectimage1).performClick();
		assertSame(view.bitmapArray[1], view.changed[1]);
		assertEquals(6, view.Effects[1]);

		// A second tap clears the selection; with nothing selected an effect button only shows a
		// toast and leaves the bitmaps as they were.
		tap(1);
		assertFalse(view.stage[1]);
		activity.findViewById(R.id.effectimage2).performClick();
		assertEquals("Please select the images to apply the effect.", ShadowToast.getTextOfLatestToast());
		assertSame(view.bitmapArray[1], view.changed[1]);
	}

	@Test
	public void textMenuSetsCaptionFontSizeAndColour() {
		CustomView view = activity.myView;
		// Opening the caption menu shows the submenu and a dialog whose view is an EditText; the
		// positive button copies its text into textString.
		activity.findViewById(R.id.texteffect).performClick();
		assertEquals(View.VISIBLE, visibility(R.id.submenu));
		EditText input = (EditText) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
		input.setText("Hello");
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Hello", view.textString);

		Typeface before = view.mTextPaint.getTypeface();
		activity.findViewById(R.id.textfont).performClick();
		ListView fonts = (ListView) activity.findViewById(R.id.font_list);
		assertEquals(View.VISIBLE, fonts.getVisibility());
		assertEquals(9, fonts.getAdapter().getCount());
		// The font list holds 9 entries; picking position 2 replaces the typeface and hides the
		// list again.
		fonts.performItemClick(null, 2, 2);
		assertNotSame(before, view.mTextPaint.getTypeface());
		assertEquals(View.INVISIBLE, fonts.getVisibility());

		activity.findViewById(R.id.textSize).performClick();
		ListView sizes = (ListView) activity.findViewById(R.id.size_list);
		assertEquals(View.VISIBLE, sizes.getVisibility());
		sizes.performItemClick(null, 1, 1);
		// Size entry 1 gives the size that getPixel returns for 34, compared to within 0.01.
		assertEquals(activity.getPixel(34), view.mTextPaint.getTextSize(), 0.01f);

		activity.findViewById(R.id.textcolor).performClick();
		ViewGroup picker = (ViewGroup) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
		// Seek bars at children 1 to 3 take red, green and blue in that order, as the expected
		// Color.rgb(0, 128, 255) shows.
		int[] channels = { 0, 128, 255 };
		for (int i = 0; i < channels.length; i++)
			((SeekBar) picker.getChildAt(i + 1)).setProgress(channels[i]);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.rgb(0, 128, 255), view.mTextPaint.getColor());

		// The roll buttons hide their menu and bring back the button that opened it.
		activity.findViewById(R.id.rolltexteffect).performClick();
		assertEquals(View.GONE, visibility(R.id.submenu));
		assertEquals(View.VISIBLE, visibility(R.id.texteffect));

		activity.findViewById(R.id.effects).performClick();
		assertEquals(View.VISIBLE, visibility(R.id.scrollSubmenu));
		assertEquals(View.VISIBLE, visibility(R.id.rolleffect));
		activity.findViewById(R.id.rolleffect).performClick();
		assertEquals(View.GONE, visibility(R.id.scrollSubmenu));
		assertEquals(View.VISIBLE, visibility(R.id.effects));
	}

	@Test
	public void doneSavesTheStoryAndTheFinalScreenShowsIt() {
		// Changes the red photo 0 so the saved story can be told apart from the raw photos.
		tap(0);
		activity.findViewById(R.id.effectimage2).performClick();
		activity.findViewById(R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap story = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(),
				"SplitCamera/SplitCameraStories/MyStory1.png").getPath());
		// Photos of 40 x 80 at 20 px from the edges, 15 px apart, over a 70 px band for the caption.
		assertEquals(20 + 3 * 40 + 2 * 15 + 20, story.getWidth());
		// 20 + 80 + 70 = 170 px high; the width above is 20 + 120 + 30 + 20 = 190 px.
		assertEquals(20 + 80 + 70, story.getHeight());
		assertNotEquals(Color.RED, story.getPixel(25, 25));
		// Photo 1 starts 40 + 15 = 55 px after the 20 px edge, so x = 80 lies 5 px inside it;
		// photo 2 starts 110 px after the edge.
		assertEquals(Color.GREEN, story.getPixel(20 + 55 + 5, 25));
		assertEquals(Color.BLUE, story.getPixel(20 + 110 + 5, 25));
		// Any non-white pixel below y = 100, the bottom of the photos, shows that a caption was
		// drawn in the band.
		boolean caption = false;
		for (int x = 0; x < story.getWidth(); x++)
			for (int y = 100; y < story.getHeight(); y++)
				caption |= story.getPixel(x, y) != Color.WHITE;
		assertTrue(caption);
		assertEquals("2", context.getSharedPreferences("savestorypreference", Context.MODE_PRIVATE).getString("counter", ""));

		// The editor starts the final screen and finishes itself.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyFinalActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		MyFinalActivity last = Robolectric.buildActivity(MyFinalActivity.class, next).setup().get();
		MAinSplittedView shown = shownStory(last);
		// No caption was typed, yet the final screen shows this text.
		assertEquals("My Story !!!", shown.text);
		assertEquals(Color.GREEN, shown.bitmapArray[1].getPixel(5, 5));
		assertEquals(story.getWidth(), shown.calcWidth());
		// The stored story record is cleared once the story is saved.
		assertTrue(context.getSharedPreferences("storypreference", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void aPhotoThatNoLongerDecodesLeavesTheOthersInTheStory() {
		tap(1);
		activity.findViewById(R.id.effectimage2).performClick();
		// Photo 0 is deleted after the effect was put on photo 1, so only the save has to cope
		// with the missing file.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "SplitCamera/TempSplitPhotos/Story00.png").delete());
		// As on a device, a photo that is gone decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		activity.findViewById(R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap story = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(),
				"SplitCamera/SplitCameraStories/MyStory1.png").getPath());
		// Photo 1 is saved with its effect and photo 2 unchanged, both on the final screen too.
		assertNotEquals(Color.GREEN, story.getPixel(20 + 55 + 5, 25));
		assertEquals(Color.BLUE, story.getPixel(20 + 110 + 5, 25));
		MyFinalActivity last = Robolectric.buildActivity(MyFinalActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		MAinSplittedView shown = shownStory(last);
		Bitmap screen = Bitmap.createBitmap(shown.calcWidth(), shown.calcHeight(), Bitmap.Config.ARGB_8888);
		shown.draw(new Canvas(screen));
		assertEquals(Color.BLUE, screen.getPixel(20 + 110 + 5, 25));
	}

	@Test
	public void aStoryThatCannotBeWrittenKeepsTheCounterAndLeavesTheScreen() throws IOException {
		// A file where the stories folder goes: no story can be written.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "SplitCamera/SplitCameraStories").createNewFile());
		activity.findViewById(R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With the folder path taken by a file the save fails: no counter is stored, no next
		// screen starts, a toast is shown and the editor still finishes.
		assertFalse(context.getSharedPreferences("savestorypreference", Context.MODE_PRIVATE).contains("counter"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Story not saved...try again !!!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	private static MAinSplittedView shownStory(MyFinalActivity last) {
		// The content view is a ScrollView whose first child holds the story view as its own first
		// child.
		return (MAinSplittedView) ((ViewGroup) ((ViewGroup) shadowOf(last).getContentView()).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void finalScreenCentresTheCaptionUnderTheRowAndScrollsToItsBottom() {
		Intent intent = new Intent(context, SelectPicActivity.class).putExtra("photos", 3)
				.putExtra("cutomizedWidth", 132).putExtra("cutomizedHeight", 264);
		SelectPicActivity edit = Robolectric.buildActivity(SelectPicActivity.class, intent).setup().get();
		edit.myView.textString = "Hello story";
		edit.findViewById(R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		MyFinalActivity last = Robolectric.buildActivity(MyFinalActivity.class, shadowOf(edit).getNextStartedActivity())
				.setup().get();
		MAinSplittedView shown = shownStory(last);
		Canvas canvas = new Canvas(Bitmap.createBitmap(shown.calcWidth(), shown.calcHeight(), Bitmap.Config.ARGB_8888));
		shown.draw(canvas);
		float caption = shown.mTextPaint.measureText("Hello story");
		// The first text drawn starts at (calcWidth - caption width) / 2, to within 1 px, so the
		// caption is centred.
		assertEquals((shown.calcWidth() - caption) / 2, shadowOf(canvas).getDrawnTextEvent(0).x, 1);

		// Taller than the room below the action bar: its bottom scrolls into view.
		((ScrollView) shadowOf(last).getContentView()).scrollTo(0, shown.getHeight());
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		shown.getLocationInWindow(at);
		assertTrue(shown.getHeight() > last.findViewById(android.R.id.content).getHeight());
		assertTrue(at[1] + shown.getHeight() <= last.getWindow().getDecorView().getHeight());
	}

	@Test
	public void menusLieOnScreen() {
		assertOnScreen(activity, R.id.effects, R.id.texteffect, R.id.done);
		activity.findViewById(R.id.effects).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup strip = (ViewGroup) activity.findViewById(R.id.scrollSubmenu);
		// Scrolling by the first child's width brings the end of the effects strip, with
		// effectimage30 and rolleffect, into view.
		strip.scrollTo(strip.getChildAt(0).getWidth(), 0);
		assertOnScreen(activity, R.id.scrollSubmenu, R.id.effectimage30, R.id.rolleffect, R.id.texteffect, R.id.done);

		activity.findViewById(R.id.rolleffect).performClick();
		activity.findViewById(R.id.texteffect).performClick();
		// Closes the caption dialog that texteffect opens, so only the menu is checked.
		ShadowDialog.getLatestDialog().dismiss();
		int[] textMenu = { R.id.textedit, R.id.textfont, R.id.textSize, R.id.textcolor, R.id.effects,
				R.id.rolltexteffect, R.id.hideButton, R.id.done };
		assertOnScreen(activity, textMenu);
		activity.findViewById(R.id.textfont).performClick();
		assertOnScreen(activity, R.id.font_list);
		// With the font list open, the text menu is checked again.
		assertOnScreen(activity, textMenu);
		activity.findViewById(R.id.textSize).performClick();
		assertOnScreen(activity, R.id.size_list);
	}

	@Test
	public void backAsksFirst() {
		activity.onBackPressed();
		// The negative button keeps the editor open; only the positive button finishes it.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
