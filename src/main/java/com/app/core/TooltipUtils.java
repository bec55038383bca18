/*
 * Sets a view's tooltip text, using the framework method on API 26 and above and TooltipCompat
 * below that level.
 */
package com.app.core;

import android.os.Build;
import android.view.View;

public class TooltipUtils {
  public static void setTooltip(View view, CharSequence text) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      view.setTooltipText(text);
    } else {
      androidx.appcompat.widget.TooltipCompat.setTooltipText(view, text);
    }
  }
}
