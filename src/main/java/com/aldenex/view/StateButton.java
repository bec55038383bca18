/*
 * Gives a button a rounded background (4dp corners) built from three GradientDrawables held in one
 * StateListDrawable. The setters recolour those shapes in place, so a change shows on the existing
 * background without building a new one. Strokes are 1dp wide and only appear once a stroke setter
 * has been called.
 */
package com.aldenex.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * A button whose background is a rounded shape with its own fill and stroke colour for the
 * normal, pressed and disabled states.
 */
public class StateButton extends Button {

    private final GradientDrawable normal = new GradientDrawable();
    private final GradientDrawable pressed = new GradientDrawable();
    private final GradientDrawable unable = new GradientDrawable();
    /**
     * Kept in pixels because GradientDrawable.setStroke takes pixels: 1dp is 3 px at density 3,
     * and the int cast truncates 1.5 px to 1.
     */
    private final int strokeWidth;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        normal.setCornerRadius(radius);
        pressed.setCornerRadius(radius);
        unable.setCornerRadius(radius);
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so disabled is tested before
        // pressed and a pressed disabled button still shows the unable shape. The empty state set
        // matches anything, so it must stay last.
        background.addState(new int[]{-android.R.attr.state_enabled}, unable);
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{}, normal);
        setBackground(background);
    }

    public void setNormalBackgroundColor(int color) {
        normal.setColor(color);
    }

    public void setPressedBackgroundColor(int color) {
        pressed.setColor(color);
    }

    public void setUnableBackgroundColor(int color) {
        unable.setColor(color);
    }

    /**
     * Each stroke setter passes the width again along with the colour.
     */
    public void setNormalStrokeColor(int color) {
        normal.setStroke(strokeWidth, color);
    }

    public void setPressedStrokeColor(int color) {
        pressed.setStroke(strokeWidth, color);
    }

    public void setUnableStrokeColor(int color) {
        unable.setStroke(strokeWidth, color);
    }
}
