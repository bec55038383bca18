/*
 * Decides whether a hot-start open-screen ad may be shown and which network supplies it. chooseAd
 * reads the ad config from AdDataManager, then canShowAd loads the last show times and per-network
 * daily counts from BooleanPrefs into fields, clearing the counts on a new day. filterRules prunes
 * the config's rule list in place, and when several rules remain, createCandidate turns each into
 * an AdCandidate using those loaded counts. So canShowAd must run before any candidate is built,
 * which chooseAd ensures. createAdByType reports analytics events and builds the ad host.
 */
package com.app.core;

import android.text.TextUtils;

import com.aldenex.homepages.insertscreen.AdDataManager;
import com.aldenex.homepages.insertscreen.OperationADNetData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class OpenScreenAdManager {
    /**
     * The only rule types isSupportedRule accepts.
     */
    private static final String[] adNetTypes = new String[]{"own", "baidu", "gdt", "business_19"};
    private static OpenScreenAdManager instance;
    /**
     * Times and counts below are reloaded from preferences by every canShowAd call; nothing in
     * this class writes them back.
     */
    private long hotLastShowTime;
    private long normalLastShowTime;
    private int baiduCount;
    private int ownCount;
    private int gdtCount;
    private int businessCount;

    private OpenScreenAdManager() {
    }

    /**
     * Returns true if any entry is in its [sdate, edate) window, compared in seconds, and has a
     * local file whose MD5 matches. In-window entries without such a file start a download, and
     * out-of-window entries have their file deleted. The loop does not stop at the first hit, so
     * every entry gets this upkeep. For example, with sdate 100 and edate 200, now 150 counts
     * while now 200 deletes the file. A null bean, null data or empty list gives false.
     */
    private static boolean hasCachedAd(OperationADNetData.AdBean adBean) {
        if (adBean != null) {
            List<OperationADNetData.AdBean.OperationDataBean> adBeanData = adBean.data;
            if (adBeanData != null) {
                int dataLen = adBeanData.size();
                if (dataLen == 0) return false;
                long millis = System.currentTimeMillis();
                long seconds = millis / 1000L;
                boolean hasUnExpiredAd = false;
                Iterator<OperationADNetData.AdBean.OperationDataBean> iterator = adBean.data.iterator();
                while (iterator.hasNext()) {
                    OperationADNetData.AdBean.OperationDataBean data = iterator.next();
                    String url = data.img;
                    String filePath = FileUtils.findExistingFile(AdPlacement.getHotOpenScreenId(), url);
                    if (seconds >= data.sdate && seconds < data.edate) {
                        if (!TextUtils.isEmpty(filePath) && TextUtils.equals(StreamWrapper.getFileMd5(new File(filePath)), data.md5)) {
                            hasUnExpiredAd = true;
                        } else {
                            AdDataManager.getInstance().downloadFile(url, AdPlacement.getHotOpenScreenId(), false);
                        }
                    } else {
                        FileUtils.deletePath(AdPlacement.getHotOpenScreenId() + FileUtils.getFileNameFromUrl(url));
                    }
                }

                return hasUnExpiredAd;
            }
        }

        return false;
    }

    /**
     * Counts are cleared when no hot show time is stored or the last one fell on another day. This
     * runs before canShowAd reads the counts, so yesterday's shows read as 0 today. The last key
     * removed is the one businessCount is read from.
     */
    private void resetCountsIfNotToday() {
        long now = System.currentTimeMillis();
        if (this.hotLastShowTime == 0L) {
            BooleanPrefs.remove("hot_open_screen_baidu_ad_count");
            BooleanPrefs.remove("hot_open_screen_own_ad_count");
            BooleanPrefs.remove("hot_open_screen_gdt_ad_count");
            BooleanPrefs.remove("");
        } else if (!DateUtils2.isSameDay(new Date(now), new Date(this.hotLastShowTime))) {
            BooleanPrefs.remove("hot_open_screen_baidu_ad_count");
            BooleanPrefs.remove("hot_open_screen_own_ad_count");
            BooleanPrefs.remove("hot_open_screen_gdt_ad_count");
            BooleanPrefs.remove("");
        }

    }

    /**
     * Rejects a null rule, a proportion of zero or less, an empty type, or any type outside
     * adNetTypes.
     */
    private static boolean isSupportedRule(OperationADNetData.AdBean.RuleBean ruleBean) {
        if (ruleBean == null) {
            return false;
        } else if (ruleBean.proportion <= 0) {
            return false;
        } else if (TextUtils.isEmpty(ruleBean.adtype)) {
            return false;
        } else {
            String[] types = adNetTypes;
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                String type = types[i];
                if (TextUtils.equals(type, ruleBean.adtype)) {
                    return true;
                }
            }

            return false;
        }
    }

    public static OpenScreenAdManager getInstance() {
        if (instance == null) {
            instance = new OpenScreenAdManager();
        }

        return instance;
    }

    /**
     * Mutates the config's rule list in place and returns that same list. An "own" rule is dropped
     * when hasCachedAd finds no valid cached ad; any other rule is dropped if unsupported.
     * hasCachedAd runs once per "own" rule, each time with its download and delete side effects.
     */
    public static List<OperationADNetData.AdBean.RuleBean> filterRules(OperationADNetData kaipingHotData) {
        if (kaipingHotData != null && kaipingHotData.kaipingHot != null && kaipingHotData.kaipingHot.rules != null) {
            Iterator iterator = kaipingHotData.kaipingHot.rules.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    OperationADNetData.AdBean.RuleBean ruleBean = (OperationADNetData.AdBean.RuleBean) iterator.next();
                    if (TextUtils.equals("own", ruleBean.adtype) && !hasCachedAd(kaipingHotData.kaipingHot)) {
                        iterator.remove();
                    } else if (!isSupportedRule(ruleBean)) {
                        iterator.remove();
                    }
                }

                return kaipingHotData.kaipingHot.rules;
            }
        } else {
            return null;
        }
    }

    /**
     * Same in-place pruning as filterRules but without the cached-ad check for "own" rules.
     */
    public static List<OperationADNetData.AdBean.RuleBean> filterSupportedRules(OperationADNetData kaipingHotData) {
        if (kaipingHotData != null && kaipingHotData.kaipingHot != null && kaipingHotData.kaipingHot.rules != null) {
            Iterator iterator = kaipingHotData.kaipingHot.rules.iterator();

            while (iterator.hasNext()) {
                OperationADNetData.AdBean.RuleBean ruleBean = (OperationADNetData.AdBean.RuleBean) iterator.next();
                if (!isSupportedRule(ruleBean)) {
                    iterator.remove();
                }
            }

            return kaipingHotData.kaipingHot.rules;
        } else {
            return null;
        }
    }

    /**
     * Known types report the shared event plus a per-type one. Only "own" and "baidu" yield a
     * host, so "gdt" and "business_19" report a show yet return null, and unknown types report
     * nothing.
     */
    private BannerHost createAdByType(String adType, String url) {
        if (adType == null) {
            return null;
        } else if (TextUtils.equals("own", adType)) {
            EventReporter.reportEvent("kaiping_hotstart_adshow_true");
            EventReporter.reportEvent("kaiping_hotstart_adshow_true_universal");
            return new HotStartAdScreen();
        } else if (TextUtils.equals("baidu", adType)) {
            EventReporter.reportEvent("kaiping_hotstart_adshow_true");
            EventReporter.reportEvent("kaiping_hotstart_adshow_true_baidu");
            return new KaipingHotStartReporter();
        } else if (TextUtils.equals("gdt", adType)) {
            EventReporter.reportEvent("kaiping_hotstart_adshow_true");
            EventReporter.reportEvent("kaiping_hotstart_adshow_true_gdt");
            return null;
        } else {
            if (TextUtils.equals("business_19", adType)) {
                EventReporter.reportEvent("kaiping_hotstart_adshow_true");
                EventReporter.reportEvent("kaiping_hotstart_adshow_true_business");
            }

            return null;
        }
    }

    /**
     * Pairs the rule's type with the local show count that canShowAd loaded for that network;
     * unknown types give null.
     */
    private AdCandidate createCandidate(String adtype, int netCount, int netPriority, String url) {
        if (adtype != null) {
            return TextUtils.equals("own", adtype) ? new AdCandidate("own", this.ownCount, netCount, netPriority, url) : (TextUtils.equals("baidu", adtype) ? new AdCandidate("baidu", this.baiduCount, netCount, netPriority, url) : (TextUtils.equals("gdt", adtype) ? new AdCandidate("gdt", this.gdtCount, netCount, netPriority, url) : (TextUtils.equals("business_19", adtype) ? new AdCandidate("business_19", this.businessCount, netCount, netPriority, url) : null)));
        } else {
            return null;
        }
    }

    /**
     * Returns null, after tracking why, when showing is not allowed, no rule survives filtering,
     * or no host could be built. A single rule is used directly. Otherwise the least-shown
     * candidate relative to its proportion wins.
     */
    public BannerHost chooseAd() {
        OperationADNetData kaipingHotData = AdDataManager.getInstance().readHotStartAdData();
        if (this.canShowAd()) {
            List<OperationADNetData.AdBean.RuleBean> ruleBeans = filterRules(kaipingHotData);
            if (ruleBeans != null && !ruleBeans.isEmpty()) {
                BannerHost best;
                if (ruleBeans.size() == 1) {
                    OperationADNetData.AdBean.RuleBean bean = ruleBeans.get(0);

                    best = this.createAdByType(bean.adtype, bean.url);
                } else {
                    int listSize = ruleBeans.size();
                    ArrayList candidates = new ArrayList();

                    int i;
                    for (i = 0; i < listSize; ++i) {
                        OperationADNetData.AdBean.RuleBean bean = ruleBeans.get(i);
                        AdCandidate candidate = this.createCandidate(bean.adtype, bean.proportion, i, bean.url);
                        if (candidate != null && candidate.adType != null) {
                            candidates.add(candidate);
                        }
                    }

                    Collections.sort(candidates);

                    // Every rule left by filterRules has one of the four known types, so each
                    // yields a candidate and this list is not empty.
                    AdCandidate bestCandidate = (AdCandidate) candidates.get(0);
                    best = this.createAdByType(bestCandidate.adType, bestCandidate.url);
                    if (best == null) {
                        // Falls back to the first rule in list order; createAdByType reports
                        // events for both attempts.
                        OperationADNetData.AdBean.RuleBean bean = ruleBeans.get(0);
                        best = this.createAdByType(bean.adtype, bean.url);
                    }
                }

                if (best == null) {
                    EventReporter.trackEvent("kaiping_hotstart_adruledetail_false");
                    EventReporter.trackEvent("kaiping_hotstart_adruledetail_false_notmatch");
                }

                return best;
            } else {
                EventReporter.trackEvent("kaiping_hotstart_adruledetail_false_empty");
                EventReporter.trackEvent("kaiping_hotstart_adruledetail_false");
                return null;
            }
        } else {
            EventReporter.trackEvent("kaiping_hotstart_adruledetail_false_invalid");
            EventReporter.trackEvent("kaiping_hotstart_adruledetail_false");
            return null;
        }
    }

    /**
     * Uses the config's duration, or 5 with no config, clamped to 3 through 10, e.g. 1 becomes 3
     * and 12 becomes 10.
     */
    public int getDisplaySeconds() {
        OperationADNetData kaipingHotData = AdDataManager.getInstance().readHotStartAdData();
        int seconds;
        if (kaipingHotData != null && kaipingHotData.kaipingHot != null) {
            seconds = kaipingHotData.kaipingHot.duration;
        } else {
            seconds = 5;
        }

        if (seconds < 3) {
            seconds = 3;
        }

        if (seconds > 10) {
            seconds = 10;
        }

        return seconds;
    }

    /**
     * Requires config with hot-start data and a connected network. The time since the later of the
     * hot and normal last show times must be at least frequency minutes, e.g. 30 means 1,800,000
     * ms. The summed daily counts must also stay below totalTimes. Math.abs makes a stored time in
     * the future still count as distance from now.
     */
    boolean canShowAd() {
        this.hotLastShowTime = BooleanPrefs.getLong("hot_open_screen_ad_show_time", 0L);
        this.normalLastShowTime = BooleanPrefs.getLong("open_screen_ad_show_time", 0L);
        this.resetCountsIfNotToday();
        this.ownCount = BooleanPrefs.getInt("hot_open_screen_own_ad_count", 0);
        this.baiduCount = BooleanPrefs.getInt("hot_open_screen_baidu_ad_count", 0);
        this.gdtCount = BooleanPrefs.getInt("hot_open_screen_gdt_ad_count", 0);
        this.businessCount = BooleanPrefs.getInt("", 0);
        OperationADNetData opbData = AdDataManager.getInstance().readHotStartAdData();
        long current = System.currentTimeMillis();
        long lastTime = this.hotLastShowTime > this.normalLastShowTime ? this.hotLastShowTime : this.normalLastShowTime;
        long interval = Math.abs(current - lastTime);
        return opbData != null && opbData.kaipingHot != null && NetworkUtils.isConnected() ? interval >= opbData.kaipingHot.frequency * 60 * 1000 && this.ownCount + this.baiduCount + this.gdtCount + this.businessCount < opbData.kaipingHot.totalTimes : false;
    }

    /**
     * round is integer division of local shows by proportion, e.g. 7 shows with proportion 3 gives
     * round 2. A zero proportion leaves round at 0, though filtered rules always have a positive
     * proportion.
     */
    private class AdCandidate implements Comparable<AdCandidate> {
        public String adType;
        public int localCount;
        public int netCount;
        public int netPriority;
        public int round;
        public String url;

        public AdCandidate(String adType, int localCount, int netCount, int netPriority, String url) {
            this.adType = adType;
            this.localCount = localCount;
            this.netCount = netCount;
            this.netPriority = netPriority;
            this.url = url;
            if (netCount != 0) {
                this.round = localCount / netCount;
            }

        }

        @Override
        public boolean equals(Object obj) {
            return obj != null && obj instanceof AdCandidate && TextUtils.equals(this.adType, ((AdCandidate) obj).adType);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public int compareTo(AdCandidate o) {
            // Lower round sorts first, and on equal rounds the lower list index does. It never
            // returns 0, so for rounds 2 and 1 the round-1 candidate comes first whatever its
            // index.
            return this.round > o.round || this.round >= o.round && this.netPriority > o.netPriority ? 1 : -1;
        }

        @Override
        public String toString() {
            return "CalculateRule{adType='" + this.adType + '\'' + ", localCount=" + this.localCount + ", netCount=" + this.netCount + ", netPriority=" + this.netPriority + ", round=" + this.round + ", url=" + this.url + '}';
        }
    }
}
