/*
 * Shows a floating overlay banner across the top of the screen with an optional icon, an optional
 * label and a URL, configured through the nested Builder. show() adds the view to the
 * WindowManager and arms a handler message that calls dismiss() after the configured delay.
 * dismiss() removes the view and resets the horizontal offset. Touches on the three child views
 * drag the window sideways by changing layoutParams.x; on release it either slides off-screen and
 * dismisses, or springs back to centre. Tapping the icon or content opens the URL, while tapping
 * the dismiss area only closes the banner.
 */
package com.aldenex.clipboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.core.EventReporter;
import com.app.core.ClipboardUtils;
import com.app.core.OverlayPermissions;
import com.app.core.ScreenUtils;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

class ClipboardPopup implements View.OnTouchListener, View.OnClickListener {
    /**
     * The builder itself is kept, so its URL and duration are read again at click time and when
     * the timer is scheduled.
     */
    private final Builder config;
    /**
     * Display width in pixels. It is the slide-out distance, and a third of it is the swipe
     * threshold.
     */
    private int screenWidth = 0;
    /**
     * True only between a successful addView in show() and dismiss(). It gates position updates,
     * so animation ticks after removal change nothing.
     */
    private boolean isShowing = false;
    private View rootView;
    private ImageView iconView;
    private TextView openTextView;
    private TextView contentView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ValueAnimator restoreAnimator = null;
    private ValueAnimator dismissAnimator = null;

