/*
 * Renders a horizontal strip of config.number story photos with a caption beneath them, both on
 * screen and into a bitmap supplied by the caller. All layout comes from the MyViewConfig given to
 * the constructor: images sit side by side inside the paddings with gap pixels between them, and
 * the caption sits in the bottom padding. setup loads each Story0<i>.png from the temp folder on
 * external storage, filters it with the code in Effects[i] and writes the result back over the
 * same file, while setuplast only reloads those files. onDraw and drawBitmap share the same layout
 * arithmetic.
 */
package com.prineren.camera.photo.story.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.selritor.core.Effect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class MAinSplittedView extends View {
	MyViewConfig config;
	/**
	 * One slot per image index, sized by config.number; null slots are left blank when drawing.
	 */
	Bitmap[] bitmapArray;
	Paint mTextPaint;
	String text="My Story !!!";
	/**
	 * Effect code per image index, set by callers before setup; the default 0 matches no case in
	 * setEffect, so that image is saved without a filter.
	 */
	int Effects[];
	/**
	 * Inflation constructor: config, arrays and paint stay unset, so onMeasure keeps the default
	 * measurement.
	 */
	public MAinSplittedView(Context context, AttributeSet attrs) {
		super(context, attrs);}
	
	public MAinSplittedView(Context context, MyViewConfig config) {
		super(context);
		this.config = config;
		bitmapArray = new Bitmap[config.number];
		Effects = new int[config.number];
		mTextPaint = new Paint();
		mTextPaint.setColor(config.textColor);
		mTextPaint.setTextSize(config.textSize);
		mTextPaint.setTypeface(config.textFont);
		Effect.setContext(context);
	}

	



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A configured view ignores the parent's spec and always asks for its full strip size.
		if (config != null) {
			Log.i("check", "measured width w: " + calcWidth() + " h:"  + calcHeight());
			setMeasuredDimension(calcWidth(), calcHeight());
		}
	}

	/**
	 * Both paddings plus number images with number-1 gaps; padding 10 per side, 3 images of 100
	 * and gap 5 give 10+3*105-5+10 = 330. Returns -1 without a config.
	 */
	int calcWidth() {
		return config != null ? config.paddingLeft
				+ (config.number * (config.bitmapWidth + config.gap))
				- config.gap + config.paddingRight : -1;
	}

	/**
	 * The caption has no row of its own; it is drawn inside paddingBottom, which must be tall
	 * enough to hold it.
	 */
	int calcHeight() {
		return config != null ? config.paddingTop + config.bitmapHeight + config.paddingBottom
				: -1;
	}


	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);

		for (int i = 0; i < config.number; i++) {
			Log.i("for", "chal rha h " + config.number + " times");

			// Each image starts one width plus one gap right of the previous; with the numbers
			// above, i=2 starts at 10+105*2 = 220.
			float x = config.paddingLeft + (config.gap + (config.bitmapWidth))
					* i;
			float y = config.paddingTop;

			if (bitmapArray[i] != null)
				canvas.drawBitmap(bitmapArray[i], x, y, null);

			float txtSize = mTextPaint.measureText(text);
			// The caption is centered on the whole row, as drawBitmap places it, at the same x for
			// every i.
			int halfWidth = calcWidth() / 2;

			// With paddingTop 10, bitmapHeight 200, textSize 20 and paddingBottom 60, the baseline
			// is 10+200+20+20 = 250 inside a 270-pixel-high view.
			canvas.drawText(text, halfWidth - txtSize / 2, y + config.bitmapHeight
					+ config.textSize + getCalculatedSize(config.textSize),
					mTextPaint);

		}
		
		Log.i("ondraw", "split");
		// Calling invalidate from onDraw schedules another draw, so the view keeps redrawing every
		// frame.
		invalidate();
	}

	/**
	 * The filtered image overwrites its source file, so each further call filters an already
	 * filtered image. An exception stops the loop at that index and is only printed, and the
	 * finally still invalidates so what was loaded gets drawn.
	 */
	void setup() {
		try{
		try {
			for (int i = 0; i < config.number; i++) {
				// Names follow the index, so index 2 reads Story02.png and index 10 reads
				// Story010.png.
				bitmapArray[i] = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()
						+ "/SplitCamera/" + "TempSplitPhotos/"+"Story0"+i+".png");
			
				// A failed decode leaves a null entry, which is skipped so the remaining images
				// are still loaded.
				if(bitmapArray[i]!=null){
					// The order matters: setEffect may replace the slot with a mutable copy, and
					// saveAndReplace then writes that filtered copy.
					setEffect(Effects[i], i);//APPLY EFFECT ON CACHED BITMAP !!!!
					saveAndReplace(bitmapArray[i], i);//SAVE FILTERED IMAGE
				}
				
				Log.i("codeeffects", "value"+Effects[i]);
				if(bitmapArray[i]==null){
					Log.i("checkb", "null"+i);
				}
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}}
		finally{
		invalidate();}
	}

	/**
	 * Same loading as setup with no filtering or saving, so images already filtered by setup are
	 * shown exactly as stored.
	 */
	void setuplast() {
		try{
			try {
				for (int i = 0; i < config.number; i++) {
					bitmapArray[i] = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()
							+ "/SplitCamera/" + "TempSplitPhotos/"+"Story0"+i+".png");
					
					Log.i("codeeffects", "value"+Effects[i]);
					if(bitmapArray[i]==null){
						Log.i("checkb", "null"+i);
					}
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}}
			finally{
			invalidate();}
		}
	
	/**
	 * Deletes and recreates an existing file before writing, then encodes the whole image into
	 * memory and writes it in one call. Every exception is swallowed, so callers cannot tell
	 * whether the save happened.
	 */
	private void saveAndReplace(Bitmap picBitmap, int counting) {

		try {

			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/SplitCamera/" + "TempSplitPhotos/";

			File dir = new File(path);
			if (!dir.exists())
				dir.mkdir();

			File f = new File(path, "Story0" + counting + ".png");
			if (!f.createNewFile()) {
				f.delete();
				f.createNewFile();
			}

			// Write the bytes in file
			FileOutputStream fos = new FileOutputStream(f);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			// PNG is lossless, so the quality value of 100 does not change the output.
			picBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

			fos.write(bos.toByteArray());

			fos.flush();
			fos.close();

		}

		catch (Exception e) {

		}

	}
	
	
	
	
	
	
	/**
	 * 
	 * For setting Different Effects 
	 * 
	 **/
	private void setEffect(int effect, int index){
	
		// BitmapFactory.decodeFile returns an immutable bitmap by default; the mutable ARGB_8888
		// copy replaces the slot, so filtering and the later save use the copy.
		if(!bitmapArray[index].isMutable()){
			bitmapArray[index] = bitmapArray[index].copy(Bitmap.Config.ARGB_8888, true);
		}
		// Codes 7 to 35 pick an Effect filter and any other code leaves the bitmap unchanged; some
		// codes share a filter, such as 21 and 22.
		switch (effect) {
		case (7):
			Effect.GALAXY.applyEffect(bitmapArray[index], true);
			break;
		case (8):
			Effect.HORIZON.applyEffect(bitmapArray[index], true);
			break;
		case (9):
			Effect.STARRY.applyEffect(bitmapArray[index], true);
			break;
		case (10):
			Effect.UNIVERSE.applyEffect(bitmapArray[index], true);
			break;
		case (11):
			Effect.SUNSET.applyEffect(bitmapArray[index], true);
			break;
		case (12):
			Effect.RUST.applyEffect(bitmapArray[index], true);
			break;
		case (13):
			Effect.PASSIONATE.applyEffect(bitmapArray[index], true);
			break;
		case (14):
			Effect.OLDPHOTO.applyEffect(bitmapArray[index], true);
			break;
		case (15):
			Effect.MOMENTOUS.applyEffect(bitmapArray[index], true);
			break;
		case (16):
			Effect.ADORABLE.applyEffect(bitmapArray[index], true);
			break;
		case (17):
			Effect.DUSK.applyEffect(bitmapArray[index], true);
			break;
		case (18):
			Effect.DAZZLING.applyEffect(bitmapArray[index], true);
			break;
		case (19):
			Effect.ATTRACTIVE.applyEffect(bitmapArray[index], true);
			break;
		case (20):
			Effect.ANTIQUE.applyEffect(bitmapArray[index], true);
			break;
		case (21):

			Effect.SUNSHINE.applyEffect(bitmapArray[index], true);
			break;
		case (22):
			Effect.SUNSHINE.applyEffect(bitmapArray[index], true);
			break;
		case (23):
			Effect.PRECIOUS.applyEffect(bitmapArray[index], true);
			break;
		case (24):
			Effect.GALAXY.applyEffect(bitmapArray[index], true);
			break;
		case (25):
			Effect.GEM.applyEffect(bitmapArray[index], true);
			break;
		case (26):
			Effect.FASCINATING.applyEffect(bitmapArray[index], true);
			break;
		case (27):
			Effect.DELIGHTFUL.applyEffect(bitmapArray[index], true);
			break;
		case (28):
			Effect.CUTE.applyEffect(bitmapArray[index], true);
			break;
		case (29):
			Effect.ADORABLE.applyEffect(bitmapArray[index], true);
			break;
		case (30):
			Effect.DISCO.applyEffect(bitmapArray[index], true);
			break;
		case (31):
			Effect.LENSFLARE.applyEffect(bitmapArray[index], true);
			break;
		case (32):
			Effect.SKYLIGHT.applyEffect(bitmapArray[index], true);
			break;
		case (33):
			Effect.SPACIE.applyEffect(bitmapArray[index], true);
			break;
		case (34):
			Effect.STARFIELD.applyEffect(bitmapArray[index], true);
			break;
		case (35):
			Effect.VIBRANT.applyEffect(bitmapArray[index], true);
			break;

	
		default:
			break;
		}


	

	}
	
	
	
	/**
	 * Draws the same strip and caption into the given bitmap and returns that same object; a
	 * Canvas needs a mutable bitmap, and it should be at least calcWidth by calcHeight for
	 * everything to fit.
	 */
	Bitmap drawBitmap(Bitmap mBitmap) { 
		Log.i("oncheckbitmap", "onDraw called");
		
		Canvas mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor(Color.WHITE);
		for (int i = 0; i < config.number; i++) {
			Log.i("for", "chal rha h " + config.number + " times");

			float x = config.paddingLeft + (config.gap + (config.bitmapWidth))
					* i;
			float y = config.paddingTop;

			if (bitmapArray[i] != null)
				mCanvas.drawBitmap(bitmapArray[i], x, y, null);

			float txtSize = mTextPaint.measureText(text);
			
			// Like onDraw, this centers the caption on the full width of the target bitmap.
			int halfWidth = mBitmap.getWidth() / 2;

			mCanvas.drawText(text, halfWidth - txtSize / 2, y + config.bitmapHeight
					+ config.textSize + getCalculatedSize(config.textSize),
					mTextPaint);

			Log.i("text", config.textColor + "  " + config.textSize + "  "
					+ text + "  " + config.textFont);

		}
		return mBitmap;
		
	}
    
	/**
	 * The result depends on config alone, not on the argument: half of the bottom padding left
	 * after the text height, so (60-20)/2 = 20; a paddingBottom below textSize gives a negative
	 * offset that lifts the caption over the images.
	 */
	float getCalculatedSize(float size) {
		return ((config.paddingBottom - (config.textSize)) / 2.0F);
	}
}
