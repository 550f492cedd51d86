/*
 * Button that applies the app's default custom typeface as soon as it is built, whether it comes
 * from code or from layout inflation.
 */
package com.cyteren.cyteren.customUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.cyteren.cyteren.helper.CustomFontHelper;

public class CFButton extends Button {

    public CFButton(Context context) {
        super(context);

        // The font is set after super so it replaces any typeface the platform applied from XML
        // attributes.
        CustomFontHelper.setCustomFont(this, context);
    }

    public CFButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Same call as the other constructors, so inflated buttons get the font too.
        CustomFontHelper.setCustomFont(this, context);
    }

    public CFButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        CustomFontHelper.setCustomFont(this, context);
    }
}
