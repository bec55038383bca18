/*
 * Keyboard helpers built on InputMethodManager. One uses reflection to clear the manager's hidden
 * View fields that belong to a given context. The other two keep the soft keyboard hidden for an
 * Activity's window and do nothing until the decor view has a window token.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class KeyboardUtils2 {


    // 清除 InputMethodManager 中引用该 context 的 View
    public static void clearInputMethodViews(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // These are hidden fields read by reflection; a name missing from the platform's
        // InputMethodManager throws NoSuchFieldException, which is printed before the loop moves
        // on.
        String[] viewNames = new String[] {
                "mCurRootView",
                "mServedView",
                "mNextServedView"
        };

        for (String viewName : viewNames) {

            try {
                Field field = imm.getClass().getDeclaredField(viewName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object fieldValue = field.get(imm);
                // Null and non-View values are skipped. Only a View from the same context is
                // cleared, and the first View from another context ends the whole loop, leaving
                // the later fields as they are.
                if (fieldValue instanceof View) {
                    View view = (View) fieldValue;
                    if (view.getContext() == context) {
                        field.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static void hideSoftInput(Activity context) {
        if (context == null || context.getWindow() == null || context.getWindow().getDecorView() == null || context.getWindow().getDecorView().getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard without extra conditions.
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void setSoftInputMode2(Activity context) {
        if (context == null || context.getWindow() == null || context.getWindow().getDecorView() == null || context.getWindow().getDecorView().getWindowToken() == null) {
            return;
        }
        // Unlike hideSoftInput, this changes the window's soft input mode, so the keyboard stays
        // hidden whenever the window gains focus.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