    /**
     * Built without a looper argument, so it runs on the looper of the thread that creates the
     * popup. Message 0 is the auto-dismiss signal and other messages are ignored.
     */
    private Handler autoDismissHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            if (msg.what == 0) {
                dismiss();
            }
            return false;
        }
    });
    /**
     * Raw screen X of the last ACTION_DOWN, used as the origin for drag offsets.
     */
    private int touchDownX = 0;
    /**
     * Last drag direction: 1 for right, -1 for left or no movement. animateOut uses it to pick the
     * edge to slide towards.
     */
    private int swipeDirection = 0;

    private ClipboardPopup(Builder builder) {
        config = builder;
        screenWidth = CompatBrowser.getApplication().getResources().getDisplayMetrics().widthPixels;
        this.windowManager = (WindowManager) CompatBrowser.getApplication().getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        // Window type by API level: 26 and up uses TYPE_APPLICATION_OVERLAY, API 25 exactly uses
        // TYPE_PHONE, and older levels keep TYPE_TOAST.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        this.layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Width is 92% of the screen, truncated; for example, 1080 px gives 993.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.92);
        layoutParams.height = (int) CompatBrowser.getApplication().getResources().getDimension(R.dimen.clipboard_top_height);
        // Not touch-modal, so touches outside the banner reach the windows below. No layout limits
        // lets the window move past the screen edges while sliding out.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.windowAnimations = R.style.ClipboardNotificationAnim;
        this.layoutParams.x = 0;
        inflateViews();
    }

    /**
     * Collects popup settings. The defaults are no icon (-1), an empty label and URL, and a 5000
     * ms auto-dismiss.
     */
    public static class Builder {
        private int iconResId = -1;
        private String openText = "";
        private String urlText = "";
        private int durationMs = 5000;

        public Builder setUrl(String urlText) {
            this.urlText = urlText;
            return this;
        }

        public Builder setOpenTextValue(String openText) {
            this.openText = openText;
            return this;
        }

        Builder setIcon(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        Builder setDurationMs(int durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        /**
         * Takes a marker only to keep the call chain going; it stores nothing.
         */
        Builder setMarker(ClipboardMarker marker) {
            return this;
        }

        public ClipboardPopup build() {
            return new ClipboardPopup(this);
        }
    }

    /**
     * Removes any pending message 0 before posting a new one, so repeated calls restart the timer
     * instead of stacking dismissals. Without a config it falls back to 5000 ms.
     */
    private void scheduleAutoDismiss() {
        if (autoDismissHandler == null) {
            return;
        }
        autoDismissHandler.removeMessages(0);
        if (config != null) {
            autoDismissHandler.sendEmptyMessageDelayed(0, config.durationMs);
        } else {
            autoDismissHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    private void resetState() {
        isShowing = false;
        layoutParams.x = 0;
    }

    /**
     * True while either slide animation runs. onTouch ignores gestures during that time, so a new
     * drag cannot fight the animation.
     */
    private boolean isAnimating() {
        if (restoreAnimator != null && restoreAnimator.isRunning()) {
            return true;
        } else if (dismissAnimator != null && dismissAnimator.isRunning()) {
            return true;
        }
        return false;
    }

    private void inflateViews() {
        // Inflated with a null parent because the view becomes the root of its own overlay window.
        rootView = LayoutInflater.from(CompatBrowser.getApplication()).inflate(R.layout.clipboard_top_content_view, null);
        iconView = (ImageView) rootView.findViewById(R.id.clipboard_icon);
        openTextView = (TextView) rootView.findViewById(R.id.clipboard_open_text);
        contentView = (TextView) rootView.findViewById(R.id.contentTv);
        // Given -1 or empty text, these setters leave the icon and label at their layout
        // visibility.
        setIconResource(config.iconResId);
        setOpenText(config.openText);
        setContentText(config.urlText);
        rootView.findViewById(R.id.clipboard_dismiss_layout).setOnClickListener(this);
        rootView.findViewById(R.id.content_layout).setOnClickListener(this);
        rootView.findViewById(R.id.clipboard_icon).setOnClickListener(this);
        // The same three views get both listeners. onTouch handles dragging and returns false for
        // small movements, so onClick still fires for taps.
        rootView.findViewById(R.id.clipboard_dismiss_layout).setOnTouchListener(this);
        rootView.findViewById(R.id.content_layout).setOnTouchListener(this);
        rootView.findViewById(R.id.clipboard_icon).setOnTouchListener(this);
    }

    /**
     * Animates layoutParams.x from its current value to one full screen width off the side given
     * by the direction (-1 left, anything else right) over 300 ms, then dismisses.
     */
    private void animateOut(int swipeDirection) {
        if (swipeDirection == -1) {
            dismissAnimator = ValueAnimator.ofInt(layoutParams.x, -screenWidth);
        } else {
            dismissAnimator = ValueAnimator.ofInt(layoutParams.x, screenWidth);
        }
        dismissAnimator.setDuration(300);
        dismissAnimator.setEvaluator(new IntEvaluator());
        dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateLayoutPosition((Integer) animation.getAnimatedValue(), 0);
            }
        });
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                restoreAnimator = null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        });
        dismissAnimator.start();
    }

    /**
     * Slides the banner back from its current offset to x = 0 over 300 ms.
     */
    private void animateRestore() {
        restoreAnimator = ValueAnimator.ofInt(layoutParams.x, 0);
        restoreAnimator.setDuration(300);
        restoreAnimator.setEvaluator(new IntEvaluator());
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateLayoutPosition((Integer) animation.getAnimatedValue(), 0);
            }
        });
        restoreAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                restoreAnimator = null;
            }
        });
        restoreAnimator.start();
    }

    /**
     * Moves the window only while it is shown. After dismiss the view is detached, so late
     * animation or touch updates are dropped.
     */
    private void updateLayoutPosition(int x, int y) {
        if (isShowing) {
            layoutParams.x = x;
            layoutParams.y = y;
            windowManager.updateViewLayout(rootView, layoutParams);
        }
    }

    /**
     * Clears isShowing and the offset before removing, so further position updates do nothing. The
     * view is removed only while it is still attached.
     */
    public void dismiss() {
        if (isShowing) {
            resetState();
            if (rootView != null && rootView.getParent() != null) {
                windowManager.removeView(rootView);
            }
        }
    }

    public void setContentText(String urlText) {
        contentView.setText(urlText);
    }

    public void setOpenText(String openText) {
        if (!TextUtils.isEmpty(openText)) {
            openTextView.setVisibility(View.VISIBLE);
            openTextView.setText(openText);
        }
    }

    public void setIconResource(int iconResource) {
        if (iconResource != -1) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconResource);
        }
    }

    public void show() {
        // Refuses a second add while showing or still attached. Without overlay permission it does
        // nothing and arms no timer. Exceptions from adding the window are reported as a
        // dev_exception event and not rethrown.
        if (!isShowing && rootView.getParent() == null) {
            try {
                if (OverlayPermissions.canDrawOverlays(rootView.getContext())) {
                    windowManager.addView(rootView, layoutParams);
                    isShowing = true;
                    scheduleAutoDismiss();
                }
            } catch (Exception e) {
                EventReporter.recordEventPair("dev_exception", e.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Icon and content open the builder URL and close the banner; the dismiss area only closes
        // it.
        switch (v.getId()) {
            case R.id.clipboard_dismiss_layout:
                dismiss();
                break;
            case R.id.clipboard_icon:
            case R.id.content_layout:
                ClipboardUtils.openUrlOnTop(config.urlText);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false during an animation passes the event on without moving the window.
        if (isAnimating()) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) event.getRawX();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The offset is measured from the down point in raw screen coordinates, so it is
            // unaffected by the window moving under the finger.
            int moveX = (int) event.getRawX() - touchDownX;
            if (moveX > 0) {
                swipeDirection = 1;
            } else {
                swipeDirection = -1;
            }
            updateLayoutPosition(moveX, layoutParams.y);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release past a third of the screen width slides out, otherwise the banner springs
            // back. With 1080 px the threshold is 360, so x = 400 dismisses and x = -200 restores.
            if (Math.abs(layoutParams.x) > (screenWidth / 3)) {
                animateOut(swipeDirection);
            } else {
                animateRestore();
            }
        }

        // Consumes the event once the finger is 10 px or more from the down point, which keeps a
        // drag from also counting as a click. Smaller movements fall through to onClick.
        if (Math.abs(event.getRawX() - touchDownX) >= 10) {
            return true;
        } else {
            return false;
        }
    }
}
