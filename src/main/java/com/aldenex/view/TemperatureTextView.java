/*
 * Text view that replaces any typeface given through setTypeface(Typeface) with the DIN Alternate
 * Bold font from the app's assets.
 */
package com.aldenex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aldenex.compats.CompatBrowser;

public class TemperatureTextView extends TextView {
    public TemperatureTextView(Context context) {
        super(context);
    }

    public TemperatureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemperatureTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // The argument is discarded, and the font is loaded from assets again on every call.
        tf = Typeface.createFromAsset(CompatBrowser.getApplication().getAssets(), "fonts/DIN_Alternate_Bold.otf");
        super.setTypeface(tf);
    }

}
