/*
 * Joins the ExtendedMenu contract with Android's SubMenu in one type, adding no members.
 */
package com.app.core;

import android.view.SubMenu;

public interface SubMenuBridge extends ExtendedMenu, SubMenu {
}
