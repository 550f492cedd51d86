/*
 * Looks up a typeface by asset path through FontCache and sets it on a TextView. The one-argument
 * overload passes a fixed default path, so the custom buttons and text views share one face.
 */
package com.cyteren.cyteren.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.cyteren.cyteren.utils.FontCache;

public class CustomFontHelper {

    public static void setCustomFont(TextView textview, Context context) {

        setCustomFont(textview, "fonts/FrutigerLTStd-Cn.otf", context);
    }

    public static void setCustomFont(TextView textview, String font, Context context) {

        if (font == null)
            return;

        Typeface tf = FontCache.get(font, context);
        // A null lookup leaves the view's current typeface as it was.
        if (tf != null)
            textview.setTypeface(tf);
    }
}
