package com.aldenex.zxing;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.DisplayOrientedMeteringPointFactory;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/**
 * Runs the back camera for the QR scanner through CameraX: a preview into the ScannerView and an
 * analysis stream for the analyzer, both bound to the owner's lifecycle. Zoom changes and the
 * outcome of focus requests go to the callback.
 */
public class CameraController {
    private static final String TAG = "CameraController";

    /**
     * Told of the camera's zoom ratio whenever it changes, and of each focus request's outcome
     * with the lens focus distance (diopters) of the latest preview frame.
     */
    public interface Callback {
        void onZoomChanged(float value);

        void onFocusResult(boolean success, float focusDistance);
    }

    private final Context context;
    private final LifecycleOwner owner;
    private final ScannerView scannerView;
    private final Callback callback;
    private final Executor mainExecutor;
    private ProcessCameraProvider cameraProvider;
    private ImageAnalysis imageAnalysis;
    private Camera camera;
    private volatile float focusDistance;

    public CameraController(Context context, LifecycleOwner owner, ScannerView scannerView, Callback callback) {
        this.context = context;
        this.owner = owner;
        this.scannerView = scannerView;
        this.callback = callback;
        this.mainExecutor = ContextCompat.getMainExecutor(context);
    }

    /**
     * Binds the camera once CameraX is ready; the analyzer runs on the given executor.
     */
    public void start(final ImageAnalysis.Analyzer analyzer, final Executor analyzerExecutor) {
        final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(context);
        future.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    cameraProvider = future.get();
                    bind(analyzer, analyzerExecutor);
                } catch (Exception e) {
                    Log.e(TAG, "camera not started", e);
                }
            }
        }, mainExecutor);
    }

    private void bind(ImageAnalysis.Analyzer analyzer, Executor analyzerExecutor) {
        Preview.Builder previewBuilder = new Preview.Builder();
        new Camera2Interop.Extender<>(previewBuilder).setSessionCaptureCallback(new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                Float distance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                if (distance != null) {
                    focusDistance = distance;
                }
            }
        });
        Preview preview = previewBuilder.build();
        preview.setSurfaceProvider(mainExecutor, scannerView);
        imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();
        imageAnalysis.setAnalyzer(analyzerExecutor, analyzer);
        cameraProvider.unbindAll();
        camera = cameraProvider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis);
        camera.getCameraInfo().getZoomState().observe(owner, zoomState -> callback.onZoomChanged(zoomState.getZoomRatio()));
    }

    /**
     * No further frames reach the analyzer; the preview goes on.
     */
    public void stopAnalysis() {
        if (imageAnalysis != null) {
            imageAnalysis.clearAnalyzer();
        }
    }

    public void setZoomRatio(float ratio) {
        if (camera != null) {
            camera.getCameraControl().setZoomRatio(ratio);
        }
    }

    /**
     * Focuses and meters on the point (x, y) of the scanner view.
     */
    public void focus(float x, float y) {
        if (camera == null || scannerView.getDisplay() == null) {
            return;
        }
        MeteringPointFactory factory = new DisplayOrientedMeteringPointFactory(scannerView.getDisplay(),
                camera.getCameraInfo(), scannerView.getWidth(), scannerView.getHeight());
        final ListenableFuture<FocusMeteringResult> result = camera.getCameraControl()
                .startFocusAndMetering(new FocusMeteringAction.Builder(factory.createPoint(x, y)).build());
        result.addListener(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    success = result.get().isFocusSuccessful();
                } catch (Exception e) {
                    success = false;
                }
                callback.onFocusResult(success, focusDistance);
            }
        }, mainExecutor);
    }
}
