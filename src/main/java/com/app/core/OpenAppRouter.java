/*
 * Picks a numeric action code for a content key and a scheme string, reporting an event for most
 * outcomes, and records past decisions. resolveOpenAction checks three sources in order: records
 * cached in memory by recordOpenApp, records held in AppJumpRuleStore, and then the store's rules.
 * refreshAsync loads asset rules on a background executor and then posts message 0 to a
 * main-looper handler. That handler fetches cloud rules and applies them on launch.
 */
package com.app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.js.appwhite.AppJumpRule;
import com.aldenex.webframe.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenAppRouter {
    /**
     * Filled only by recordOpenApp with append set to false, and checked first by
     * resolveOpenAction; being static, it lasts for the life of the process.
     */
    private static List<ScanRecord> localRules;
    static {
        localRules = new ArrayList<>(5);
    }

    static void drainPending() {
        applyPending();
    }

    private  static void cacheRule(ScanRecord entry) {
        if (localRules == null) {
            return;
        }
        if (entry == null) {
            return;
        }
        localRules.add(entry);
    }

    static class RefreshHandler extends Handler {
        RefreshHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
              // Only message code 0, which refreshAsync's background task sends when it finishes,
              // triggers draining.
              if (msg.what == 0) {
                drainPending();
            }
        }
    }

    public static int resolveOpenAction(String contentDesc, String scheme) {
        // A cached record matches only when its contents equal contentDesc and the scheme fits its
        // stored format pattern; the first such match returns 3.
        for (ScanRecord entry : localRules) {
            if (!TextUtils.equals(contentDesc, entry.getContents())) {
                continue;
            }

            if (TextMatcher.matchesPackagePattern(scheme, entry.getFormat())) {
                EventReporter.reportEvent("openapp_local");
                EventReporter.reportEvent("openapp_local_false");

                return 3;
            }
        }

        // The store is queried by contentDesc, but each record's contents is still compared, so
        // entries under the key with other contents are skipped.
        List<ScanRecord> records = AppJumpRuleStore.getInstance().getRecords(contentDesc);
        if (records != null && records.size() > 0) {
            for (ScanRecord entry : records) {
                if (!TextUtils.equals(contentDesc, entry.getContents())) {continue;}

                if (TextMatcher.matchesPackagePattern(scheme, entry.getFormat())) {
                    EventReporter.reportEvent("openapp_local");
                    EventReporter.reportEvent("openapp_local_true");

                    return 2;
                }
            }
        }

        List<AppJumpRule> rules = AppJumpRuleStore.getInstance().getRules(contentDesc);

        // When there are no rules, 1 is returned and no event is reported.
        if (rules == null || rules.size() <= 0) {
            return 1;
        }

        // a matching rule wins; otherwise the last "all" rule applies
        int operation = 0;
        // Example: for rules ordered [url "all" with operation 2, another rule with operation 3],
        // the result is 3 only if the second rule matches and the first does not; if neither
        // matches, the result is 2 from the "all" rule.
        for (AppJumpRule rule : rules) {
            if (TextMatcher.matchByMode(scheme, rule.getRule(), rule.getUrl())) {
                operation = rule.getOperation();
                break;
            }

            if (TextUtils.equals(rule.getUrl(), "all")) {
                operation = rule.getOperation();
            }
        }


        // A result of zero or less, including the case where nothing matched and no "all" rule
        // exists, falls back to 1 with no event.
        if (operation <= 0) {
            return 1;
        }

        if (operation == 2) {
            EventReporter.reportEvent("openapp_web");
            EventReporter.reportEvent("openapp_web_whitelist");
        } else if (operation == 3) {
            EventReporter.reportEvent("openapp_web");
            EventReporter.reportEvent("openapp_web_blacklist");
        } else if (operation == 1) {
            EventReporter.reportEvent("openapp_web");
            EventReporter.reportEvent("openapp_web_toast");
        }
        // Positive operations other than 1, 2 and 3 are returned unchanged with no event reported.
        return operation;
    }


    public static boolean isPendingFlagSet() {
        return AppWhiteRuleSettings.isPending();
    }


    public static void refreshAsync() {
                // The handler is tied to the application's main looper, so drainPending runs on
                // the main thread after the background work ends.
                final RefreshHandler handler = new RefreshHandler(CompatBrowser.getApplication().getMainLooper());
        BackgroundExecutor.execute(new Runnable(){
            @Override
            public void run() {
                if (AppWhiteRuleSettings.isEnabled()) {
                    {
                        AppWhiteRuleManager ruleManager = AppWhiteRuleManager.getInstance();
                        ruleManager.loadAssetRules();
                    }
                    // The pending flag is cleared only when rules are enabled, but the handler
                    // message below is sent in either case.
                    AppWhiteRuleSettings.setPending(false);
                }
                handler.sendEmptyMessage(0);
            }
        });
    }



    private static void applyPending() {
                AppWhiteRuleManager rules = AppWhiteRuleManager.getInstance();
        rules.fetchCloudRules();
        rules.applyRulesOnLaunch();
    }

    public static void recordOpenApp(OpenAppRequest openReq, boolean append) {
        if (openReq == null) {
            return;
        }

        ScanRecord result = new ScanRecord();
        result.contents = openReq.contents;
        // The record keeps UrlUtils.extractHost of the request URL as its format, and
        // resolveOpenAction later matches the scheme against that format.
        result.format = UrlUtils.extractHost(openReq.url);
        result.timestamp = System.currentTimeMillis();

        // With append true the record goes to AppJumpRuleStore; with false it goes only into the
        // in-memory list.
        if (append) {
            AppJumpRuleStore.getInstance().addRecord(result);
        } else {
            cacheRule(result);
        }
    }
}
