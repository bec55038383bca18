/*
 * Maps integer codes 2 through 12 to navbar click event names in a public static HashMap. The map
 * is filled once when the class loads, and any other code looks up null.
 */
package com.app.core;

import java.util.HashMap;
import java.util.Map;

public class NavbarEvents {
   public static final Map<Integer, String> eventNames = new HashMap();

   static {
      eventNames.put(2, "navbar_click_news");
      eventNames.put(3, "navbar_click_page");
      eventNames.put(4, "navbar_click_briefvideo");
      eventNames.put(5, "navbar_click_smallvideo");
      eventNames.put(6, "navbar_click_xqsdk");
      eventNames.put(7, "navbar_click_novel");
      eventNames.put(8, "navbar_click_h5");
      eventNames.put(9, "navbar_click_game");
      eventNames.put(10, "navbar_click_deeplink");
      eventNames.put(11, "navbar_click_taskpage");
      eventNames.put(12, "navbar_click_usermenu");
   }
}
