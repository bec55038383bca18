/*
 * A singleton that prunes a chaping rule list in place. It keeps a rule only if its proportion is
 * positive and its adtype exactly matches one of the allowed types. AdDataManager.saveAdData calls
 * it before the configuration is stored.
 */
package com.aldenex.homepages.insertscreen;

import android.text.TextUtils;

import com.aldenex.homepages.insertscreen.OperationADNetData.AdBean.RuleBean;

import java.util.Iterator;
import java.util.List;

/**
 * 广告方－rule规则校验对象
 */

public class AdRuleFilter {

    /**
     * Matching is exact and case-sensitive through TextUtils.equals.
     */
    private static final String[] ALLOWED_TYPES = {"own", "business_19"};
    private static AdRuleFilter instance;

    private AdRuleFilter() {
    }

    public static AdRuleFilter getInstance() {
        if (instance == null) {
            instance = new AdRuleFilter();
        }
        return instance;
    }

    private boolean isAllowedRule(RuleBean bean) {
        // For example, {adtype "own", proportion 0} is rejected, {"business_19", 5} is kept, and
        // null entries are removed.
        if (bean == null || bean.proportion <= 0 || TextUtils.isEmpty(bean.adtype)) {
            return false;
        }
        for (String allowed : ALLOWED_TYPES) {
            if (TextUtils.equals(allowed, bean.adtype)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes entries through the iterator, so the rule list must support removal. It returns that
     * same list object, or null if the data, placement or list is missing.
     */
    public List<RuleBean> filterChapingRules(OperationADNetData netData) {
        if (netData == null || netData.chaping == null || netData.chaping.rules == null) {
            return null;
        }
        Iterator<RuleBean> iterator = netData.chaping.rules.iterator();
        while (iterator.hasNext()) {
            if (!isAllowedRule(iterator.next())) {
                iterator.remove();
            }
        }
        return netData.chaping.rules;
    }
}
