/*
 * Drives a QR scan without a camera. The Camera shadow replaces CameraController, so starting the
 * scanner only records its analyzer in a static field shared with the test. frame builds an
 * ImageProxy whose one luminance plane holds a QR code drawn by ZXing's writer. The test opens the
 * scanner from the browser's scan icon and builds QRActivity from the intent that click started.
 * It hands one frame to the recorded analyzer, then checks the shown text, that analysis stopped,
 * and that search loads the text in the browser's tab. CameraController's package is listed as
 * instrumented so that Robolectric can apply the shadow to it.
 */
package com.aldenex.qrcodemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.widget.TextView;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.aldenex.zxing.CameraController;
import com.drasavik.instagram.video.downloader.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A QR code scanned from the home page: its text is shown, and its search opens it in the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.Engine.class, QrScanTest.Camera.class}, instrumentedPackages = "com.aldenex.zxing")
public class QrScanTest {

    /** The camera is a device: the analyzer the scanner binds is kept, and the test hands it frames. */
    @Implements(CameraController.class)
    public static class Camera {
        /**
         * Set by start and cleared by stopAnalysis; null means no analyzer is bound.
         */
        static ImageAnalysis.Analyzer analyzer;

        @Implementation
        protected void start(ImageAnalysis.Analyzer analyzer, Executor executor) {
            // The executor is dropped, so the test calls the analyzer on its own thread.
            Camera.analyzer = analyzer;
        }

        @Implementation
        protected void stopAnalysis() {
            // Clearing lets the test see that the scanner stopped analysis after its result.
            analyzer = null;
        }
    }

    /** A camera frame whose luminance plane shows a QR code of text. */
    private static ImageProxy frame(String text) throws Exception {
        // The matrix is already scaled to 240 by 240 pixels, with true for a dark pixel, so each
        // bit maps to one frame pixel.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] luminance = new byte[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Row-major with a stride equal to the width: pixel (x, y) sits at y * 240 + x,
                // for example (3, 2) at index 483, with dark as 0 and light as 255.
                luminance[y * 240 + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // Only a Y plane is supplied, and the planes array holds just this one plane.
        ImageProxy.PlaneProxy plane = fake(ImageProxy.PlaneProxy.class, "getBuffer", ByteBuffer.wrap(luminance));
        // Rotation 0, so the frame is read as drawn.
        ImageInfo info = fake(ImageInfo.class, "getRotationDegrees", 0);
        return (ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(), new Class<?>[]{ImageProxy.class},
                (proxy, method, args) -> {
                    // Methods are answered by name, and any method not listed returns null.
                    switch (method.getName()) {
                        case "getFormat": return ImageFormat.YUV_420_888;
                        case "getWidth":
                        case "getHeight": return 240;
                        case "getPlanes": return new ImageProxy.PlaneProxy[]{plane};
                        case "getImageInfo": return info;
                        default: return null;
                    }
                });
    }

    // Builds an interface proxy that returns value for the one named method and null for every
    // other method, whatever the arguments.
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, String name, Object value) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getName().equals(name) ? value : null);
    }

    @Test
    public void aScannedUrlIsShownAndOpens() throws Exception {
        BrowserActivity browser = AppHost.startBrowser();
        // The camera permission is granted before the click, as the scanner uses the camera.
        shadowOf(browser.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        browser.findViewById(R.id.qr_scan_img).performClick();
        Intent started = shadowOf(browser.getApplication()).getNextStartedActivity();
        // setup runs create, start and resume; the next line depends on the shadow having recorded
        // the analyzer during this setup.
        QRActivity scanner = Robolectric.buildActivity(QRActivity.class, started).setup().get();
        Camera.analyzer.analyze(frame("https://example.org/from-qr"));
        // A short idle lets the decoded result reach the result view.
        AppHost.idle(Duration.ofMillis(100));
        TextView shown = scanner.findViewById(R.id.qr_result_text);
        assertEquals("https://example.org/from-qr", shown.getText().toString());
        // The scanner took the result and decodes no more frames.
        assertEquals(null, Camera.analyzer);
        // Search must finish the scanner and load the scanned text in the browser's current tab.
        scanner.findViewById(R.id.qr_search).performClick();
        AppHost.idle(Duration.ofMillis(100));
        assertTrue(scanner.isFinishing());
        assertEquals("https://example.org/from-qr", AppHost.tabs().getCurrentUrl());
    }
}
