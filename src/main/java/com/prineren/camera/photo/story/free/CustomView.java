package com.prineren.camera.photo.story.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.MotionEvent;

/**
 * The edit screen's preview: the story photos side by side with the caption. changed holds what
 * is shown (the photo with its effect), stage the photos selected by a tap.
 */
public class CustomView extends MAinSplittedView {
	Bitmap[] changed;
	boolean[] stage;
	String textString = text;

	public CustomView(Context context, MyViewConfig config) {
		super(context, config);
		changed = new Bitmap[config.number];
		stage = new boolean[config.number];
	}

	/**
	 * Loads Story00..Story0{n-1}.png scaled to the preview size. The files stay as they are.
	 */
	@Override
	void setup() {
		for (int i = 0; i < config.number; i++) {
			Bitmap photo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()
					+ "/SplitCamera/" + "TempSplitPhotos/" + "Story0" + i + ".png");
			if (photo != null) {
				bitmapArray[i] = Bitmap.createScaledBitmap(photo, config.bitmapWidth, config.bitmapHeight, false);
			}
			changed[i] = bitmapArray[i];
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		Paint selected = new Paint();
		selected.setColor(Color.RED);
		selected.setStyle(Paint.Style.STROKE);
		selected.setStrokeWidth(config.gap / 2f);
		for (int i = 0; i < config.number; i++) {
			float x = config.paddingLeft + (config.gap + config.bitmapWidth) * i;
			float y = config.paddingTop;
			if (changed[i] != null)
				canvas.drawBitmap(changed[i], x, y, null);
			if (stage[i])
				canvas.drawRect(x, y, x + config.bitmapWidth, y + config.bitmapHeight, selected);
		}
		// Centred on the whole row, as drawBitmap places it on the saved picture.
		canvas.drawText(textString, (calcWidth() - mTextPaint.measureText(textString)) / 2,
				config.paddingTop + config.bitmapHeight + config.textSize + getCalculatedSize(config.textSize),
				mTextPaint);
	}

	/**
	 * A tap on a photo selects it, a second tap deselects it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int slot = (int) (event.getX() - config.paddingLeft) / (config.bitmapWidth + config.gap);
			float inSlot = event.getX() - config.paddingLeft - slot * (config.bitmapWidth + config.gap);
			if (event.getX() >= config.paddingLeft && slot < config.number && inSlot <= config.bitmapWidth
					&& event.getY() >= config.paddingTop && event.getY() <= config.paddingTop + config.bitmapHeight) {
				stage[slot] = !stage[slot];
				invalidate();
			}
		}
		return true;
	}
}
