/*
 * Declares the toolbar operations an implementation must provide: overflow and popup menu control,
 * action-view collapse, the icon, menu setup with a MenuPresenter callback, and the window
 * callback and title.
 */
package com.app.core;

import android.view.Menu;
import android.view.Window;

import androidx.appcompat.view.menu.MenuPresenter;

public interface ToolbarDecor {

    void dismissPopupMenus();

    boolean hasIcon();

    boolean hasOverflowMenu();

    void initMenu(final Menu menu, final MenuPresenter.Callback callback);

    boolean isOverflowMenuShowing();

    boolean showOverflowMenu();

    void collapseActionView();

    void setIconResource(final int resId);

    boolean hasExpandedActionView();

    void setWindowCallback(Window.Callback callback);

    void setWindowTitle(CharSequence title);
}
