package com.aldenex;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.drasavik.instagram.video.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource apk that build/prepare.sh compiles is the one Robolectric reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void appResourcesAndLibraryThemesResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.app_name), context.getPackageManager()
                .getApplicationLabel(context.getApplicationInfo()).toString());
        context.setTheme(R.style.AppTheme);
        assertEquals(true, context.getTheme().obtainStyledAttributes(
                new int[]{androidx.appcompat.R.attr.windowNoTitle}).getBoolean(0, false));
    }
}
