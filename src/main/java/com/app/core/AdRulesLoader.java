/*
 * Fetches the cloud rule list and hands each returned rule to CloudRuleManager.scheduleDownload. A
 * lazily created shared instance exposes requestAdRules, whose callback acts only on a non-null
 * body whose status equals "SUCCESS" and whose rule list is non-empty.
 */
package com.app.core;

import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.aldenex.cloudrule.model.CloudRuleModel;
import com.aldenex.js.model.AdrulesResult;

import java.util.ArrayList;

public class AdRulesLoader {

    private static AdRulesLoader instance;

    public static AdRulesLoader getInstance() {
        if (instance == null) {
            instance = new AdRulesLoader();
        }
        return instance;
    }

    public void requestAdRules() {

        // With no network the request is skipped entirely, and nothing here retries it later.
        if (!NetworkUtils.isAvailable(false)) {
            return;
        }
        CloudRuleApi.fetchBrowserWebsites(new JsonBeanCallback<AdrulesResult>() {
            @Override
            public void onSuccess(Response<AdrulesResult> response) {
                super.onSuccess(response);
                AdrulesResult result = response.body();
                if (result != null && TextUtils.equals("SUCCESS", result.getStatus())) {
                    ArrayList<CloudRuleModel> rules = result.getMore();
                    if (rules != null && rules.size() > 0) {
                        // Each rule is logged and then scheduled in list order, with no filtering
                        // of repeated entries.
                        for (CloudRuleModel s : rules) {
                            Logger2.debug("AdRulesRequest", "rules info: "
                                    + "version:" + s.version + " url:" + s.url + " name:" + s.name);
                            CloudRuleManager.scheduleDownload(s);
                        }
                    }
                }
            }
        });
    }

}
