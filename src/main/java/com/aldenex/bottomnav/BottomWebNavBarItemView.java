/*
 * A bottom-bar item that inflates bottom_nav_bar_item_web into itself and offers setters for its
 * top icon, red-point marker and tab-count label. Each setter checks its view for null before
 * touching it. The three-argument constructor skips initView, so with it the view fields stay null
 * and the null checks turn the setters into no-ops. Night mode is only stored in a public field.
 */
package com.aldenex.bottomnav;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.core.BottomNavItem;
import com.aldenex.bottomnav.navbargroup.BaseBottomBarItemView;
import com.drasavik.instagram.video.downloader.R;

public class BottomWebNavBarItemView extends BaseBottomBarItemView {
    @BindView(R.id.top_tab_switch_count)
    TextView mTabSwitchCountTV;
    @BindView(R.id.top_btn)
    ImageButton mTopIconIB;
    @BindView(R.id.top_red_point)
    ImageView mTopReadPointIB;
    public boolean nightMode;
    /**
     * Held only to be returned by getViewHolder; null until setViewHolder is called from outside.
     */
    private BottomNavItem viewHolder;

    public BottomWebNavBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomWebNavBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomWebNavBarItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Centers the children, then inflates the item layout into this view; binding must come
        // after the inflate so the three ids can be found.
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.bottom_nav_bar_item_web, this);
        ButterKnife.bind(this);
    }

    @Override
    public BottomNavItem getViewHolder() {
        return this.viewHolder;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setBottomTvColor(int color) {

    }


    @Override
    public void setMenuHintShow(boolean visible) {
        // Maps the boolean to VISIBLE or GONE, so the menu hint reuses the red-point view.
        setRedPointVisible(visible?VISIBLE:GONE);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    @Override
    public void setRedPointVisible(int visibility) {
        if (mTopReadPointIB != null) {
            mTopReadPointIB.setVisibility(visibility);
        }
    }

    public void setTabSwitchText(String text) {
        if (mTabSwitchCountTV != null) {
            mTabSwitchCountTV.setText(text);
        }
    }

    public void setTabSwitchTextColor(ColorStateList colorStateList) {
        if (mTabSwitchCountTV != null) {
            mTabSwitchCountTV.setTextColor(colorStateList);

        }
    }

    public void setTabSwitchVisible(int visible) {
        if (mTabSwitchCountTV != null) {
            mTabSwitchCountTV.setVisibility(visible);

        }
    }

    public void setTopIcon(int iconResId) {
        // A resource id of -1 means no icon and leaves the current image unchanged.
        if (mTopIconIB != null && iconResId != -1) {
            mTopIconIB.setImageResource(iconResId);
        }
    }

    public void setTopIcon(Drawable iconResId) {
        // A null drawable likewise leaves the current image in place.
        if (mTopIconIB != null && iconResId != null) {
            mTopIconIB.setImageDrawable(iconResId);
        }
    }

    public void setTopIconEnable(boolean enable) {
        if (mTopIconIB != null) {
            mTopIconIB.setEnabled(enable);
        }
    }

    @Override
    public void setTopIconSelected(boolean selected) {
        if (mTopIconIB != null) {
            mTopIconIB.setSelected(selected);
        }
    }

    public void setViewHolder(BottomNavItem viewHolder) {
        this.viewHolder = viewHolder;
    }
}
