/*
 * Builds and drives a five-item bottom navigation bar. initItems creates back, forward, menu,
 * history and windows items, attachToView places them in a RippleView, and setNightMode themes
 * them. onClick maps each item's jump type to a NavActionListener callback and an analytics event.
 * Forward-item state is recomputed from services looked up by string key in
 * BrowserServiceRegistry, and showCloseButton can swap that item to a close icon. A tab count
 * change either updates the windows item text directly or, while the animating flag is set, first
 * flies a badge toward that item.
 */
package com.app.core;

import com.aldenex.HomeUiManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.bottomnav.BottomWebNavBarItemView;
import com.aldenex.bottomnav.navbargroup.BaseBottomBarItemView;
import com.aldenex.widget.RippleView;
import com.drasavik.instagram.video.downloader.R;

/**
 * Acts as the single click listener for all five items; initItems registers it on each one.
 */
public class BottomNavBarManager implements View.OnClickListener {
    public BottomWebNavBarItemView backItem;
    public BottomWebNavBarItemView forwardItem;
    public BottomWebNavBarItemView historyItem;
    public BottomWebNavBarItemView menuItem;
    public BottomWebNavBarItemView windowsItem;
    /**
     * True while a tab count badge animation runs; set by onAnimationStart and setAnimating,
     * cleared at animation end, and read by refreshTabCount to choose the animated path.
     */
    private boolean animating;
    private boolean nightMode;
    /**
     * Offsets subtracted from the badge's target position in playTabCountBadge, supplied by
     * setAnchor.
     */
    private int offsetX, offsetY;
    /**
     * The view animated as the count badge; playTabCountBadge casts it to TextView, so setAnchor
     * must supply a TextView before any animated refresh.
     */
    private View anchorView;
    /**
     * Screen position of windowsItem captured by setAnchor; index 1, the y coordinate, sets the
     * badge's vertical target.
     */
    private int[] itemLocation;
    private NavActionListener navListener;
    /**
     * Cached drawables reused by refreshNavState; they are loaded by setNightMode,
     * refreshForwardState and showCloseButton and stay null until one of those runs.
     */
    private Drawable forwardIcon;
    private Drawable closeIcon;
    /**
     * True while forwardItem shows closeIcon; set by showCloseButton, cleared by
     * refreshForwardState, and read by setNightMode so a theme switch keeps the close icon.
     */
    private boolean tabCloseShown;
    /**
     * Whether menuItem is attached to a window, kept current by the listener registered in
     * initItems.
     */
    private boolean menuAttached;

    /**
     * The items are built here, but icons and tab text appear only once attachToView or
     * setNightMode runs.
     */
    public BottomNavBarManager(Context context, LinearLayout.LayoutParams params, NavActionListener navListener, boolean nightMode) {
        this.itemLocation = new int[2];
        this.animating = false;
        this.navListener = navListener;
        this.nightMode = nightMode;
        this.initItems(context, params);
    }

    /**
     * Turning off child clipping lets the item's content draw outside the item's own bounds.
     */
    private void addItemToRipple(RippleView rippleView, BaseBottomBarItemView itemView) {
        rippleView.addView(itemView);
        itemView.setClipChildren(false);
    }

    /**
     * A missing BrowserWindow and a count of zero both display "1"; three tabs display "3".
     */
    private void updateTabCount() {
        BrowserWindow browserWindow = BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
        int n = 0;
        if (browserWindow != null) {
            n = browserWindow.getTabCount();
        }
        if (n == 0) {
            this.windowsItem.setTabSwitchText("1");
        } else {
            this.windowsItem.setTabSwitchText(String.valueOf(n));
        }
    }

