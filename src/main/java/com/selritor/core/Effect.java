/*
 * Applies a chosen photo effect to an Android Bitmap and returns the result. The result is usually
 * a modified mutable copy of the input. Each constant supplies four hooks, and which ones run
 * depends on the constructor flag. Constants built with true hand the whole bitmap to the shared
 * TextureEffects in setEffect. The rest run initialize, then a per-pixel getARGB pass in
 * processBitmap, then clean. Many per-pixel effects load a texture scaled to the photo's exact
 * size, blend it with each pixel at the same coordinates, and some then apply an RGB or HSB adjust
 * filter. setContext must run before any effect does work, because it stores the Context used for
 * resources and builds the TextureEffects instance.
 */
package com.selritor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.selritor.core.jhlabs.port.HSBAdjustFilter;
import com.selritor.core.jhlabs.port.PixelUtils;
import com.selritor.core.jhlabs.port.RGBAdjustFilter;
import com.prineren.camera.photo.story.free.R;

/**
 * A photo effect.
 */
public enum Effect {
    /**
     * @formatter:off
     */
    NORMAL(false) {
        // Returning 1 instead of 0 makes apply skip processBitmap and clean. NORMAL therefore
        // yields an untouched copy, or the caller's own bitmap when pUseSource is true, and apply
        // never reaches the getARGB below.
        @Override protected int initialize(Bitmap pBitmap) { return 1; }
        @Override protected void setEffect(Bitmap pBitmap) {}
        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            return Color.argb(a, r, g, b);
        }
        @Override protected int clean() { return 0; }
    },
    GRAYSCALE(false) {
        // No resources are needed, so initialize always succeeds and clean has nothing to release.
        @Override protected int initialize(Bitmap pBitmap) { return 0; }
        @Override protected void setEffect(Bitmap pBitmap) {}
        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            // Every channel is replaced by the single gray level from ImageProcessing.grayScale.
            // Alpha a is passed through, so a transparent pixel stays transparent.
            final int gs = ImageProcessing.grayScale(r, g, b);
            return Color.argb(a, gs, gs, gs);
        }
        @Override protected int clean() { return 0; }
    },
    /**
     * Constants built with true take the supportLegacy branch in apply, where only setEffect runs.
     * Apply never calls initialize, getARGB or clean here, so their return values carry no
     * meaning.
     */
    ADORABLE(true) {
        @Override protected int initialize(Bitmap pBitmap) { return 0; }
        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {return 0;}
        // The whole bitmap goes to the shared TextureEffects created in setContext.
        // ALPHA_SPACE_EFFECT is the constant 1.0f, so the last argument is always true.
        @Override protected void setEffect(Bitmap bitmap) {mTextureEffects.applyEffect(bitmap, TextureEffects.TextureEffect.ADORABLE, ALPHA_SPACE_EFFECT >= 1.0f);}
        @Override protected int clean() { return 0; }
    },
    ANTIQUE(true) {
        @Override protected int initialize(Bitmap pBitmap) { return 0; }
        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {return 0;}
        // Same delegation as ADORABLE, selecting the ANTIQUE texture effect. The bitmap passed is
        // the mutable copy built by applyEffect, or the caller's bitmap when pUseSource is true.
        @Override protected void setEffect(Bitmap bitmap) {mTextureEffects.applyEffect(bitmap, TextureEffects.TextureEffect.ANTIQUE, ALPHA_SPACE_EFFECT >= 1.0f);}
        @Override protected int clean() { return 0; }
    },
    CHARMING(true) {
        @Override protected int initialize(Bitmap pBitmap) { return 0; }
        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {return 0;}
        // Only the TextureEffect selector differs from the other legacy constants; a null
        // mTextureEffects here means setContext was skipped, which applyEffect already guards
        // against through mContext.
        @Override protected void setEffect(Bitmap bitmap) {mTextureEffects.applyEffect(bitmap, TextureEffects.TextureEffect.CHARMING, ALPHA_SPACE_EFFECT >= 1.0f);}
        @Override protected int clean() { return 0; }
    },
    CUTE(true) {
        @Override protected int initialize(Bitmap pBitmap) { return 0; }
        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {return 0;}
        @Override protected void setEffect(Bitmap bitmap) {mTextureEffects.applyEffect(bitmap, TextureEffects.TextureEffect.CUTE, ALPHA_SPACE_EFFECT >= 1.0f);}
        @Override protected int clean() { return 0; }
    },
    DAZZLING(true) {
        @Override protected int initialize(Bitmap pBitmap) { return 0; }
        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {return 0;}
        @Override protected void setEffect(Bitmap bitmap) {mTextureEffects.applyEffect(bitmap, TextureEffects.TextureEffect.DAZZLING, ALPHA_SPACE_EFFECT >= 1.0f);}
        @Override protected int clean() { return 0; }
    },
    DELIGHTFUL(true) {
        @Override protected int initialize(Bitmap pBitmap) { return 0; }
        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {return 0;}
        @Override protected void setEffect(Bitmap bitmap) {mTextureEffects.applyEffect(bitmap, TextureEffects.TextureEffect.DELIGHTFUL, ALPHA_SPACE_EFFECT >= 1.0f);}
        @Override protected int clean() { return 0; }
    },
    FASCINATING(true) {
        @Override protected int initialize(Bitmap pBitmap) { return 0; }
        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {return 0;}
        @Override protected void setEffect(Bitmap bitmap) {mTextureEffects.applyEffect(bitmap, TextureEffects.TextureEffect.FASCINATING, ALPHA_SPACE_EFFECT >= 1.0f);}
        @Override protected int clean() { return 0; }
    },
    PASSIONATE(true) {
        @Override protected int initialize(Bitmap pBitmap) { return 0; }
        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {return 0;}
        @Override protected void setEffect(Bitmap bitmap) {mTextureEffects.applyEffect(bitmap, TextureEffects.TextureEffect.PASSIONATE, ALPHA_SPACE_EFFECT >= 1.0f);}
        @Override protected int clean() { return 0; }
    },
    MOMENTOUS(false) {
        // Holds the texture scaled to the current photo. It is set by initialize and released by
        // clean, so it lives for one apply call. An enum constant is one shared instance, so two
        // overlapping applies of the same constant would share this field.
        private Bitmap tex;
        // Scratch channel values of the current texture pixel, rewritten for every pixel and
        // meaningless between calls.
        private int tr, tg, tb;
        private RGBAdjustFilter filter;

        @Override protected int initialize(Bitmap pBitmap) {
            // getTexture is given the photo, so the texture matches its width and height. That
            // lets getARGB read tex at the photo's own x and y without going out of range.
            tex = getTexture(pBitmap, R.drawable._texture_1);
            if (tex != null) {
                // The filter is built only after the texture loads. A -1 return makes apply skip
                // both the pixel pass and clean, so clean never runs on a null texture.
                filter = new RGBAdjustFilter(0.1f, 0.0f, -0.1f);
                return 0;
            } else {
                return -1;
            }
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            // Unpacks the texture pixel by shifting and masking. For 0xFF336699 this gives tr =
            // 0x33 (51), tg = 0x66 (102) and tb = 0x99 (153); the texture's own alpha is dropped.
            int c2 = tex.getPixel(x, y);
            tr = (c2 >> 16) & 0xFF;
            tg = (c2 >> 8) & 0xFF;
            tb = c2 & 0xFF;
            // Each photo channel is combined with the matching texture channel through
            // ImageProcessing.overlay, with the photo channel as the first argument, and the
            // photo's alpha a is kept.
            c2 = Color.argb(a,
                    ImageProcessing.overlay(r, tr),
                    ImageProcessing.overlay(g, tg),
                    ImageProcessing.overlay(b, tb)
            );
            // The blended color then passes through the RGB adjust filter built in initialize, and
            // the filter's output is what gets written back.
            return filter.filterRGB(x, y, c2);
        }

        @Override protected int clean() {
            // Recycling frees the texture's pixel memory, and nulling tex means the next pass
            // depends on a fresh initialize.
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    SUNSET(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override protected int initialize(Bitmap pBitmap) {
            // Same texture overlay as MOMENTOUS but with no adjust filter, so success depends only
            // on the texture loading.
            tex = getTexture(pBitmap, R.drawable._texture_2);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = (c2 >> 16) & 0xFF;
            tg = (c2 >> 8) & 0xFF;
            tb = c2 & 0xFF;
            // The overlay result is returned directly, with no filter step after the blend.
            return Color.argb(a,
                    ImageProcessing.overlay(r, tr),
                    ImageProcessing.overlay(g, tg),
                    ImageProcessing.overlay(b, tb)
            );
        }

        @Override protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    _CT_3(false) {
        private Bitmap tex;
        private int tr, tg, tb;
        private RGBAdjustFilter filter;

        @Override protected int initialize(Bitmap pBitmap) {
            tex = getTexture(pBitmap, R.drawable._texture_3);
            if (tex != null) {
                // Only the filter arguments differ from MOMENTOUS; the texture blend in getARGB is
                // the same.
                filter = new RGBAdjustFilter(0.0f, -0.1f, 0.1f);
                return 0;
            } else {
                return -1;
            }
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = (c2 >> 16) & 0xFF;
            tg = (c2 >> 8) & 0xFF;
            tb = c2 & 0xFF;
            c2 = Color.argb(a,
                    ImageProcessing.overlay(r, tr),
                    ImageProcessing.overlay(g, tg),
                    ImageProcessing.overlay(b, tb)
            );
            return filter.filterRGB(x, y, c2);
        }

        @Override protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    ATTRACTIVE(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override protected int initialize(Bitmap pBitmap) {
            // Loads _texture_4 and, like SUNSET, returns the plain overlay with no filter.
            tex = getTexture(pBitmap, R.drawable._texture_4);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = (c2 >> 16) & 0xFF;
            tg = (c2 >> 8) & 0xFF;
            tb = c2 & 0xFF;
            return Color.argb(a,
                    ImageProcessing.overlay(r, tr),
                    ImageProcessing.overlay(g, tg),
                    ImageProcessing.overlay(b, tb)
            );
        }

        @Override protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    PRECIOUS(false) {
        private Bitmap tex;
        private int tr, tg, tb;
        private RGBAdjustFilter filter;

        @Override protected int initialize(Bitmap pBitmap) {
            tex = getTexture(pBitmap, R.drawable._texture_5);
            if (tex != null) {
                // The filter is created only on the success branch, paired with the _texture_5
                // overlay.
                filter = new RGBAdjustFilter(0.1f, 0.0f, 0.1f);
                return 0;
            } else {
                return -1;
            }
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = (c2 >> 16) & 0xFF;
            tg = (c2 >> 8) & 0xFF;
            tb = c2 & 0xFF;
            c2 = Color.argb(a,
                    ImageProcessing.overlay(r, tr),
                    ImageProcessing.overlay(g, tg),
                    ImageProcessing.overlay(b, tb)
            );
            return filter.filterRGB(0, 0, c2);
        }

        @Override protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    RUST(false) {
        private Bitmap tex;
        private int tr, tg, tb;
        private RGBAdjustFilter filter;

        @Override protected int initialize(Bitmap pBitmap) {
            tex = getTexture(pBitmap, R.drawable._texture_6);
            if (tex != null) {
                // The filter here changes only its third argument, while the overlay with
                // _texture_6 follows the same steps as the other texture effects.
                filter = new RGBAdjustFilter(0.0f, 0.0f, 0.5f);
                return 0;
            } else {
                return -1;
            }
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = (c2 >> 16) & 0xFF;
            tg = (c2 >> 8) & 0xFF;
            tb = c2 & 0xFF;
            c2 = Color.argb(a,
                    ImageProcessing.overlay(r, tr),
                    ImageProcessing.overlay(g, tg),
                    ImageProcessing.overlay(b, tb)
            );
            return filter.filterRGB(0, 0, c2);
        }

        @Override protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    SUNSHINE(false) {
        private RGBAdjustFilter filter;
        private int tr, tg, tb;

        @Override protected int initialize(Bitmap pBitmap) {
            // No texture is used, so initialize cannot fail and always returns 0.
            filter = new RGBAdjustFilter(0.0f, 0.0f, -0.5f);
            return 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            // The filter runs first on the original packed pixel c. Its channels then go into
            // overlay as the first argument, with the original channel second, which is the
            // reverse of the texture effects above.
            final int c2 = filter.filterRGB(x, y, c);
            tr = Color.red(c2);
            tg = Color.green(c2);
            tb = Color.blue(c2);
            return Color.argb(a,
                    ImageProcessing.overlay(tr, r),
                    ImageProcessing.overlay(tg, g),
                    ImageProcessing.overlay(tb, b)
            );
        }

        @Override protected int clean() {
            return 0;
        }
    },
    DUSK(false) {
        @Override protected int initialize(Bitmap pBitmap) { return 0; }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            // Each channel goes through ImageProcessing.darken against a fixed level: 247 for red
            // and green, 136 for blue. No state is kept, so initialize and clean do nothing.
            return Color.argb(a,
                    ImageProcessing.darken(247, r),
                    ImageProcessing.darken(247, g),
                    ImageProcessing.darken(136, b)
            );
        }

        @Override protected int clean() {
            return 0;
        }
    },
    _SZ_3(false) {
        private HSBAdjustFilter filter;

        @Override protected int initialize(Bitmap pBitmap) {
            filter = new HSBAdjustFilter(-0.2f, 0.0f, -0.3f);
            return 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            // Each channel is first overlaid with itself and then with fixed levels of 249, 249
            // and 130. It is clamped with PixelUtils.clamp before packing, so Color.argb gets
            // bounded values.
            int r2 = ImageProcessing.overlay(r, r);
            int g2 = ImageProcessing.overlay(g, g);
            int b2 = ImageProcessing.overlay(b, b);

            r2 = ImageProcessing.overlay(r2, 249);
            g2 = ImageProcessing.overlay(g2, 249);
            b2 = ImageProcessing.overlay(b2, 130);

            r2 = PixelUtils.clamp(r2);
            g2 = PixelUtils.clamp(g2);
            b2 = PixelUtils.clamp(b2);

            final int c2 = Color.argb(a, r2, g2, b2);

            // The HSB adjust filter from initialize is applied last, to the already packed color.
            return filter.filterRGB(x, y, c2);
        }

        @Override protected int clean() { return 0; }
    },
    GEM(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override protected int initialize(Bitmap pBitmap) {
            // Loads _tex_color_overlay and blends it exactly as SUNSET blends its texture.
            tex = getTexture(pBitmap, R.drawable._tex_color_overlay);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = (c2 >> 16) & 0xFF;
            tg = (c2 >> 8) & 0xFF;
            tb = c2 & 0xFF;
            return Color.argb(a,
                    ImageProcessing.overlay(r, tr),
                    ImageProcessing.overlay(g, tg),
                    ImageProcessing.overlay(b, tb)
            );
        }

        @Override protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    _GOLDEN(false) {
        private HSBAdjustFilter filter;
        private int gs;

        @Override protected int initialize(Bitmap pBitmap) {
            filter = new HSBAdjustFilter(0.0f, 1.0f, 1.0f);
            return 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            // gs is the pixel's gray level and is then overlaid with itself. Soft-lighting fixed
            // levels of 249, 249 and 130 against it tints one luminance value before the HSB
            // filter adjusts the result.
            gs = ImageProcessing.grayScale(r, g, b);
            gs = ImageProcessing.overlay(gs, gs);
            final int c2 = Color.argb(a,
                    ImageProcessing.softlight(249, gs),
                    ImageProcessing.softlight(249, gs),
                    ImageProcessing.softlight(130, gs)
            );
            return filter.filterRGB(x, y, c2);
        }

        @Override protected int clean() {
            return 0;
        }
    },
    _OLDPHOTO(false) {
        private int gs;

        @Override protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            // Same tint as _GOLDEN, but without the HSB filter, so no filter or texture has to be
            // set up.
            gs = ImageProcessing.grayScale(r, g, b);
            gs = ImageProcessing.overlay(gs, gs);
            return Color.argb(a,
                    ImageProcessing.softlight(249, gs),
                    ImageProcessing.softlight(249, gs),
                    ImageProcessing.softlight(130, gs)
            );
        }

        @Override protected int clean() {
            return 0;
        }
    },
    DISCO(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override protected int initialize(Bitmap pBitmap) {
            // The space-texture effects from here through VIBRANT share this initialize, getARGB
            // and clean shape and differ only in the drawable loaded.
            tex = getTexture(pBitmap, R.drawable._tex_space_disco);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = Color.red(c2);
            tg = Color.green(c2);
            tb = Color.blue(c2);
            // Soft-light blend with the photo channel as the first argument and the texture
            // channel as the second.
            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);
            // The blended and original channels go to ImageProcessing.opacity with
            // ALPHA_SPACE_EFFECT. That constant also forms the TextureEffects flag, so changing it
            // affects both paths.
            return Color.argb(a,
                    ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT)
            );
        }

        @Override protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    GALAXY(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override protected int initialize(Bitmap pBitmap) {
            // Same pipeline as DISCO, reading _tex_space_galaxy.
            tex = getTexture(pBitmap, R.drawable._tex_space_galaxy);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = Color.red(c2);
            tg = Color.green(c2);
            tb = Color.blue(c2);
            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);
            return Color.argb(a,
                    ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT)
            );
        }

        @Override protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    HORIZON(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override protected int initialize(Bitmap pBitmap) {
            // Same pipeline as DISCO, reading _tex_space_horizon.
            tex = getTexture(pBitmap, R.drawable._tex_space_horizon);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = Color.red(c2);
            tg = Color.green(c2);
            tb = Color.blue(c2);
            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);
            return Color.argb(a,
                    ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT)
            );
        }

        @Override protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    LENSFLARE(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {
            // Same pipeline as DISCO, reading _tex_space_lensflare; a failed load returns -1 and
            // leaves the copy unchanged.
            tex = getTexture(pBitmap, R.drawable._tex_space_lensflare);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override
        protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = Color.red(c2);
            tg = Color.green(c2);
            tb = Color.blue(c2);
            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);
            return Color.argb(a,
                    ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT)
            );
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    SKYLIGHT(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {
            // Same pipeline as DISCO, reading _tex_space_skylight.
            tex = getTexture(pBitmap, R.drawable._tex_space_skylight);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override
        protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = Color.red(c2);
            tg = Color.green(c2);
            tb = Color.blue(c2);
            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);
            return Color.argb(a,
                    ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT)
            );
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    SPACIE(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {
            // Same pipeline as DISCO, reading _tex_space_spacie.
            tex = getTexture(pBitmap, R.drawable._tex_space_spacie);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override
        protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = Color.red(c2);
            tg = Color.green(c2);
            tb = Color.blue(c2);
            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);
            return Color.argb(a,
                    ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT)
            );
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    STARFIELD(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {
            // Same pipeline as DISCO, reading _tex_space_starfield.
            tex = getTexture(pBitmap, R.drawable._tex_space_starfield);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override
        protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = Color.red(c2);
            tg = Color.green(c2);
            tb = Color.blue(c2);
            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);
            return Color.argb(a,
                    ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT)
            );
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    STARRY(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {
            // Same pipeline as DISCO, reading _tex_space_starry.
            tex = getTexture(pBitmap, R.drawable._tex_space_starry);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override
        protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = Color.red(c2);
            tg = Color.green(c2);
            tb = Color.blue(c2);
            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);
            return Color.argb(a,
                    ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT)
            );
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    UNIVERSE(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {
            // Same pipeline as DISCO, reading _tex_space_universe.
            tex = getTexture(pBitmap, R.drawable._tex_space_universe);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override
        protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = Color.red(c2);
            tg = Color.green(c2);
            tb = Color.blue(c2);
            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);
            return Color.argb(a,
                    ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT)
            );
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    VIBRANT(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {
            // Same pipeline as DISCO, reading _tex_space_vibrant.
            tex = getTexture(pBitmap, R.drawable._tex_space_vibrant);
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override
        protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            int c2 = tex.getPixel(x, y);
            tr = Color.red(c2);
            tg = Color.green(c2);
            tb = Color.blue(c2);
            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);
            return Color.argb(a,
                    ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT),
                    ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT)
            );
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    _COLORFUL(false) {
        private Bitmap tex;
        private int tr, tg, tb;

        @Override protected int initialize(Bitmap pBitmap) {
            return (tex == null)? -1 : 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            // Soft-light blend of the photo and texture channels, without the opacity step used by
            // the space effects.
            final int c2 = tex.getPixel(x, y);
            tr = (c2 >> 16) & 0xFF;
            tg = (c2 >> 8) & 0xFF;
            tb = c2 & 0xFF;
            return Color.argb(a,
                    ImageProcessing.softlight(r, tr),
                    ImageProcessing.softlight(g, tg),
                    ImageProcessing.softlight(b, tb)
            );
        }

        @Override protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }
    },
    OLDPHOTO(false) {
        private RGBAdjustFilter filter;
        private int gs;

        @Override protected int initialize(Bitmap pBitmap) {
            filter = new RGBAdjustFilter(0.1f, 0.0f, -0.1f);
            return 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            // The gray level is overlaid with each original channel, gray first, and then the RGB
            // adjust filter runs. The filter arguments match MOMENTOUS.
            gs = ImageProcessing.grayScale(r, g, b);
            int c2 = Color.argb(a,
                    ImageProcessing.overlay(gs, r),
                    ImageProcessing.overlay(gs, g),
                    ImageProcessing.overlay(gs, b)
            );
            return filter.filterRGB(x, y, c2);
        }

        @Override protected int clean() {
            return 0;
        }
    },
    GOLDEN(false) {
        private RGBAdjustFilter filter;
        private int gs;

        @Override protected int initialize(Bitmap pBitmap) {
            filter = new RGBAdjustFilter(0.5f, 0.2f, 0.0f);
            return 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            // Each output channel comes from ImageProcessing.lighten of the gray level and the
            // original channel. The RGB filter then applies the 0.5, 0.2 and 0.0 settings from
            // initialize.
            gs = ImageProcessing.grayScale(r, g, b);
            int c2 = Color.argb(a,
                    ImageProcessing.lighten(gs, r),
                    ImageProcessing.lighten(gs, g),
                    ImageProcessing.lighten(gs, b)
            );
            return filter.filterRGB(x, y, c2);
        }

        @Override protected int clean() {
            return 0;
        }
    },
    _EFFECT_29(false) {
        private int gs;

        @Override protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            gs = ImageProcessing.grayScale(r, g, b);
            // Each channel is first overlaid with the gray level, channel first. It is then
            // screened with fixed levels: 132 for red, 26 for green and 126 for blue.
            int r2 = ImageProcessing.overlay(r, gs);
            int g2 = ImageProcessing.overlay(g, gs);
            int b2 = ImageProcessing.overlay(b, gs);

            r2 = ImageProcessing.screen(r2, 132);
            g2 = ImageProcessing.screen(g2, 26);
            b2 = ImageProcessing.screen(b2, 126);

            return Color.argb(a, r2, g2, b2);
        }

        @Override protected int clean() {
            return 0;
        }
    },
    VIVID(false) {
        private RGBAdjustFilter filter;

        @Override protected int initialize(Bitmap pBitmap) {
            filter = new RGBAdjustFilter(0.2f, 0.1f, 1.0f);
            return 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            // Each channel is overlaid with a fixed color of 167, 139 and 42 before the RGB adjust
            // filter runs.
            final int c2 = Color.argb(a,
                    ImageProcessing.overlay(r, 167),
                    ImageProcessing.overlay(g, 139),
                    ImageProcessing.overlay(b, 42)
            );
            return filter.filterRGB(x, y, c2);
        }

        @Override protected int clean() {
            return 0;
        }
    },
    ROMANTIC(false) {
        private RGBAdjustFilter filter;
        private int gs;

        @Override protected int initialize(Bitmap pBitmap) {
            filter = new RGBAdjustFilter(0.2f, 0.0f, 1.0f);
            return 0;
        }

        @Override protected void setEffect(Bitmap pBitmap) {}

        @Override protected int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b) {
            // Same gray overlay as OLDPHOTO; only the filter values set in initialize differ.
            gs = ImageProcessing.grayScale(r, g, b);
            int c2 = Color.argb(a,
                    ImageProcessing.overlay(gs, r),
                    ImageProcessing.overlay(gs, g),
                    ImageProcessing.overlay(gs, b)
            );
            return filter.filterRGB(x, y, c2);
        }

        @Override protected int clean() {
            return 0;
        }
    };
    /**
     * @formatter:on
     */

    private static final String TAG = Effect.class.getSimpleName();
    private static final boolean ENABLE_LOG = false;
    /**
     * Shared weight passed to ImageProcessing.opacity in the space-texture effects and compared
     * against 1.0f to form the TextureEffects flag.
     */
    private static final float ALPHA_SPACE_EFFECT = 1.0f;
    /**
     * Set only through setContext. While it is null, applyEffect returns its input untouched and
     * getTexture cannot reach resources.
     */
    private static Context mContext;
    /**
     * Built in setContext together with mContext and used only by the supportLegacy constants.
     */
    protected static TextureEffects mTextureEffects;
    /**
     * Chooses the path in apply: true delegates to setEffect, and false runs initialize, the pixel
     * loop and clean.
     */
    private boolean supportLegacy;

    Effect(boolean supportLegacy) {
        this.supportLegacy = supportLegacy;
    }

    /**
     * Works on a copy, so the caller's bitmap is not modified.
     */
    public Bitmap applyEffect(Bitmap pBitmap) {
        return applyEffect(pBitmap, false);
    }

    /**
     * Some cases return the input object itself: no context, an immutable source with pUseSource,
     * or a failed copy. In those cases the effect did not run. With pUseSource true and a mutable
     * source, the returned object is also the input, but it has been changed in place.
     */
    public Bitmap applyEffect(Bitmap pBitmap, boolean pUseSource) {
        if (mContext == null || pBitmap == null) {
            return pBitmap;
        }
        Bitmap lBitmap;
        if (pUseSource) {
            // Per-pixel writes need a mutable bitmap, so an immutable source is returned
            // unprocessed rather than modified.
            if (pBitmap.isMutable()) {
                lBitmap = pBitmap;
            } else {
                return pBitmap;
            }
        } else {
            try {
                // The copy is ARGB_8888 and mutable, so setPixel works whatever the source config
                // was.
                lBitmap = pBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the original comes back unchanged instead of the error
                // propagating to the caller.
                return pBitmap;
            }
        }
        apply(lBitmap);
        return lBitmap;
    }

    private void apply(Bitmap lBitmap) {
        // On the non-legacy path, clean runs only after initialize returned 0, so textures are
        // recycled only when they were actually loaded.
        if (supportLegacy) {
            setEffect(lBitmap);
        } else if (initialize(lBitmap) == 0) {
            processBitmap(lBitmap);
            clean();
        }
    }

    /**
     * Visits every pixel row by row, reading and writing in place. getARGB sees only its own
     * pixel's original color and the texture, so writing back early does not affect later pixels.
     * A 1920x1080 photo costs 2,073,600 getPixel and setPixel calls.
     */
    private void processBitmap(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); ++y) {
            for (int x = 0; x < bitmap.getWidth(); ++x) {
                int color = bitmap.getPixel(x, y);
                int a = Color.alpha(color);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                // c carries the packed color and a, r, g, b its unpacked 0–255 channels, so
                // implementations can use either form.
                color = getARGB(x, y, color, a, r, g, b);
                bitmap.setPixel(x, y, color);
            }
        }
    }

    /**
     * Returns 0 to let the pixel pass and clean run; any other value skips both. Called once per
     * apply, before any getARGB.
     */
    protected abstract int initialize(Bitmap pBitmap);

    /**
     * Called by apply only when supportLegacy is true. It receives the working bitmap and must
     * change it in place, because apply returns that same object.
     */
    protected abstract void setEffect(Bitmap pBitmap);

    /**
     * Maps one pixel to its new packed ARGB value. x and y stay within the bitmap, which is also
     * the size textures are scaled to.
     */
    protected abstract int getARGB(final int x, final int y, final int c, final int a, final int r, final int g, final int b);

    /**
     * Releases what initialize acquired; apply ignores the returned value.
     */
    protected abstract int clean();

    /**
     * Loads a drawable sized to the given bitmap. decodeSampledBitmapFromResource is asked for the
     * bitmap's width and height, and createScaledBitmap then sets exactly that size without
     * filtering. A 640x480 photo therefore yields a 640x480 texture. This reads mContext, so
     * setContext must already have run.
     */
    private static Bitmap getTexture(Bitmap bitmap, int resId) {
        final int reqWidth = bitmap.getWidth();
        final int reqHeight = bitmap.getHeight();
        Bitmap tex = Bitmap.createScaledBitmap(BitmapUtils.decodeSampledBitmapFromResource(
                mContext.getResources(), resId, reqWidth, reqHeight
        ), reqWidth, reqHeight, false);
        // Reject a texture that did not come out at the requested size
        if (tex.getWidth() != reqWidth || tex.getHeight() != reqHeight) {
            tex = null;
        }
        return tex;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Must be called before applyEffect does any work. Each call replaces both the stored Context
     * and the TextureEffects instance, and every constant shares them.
     */
    public static void setContext(Context pContext) {
        mContext = pContext;
        mTextureEffects = new TextureEffects(pContext);
    }
}
