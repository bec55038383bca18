/*
 * Builds a popup menu anchored to a view, using appcompat's MenuBuilder and MenuPopupHelper. The
 * shorter constructors chain to the five-argument one, defaulting gravity to NO_GRAVITY and the
 * style attribute to popupMenuStyle. Items are added through getMenu or inflate. Selections reach
 * the listener set with setOnMenuItemClickListener.
 */
package com.app.core;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.R;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

public class PopupMenuHelper {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private final Context context;
    private final MenuBuilder menu;
    private final View anchor;
    final MenuPopupHelper menuHelper;
    OnMenuItemClickListener menuItemClickListener;

    public PopupMenuHelper(Context context, View anchor) {
        this(context, anchor, Gravity.NO_GRAVITY);
    }

    public Menu getMenu() {
        return menu;
    }

    public MenuInflater getMenuInflater() {
        // A fresh SupportMenuInflater is made on each call, and inflate adds items to the existing
        // menu rather than replacing them.
        return new SupportMenuInflater(context);
    }

    public void inflate(int menuRes) {
        getMenuInflater().inflate(menuRes, menu);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public PopupMenuHelper(Context context, View anchor, int gravity) {
        this(context, anchor, gravity, R.attr.popupMenuStyle, 0);
    }

    public PopupMenuHelper(Context context, View anchor, int gravity,
            int popupStyleAttr, int popupStyleRes) {
        this.context = context;
        this.anchor = anchor;
        this.menu = new MenuBuilder(context);
        this.menu.setCallback(new MenuBuilder.Callback() {
            @Override public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // The field is read when an item is selected, so a listener set after construction
                // still gets clicks; with none set, the selection is reported as unhandled.
                PopupMenuHelper.OnMenuItemClickListener listener = menuItemClickListener;
                return listener != null && listener.onMenuItemClick(item);
            }

            @Override public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        this.menuHelper = new MenuPopupHelper(context,
                menu,
                anchor,
                false,
                popupStyleAttr,
                popupStyleRes);
        this.menuHelper.setGravity(gravity);
        this.menuHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }
}
