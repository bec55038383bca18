/*
 * Connects a LogoutFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each required view by resource id inside the source view and stores it in
 * the matching fragment field. unbind nulls those same fields and drops the fragment reference.
 * Binding must come first, and unbind may run only once per binding.
 */
package com.aldenex.account.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.account.view.CircleImageView;
import com.aldenex.view.TitleBarLayout;
import com.drasavik.instagram.video.downloader.R;

/**
 * Holds the bound fragment until unbind; a null value marks the bindings as already cleared.
 */
public class LogoutFragment_ViewBinding implements Unbinder {
    private LogoutFragment target;

    /**
     * Source must be the root of a layout that contains every id listed below, because each lookup
     * is a required one.
     */
    public LogoutFragment_ViewBinding(LogoutFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is absent or the view is not of
        // the given class; the quoted field name goes into that error message.
        target.mScrollRoot = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollRoot'", ScrollView.class);
        target.mLayoutUserInfo = Utils.findRequiredViewAsType(source, R.id.layout_user_info, "field 'mLayoutUserInfo'", RelativeLayout.class);
        target.mImgPortrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'mImgPortrait'", CircleImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUserName'", TextView.class);
        target.mLayoutSyncBookmark = Utils.findRequiredViewAsType(source, R.id.layout_sync_bookmark, "field 'mLayoutSyncBookmark'", RelativeLayout.class);
        target.mImgBookmark = Utils.findRequiredViewAsType(source, R.id.img_bookmark, "field 'mImgBookmark'", ImageView.class);
        target.mTvBookmarkInfo = Utils.findRequiredViewAsType(source, R.id.tv_sync_bookmark_info, "field 'mTvBookmarkInfo'", TextView.class);
        target.mTvBookmarkTime = Utils.findRequiredViewAsType(source, R.id.tv_sync_bookmark_time, "field 'mTvBookmarkTime'", TextView.class);
        target.mLayoutGift = Utils.findRequiredViewAsType(source, R.id.layout_gift, "field 'mLayoutGift'", RelativeLayout.class);
        // Plain findRequiredView checks presence only, so the divider field receives the view
        // without a cast.
        target.mTvDivider1 = Utils.findRequiredView(source, R.id.view_divider1, "field 'mTvDivider1'");
        target.mImgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'mImgGift'", ImageView.class);
        target.mTvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'mTvGift'", TextView.class);
        target.mImgGiftArrow = Utils.findRequiredViewAsType(source, R.id.img_gift_arrow, "field 'mImgGiftArrow'", ImageView.class);
        target.mRelStarUnion = Utils.findRequiredViewAsType(source, R.id.rel_star_union, "field 'mRelStarUnion'", RelativeLayout.class);
        target.mTvDivider2 = Utils.findRequiredView(source, R.id.view_divider2, "field 'mTvDivider2'");
        target.mIvStarUnion = Utils.findRequiredViewAsType(source, R.id.iv_star_union, "field 'mIvStarUnion'", ImageView.class);
        target.mTvStarUnionLeft = Utils.findRequiredViewAsType(source, R.id.tv_star_union_left, "field 'mTvStarUnionLeft'", TextView.class);
        target.mTvStarUnionRight = Utils.findRequiredViewAsType(source, R.id.tv_star_union_right, "field 'mTvStarUnionRight'", TextView.class);
        target.mIvStarUnionArrow = Utils.findRequiredViewAsType(source, R.id.iv_star_union_arrow, "field 'mIvStarUnionArrow'", ImageView.class);
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.mViewShadow = Utils.findRequiredView(source, R.id.top_shadow, "field 'mViewShadow'");
        target.mUserCenterPageText = Utils.findRequiredViewAsType(source, R.id.tv_user_center_page_text, "field 'mUserCenterPageText'", TextView.class);
        // Bound last, but the order of these lookups carries no dependency; each one is
        // independent of the others.
        target.mImmersionBarStub = Utils.findRequiredView(source, R.id.immersion_bar_stub_login_out, "field 'mImmersionBarStub'");
    }

    /**
     * Clears every field set by the constructor so the fragment no longer holds views after its
     * view is destroyed.
     */
    @Override
    public void unbind() {
        LogoutFragment target = this.target;
        // A second unbind on the same binding fails here instead of silently nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the guard above rejects any later call.
        this.target = null;

        target.mScrollRoot = null;
        target.mLayoutUserInfo = null;
        target.mImgPortrait = null;
        target.mTvUserName = null;
        target.mLayoutSyncBookmark = null;
        target.mImgBookmark = null;
        target.mTvBookmarkInfo = null;
        target.mTvBookmarkTime = null;
        target.mLayoutGift = null;
        target.mTvDivider1 = null;
        target.mImgGift = null;
        target.mTvGift = null;
        target.mImgGiftArrow = null;
        target.mRelStarUnion = null;
        target.mTvDivider2 = null;
        target.mIvStarUnion = null;
        target.mTvStarUnionLeft = null;
        target.mTvStarUnionRight = null;
        target.mIvStarUnionArrow = null;
        target.mTitleBarLayout = null;
        target.mViewShadow = null;
        target.mUserCenterPageText = null;
        target.mImmersionBarStub = null;

    }
}
