/*
 * Loads the icon font for a style from the app's assets and caches it, so views share one Typeface
 * per style instead of reading the font file again.
 */
package com.cyroza.common.cudaicon;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.LruCache;

public class CudaIconFonts {

    /**
     * Holds two entries keyed by style number, so styles 0 and 1 both fit; a third distinct style
     * evicts the least recently used one.
     */
    private static final LruCache<Integer, Typeface> typefaceCache = new LruCache<Integer, Typeface>(2);

    public static Typeface getTypeface(Context context, int iconStyle) {
        Typeface typeface = typefaceCache.get(iconStyle);
        if (typeface == null) {
            typeface = loadTypeface(context.getAssets(), iconStyle);
            typefaceCache.put(iconStyle, typeface);
        }
        return typeface;
    }

    private static Typeface loadTypeface(AssetManager manager, int iconStyle) {
        Typeface typeface;

        // Only style 1 gets the outline font; 0 and every other value fall to the regular file.
        switch (iconStyle) {
            case 1:
                typeface = Typeface.createFromAsset(manager, "fonts/cudaicon-outline.ttf");
                break;
            default:
                typeface = Typeface.createFromAsset(manager, "fonts/cudaicon-regular.ttf");
        }

        return typeface;
    }

}
