/*
 * Gives FragmentActivity screens a common base: at creation it sets the window background, removes
 * the title bar, reads the saved night flag, registers a night-mode listener and the activity
 * stack entry, runs onCreated hooks and configures an ImmersionBar for that mode. When
 * SettingsManager reports a mode change, onNightModeChanged toggles a mask view, records the flag
 * and restyles status bar text, nav bar views and the immersion stub from the stored field.
 * setContentView binds the nav bar views by id, so title, back and theme calls need a layout that
 * has them. Teardown runs onDestroyed hooks and removes both registrations.
 */
package com.aldenex.base;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.app.core.StatusBarUtils;
import com.app.core.RomUtils;
import com.app.core.SettingsManager;
import com.app.core.DeviceIds;
import com.app.core.KeyboardUtils2;
import com.app.core.ActivityStack;
import com.app.core.ThemeUtils;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Shared mode state; the theming methods read this field, so it has to be current before any
     * of them is called.
     */
    public boolean mIsModeNight = false;

    protected ViewGroup navBarView;
    protected TextView titleView;
    protected ImageView backView;
    protected View barDividerView;

    private ImmersionBar immersionBar;
    /**
     * Null until a callback is first added, hence the null checks at each dispatch. Callbacks
     * registered after onCreate miss onCreated; the list is cleared once onDestroyed has been
     * sent.
     */
    protected List<LifecycleCallback> mActivityLifecycleCallbackList;
    protected View mNightView;
    /**
     * Never reassigned, so the status-bar branch depends on mIsModeNight only.
     */
    private boolean lightStatusBar = true;
    /**
     * onCreate reads it once to decide whether to load the saved flag, so subclasses must change
     * it before super.onCreate, such as in a field initializer. False keeps the flag false and
     * makes mode events no-ops; registration still happens.
     */
    protected boolean isSupportNightMode = true;

    /**
     * A single stored instance, so add and remove in onCreate and onDestroy receive the same
     * listener object.
     */
    private final SettingsManager.NightModeListener nightModeListener = isNight -> onNightModeChanged(isNight);

    /**
     * Order matters: the mask takes the new value directly, the flag is then saved, and the three
     * restyling steps read the saved field; saving it later would apply the old mode. Nothing
     * happens once the activity is finishing or destroyed.
     */
    private void onNightModeChanged(boolean isNight) {
        if (!isActivityFinished() && isSupportNightMode) {
            updateNightMask(isNight);
            setAndChangeModeNight(isNight);
            updateStatusBarFontColor();
            updateNavBar();
            if (getWindow() != null) {
                StatusBarUtils.setViewBackgroundById(
                        getWindow().getDecorView(),
                        R.id.immersion_bar_stub,
                        R.color.B010,
                        mIsModeNight
                );
            }
        }
    }

    /**
     * Called from onCreate, onResume and onDestroy, in the order added, skipping null entries.
     */
    public interface LifecycleCallback {
        void onCreated();

        void onResumed();

        void onDestroyed();
    }

    public BaseActivity() {
    }

    /**
     * Null or repeated callbacks are stored as given; a repeated one is called once per entry.
     * Initial capacity is two.
     */
    public void addActivityLifecycleCallback(LifecycleCallback callback) {
        if (mActivityLifecycleCallbackList == null) {
            mActivityLifecycleCallbackList = new ArrayList<>(2);
        }
        mActivityLifecycleCallbackList.add(callback);
    }

    /**
     * Applies the saved flag to the mask: adds it when true, removes it when false.
     */
    protected void createMask() {
        updateNightMask(mIsModeNight);
    }

    public boolean getIsModeNight() {
        return mIsModeNight;
    }

    /**
     * Lazily built and then reused, which lets removal find the same view that was added.
     */
    public View getNightView() {
        if (mNightView == null) {
            mNightView = new View(this);
        }
        return mNightView;
    }

    public boolean isActivityFinished() {
        return isFinishing() || isDestroyed();
    }

    /**
     * A repeat true call finds the mask already parented, addContentView throws, and the catch
     * only prints, so the mask is not duplicated.
     */
    void updateNightMask(Boolean isNight) {
        View nightView = getNightView();
        if (isNight) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM;
            params.y = 10;
            nightView.setBackgroundResource(R.color.night_mode_mask);
            nightView.setId(R.id.night_view);
            nightView.postInvalidate();
            try {
                addContentView(nightView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No-op when the mask has no parent.
            if (nightView.getParent() != null) {
                ((ViewGroup) nightView.getParent()).removeView(nightView);
            }
        }
    }

    /**
     * Subclasses must call super.onCreate before setContentView, because requestWindowFeature has
     * to run before content exists. onCreated hooks run while immersionBar is still null, so
     * keyboard and status-bar calls made there are ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_bg);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (isSupportNightMode) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            // Reads the default preferences file; the writer of the night setting must use the
            // same key.
            mIsModeNight = settings.getBoolean("reader_mode_night_53", false);
        }

        SettingsManager.getInstance().addNightModeListener(nightModeListener);
        ActivityStack.getInstance().addActivity(this);
        if (mActivityLifecycleCallbackList != null && !mActivityLifecycleCallbackList.isEmpty()) {
            for (LifecycleCallback callback : mActivityLifecycleCallbackList) {
                if (callback != null) {
                    callback.onCreated();
                }
            }
        }
        // Created after mIsModeNight is loaded so the initial style matches the stored mode; init
        // runs last.
        immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        if (mIsModeNight) {
            immersionBar.statusBarDarkFont(false);
        } else {
            // Day mode: dark status-bar text, passing 0.2f as ImmersionBar's status-bar alpha.
            immersionBar.statusBarDarkFont(true, 0.2f);
        }
        immersionBar.init();
    }

    /**
     * Hooks receive onDestroyed and are then cleared; the night listener goes before
     * super.onDestroy, the ActivityStack entry after it.
     */
    @Override
    protected void onDestroy() {
        // Limited to API level 23 and below.
        if (Build.VERSION.SDK_INT <= 23) {
            KeyboardUtils2.clearInputMethodViews(this);
        }
        if (mActivityLifecycleCallbackList != null && !mActivityLifecycleCallbackList.isEmpty()) {
            for (LifecycleCallback callback : mActivityLifecycleCallbackList) {
                if (callback != null) {
                    callback.onDestroyed();
                }
            }
            mActivityLifecycleCallbackList.clear();
        }
        SettingsManager.getInstance().removeNightModeListener(nightModeListener);
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceIds.initStatistics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceIds.clearCache(this);
        if (mActivityLifecycleCallbackList != null && !mActivityLifecycleCallbackList.isEmpty()) {
            for (LifecycleCallback callback : mActivityLifecycleCallbackList) {
                if (callback != null) {
                    callback.onResumed();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void setAndChangeModeNight(boolean isNightMode) {
        this.mIsModeNight = isNightMode;
    }

    /**
     * The nav bar lookup happens only in this int overload; content set from a View instance
     * leaves the four fields unchanged. Ids missing from the layout give null fields.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        navBarView = findViewById(R.id.vg_nav_bar);
        titleView = findViewById(R.id.tv_nav_bar_title);
        backView = findViewById(R.id.iv_nav_bar_back);
        barDividerView = findViewById(R.id.view_bar_divider);
        // Back finishes the activity unless setOnClickBackListener installs another handler.
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        updateNavBar();
    }

    /**
     * Needs setContentView to have found backView first; passing null keeps the current listener.
     */
    protected void setOnClickBackListener(View.OnClickListener onClickListener) {
        if (backView != null && onClickListener != null) {
            backView.setOnClickListener(onClickListener);
        }
    }

    /**
     * A String argument picks this overload instead of Activity.setTitle(CharSequence), and only
     * the nav bar title text changes; the window title is left alone.
     */
    protected void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setStatusBarDarkFont(boolean isBlack) {
    }

    /**
     * Ignored before onCreate builds the ImmersionBar.
     */
    public void setkeyboardMode(int mode) {
        if (immersionBar != null) {
            immersionBar.keyboardMode(mode);
        }
    }

    /**
     * Adjusts the height and colour of the immersion_bar_stub view in the decor view, then
     * refreshes the status-bar text colour.
     */
    protected void updateImmersionBar() {
        if (getWindow() != null) {
            StatusBarUtils.setViewHeightById(
                    getWindow().getDecorView(),
                    R.id.immersion_bar_stub
            );
            StatusBarUtils.setViewBackgroundById(
                    getWindow().getDecorView(),
                    R.id.immersion_bar_stub,
                    R.color.B010,
                    mIsModeNight
            );
            updateStatusBarFontColor();
        }
    }

    /**
     * Called from setContentView and on mode changes; until a layout is set, ThemeUtils receives
     * null views.
     */
    protected void updateNavBar() {
        ThemeUtils.setCardBackgroundTheme(navBarView, mIsModeNight);
        ThemeUtils.setTitleTextTheme(titleView, mIsModeNight);
        ThemeUtils.setBackIconTheme(backView, mIsModeNight);
        ThemeUtils.setPrimaryBackground(barDividerView, mIsModeNight);
    }

    /**
     * Returns early for finished activities and before immersionBar exists; dark text is chosen
     * only when not in night mode.
     */
    public void updateStatusBarFontColor() {
        if (!isActivityFinished()) {
            if (immersionBar != null) {
                if (!mIsModeNight && lightStatusBar) {
                    immersionBar.statusBarDarkFont(true, 0.2f);
                } else {
                    immersionBar.statusBarDarkFont(false);
                }
                immersionBar.init();
            }
        }
    }

    /**
     * Always takes the statusBarDarkFont(false) path, whatever the mode.
     */
    public void updateWirteStatusBarFontColor() {
        if (!isActivityFinished()) {
            if (immersionBar != null) {
                immersionBar.statusBarDarkFont(false);
                immersionBar.init();
                RomUtils.isFlyme4OrAbove();
            }
        }
    }
}
