/*
 * The fastjson model for three ad placements, each an AdBean holding a version, display limits,
 * image entries and weighted rules. AdDataManager parses and stores it, and OpenScreenAdHelper
 * compares each version with a stored preference to decide whether that placement changed.
 */
package com.aldenex.homepages.insertscreen;

import com.aldenex.INoProGuard;

import java.util.List;

/**
 * 同时存放多个广告的类
 *
 */
public class OperationADNetData implements INoProGuard {

    // 开屏广告
    public AdBean kaiping;
    // 插屏广告
    public AdBean chaping;
    // 热启屏广告
    public AdBean kaipingHot;

    public static class AdBean implements INoProGuard {
        /**
         * Compared against a version preference that defaults to 0, so with nothing stored,
         * version 0 never counts as changed.
         */
        public int version;
        public int aid;
        public int totalTimes; // 总共展示次数
        public int frequency; // 间隔时间
        public int duration; // 广告显示的时间
        public int backgroundRuntime; // 后台运行时间
        public List<OperationDataBean> data;
        public List<RuleBean> rules;

        public static class RuleBean implements INoProGuard {

            public String url;
            public String adtype; // 广告类型
            public int id;
            /**
             * Must be positive for a chaping rule to survive AdRuleFilter.
             */
            public int proportion;

        }


        public static class OperationDataBean implements INoProGuard {
            /**
             * The URL downloaded into the placement's image directory when the configuration is
             * saved with secondEnter set.
             */
            public String img;
            public String url;
            public String jumpType;
            public int sdate;
            public int edate;
            public String title;
            public String md5;
        }
    }

}
