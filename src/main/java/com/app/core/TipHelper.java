/*
 * Builds a popup menu in code for a download row, with a header and four action rows that are
 * created once in the constructor and reused. Before attach, the caller sets the download with
 * loadIcon and the visible actions with applyStatusTheme. touchListener must be installed on the
 * list so that touchX and touchY hold the press point; otherwise they stay 0 and the popup opens
 * at 0, 0. One shared click listener dismisses the popup and dispatches by comparing the clicked
 * view with the stored action views.
 */
package com.app.core;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldenex.downloadprovider.downloads.DownloadInfo;
import com.drasavik.instagram.video.downloader.R;

/**
 * Long-press menu of a row in the download list. touchListener remembers where the list was last
 * touched; attach shows there a popup with the download's icon and title and the actions its
 * status allows (rename and open folder once it is complete, download again unless it is running
 * or waiting, delete always), each handed back to the Listener.
 */
public class TipHelper {

    public interface Listener {
        void showDeleteDialog(DownloadInfo info);

        void showRedownloadDialog(DownloadInfo info);

        void showRenameDialog(DownloadInfo info);

        void openDownloadDir(DownloadInfo info);
    }

    private final Activity activity;
    private final Listener listener;
    private final PopupWindow popup;
    private final LinearLayout content;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView renameView;
    private final TextView openDirView;
    private final TextView redownloadView;
    private final TextView deleteView;
    /**
     * The download the actions act on; null until loadIcon runs, and attach shows nothing while it
     * is null.
     */
    private DownloadInfo item;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, written by touchListener and read by attach.
     */
    private int touchX;
    private int touchY;

    /**
     * Records the screen position of each touch; never consumes the event.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
            }
            // Returning false leaves the event to the list, so its own clicks and long presses
            // still fire.
            return false;
        }
    };

    public TipHelper(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        // 12 dp in pixels; half of it pads the content top and bottom and the header vertically.
        int padding = dp(12);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(0, padding / 2, 0, padding / 2);

        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding / 2, padding, padding / 2);
        iconView = new ImageView(activity);
        header.addView(iconView, new LinearLayout.LayoutParams(dp(32), dp(32)));
        titleView = new TextView(activity);
        titleView.setSingleLine(true);
        titleView.setPadding(padding, 0, 0, 0);
        // A fixed 180 dp width with a single line keeps long titles from widening the popup.
        header.addView(titleView, new LinearLayout.LayoutParams(dp(180), ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(header);

        // Rows are added in this order under the header; applyStatusTheme only hides or shows
        // rows, never reorders them.
        renameView = addAction("Rename");
        openDirView = addAction("Open folder");
        redownloadView = addAction(activity.getString(R.string.download_again));
        deleteView = addAction(activity.getString(R.string.delete));

        // Created focusable and wrapping its content, so its size follows the rows left visible.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
    }

    private TextView addAction(String label) {
        TextView action = new TextView(activity);
        action.setText(label);
        action.setTextSize(15);
        action.setPadding(dp(12), dp(10), dp(12), dp(10));
        // Every row shares actionClick, which tells them apart by object identity.
        action.setOnClickListener(actionClick);
        content.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return action;
    }

    private final View.OnClickListener actionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed first, even when there is nothing to dispatch.
            popup.dismiss();
            // With no listener or no download, a click only closes the menu.
            if (listener == null || item == null) {
                return;
            }
            if (v == renameView) {
                listener.showRenameDialog(item);
            } else if (v == openDirView) {
                listener.openDownloadDir(item);
            } else if (v == redownloadView) {
                listener.showRedownloadDialog(item);
            } else if (v == deleteView) {
                listener.showDeleteDialog(item);
            }
        }
    };

    /**
     * Picks the actions for the download status and the day or night colours.
     */
    public void applyStatusTheme(int status, Activity activity, boolean nightMode) {
        // Only status 200 shows rename and open folder, and 190 or 192 hides download again.
        // Delete is never hidden here.
        boolean complete = status == 200;
        renameView.setVisibility(complete ? View.VISIBLE : View.GONE);
        openDirView.setVisibility(complete ? View.VISIBLE : View.GONE);
        redownloadView.setVisibility(status == 190 || status == 192 ? View.GONE : View.VISIBLE);
        // Background and text colours are set on every call, so a change of night mode shows the
        // next time the menu opens.
        popup.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(nightMode ? R.color.B011 : R.color.B010)));
        int textColor = ResourceUtils.getColor(nightMode ? R.color.C011 : R.color.C010);
        titleView.setTextColor(textColor);
        renameView.setTextColor(textColor);
        openDirView.setTextColor(textColor);
        redownloadView.setTextColor(textColor);
        deleteView.setTextColor(textColor);
    }

    /**
     * Makes info the download the menu acts on and shows its icon and title.
     */
    public void loadIcon(DownloadInfo info) {
        item = info;
        // The thumbnail depends on the status category that DownloadListAdapter computes for the
        // download.
        DownloadUtils.setThumbnail(activity, iconView, DownloadListAdapter.getStatusCategory(info), info);
        titleView.setText(DownloadUtils.getTitle(info));
    }

    /**
     * Shows the menu over anchor at the last touch position; nothing without a download.
     */
    public void attach(View anchor) {
        // Showing needs a window token from an attached anchor and an activity that is not
        // finishing, so otherwise the call returns quietly.
        if (item == null || anchor == null || anchor.getWindowToken() == null
                || activity == null || activity.isFinishing()) {
            return;
        }
        // A popup that is already showing ignores showAtLocation, so it is dismissed first and a
        // new long press moves it to the new touch point.
        if (popup.isShowing()) {
            popup.dismiss();
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, touchX, touchY);
    }

    private int dp(int value) {
        // Truncates; for example, 12 dp at density 2.625 gives 31 px.
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }
}
