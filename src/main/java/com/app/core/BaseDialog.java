/*
 * Wraps Dialog so that show and dismiss run only when the context is not an Activity or
 * ActivityUtils.isActivityValid accepts it. Any exception from either call is printed instead of
 * thrown. Subclasses can size their content with createLayoutParams.
 */
package com.app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

public class BaseDialog extends Dialog {
   protected Context context;

   public BaseDialog(Context ctx, int theme) {
      super(ctx, theme);
      this.context = ctx;
   }

   @Override
   public void dismiss() {
      try {
         // Also skips dismissing a dialog that is not showing.
         if (this.isShowing() && (!(this.context instanceof android.app.Activity) || ActivityUtils.isActivityValid((android.app.Activity) this.context))) {
            super.dismiss();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   protected ViewGroup.LayoutParams createLayoutParams() {
      // Width is the screen width less dpToPx of 80, leaving a margin. The -2 height is
      // WRAP_CONTENT.
      int min = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(this.getContext(), 80.0F);
      return new ViewGroup.LayoutParams(min, -2);
   }

   @Override
   public void show() {
      try {
         if ((!(this.context instanceof android.app.Activity) || ActivityUtils.isActivityValid((android.app.Activity) this.context))) {
            super.show();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
