/*
 * Shows an open-screen ad. onCreate inflates open_screen_layout into the window's content frame,
 * then asks OpenScreenAdManager for an ad and lets it display itself in that frame; without an ad
 * the activity finishes at once.
 */
package com.aldenex.homepages.openscreenhot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.core.BannerHost;
import com.app.core.OpenScreenAdManager;
import com.aldenex.base.BaseActivity;
import com.drasavik.instagram.video.downloader.R;

public class HotOpenScreenActivity extends BaseActivity {
    private BannerHost adScreen;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContainer();
    }

    private void initContainer() {
        // android.R.id.content is the activity's content frame, so no setContentView call is
        // needed.
        frameLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        LayoutInflater.from(this).inflate(R.layout.open_screen_layout,frameLayout);
        showAdScreen();
    }

    private void showAdScreen() {
        adScreen = OpenScreenAdManager.getInstance().chooseAd();
        if(adScreen ==null|| frameLayout==null){
            finish();
        }else {
            adScreen.show(this,frameLayout);
        }
    }
}
