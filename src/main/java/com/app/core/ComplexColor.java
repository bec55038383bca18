package com.app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A class representing either a Shader, a color, or a color state list. Intended as
 * a lightweight analog of ComplexColor, which can either be a color state list or shader at
 * the time of inflation.
 */
public final class ComplexColor {

    /**
     * Exactly one form is set: a shader, a color state list, or a plain color. color caches the
     * current color for the last applied state.
     */
    private final Shader shader;
    private final ColorStateList colorStateList;
    private int color;

    private ComplexColor(Shader shader, ColorStateList colorStateList, int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    private static ComplexColor parseXml(Resources resources, int resId, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        final XmlPullParser parser = resources.getXml(resId);
        final AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // We need to skip to the first tag.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
        }

        // Reaching END_DOCUMENT without any tag means the resource has no root element.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        final String name = parser.getName();
        // Only gradient and selector roots are accepted. Plain colors never come through XML here;
        // they are built with fromColor.
        switch (name) {
            case "gradient":
                return ComplexColor.fromShader(GradientParser.parse(resources, parser, attrs, theme));
            case "selector":
                return ComplexColor.fromColorStateList(ColorStateListInflater.inflate(
                        resources, parser, attrs, theme));
            default:
                throw new XmlPullParserException(parser.getPositionDescription()
                        + ": unsupported complex color tag " + name);
        }
    }

    static ComplexColor fromColor(int color) {
        return new ComplexColor(null, null, color);
    }

    static ComplexColor fromColorStateList(ColorStateList colorStateList) {
        // color starts at the list's default, so getColor gives a usable value before any state
        // update.
        return new ComplexColor(null, colorStateList, colorStateList.getDefaultColor());
    }

    static ComplexColor fromShader(Shader shader) {
        // The shader form keeps color at 0, so isComplexColor relies on hasShader for it.
        return new ComplexColor(shader, null, 0);
    }

    /**
     * Returns a new ComplexColor inflated from the corresponding resource.
     *
     * @param resources the Resources against which to inflate
     * @param resId     the complex color resource ID
     * @param theme     the Resources.Theme against which to inflate
     * @return a new ComplexColor object
     */
    public static ComplexColor inflate(
            Resources resources, int resId, Resources.Theme theme) {
        // Any failure, including a missing resource or an unsupported tag, is logged and gives a
        // null result. Callers must null-check.
        try {
            return parseXml(resources, resId, theme);
        } catch (Exception e) {
            Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
        }
        return null;
    }

    /**
     * Returns a shader at the time of inflation.
     *
     * @return Shader
     */
    public Shader getShader() {
        return shader;
    }

    /**
     * Returns a color at the time of inflation.
     */
    public int getColor() {
        return color;
    }

    /**
     * This overwrites the cached color. A later updateColorForState replaces it whenever the
     * state's color differs.
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Returns whether there is a shader.
     */
    public boolean hasShader() {
        return shader != null;
    }

    /**
     * Callback for when this complex color has state to match. This means that we inflated from
     * a color state list.
     *
     * @param stateSet the state
     * @return boolean whether the state was applied
     */
    public boolean updateColorForState(int[] stateSet) {
        if (isStateful()) {
            // A state set with no match falls back to the default color. This returns true only
            // when the color actually changed, so callers can skip work otherwise.
            final int newColor = colorStateList.getColorForState(stateSet,
                    colorStateList.getDefaultColor());
            if (newColor != color) {
                color = newColor;
                return true;
            }
        }
        return false;
    }

    /**
     * Whether this complex color needs to look at its state when it is being drawn.
     *
     * @return boolean whether this needs to change when state does
     */
    public boolean isStateful() {
        // A shader always wins. A color state list is consulted only when there is no shader.
        return shader == null && colorStateList != null && colorStateList.isStateful();
    }

    /**
     * returns whether this is a gradient or a static color
     *
     * @return boolean whether this is a gradient or a color
     */
    public boolean isComplexColor() {
        // A plain color of 0 counts as not complex, so fromColor(0) returns false here.
        return hasShader() || color != 0;
    }

}
