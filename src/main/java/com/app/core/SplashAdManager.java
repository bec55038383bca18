/*
 * Decides which splash-screen ad, if any, to show at launch. pickSplashAd reloads the last show
 * time and the per-type daily counters from BooleanPrefs, clearing the counters first when a new
 * day has begun. It then checks the remote kaiping config against network state, the minimum
 * interval and the daily total. filterRulesWithOwnCheck filters the surviving rules in place and
 * also verifies cached own creatives. When several rules remain, CalculateRule ranks them so that
 * the type with the fewest completed rounds of its configured proportion wins. This class only
 * reads the counters and show time and never writes them.
 */
package com.app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldenex.homepages.insertscreen.AdDataManager;
import com.aldenex.homepages.insertscreen.OperationADNetData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SplashAdManager {

    /**
     * 广告类型
     */
    private static final String[] adTypes = {"own","baidu","gdt","business_19"};

    //上次广告显示的时间
    private long lastShowTime;
    //每天广告已显示次数
    private int ownCount;
    private int baiduCount;
    private int gdtCount;
    private int businessCount;

    /**
     * Created lazily by getInstance; because the constructor is private, getInstance is the only
     * way to obtain a manager.
     */
    private static SplashAdManager instance;

    /**
     * 判断是否显示广告，如果广告要显示，返回BannerHost，否则返回null
     */
    public BannerHost pickSplashAd() {
        // Returns null when no ad should be shown, and each outcome sends EventReporter events
        // naming the reason.
        BannerHost host = null;
        // The show time must be loaded before resetDailyCounts, which compares it with today. The
        // counts are read only afterwards, so keys it removed come back as 0.
        lastShowTime = BooleanPrefs.getLong("open_screen_ad_show_time",0);
        resetDailyCounts();
        //读取广告计数
        ownCount = BooleanPrefs.getInt("open_screen_own_ad_count",0);
        baiduCount = BooleanPrefs.getInt("open_screen_baidu_ad_count",0);
        gdtCount = BooleanPrefs.getInt("open_screen_gdt_ad_count",0);
        businessCount = BooleanPrefs.getInt("open_screen_business_ad_count",0);

        //判断是否显示广告
        OperationADNetData operationADNetData = AdDataManager.getInstance().readOpenScreenAdData();
        boolean isShow = false;
        long nowLongTime = System.currentTimeMillis();
        // With Math.abs, a stored time later than the current clock still counts as elapsed
        // distance instead of producing a negative gap that could never pass the frequency check.
        long timeMillis = Math.abs(nowLongTime - lastShowTime);
        if (operationADNetData != null
                && operationADNetData.kaiping != null
                && NetworkUtils.isEnabled()) {
            // frequency is in minutes: a value of 30 needs 30*60*1000 = 1,800,000 ms since the
            // last show. With totalTimes 5, counts of 2+1+0+1 = 4 still allow an ad, but a total
            // of 5 does not.
            isShow = timeMillis >= operationADNetData.kaiping.frequency * 60 * 1000
                    //当天所有广告的展示次数未达到上限
                    &&(ownCount + baiduCount + gdtCount + businessCount) < operationADNetData.kaiping.totalTimes;
        }
        if(isShow){
            //如果需要显示广告
            List<OperationADNetData.AdBean.RuleBean> rules = filterRulesWithOwnCheck(operationADNetData);
            if(rules == null || rules.isEmpty()){
                EventReporter.trackEvent("kaiping_adruledetail_false_empty");
                EventReporter.trackEvent("kaiping_adruledetail_false");
                return host;
            }
            if(rules.size() == 1){
                //rules只有一个，那么这个rules肯定在adType范围内，不然会在上面被过滤掉
                OperationADNetData.AdBean.RuleBean rule = rules.get(0);
                host = createSplashAd(rule.adtype,rule.url);
            }else{
                //有多个值
                List<CalculateRule> calculateRules = new ArrayList<>();
                // Each rule's index becomes its netPriority, which breaks ties between equal
                // rounds.
                for(int i = 0;i < rules.size();i++){
                    OperationADNetData.AdBean.RuleBean rule = rules.get(i);
                    CalculateRule calculateRule = createCalculateRule(rule.adtype,rule.proportion,i,rule.url);
                    if(calculateRule == null || calculateRule.adType == null){
                        continue;
                    }
                    calculateRules.add(calculateRule);
                }
                // Sorting ascends by round, then by list position. For example, own with count 4
                // and proportion 2 gives round 2 and gdt with count 1 and proportion 3 gives round
                // 0, so gdt is picked. With own at 2/2 and gdt at 1/1, both are round 1 and own
                // wins as the earlier entry.
                Collections.sort(calculateRules);
                CalculateRule calculateRule = calculateRules.get(0);
                host = createSplashAd(calculateRule.adType,calculateRule.url);
                // If the winning type yields no host, the first rule in list order is tried
                // instead.
                if(host == null){
                    OperationADNetData.AdBean.RuleBean rule = rules.get(0);
                    host = createSplashAd(rule.adtype,rule.url);
                }
            }
            // Reached when neither the ranked choice nor the fallback produced a host.
            if(host == null){
                //没能选择出广告，说明广告的方式未匹配
                EventReporter.trackEvent("kaiping_adruledetail_false");
                EventReporter.trackEvent("kaiping_adruledetail_false_notmatch");
            }
        }else{
            EventReporter.trackEvent("kaiping_adruledetail_false_invalid");
            EventReporter.trackEvent("kaiping_adruledetail_false");
        }
        return host;
    }

    /**
     * Only own builds a host, a SplashAdScreen. gdt and business_19 send events but return null,
     * and any other type returns null with no events; pickSplashAd then falls back or logs a
     * mismatch.
     */
    private BannerHost createSplashAd(String adType,String url) {
        BannerHost host = null;
        if(adType == null){
            return null;
        }
        if(TextUtils.equals("own", adType)){
            EventReporter.trackEvent("kaiping_adshow_true");
            EventReporter.trackEvent("kaiping_adshow_true_universal");
            host = new SplashAdScreen();
        }else if(TextUtils.equals("gdt", adType)){
            EventReporter.trackEvent("kaiping_adshow_true");
            EventReporter.trackEvent("kaiping_adshow_true_gdt");
        }else if(TextUtils.equals("business_19", adType)){
            EventReporter.trackEvent("kaiping_adshow_true");
            EventReporter.trackEvent("kaiping_adshow_true_business");
        }
        return host;
    }




    /**
     * Pairs a rule with the matching daily counter already loaded by pickSplashAd; returns null
     * for a type outside the four known ones.
     */
    private CalculateRule createCalculateRule(String adType,int netCount,int netPriority,String url) {
        CalculateRule rule = null;
        if(adType == null){
            return null;
        }
        if(TextUtils.equals("own", adType)){
            rule = new CalculateRule("own", ownCount,netCount,netPriority,url);
        }else if(TextUtils.equals("baidu", adType)){
            rule = new CalculateRule("baidu", baiduCount,netCount,netPriority,url);
        }else if(TextUtils.equals("gdt", adType)){
            rule = new CalculateRule("gdt", gdtCount,netCount,netPriority,url);
        }else if(TextUtils.equals("business_19", adType)){
            rule = new CalculateRule("business_19", businessCount,netCount,netPriority,url);
        }
        return rule;
    }
    /**
     * Ranking record for one rule in the multi-rule path of pickSplashAd.
     */
    private class CalculateRule implements Comparable<CalculateRule>{

        public String adType;
        public int localCount;
        public int netCount;
        public int netPriority;
        public int round;
        public String url;
        public CalculateRule(String adType, int localCount,int netCount,int netPriority,String url) {
            this.adType = adType;
            this.localCount = localCount;
            this.netCount = netCount;
            this.netPriority = netPriority;
            // netCount is the rule's proportion. Rules reaching here passed isRuleValid, so it is
            // above 0, and round is the integer quotient of shows over proportion: for example,
            // 5/2 = 2.
            if(netCount != 0){
                this.round = localCount/netCount;
            }
            this.url = url;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            // Equality looks only at adType, not at the counts or the position.
            if(o == null || !(o instanceof CalculateRule)){
                return false;
            }
            CalculateRule rule = (CalculateRule) o;
            return TextUtils.equals(this.adType,rule.adType);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
        @Override
        public int compareTo(@NonNull CalculateRule calculateRule) {
            // Equal rounds never compare as 0; the higher netPriority sorts later. Positions
            // within one list are distinct, so the sort in pickSplashAd sees no ties.
            if(this.round > calculateRule.round){
                return 1;
            }else if(this.round == calculateRule.round){
                return this.netPriority > calculateRule.netPriority ? 1:-1;
            }
            return -1;
        }

        @NonNull
        @Override
        public String toString() {
            return "CalculateRule{" +
                    "adType='" + adType + '\'' +
                    ", localCount=" + localCount +
                    ", netCount=" + netCount +
                    ", netPriority=" + netPriority +
                    ", round=" + round +
                    ", url=" + url +
                    '}';
        }
    }

    /**
     * 重置每天显示广告次数
     */
    private void resetDailyCounts(){
        //查看lastShowTime中是否有值，如果为0说明是第一次启动，如果不为零，比较时间是否相同，如果不相同，说明过了一天，需要重置计数
        long nowLongTime = System.currentTimeMillis();
        if(lastShowTime != 0){
            Date today = new Date(nowLongTime);
            Date lastDate = new Date(lastShowTime);
            if(!DateUtils2.isSameDay(today, lastDate)){//如果当前时间和最后展示时间不是同一天,那么清除统计数据
                // Removing the keys instead of writing 0 lets the getInt calls in pickSplashAd
                // fall back to their default of 0.
                BooleanPrefs.remove("open_screen_baidu_ad_count");
                BooleanPrefs.remove("open_screen_own_ad_count");
                BooleanPrefs.remove("open_screen_gdt_ad_count");
                BooleanPrefs.remove("open_screen_business_ad_count");
            }
        }else {//第一次
            BooleanPrefs.remove("open_screen_baidu_ad_count");
            BooleanPrefs.remove("open_screen_own_ad_count");
            BooleanPrefs.remove("open_screen_gdt_ad_count");
            BooleanPrefs.remove("open_screen_business_ad_count");
        }
    }

    private SplashAdManager(){

    }
    /**
     * Creates the manager on the first call and returns the same instance afterwards.
     */
    public static SplashAdManager getInstance(){
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * Removes invalid rules from data.kaiping.rules in place and returns that same list. Returns
     * null when the config, its kaiping block or its rule list is missing.
     */
    public static List<OperationADNetData.AdBean.RuleBean> filterValidRules(OperationADNetData data) {
        if (data == null || data.kaiping == null || data.kaiping.rules == null) {
            return null;
        }

        List<OperationADNetData.AdBean.RuleBean> rules = data.kaiping.rules;

        Iterator<OperationADNetData.AdBean.RuleBean> iterator = rules.iterator();
        while (iterator.hasNext()) {
            OperationADNetData.AdBean.RuleBean rule = iterator.next();
            if (!isRuleValid(rule)) {
                iterator.remove();
            }
        }
        return rules;
    }
    private static boolean isRuleValid(OperationADNetData.AdBean.RuleBean rule) {
        // A rule is valid only when it is non-null, its proportion is above 0 and its adtype
        // equals one of the four adTypes entries.
        if (rule == null || rule.proportion <= 0 || TextUtils.isEmpty(rule.adtype)) {
            return false;
        }
        for (String legalAdType : adTypes) {
            if (TextUtils.equals(legalAdType, rule.adtype)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Filters in place like filterValidRules, but also drops own rules when hasCachedAds finds no
     * usable creative.
     */
    public static List<OperationADNetData.AdBean.RuleBean> filterRulesWithOwnCheck(OperationADNetData data) {
        if (data == null || data.kaiping == null || data.kaiping.rules == null) {
            return null;
        }

        List<OperationADNetData.AdBean.RuleBean> rules = data.kaiping.rules;

        Iterator<OperationADNetData.AdBean.RuleBean> iterator = rules.iterator();
        while (iterator.hasNext()) {
            OperationADNetData.AdBean.RuleBean rule = iterator.next();
            // hasCachedAds runs again for every own rule, repeating its deletions and download
            // requests each time.
            if (TextUtils.equals("own", rule.adtype) && !hasCachedAds(data.kaiping)) {
                // own项未缓存则去除
                iterator.remove();
            } else if (!isRuleValid(rule)) {
                // 仅保留合法项
                iterator.remove();
            }
        }
        return rules;
    }
    /**
     * Returns true when at least one creative is inside its time window and has a local file whose
     * MD5 equals info.md5. Along the way it deletes the files of creatives outside their window
     * and requests downloads for missing or mismatched ones.
     */
    private static boolean hasCachedAds(OperationADNetData.AdBean config) {
        if (config == null || config.data == null || config.data.size() == 0) {
            return false;
        }

        // Seconds, because it is compared directly with the sdate and edate fields.
        long now = System.currentTimeMillis() / 1000;

        boolean isReady = false;

        for (OperationADNetData.AdBean.OperationDataBean info : config.data) {
            String url = info.img;
            String realPath = FileUtils.findExistingFile(AdPlacement.getOpenScreenId(), url);

            // The window includes sdate and excludes edate: with now 1000, sdate 900 and edate
            // 1000, the creative counts as outside its window and its file is deleted.
            if (!(now >= info.sdate && now < info.edate)) {
                // 不在有效期内则删除
                FileUtils.deletePath(AdPlacement.getOpenScreenId() + FileUtils.getFileNameFromUrl(url));
                continue;
            }

            // An empty path means no local file was found; otherwise the file's computed MD5 must
            // equal the configured one.
            if (TextUtils.isEmpty(realPath) || !TextUtils.equals(StreamWrapper.computeMd5(new File(realPath)), info.md5)) {
                // 文件下载未完成或文件丢失或文件被损坏，则重新下载
                AdDataManager.getInstance().downloadFile(url, AdPlacement.getOpenScreenId(), false);
            } else {
                // 若无文件下载未完成或文件丢失或文件被损坏的情况，则判定为缓存完成
                isReady = true;
            }
        }

        return isReady;
    }

}
