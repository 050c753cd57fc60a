package com.selritor.core.jhlabs.port;

import android.graphics.Color;

/**
 * The JH Labs HSB adjust filter, ported to android.graphics.Color: the hue shift is a fraction of
 * the colour wheel and wraps around, saturation and brightness shifts are added and kept in 0..1.
 * Alpha is kept.
 */
public class HSBAdjustFilter {
	private final float hFactor, sFactor, bFactor;

	public HSBAdjustFilter(float h, float s, float b) {
		hFactor = h;
		sFactor = s;
		bFactor = b;
	}

	public int filterRGB(int x, int y, int argb) {
		float[] hsv = new float[3];
		Color.RGBToHSV(Color.red(argb), Color.green(argb), Color.blue(argb), hsv);
		hsv[0] = (hsv[0] + hFactor * 360f) % 360f;
		if (hsv[0] < 0)
			hsv[0] += 360f;
		hsv[1] = Math.max(0f, Math.min(1f, hsv[1] + sFactor));
		hsv[2] = Math.max(0f, Math.min(1f, hsv[2] + bFactor));
		return Color.HSVToColor(Color.alpha(argb), hsv);
	}
}
