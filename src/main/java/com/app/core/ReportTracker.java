/*
 * Turns impressions and clicks on suggested items into analytics events through
 * EventReporter.trackEvent. Each method is static, keeps no state and returns without reporting
 * when given null. The list form reports every non-null item and appends the pathway to the event
 * name, while the single-item forms also write a debug line with the item's positions.
 */
package com.app.core;

import com.aldenex.search.suggest.model.AssociationNewsItemModel;

import java.util.List;

/**
 * Reports which suggested news and video items were shown and clicked, as analytics events named
 * after the module ("one_mini", "mini_video", "big_video") with the item's newsId as value.
 */
public class ReportTracker {
    private static final String TAG = "ReportTracker";

    public static void reportItems(List<AssociationNewsItemModel> items, String keyword, String module,
                                   String pageNum, String pathway) {
        if (items == null) {
            return;
        }
        for (AssociationNewsItemModel item : items) {
            if (item != null) {
                // Example: module "big_video" with pathway "_feed" gives the event
                // "big_video_show_feed" for each item. A null item is skipped and the loop goes
                // on.
                EventReporter.trackEvent(module + "_show" + pathway, item.newsId);
            }
        }
    }

    public static void reportItem(AssociationNewsItemModel item, String keyword, String module,
                                  String pageNum, int position, int globalPosition) {
        if (item == null) {
            return;
        }
        Logger2.debug(TAG, "show " + item.newsId + " at " + position + "/" + globalPosition);
        EventReporter.trackEvent(module + "_show", item.newsId);
    }

    public static void reportItemClick(AssociationNewsItemModel item, String keyword, String module,
                                       String pageNum, int position, int globalPosition) {
        if (item == null) {
            return;
        }
        Logger2.debug(TAG, "click " + item.newsId + " at " + position + "/" + globalPosition);
        EventReporter.trackEvent(module + "_click", item.newsId);
    }
}
