/*
 * Keeps a checked flag on an ImageView and makes it part of the drawable state, so a selector can
 * swap images by android:state_checked; setChecked and toggle both go through one path that
 * refreshes that state and tells the single listener, and only on a real change.
 */
package com.aldenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * An ImageView with a checked state: drawables see it as android:state_checked, and the
 * OnCheckListener hears every change.
 */
public class CheckableImageView extends ImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public interface OnCheckListener {
        void onCheckedChanged(boolean isChecked);
    }

    private boolean checked;
    private OnCheckListener onCheckListener;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        onCheckListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the value it already has returns here, with no state refresh and no listener
        // call; toggle always passes the opposite value, so it always gets through.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // The field is set first because refreshing leads to onCreateDrawableState, which reads
        // it.
        refreshDrawableState();
        if (onCheckListener != null) {
            onCheckListener.onCheckedChanged(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room to add state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
