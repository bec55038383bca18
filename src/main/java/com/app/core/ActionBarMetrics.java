/*
 * Reads action-bar and screen measurements from the theme and resources of the Context given to
 * forContext, which is the only state kept. Every query reads the current resources again, so
 * results follow configuration changes. getActionBarHeight calls shouldEmbedTabs to decide whether
 * the themed height is capped.
 */
package com.app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;

import androidx.appcompat.R;

public class ActionBarMetrics
{

    private Context context;


    private ActionBarMetrics(Context context) {
        this.context = context;
    }

    public static ActionBarMetrics forContext(Context context)
    {
        return new ActionBarMetrics(context);

    }

    public boolean isTargetBelowIcs()
    {
        // API level 14 is Ice Cream Sandwich, so this is true only for apps that target an older
        // platform.
        return context.getApplicationInfo().targetSdkVersion < 14;
    }

    public int getHalfScreenWidth()
    {
        return context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    // Buckets the screen into 2..5 by its dp dimensions.
    public int getScreenSizeBucket()
    {
        Configuration configuration = context.getResources().getConfiguration();
        int width = configuration.screenWidthDp;
        int height = configuration.screenHeightDp;
        int smallest = configuration.smallestScreenWidthDp;
        // Example: a 400x700 dp screen with a smallest width of 400 passes here and at the next
        // test, then gets 3 because 400 >= 360. A 320 dp width gets 2, a 550 dp width gets 4, and
        // a smallest width of 700 gets 5.
        if (smallest <= 600 && width <= 600 && (width <= 960 || height <= 720) && (width <= 720 || height <= 960))
        {
            if ((width < 500) && ((width <= 640) || (height <= 480)) && ((width <= 480) || (height <= 640)))
            {
                if (width >= 360)
                    return 3;
                return 2;
            }
            return 4;
        }
        return 5;
    }

    public int getActionBarHeight()
    {
        // The TypedArray must be recycled after use, so it is read fully before the recycle call
        // below.
        TypedArray typedarray = context.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        // Falls back to 0 when the theme sets no height.
        int actionBarMaxHeight = typedarray.getLayoutDimension(R.styleable.ActionBar_height, 0);
        Resources resources = context.getResources();
        if(!shouldEmbedTabs())
            actionBarMaxHeight = Math.min(actionBarMaxHeight, resources.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        typedarray.recycle();
        return actionBarMaxHeight;
    }

    public int getStackedTabMaxWidth()
    {
        return context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_stacked_tab_max_width);
    }

    public boolean isEnabled()
    {
        return true;
    }


    public boolean shouldEmbedTabs()
    {
        return context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs);
    }

}
