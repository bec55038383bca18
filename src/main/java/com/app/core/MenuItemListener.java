/*
 * Callback for a menu item being selected or long-clicked; it receives both the menu and the item.
 */
package com.app.core;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuItemListener {
    void onMenuItemSelected(MenuBuilder menu, MenuItem item);
    void onMenuItemLongClick(MenuBuilder menu, MenuItem item);
}
