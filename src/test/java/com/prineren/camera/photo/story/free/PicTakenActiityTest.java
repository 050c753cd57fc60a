/*
 * Robolectric tests of the capture screen PicTakenActiity. They cover camera capture with OK and
 * retake, flash cycling, camera switching, and gallery picks with EXIF orientation. They also
 * cover the stored story record, handing over to SelectPicActivity, continue, resuming a saved
 * story, and the first-visit help. The @Before step fakes the device and marks help as seen.
 * start() builds the activity and calls surfaceCreated by hand. Photos land in
 * SplitCamera/TempSplitPhotos/Story0N.png and the record in "storypreference".
 */
package com.prineren.camera.photo.story.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.prineren.camera.photo.story.free.OnScreen.assertOnScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PicTakenActiityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Index i is the view for story position i, so five positions in all.
	 */
	private final int[] slots = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
			R.id.imageView5 };

	/**
	 * What the device gives: mounted storage, a back camera with a flash and a front camera. The
	 * back sensor is mounted upright, since Robolectric's default graphics draw no rotated bitmap.
	 */
	@Before
	public void device() {
		// Mounted storage lets the activity write its photo files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 0;
		// Camera id 0 is the back camera and id 1 the front one; the tests rely on these ids when
		// switching.
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(1, front);
		Camera camera = Camera.open(0);
		camera.getParameters().setFlashMode("off");
		camera.release();
		// AsyncTasks run at once on the calling thread, so saving and decoding finish before
		// idle() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Setting icon_created stops HelpScreen from opening, so getNextStartedActivity sees only
		// the screens under test.
		context.getSharedPreferences(PicTakenActiity.PREF_ONE_TIME, Context.MODE_PRIVATE).edit()
				.putBoolean("icon_created", true).commit();
	}

	private PicTakenActiity start(String identifier) {
		Intent intent = new Intent(context, PicTakenActiity.class).putExtra("identifier", identifier);
		PicTakenActiity activity = Robolectric.buildActivity(PicTakenActiity.class, intent).setup().get();
		// Robolectric gives no real surface callback, so surfaceCreated is called by hand to open
		// the camera and start the preview.
		activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.surface)).getHolder());
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A solid-colour JPEG at quality 95, in the shape the camera's picture callback delivers.
	 */
	private static byte[] jpeg(int width, int height, int colour) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
		return bytes.toByteArray();
	}

	private static File storyFile(int position) {
		// Position 0 maps to Story00.png, position 4 to Story04.png.
		return new File(Environment.getExternalStorageDirectory(), "SplitCamera/TempSplitPhotos/Story0" + position + ".png");
	}

	private static void savePhoto(int position) throws IOException {
		storyFile(position).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(storyFile(position));
		// A 60x120 portrait photo in solid blue. PNG is lossless, so its pixels read back exact.
		Bitmap photo = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private void pick(PicTakenActiity activity) throws IOException {
		// Default pick: a 1200x1600 portrait JPEG with normal orientation.
		pick(activity, 1200, 1600, ExifInterface.ORIENTATION_NORMAL);
	}

	/** Picks a JPEG stored at that size, its EXIF telling how to turn it upright. */
	private void pick(PicTakenActiity activity, int width, int height, int orientation) throws IOException {
		File file = new File(context.getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(jpeg(width, height, Color.GREEN));
		out.close();
		ExifInterface exif = new ExifInterface(file.getPath());
		// Writes the orientation tag into the file's EXIF, so the activity must turn the picture
		// itself.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		activity.findViewById(R.id.selectGallary).performClick();
		// The gallery button must start an ACTION_PICK for a result.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Cleared so later getNextStartedActivity calls see only what follows the pick.
		shadowOf(activity).clearNextStartedActivities();
		// Delivers the picked file's Uri as an OK result; idling lets the load and UI updates run.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
	}

	/** JPEG moves colours a little. */
	private static void assertNear(int expected, int actual) {
		// Checks blue, green and red in turn (shifts 0, 8, 16) and ignores alpha. Each may differ
		// by less than 24, so 0xff against 0xe9 (22 apart) passes.
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 24);
		}
	}

	private Bitmap slot(Activity activity, int position) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(slots[position])).getDrawable();
		// Null when the slot has no drawable, as after a retake.
		return drawable == null ? null : drawable.getBitmap();
	}

	private SharedPreferences story() {
		return context.getSharedPreferences("storypreference", Context.MODE_PRIVATE);
	}

	@Test
	public void helpOpensOnTheFirstVisitOnly() {
		// Clearing the flag makes this the first visit.
		context.getSharedPreferences(PicTakenActiity.PREF_ONE_TIME, Context.MODE_PRIVATE).edit().clear().commit();
		PicTakenActiity activity = start("newstory");
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpScreen.class.getName(), help.getComponent().getClassName());
		HelpScreen screen = Robolectric.buildActivity(HelpScreen.class, help).setup().get();
		// A tap finishes HelpScreen, which writes icon_created, so the second start opens nothing.
		shadowOf(screen).getContentView().performClick();
		assertTrue(screen.isFinishing());

		activity = start("newstory");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void captureThenOkFillsTheSlotAndStoresTheStory() {
		PicTakenActiity activity = start("newstory");
		// The back camera, id 0, is opened first and its preview runs.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(activity.splitcam).isPreviewing());

		// Calling the picture callback directly stands for a shutter press.
		activity.jpeg.onPictureTaken(jpeg(480, 640, Color.RED), activity.splitcam);
		idle();
		Bitmap saved = BitmapFactory.decodeFile(storyFile(0).getPath());
		// The saved photo must be portrait.
		assertTrue(saved.getHeight() > saved.getWidth());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ok).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.retake).getVisibility());

		// OK fills slot 0 and shows the next slot and Continue.
		activity.findViewById(R.id.ok).performClick();
		assertNear(Color.RED, slot(activity, 0).getPixel(5, 5));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView2).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.countinue).getVisibility());
		// Record fields are stage, captured, title, camera, flash: stage 1 and one photo on a new
		// story, with the defaults "MyStory back auto".
		assertEquals("1 1 MyStory back auto", story().getString("Story0", ""));
	}

	@Test
	public void controlsLieOnScreenInEachState() throws IOException {
		PicTakenActiity activity = start("newstory");
		// Checked in three states: before capture, after capture (OK and retake), and after two
		// photos.
		assertOnScreen(activity, R.id.choosecamera, R.id.autoflash, R.id.selectGallary, R.id.clickpic);
		activity.findViewById(R.id.clickpic).performClick();
		idle();
		assertOnScreen(activity, R.id.ok, R.id.retake, R.id.selectGallary);
		activity.findViewById(R.id.retake).performClick();
		// After the retake, two picks fill positions 0 and 1, and Finish and Continue then appear.
		pick(activity);
		pick(activity);
		assertOnScreen(activity, R.id.selectGallary, R.id.clickpic, R.id.finish, R.id.countinue);
	}

	@Test
	public void retakeKeepsThePosition() {
		PicTakenActiity activity = start("newstory");
		activity.jpeg.onPictureTaken(jpeg(480, 640, Color.RED), activity.splitcam);
		idle();
		activity.findViewById(R.id.retake).performClick();
		// Retake keeps position 0, empties slot 0, hides the next slot and OK, and writes no
		// record.
		assertEquals(0, activity.currentCamPosition);
		assertNull(slot(activity, 0));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageView2).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ok).getVisibility());
		assertFalse(story().contains("Story0"));
	}

	@Test
	public void tapFocusesFlashCyclesAndTheCameraSwitches() {
		PicTakenActiity activity = start("newstory");
		activity.findViewById(R.id.surface).performClick();
		assertTrue(shadowOf(activity.splitcam).hasRequestedAutoFocus());
		// Clicking the visible icon moves auto to on, on to off and off to auto, with exactly one
		// icon shown at each step. The last entry is only checked, not clicked.
		int[] icons = { R.id.autoflash, R.id.onflash, R.id.offflash, R.id.autoflash };
		String[] modes = { "auto", "on", "off", "auto" };
		for (int i = 0; i < icons.length; i++) {
			assertEquals(modes[i], activity.splitcam.getParameters().getFlashMode());
			for (int icon : new int[] { R.id.autoflash, R.id.onflash, R.id.offflash }) {
				assertEquals(icon == icons[i], activity.findViewById(icon).getVisibility() == View.VISIBLE);
			}
			if (i < icons.length - 1)
				activity.findViewById(icons[i]).performClick();
		}

		// The switch opens the front camera, id 1, then the back one, id 0, again.
		activity.findViewById(R.id.choosecamera).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		activity.findViewById(R.id.choosecamera).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void pickedImageFillsTheNextSlotAndACancelledPickChangesNothing() throws IOException {
		PicTakenActiity activity = start("newstory");
		activity.findViewById(R.id.selectGallary).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A cancelled pick leaves position 0 and writes no file.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(0, activity.currentCamPosition);
		assertFalse(storyFile(0).exists());

		pick(activity);
		assertEquals(1, activity.currentCamPosition);
		assertNear(Color.GREEN, slot(activity, 0).getPixel(5, 5));
		Bitmap saved = BitmapFactory.decodeFile(storyFile(0).getPath());
		// A picked photo is also saved portrait.
		assertTrue(saved.getHeight() > saved.getWidth());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView2).getVisibility());
		assertEquals("1 1 MyStory back auto", story().getString("Story0", ""));
	}

	/** The picture that a slot's crop was cut from: the picked one, turned upright and scaled. */
	private Bitmap scaledBeforeTheCrop(Activity activity, int position) {
		return shadowOf(shadowOf(slot(activity, position)).getCreatedFromBitmap()).getCreatedFromBitmap();
	}

	@Test
	public void aPhotoStoredSidewaysIsCroppedLikeAnUprightOne() throws IOException {
		PicTakenActiity activity = start("newstory");
		pick(activity);
		// Stored 1600x1200 with ROTATE_90, it is 1200x1600 once upright. That matches the first
		// pick, so both must have been scaled to the same size before cropping.
		pick(activity, 1600, 1200, ExifInterface.ORIENTATION_ROTATE_90);
		// Robolectric's default graphics draw no turned picture, so the crops are compared by
		// what they were cut from.
		Bitmap upright = scaledBeforeTheCrop(activity, 0), sideways = scaledBeforeTheCrop(activity, 1);
		assertEquals(upright.getWidth(), sideways.getWidth());
		assertEquals(upright.getHeight(), sideways.getHeight());
	}

	@Test
	public void finishHandsTheStoryOnFromTwoPhotosAndTheFifthByItself() throws IOException {
		PicTakenActiity activity = start("newstory");
		pick(activity);
		// One photo is not enough: Finish starts nothing.
		activity.findViewById(R.id.finish).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		pick(activity);
		activity.findViewById(R.id.finish).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectPicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("photos", 0));
		// The size handed on is portrait and non-zero.
		assertTrue(next.getIntExtra("cutomizedHeight", 0) > next.getIntExtra("cutomizedWidth", 0));
		assertTrue(next.getIntExtra("cutomizedWidth", 0) > 0);

		activity = start("newstory");
		// The fifth pick hands the story on by itself and finishes the screen.
		for (int i = 0; i < 5; i++)
			pick(activity);
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(5, next.getIntExtra("photos", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void continueLeavesWithTheStoryKept() throws IOException {
		PicTakenActiity activity = start("newstory");
		pick(activity);
		activity.findViewById(R.id.countinue).performClick();
		assertTrue(activity.isFinishing());
		// Continue keeps the record and lists story 0 in savedStories.
		assertEquals("1 1 MyStory back auto", story().getString("Story0", ""));
		assertEquals("0", story().getString("savedStories", ""));
	}

	@Test
	public void resumedStoryRestoresItsPhotosAndKeepsContinue() throws IOException {
		savePhoto(0);
		// A saved story with one photo and its file already on storage.
		story().edit().putString("savedStories", "0").putString("Story0", "1 1 MyStory back auto").commit();
		PicTakenActiity activity = start("oldstory");
		assertEquals(1, activity.currentCamPosition);
		// The exact colour is expected, since the restored photo comes from a lossless PNG.
		assertEquals(Color.BLUE, slot(activity, 0).getPixel(5, 5));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView2).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.countinue).getVisibility());
		// With one photo, Continue shows and Finish stays hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.finish).getVisibility());
	}

	@Test
	public void resumedStoryOfFivePhotosGoesStraightToTheEditScreen() throws IOException {
		for (int i = 0; i < 5; i++)
			savePhoto(i);
		story().edit().putString("savedStories", "0").putString("Story0", "5 5 MyStory back auto").commit();
		Intent intent = new Intent(context, PicTakenActiity.class).putExtra("identifier", "oldstory");
		// Only create runs, since the screen hands over and finishes within onCreate.
		PicTakenActiity activity = Robolectric.buildActivity(PicTakenActiity.class, intent).create().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectPicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(5, next.getIntExtra("photos", 0));
		assertEquals(90, next.getIntExtra("cutomizedHeight", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void badRecordStartsAFreshStoryAndBackWithNoPhotoClearsIt() {
		// A record that can't be split into its five fields.
		story().edit().putString("savedStories", "0").putString("Story0", "broken").commit();
		PicTakenActiity activity = start("oldstory");
		assertFalse(activity.isFinishing());
		assertEquals(0, activity.currentCamPosition);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView1).getVisibility());
		// The bad record starts a fresh story, yet savedStories still lists story 0.
		assertEquals("0", story().getString("savedStories", ""));

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Back with no photo taken clears every key in storypreference.
		assertTrue(story().getAll().isEmpty());
	}
}
