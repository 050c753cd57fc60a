package com.selritor.core.jhlabs.port;

import android.graphics.Color;

/**
 * The JH Labs RGB adjust filter, ported to android.graphics.Color: each channel is scaled by one
 * plus its factor, so 0.1 raises it by a tenth and -0.1 lowers it by a tenth. Alpha is kept.
 */
public class RGBAdjustFilter {
	private final float rFactor, gFactor, bFactor;

	public RGBAdjustFilter(float r, float g, float b) {
		rFactor = 1 + r;
		gFactor = 1 + g;
		bFactor = 1 + b;
	}

	public int filterRGB(int x, int y, int argb) {
		return Color.argb(Color.alpha(argb),
				PixelUtils.clamp((int) (Color.red(argb) * rFactor)),
				PixelUtils.clamp((int) (Color.green(argb) * gFactor)),
				PixelUtils.clamp((int) (Color.blue(argb) * bFactor)));
	}
}
