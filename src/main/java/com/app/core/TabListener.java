package com.app.core;

/**
 * Receives bottom-tab events. Reselecting a tab is reported apart from selection.
 */
public interface TabListener {

    void onTabScrolled(int selectedPosition, int position);

    void onTabSelected(BottomNavItem tab);

    void onTabReselected(BottomNavItem tab);
}
