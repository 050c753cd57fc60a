package com.selritor.core;

/**
 * Per-channel blend helpers on 0..255 values, shared by Effect and TextureEffects.
 */
public class ImageProcessing {

	/**
	 * The weights sum to 256, so the shift keeps results in 0..255; white gives (256 * 255) >> 8 =
	 * 255.
	 */
	public static final int grayScale(int sr, int sg, int sb) {
		return (77 * (sr) + 151 * (sg) + 28 * (sb)) >> 8;
	}
	
	/**
	 * Inverse of multiply255 on the inverted channels, so screen(0, x) is x and screen(255, x) is
	 * 255.
	 */
	public static final int screen(int dst, int src) {
		return 255 - ((((255 - (dst))
				* (255 - (src)) + 128) + (((255 - (dst)) * (255 - (src)) + 128) >> 8)) >> 8);
	}


	/**
	 * Rounded dst * src / 255 without a division; 255 * 255 gives 255, 128 * 128 gives 64, and a
	 * zero input gives 0.
	 */
	static final int multiply255(int dst, int src) {
		return (((dst * src + 128) + ((dst * src + 128) >> 8)) >> 8);
	}

	public static final int lighten(int dst, int src) {
		return (dst > src) ? dst : src;
	}

	public static final int darken(int dst, int src) {
		return (dst < src) ? dst : src;
	}
	
	/**
	 * Below 128 this is twice the multiply; from 128 on it is 255 minus twice the multiply of the
	 * inverted values, so every result stays within 0..255 (overlay(200, 200) gives 231).
	 */
	public static final int overlay(int dst, int src) {
		return ((dst < 128) ? 2
				* (((dst * src + 128) + ((dst * src + 128) >> 8)) >> 8) : 255 - 2 * ((((((255 - (dst))
                * (255 - (src)) + 128) + (((255 - (dst)) * (255 - (src)) + 128) >> 8)) >> 8))));
	}
	
	/**
	 * Both terms use multiply255 on 0..255 inputs, so the result stays within 0..255.
	 */
	public static final int softlight(int src, int dst) {
		int	jma = multiply255(src, dst);
		int jmb = multiply255(255 - dst, 255 - src);
		return jma + multiply255(dst, 255 - jmb - jma);
	}
	/**
	 * Mixes a blended channel with the original one: alpha 1 keeps the blend, 0 the original.
	 */
	public static final int opacity(int blended, int original, float alpha) {
		return (int) (blended * alpha + original * (1 - alpha));
	}
}
