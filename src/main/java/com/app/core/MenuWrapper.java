/*
 * Base for menu wrappers: maps support menu items and submenus to wrapper objects and caches one
 * wrapper per source, so repeated lookups return the same instance. Both caches are created lazily
 * on first use. removeGroup and removeItem prune only the item cache, and clearCache empties both.
 */
package com.app.core;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

abstract class MenuWrapper {
    final Context context;
    MenuWrapper(Context context) {
        this.context = context;
    }
    private androidx.collection.oO0o<SupportMenuItem, MenuItem> menuItemCache;
    private androidx.collection.oO0o<SubMenuBridge, SubMenu> subMenuCache;
    /**
     * Items that are not SupportMenuItem are returned unchanged and are never cached.
     */
    final MenuItem getMenuItemWrapper(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (menuItemCache == null) {
                menuItemCache = new androidx.collection.oO0o<>();
            }
            // The cache is keyed by the original item, so a second call with the same item returns
            // the stored wrapper.
            menuItem = menuItemCache.get(menuItem);
            if (menuItem == null) {
                menuItem = new MenuItemWrapper(context, supportMenuItem);
                menuItemCache.put(supportMenuItem, menuItem);
            }
        }
        return menuItem;
    }
    /**
     * Submenus that are not SubMenuBridge are returned as given; others get one cached
     * SubMenuWrapper each.
     */
    final SubMenu getSubMenuWrapper(SubMenu subMenu) {
        if (subMenu instanceof SubMenuBridge) {
            SubMenuBridge supportSubMenu = (SubMenuBridge) subMenu;
            if (subMenuCache == null) {
                subMenuCache = new androidx.collection.oO0o<>();
            }
            SubMenu wrappedMenu = subMenuCache.get(supportSubMenu);
            if (wrappedMenu == null) {
                wrappedMenu = new SubMenuWrapper(context, supportSubMenu);
                subMenuCache.put(supportSubMenu, wrappedMenu);
            }
            subMenu = wrappedMenu;
        }
        return subMenu;
    }
    final void removeGroup(int groupId) {
        if (menuItemCache == null) {
            return;
        }
        // Drops every cached item in the group.
        for (int i = 0; i < menuItemCache.size(); i++) {
            if (menuItemCache.keyAt(i).getGroupId() == groupId) {
                menuItemCache.removeAt(i);
                // removeAt shifts later entries down, so stepping i back re-checks this slot and
                // adjacent matches are not skipped.
                i--;
            }
        }
    }

    final void removeItem(int id) {
        if (menuItemCache == null) {
            return;
        }

        for (int i = 0; i < menuItemCache.size(); i++) {
            if (menuItemCache.keyAt(i).getItemId() == id) {
                menuItemCache.removeAt(i);
                // Stops at the first match, so only one cached item with this id is removed.
                break;
            }
        }
    }

    final void clearCache() {
        if (menuItemCache != null) {
            menuItemCache.clear();
        }
        if (subMenuCache != null) {
            subMenuCache.clear();
        }
    }
}