    /**
     * Resets every item's icon for the theme; forwardItem gets closeIcon instead of the forward
     * drawable while tabCloseShown is true.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (nightMode) {
            this.backItem.setTopIcon(R.drawable.bottom_navbar_btn_back_night);
            this.forwardIcon = ResourceUtils.getDrawable(R.drawable.bottom_navbar_btn_forward_night);
            this.closeIcon = ResourceUtils.getDrawable(R.drawable.home_tab_icon_close_night);
            if (!this.tabCloseShown) {
                this.forwardItem.setTopIcon(R.drawable.bottom_navbar_btn_forward_night);
            } else {
                this.forwardItem.setTopIcon(this.closeIcon);
            }
            this.historyItem.setTopIcon(R.drawable.home_tab_icon_history_normal_night);
            this.windowsItem.setTopIcon(R.drawable.home_tab_icon_window_normal_night);
            this.windowsItem.setTabSwitchTextColor(ResourceUtils.getColorStateList(R.color.tab_count_indictor_text_color_night));
            this.menuItem.setTopIcon(R.drawable.home_tab_icon_menu_normal_night);
        } else {
            this.backItem.setTopIcon(R.drawable.bottom_navbar_btn_back);
            this.forwardIcon = ResourceUtils.getDrawable(R.drawable.bottom_navbar_btn_forward);
            this.closeIcon = ResourceUtils.getDrawable(R.drawable.home_tab_icon_close);
            if (!this.tabCloseShown) {
                this.forwardItem.setTopIcon(R.drawable.bottom_navbar_btn_forward);
            } else {
                this.forwardItem.setTopIcon(this.closeIcon);
            }
            this.historyItem.setTopIcon(R.drawable.home_tab_icon_history_normal);
            this.windowsItem.setTopIcon(R.drawable.home_tab_icon_window_normal);
            this.windowsItem.setTabSwitchTextColor(ResourceUtils.getColorStateList(R.color.tab_count_indicator_text_color));
            this.menuItem.setTopIcon(R.drawable.home_tab_icon_menu_normal);
        }
    }

    /**
     * Forward starts disabled and back starts enabled; no icons are set here, and the method
     * always returns true.
     */
    public boolean initItems(Context context, LinearLayout.LayoutParams layoutParams) {
        this.backItem = new BottomWebNavBarItemView(context);
        this.backItem.setLayoutParams(layoutParams);
        this.backItem.setEnabled(true);
        this.backItem.setTopIconEnable(true);
        // onClick switches on the jump type stored in each view holder: 10001 to 10005 dispatch to
        // back, forward, menu, history and windows respectively.
        this.backItem.setViewHolder(BottomNavItem.ofJumpType(10001));
        this.backItem.setOnClickListener(this);
        this.forwardItem = new BottomWebNavBarItemView(context);
        this.forwardItem.setLayoutParams(layoutParams);
        this.forwardItem.setEnabled(false);
        this.forwardItem.setTopIconEnable(false);
        this.forwardItem.setViewHolder(BottomNavItem.ofJumpType(10002));
        this.forwardItem.setOnClickListener(this);
        this.historyItem = new BottomWebNavBarItemView(context);
        this.historyItem.setLayoutParams(layoutParams);
        this.historyItem.setViewHolder(BottomNavItem.ofJumpType(10004));
        this.historyItem.setOnClickListener(this);
        // Only historyItem is given a resource ID, so it is the only item reachable by ID lookup.
        this.historyItem.setId(R.id.bottom_history_item);
        this.menuItem = new BottomWebNavBarItemView(context);
        this.menuItem.setLayoutParams(layoutParams);
        this.menuItem.setViewHolder(BottomNavItem.ofJumpType(10003));
        this.menuItem.setOnClickListener(this);

        // 记录菜单项是否已附加到窗口
        this.menuItem.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                menuAttached = true;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                menuAttached = false;
            }
        });

        this.windowsItem = new BottomWebNavBarItemView(context);
        this.windowsItem.setLayoutParams(layoutParams);
        this.windowsItem.setViewHolder(BottomNavItem.ofJumpType(10005));
        this.windowsItem.setTabSwitchVisible(0);
        this.windowsItem.setOnClickListener(this);
        return true;
    }

    public void setMenuSelected(boolean selected) {
        if (this.menuItem != null) {
            this.menuItem.setTopIconSelected(selected);
        }
    }

    /**
     * While animating, playTabCountBadge shows the new count and its end callback calls
     * updateTabCount; otherwise the text updates at once. In the animated path a missing
     * BrowserWindow leaves the count as it was.
     */
    public void refreshTabCount() {
        if (this.animating) {
            BrowserWindow browserWindow = BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
            if (browserWindow != null) {
                this.playTabCountBadge(browserWindow.getTabCount());
            }
        } else {
            this.updateTabCount();
        }
    }

    /**
     * Undoes showCloseButton by restoring the plain forward icon for the current theme and
     * clearing tabCloseShown. If the home page is showing, HomeUiManager.onNavigateHome is called
     * first. Enablement follows isCustomViewShowing, and with no BrowserWindow the previous
     * enabled state is kept.
     */
    public void refreshForwardState() {
        if (this.nightMode) {
            this.forwardIcon = ResourceUtils.getDrawable(R.drawable.bottom_navbar_btn_forward_night);
        } else {
            this.forwardIcon = ResourceUtils.getDrawable(R.drawable.bottom_navbar_btn_forward);
        }

        this.forwardItem.setTopIcon(this.forwardIcon);
        HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        boolean useTopOfHomeUiManager = (homeUiManager != null && homeUiManager.isHomeShowing());
        if (useTopOfHomeUiManager) {
            homeUiManager.onNavigateHome();
        }

        BrowserWindow browserWindow = BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
        if (browserWindow != null) {
            this.forwardItem.setEnabled(browserWindow.isCustomViewShowing());
            this.forwardItem.setTopIconEnable(browserWindow.isCustomViewShowing());
        }

        this.tabCloseShown = false;
    }

    /**
     * closeIcon is reloaded for the current theme before use; the item keeps jump type 10002, so a
     * tap on the close icon still calls onForward.
     */
    public void showCloseButton() {
        if (this.nightMode) {
            this.closeIcon = ResourceUtils.getDrawable(R.drawable.home_tab_icon_close_night);
        } else {
            this.closeIcon = ResourceUtils.getDrawable(R.drawable.home_tab_icon_close);
        }
        // Switches the forward item icon to a close button.
        this.forwardItem.setTopIcon(this.closeIcon);
        this.forwardItem.setTopIconEnable(true);
        this.forwardItem.setEnabled(true);
        this.tabCloseShown = true;
    }

    /**
     * Chooses among three forward states: with the home page showing, forwardIcon enabled per
     * isCustomViewShowing; otherwise, an open menu shows closeIcon enabled; otherwise forwardIcon
     * enabled per isCustomViewShowing. With no BrowserWindow the item is disabled. tabCloseShown
     * is not changed here.
     */
    public void refreshNavState() {
        if (forwardItem != null) {
            HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
            if (homeUiManager != null && homeUiManager.isHomeShowing()) {
                // 当主界面可见时，刷新前进状态
                BrowserWindow browserWindow = BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
                if (browserWindow != null) {
                    this.forwardItem.setEnabled(browserWindow.isCustomViewShowing());
                    this.forwardItem.setTopIconEnable(browserWindow.isCustomViewShowing());// 设置图标是否可用
                    this.forwardItem.setTopIcon(this.forwardIcon);// 设置为默认图标

                } else {
                    // 浏览器引用为空时禁用前进按钮
                    this.forwardItem.setEnabled(false);
                    this.forwardItem.setTopIconEnable(false);
                    this.forwardItem.setTopIcon(this.forwardIcon);
                }
            } else {
                BrowserWindow browserWindow = BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
                if (browserWindow != null) {
                    if (browserWindow.isMenuShowing()) {
                        this.forwardItem.setTopIcon(this.closeIcon);
                        this.forwardItem.setTopIconEnable(true);
                        this.forwardItem.setEnabled(true);
                    } else {
                        this.forwardItem.setEnabled(true);
                        this.forwardItem.setEnabled(browserWindow.isCustomViewShowing());
                        this.forwardItem.setTopIconEnable(browserWindow.isCustomViewShowing());
                        this.forwardItem.setTopIcon(this.forwardIcon);
                    }
                } else {
                    //browserWindow == null
                    // 浏览器控制器不可用时，禁用前进按钮
                    this.forwardItem.setEnabled(false);
                    this.forwardItem.setTopIconEnable(false);
                    this.forwardItem.setTopIcon(this.forwardIcon);
                }
            }
        }
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Snapshots windowsItem's screen position at call time, so the badge target does not follow
     * later moves of the item until setAnchor runs again; n and n2 become offsetX and offsetY.
     */
    public void setAnchor(int n, int n2, View anchorView) {
        this.offsetX = n;
        this.offsetY = n2;
        this.anchorView = anchorView;
        this.windowsItem.getLocationOnScreen(this.itemLocation);
    }

    public void setMenuHintVisible(boolean menuHintShow) {
        if (this.menuItem != null) {
            this.menuItem.setMenuHintShow(menuHintShow);
        }
    }

    /**
     * Clearing the container first keeps repeated calls from adding the items twice. Display order
     * is back, forward, menu, history, windows; setNightMode then applies the icons and
     * updateTabCount the count text.
     */
    public void attachToView(RippleView rippleView) {
        rippleView.removeAllViews();
        this.addItemToRipple(rippleView, this.backItem);
        this.addItemToRipple(rippleView, this.forwardItem);
        this.addItemToRipple(rippleView, this.menuItem);
        this.addItemToRipple(rippleView, this.historyItem);
        this.addItemToRipple(rippleView, this.windowsItem);
        this.setNightMode(this.nightMode);
        this.updateTabCount();
    }

    @Override
    public void onClick(View view) {
        // The click centre is in parent coordinates: a view with left 200 and width 100 reports x
        // = 250.
        if (this.navListener != null && view != null) {
            int n = view.getLeft() + view.getWidth() / 2;
            int n2 = view.getTop() + view.getHeight() / 2;
            this.navListener.onClickAt(n, n2);
        }
        if (view instanceof BottomWebNavBarItemView) {
            BottomNavItem bottomNavItem = ((BottomWebNavBarItemView) view).getViewHolder();
            // Without a view holder or listener only onClickAt has fired; an unknown jump type
            // logs just the generic click event.
            if (bottomNavItem != null && this.navListener != null) {
                EventReporter.reportEvent("page_navbar_click");
                switch (bottomNavItem.jumpType) {
                    case 10001:
                        this.navListener.onBack();
                        EventReporter.reportEvent("page_navbar_click_back");
                        break;
                    case 10002:
                        this.navListener.onForward();
                        EventReporter.reportEvent("page_navbar_click_forward");
                        break;
                    case 10003:
                        this.navListener.onMenu();
                        EventReporter.reportEvent("page_navbar_click_menu");
                        break;
                    case 10004:
                        this.navListener.onHistory();
                        EventReporter.reportEvent("page_navbar_click_home");
                        break;
                    case 10005:
                        this.navListener.onWindows();
                        EventReporter.reportEvent("page_navbar_click_Windows");
                        break;
                }
            }
        }
    }

    /**
     * Moves anchorView from (0, -10) toward the windows item while fading alpha from 1.0 to 0.1
     * over 600 ms. Example: screen width 1100 and offsetX 100 give translateX = 1100 * 10 / 11 -
     * 100 = 900; a stored item y of 1800 with offsetY 300 gives translateY = 1500.
     */
    private void playTabCountBadge(int targetCount) {
        final TextView badge = (TextView) this.anchorView;
        badge.setText(String.valueOf(targetCount));
        badge.setVisibility(View.VISIBLE);
        float translateX = ScreenUtils.getScreenWidth() * 10 / 11 - this.offsetX;
        float translateY = (float) this.itemLocation[1] - this.offsetY;
        Animation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, translateX,
                Animation.ABSOLUTE, -10f, Animation.ABSOLUTE, translateY);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        // Passing true shares one interpolator across both children, and the duration set on the
        // set applies 600 ms to both.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(600L);
        badge.setAnimation(animationSet);
        animationSet.startNow();
        // 注册动画结束后的回调逻辑，用于隐藏 badge、刷新首页状态并重置动画标记
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the badge and clearing its animation leaves it invisible until the next
                // playTabCountBadge.
                badge.setVisibility(View.GONE);
                badge.clearAnimation();
                // Posted, so onTabsChanged runs after updateTabCount and the animating
                // reset below have completed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
                        if (homeUiManager != null) {
                            homeUiManager.onTabsChanged();
                        }
                    }
                });
                BottomNavBarManager.this.updateTabCount();
                // Clearing the flag returns later refreshTabCount calls to the direct text update.
                BottomNavBarManager.this.animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Setting the flag here also covers animations started without a prior
                // setAnimating(true).
                BottomNavBarManager.this.animating = true;
            }
        });
    }
}
