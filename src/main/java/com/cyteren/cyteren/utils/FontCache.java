/*
 * Looks each asset path up in a static Hashtable and creates the typeface only on a miss, so every
 * caller gets the same instance; a failed load is not stored and is retried on the next call.
 */
package com.cyteren.cyteren.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Typefaces from the assets, each loaded once and kept for the process.
 */
public class FontCache {
    private static final Hashtable<String, Typeface> fontCache = new Hashtable<>();

    // Returns null when the asset can't be loaded.
    public static Typeface get(String name, Context context) {
        Typeface tf = fontCache.get(name);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(name, tf);
        }
        return tf;
    }
}
