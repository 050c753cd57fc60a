/*
 * Applies named colour and texture effects to Android bitmaps one pixel at a time. applyEffect
 * picks a working bitmap, records the requested effect in a field that getEffect reads back, and
 * dispatches to one private method per effect. Each effect method reads a pixel with getPixel,
 * splits it into alpha and RGB, runs blend helpers from ImageProcessing, and writes the result
 * back with setPixel. Texture effects first call getTexture, which loads a drawable through the
 * Context's resources and scales it to the bitmap's exact size so that both can be sampled at the
 * same (x, y).
 */
package com.selritor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.selritor.core.jhlabs.port.PixelUtils;
import com.selritor.core.jhlabs.port.RGBAdjustFilter;
import com.prineren.camera.photo.story.free.R;

import static com.selritor.core.ImageProcessing.*;

/**
 * Texture effects.
 *
 */
class TextureEffects {

	/*
	 * The various effects that can be applied.
	 */
	public enum TextureEffect {
		/**
		 * NORMAL has no case in applyEffect's switch, so it returns the working bitmap with its
		 * pixels unchanged.
		 */
		ADORABLE, ANTIQUE, ATTRACTIVE, BELOVED, CHARMING, CUTE, DAZZLING, DELIGHTFUL, FASCINATING, GEM, LOVELY, MOMENTUS, NORMAL, PASSIONATE, PRECIOUS, ROMANTIC
	};
	/**
	 * Used only by getTexture, to reach the resources the textures are decoded from.
	 */
	private Context context;
	/**
	 * Starts as NORMAL and is overwritten by applyEffect before each dispatch; the early returns
	 * for null, immutable or out-of-memory input leave it as it was.
	 */
	private TextureEffect effect;
	/**
	 * Drawable ids for the overlay textures: texEdgeburn serves adorable, antique, attractive,
	 * beloved, charming, dazzling, fascinating and passionate; tex80 serves gem and momentus;
	 * tex70 serves precious.
	 */
	private static final int tex70 = R.drawable._tex_70_2, tex80 = R.drawable._tex_80_2,
			texEdgeburn = R.drawable._tex_edgeburn;


    /**
     * Returns the effect from the last applyEffect call that got past the input checks, or NORMAL
     * if none has.
     */
    public TextureEffect getEffect() {
        return effect;
    }

    /**
	 * Constructor.
	 *
	 * @param context
	 *            the context used to load the textures.
	 */
	public TextureEffects(Context context) {
		this.context = context;
		this.effect = TextureEffect.NORMAL;
	}

    /**
     * Passes false for pUseSource, so the caller's bitmap is copied and its own pixels are never
     * written.
     */
    public Bitmap applyEffect(Bitmap pBitmap, TextureEffect pEffect) {
        return applyEffect(pBitmap, pEffect, false);
    }

