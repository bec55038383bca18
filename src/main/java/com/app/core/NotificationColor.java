package com.app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.view.ViewCompat;

import com.aldenex.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Fills titleTextColor and smallTextColor from the default notification layout; 0 in either field
 * means no color was found or detection failed.
 */
public class NotificationColor {

    public static int titleTextColor = 0;
    public static int smallTextColor = 0;

    /**
     * Walks the tree breadth first and returns the color of the last TextView met whose color is
     * not -1 (opaque white, 0xFFFFFFFF). A null group or a tree with no such TextView gives 0.
     */
    private static int findTextColor(ViewGroup viewGroup) {
        if (viewGroup != null) {
            LinkedList linkedList = new LinkedList();
            linkedList.add(viewGroup);
            int i = 0;
            while (linkedList.size() > 0) {
                ViewGroup viewGroup2 = (ViewGroup) linkedList.getFirst();
                for (int i2 = 0; i2 < viewGroup2.getChildCount(); i2++) {
                    if (viewGroup2.getChildAt(i2) instanceof ViewGroup) {
                        linkedList.add((ViewGroup) viewGroup2.getChildAt(i2));
                    } else if (!(!(viewGroup2.getChildAt(i2) instanceof TextView) || ((TextView) viewGroup2.getChildAt(i2)).getCurrentTextColor() == -1)) {
                        i = ((TextView) viewGroup2.getChildAt(i2)).getCurrentTextColor();
                    }
                }
                // remove(Object) drops the first match, which is the head just read, so each group
                // is visited once.
                linkedList.remove(viewGroup2);
            }
            return i;
        }
        return 0;
    }

    private static int indexOfLargestText(List<TextView> list) {
        if (list == null) {
            return 0;
        }
        int i = 0;
        // Starts near -2^31 so the first entry always wins. Ties keep the earlier index, and an
        // empty list gives 0, so callers must check the size first.
        float f = -2.14748365E9f;
        for (int i2 = 0; i2 < list.size(); i2++) {
            float textSize = list.get(i2).getTextSize();
            if (textSize > f) {
                i = i2;
                f = textSize;
            }
        }
        return i;
    }

    public static int getNotificationTextColor(Context context) {
        // contentView can be null; findTextColor(null) then returns 0.
        RemoteViews remoteViews = new NotificationCompat.Builder(context).build().contentView;
        ViewGroup view = null;
        if (remoteViews != null) {
            view = (ViewGroup) LayoutInflater.from(context).inflate(remoteViews.getLayoutId(), (ViewGroup) null, false);
            if (view.findViewById(android.R.id.title) != null) {
                return ((TextView) view.findViewById(android.R.id.title)).getCurrentTextColor();
            }
        }
        return findTextColor(view);
    }

    private static int indexOfSmallestText(List<TextView> list) {
        if (list == null) {
            return 0;
        }
        int i = 0;
        float f = 2.14748365E9f;
        for (int i2 = 0; i2 < list.size(); i2++) {
            float textSize = list.get(i2).getTextSize();
            if (textSize < f) {
                i = i2;
                f = textSize;
            }
        }
        return i;
    }

    /**
     * The title color comes from android.R.id.title if present, otherwise from the largest text;
     * the small color comes from the smallest text. Any exception, including a null contentView,
     * resets both to 0.
     */
    public static void detectNotificationColors(Context context) {
        try {
            int layoutId = new NotificationCompat.Builder(context).build().contentView.getLayoutId();
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            if (viewGroup == null) {
                titleTextColor = 0;
                smallTextColor = 0;
                return;
            }
            TextView textView = (TextView) viewGroup.findViewById(android.R.id.title);
            List<TextView> collectTextViews = collectTextViews(viewGroup);
            if (collectTextViews.size() > 0) {
                smallTextColor = collectTextViews.get(indexOfSmallestText(collectTextViews)).getCurrentTextColor();
            } else {
                smallTextColor = 0;
            }

            if (textView == null) {
                if (collectTextViews.size() > 0) {
                    titleTextColor = collectTextViews.get(indexOfLargestText(collectTextViews)).getCurrentTextColor();
                } else {
                    titleTextColor = 0;
                }
            } else {
                titleTextColor = textView.getCurrentTextColor();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            titleTextColor = 0;
            smallTextColor = 0;
        }
    }

    private static List<TextView> collectTextViews(View view) {
        final ArrayList arrayList = new ArrayList();
        forEachView(view, new ViewVisitor() {
            @Override
            public void visit(View view) {
                if (view instanceof TextView) {
                    arrayList.add((TextView) view);
                }
            }
        });
        return arrayList;
    }

    /**
     * True when the title text color is not within RGB distance 180 of opaque black.
     */
    public static boolean isLightNotification() {
        return !isColorSimilar(ViewCompat.MEASURED_STATE_MASK, getNotificationTextColor(CompatBrowser.getApplication()));
    }

    private static boolean isColorSimilar(int i, int i2) {
        // Setting alpha to 0xFF leaves the compared red, green and blue channels unchanged.
        int i3 = i | ViewCompat.MEASURED_STATE_MASK;
        int i4 = i2 | ViewCompat.MEASURED_STATE_MASK;

        int r = Color.red(i3) - Color.red(i4);
        int g = Color.green(i3) - Color.green(i4);
        int b = Color.blue(i3) - Color.blue(i4);


        // Euclidean RGB distance, at most about 441.7 (white against black). Mid gray 0x808080
        // gives sqrt(3*128*128) ≈ 221.7, not similar; 0x606060 gives ≈ 166.3, similar.
        return Math.sqrt((double) ((r * r) + (g * g) + (b * b))) < 180.0d;
    }

    private interface ViewVisitor {
        void visit(View child);
    }

    /**
     * Depth first and pre-order: each parent is visited before its children. A null view or
     * visitor does nothing.
     */
    private static void forEachView(View view, ViewVisitor visitor) {
        if (view != null && visitor != null) {
            visitor.visit(view);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    forEachView(group.getChildAt(i), visitor);
                }
                return;
            }
            return;
        }
    }
}
