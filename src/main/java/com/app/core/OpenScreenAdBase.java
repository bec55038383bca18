/*
 * Shows a cached opening-screen image ad and moves on to the main screen once the ad is clicked,
 * skipped or its countdown ends. showAd first runs loadAdData, which walks the stored hot-start ad
 * list, deletes cached images outside their date window, keeps those whose file MD5 matches and
 * requests downloads for the rest. saveAdPaths then picks one kept image at random and stores it
 * in adImagePath and adUrl, which the display code and the click handler read. Subclasses supply
 * the cache directory, view setup, countdown start and the failure, click and skip hooks.
 */
package com.app.core;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.aldenex.homepages.insertscreen.AdDataManager;
import com.aldenex.homepages.insertscreen.OperationADNetData;
import com.aldenex.view.GifView;
import com.drasavik.instagram.video.downloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OpenScreenAdBase extends SplashAd {
    private String adImagePath;
    private String adUrl;
    private CountdownTimer countdownTimer;

    protected abstract String getAdCachePath();

    protected abstract void startCountdown();

    protected abstract void initAdViews();

    protected abstract void onAdLoadFailed();

    protected abstract void onAdClicked();

    protected abstract void onAdJump();

    protected abstract void goToMain();

    /**
     * Every exit path comes here; cancelling the timer first stops it from triggering the exit
     * again, and navigation and finish happen only when canFinish() allows.
     */
    private void jumpToMainAndFinish() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (canFinish()) {
            goToMain();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private String getImagePath() {
        return adImagePath;
    }

    private boolean loadAdData() {
        String adListJson = BooleanPrefs.getString(
                "open_screen_ad_data", null);
        // A missing or empty stored value ends with false before the ad list is read.
        if (TextUtils.isEmpty(adListJson)) {
            return false;
        }

        List<String> imagePathList = new ArrayList<>();
        Map<String, String> pathUrlMap = new HashMap<>();

        boolean find = false;
        List<OperationADNetData.AdBean.OperationDataBean> hotStartADList;
        OperationADNetData operationADNetData = AdDataManager.getInstance().readHotStartAdData();
        if (operationADNetData != null && operationADNetData.kaipingHot != null && operationADNetData.kaipingHot.data != null) {
            hotStartADList = operationADNetData.kaipingHot.data;
        } else {
            return false;
        }
        //cache时间戳
        long cacheTimeStamp = System.currentTimeMillis() / 1000;
        // Timestamps are in seconds, and an ad is live when sdate <= now < edate; with sdate 1000
        // and edate 2000 it is dropped once now reaches 2000.
        for (OperationADNetData.AdBean.OperationDataBean hotStartADBean : hotStartADList) {
            String img = hotStartADBean.img;
            if (!TextUtils.isEmpty(img) && URLUtil.isValidUrl(img)) {
                // invalid it;
                if (cacheTimeStamp < hotStartADBean.sdate || cacheTimeStamp >= hotStartADBean.edate) {
                    FileUtils.deletePath(getAdCachePath() + FileUtils.getFileNameFromUrl(img));
                } else {
                    String hotStartADPath = FileUtils.findExistingFile(getAdCachePath(), img);
                    if (!TextUtils.isEmpty(hotStartADPath) &&
                            TextUtils.equals(StreamWrapper.getFileMd5(new File(hotStartADPath)), hotStartADBean.md5)) {
                        imagePathList.add(hotStartADPath);
                        pathUrlMap.put(hotStartADPath, hotStartADBean.url);
                        find = true;
                    } else {
                        // A missing or mismatching file triggers a download and is not counted as
                        // found in this pass.
                        AdDataManager.getInstance().downloadFile(img, getAdCachePath(), false);
                    }
                }
            }
        }

        // Runs even when nothing matched, which clears adImagePath and adUrl to empty strings.
        saveAdPaths(imagePathList, pathUrlMap);
        return find;
    }

    private void saveAdPaths(List<String> imagePathList, Map<String, String> pathUrlMap) {
        if (imagePathList != null && pathUrlMap != null) {
            if (imagePathList.size() > 0) {
                // Shuffling and then taking the first item gives a uniformly random pick among the
                // valid ads.
                Collections.shuffle(imagePathList);
                adImagePath = imagePathList.get(0);
                String imagePath = adImagePath;
                if (!TextUtils.isEmpty(imagePath)) {
                    adUrl = pathUrlMap.get(imagePath);
                }
            } else {
                adImagePath = "";
                adUrl = "";
            }
        }
    }

    String getAdUrl() {
        return adUrl;
    }

    private void goNextOnError() {
        onAdLoadFailed();
    }

    @Override
    public void showAd() {
        // Without a usable ad nothing is shown here and no exit is triggered.
        if (!loadAdData()) {
            return;
        }
        String imagePath = getImagePath();
        if (!TextUtils.isEmpty(imagePath)) {
            final GifView imageView = (GifView) rootView
                    .findViewById(R.id.open_screen_image);
            try {
                File imageFile = new File(imagePath);
                // A missing file, a path that is not a file, a failed GIF load, any exception or
                // running out of memory all report failure and leave at once.
                if (!imageFile.exists() || !imageFile.isFile() || !imageView.loadGifFile(imageFile)) {
                    goNextOnError();
                    jumpToMainAndFinish();
                    return;
                }
            } catch (Exception ex) {
                goNextOnError();
                jumpToMainAndFinish();
                return;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                goNextOnError();
                jumpToMainAndFinish();
                return;
            }

            onAdShown();

            initAdViews();

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on an ad without a target URL are ignored and do not close the
                    // screen.
                    if (TextUtils.isEmpty(getAdUrl())) {
                        return;
                    }
                    onAdClicked();
                    jumpToMainAndFinish();
                }
            });

            TextView jumpView = (TextView) rootView.findViewById(R.id.open_screen_jump);
            jumpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdJump();
                    jumpToMainAndFinish();
                }
            });
            OperationADNetData operationADNetData;
            int duration = 5;
            if ((operationADNetData = AdDataManager.getInstance().readHotStartAdData()) != null && operationADNetData.kaipingHot != null) {
                duration = operationADNetData.kaipingHot.duration;
            }
            // Duration defaults to 5 seconds without ad data and is clamped to 3..10, so 1 becomes
            // 3 and 15 becomes 10.
            if (duration < 3) {
                duration = 3;
            } else if (duration > 10) {
                duration = 10;
            }
            countdownTimer = new CountdownTimer(duration, 1, jumpView);
            countdownTimer.start();
            countdownTimer.setListener(new CountdownTimer.Listener() {
                @Override
                public void onFinished() {
                    jumpToMainAndFinish();
                }
            });

            startCountdown();
        }
    }
}
