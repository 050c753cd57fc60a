package com.prineren.camera.photo.story.free;

import android.graphics.Typeface;

/**
 * Sizes, in pixels, and caption style of a row of story photos: number bitmaps of bitmapWidth by
 * bitmapHeight, gap apart, inside the paddings; the bottom padding holds the caption.
 */
public class MyViewConfig {
	int bitmapWidth, bitmapHeight;
	int paddingLeft, paddingRight, paddingTop, paddingBottom;
	int gap;
	int number;
	float textSize;
	Typeface textFont;
	int textColor;

	public MyViewConfig(int bitmapWidth, int bitmapHeight, int paddingLeft, int paddingRight,
			int paddingTop, int paddingBottom, int gap, int number, float textSize,
			Typeface textFont, int textColor) {
		this.bitmapWidth = bitmapWidth;
		this.bitmapHeight = bitmapHeight;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.paddingTop = paddingTop;
		this.paddingBottom = paddingBottom;
		this.gap = gap;
		this.number = number;
		this.textSize = textSize;
		this.textFont = textFont;
		this.textColor = textColor;
	}
}
