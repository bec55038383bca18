/*
 * Holds one bottom navigation entry: a jump type plus optional item data, from which the channel
 * type and superscript are read null-safely. Items built with ofJumpType carry no data, so both
 * getters return null for them.
 */
package com.app.core;

import android.text.TextUtils;

import com.aldenex.bottomnav.model.BottomBarModel;

public class BottomNavItem {
   public boolean enabled;
   public String label;
   public int jumpType;
   public BottomBarModel.BottomItemData itemData;
   public boolean showBadge;

   /**
    * itemData must be non-null. enabled, label and showBadge stay at false, null and false.
    */
   public static BottomNavItem fromItemData(BottomBarModel.BottomItemData itemData) {
      BottomNavItem item = new BottomNavItem();
      item.jumpType = itemData.jumpType;
      item.itemData = itemData;
      return item;
   }

   public static BottomNavItem ofJumpType(int jumpType) {
      BottomNavItem item = new BottomNavItem();
      item.jumpType = jumpType;
      return item;
   }

   public String getChannelType() {
      // An empty channelType is returned as null, the same as missing data.
      return this.itemData != null && !TextUtils.isEmpty(this.itemData.channelType) ? this.itemData.channelType : null;
   }

   public BottomBarModel.BottomItemData.SuperScriptBean getSuperScript() {
      return this.itemData != null && this.itemData.superScript != null ? this.itemData.superScript : null;
   }
}
