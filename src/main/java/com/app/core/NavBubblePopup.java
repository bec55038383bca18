/*
 * Shows a prompt bubble that points at a navigation site view, then hides it. scheduleShow stores
 * the anchor and posts a delayed show message to a main-looper handler. When the message fires and
 * the activity is still valid, the bubble is inflated from its ViewStub if needed. It is then
 * placed in the container below or above the anchor according to the anchor's position index,
 * wiggled by a rotation animation, and given an auto-hide message. Showing sets a boolean
 * preference that isShownBefore reads back, and tapping the bubble hides it and clicks the anchor.
 */
package com.app.core;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aldenex.widget.NavSiteView;
import com.drasavik.instagram.video.downloader.R;

/**
 * 引导用户点击小说按钮的文案泡泡
 */

public class NavBubblePopup implements View.OnClickListener {

    public static int MSG_SHOW = 0;
    public static int MSG_HIDE = 1;

    /**
     * The bubble hides 5000 ms after it appears, and the show itself comes 1000 ms after
     * scheduleShow.
     */
    public static long AUTO_HIDE_DELAY_MS = 5 * 1000;
    public static long SHOW_DELAY_MS = 1000;

    public static String PREF_KEY_SHOWN = "novel_pop_show";

    /**
     * Runs on the main looper, so the view work in showBubble and hideBubble happens on the UI
     * thread. Both messages are dropped once the activity is no longer valid.
     */
    class BubbleHandler extends Handler {
        public BubbleHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_SHOW) {
                if(ActivityUtils.isActivityValid(activity)) {
                    showBubble();
                }
            } else if(msg.what == MSG_HIDE) {
                if(ActivityUtils.isActivityValid(activity)) {
                    hideBubble();
                }
            }
            super.handleMessage(msg);
        }
    }

    public interface OnSiteClickListener {
        void onNavSiteSelected(NavSiteView view);
    }

    private Activity activity;
    private ViewStub bubbleStub;
    //气泡
    private View bubbleView;
    private Handler handler;
    //气泡显示目标
    private View anchorView;
    //气泡父容器
    private FrameLayout container;

    public NavBubblePopup(Activity activity, FrameLayout parent, ViewStub stub) {
        this.activity = activity;
        this.bubbleStub = stub;
        this.container = parent;
        handler = new BubbleHandler(Looper.getMainLooper());
    }

    private void showBubble() {
        // A ViewStub has a parent only until it is inflated, so the bubble is inflated once and
        // later shows reuse bubbleView.
        if(bubbleStub != null && bubbleStub.getParent() != null) {
            bubbleView = bubbleStub.inflate();
        }
        if(bubbleView == null) {
            return;
        }
        bubbleView.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        // The anchor and the container are both read in screen coordinates, so subtracting the
        // container's top (locY) gives the y offset inside the container that the FrameLayout
        // margins need.
        anchorView.getLocationOnScreen(location);
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();
        // The anchor must carry an Integer tag under website_nav_position; a missing tag fails
        // when it is unboxed. Indices below 4 place the bubble under the anchor with the upward
        // arrow, and all others place it above with the downward arrow.
        int index = (int) anchorView.getTag(R.id.website_nav_position);
        int anchorX = location[0];
        int anchorY = location[1];
        int anchorCenterX = anchorX + anchorWidth / 2;
        int[] lcc = new int[2];
        container.getLocationOnScreen(lcc);
        int locY = lcc[1];
        int parentWidth = container.getWidth();

        // The lookup is made through the container rather than bubbleView, so it relies on the
        // inflated layout sitting inside that container.
        View contentView = container.findViewById(R.id.pop_site_layout);
        // 放开宽高限制，自己测量
        contentView.measure(0, 0);
        // Measuring with 0 specs (UNSPECIFIED) gives the content's natural size before its
        // position is known.
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();

        View arrowView = contentView.findViewById(R.id.pop_arrow_tip1);
        View arrowTop = contentView.findViewById(R.id.pop_arrow_tip2);
        arrowView.measure(0, 0);
        //箭头的尺寸
        int arrowWidth = arrowView.getMeasuredWidth();
        arrowView.getMeasuredHeight();

        //确定箭头方向显示
        if(index < 4) {
            //弹出框在点击View下方，箭头朝上
            arrowView.setVisibility(View.VISIBLE);
            arrowTop.setVisibility(View.GONE);
        } else {
            //弹出框在点击View上方，箭头朝下
            arrowTop.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);
            //方便下面合并处理，使用arrowTop当做箭头
            arrowView = arrowTop;
        }

        //弹出框局中或者局右
        int contentX;
        // If centring on the anchor would push the right half past the container, the bubble's
        // right edge is set 15dp inside the container. Otherwise the bubble is centred on the
        // anchor and kept at least 15dp from the left. Example: width 1080, content 600, anchor
        // centre 900 gives 300 + 900 > 1080, so contentX = 1080 − 600 − the 15dp offset.
        if(contentWidth / 2 + anchorCenterX > parentWidth) {
            contentX = parentWidth - contentWidth - ResourceUtils.getDimensionPixelOffset2(R.dimen.dimen_15dp);
        } else {
            contentX = Math.max(anchorCenterX - contentWidth / 2,
                    ResourceUtils.getDimensionPixelOffset2(R.dimen.dimen_15dp));
        }

        //箭头DX
        int arrowDx = anchorCenterX - contentX - arrowWidth;

        //计算Y
        int contentY;
        // Below the anchor, the bubble's top sits 10dp above the anchor's bottom edge, so the two
        // overlap slightly.
        if(index < 4) {
            //弹出框在点击View下方，箭头朝上
            contentY = anchorY + anchorHeight - locY - ResourceUtils.getDimensionPixelOffset2(R.dimen.dimen_10dp);
        } else {
            //弹出框在点击View上方，箭头朝下
            contentY = anchorY - locY - contentHeight;
            // Above the anchor, the bubble's bottom is placed 10dp below the anchor's top, which
            // gives the same overlap from the other side.
            contentY = contentY + ResourceUtils.getDimensionPixelOffset2(R.dimen.dimen_10dp);
        }
        //更新位置
        FrameLayout.LayoutParams bubbleLp = (FrameLayout.LayoutParams) bubbleView.getLayoutParams();
        bubbleLp.leftMargin = contentX;
        bubbleLp.topMargin = contentY;
        bubbleView.setLayoutParams(bubbleLp);
        //调整箭头位置
        LinearLayout.LayoutParams arrowLp = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        // The arrow offset is anchorCenterX − contentX − arrowWidth. For example, an anchor centre
        // of 540, contentX of 240 and a 30 px arrow give a left margin of 270 inside the bubble.
        arrowLp.leftMargin = arrowDx;
        arrowView.setLayoutParams(arrowLp);
        bubbleView.setOnClickListener(this);
        // Each show queues its own hide. The hide goes through the handler, so it is skipped if
        // the activity has become invalid.
        handler.sendEmptyMessageDelayed(MSG_HIDE, AUTO_HIDE_DELAY_MS);
        // The wiggle is applied to the whole bubble content, not only to the arrow.
        ObjectAnimator arrowAnim = createArrowAnimator(contentView);
        arrowAnim.start();
        EventReporter.reportEvent("bubble_novel_show");
        // Marks the bubble as shown so that isShownBefore returns true from then on.
        BooleanPrefs.setBoolean(PREF_KEY_SHOWN, true);
    }

    /**
     * Builds an unstarted 1000 ms rotation on the target. It holds −3° from 10% to 20% of the
     * time, then swings between +3° and −3° every 10%, and returns to 0° at the end.
     */
    public static ObjectAnimator createArrowAnimator(View target) {
        //每个Keyframe定义了动画时间的比例，一共有个1000ms
        Keyframe keyframe1= Keyframe.ofFloat(0f,0f);
        Keyframe keyframe2= Keyframe.ofFloat(0.1f,-3f);
        Keyframe keyframe22= Keyframe.ofFloat(0.2f,-3f);
        Keyframe keyframe3= Keyframe.ofFloat(0.3f,3f);
        Keyframe keyframe4= Keyframe.ofFloat(0.4f,-3f);
        Keyframe keyframe5= Keyframe.ofFloat(0.5f,3f);
        Keyframe keyframe6= Keyframe.ofFloat(0.6f,-3f);
        Keyframe keyframe7= Keyframe.ofFloat(0.7f,3f);
        Keyframe keyframe8= Keyframe.ofFloat(0.8f,-3f);
        Keyframe keyframe9= Keyframe.ofFloat(0.9f,3f);
        Keyframe keyframe10= Keyframe.ofFloat(1f,0f);
        //PropertyValuesHolder，动画类型为旋转
        PropertyValuesHolder holder=PropertyValuesHolder.ofKeyframe(View.ROTATION,
                keyframe1,
                keyframe2,
                keyframe22,
                keyframe3,
                keyframe4,
                keyframe5,
                keyframe6,
                keyframe7,
                keyframe8,
                keyframe9,
                keyframe10);
        return ObjectAnimator.ofPropertyValuesHolder(target,holder)
                .setDuration(1000);
    }

    public static boolean isShownBefore() {
        return BooleanPrefs.getBoolean(PREF_KEY_SHOWN, false);
    }
    
    /**
     * Only hides the bubble; the inflated view stays for reuse and any queued messages remain.
     */
    public void hideBubble() {
        if(bubbleView != null) {
            bubbleView.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on the bubble acts as a tap on its anchor, after the bubble is hidden.
     */
    @Override
    public void onClick(View v) {
        hideBubble();
        if(anchorView != null) {
            anchorView.performClick();
        }
    }

    /**
     * Removes only a pending show; an auto-hide that is already queued still runs.
     */
    public void cancelShow() {
        handler.removeMessages(MSG_SHOW);
    }

    /**
     * Replaces any pending show, so only the latest call counts. The anchor is read when the
     * message fires, so a later call also changes which anchor is used.
     */
    public void scheduleShow(View anchor) {
        handler.removeMessages(MSG_SHOW);
        handler.sendEmptyMessageDelayed(MSG_SHOW, SHOW_DELAY_MS);
        anchorView = anchor;
    }
}
