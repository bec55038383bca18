package com.aldenex.bottomnav;

import com.aldenex.bottomnav.model.BottomBarModel;

/**
 * Posted when a bottom bar item's superscript changed; items of the same jumpType take the new
 * data.
 */
public class BottomBarScriptEvent {
    public final int type;
    public final BottomBarModel.BottomItemData newBottomBarItemData;

    public BottomBarScriptEvent(int type, BottomBarModel.BottomItemData newBottomBarItemData) {
        this.type = type;
        this.newBottomBarItemData = newBottomBarItemData;
    }
}
