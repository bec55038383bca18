/*
 * Turns horizontal drags, delivered through the web view's PageSlideTouchListener callbacks, into
 * back and forward navigation with arrow hints that slide in from the edges. A touch-down records
 * an anchor point. Each move then updates the drag direction, decides which arrow may show, and
 * scrolls this layout by a damped amount; a mostly vertical drag cancels instead. On touch-up, the
 * scroll offset is compared with the arrow width to decide whether to call goBack or goForward on
 * the BrowserWindow looked up from BrowserServiceRegistry. The touch anchors, direction, guideMode
 * and animStatus are shared across callbacks and are cleared by reset after each gesture.
 */
package com.aldenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.core.BrowserServiceRegistry;
import com.app.core.BrowserWindow;
import com.app.core.EventReporter;
import com.app.core.Logger2;
import com.aldenex.webview_checkmode.BrowserWebView;
import com.drasavik.instagram.video.downloader.R;

public class GuideForwardOrBackView extends RelativeLayout implements BrowserWebView.PageSlideTouchListener {

    private ImageView leftImg;
    private ImageView rightImg;
    private float touchDownX;
    private float touchDownY;
    private float touchLastX;
    private float touchLastY;
    /**
     * Width of the left arrow, taken in onLayout; it is both the largest scroll offset and the
     * offset a completed slide must reach.
     */
    private int viewWidth;
    /**
     * Recomputed on each layout as one sixth of viewWidth; it is the tolerance finishSlide allows
     * around viewWidth.
     */
    public int threshold;
    private int direction;    // 0:前进   1:后退   2:未定
    private int guideMode;// 显示的箭头模式 （1是向右，2 向左，3 none）
    /**
     * Starts at construction time, so a touch within 500 ms of creating the view counts as a
     * double tap.
     */
    private long lastTapTime = System.currentTimeMillis();
    private Context context;
    private int navSiteIndex;
    private int navSiteTotal;
    /**
     * Moves scroll the layout only in START_ANIM. In CANCEL_ANIM, a touch-up undoes the slide
     * instead of navigating.
     */
    private enum AnimStatus {
        IDLE_ANIM, START_ANIM, CANCEL_ANIM, END_ANIM
    }

    private AnimStatus animStatus = AnimStatus.IDLE_ANIM;

