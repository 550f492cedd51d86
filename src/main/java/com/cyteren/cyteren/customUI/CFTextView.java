/*
 * TextView that sets the app's default custom typeface in each of its three constructors, whether
 * it is created in code or inflated from a layout.
 */
package com.cyteren.cyteren.customUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyteren.cyteren.helper.CustomFontHelper;

public class CFTextView extends TextView {

    public CFTextView(Context context) {
        super(context);

        // The font is set after super so it overrides any typeface applied from the style or
        // attributes.
        CustomFontHelper.setCustomFont(this, context);
    }

    public CFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        CustomFontHelper.setCustomFont(this, context);
    }

    public CFTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        CustomFontHelper.setCustomFont(this, context);
    }
}
