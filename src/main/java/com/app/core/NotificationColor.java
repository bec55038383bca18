/*
 * Finds the text colors of an empty notification's layout by building one with NotificationCompat,
 * inflating its content view layout and walking the view tree. detectNotificationColors stores a
 * title color and a smallest-text color in two public static fields. getNotificationTextColor and
 * isLightNotification compute a color on demand and leave those fields untouched. findTextColor
 * walks breadth-first, while forEachView walks depth-first with parents before children.
 */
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

public class NotificationColor {

    /**
     * Both fields stay 0 until detectNotificationColors assigns them, and return to 0 when it
     * finds no text views or fails.
     */
    public static int titleTextColor = 0;
    public static int smallTextColor = 0;

    /**
     * Walks the tree breadth-first through the queue and returns the color of the last qualifying
     * TextView it meets. Returns 0 for a null group or when no TextView qualifies.
     */
    private static int findTextColor(ViewGroup viewGroup) {
        if (viewGroup != null) {
            LinkedList queue = new LinkedList();
            queue.add(viewGroup);
            int color = 0;
            while (queue.size() > 0) {
                ViewGroup group = (ViewGroup) queue.getFirst();
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof ViewGroup) {
                        queue.add((ViewGroup) group.getChildAt(i));
                    } else if (!(!(group.getChildAt(i) instanceof TextView) || ((TextView) group.getChildAt(i)).getCurrentTextColor() == Color.WHITE)) {
                        color = ((TextView) group.getChildAt(i)).getCurrentTextColor();
                    }
                }
                // Drops the group just processed from the head of the queue, so each group is
                // handled once.
                queue.remove(group);
            }
            return color;
        }
        return 0;
    }

    /**
     * Starting below any real size, the first element always takes the lead, and ties keep the
     * earlier index. A null or empty list returns 0, so detectNotificationColors checks the size
     * before indexing.
     */
    private static int indexOfLargestText(List<TextView> list) {
        if (list == null) {
            return 0;
        }
        int largestIndex = 0;
        float largestSize = Integer.MIN_VALUE;
        for (int i = 0; i < list.size(); i++) {
            float textSize = list.get(i).getTextSize();
            if (textSize > largestSize) {
                largestIndex = i;
                largestSize = textSize;
            }
        }
        return largestIndex;
    }

    /**
     * Prefers the view with android.R.id.title and otherwise falls back to findTextColor on the
     * inflated tree. If contentView is null, view stays null and the result is 0.
     */
    public static int getNotificationTextColor(Context context) {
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

    /**
     * The mirror of indexOfLargestText: starting above any real size, it returns the first index
     * holding the smallest text size.
     */
    private static int indexOfSmallestText(List<TextView> list) {
        if (list == null) {
            return 0;
        }
        int smallestIndex = 0;
        float smallestSize = Integer.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            float textSize = list.get(i).getTextSize();
            if (textSize < smallestSize) {
                smallestIndex = i;
                smallestSize = textSize;
            }
        }
        return smallestIndex;
    }

    public static void detectNotificationColors(Context context) {
        try {
            // A null contentView throws NullPointerException here; the catch then sets both colors
            // to 0.
            int layoutId = new NotificationCompat.Builder(context).build().contentView.getLayoutId();
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            if (viewGroup == null) {
                titleTextColor = 0;
                smallTextColor = 0;
                return;
            }
            TextView titleView = (TextView) viewGroup.findViewById(android.R.id.title);
            List<TextView> textViews = collectTextViews(viewGroup);
            if (textViews.size() > 0) {
                // The small color comes from the smallest text size. The title color comes from
                // android.R.id.title when present, and otherwise from the largest text.
                smallTextColor = textViews.get(indexOfSmallestText(textViews)).getCurrentTextColor();
            } else {
                smallTextColor = 0;
            }

            if (titleView == null) {
                if (textViews.size() > 0) {
                    titleTextColor = textViews.get(indexOfLargestText(textViews)).getCurrentTextColor();
                } else {
                    titleTextColor = 0;
                }
            } else {
                titleTextColor = titleView.getCurrentTextColor();
            }
        } catch (Exception e) {
            e.printStackTrace();
            titleTextColor = 0;
            smallTextColor = 0;
        }
    }

    /**
     * Returns every TextView in pre-order, including the root if it is one.
     */
    private static List<TextView> collectTextViews(View view) {
        final ArrayList textViews = new ArrayList();
        forEachView(view, new ViewVisitor() {
            @Override
            public void visit(View view) {
                if (view instanceof TextView) {
                    textViews.add((TextView) view);
                }
            }
        });
        return textViews;
    }

    /**
     * Returns true when the notification text color is at least distance 180 from opaque black.
     * White text gives true, while (100,100,100) gives false.
     */
    public static boolean isLightNotification() {
        return !isColorSimilar(ViewCompat.MEASURED_STATE_MASK, getNotificationTextColor(CompatBrowser.getApplication()));
    }

    private static boolean isColorSimilar(int color1, int color2) {
        // ORing in the full alpha byte makes both colors opaque, so alpha never changes the
        // result.
        int opaque1 = color1 | ViewCompat.MEASURED_STATE_MASK;
        int opaque2 = color2 | ViewCompat.MEASURED_STATE_MASK;

        int r = Color.red(opaque1) - Color.red(opaque2);
        int g = Color.green(opaque1) - Color.green(opaque2);
        int b = Color.blue(opaque1) - Color.blue(opaque2);


        // Uses plain RGB distance. Black against (128,128,128) is about 221.7, so not similar;
        // black against (100,100,100) is about 173.2, so similar.
        return Math.sqrt((double) ((r * r) + (g * g) + (b * b))) < 180.0d;
    }

    private interface ViewVisitor {
        void visit(View child);
    }

    /**
     * Visits the view before its children, depth first. A null view or visitor does nothing.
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
