/*
 * Shows a cached open-screen GIF ad chosen from stored ad data, then closes it on click, skip or
 * countdown end. loadAdData keeps only ads with a valid image URL, a time window that includes
 * now, and a cached file whose MD5 matches. Ads that fail the file check are downloaded again, and
 * those outside their window have their files deleted. pickRandomAd then picks one path and its
 * click URL. showAd loads the image before showing anything. closeAd is the shared exit: it stops
 * the timer and posts one close event while the splash is still showing.
 */
package com.app.core;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.aldenex.homepages.insertscreen.AdDataManager;
import com.aldenex.homepages.insertscreen.OperationADNetData;
import com.aldenex.utils.BusProvider;
import com.aldenex.utils.eventmodel.OpenScreenEvent;
import com.aldenex.view.GifView;
import com.drasavik.instagram.video.downloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashAdScreen extends SplashAd {

    private String imagePath;
    private String clickUrl;
    private CountdownTimer countDownTimer;

    private String getClickUrl() {
        return clickUrl;
    }

    private String getImagePath() {
        return imagePath;
    }

    /**
     * Called from the click, skip, countdown and load-failure paths. The isShowing check makes
     * sure only the first close of a shown ad hides it and posts the event.
     */
    private void closeAd(boolean clicked) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (isShowing()) {
            hideSplash();
            BusProvider.getInstance().post(new OpenScreenEvent(1003, 2001, clicked));
        }
    }

    private boolean loadAdData() {
        // This preference value only gates loading; the ad entries themselves are read from
        // AdDataManager below.
        String data = BooleanPrefs.getString("open_screen_ad_data", null);
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        boolean dataOK = false;
        List<String> ads = new ArrayList<>();
        Map<String, String> urlMap = new HashMap<String, String>();
        OperationADNetData adNetData = AdDataManager.getInstance().readOpenScreenAdData();
        //kaiping广告不存在
        if ((adNetData == null) || (adNetData.kaiping == null) || (adNetData.kaiping.data == null)) {
            return false;
        }
        List<OperationADNetData.AdBean.OperationDataBean> kaipings = adNetData.kaiping.data;
        // Seconds, to match sdate and edate. The window includes its start second and excludes its
        // end second.
        long currentTime = System.currentTimeMillis() / 1000;
        for (OperationADNetData.AdBean.OperationDataBean kaiping : kaipings) {
            String imgUrl = kaiping.img;
            //图片URL为空或无效
            if (TextUtils.isEmpty(imgUrl) || !URLUtil.isValidUrl(imgUrl)) {
                continue;
            }
            //当前时间在开屏广告的开始时间与结束时间之间
            if ((currentTime >= kaiping.sdate) && (currentTime < kaiping.edate)) {
                // The file is looked up under the open-screen id and the image URL; an empty path
                // means no cached copy.
                String path = FileUtils.findExistingFile(AdPlacement.getOpenScreenId(), imgUrl);
                //文件存在且MD5值一致
                if (!TextUtils.isEmpty(path) && TextUtils.equals(StreamWrapper.computeMd5(new File(path)), kaiping.md5)) {
                    ads.add(path);
                    urlMap.put(path, kaiping.url);
                    dataOK = true;
                } else {
                    //文件不存在或者MD5值不一致，需要重新下载
                    AdDataManager.getInstance().downloadFile(imgUrl, AdPlacement.getOpenScreenId(), false);
                }
            } else {
                //删除不在展示时间内的资源
                FileUtils.deletePath(AdPlacement.getOpenScreenId()
                        + FileUtils.getFileNameFromUrl(imgUrl));
            }
        }
        // Called even when nothing qualified, so the image path and click URL are reset to empty
        // instead of keeping an earlier pick.
        pickRandomAd(ads, urlMap);
        // True only when at least one ad was added to the list.
        return dataOK;
    }

    private void reportLoadFailure() {
        EventReporter.trackEvent("kaiping_failure_universal");
    }

    private void pickRandomAd(List<String> imagePaths, Map<String, String> urlMap) {
        if ((imagePaths == null) || (urlMap == null)) {
            return;
        }

        if (imagePaths.size() > 0) {
            // Shuffling and taking the first entry picks one qualifying ad at random; paths seen
            // twice keep the last click URL put in the map.
            Collections.shuffle(imagePaths);
            imagePath = imagePaths.get(0);
            if (!TextUtils.isEmpty(imagePath)) {
                clickUrl = urlMap.get(imagePath);
            }
        } else {
            imagePath = "";
            clickUrl = "";
        }
    }

    @Override
    public void showAd() {

        if (!loadAdData()) {
            return;
        }

        // Guards against an empty picked path even when data loaded.
        if (TextUtils.isEmpty(getImagePath())) {
            return;
        }

        final GifView img = (GifView) rootView.findViewById(R.id.open_screen_image);
        try {
            String defaultAssetPath = getImagePath();
            File assetFile = new File(defaultAssetPath);
            // Fails when the file has vanished since the check, is not a regular file, or the GIF
            // view cannot decode it.
            if (!assetFile.exists() || !assetFile.isFile() || !img.loadGifFile(assetFile)) {
                closeAd(false);
                reportLoadFailure();
                return;
            }
        } catch (Exception ignored) {
            closeAd(false);
            reportLoadFailure();
            return;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            closeAd(false);
            reportLoadFailure();
            return;
        }


        // The splash is shown only after the image has loaded, so a failed load never shows an
        // empty ad.
        showSplash();

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no click URL a tap is ignored and the ad stays until skip or countdown.
                if (TextUtils.isEmpty(getClickUrl())) {
                    return;
                }
                closeAd(true);
                BusProvider.getInstance().post(new OpenScreenEvent(1004, 2001, getClickUrl()));
                EventReporter.trackEvent("kaiping_click");
                EventReporter.trackEvent("kaiping_click_universal");
                EventReporter.trackEvent("kaiping_click_universal_url", getClickUrl());
            }
        });

        TextView jumpText = (TextView) rootView.findViewById(R.id.open_screen_jump);
        jumpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.trackEvent("kaiping_skip");
                EventReporter.trackEvent("kaiping_skip_universal");
                closeAd(false);
            }
        });

        // Defaults to 4 when no ad data is present; the clamp below keeps it between 3 and 10, so
        // a duration of 15 becomes 10 and 0 becomes 3.
        int countDownTime = 4;
        OperationADNetData adData = AdDataManager.getInstance().readOpenScreenAdData();
        if ((adData != null) && (adData.kaiping != null)) {
            countDownTime = adData.kaiping.duration;
        }
        if (countDownTime < 3) {
            countDownTime = 3;
        } else if (countDownTime > 10) {
            countDownTime = 10;
        }
        countDownTimer = new CountdownTimer(countDownTime, 1, jumpText);
        countDownTimer.start();
        countDownTimer.setListener(new CountdownTimer.Listener() {
            @Override
            public void onFinished() {
                closeAd(false);
            }
        });
        // Records the show time and increments the own-ad counter only after the ad has actually
        // been displayed.
        BooleanPrefs.putLong("open_screen_ad_show_time", System.currentTimeMillis());
        int ownAdCount = BooleanPrefs.getInt("open_screen_own_ad_count", 0);
        BooleanPrefs.putInt("open_screen_own_ad_count", ownAdCount + 1);

        EventReporter.trackEvent("kaiping_baoguang");
        EventReporter.trackEvent("kaiping_baoguang_universal");
        EventReporter.trackEvent("kaiping_baoguang_url", getClickUrl());
    }
}
