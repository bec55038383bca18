/*
 * Marker interface adding no members to the Android Menu interface.
 */
package com.app.core;

import android.view.Menu;

public interface ExtendedMenu extends Menu {
}
