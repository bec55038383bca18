/*
 * Decides which list or RecyclerView rows count as exposed and reports their news items through
 * ReportTracker. A row counts when at least half of its height or width is on screen, as measured
 * by the two percentage helpers from the view's local visible rect. The offset and report methods
 * use that test to trim the first and last visible positions. The two list reporters run one
 * second later on the given Handler, or on a new Handler bound to the calling thread's Looper. Any
 * exception inside them is caught and printed.
 */
package com.app.core;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aldenex.search.suggest.model.AssociationNewsItemModel;
import com.aldenex.search.suggest.model.AssociationNewsShowModel;

import java.util.ArrayList;
import java.util.List;

// 计算展现
public class ExposureUtils {

    public ExposureUtils() {
    }

    /**
     * decide which item is exposured
     *
     * @param layoutManager
     * @param exposureOffset relative location of layoutmanager position
     * @return the position which is exposured
     */
    public static int getExposureOffset(LinearLayoutManager layoutManager, int exposureOffset) {
        // A null manager yields offset 0 rather than an exception.
        if (layoutManager == null) {
            return 0;
        }
        int visiblePercentage = 0;
        int visibleRangeStartPos = layoutManager.findFirstVisibleItemPosition();
        View startView = layoutManager.findViewByPosition(visibleRangeStartPos);

        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            visiblePercentage = getVerticalVisiblePercentage(startView);
        } else if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            visiblePercentage = getHorizontalVisiblePercentage(startView);
        }

        // If the first visible row is less than half shown, the next row is treated as the first
        // exposed one. Example: first visible position 3 at 40% with exposureOffset 6 gives 6 - 4
        // = 2. At 60% it gives 6 - 3 = 3.
        return exposureOffset
                - (visiblePercentage < 50 ? visibleRangeStartPos + 1 : visibleRangeStartPos);
    }

    /**
     * 获取View的可视百分比
     *
     * @param view 要计算的View
     * @return int, 百分比
     */
    public static int getVerticalVisiblePercentage(View view) {
        if (view == null) {
            return 0;
        }
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        int hheight = view.getHeight();
        // A rect spanning the full height means the view is fully shown. Otherwise the clipped
        // edge decides the share.
        if (rect.top != 0 || rect.bottom != hheight) {
            if (rect.top > 0) {
                // The top is clipped, so the visible part is the height minus top. Example: height
                // 200, top 150 gives 50 * 100 / 200 = 25.
                return (hheight - rect.top) * 100 / hheight;
            } else if (rect.bottom > 0 && rect.bottom < hheight) {
                // The bottom is clipped, so the visible part is bottom itself. Example: height
                // 200, bottom 80 gives 40.
                return rect.bottom * 100 / hheight;
            }
            // Any other partial rect, such as one clipped only sideways, counts as fully visible.
            return 100;
        }

        return 100;
    }

    /**
     * 获取View的可视百分比
     *
     * @param view 要计算的View
     * @return int, 百分比
     */
    public static int getHorizontalVisiblePercentage(View view) {
        if (view == null) {
            return 0;
        }
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        int hwidth = view.getWidth();
        // Mirrors the vertical check using left and right against the width. Example: width 300,
        // left 90 gives 210 * 100 / 300 = 70.
        if (rect.left != 0 || rect.right != hwidth) {
            if (rect.left > 0) {
                return (hwidth - rect.left) * 100 / hwidth;
            } else if (rect.right > 0 && rect.right < hwidth) {
                return rect.right * 100 / hwidth;
            }
            return 100;
        }

        return 100;
    }

    // 以listview的展现为依据
    public static void reportListViewExposure(Handler handler, final AbsListView listView, final String pathway) {
        if (listView == null) {
            return;
        }

        if (handler == null) {
            handler = new Handler();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The measurement happens inside the delayed task, so it reflects the list's
                    // layout one second after the call, not at call time.
                    int firstVisible = listView.getFirstVisiblePosition();
                    int start = firstVisible;
                    int end = listView.getLastVisiblePosition();
                    Logger2.debug("ReportDataUtils", "before:start=" + start + ", end=" + end);

                    if (!(listView.getAdapter() instanceof SuggestionAdapter2)) {
                        return;
                    }

                    SuggestionAdapter2 adapter = (SuggestionAdapter2) listView.getAdapter();
                    if (CollectionUtils.isListEmpty(adapter.getItems())) {
                        return;
                    }

                    // Child 0 is the first visible row. A row under half shown is dropped from the
                    // start.
                    if (ExposureUtils.getVerticalVisiblePercentage(listView.getChildAt(0)) < 50) {
                        start++;
                    }
                    // Child index end - firstVisible is the last visible row. If it is at least
                    // half shown, end becomes exclusive past it. Example: rows 2..6 visible, first
                    // at 30%, last at 70% gives subList(3, 7), which covers positions 3 to 6.
                    if (ExposureUtils.getVerticalVisiblePercentage(listView.getChildAt(end - firstVisible)) >= 50) {
                        end++;
                    }
                    Logger2.debug("ReportDataUtils", "after:start=" + start + ", end=" + end);

                    // List positions are used directly as indexes into the adapter's items.
                    List<ListItem> itemList = adapter.getItems().subList(start, end);
                    List<AssociationNewsItemModel> items = new ArrayList<>();
                    for (ListItem aItem : itemList) {
                        // Only type 11 SuggestItem entries that have a show model are
                        // reported.
                        if (!(aItem instanceof SuggestItem) || aItem.getType() != 11) {
                            continue;
                        }
                        AssociationNewsShowModel newsShowModel = ((SuggestItem) aItem).getNewsShowModel();
                        if (newsShowModel != null) {
                            items.add(newsShowModel.basicShowItem);
                        }
                    }

                    ReportTracker.reportItems(items, adapter.getKeywordString(),
                            "one_mini", "1", pathway);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    public static void reportItemExposure(AbsListView listView, int moduleId) {
        if (listView == null) {
            return;
        }

        try {
            // Despite its name, this holds the first visible position, which is used as the top
            // row for the relative position.
            int headerSize = listView.getFirstVisiblePosition();
            if (listView.getAdapter() instanceof SuggestionAdapter2) {
                SuggestionAdapter2 adapter = (SuggestionAdapter2) listView.getAdapter();
                // moduleId is used as the adapter position of the item being reported.
                ListItem item = adapter.getItem(moduleId);
                if (!(item instanceof SuggestItem)) {
                    return;
                }
                AssociationNewsShowModel newsShowModel = ((SuggestItem) item).getNewsShowModel();
                if (newsShowModel == null) {
                    return;
                }
                AssociationNewsItemModel newsItem = newsShowModel.basicShowItem;
                if (newsItem == null) {
                    return;
                }

                // 上报的虚拟位置为（总位置 - listview的顶部位置）
                int reportPosition;
                // When the top visible row is a type 11 item, the position is relative to the top,
                // so moduleId 6 with top 4 gives 2. Otherwise the item's own order minus one is
                // used, so order 3 also gives 2.
                ListItem topPositionItem = adapter.getItem(headerSize);
                if (topPositionItem.getType() == 11) {
                    reportPosition = moduleId - headerSize;
                } else {
                    reportPosition = newsItem.order - 1;
                }

                // The last argument is always order - 1, whichever branch chose reportPosition.
                ReportTracker.reportItem(newsItem, adapter.getKeywordString(),
                        "one_mini", "1",
                        reportPosition, newsItem.order - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportVisibleItemsDelayed(Handler handler, final LinearLayoutManager layoutManager,
                                                 final List<AssociationNewsItemModel> items,
                                                 final String moduleId, final String storeId,
                                                 final String pathway) {
        // Null or empty input returns before anything is posted, so no delayed task is scheduled.
        if (items == null || items.size() <= 0) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Layout positions index straight into items, so items must line up with
                    // adapter positions starting at 0.
                    int start = layoutManager.findFirstVisibleItemPosition();
                    int end = layoutManager.findLastVisibleItemPosition();
                    Logger2.debug("ReportDataUtils", "before: start = " + start + ", end = " + end);

                    if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                        int startVisiblePercent = ExposureUtils.getVerticalVisiblePercentage(layoutManager.findViewByPosition(start));
                        if (startVisiblePercent < 50) start++;
                        int endVisiblePercent = ExposureUtils.getVerticalVisiblePercentage(layoutManager.findViewByPosition(end));
                        if (endVisiblePercent >= 50) end++; // subList的end不包含在内，所以这里需要+1

                    } else if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                        int startVisiblePercent = ExposureUtils.getHorizontalVisiblePercentage(layoutManager.findViewByPosition(start));
                        if (startVisiblePercent < 50) start++;
                        int endVisiblePercent = ExposureUtils.getHorizontalVisiblePercentage(layoutManager.findViewByPosition(end));
                        if (endVisiblePercent >= 50) end++; // subList的end不包含在内，所以这里需要+1
                    } else {
                        // An orientation other than vertical or horizontal reports nothing.
                        return;
                    }

                    // Only end is clamped to the list size. Example: positions 0..4 visible with
                    // the last at 80% gives end 5, which is cut to 4 for a 4-item list.
                    if (end > items.size()) {
                        end = items.size();
                    }
                    Logger2.debug("ReportDataUtils", "after: start = " + start + ", end = " + end);

                    List<AssociationNewsItemModel> itemList = items.subList(start, end);
                    ReportTracker.reportItems(itemList, moduleId, storeId, "1", pathway);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }
}
