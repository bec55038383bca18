/*
 * Header used for pull-to-refresh over the navigation sites, with a text and an arrow image bound
 * by ButterKnife after inflation. Once the views are bound, two 150 ms arrow rotations are built
 * and the day or night arrow and text colour are applied from a stored preference. setNightMode
 * can be called again later to switch themes, and a NavSiteScrollHelper can be attached through
 * setNavRefreshController.
 */
package com.aldenex.homepages.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldenex.homepages.navsiteutils.NavSiteScrollHelper;
import com.drasavik.instagram.video.downloader.R;

public class NavHeaderRefreshLayout extends LinearLayout {
    @BindView(R.id.refresh_text)
    TextView mRefreshText;
    @BindView(R.id.refresh_image)
    ImageView mRefreshImageView;

    private Animation arrowUpAnimation;
    private Animation arrowDownAnimation;


    private Interpolator interpolator = new LinearInterpolator();
    private NavSiteScrollHelper scrollHelper;

    public NavHeaderRefreshLayout(Context context) {
        super(context);
    }

    public NavHeaderRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavHeaderRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binding must come before initAnimations, because setNightMode there uses the bound views.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initAnimations();
    }

    private void initAnimations() {
        // Rotates from 0 to -180 degrees about the view's centre; fillAfter keeps the final angle,
        // so the arrow stays flipped after the animation ends.
        arrowUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation.setInterpolator(interpolator);
        arrowUpAnimation.setDuration(150);
        arrowUpAnimation.setFillAfter(true);

        // The reverse of the up rotation, returning the arrow from -180 to 0 degrees.
        arrowDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation.setInterpolator(interpolator);
        arrowDownAnimation.setDuration(150);
        arrowDownAnimation.setFillAfter(true);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // 是否是夜间模式
        final boolean isNight = sharedPreferences.getBoolean("reader_mode_night_53", false);
        setNightMode(isNight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears any running or filled-after rotation on the arrow when the view leaves the
        // window.
        mRefreshImageView.clearAnimation();
    }

    public void setNavRefreshController(NavSiteScrollHelper scrollHelper) {
        this.scrollHelper = scrollHelper;
    }

    /**
     * Swaps both the arrow drawable and the text colour, so it needs the views to be bound first.
     */
    public void setNightMode(boolean isNight) {

        if (isNight) {
            // 夜间模式
            mRefreshImageView.setImageResource(R.drawable.hometonews_arrow_icon_night);
            mRefreshText.setTextColor(getResources().getColor(R.color.nav_refresh_text_color_n));
        } else {
            // 日间模式
            mRefreshImageView.setImageResource(R.drawable.hometonews_arrow_icon);
            mRefreshText.setTextColor(getResources().getColor(R.color.nav_refresh_text_color));
        }
    }


}
