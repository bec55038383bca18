/*
 * Receives ad-block callbacks from page JavaScript and turns them into counters, a stored rule
 * set, toasts and stats reports. showAdbNumber feeds two counters in AdblockPrefs. record builds a
 * ManualAdBlockRule, shows a success or failure toast, stores the rule if it is new and
 * successful, and reports the outcome. onAdTouched reports a blocked ad on the main thread and
 * tracks two events. The private senders fill report objects and hand them to StatsReporter with
 * the application instance.
 */
package com.aldenex.js.adblock;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.app.core.AdblockPrefs;
import com.app.core.AdRuleInfo;
import com.app.core.AppJumpRuleStore;
import com.app.core.EventReporter;
import com.app.core.ContentItem;
import com.app.core.Logger2;
import com.app.core.ResourceUtils;
import com.app.core.StatsReporter;
import com.aldenex.INoProGuard;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.database.ManualAdBlockRule;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

public class AdBlockApiForJs implements INoProGuard {
    private static final String JS_INTERFACE_NAME = "AdBlockApiForJs";
    public static final String ADBLOCK_NAME_INTERFACE = "universaladb";

    /**
     * Used to move onAdTouched's report from the JavaScript bridge thread onto the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    //ad_rule统计数据上报（手动触发）
    private void sendAdRule(String filter, ManualAdBlockRule rule, boolean success) {
        if (rule == null)
            return;
        // Maps the rule onto ContentItem fields: summary holds host, language holds src, region
        // holds tag and selected holds the success flag. The url field is fixed at ad_block.
        ContentItem info = new ContentItem();
        info.description = "ad";
        info.summary = rule.host;
        info.language = rule.src;
        info.region = rule.tag;
        info.selected = success;
        info.name = filter;
        info.url = "ad_block";
        StatsReporter.reportPageInfo(CompatBrowser.getApplication(), info);
    }

    //ad_rule统计数据上报（页面触发）
    private void sendAdRuleTouched(long clickadtime, int versionForTest, String url, String filter) {
        // versionForTest is stored as the version and clickadtime as the time.
        AdRuleInfo ai = new AdRuleInfo();
        ai.version = versionForTest;
        ai.time = clickadtime;
        ai.url = url;
        ai.name = filter;
        StatsReporter.reportAdBlocked(CompatBrowser.getApplication(), ai);
    }

    @JavascriptInterface
    public void log(String msg) {
        Logger2.logInfo("wb", "Adblock JS log:" + msg);
    }

    /**
     * 广告拦截数统计
     *
     * @param adcount 广告拦截数统计
     */
    @JavascriptInterface
    public void showAdbNumber(String adcount) {
        // Text that does not parse prints a stack trace and leaves count at 0, so nothing is
        // stored.
        int count = 0;
        try {
            count = Integer.parseInt(adcount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Logger2.logInfo(JS_INTERFACE_NAME, "block js number:" + count);
        if (count > 0) {
            // single_calculate is written only while it reads 0, so the first positive report
            // wins. For example, with single at 0 and all at 10, adcount "5" sets single to 5 and
            // all to 15. A later "3" changes nothing until single reads 0 again.
            if (AdblockPrefs.getCounter("single_calculate") == 0) {
                AdblockPrefs.setCounter(count, "single_calculate");
                AdblockPrefs.setCounter(count + AdblockPrefs.getCounter("all_calculate"), "all_calculate");
            }
        }
    }

    /**
     * 手动广告黑名单上传
     *
     * @param filter    过滤规则id
     * @param host      源页面（页面host）
     * @param src       广告内容描述
     * @param tag       源页面标题或其他标签
     * @param isSuccess 是否成功
     */
    @JavascriptInterface
    public void record(String filter, String host, String src, String tag,
                       boolean isSuccess) {
        ManualAdBlockRule mr = new ManualAdBlockRule();
        mr.host = host;
        mr.src = src;
        mr.tag = tag;
        if (isSuccess) {
            CustomToast.showLongToast(CompatBrowser.getApplication(), ResourceUtils.getString3(R.string.manual_block_ad_success));
            EventReporter.reportEvent("adblock_sign_success");
            // The contains check keeps duplicates out, and save runs only after a new rule is
            // added.
            if (!AppJumpRuleStore.getInstance().contains(mr)) {
                AppJumpRuleStore.getInstance().add(mr);
                AppJumpRuleStore.getInstance().save();
            }
        } else {
            CustomToast.showLongToast(CompatBrowser.getApplication(), ResourceUtils.getString3(R.string.manual_block_ad_fail));
        }
        // The report is sent for both outcomes, after the toast.
        sendAdRule(filter, mr, isSuccess);
    }

    /**
     * 广告拦截 返回真实拦截到的广告
     *
     * @param clickadtime     广告标记
     * @param versionForTest  规则版本
     * @param bi              页面url
     * @param filter          命中的过滤器
     */
    @JavascriptInterface
    public void onAdTouched(final long clickadtime, final int versionForTest,
                            final String bi, final String filter) {
        // A clickadtime equal to AdRuleInfo.invalidTime is logged and dropped, with no report and
        // no events.
        if (AdRuleInfo.invalidTime == clickadtime) { //仅调试使用
            Logger2.logDebug("AdBlockApiForJs", String.format("onAdTouched : for test adTag:%d   adCount:%d  url:%s  refer:%s", clickadtime, versionForTest, bi, filter));
            return;
        }

        // An empty page URL stops here, before any logging, reporting or event tracking.
        if (TextUtils.isEmpty(bi)) {
            return;
        }
        Logger2.logDebug("AdBlockApiForJs", String.format("onAdTouched : adTag:%d   adCount:%d  url:%s  refer:%s", clickadtime, versionForTest, bi, filter));
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendAdRuleTouched(clickadtime, versionForTest, bi, filter);
            }
        });
        // Events are tracked at once on the caller's thread, while the report waits for the main
        // thread. The second event name includes clickadtime, so 42 gives adblock_recall_42.
        EventReporter.trackEvent("adblock_recall");
        EventReporter.trackEvent("adblock_recall_" + clickadtime);
    }
}
