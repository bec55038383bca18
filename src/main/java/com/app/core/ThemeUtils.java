/*
 * Static day/night theming helpers. Each one picks one of two resource ids from a boolean and
 * applies it to a view, returning early when the view is null. Backgrounds are set either by
 * resource id or as a color resolved through ResourceUtils.getColor. All text-color helpers funnel
 * into setTextColorTheme, whose light id comes before its night id.
 */
package com.app.core;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavik.instagram.video.downloader.R;

public class ThemeUtils {

    public static void setBackIconTheme(ImageView imageView, boolean isNightMode) {

        if (imageView == null) {
            return;
        }

        if (isNightMode) {
            imageView.setImageResource(R.drawable.actionbar_back_src_night);
        } else {
            imageView.setImageResource(R.drawable.actionbar_back_src_light);
        }

    }


    public static void setPrimaryBackground(View view, boolean isNightModel) {
        if (view == null) {
            return;
        }

        if (isNightModel) {
            view.setBackgroundResource(R.color.color_3c3852);
        } else {
            view.setBackgroundResource(R.color.color_e6e6e6);
        }
    }

    public static void setSubtitleTextTheme(TextView textView, boolean isNightMode) {
        if (textView == null) {
            return;
        }

        // Uses the same color pair as the selected branch of setHighlightedText.
        setTextColorTheme(textView, isNightMode, R.color.color_999999, R.color.color_6e6b88);
    }

    public static void setArrowDrawableTheme(TextView view, boolean nightMode) {
        if (view == null) {
            return;
        }

        int resId = nightMode ? R.drawable.public_arrow_01_night : R.drawable.public_arrow_01;
        Drawable drawable = ResourceUtils.getDrawable(resId);
        if (drawable != null) {
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with the
            // drawable's own bounds, so the bounds must be set first or the arrow has zero size. A
            // null drawable leaves the view's existing compound drawables untouched.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public static void setPictureBackgroundTheme(ImageView imageView, boolean isNightMode) {
        if (imageView == null) {
            return;
        }

        if (isNightMode) {
            imageView.setBackgroundResource(R.drawable.suggestion_shape_picture_night);
        } else {
            imageView.setBackgroundResource(R.drawable.suggestion_shape_picture);
        }
    }

    /**
     * Uses the same B010/B011 colors as setBackgroundColorTheme, but applies them as a background
     * resource instead of a resolved color value.
     */
    public static void setCardBackgroundTheme(View view, boolean isNightMode) {
        if (view == null) {
            return;
        }

        if (isNightMode) {
            view.setBackgroundResource(R.color.B011);
        } else {
            view.setBackgroundResource(R.color.B010);
        }
    }

    public static void setSurfaceBackground(View view, boolean isNightModel) {
        if (view == null) {
            return;
        }

        if (isNightModel) {
            view.setBackgroundResource(R.color.color_342f49);
        } else {
            view.setBackgroundResource(R.color.color_f2f2f2);
        }
    }

    public static void setSurfaceColor(View view, boolean isNightMode) {
        if (view == null) {
            return;
        }

        // The initial 0 is never used; both branches replace it before the color is resolved.
        int surfaceColor = 0;
        if (isNightMode) {
            surfaceColor = R.color.color_322d47;
        } else {
            surfaceColor = R.color.color_f6f6f6;
        }
        view.setBackgroundColor(ResourceUtils.getColor(surfaceColor));
    }


    public static void setBackgroundColorTheme(View view, boolean isNightMode) {
        if (view == null) {
            return;
        }

        if (isNightMode) {
            view.setBackgroundColor(ResourceUtils.getColor(R.color.B011));
        } else {
            view.setBackgroundColor(ResourceUtils.getColor(R.color.B010));
        }
    }

    public static void setListItemBackground(View item, boolean isNightMode) {
        if (item == null) {
            return;
        }
        if (isNightMode) {
            item.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
        } else {
            item.setBackgroundResource(R.drawable.urlenter_bg_selector);
        }
    }

    public static void setHighlightedText(TextView textView, boolean nightMode, boolean selected,
                                          String text, String highlightText) {
        if (textView == null) {
            return;
        }

        // Null or empty text returns without touching the view, so its previous text and colors
        // stay.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // A selected row shows plain text in the subtitle colors. An unselected row gets the title
        // color, and its text, highlightText and color_3088ff are passed to
        // TextHighlighter.highlight.
        if (selected) {
            setTextColorTheme(textView, nightMode, R.color.color_999999, R.color.color_6e6b88);
            textView.setText(text);
        } else {
            setTitleTextTheme(textView, nightMode);
            int highlightColor = ResourceUtils.getColor(R.color.color_3088ff);
            textView.setText(TextHighlighter.highlight(text, highlightText, highlightColor));
        }
    }

    public static void setHintTextTheme(TextView textView, boolean isNightModel) {

        if (textView == null) {
            return;
        }

        setTextColorTheme(textView, isNightModel, R.color.color_666666, R.color.color_908eab);
    }

    public static void setTitleTextTheme(TextView textView, boolean isNightModel) {

        if (textView == null) {
            return;
        }

        setTextColorTheme(textView, isNightModel, R.color.color_1a1a1a, R.color.color_a9a8c6);
    }

    /**
     * Both colors are resource ids resolved through ResourceUtils.getColor, and passing them in
     * swapped order silently inverts the theme. For example, setHintTextTheme passes color_666666
     * as light and color_908eab as night.
     */
    public static void setTextColorTheme(TextView textView, boolean isNightMode, int lightModeColor,
                                         int nightModeColor) {

        if (textView == null) {
            return;
        }

        if (isNightMode) {
            textView.setTextColor(ResourceUtils.getColor(nightModeColor));
        } else {
            textView.setTextColor(ResourceUtils.getColor(lightModeColor));
        }
    }

}
