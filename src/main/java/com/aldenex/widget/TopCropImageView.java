/*
 * An ImageView whose every constructor sets CENTER_CROP scaling, which fills the view while
 * keeping the image's aspect ratio and trimming equal amounts from opposite sides.
 */
package com.aldenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {

    public TopCropImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    public TopCropImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    public TopCropImageView(Context context)
    {
        super(context);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
