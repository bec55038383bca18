package com.aldenex.widget.wordsizebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drasavik.instagram.video.downloader.R;

/**
 * Single-thumb slider that snaps to tickCount evenly spaced ticks. index is the selected tick,
 * 0..tickCount-1.
 */
public class RangeBar extends View {

    private WordSizeBar track;
    private WordSizeThumb thumb;

    // state
    private int tickCount = 5;
    private float tickHeight = 24;
    private float barWeight = 2;
    private int barColor = Color.LTGRAY;
    private int thumbImageNormal = R.drawable.menu_fontsize_slider;
    private int thumbImagePressed = R.drawable.menu_fontsize_slider;
    private float thumbRadius = -1;
    private int thumbColorNormal = -1;
    private int thumbColorPressed = -1;
    private int initIndex;
    private boolean firstSetTickCount = true;
    private int index = 0;

    public RangeBar(Context context) {
        super(context);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    private float getBarLength() {

        // Half a thumb is reserved at each end so the thumb centre stays inside the view. With
        // width 500 and half width 20, the length is 460.
        return getWidth() - getMarginLeft() * 2;
    }

    private float getMarginLeft() {
        // The margin is 0 until a thumb exists.
        return (thumb != null) ? thumb.getHalfWidth() : 0;
    }

    private float getYPos() {
        return (float)getHeight() / 2;
    }

    private float getIndexOffset() {
        return getBarLength() / (tickCount - 1) * index;
    }

    private void initTrack() {
        track = new WordSizeBar(
                getContext(),
                getMarginLeft(),
                getYPos(),
                getBarLength(),
                tickCount,
                tickHeight,
                barWeight,
                barColor);

        // invalidate this widget
        invalidate();
    }

    private void initThumb() {
        thumb = new WordSizeThumb(
                getContext(),
                getYPos(),
                thumbColorNormal,
                thumbColorPressed,
                thumbRadius,
                thumbImageNormal,
                thumbImagePressed);
        // The thumb starts at tick initIndex. index does not set its position here.
        thumb.setCenterX(getMarginLeft() + getLeftOffset());
        // invalidate this widget
        invalidate();

    }

    private boolean isIndexOutOfBounds( int index) {
        // The valid range is 0..tickCount-1.
        return (index < 0 || index >= this.tickCount);
    }

    private boolean isValidTickCount(int tickCount){

        // At least two ticks keep the divisor tickCount - 1 in getLeftOffset nonzero.
        boolean valid = tickCount > 1;
        return valid;
    }

    public int getIndex() {
        return index;
    }

    private void onPressDown(float x, float y) {
        // If we're inside a thumb's target area, snap to the thumb
        if (!thumb.isPressed()) {
            // Only a press on the thumb starts a drag. Presses elsewhere are handled on release.
            if (thumb.isHit(x, y)) {
                pressThumb(thumb);
            }
        }
    }

    private void onMoveTrack(float x) {

            if (thumb.isPressed()) {
                moveThumb(thumb, x);
            }

        // index follows the thumb's current position on every move.
        int newIndex = track.getStepIndex(thumb);
        if(newIndex != index){
            index = newIndex;
        }

    }

    /**
     *
     * @param x x-value to determine the nearest tick
     * @param y y-value to determine hit or not
     */
    private void onRelease(float x, float y) {
        // A pressed thumb snaps to its nearest tick. A tap elsewhere jumps the thumb to x, snaps
        // it, then updates index.
        if (thumb.isPressed()) {
            releaseThumb(thumb);
        } else {
            // no thumb is pressed, touch to change index
            thumb.setCenterX(x);
            releaseThumb(thumb);

            int newIndex = track.getStepIndex(thumb);
            if(newIndex != index){
                index = newIndex;
            }
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }

        // Attributes are read by index from the RangeBar styleable. Each default matches the
        // field's initial value.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                com.aldenex.R.styleable.RangeBar, 0, 0);

        try {
            final Integer tmpTickCount = attributes.getInteger(
                    9, 5);
            // A count below 2 keeps the default of 5.
            if (isValidTickCount(tmpTickCount)) {
                tickCount = tmpTickCount;
                index = 0;

            }
            tickHeight = attributes.getDimension(
                    10,
                    24);

            barWeight = attributes.getDimension(
                    1, 2);

            barColor = attributes.getColor(0,
                    Color.LTGRAY);

            thumbRadius = attributes.getDimension(
                    8, -1);

            thumbImageNormal = attributes.getResourceId(
                    6,
                    R.drawable.menu_fontsize_slider);

            thumbImagePressed = attributes.getResourceId(
                    7,
                    R.drawable.menu_fontsize_slider);

            thumbColorNormal = attributes.getColor(
                    4, -1);

            thumbColorPressed = attributes.getColor(
                    5, -1);

        } finally {
            // Recycling in finally returns the array even if a read throws.
            attributes.recycle();
        }
    }

    private void pressThumb(WordSizeThumb thumb) {
        if (thumb == null) {
            return;
        }

        // Once cleared, setTickCount keeps the current index instead of resetting it to 0.
        if (firstSetTickCount) {
            firstSetTickCount = false;
        }

        thumb.press();
        invalidate();
    }

    private void releaseThumb(WordSizeThumb thumb) {
        if (thumb == null) {
            return;
        }
        // Snaps the thumb to the nearest tick.
        float thumbX = track.getThumbX(thumb);
        thumb.setCenterX(thumbX);
        thumb.release();
        invalidate();
    }

    private void moveThumb(WordSizeThumb thumb, float x){
        float thumbX = x;
        float rightThumbXMax = track.getEndX();
        float leftThumbXMin = track.getStartX();

        // Move thumb if it is within the allowable range.
        if ( thumbX <= rightThumbXMax &&
                thumbX >= leftThumbXMin &&
                thumb != null) {

            // move thumb
            thumb.setCenterX(thumbX);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw ticks and bars
        track.draw(canvas);

        // draw thumb circles
        thumb.draw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 500x100 px. AT_MOST and EXACTLY width take the full size. AT_MOST height
        // is capped at 100, so 300 gives 100 and 60 gives 60.
        int minimumWidth = 500;
        int minimumHeight = 100;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST
                || widthMode == MeasureSpec.EXACTLY) {
            minimumWidth = widthSize;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            minimumHeight = Math.min(minimumHeight, heightSize);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            minimumHeight = heightSize;
        }

        setMeasuredDimension(minimumWidth, minimumHeight);
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            // restore attributes
            tickCount = bundle.getInt("TICK_COUNT");
            tickHeight = bundle.getFloat("TICK_HEIGHT_DP");
            barWeight = bundle.getFloat("BAR_WEIGHT");
            barColor = bundle.getInt("BAR_COLOR");
            thumbImageNormal = bundle.getInt("THUMB_IMAGE_NORMAL");
            thumbImagePressed = bundle.getInt("THUMB_IMAGE_PRESSED");
            thumbRadius = bundle.getFloat("THUMB_RADIUS_DP");
            thumbColorNormal = bundle.getInt("THUMB_COLOR_NORMAL");
            thumbColorPressed = bundle.getInt("THUMB_COLOR_PRESSED");
            index = bundle.getInt("INDEX");
            firstSetTickCount = bundle.getBoolean("FIRST_SET_TICK_COUNT");

            // restore thumb indices
            setThumbIndices(index);

            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The base View state is nested under "instanceState" so it is restored as well.
        Bundle bundle = new Bundle();

        // attributes
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("TICK_COUNT", tickCount);
        bundle.putFloat("TICK_HEIGHT_DP", tickHeight);
        bundle.putFloat("BAR_WEIGHT", barWeight);
        bundle.putInt("BAR_COLOR", barColor);
        bundle.putInt("THUMB_IMAGE_NORMAL", thumbImageNormal);
        bundle.putInt("THUMB_IMAGE_PRESSED", thumbImagePressed);
        bundle.putFloat("THUMB_RADIUS_DP", thumbRadius);
        bundle.putInt("THUMB_COLOR_NORMAL", thumbColorNormal);
        bundle.putInt("THUMB_COLOR_PRESSED", thumbColorPressed);
        bundle.putInt("INDEX", index);
        bundle.putBoolean("FIRST_SET_TICK_COUNT", firstSetTickCount);

        return bundle;

    }

    /**
     * Rebuilds the bar and thumb for the new size.
     * @param w left-right-width
     * @param h up-down-height
     * @param oldw left-right-width
     * @param oldh up-down-height
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Context context = getContext();
        // The track and thumb are rebuilt centred vertically. The old thumb, created here if
        // missing, supplies its half width: w 600 and half width 25 give a bar of 550.
        if (thumb == null) {
            initThumb();
        }
        float yPos = h / 2.0f;
        float barLength = w - 2 * thumb.getHalfWidth();
        float  marginLeft = thumb.getHalfWidth();

        track = new WordSizeBar(
                context, marginLeft, yPos, barLength, tickCount, tickHeight, barWeight,
                barColor
        );

        thumb = new WordSizeThumb(
                context,
                yPos,
                thumbColorNormal,
                thumbColorPressed,
                thumbRadius,
                thumbImageNormal,
                thumbImagePressed);
        thumb.setCenterX(marginLeft + (firstSetTickCount ? getLeftOffset() : getIndexOffset()));

        // index is re-derived from the new thumb position.
        int newIndex = track.getStepIndex(thumb);
        if(newIndex != index){
            index = newIndex;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes no touches.
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onPressDown(event.getX(),event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onMoveTrack(event.getX());
                // Notify the parent not to intercept touch event when this view is moving.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // tell that this view is no longer moving.
                this.getParent().requestDisallowInterceptTouchEvent(false);
                onRelease(event.getX(),event.getY());
                break;
            default:
                // Other actions, including multi-pointer ones, are not consumed.
                return false;
        }

        return true;
    }

    /**
     * Set RangeBarColor between ticks;
     *
     * @param barColor
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;

        // Rebuilding at the current size. Rebuilding the thumb also resets it to the initIndex
        // tick.
        initTrack();
    }

    /**
     * Set weight of RangeBars between ticks.
     *
     * @param barWeight
     */
    public void setBarWeight(float barWeight) {
        this.barWeight = barWeight;

        initTrack();
    }

    /**
     * Register the RangeBarChangeListener; the listener is not used.
     * @param listener listener
     */
    public void setOnRangeBarChangeListener(
            final OnRangeBarChangeListener listener) {
    }

    /**
     * Set thumb normal color.
     *
     * @param thumbColorNormal
     */
    public void setThumbColorNormal(int thumbColorNormal) {
        this.thumbColorNormal = thumbColorNormal;

        initThumb();
    }

    /**
     * Set thumb pressed color.
     *
     * @param thumbColorPressed
     */
    public void setThumbColorPressed(int thumbColorPressed) {
        this.thumbColorPressed = thumbColorPressed;

        initThumb();
    }

    /**
     * Set Resource ID of thumb image.
     *
     * @param resId
     */
    public void setThumbImageNormal(int resId) {
        this.thumbImageNormal = resId;

        initThumb();
    }

    /**
     * Set Resource ID of thumb image pressed.
     *
     * @param resId
     */
    public void setThumbImagePressed(int resId) {
        this.thumbImagePressed = resId;

        initThumb();
    }

    /**
     * Set the index of the current selected tick.
     *
     * @param index Index of tick. It must be a valid index
     *              (less than tickCount) of active ticks.
     */
    public void setThumbIndices(int index) {
        if (isIndexOutOfBounds(index)) {
            throw new IllegalArgumentException(
                    "A thumb index is out of bounds. Check that it is between 0 and mTickCount - 1");
        }

        if (firstSetTickCount) {
            firstSetTickCount = false;
        }
        this.index = index;


        initThumb();
        thumb.setCenterX(getMarginLeft() + getIndexOffset());
        invalidate();
        requestLayout();
    }

    /**
     * Set the thumb radius.
     *
     * @param radius the thumb radius.
     */
    public void setThumbRadius(float radius) {
        thumbRadius = radius;

        initThumb();
    }

    /**
     * Set the number of ticks, spread evenly along the RangeBar.
     *
     * @param tickCount The number of ticks to display. It is required to be > 1.
     */
    public void setTickCount(int tickCount) {
        if (isValidTickCount(tickCount) == false) {
            throw new IllegalArgumentException(
                    "tickCount less than 2; invalid tickCount.");
        }

        this.tickCount = tickCount;
        // index is reset to 0 until the user or setThumbIndices has picked a tick, and also when
        // it falls outside the new count.
        if (firstSetTickCount) {
            index = 0;
        }

        if ( isIndexOutOfBounds(index)) {
            index = 0;
        }

        initTrack();
        initThumb();

    }

    /**
     * Set tick height.
     *
     * @param tickHeightDP Height of each tick mark.
     */
    public void setTickHeight(float tickHeightDP) {
        tickHeight = tickHeightDP;

        initTrack();
    }

    /**
     * Offset of the initial tick from the start of the bar.
     * @return offset value
     */
    public float getLeftOffset() {

        float length = getBarLength();
        // Bar 460 with 5 ticks gives a gap of 115, so initIndex 2 yields an offset of 230.
        float gap = length / (tickCount - 1);

        return  (gap*initIndex);
    }

    /**
     * Sets the tick the thumb starts at.
     * @param initIndex
     */
    public void setInitIndex(int initIndex) {

        // Mapping: 0 and 2 give 1, 1 gives 0, and any other n gives n - 1 (4 gives 3).
        if(initIndex==0||initIndex==2){

            this.initIndex = 1;
        }else if(initIndex==1){

            this.initIndex = 0;
        }else {

            this.initIndex = initIndex - 1 ;
        }
    }

    /**
     * 夜間モード対応
     * @param isNightMode
     */
    public void setNightMode(boolean isNightMode){

        // No-op until a thumb exists.
        if(null != thumb){
            thumb.setNightMode(isNightMode);
        }

    }


    /**
     * Listener type accepted by setOnRangeBarChangeListener.
     */
    public interface OnRangeBarChangeListener {

    }


}
