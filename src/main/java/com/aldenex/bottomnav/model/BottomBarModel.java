/*
 * Holds the bottom navigation bar configuration as parsed by fastjson: a version string plus a
 * list of items, each with a jump type, target data, display text and an optional superscript
 * badge. The static helpers compare two configurations and validate an item list before use.
 * checkValid applies per-jumpType field rules on top of BottomItemData.isValid. Each
 * SuperScriptBean decides through getScriptShowType whether its badge shows, based on a click time
 * and a hide interval in hours.
 */
package com.aldenex.bottomnav.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.aldenex.INoProGuard;

import java.util.Iterator;
import java.util.List;

public class BottomBarModel implements INoProGuard {
    @JSONField(
            name = "version"
    )
    public String version;
    @JSONField(
            name = "data"
    )
    public List<BottomBarModel.BottomItemData> data;

    public BottomBarModel() {
    }

    /**
     * Both arguments must be non-null. A differing version counts as a change on its own. With
     * equal versions, it is a change only when the second model's data is non-null and its size
     * differs from the first's.
     */
    public static boolean isBottomBarModeChange(BottomBarModel textModel, BottomBarModel mBottomBarModel) {
        return !TextUtils.equals(textModel.version, mBottomBarModel.version) || mBottomBarModel.data != null && mBottomBarModel.data.size() != textModel.data.size();
    }

    /**
     * Returns false for a null or empty list, and false as soon as any item fails a check.
     * Otherwise it returns true once the iterator runs out.
     */
    public static boolean checkValid(List<BottomBarModel.BottomItemData> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            Iterator<BottomBarModel.BottomItemData> iterator = dataList.iterator();

            BottomBarModel.BottomItemData itemData;
            boolean typeNeedIconUrl;
            boolean typeNeedChannelType;
            boolean typeNeedUrl;
            boolean typeNeedText;
            boolean typeValid;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                itemData = iterator.next();
                typeValid = itemData.isValid();
                // jumpType 2 needs a channelType.
                typeNeedChannelType = itemData.jumpType == 2 && TextUtils.isEmpty(itemData.channelType);
                // Types 3, 6, 7, 8, 9 and 10 need a url. Of these, 7 and 9 need nothing more. For
                // example, type 7 with a url but no icon passes.
                typeNeedUrl = (itemData.jumpType == 3 || itemData.jumpType == 8 || itemData.jumpType == 7 || itemData.jumpType == 9 || itemData.jumpType == 10 || itemData.jumpType == 6) && TextUtils.isEmpty(itemData.url);
                // Types 3, 6, 8 and 10 also need both an iconUrl and a text. For example, type 3
                // with a url and icon but empty text fails the list.
                typeNeedIconUrl = (itemData.jumpType == 3 || itemData.jumpType == 8 || itemData.jumpType == 10 || itemData.jumpType == 6) && TextUtils.isEmpty(itemData.iconUrl);
                typeNeedText = (itemData.jumpType == 3 || itemData.jumpType == 8 || itemData.jumpType == 10 || itemData.jumpType == 6) && TextUtils.isEmpty(itemData.text);
            } while(typeValid && !typeNeedChannelType && !typeNeedUrl && !typeNeedIconUrl && !typeNeedText);

            // Reached when the loop condition fails, meaning the current item broke one of the
            // rules above.
            return false;
        } else {
            return false;
        }
    }

    public static class BottomItemData implements INoProGuard {
        @JSONField(
                name = "jumpType"
        )
        public int jumpType;
        @JSONField(
                name = "channelType"
        )
        public String channelType;
        @JSONField(
                name = "url"
        )
        public String url;
        @JSONField(
                name = "iconUrl"
        )
        public String iconUrl;
        @JSONField(
                name = "superScript"
        )
        public BottomBarModel.BottomItemData.SuperScriptBean superScript;
        @JSONField(
                name = "text"
        )
        public String text;

        public BottomItemData() {
        }

        /**
         * Accepts jumpType 2 through 12 inclusive. 0, 1 and anything above 12 are invalid.
         */
        public boolean isValid() {
            return this.jumpType == 2 || this.jumpType == 3 || this.jumpType == 4 || this.jumpType == 5 || this.jumpType == 6 || this.jumpType == 7 || this.jumpType == 8 || this.jumpType == 9 || this.jumpType == 10 || this.jumpType == 11 || this.jumpType == 12;
        }

        /**
         * Both null gives no change, and exactly one null gives a change. When both exist, the
         * versions are compared with TextUtils.equals, so two null versions count as equal.
         */
        public boolean isScriptChange(BottomBarModel.BottomItemData.SuperScriptBean superScriptBean) {
            return (this.superScript != null || superScriptBean != null) && (this.superScript == null && superScriptBean != null || this.superScript != null && superScriptBean == null || this.superScript != null && superScriptBean != null && !TextUtils.equals(this.superScript.version, superScriptBean.version));
        }

        public static class SuperScriptBean implements INoProGuard {
            /**
             * scriptType values. -1 is also what getScriptShowType returns when the badge should
             * stay hidden.
             */
            public static final int NAVTAB_SRCIPT_TYPE_NO = -1;
            public static final int NAVTAB_SRCIPT_TYPE_HOT_INDICATOR = 1;
            public static final int NAVTAB_SRCIPT_TYPE_STATIC_FILE = 2;
            public static final int NAVTAB_SRCIPT_TYPE_LOTTIE_ANIMATION = 3;
            /**
             * Has no JSONField mapping. A value of zero or less is treated as never clicked.
             */
            public long clickTime;
            @JSONField(
                    name = "scriptUrl"
            )
            public String scriptUrl;
            @JSONField(
                    name = "scriptType"
            )
            public int scriptType;
            @JSONField(
                    name = "version"
            )
            public String version;
            @JSONField(
                    name = "hideInterval"
            )
            public int hideInterval;
            @JSONField(
                    name = "md5"
            )
            public String md5;

            public SuperScriptBean() {
            }

            public int getScriptShowType() {
                long clickTime = this.clickTime;
                int hideIntervalTime = this.hideInterval;
                // Defaults to -1, which matches NAVTAB_SRCIPT_TYPE_NO.
                int showType = -1;
                // A zero interval hides the script for good once it was clicked;
                // a positive one (in hours) hides it until the interval has passed.
                if (hideIntervalTime != 0 || clickTime <= 0L) {
                    if (hideIntervalTime > 0 && clickTime > 0L) {
                        // Example: hideInterval 24 gives 24 * 60 * 60 * 1000 = 86,400,000 ms. The
                        // script shows again only once that much time has passed since the click.
                        // The product is computed in long.
                        if (System.currentTimeMillis() - clickTime - this.hideInterval * 60L * 60 * 1000 > 0L) {
                            showType = this.scriptType;
                        }
                    } else {
                        // Reached when there was no click, or when hideInterval is negative after
                        // a click, so a negative interval never hides the script.
                        showType = this.scriptType;
                    }
                }
                return showType;
            }

            public boolean isLottieSource() {
                // 3 matches NAVTAB_SRCIPT_TYPE_LOTTIE_ANIMATION.
                return this.scriptType == 3;
            }
        }
    }
}