    /**
     * Applies the given effect to a particular input bitmap.
     *
     * @param pBitmap The bitmap to apply.
     * @param pEffect The effect to apply.
     * @param pUseSource Whether to process the input bitmap in place.
     * @return The processed bitmap.
     */
    public Bitmap applyEffect(Bitmap pBitmap, TextureEffect pEffect, boolean pUseSource) {

        // We can't use a "null" preset here, in which case we just return the input bitmap.
        if (pBitmap == null || pEffect == null)
            return pBitmap;

        // We use the input bitmap as the source; otherwise, we copy the input
        // bitmap, so we don't process the input (because it has the original image).
        //If we use the input bitmap, then it must be a mutable bitmap
        Bitmap lBitmap;
        // Every effect writes through setPixel, which Android rejects on an immutable bitmap, so
        // an immutable source is handed back untouched instead of being processed.
        if (pUseSource) {
            if (!pBitmap.isMutable()) return pBitmap;
            lBitmap = pBitmap;
        } else {
            try {
                // The copy is ARGB_8888 and mutable, whatever the input's config, so the per-pixel
                // shifts below always see 8 bits per channel.
                lBitmap = pBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError e) {
                // If memory runs out, the caller gets the unprocessed input back rather than an
                // error.
                return pBitmap;
            }
        }
        // Stored before the switch, so getEffect reports the effect even when the matching method
        // skips its work because its texture is null.
        effect = pEffect;
        switch (effect) {
            case ADORABLE:
                adorable(lBitmap);
                break;
            case ANTIQUE:
                antique(lBitmap);
                break;
            case ATTRACTIVE:
                attractive(lBitmap);
                break;
            case BELOVED:
                beloved(lBitmap);
                break;
            case CHARMING:
                charming(lBitmap);
                break;
            case CUTE:
                cute(lBitmap);
                break;
            case DAZZLING:
                dazzling(lBitmap);
                break;
            case DELIGHTFUL:
                delightful(lBitmap);
                break;
            case FASCINATING:
                fascinating(lBitmap);
                break;
            case GEM:
                gem(lBitmap);
                break;
            case LOVELY:
                lovely(lBitmap);
                break;
            case MOMENTUS:
                momentus(lBitmap);
                break;
            case PASSIONATE:
                passionate(lBitmap);
                break;
            case PRECIOUS:
                precious(lBitmap);
                break;
            case ROMANTIC:
                romantic(lBitmap);
                break;
        }
        return lBitmap;
    }

	
	// Returns null if the texture could not be scaled to the bitmap's size.
	private final Bitmap getTexture(Bitmap bitmap, int drawable) {
		// Taken from the target bitmap so the texture matches it pixel for pixel; callers index
		// both with the same j, i.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Decodes a downsampled version sized for width x height, which keeps the decoded texture
		// small before the exact resize.
		Bitmap texture = BitmapUtils.decodeSampledBitmapFromResource(context.getResources(), drawable, width, height);
		// filter is false, so the resize uses nearest-neighbour sampling rather than smoothing; it
		// stretches the texture to exactly width x height, ignoring aspect ratio.
		texture = Bitmap.createScaledBitmap(texture, width, height, false);
		// Any size mismatch is reported as null, and most callers skip the effect entirely in that
		// case.
		if (texture.getWidth() != width || texture.getHeight() != height) {
		    texture = null;
		}
		return texture;
	}

