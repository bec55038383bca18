/*
 * Inflates the nav_bar layout into itself, binds the tab container and incognito icon, and hands
 * tab setup to a HomeTabPresenter built around this view. The presenter registers while the view
 * is attached to a window and unregisters on detach. Touch dispatch is dropped until
 * setHomeBeenInit(true) is called, and every touch first hides the homepage HotWordsView if that
 * service is registered. Night mode swaps the container's background and ripple colours and passes
 * the flag on to the presenter.
 */
package com.aldenex.bottomnav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.core.ResourceUtils;
import com.app.core.BrowserServiceRegistry;
import com.app.core.HomeTabPresenter;
import com.app.core.HotWordsView;
import com.app.core.SettingsManager;
import com.aldenex.HomeUiManager;
import com.aldenex.widget.RippleView;
import com.drasavik.instagram.video.downloader.R;

public class BottomNavBarLayout extends FrameLayout {
    @BindView(R.id.bottom_nav_bar_container)
    RippleView mTabContainer;
    @BindView(R.id.incognito_icon)
    ImageView mIncogintoImage;
    /**
     * Starts false, so every touch is refused until the host calls setHomeBeenInit(true).
     */
    private boolean homeBeenInit;
    private boolean nightMode;
    private HomeTabPresenter bottomBarPresenter;

    public BottomNavBarLayout(Context context) {
        this(context, null);
    }

    public BottomNavBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.nav_bar, this);
        // Binding must follow the inflate so both ids exist, and the bound views are used on the
        // very next lines.
        ButterKnife.bind(this);
        setBackground(null);
        mTabContainer.setGravity(Gravity.CENTER);
        // The starting icon state comes from the stored setting; setIncognitoIconVisible changes
        // it later.
        boolean isIncognitoMode =
                SettingsManager.getInstance().isIncognitoMode();
        mIncogintoImage.setVisibility(isIncognitoMode ? VISIBLE : GONE);
        bottomBarPresenter = new HomeTabPresenter(this);
        bottomBarPresenter.setupTabBar(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the init check, so even a refused touch on the bar hides the hot words view
        // when one is registered.
        HotWordsView hotWordsView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (null != hotWordsView) {
            hotWordsView.setVisible(false);
        }
        // Ignore touches until the home page has finished initializing
        if (!homeBeenInit) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getBottomBarType() {
        // Gives -1 when there is no presenter, otherwise the presenter's selected tab.
        return null !=bottomBarPresenter ? bottomBarPresenter.getSelectedTab() : -1;
    }

    public RippleView getTabContainer() {
        return mTabContainer;
    }

    public void setBottomBarCallback(HomeUiManager.HomeBridge callback) {
        bottomBarPresenter.attachHost(callback);
    }

    /**
     * Night uses colour B011 with the night ripple colour; day uses B010 with the common ripple
     * colour.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        bottomBarPresenter.setTabVisible(nightMode);
        if (nightMode) {
            mTabContainer.setBackgroundColor(getResources().getColor(R.color.B011));
            mTabContainer.setRippleColor(
                    ResourceUtils
                            .getColor
                                    (R.color.ripple_common_color_night));
        } else {
            mTabContainer.setBackgroundColor(getResources().getColor(R.color.B010));
            mTabContainer.setRippleColor(
                    ResourceUtils
                            .getColor(R.color.ripple_common_color));
        }
    }

    public void setRippleCoordinates(int x, int y) {
        if (mTabContainer != null) {
            mTabContainer.startRipple(x, y);
        }
    }

    public void setIncognitoIconVisible(boolean isIncognito) {
        mIncogintoImage.setVisibility(isIncognito ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens only while attached, and onDetachedFromWindow undoes it, keeping
        // register and unregister paired.
        if (bottomBarPresenter != null) {
            bottomBarPresenter.register();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bottomBarPresenter != null) {
            bottomBarPresenter.unregister();
        }
    }

    public void setHomeBeenInit(boolean homeBeenInit) {
        this.homeBeenInit = homeBeenInit;
    }
}
