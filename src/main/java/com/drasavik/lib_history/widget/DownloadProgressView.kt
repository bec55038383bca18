/*
 * Draws a pill-shaped progress bar: a full-width track, then over the filled width either a solid
 * colour while paused or an animated fill whose gradient band sweeps left to right. Each animated
 * frame is painted into a new offscreen bitmap, which then textures a rounded rectangle clipped to
 * the filled width. onMeasure sets the size and corner radius that drawing depends on. onDraw
 * keeps invalidating the filled area until the view is paused or the filled width is zero, while
 * setProgress, pause and resume only change state and request a redraw.
 */
package com.drasavik.lib_history.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * 下载进度视图
 */
class DownloadProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ProgressView"
        
        /**
         * Share of the view width taken by the gradient band, so a 250 px wide view gets a 120 px
         * band.
         */
        private const val GRADIENT_RATIO = 0.48f
        
        private const val HASH_PREFIX = "#"
        private const val COLOR_START = "${HASH_PREFIX}66E5FF"
        private const val COLOR_TRANSPARENT = "${HASH_PREFIX}0066e5ff"
        private const val COLOR_PRIMARY = "${HASH_PREFIX}4285F4"
        private const val COLOR_TRACK = "${HASH_PREFIX}f0f0f0"
        private const val COLOR_DISABLED = "${HASH_PREFIX}cccccc"
    }
    
    private var bitmapShader: BitmapShader? = null
    private var paused = false
    private var viewWidth = 0
    private var viewHeight = 0
    
    private var progress: Float = 0.0f
    
    private var scrollOffset = 0.0f
    private var segmentWidth = 0.0f
    private var cornerRadius = 0.0f
    private var scrollStep = 0
    private var cacheCanvas: Canvas? = null
    private var cacheBitmap: Bitmap? = null
    private val gradientPaint = Paint()
    private val fillPaint = Paint()
    /**
     * Starting at -1 forces the step and gradient shader to be built on the first frame drawn with
     * progress.
     */
    private var lastWidth = -1
    private var lastHeight = -1

    private fun drawBackground(canvas: Canvas, width: Int) {
        fillPaint.color = Color.parseColor(COLOR_TRACK)
        canvas.drawRoundRect(
            RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat()),
            cornerRadius,
            cornerRadius,
            fillPaint
        )
    }

    private fun drawProgress(canvas: Canvas, width: Int) {
        if (progress == 0.0f) return
        
        // 重建 Shader
        if (lastWidth != viewWidth || lastHeight != viewHeight) {
            lastWidth = viewWidth
            lastHeight = viewHeight
            // Integer division: a 250 px view gives a step of 2, while views under 100 px give 0
            // and the band stays still.
            scrollStep = viewWidth / 100
            segmentWidth = viewWidth * GRADIENT_RATIO
            
            gradientPaint.shader = LinearGradient(
                0f,
                0f,
                segmentWidth,
                0f,
                intArrayOf(
                    Color.parseColor(COLOR_PRIMARY),
                    Color.parseColor(COLOR_START),
                    Color.parseColor(COLOR_PRIMARY)
                ),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
        }
        
        // The full-width rounded rectangle below is cut off at the filled width, so only the
        // fill's left end is rounded.
        canvas.clipRect(0, 0, width, viewHeight)
        
        if (!paused) {
            cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
            cacheCanvas = Canvas(cacheBitmap!!)
            
            cacheCanvas!!.apply {
                save()
                clipRect(0, 0, width, viewHeight)
                
                scrollOffset += scrollStep.toFloat()
                // The offset wraps after segmentWidth + width pixels, so with a fill of 125 and a
                // band of 120 one sweep is 245 px.
                scrollOffset %= (segmentWidth + width.toFloat())
                
                // With offset o, band s and fill w, the first solid rect lands at [o-s-w, o-s],
                // the band at [o-s, o] and the second solid rect at [o, o+w]. As o grows from 0 to
                // s+w, the band moves from just left of the fill to just past its right edge.
                translate(scrollOffset - segmentWidth - width, 0f)
                
                fillPaint.color = Color.parseColor(COLOR_PRIMARY)
                drawRect(0f, 0f, width.toFloat(), viewHeight.toFloat(), fillPaint)
                
                translate(width.toFloat(), 0f)
                drawRect(0f, 0f, segmentWidth, viewHeight.toFloat(), gradientPaint)
                
                drawRect(segmentWidth, 0f, width + segmentWidth, viewHeight.toFloat(), fillPaint)
            }
            
            bitmapShader = BitmapShader(
                cacheBitmap!!,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
            )
            // fillPaint carries the bitmap texture only for this draw and is reset right after, so
            // drawBackground and the cache fill draw plain colours on the next frame.
            fillPaint.shader = bitmapShader
            
            canvas.drawRoundRect(
                RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat()),
                cornerRadius,
                cornerRadius,
                fillPaint
            )
            
            fillPaint.xfermode = null
            fillPaint.shader = null
            gradientPaint.xfermode = null
        } else {
            // 暂停时绘制纯色
            fillPaint.color = Color.parseColor(COLOR_DISABLED)
            canvas.drawRoundRect(
                RectF(0f, 0f, width.toFloat(), viewHeight.toFloat()),
                cornerRadius,
                cornerRadius,
                fillPaint
            )
        }
    }

    fun resume() {
        paused = false
        postInvalidate()
    }

    fun pause() {
        paused = true
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val width = (viewWidth * progress).toInt()
        drawBackground(canvas, width)
        drawProgress(canvas, width)
        
        // Asking for another draw of the filled area from inside onDraw drives the animation; the
        // loop stops while paused or at zero width, and resume restarts it.
        if (!paused && width != 0) {
            invalidate(0, 0, width, viewHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // Half the height makes both ends semicircles, for example 4 px for an 8 px tall view.
        cornerRadius = viewHeight / 2.0f
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        postInvalidate()
    }
}
