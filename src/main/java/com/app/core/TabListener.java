package com.app.core;

/**
 * Receives bottom-bar item events: the pressed point, a click, and the first item after the
 * items were rebuilt.
 */
public interface TabListener {

    void onItemPressed(int x, int y);

    void onItemClicked(BottomNavItem tab);

    void onItemRefreshed(BottomNavItem tab);
}
