/*
 * Tests the Effect constants, TextureEffects and the ImageProcessing blend functions on small
 * bitmaps. picture builds a fresh 4 x 2 test bitmap on each call, so the input can be compared
 * with a new copy to prove it was left unchanged. samePixels compares the two bitmaps over the
 * first one's size. Effect takes its context from a static setter, so each test sets it, or clears
 * it to null, before calling applyEffect.
 */
package com.selritor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {

	/**
	 * Eight colours, one for each pixel, filled row by row: index i goes to (i % 4, i / 4), e.g.
	 * index 5 to (1, 1).
	 */
	private static final int[] COLOURS = { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE,
			Color.BLACK, Color.rgb(200, 120, 40), Color.rgb(30, 90, 160), Color.rgb(128, 128, 128) };

	private static Bitmap picture() {
		Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < COLOURS.length; i++) {
			bitmap.setPixel(i % 4, i / 4, COLOURS[i]);
		}
		return bitmap;
	}

	private static boolean samePixels(Bitmap a, Bitmap b) {
		for (int y = 0; y < a.getHeight(); y++) {
			for (int x = 0; x < a.getWidth(); x++) {
				if (a.getPixel(x, y) != b.getPixel(x, y)) {
					return false;
				}
			}
		}
		return true;
	}

	@Test
	public void everyEffectTheAppUsesChangesThePictureAndKeepsAlpha() {
		Effect.setContext(RuntimeEnvironment.getApplication());
		// The app's effects take all three paths: per pixel (DUSK), texture (GALAXY, SUNSET) and
		// legacy TextureEffects (ADORABLE); the other constants are kept for the library's users.
		for (Effect effect : EnumSet.complementOf(EnumSet.of(Effect.NORMAL, Effect._COLORFUL))) {
			Bitmap input = picture();
			// Without the in-place flag each effect returns a new bitmap, leaves its input as it
			// was, and keeps every pixel opaque.
			Bitmap output = effect.applyEffect(input);
			assertNotSame(effect.name(), input, output);
			assertFalse(effect.name() + " left the picture as it was", samePixels(input, output));
			assertTrue(effect.name(), samePixels(input, picture()));
			for (int y = 0; y < output.getHeight(); y++) {
				for (int x = 0; x < output.getWidth(); x++) {
					assertEquals(effect.name() + " alpha", 255, Color.alpha(output.getPixel(x, y)));
				}
			}
		}
	}

	@Test
	public void textureEffectsKeepEachPixelsTransparency() {
		TextureEffects effects = new TextureEffects(RuntimeEnvironment.getApplication());
		// Four alphas on one colour: every texture effect must return each pixel's alpha
		// unchanged, from fully clear to fully opaque.
		int[] alphas = { 0, 0x40, 0x80, 0xff };
		Bitmap input = Bitmap.createBitmap(alphas.length, 1, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < alphas.length; x++) {
			input.setPixel(x, 0, Color.argb(alphas[x], 200, 120, 40));
		}
		for (TextureEffects.TextureEffect effect : TextureEffects.TextureEffect.values()) {
			Bitmap output = effects.applyEffect(input, effect);
			for (int x = 0; x < alphas.length; x++) {
				assertEquals(effect.name(), alphas[x], Color.alpha(output.getPixel(x, 0)));
			}
		}
	}

	@Test
	public void inPlaceAndWithoutContext() {
		// With no context, GALAXY returns the input object with its pixels unchanged.
		Effect.setContext(null);
		Bitmap input = picture();
		assertSame(input, Effect.GALAXY.applyEffect(input));
		assertTrue(samePixels(input, picture()));

		Effect.setContext(RuntimeEnvironment.getApplication());
		// The in-place flag returns the same object; a mutable bitmap is changed, but an immutable
		// copy from copy(..., false) comes back untouched.
		assertSame(input, Effect.RUST.applyEffect(input, true));
		assertFalse(samePixels(input, picture()));
		Bitmap fixed = picture().copy(Bitmap.Config.ARGB_8888, false);
		assertSame(fixed, Effect.CUTE.applyEffect(fixed, true));
		assertTrue(samePixels(fixed, picture()));
	}

	@Test
	public void overlayStaysInRangeAndBlendsAsStandard() {
		// With the usual overlay for a base of 128 or more, 255 - 2·55·55/255 ≈ 231; a base of 0
		// or 255 stays put.
		assertEquals(231, ImageProcessing.overlay(200, 200));
		assertEquals(0, ImageProcessing.overlay(0, 200));
		assertEquals(255, ImageProcessing.overlay(255, 0));
		// All 65,536 pairs keep the overlay, soft light and screen results within 0 to 255.
		for (int a = 0; a < 256; a++) {
			for (int b = 0; b < 256; b++) {
				for (int blend : new int[] { ImageProcessing.overlay(a, b), ImageProcessing.softlight(a, b),
						ImageProcessing.screen(a, b) }) {
					assertTrue(a + "," + b + " gives " + blend, blend >= 0 && blend <= 255);
				}
			}
		}
		// The factor weights the first value: 100·1 + 200·0 = 100, and 100·0.5 + 200·0.5 = 150.
		assertEquals(100, ImageProcessing.opacity(100, 200, 1.0f));
		assertEquals(150, ImageProcessing.opacity(100, 200, 0.5f));
	}
}
