package com.selritor.core.jhlabs.port;

/**
 * Pixel helpers of the JH Labs filters, ported to Android.
 */
public class PixelUtils {

	/**
	 * Limits a channel value to 0..255.
	 */
	public static int clamp(int c) {
		if (c < 0)
			return 0;
		if (c > 255)
			return 255;
		return c;
	}
}
