/*
 * Connects CameraX's preview to a SurfaceView and turns touches into controller calls. A surface
 * request is kept pending and the holder is fixed to the requested resolution. provideSurface
 * hands the surface over only once surfaceChanged reports that same size, whichever of the two
 * arrives last. Touch events go to the pinch detector first. A one-finger lift outside a pinch
 * becomes a focus call, whose outcome comes back through handleFocusResult and is drawn by
 * dispatchDraw.
 */
package com.aldenex.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.core.content.ContextCompat;

/**
 * The camera preview of the QR scanner. Its SurfaceView takes CameraX's preview frames. A tap asks
 * the controller to focus there and a pinch to zoom; a focus outcome is drawn for a moment as a
 * square around the tapped point, green when the lens focused, red when it did not.
 */
public class ScannerView extends FrameLayout implements Preview.SurfaceProvider, SurfaceHolder.Callback {
    private static final String TAG = "ScannerView";

    /**
     * The camera's zoom ratio, kept up to date through CameraZoom; a pinch scales it.
     */
    public float zoom = 1f;

    private final SurfaceView surfaceView;
    private final ScaleGestureDetector scaleDetector;
    private final Paint focusPaint = new Paint();
    private CameraController controller;
    /**
     * Request still waiting for the surface to reach its resolution; null once it has been handed
     * over or when none has come.
     */
    private SurfaceRequest pendingRequest;
    /**
     * Current surface size from surfaceChanged; null while no surface exists.
     */
    private Size surfaceSize;
    private float focusX;
    private float focusY;
    private boolean showFocus;
    /**
     * Set when a second finger goes down, so the final lift of a pinch does not count as a tap.
     */
    private boolean multiTouch;

    public ScannerView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        focusPaint.setStyle(Paint.Style.STROKE);
        // Stroke width of 3 dp in pixels, e.g. 9 px at density 3.
        focusPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (controller != null) {
                    // The new ratio is relative to the current zoom, e.g. zoom 2 with a scale
                    // factor of 1.1 asks for 2.2.
                    controller.setZoomRatio(zoom * detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    public void setController(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        // An earlier request that never got its surface is released so CameraX does not keep
        // waiting on it.
        if (pendingRequest != null) {
            pendingRequest.willNotProvideSurface();
        }
        pendingRequest = request;
        Size resolution = request.getResolution();
        // Resizing the holder's buffer lets surfaceChanged report a size that matches the request.
        surfaceView.getHolder().setFixedSize(resolution.getWidth(), resolution.getHeight());
        // Covers the case where the surface already has this size.
        provideSurface();
    }

    /**
     * Hands the surface to the pending request once it has the requested size.
     */
    private void provideSurface() {
        SurfaceRequest request = pendingRequest;
        // Until the sizes match the request stays pending, e.g. a 1280x720 request waits while the
        // surface still has another size.
        if (request == null || surfaceSize == null || !surfaceSize.equals(request.getResolution())) {
            return;
        }
        // Cleared before the hand-over so a later surfaceChanged cannot provide the same request
        // twice.
        pendingRequest = null;
        request.provideSurface(surfaceView.getHolder().getSurface(), ContextCompat.getMainExecutor(getContext()),
                result -> Log.d(TAG, "preview surface released: " + result.getResultCode()));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceSize = new Size(width, height);
        provideSurface();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Without a size, provideSurface holds any new request until surfaceChanged runs again.
        surfaceSize = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            multiTouch = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            multiTouch = true;
        }
        // Only a lift that ends a one-finger gesture and is not part of a pinch counts as a tap to
        // focus.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !multiTouch && !scaleDetector.isInProgress() && controller != null) {
            focusX = event.getX();
            focusY = event.getY();
            controller.focus(focusX, focusY);
        }
        // Taking every event keeps the later moves and the lift coming to this view.
        return true;
    }

    /**
     * Shows the outcome of the focus request made by the last tap.
     */
    public static void handleFocusResult(final ScannerView view, boolean success, float focusDistance) {
        Log.d(TAG, "focus " + (success ? "reached" : "missed") + ", distance " + focusDistance);
        view.focusPaint.setColor(success ? Color.GREEN : Color.RED);
        view.showFocus = true;
        view.invalidate();
        // The square stays on screen for 800 ms after the result, then is cleared.
        view.postDelayed(() -> {
            view.showFocus = false;
            view.invalidate();
        }, 800);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showFocus) {
            // Half the square's side, 36 dp, e.g. 108 px at density 3, so the square is 72 dp
            // across.
            float half = 36 * getResources().getDisplayMetrics().density;
            canvas.drawRect(focusX - half, focusY - half, focusX + half, focusY + half, focusPaint);
        }
    }
}
