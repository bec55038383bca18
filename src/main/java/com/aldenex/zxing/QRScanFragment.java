package com.aldenex.zxing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.fragment.app.Fragment;

import com.app.core.BarcodeAnalyzer;
import com.app.core.ScannerCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The scanning part of QRActivity: shows the back camera and decodes its frames with ZXing until a
 * code is read, then hands the Result to the listener. When the listener takes the result (returns
 * true) no more frames are decoded. The caller asks for the camera permission before opening it.
 */
public class QRScanFragment extends Fragment {

    /**
     * Receives a decoded code on the main thread; returns true when it took the result.
     */
    public interface ResultListener {
        boolean onResult(Result result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultListener resultListener;
    private ScannerView scannerView;
    private CameraController cameraController;
    private ExecutorService analysisExecutor;
    private boolean resultTaken;

    /**
     * Turns the luminance plane of a frame into a ZXing bitmap and decodes any supported format.
     */
    private final BarcodeAnalyzer decoder = new BarcodeAnalyzer() {
        private final MultiFormatReader reader = new MultiFormatReader();

        @Override
        public Result decode(byte[] imageBytes, int width, int height) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(imageBytes, width, height, 0, 0, width, height, false);
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    };

    public static QRScanFragment newInstance() {
        return new QRScanFragment();
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scannerView = new ScannerView(inflater.getContext());
        return scannerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analysisExecutor = Executors.newSingleThreadExecutor();
        cameraController = new CameraController(requireContext(), getViewLifecycleOwner(), scannerView,
                new ScannerCallback(scannerView));
        scannerView.setController(cameraController);
        cameraController.start(new ImageAnalysis.Analyzer() {
            @Override
            public void analyze(ImageProxy image) {
                Result result;
                try {
                    // Frames on their side (rotation 90 or 270) are turned upright first.
                    result = decoder.decode(image, image.getImageInfo().getRotationDegrees() % 180 != 0 ? 1 : 0);
                } finally {
                    image.close();
                }
                if (result != null) {
                    final Result found = result;
                    mainHandler.post(() -> deliver(found));
                }
            }
        }, analysisExecutor);
    }

    private void deliver(Result result) {
        if (resultTaken || resultListener == null) {
            return;
        }
        if (resultListener.onResult(result)) {
            resultTaken = true;
            cameraController.stopAnalysis();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mainHandler.removeCallbacksAndMessages(null);
        analysisExecutor.shutdown();
    }
}
