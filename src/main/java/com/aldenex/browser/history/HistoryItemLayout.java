/*
 * Renders one history row. bind copies a record's title, URL and favicon bytes into child views
 * looked up in onFinishInflate, sets the star icon and its click target, and then slides the whole
 * row horizontally. The star's selected state is also stored as a tag on the star view, and
 * updateStar later rewrites the drawable and the tag together. The slide distance and duration
 * come from setSlideParams and are used by every later bind, and when a slide ends the star's
 * visibility is set from the slide direction.
 */
package com.aldenex.browser.history;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.core.AuthSessionData;
import com.app.core.ResourceUtils;
import com.drasavik.instagram.video.downloader.R;

public class HistoryItemLayout extends RelativeLayout {

    public HistoryItemLayout(Context context) {
        super(context);
    }

    public HistoryItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    TextView titleView;
    TextView urlView;
    LinearLayout starRightLayout;
    ImageView starRight;
    View bottomSplitBar;

    ImageView faviconView;
    AuthSessionData entity;

    /**
     * Zero until setSlideParams is called, so a slide before that call moves the row nowhere.
     */
    private float animDistance;
    /**
     * Duration in milliseconds, 200 by default.
     */
    private long animDuration = 200;

    /**
     * The flag works inversely: false shows the star and its container, and true hides them as
     * INVISIBLE, so they keep their space in the layout.
     */
    private void setStarVisible(boolean starVisible) {
        if (!starVisible) {
            starRight.setVisibility(View.VISIBLE);
            starRightLayout.setVisibility(View.VISIBLE);
        } else {
            starRight.setVisibility(View.INVISIBLE);
            starRightLayout.setVisibility(View.INVISIBLE);
        }

    }

    private void animateSlide(final View view, float dis, long duration, final boolean starVisible) {
        if(view == null){
            return;
        }
        // The animation always starts from translationX 0, so each bind snaps the row back to its
        // origin and then animates it to dis.
        ObjectAnimator transX = ObjectAnimator.ofFloat(view, "translationX", 0f, dis)
                .setDuration(duration);
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Visibility changes only when the slide finishes; a cancelled animation leaves it
                // as it was.
                setStarVisible(starVisible);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        transX.addListener(listener);
        transX.start();

    }


    public AuthSessionData getEntity() {
        return entity;
    }

    /**
     * data supplies the shown fields: the guest token as the title, the secret as the URL and the
     * payload as favicon bytes. Null data returns before anything is changed.
     */
    public void bind(AuthSessionData data, boolean bstarRight, boolean slideLeft, boolean
            nightMode, android.view.View.OnClickListener onClickListener) {
        if (data == null) {
            return;
        }

        this.entity = data;

        faviconView.setVisibility(View.VISIBLE);


        titleView.setText(data.getGuestToken());
        urlView.setText(data.getSecret());

        // This tag, keyed by bookmarkandhistoryiv, mirrors the selected state, and updateStar
        // keeps it in step with the drawable.
        starRight.setTag(R.id.bookmarkandhistoryiv,bstarRight);

        if (bstarRight) {
            starRight.setBackgroundResource(R.drawable.list_collect_selected);
        } else {
            if (nightMode) {
                starRight.setBackgroundResource(R.drawable.list_collect_normal_night);
            } else {
                starRight.setBackgroundResource(R.drawable.list_collect_normal);
            }
        }

        // The record is stored on the star container, so the listener passed in can get it from
        // the clicked view's tag.
        starRightLayout.setTag(data);
        starRightLayout.setOnClickListener(onClickListener);


        if (data.getPayload() != null) {
            // decodeByteArray returns null for bytes it cannot decode. In that case the globe icon
            // is shown, as it is when there are no bytes at all.
            Bitmap bmp = BitmapFactory.decodeByteArray(data.getPayload(), 0, data.getPayload()
                    .length);
            if (bmp != null) {
                faviconView.setImageBitmap(bmp);
            } else {
                faviconView.setImageResource(R.drawable.public_globe_selector);
            }
        } else {
            faviconView.setImageResource(R.drawable.public_globe_selector);
        }


        // Sliding by animDistance ends with the star hidden. The other branch shows the star first
        // and animates from 0 to 0, which ends with the star still shown.
        if (slideLeft) {
            faviconView.setVisibility(View.VISIBLE);
            animateSlide(this, animDistance, animDuration, slideLeft);
        } else {
            starRight.setVisibility(VISIBLE);
            starRightLayout.setVisibility(VISIBLE);
            animateSlide(this, 0f, animDuration, slideLeft);
        }

        // Night styling is applied only when nightMode is true, and it also marks the split bar
        // and the favicon as selected.
        if (nightMode) {
            setBackgroundResource(R.drawable.item_bg_night_selector);
            titleView.setTextColor(ResourceUtils.getColor(R.color.C011));
            urlView.setTextColor(ResourceUtils.getColor(R.color.C031));
            bottomSplitBar.setSelected(true);
            faviconView.setSelected(true);
        }

    }

    /**
     * state is read inversely. false sets the selected drawable and tags true, while true restores
     * the normal drawable for the current mode and tags false. For example, updateStar(false,
     * true) shows list_collect_selected.
     */
    public void updateStar(boolean state, boolean nightMode) {
        if (!state) {
            starRight.setBackgroundResource(R.drawable.list_collect_selected);
            starRight.setTag(R.id.bookmarkandhistoryiv,true);
        } else {
            if (nightMode) {
                starRight.setBackgroundResource(R.drawable.list_collect_normal_night);
            } else {
                starRight.setBackgroundResource(R.drawable.list_collect_normal);
            }
            starRight.setTag(R.id.bookmarkandhistoryiv,false);
        }
    }

    /**
     * The stored values apply to every later bind; an animation that is already running is not
     * changed.
     */
    public void setSlideParams(float dis, long duration) {
        animDistance = dis;
        animDuration = duration;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        faviconView = (ImageView) findViewById(R.id.favicon);
        titleView = (TextView) findViewById(butterknife.R.id.title);
        urlView = (TextView) findViewById(R.id.url);

        starRightLayout = (LinearLayout) findViewById(R.id.star_right_layout);
        starRight = (ImageView) findViewById(R.id.star_right);

        bottomSplitBar = findViewById(R.id.bottom_split_bar);
    }

    public void setBottomSplitBarShow(boolean show) {
        bottomSplitBar.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
