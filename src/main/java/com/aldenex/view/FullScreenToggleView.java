/*
 * Keeps a draggable image button positioned by FrameLayout margins. createLayoutParams builds the
 * starting margins from saved preferences or the parent's bounds. onTouchEvent moves the view
 * during a drag and snaps it to the left or right edge on release. adjustPositionAfterRotation
 * rescales the margins when the configuration changes. These paths share screenWidth,
 * screenHeight, screenPort and dragViewSize, which initialize refreshes from ScreenUtils; a click
 * asks the registered HomeUiManager to turn private mode off.
 */
package com.aldenex.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.core.EventReporter;
import com.app.core.BrowserServiceRegistry;
import com.aldenex.HomeUiManager;
import com.app.core.Logger;
import com.app.core.ResourceUtils;
import com.app.core.ScreenUtils;
import com.aldenex.Browser;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

/**
 * Draggable button placed by its margins inside a FrameLayout. Its position is saved in
 * "fullscreen_preference" and rescaled on rotation. It shows only while the toolbar is hidden,
 * and a tap brings the toolbar back.
 */
public class FullScreenToggleView extends ImageView implements View.OnClickListener {

    /**
     * Set when the finger ends more than 5 pixels from the down point on either axis, and reset on
     * each ACTION_DOWN; while true, touch events are consumed so the drag does not count as a
     * click.
     */
    private boolean isMoved = false;
    /**
     * Distance from the touch point to the view's top-left at ACTION_DOWN, so the view follows the
     * finger instead of jumping its corner to it.
     */
    private int touchOffsetX, touchOffsetY;
    private float downRawX, downRawY;
    /**
     * Lets the image switch to the drag background on the very first touch event only.
     */
    private boolean isFirstTouch = true;
    private int screenWidth, screenHeight;
    /**
     * Set by initialize from the screen dimensions, replaced in createLayoutParams when the saved
     * orientation differs, and stored by every savePosition.
     */
    private int screenPort = Configuration.ORIENTATION_PORTRAIT;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Button size in pixels from drag_view_size, refreshed by initialize and subtracted from every
     * available range.
     */
    private int dragViewSize = 0;