	/**
	 * Copies every pixel back unchanged, alpha included: the loop that the effect methods share.
	 */
	final void template (Bitmap bitmap) {
		// Walks rows (i, the y coordinate) in the outer loop and columns (j, the x coordinate) in
		// the inner one, matching getPixel(x, y).
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		int i, j;
		int a, r, g, b;

		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
				int d = bitmap.getPixel(j, i);
				a = Color.alpha(d);
				// Unpacks the ARGB int: for d = 0x80FF8040, alpha is 0x80 = 128, r = 255, g = 128,
				// b = 64.
				r = (d >> 16) & 0xff;
				g = (d >> 8) & 0xff;
				b = d & 0xff;
				bitmap.setPixel(j, i, Color.argb(a, r, g, b));
			}
		}
	}

	private final void adorable(Bitmap bitmap) {
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		Bitmap texture;
		int i, j;
		int a, r, g, b;
		int lm;
		final int rslumc = 209, rslumm = 129, rslumy = 129;
		//  Load image, check validity

		texture = getTexture(bitmap, texEdgeburn);

		if (texture != null) {
			for (i = 0; i < height; i++) {
				for (j = 0; j < width; j++) {
					int d = bitmap.getPixel(j, i);
					a = Color.alpha(d);
					r = (d >> 16) & 0xff;
					g = (d >> 8) & 0xff;
					b = d & 0xff;
					// Luminance-tinted pass identical to lovely, then a soft-light tint with fixed
					// per-channel constants, then a multiply with the edgeburn texture; passionate
					// follows the same steps with other constants.
					lm = grayScale(r, g, b);

					r = multiply255(lm, r);
					g = multiply255(lm, g);
					b = multiply255(lm, b);

					r = softlight(rslumc, r);
					g = softlight(rslumm, g);
					b = softlight(rslumy, b);

					// d is reused to hold the texture pixel at the same coordinates, since the
					// source pixel's channels are already unpacked.
					d = texture.getPixel(j, i);

					r = multiply255((d >> 16) & 0xff, r);
					g = multiply255((d >> 8) & 0xff, g);
					b = multiply255(d & 0xff, b);
					bitmap.setPixel(j, i, Color.argb(a, r, g, b));
				}
			}
		}
	}

	private final void antique(Bitmap bitmap) {
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		Bitmap texture;
		int i, j;
		int a, r, g, b;
		int lm;

		// Same texture as the other edgeburn effects, but the loop below reads it unconditionally.
		texture = getTexture(bitmap, texEdgeburn);

		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
				int d = bitmap.getPixel(j, i);
				a = Color.alpha(d);
				r = (d >> 16) & 0xff;
				g = (d >> 8) & 0xff;
				b = d & 0xff;

				d = texture.getPixel(j, i);

				lm = grayScale(r, g, b);
				// Every channel becomes the luminance, so the multiply with the texture below
				// yields a texture-coloured monochrome.
				r = g = b = lm;

				r = multiply255((d >> 16) & 0xff, r);
				g = multiply255((d >> 8) & 0xff, g);
				b = multiply255(d & 0xff, b);
				bitmap.setPixel(j, i, Color.argb(a, r, g, b));
			}
		}
		// Frees the texture's pixel memory; this must stay after the loop, as any getPixel on a
		// recycled bitmap fails.
		texture.recycle();
	}

	private final void attractive(Bitmap bitmap) {
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		Bitmap texture;
		int i, j;
		int a, r, g, b;
		final int rslumc = 235, rslumm = 255, rslumy = 144;

		texture = getTexture(bitmap, texEdgeburn);

		if (texture != null) {
			for (i = 0; i < height; i++) {
				for (j = 0; j < width; j++) {
					int d = bitmap.getPixel(j, i);
					a = Color.alpha(d);
					r = (d >> 16) & 0xff;
					g = (d >> 8) & 0xff;
					b = d & 0xff;

					d = texture.getPixel(j, i);

					// Screen blend with fixed per-channel constants, then per-channel scaling,
					// then a multiply with the texture.
					r = screen(rslumc, r);
					g = screen(rslumm, g);
					b = screen(rslumy, b);

					// The float product is cast to int, which truncates: r = 201 gives 201 * 0.8f
					// = 160.8, stored as 160, before clamping.
					r = PixelUtils.clamp((int) (r * 0.8f));
					g = PixelUtils.clamp((int) (g * 0.5f));
					b = PixelUtils.clamp((int) (b * 1.0f));

					r = multiply255((d >> 16) & 0xff, r);
					g = multiply255((d >> 8) & 0xff, g);
					b = multiply255(d & 0xff, b);
					bitmap.setPixel(j, i, Color.argb(a, r, g, b));
				}
			}
		}
	}

	private final void beloved(Bitmap bitmap) {
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		Bitmap texture;
		int i, j;
		int a, r, g, b;
		int sl;
		
		texture = getTexture(bitmap, texEdgeburn);
	                  
		if (texture != null) {
		    for (i = 0; i < height; i++) {
			    for (j = 0; j < width; j++) {
				    int d = bitmap.getPixel(j, i);
				    a = Color.alpha(d);
				    r = (d >> 16) & 0xff;
				    g = (d >> 8) & 0xff;
				    b = d & 0xff;

				    d = texture.getPixel(j, i);

			      	// Plain integer average rather than grayScale: (10 + 20 + 31) / 3 = 61 / 3 =
			      	// 20.
			      	sl = (r + g + b) / 3;
				    r = g = b = sl;

				    // The texture itself is soft-light blended over the grey value, rather than
				    // multiplied as in most other effects.
				    r = softlight((d >> 16) & 0xff, r);
				    g = softlight((d >> 8) & 0xff, g);
				    b = softlight(d & 0xff, b);
					bitmap.setPixel(j, i, Color.argb(a, r, g, b));
				}
			}
		}
	}
	
	private final void charming(Bitmap bitmap) {
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		Bitmap texture;
		int i, j;
		int a, r, g, b;
		final int rslumc = 235, rslumm = 255, rslumy = 144;

		texture = getTexture(bitmap, texEdgeburn);

		if (texture != null) {
		    for (i = 0; i < height; i++) {
			    for (j = 0; j < width; j++) {
					int d = bitmap.getPixel(j, i);
					a = Color.alpha(d);
					r = (d >> 16) & 0xff;
					g = (d >> 8) & 0xff;
					b = d & 0xff;

					d = texture.getPixel(j, i);

					// Multiplies by fixed constants, scales red and blue by 1.2, then multiplies
					// by the texture; dazzling is identical except blue is scaled by 2.0.
					r = multiply255(rslumc, r);
					g = multiply255(rslumm, g);
					b = multiply255(rslumy, b);

					// Green's factor 1.0 leaves it unchanged; the cast is exact for any int value.
					r = PixelUtils.clamp((int) (r * 1.2f));
					g = PixelUtils.clamp((int) (g * 1.0f));
					b = PixelUtils.clamp((int) (b * 1.2f));

					r = multiply255((d >> 16) & 0xff, r);
					g = multiply255((d >> 8) & 0xff, g);
					b = multiply255(d & 0xff, b);
					bitmap.setPixel(j, i, Color.argb(a, r, g, b));
				}
			}
		}
	}
	
	private final void cute(Bitmap bitmap) {
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		int i, j;
		int a, r, g, b;
		final int rslumc = 208, rslumm = 143, rslumy = 68;

		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
				int d = bitmap.getPixel(j, i);
				a = Color.alpha(d);
				r = (d >> 16) & 0xff;
				g = (d >> 8) & 0xff;
				b = d & 0xff;

				// No texture is used: each channel is multiplied by a fixed constant, with the
				// channel passed first and the constant second, the reverse of the texture
				// effects' argument order.
				r = multiply255(r, rslumc);
				g = multiply255(g, rslumm);
				b = multiply255(b, rslumy);
				bitmap.setPixel(j, i, Color.argb(a, r, g, b));
			}
		}
	}
	
	private final void dazzling(Bitmap bitmap) {
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		int i, j;
		int a, r, g, b;
		Bitmap texture;
		final int rslumc = 235, rslumm = 255, rslumy = 144;

		texture = getTexture(bitmap, texEdgeburn);

		if (texture != null) {
			for (i = 0; i < height; i++) {
				for (j = 0; j < width; j++) {
					int d = bitmap.getPixel(j, i);
					a = Color.alpha(d);
					r = (d >> 16) & 0xff;
					g = (d >> 8) & 0xff;
					b = d & 0xff;

					d = texture.getPixel(j, i);

					r = multiply255(rslumc, r);
					g = multiply255(rslumm, g);
					b = multiply255(rslumy, b);

					r = PixelUtils.clamp((int) (r * 1.2f));
					g = PixelUtils.clamp((int) (g * 1.0f));
					// Doubling blue is the only difference from charming: b = 100 becomes 200 here
					// and 120 there, before clamping.
					b = PixelUtils.clamp((int) (b * 2.0f));

					r = multiply255((d >> 16) & 0xff, r);
					g = multiply255((d >> 8) & 0xff, g);
					b = multiply255(d & 0xff, b);
					bitmap.setPixel(j, i, Color.argb(a, r, g, b));
				}
			}
		}
	}
	
	private final void delightful(Bitmap bitmap) {
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		int i, j;
		int a, r, g, b;
		
		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
				int d = bitmap.getPixel(j, i);
				a = Color.alpha(d);
				r = (d >> 16) & 0xff;
				g = (d >> 8) & 0xff;
				b = d & 0xff;
				
				// Red and green are multiplied by 255 and blue by 5, then each channel is floored
				// below.
				r = multiply255(r, 255);
				g = multiply255(g, 255);
				b = multiply255(b, 5);
				
	            // Each ternary acts as a maximum: r = 20 becomes 34, r = 90 stays 90, and b = 100
	            // becomes 130.
	            r = (r > 34) ? r : 34;
	            g = (g > 34) ? g : 34;
	            b = (b > 130) ? b : 130;
	            bitmap.setPixel(j, i, Color.argb(a, r, g, b));
			}
		}
	}
	
	private final void fascinating(Bitmap bitmap) {
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		int i, j;
        int a, r, g, b, lm;
		Bitmap texture;
		final int rslumc = 229, rslumm = 193, rslumy = 95;

		texture = getTexture(bitmap, texEdgeburn);

		if (texture != null) {
		      for (i = 0; i < height; i++) {
		        for (j = 0; j < width; j++) {
		          int d = bitmap.getPixel(j, i);
		          a = Color.alpha(d);
		          r = (d >> 16) & 0xff;
		          g = (d >> 8) & 0xff;
		          b = d & 0xff;

		          d = texture.getPixel(j, i);
		          // Two soft-light passes, first with the pixel's own luminance on every channel,
		          // then with fixed constants, before the texture multiply.
		          lm = grayScale(r, g, b);

		          r = softlight(lm, r);
		          g = softlight(lm, g);
		          b = softlight(lm, b);

		          r = softlight(rslumc, r);
		          g = softlight(rslumm, g);
		          b = softlight(rslumy, b);

		          r = multiply255((d >> 16) & 0xff, r);
		          g = multiply255((d >> 8) & 0xff, g);
		          b = multiply255(d & 0xff, b);
		          bitmap.setPixel(j, i, Color.argb(a, r, g, b));
		        }
		      }
			// Recycled only inside the null check, after the last texture read.
			texture.recycle();
		}
	}
	
	private final void gem(Bitmap bitmap) {
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		Bitmap texture;
		int i, j;
        int a, r, g, b;
        final int rslumc = 176, rslumm = 139, rslumy = 216;
		
		// Uses tex80 rather than edgeburn, and combines it with darken instead of a multiply.
		texture = getTexture(bitmap, tex80);

		if (texture != null) {
			for (i = 0; i < height; i++) {
				for (j = 0; j < width; j++) {
					int d = bitmap.getPixel(j, i);
					a = Color.alpha(d);
					r = (d >> 16) & 0xff;
					g = (d >> 8) & 0xff;
					b = d & 0xff;
					
					d = texture.getPixel(j, i);

					r = softlight(rslumc, r);
					g = softlight(rslumm, g);
					b = softlight(rslumy, b);

					// Each output channel comes from darken with the texture channel as the first
					// argument.
					r = darken((d >> 16) & 0xff, r);
					g = darken((d >> 8) & 0xff, g);
					b = darken(d & 0xff, b);
					bitmap.setPixel(j, i, Color.argb(a, r, g, b));
				}
			}
			texture.recycle();
		}
	}

	private final void lovely(Bitmap bitmap)
	{
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		int i, j;
        int a, r, g, b, lm;

		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
		        int d = bitmap.getPixel(j, i);
				a = Color.alpha(d);
		        r = (d >> 16) & 0xff;
		        g = (d >> 8) & 0xff;
		        b = d & 0xff;
		        
		        // No texture: each channel is multiplied by the pixel's own luminance, the same
		        // first step that adorable and passionate take.
		        lm = grayScale(r, g, b);
		        r = multiply255(lm, r);
		        g = multiply255(lm, g);
		        b = multiply255(lm, b);
		        bitmap.setPixel(j, i, Color.argb(a, r, g, b));
			}
		}
	}

	private final void momentus(Bitmap bitmap)
	{
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		Bitmap texture;
		int i, j;
        int a, r, g, b;
        final int rslumc = 157, rslumm = 167, rslumy = 0;

        // Built once per call, outside the loops, and reused for every pixel.
        RGBAdjustFilter f = new RGBAdjustFilter(-0.3f, -0.1f, 0.1f);
        
		texture = getTexture(bitmap, tex80);

		if (texture != null) {
			for (i = 0; i < height; i++) {
				for (j = 0; j < width; j++) {
			        int d = bitmap.getPixel(j, i);
					a = Color.alpha(d);
			        r = (d >> 16) & 0xff;
			        g = (d >> 8) & 0xff;
			        b = d & 0xff;

			        r = softlight(rslumc, r);
			        g = softlight(rslumm, g);
			        b = softlight(rslumy, b);
					// Repacked because filterRGB takes and returns a packed ARGB int; the
					// coordinates j, i are passed along with it.
					d = Color.argb(a, r, g, b);
					
			        d = f.filterRGB(j, i, d);				
					// Alpha is re-read from the filter's output, so the written alpha is whatever
					// filterRGB returns.
					a = Color.alpha(d);
			        r = (d >> 16) & 0xff;
			        g = (d >> 8) & 0xff;
			        b = d & 0xff;
					
					// Texture sampling happens only after the filter, so the filter never sees
					// texture values.
					d = texture.getPixel(j, i);

			        r = multiply255((d >> 16) & 0xff, r);
			        g = multiply255((d >> 8) & 0xff, g);
			        b = multiply255(d & 0xff, b);
			        bitmap.setPixel(j, i, Color.argb(a, r, g, b));
				}
			}
			texture.recycle();
		}
	}
	
	private final void passionate(Bitmap bitmap) {
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		Bitmap texture;
		int i, j;
        int a, r, g, b, lm;
        final int rslumc = 242, rslumm = 210, rslumy = 142;
		
		texture = getTexture(bitmap, texEdgeburn);

		if (texture != null) {
			for (i = 0; i < height; i++) {
				for (j = 0; j < width; j++) {
					int d = bitmap.getPixel(j, i);
					a = Color.alpha(d);
					r = (d >> 16) & 0xff;
					g = (d >> 8) & 0xff;
					b = d & 0xff;
					// Same pipeline as adorable, with different soft-light constants, and the
					// texture is recycled afterwards.
					lm = grayScale(r, g, b);
					
			        r = multiply255(lm, r);
			        g = multiply255(lm, g);
			        b = multiply255(lm, b);
					
					r = softlight(rslumc, r);
					g = softlight(rslumm, g);
					b = softlight(rslumy, b);

					d = texture.getPixel(j, i);

					r = multiply255((d >> 16) & 0xff, r);
					g = multiply255((d >> 8) & 0xff, g);
					b = multiply255(d & 0xff, b);
					bitmap.setPixel(j, i, Color.argb(a, r, g, b));
				}
			}
		texture.recycle();
		}
	}

	private final void precious(Bitmap bitmap) {
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		Bitmap texture;
		int i, j;
        int a, r, g, b, lm;
		
		// The only effect using tex70.
		texture = getTexture(bitmap, tex70);

		if (texture != null) {
			for (i = 0; i < height; i++) {
		        for (j = 0; j < width; j++) {
		          int d = bitmap.getPixel(j, i);
		          a = Color.alpha(d);
		          r = (d >> 16) & 0xff;
		          g = (d >> 8) & 0xff;
		          b = d & 0xff;

		          d = texture.getPixel(j, i);
		          lm = grayScale(r, g, b);

		          // Lighten with the luminance on each channel, then the texture is soft-light
		          // blended over the result instead of multiplied.
		          r = lighten(lm, r);
		          g = lighten(lm, g);
		          b = lighten(lm, b);

		          r = softlight((d >> 16) & 0xff, r);
		          g = softlight((d >> 8) & 0xff, g);
		          b = softlight(d & 0xff, b);
		          bitmap.setPixel(j, i, Color.argb(a, r, g, b));
		        }
		    }
		}
	}
	
	private final void romantic(Bitmap bitmap) {
		final int width = bitmap.getWidth(), height = bitmap.getHeight();
		int i, j;
        int a, r, g, b, sl;

		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
		        int d = bitmap.getPixel(j, i);
				a = Color.alpha(d);
		        r = (d >> 16) & 0xff;
		        g = (d >> 8) & 0xff;
		        b = d & 0xff;
		        
			    // Integer average with no texture, giving a grey image; alpha is carried through
			    // unchanged.
			    sl = (r + g + b) / 3;
			    r = g = b = sl;
				bitmap.setPixel(j, i, Color.argb(a, r, g, b));
			}
		}
	}
}
