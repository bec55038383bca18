/*
 * Shows a small delete popup near where the user last touched and reports which URL to delete.
 * Attach touchListener to the target view so it can record raw screen coordinates. Call bindUrl
 * before showAt so the delete button carries the right URL. showAt places the popup at the
 * recorded point and moves it back when it would cross the screen edge. A tap on the delete view
 * calls the listener and then closes the popup.
 */
package com.aldenex.search.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasavik.instagram.video.downloader.R;

public class DeletePopupHelper {

    /**
     * Both start at 0, so if no touch has been recorded, showAt places the popup at the top-left
     * corner.
     */
    public float touchX = 0;
    public float touchY = 0;

    final OnDeleteListener listener;

    final PopupWindow popupWindow;
    final TextView deleteView;
    final Activity activity;

    public DeletePopupHelper(Activity activity, OnDeleteListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The layout is inflated with no parent, so the popup's size comes only from the
        // dimensions passed to the PopupWindow constructor.
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_urlenter_delete, null);
        deleteView = (TextView) v.findViewById(R.id.urlenter_delete);
        // The final true makes the popup focusable.
        popupWindow = new PopupWindow(v,
                (int) activity.getResources().getDimension(R.dimen.urlenter_pop_width),
                (int) activity.getResources().getDimension(R.dimen.urlenter_pop_height), true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.urlenter_delete_shape_bg));
        popupWindow.update();
    }

    // Remembers the last raw touch position so the popup can be shown there
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, final MotionEvent event) {
            // Raw coordinates are relative to the screen, which matches the offsets that
            // showAtLocation takes with NO_GRAVITY.
            touchX = event.getRawX();
            touchY = event.getRawY();
            // Returning false leaves the event unconsumed, so the view's own click and long-press
            // handling still runs.
            return false;
        }
    };

    /**
     * Each call replaces the click listener, so the delete button acts on the URL from the most
     * recent call.
     */
    public void bindUrl(final String url) {

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // With no listener the tap deletes nothing but still closes the popup.
                if (listener != null) {
                    listener.onDelete(url);
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    public void showAt(View anchoer) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;
        final int height = displayMetrics.heightPixels;
        // Shift the popup back when it would run past the screen edge
        int x = touchX + popupWindow.getWidth() >= width ? (int) touchX - popupWindow.getWidth() : (int) touchX;
        int y = touchY + popupWindow.getHeight() >= height ? (int) touchY - popupWindow.getWidth() / 2 : (int) touchY;
        popupWindow.showAtLocation(anchoer, Gravity.NO_GRAVITY, x, y);
    }

    public interface OnDeleteListener {
        void onDelete(String url);
    }
}