    public GuideForwardOrBackView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GuideForwardOrBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Must run before onLayout, which reads leftImg.
     */
    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.guide_layout, this);
        leftImg = (ImageView) findViewById(R.id.left_img);
        rightImg = (ImageView) findViewById(R.id.right_img);
    }

    /**
     * The scroll is damped by 2.25 and clamped at one arrow width. For example, with viewWidth
     * 120, a delta of -180 scrolls to -80, and a delta of -300 (beyond 270) clamps to -120. A
     * negative scroll shifts the content right and reveals the left arrow.
     */
    private void scrollByDelta(float delta) {
        float absDelta = Math.abs(delta);
        if(absDelta > viewWidth*2.25f){
            if( delta < 0 ){
                scrollTo( viewWidth*-1, 0);
            }else{
                scrollTo(viewWidth, 0);
            }
        }else{
            scrollTo((int) (delta / 2.25f), 0);
            if (delta < 0) {
                updateArrowAlpha(leftImg, delta);
            } else {
                updateArrowAlpha(rightImg, delta);
            }
        }
    }

    private void updateArrowAlpha(ImageView view, float delta) {

    }

    private void setArrowVisibility(int leftVisibility, int rightVisibility) {
        this.leftImg.setVisibility(leftVisibility);
        this.rightImg.setVisibility(rightVisibility);
    }

    /**
     * The controller is looked up on every call; a null controller hides both arrows. Unknown
     * modes leave the current visibility unchanged.
     */
    private void setGuideViewVisibility(int guideMode) {
        BrowserWindow controller = BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
        switch (guideMode) {
            case 3:
                setArrowVisibility(View.GONE, View.GONE);
                break;
            case 1:
                if (controller != null && controller.canGoBack()) {
                    setArrowVisibility(View.VISIBLE, View.GONE);
                } else {
                    setArrowVisibility(View.GONE, View.GONE);
                }
                break;
            // The right arrow is shown only when isCustomViewShowing returns true.
            case 2:
                if (controller != null && controller.isCustomViewShowing()) {
                    setArrowVisibility(View.GONE, View.VISIBLE);
                } else {
                    setArrowVisibility(View.GONE, View.GONE);
                }
                break;
            default:
                break;
        }
    }
    private void setNavSiteGuideViewVisibility(int guideMode) {
        BrowserWindow controller = BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
        switch (guideMode) {
            case 3:
                setArrowVisibility(View.GONE, View.GONE);
                break;
            case 1:
                if (controller != null && controller.canGoBack() && this.navSiteIndex == 0) {
                    setArrowVisibility(View.VISIBLE, View.GONE);
                } else {
                    setArrowVisibility(View.GONE, View.GONE);
                }
                break;
            case 2:
                if (controller != null && controller.isCustomViewShowing() && this.navSiteIndex == this.navSiteTotal) {
                    setArrowVisibility(View.GONE, View.VISIBLE);
                } else {
                    setArrowVisibility(View.GONE, View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTouchMove(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return;
        }
        Logger2.debug("check_move_page", "status " + this.animStatus);
        if (this.animStatus != AnimStatus.START_ANIM) {
            return;
        }
        if (this.touchDownX != 0.0f || this.touchDownY != 0.0f) {
            // updateDirection runs before the visibility update because it is what fixes guideMode
            // on the first decisive move.
            float delta = updateDirection(motionEvent);
            float xDelta = motionEvent.getX() - this.touchDownX;
            float yDelta = motionEvent.getY() - this.touchDownY;
            // For example, dx 20 and dy 35 cancel, because 35 exceeds 30.
            if (Math.abs(yDelta) > Math.abs(xDelta) + 10.0f) {
                cancelSlide();
                this.animStatus = AnimStatus.IDLE_ANIM;
                return;
            } else {
                setGuideViewVisibility(guideMode);
                // Negated so that dragging right produces a negative scroll, which reveals the
                // left arrow.
                scrollByDelta(0.0f - delta);
                return;
            }
        }
        startTouch(motionEvent);
    }

    @Override
    public void onTouchDown(boolean isTabSwitch, MotionEvent motionEvent) {
        if (isTabSwitch) {
            this.animStatus = AnimStatus.START_ANIM;
        } else if (motionEvent == null) {
            return;
        }
        startTouch(motionEvent);
    }

    @Override
    public void onTouchCancel() {
        if (this.animStatus == AnimStatus.START_ANIM) {
            cancelSlide();
        }
        reset();
    }

    @Override
    public void onTouchUp(MotionEvent motionEvent) {
        switch (this.animStatus) {
            case IDLE_ANIM:
            case START_ANIM:
                int scrollX = getScrollX();
                finishSlide(scrollX);
                scrollTo(0, 0);
                setArrowVisibility(View.GONE, View.GONE);
                break;
            case CANCEL_ANIM:
                cancelSlide();
                break;
        }
        reset();
    }

    /**
     * Marks CANCEL_ANIM so that a later touch-up in this gesture does not navigate.
     */
    public void cancelSlide() {
        int scrollX = getScrollX();
        scrollTo(0, 0);
        setArrowVisibility(View.GONE, View.GONE);
        this.animStatus = AnimStatus.CANCEL_ANIM;
    }

    /**
     * guideMode 3 and direction 2 are the undecided defaults for the next gesture.
     */
    public void reset() {
        this.touchDownX = 0.0f;
        this.touchDownY = 0.0f;
        this.touchLastX = 0.0f;
        this.touchLastY = 0.0f;
        this.animStatus = AnimStatus.IDLE_ANIM;
        this.guideMode = 3;
        this.direction = 2;
    }

    /**
     * A 10 px dead zone against the last position sets the direction; inside it, the previous
     * direction is kept. guideMode is written only while direction is still 2, so the first
     * decisive move fixes the arrow for the whole gesture. Returns the total x distance from the
     * down anchor, not the step from the last move.
     */
    private float updateDirection(MotionEvent motionEvent) {
        int dir;
        if (motionEvent == null) {
            return 0.0f;
        }
        int dir2 = this.direction;
        if (motionEvent.getX() > this.touchLastX + 10.0f) {
            dir = 1;
        } else {
            dir = dir2;
        }
        //判断滑动方向为前进。  滑动距离为下锚点到当前位置 即滑动页面位置
        if (motionEvent.getX() <= this.touchLastX - 10.0f) {
            dir = 0;
        }
        //如果初次touch的方向为空，则根据滑动方向为前进/后退/none 进行后期箭头显示情况
        if(this.direction == 2){
            if(dir == 1){
                guideMode = 1;
            }else if( dir == 0){
                guideMode = 2;
            }else{
                guideMode = 3;
            }
        }


        this.touchLastX = motionEvent.getX();
        this.touchLastY = motionEvent.getY();
        this.direction = dir;
        return motionEvent.getX() - this.touchDownX;
    }

    private void startTouch(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return;
        }
        // Checked before the anchor is overwritten, so a quick second touch cancels the slide
        // still in progress.
        handleDoubleTap();
        this.touchDownX = motionEvent.getX();
        this.touchDownY = motionEvent.getY();
        this.touchLastX = this.touchDownX;
        this.touchLastY = this.touchDownY;
        this.direction = 2;
    }

    private void handleDoubleTap() {
        long thisTime = System.currentTimeMillis();
        // Two touch starts less than 500 ms apart count as a double tap.
        if (thisTime - this.lastTapTime < 500) {
            cancelSlide();
        }
        this.lastTapTime = thisTime;
    }

    /**
     * Navigates only when the absolute scroll is within threshold of viewWidth, and only in the
     * direction whose arrow is visible. For example, with viewWidth 120 and threshold 20, a
     * scrollX of -110 differs by 10 and goes back, while -90 differs by 30 and does nothing. The
     * state ends as IDLE_ANIM whatever the outcome.
     */
    private void finishSlide(int totalX) {
        BrowserWindow controller = BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
        if (Math.abs(Math.abs(totalX) - viewWidth) < threshold) {
            if (controller != null) {
                if (totalX < 0) {
                    if(leftImg.getVisibility() == VISIBLE ){
                        controller.goBack();
                        EventReporter.trackEvent("slipback");
                    }
                } else if (totalX > 0) {
                    if(rightImg.getVisibility() == VISIBLE ){
                        controller.goForward();
                        EventReporter.trackEvent("slipforward");
                    }
                }
            }
            this.animStatus = AnimStatus.END_ANIM;
        } else {
            this.animStatus = AnimStatus.CANCEL_ANIM;
        }
        this.animStatus = AnimStatus.IDLE_ANIM;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = leftImg.getWidth();
        threshold = viewWidth / 6;
        leftImg.setTranslationX(-viewWidth);
        rightImg.setTranslationX(viewWidth);
    }
}
