/*
 * Abstract RelativeLayout base for one bottom navigation item view. Subclasses supply its
 * BottomNavItem holder and handle icon selection, night mode, a red dot, label color and a menu
 * hint. The three constructors only forward to RelativeLayout's matching ones.
 */
package com.aldenex.bottomnav.navbargroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.app.core.BottomNavItem;

public abstract class BaseBottomBarItemView extends RelativeLayout {
    public BaseBottomBarItemView(Context context) {
        super(context);
    }

    public BaseBottomBarItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseBottomBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract BottomNavItem getViewHolder();

    public abstract void setTopIconSelected(boolean isSelect);

    public abstract void setNightMode(boolean isNightMode);

    /**
     * Takes an int rather than a boolean. Which values show the dot is left to each subclass.
     */
    public abstract void setRedPointVisible(int isShow);

    public abstract void setBottomTvColor(int color);

    public abstract void setMenuHintShow(boolean isTrue);
}
