/*
 * Draws its image as a circle, optionally ringed by a stroke border. Each image setter first
 * converts its input to a Bitmap. updateShader then wraps that Bitmap in a clamped shader and
 * sizes the image circle and the border ring from the view size and the border width. updateMatrix
 * applies a center-crop scale and offset to the shader. Calls that arrive during the superclass
 * constructor are deferred through the initialized and shaderPending flags.
 */
package com.aldenex.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.aldenex.R;

/**
 * Circle ImageView
 *
 */
public class CircleImageView extends ImageView {

  /**
   * Scaling is fixed to CENTER_CROP; setScaleType rejects any other value.
   */
  private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
  private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

  /**
   * Area inside the border, inset by borderWidth on every side; the image circle and the shader
   * offset are both derived from it.
   */
  private final RectF imageRect = new RectF();
  private final RectF viewRect = new RectF();
  private final Matrix shaderMatrix = new Matrix();
  private final Paint imagePaint = new Paint();
  private final Paint borderPaint = new Paint();

  private int borderColor = Color.WHITE;
  private int borderWidth = 0;
  private Bitmap bitmap;
  private BitmapShader shader;
  private int bitmapWidth;
  private int bitmapHeight;
  private float circleRadius;
  private float borderRadius;

  /**
   * Has no initializer, so a value set while the superclass constructor runs an overridden setter
   * survives the field initialization that follows.
   */
  private boolean initialized;
  private boolean shaderPending;

  public CircleImageView(Context context) {
    this(context, null);
  }

  public CircleImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // SUPER scaleType
    super.setScaleType(DEFAULT_SCALE_TYPE);

    TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView,
        defStyle, 0);
    // Index 1 of the styleable is read as a pixel size for the border width and index 0 as a color
    // that defaults to white.
    borderWidth = arr.getDimensionPixelSize(1, 0);
    borderColor = arr.getColor(0, Color.WHITE);
    arr.recycle();

    initialized = true;

    // Applies an image set during super(), when updateShader could not yet run.
    if (shaderPending) {
      updateShader();
      shaderPending = false;
    }
  }

  /** Convert Drawable to Bitmap */
  private Bitmap toBitmap(Drawable drawable) {
    if (drawable == null) {
      return null;
    }
    if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }
    try {
      // Create Bitmap
      Bitmap bitmap;
      // A ColorDrawable gets a 1x1 bitmap, which the clamped shader stretches into a solid fill.
      if (drawable instanceof ColorDrawable) {
        bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
      } else {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size cannot be rasterized, so no bitmap is produced.
        if (width <= 0 || height <= 0) {
          return null;
        }
        bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
      }
      // Write Bitmap
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);

      return bitmap;
    } catch (OutOfMemoryError e) {
      return null;
    }
  }

  private void updateShader() {
    // Paints and rects may not exist yet during the superclass constructor, so the work is
    // deferred.
    if (!initialized) {
      shaderPending = true;
      return;
    }

    if (bitmap == null) {
      return;
    }

    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    imagePaint.setAntiAlias(true);
    imagePaint.setShader(shader);

    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColor);
    borderPaint.setStrokeWidth(borderWidth);

    bitmapHeight = bitmap.getHeight();
    bitmapWidth = bitmap.getWidth();

    viewRect.set(0, 0, getWidth(), getHeight());
    // The stroke is centered on this radius, so half the width falls inside the view. For example,
    // a 100x100 view with border 4 gives radius 48, and the stroke spans 46 to 50.
    borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

    // For the same 100x100 view this gives (4,4,96,96), which is 92 wide, so the image radius is
    // 46 and meets the inner edge of the stroke.
    imageRect.set(borderWidth, borderWidth,
                  viewRect.width() - borderWidth,
                  viewRect.height() - borderWidth);

    circleRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

    updateMatrix();
    invalidate();
  }

  private void updateMatrix() {
    // Resets the matrix to identity before the scale and translate are applied.
    shaderMatrix.set(null);

    final float translateX;
    final float translateY;
    final float scale;
    // Compares aspect ratios by cross-multiplying. A 200x100 bitmap in a 92x92 rect gives 18400 >
    // 9200, so scale = 92/100 = 0.92, the scaled width is 184 and translateX = (92 - 184)/2 = -46,
    // which crops equal parts from each side.
    if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
      scale = imageRect.height() / (float) bitmapHeight;
      translateX = (imageRect.width() - bitmapWidth * scale) * 0.5f;
      translateY = 0;
    } else {
      scale = imageRect.width() / (float) bitmapWidth;
      translateX = 0;
      translateY = (imageRect.height() - bitmapHeight * scale) * 0.5f;
    }

    shaderMatrix.setScale(scale, scale);
    // Offsets are cast to int and shifted by borderWidth so the image lines up with imageRect
    // instead of the view's origin.
    shaderMatrix.postTranslate((int) (translateX + 0.5f) + borderWidth, (int) (translateY + 0.5f) + borderWidth);
    shader.setLocalMatrix(shaderMatrix);
  }

  /** Get border color */
  public int getBorderColor() {
    return borderColor;
  }

  /** Get border width */
  public int getBorderWidth() {
    return borderWidth;
  }

  //****************************************************************
  // OVERRIDE

  @Override
  public ScaleType getScaleType() {
    // Always reports center crop, matching the only type setScaleType accepts.
    return DEFAULT_SCALE_TYPE;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Skips drawing entirely when no image is set.
    if (getDrawable() == null) {
      return;
    }

    // Centers on the view with integer division, so odd sizes round the center down.
    canvas.drawCircle(getWidth() / 2,
                      getHeight() / 2,
                      circleRadius,
                      imagePaint);

    // The ring is drawn after the image so it overlaps the image edge.
    if (borderWidth != 0) {
      canvas.drawCircle(getWidth() / 2,
                        getHeight() / 2,
                        borderRadius,
                        borderPaint);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Radii and the shader offset depend on the view size, so they are recomputed on every size
    // change.
    updateShader();
  }

  /** Set border color */
  public void setBorderColor(int color) {
    if (color == borderColor) {
      return;
    }
    // Only the paint color changes; the geometry stays the same, so a redraw is enough.
    borderColor = color;
    borderPaint.setColor(borderColor);

    invalidate();
  }

  /** Set border width */
  public void setBorderWidth(int width) {
    if (width == borderWidth) {
      return;
    }
    borderWidth = width;

    // A new width changes both radii and the image inset, so the full shader setup runs again.
    updateShader();
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    bitmap = bm;
    updateShader();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    // Keeps the shader bitmap in step with whatever drawable the superclass now holds.
    bitmap = toBitmap(drawable);

    updateShader();
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    // Reads the drawable back after super has resolved the resource id.
    bitmap = toBitmap(getDrawable());

    updateShader();
  }

  @Override
  public void setScaleType(ScaleType sc) {
    // The scale type is never changed; passing anything other than CENTER_CROP throws.
    if (sc != DEFAULT_SCALE_TYPE) {
      throw new IllegalArgumentException(String.format("ScaleType %s not supported.", sc));
    }
  }
}