    public FullScreenToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }


    /**
     * Returns the current screen width, which createLayoutParams uses as the vertical extent under
     * the saved, opposite orientation.
     */
    private int getTopHeight() {
        return ScreenUtils.getScreenWidth();
    }

    /**
     * Keeps a left offset of 0 and moves any other offset to maxVal - buffer, the right edge for a
     * view of that size; offset 40, maxVal 1080 and buffer 120 give 960.
     */
    private int adjustOffset(int offset, int maxVal, int buffer) {
        if (offset == 0) {
            return 0;
        } else {
            return maxVal - buffer;
        }
    }

    /**
     * Space reserved above the draggable range: the status bar height plus the webview progress
     * bar height.
     */
    private int getTitleOffset(Activity activity) {
        return ScreenUtils.getStatusBarHeight(activity) + ResourceUtils.getDimensionPixelSize2(R.dimen.webview_progress_height);
    }

    public FullScreenToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initialize();
    }

    public FullScreenToggleView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    /**
     * Calls initialize first so that screenWidth, screenHeight and screenPort reflect the new
     * orientation, then changes the margins on the existing params object in place.
     */
    private void adjustPositionAfterRotation() {
        initialize();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        ViewGroup root = (ViewGroup) getParent();
        // Only a button off the left edge is moved horizontally; it is pinned to the new right
        // edge.
        if (params.leftMargin > 0) {
            int maxVal = root.getWidth();
            if (screenPort == Configuration.ORIENTATION_PORTRAIT) {
                // Now portrait means the previous orientation was landscape, so the previous width
                // was the larger screen side.
                maxVal = ScreenUtils.getMaxScreenSize((Activity) context);
            } else if (screenPort == Configuration.ORIENTATION_LANDSCAPE) {
                maxVal = ScreenUtils.getMinScreenSize((Activity) context);
            }
            // Shifts to the new right edge: a 1080x1920 portrait screen with maxVal 1920 and a
            // 120-pixel button gives 1080 - 1920 + 1920 - 120 = 960.
            params.leftMargin = screenWidth - screenHeight + maxVal - dragViewSize;
        }
        int maxVal2 = root.getHeight();
        if (screenPort == Configuration.ORIENTATION_PORTRAIT) {
            maxVal2 = ScreenUtils.getMinScreenSize((Activity) context);
        } else if (screenPort == Configuration.ORIENTATION_LANDSCAPE) {
            maxVal2 = ScreenUtils.getMaxScreenSize((Activity) context);
        }
        // The previous usable height excludes the status bar and progress bar offset.
        maxVal2 = maxVal2 - getTitleOffset(((Activity) context));
        // At or below the old bottom limit, the button goes to the new bottom; otherwise the top
        // keeps its fraction of the range, so top 250 in an old range of 1000 becomes floor(250 /
        // 1000 * 700) = 175 in a new range of 700.
        if (params.topMargin >= maxVal2 - dragViewSize) {
            params.topMargin = screenHeight - screenWidth + maxVal2 - dragViewSize;
        } else {
            params.topMargin = (int) Math.floor((float) params.topMargin / (float) (maxVal2 - dragViewSize) * (screenHeight - screenWidth + maxVal2 - dragViewSize));
        }
        Logger.log("wb", "onConfigchanged l:" + params.leftMargin + "  t:" + params.topMargin);
    }

    /**
     * Returns null when root is null. Otherwise the defaults place the button at the parent's
     * right and bottom edges, with screen size used while the parent is not laid out yet (right or
     * bottom 0); saved margins override these defaults.
     */
    public FrameLayout.LayoutParams createLayoutParams(Activity activity,
                                                       ViewGroup root) {
        if (root == null) {
            return null;
        }
        int dragSize = ResourceUtils.getDimensionPixelSize2(R.dimen.drag_view_size);
        int titleOffset = ResourceUtils.getDimensionPixelSize2(R.dimen.webview_progress_height) + ResourceUtils.getDimensionPixelSize2(R.dimen.title_bar_padding);
        // Title bar height minus the progress and padding heights; it is added to the top on first
        // launch and to the rescaled range after rotation.
        int buffer = ResourceUtils.getDimensionPixelOffset2(R.dimen.top_title_bar_hight) - titleOffset;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dragSize, dragSize);
        SharedPreferences prefs2 = (activity != null ? activity.getSharedPreferences(
                "fullscreen_preference", Context.MODE_PRIVATE) : CompatBrowser.getApplication().getSharedPreferences("fullscreen_preference", Context.MODE_PRIVATE));
        // With no saved value and root.getRight() at 1080, a 120-pixel button starts at left 960.
        int l = prefs2.getInt("octopus_left_marg", (root.getRight() == 0 ? ScreenUtils.getScreenWidth() : root.getRight()) - dragSize);
        int t = prefs2.getInt("octopus_top_marg", root.getBottom() == 0 ? ScreenUtils.getScreenHeight() - dragSize - ScreenUtils.getDeviceIndex(context) - titleOffset : root.getBottom() - dragSize);
        int orientation = prefs2.getInt("octopus_screen_port", 0);
        int screenPort2 = ScreenUtils.isPortrait(activity) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;

        // The saved margins came from the other orientation (0 means none was stored), so left
        // snaps to the matching edge and top is rescaled by its fraction of the old range.
        if (screenPort2 != orientation && orientation != 0) {
            int maxVal = root.getBottom();
            int maxVal2 = root.getRight();
            float ratio = (float) t / (float) (getTopHeight() - dragSize - ScreenUtils.getStatusBarHeight(activity) - titleOffset);
            l = adjustOffset(l, maxVal2, dragSize);
            t = (int) (ratio * (float) (maxVal - dragSize + buffer));
            // Updated so that the savePosition call below stores the current orientation with the
            // rescaled margins.
            screenPort = screenPort2;
        }

        // first_time is written with commit, so once it is false the extra buffer is not added
        // again; the two Browser launch checks must also hold.
        boolean first = prefs2.getBoolean("first_time", true);
        if (Browser.isFirstLaunch() && Browser.isFirstLaunchSinceUpdate() && first) {
            t += buffer;
            prefs2.edit().putBoolean("first_time", false).commit();
        }

        // Once the parent has a bottom, top is capped so the button stays above the screen height
        // minus its size, the status bar and the title offset.
        if (root.getBottom() > 0) {
           int buff =ScreenUtils.getScreenHeight() - dragSize - ScreenUtils.getStatusBarHeight(activity) - titleOffset;
            t = Math.min(t,buff);
        }
        Logger.log("wb", "=============l:" + l + "  t:" + t + "  isFirst:" + Browser.isFirstLaunchSinceUpdate() + "  " + Browser.isFirstLaunch());
        params.gravity = 0;
        params.setMargins(l, t, 0, 0);
        // Saves even unchanged values, so the computed defaults become the stored position.
        savePosition(l, t);
        return params;
    }

    /**
     * Refreshes the cached size and orientation from ScreenUtils and attaches the click listener
     * again; the constructors and each rotation adjustment call it.
     */
    void initialize() {
        dragViewSize = this.getResources().getDimensionPixelSize(R.dimen.drag_view_size);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        screenPort = screenHeight > screenWidth ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Looks up the service by its registry key on each click; without the service the click
        // does nothing.
        HomeUiManager manager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        if (manager != null) {
            manager.setPrivateMode(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustPositionAfterRotation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isFirstTouch) {
            isFirstTouch = false;
            setImageResource(R.drawable.dra_fullscreen_key_bg);
        }
        // Assumes the parent is a FrameLayout; other layout params make this cast throw.
        ViewGroup.MarginLayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Candidate top-left built from the raw point minus the offset from the last ACTION_DOWN;
        // before any down, both offsets are 0.
        int x = Math.round(event.getRawX()) - touchOffsetX;
        int y = Math.round(event.getRawY()) - touchOffsetY - 0;
        ViewGroup root = (ViewGroup) getParent();
        if (root != null) {
            int maxY, minX = root.getLeft(), maxX2 = root.getRight(), minY = ((ViewGroup) getParent()).getTop(), maxY2 = root.getBottom();
            int width = getWidth();
            int height = getHeight();
            // Clamps x to the range from 0 to parent width minus view width; with a parent 1080
            // wide and a 120-pixel view, x 1000 becomes 960.
            if (x < 0) {
                x = 0;
            } else if (x + width > maxX2 - minX) {
                x = maxX2 - minX - width;
            }
            // Clamps y the same way; maxY keeps the clamped y for the snap on release.
            if (y < 0) {
                y = 0;
                maxY = 0;
            } else if (y + height > maxY2 - minY) {
                maxY = maxY2 - minY - height;
                y = maxY2 - minY - height;
            } else {
                maxY = y;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    isMoved = false;
                    // The offsets update only after x and y for this event were computed, so they
                    // take effect from the next event.
                    touchOffsetX = Math.round(event.getRawX()) - getLeft();
                    touchOffsetY = Math.round(event.getRawY()) - getTop();

                    break;
                case MotionEvent.ACTION_MOVE:
                    params.setMargins(x, y, 0, 0);
                    setLayoutParams(params);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    EventReporter.trackEvent("fullscreenEventMove");
                    if (Math.abs(downRawX - event.getRawX()) > 5.0f
                            || Math.abs(downRawY - event.getRawY()) > 5.0f) {
                        isMoved = true;
                    }
                    // snap to the nearer horizontal edge
                    int paddingRight = 0;
                    // Compares raw X with half the cached screen width, not the parent's width; a
                    // release at 700 on a 1080 screen snaps to the right edge, and a release at
                    // 400 snaps to left 0.
                    if (event.getRawX() > screenWidth / 2) {
                        paddingRight = maxX2 - width - minX;
                    }
                    params.setMargins(paddingRight,
                            maxY, 0, 0);
                    setLayoutParams(params);
                    // Stores the snapped position, which createLayoutParams reads back as its
                    // starting margins.
                    savePosition(paddingRight, maxY);
                    break;
                default:
                    break;
            }
        }

        // A drag returns true without calling super, so ImageView never handles the release as a
        // click; setPressed(false) clears any pressed look.
        if (isMoved) {
            setPressed(false);
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Opens the file createLayoutParams reads on first use; three separate apply calls each write
     * one key asynchronously.
     */
    private void savePosition(int left, int top) {
        if (prefs == null) {
            prefs = getContext().getSharedPreferences("fullscreen_preference", Context.MODE_PRIVATE);
        }
        prefs.edit().putInt("octopus_left_marg", left).apply();
        prefs.edit().putInt("octopus_top_marg", top).apply();
        prefs.edit().putInt("octopus_screen_port", screenPort).apply();
    }
}
