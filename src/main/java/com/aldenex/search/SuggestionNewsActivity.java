/*
 * Shows the full list of news suggestions for a search. start copies the news list with
 * SearchDataManager.copyNewsList and passes it as extras together with the search text, SDK info
 * and hot key. onCreate reads them, marks items already read and, only when the list is non-empty,
 * wires a RecyclerView to NewsAdapter. Exposure reporting goes through one Handler shared with
 * ExposureUtils: reports are scheduled on resume and when scrolling stops, and pending ones are
 * dropped while scrolling, on pause and on destroy. Clicking a row marks it read, notifies the bus
 * and reports the click.
 */
package com.aldenex.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.ResourceUtils;
import com.app.core.ExposureUtils;
import com.app.core.ImageLoader;
import com.app.core.Logger2;
import com.app.core.ReadedEvent;
import com.app.core.ReportTracker;
import com.app.core.SearchDataManager;
import com.app.core.ThemeUtils;
import com.app.core.EventReporter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldenex.base.BaseActivity;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.search.suggest.model.AssociationNewsItemModel;
import com.aldenex.utils.BusProvider;
import com.aldenex.utils.ReadedUtils;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionNewsActivity extends BaseActivity {
    public static final String TAG = "SuggestionNewsActivity";
    /**
     * Created when the activity is constructed, so it posts to the main thread. ExposureUtils
     * queues delayed reports on it, and every cancel path clears all of its callbacks and
     * messages.
     */
    private Handler handler = new Handler();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private String searchText;
    private List<AssociationNewsItemModel> newsList;
    private String sdkInfo;
    private String hotKey;

    /**
     * Puts the copy made by SearchDataManager.copyNewsList into the extras as a parcelable list;
     * these keys must match the ones read in onCreate.
     */
    public static void start(Context content, String searchText, ArrayList<AssociationNewsItemModel> newsList, String sdkInfo, String hotKey) {
        Bundle data = new Bundle();
        data.putString("param_search_text", searchText);
        data.putParcelableArrayList("param_news_data", SearchDataManager.copyNewsList(newsList));
        data.putString("param_sdk_info", sdkInfo);
        data.putString("param_hot_key", hotKey);
        Intent i = new Intent();
        i.setClass(content, SuggestionNewsActivity.class);
        i.putExtras(data);
        content.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_news);
        if (getWindow() != null) {
            ThemeUtils.setCardBackgroundTheme(getWindow().getDecorView(), mIsModeNight);
        }
        updateImmersionBar();
        setTitle(ResourceUtils.getString3(R.string.search_suggestion_more_news));
        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                searchText = b.getString("param_search_text");
                // May be null when the extra is missing, which skips the list setup below.
                newsList = b.getParcelableArrayList("param_news_data");
                sdkInfo = b.getString("param_sdk_info");
                hotKey = b.getString("param_hot_key");
            }
        }
        // With no news the RecyclerView is not set up and layoutManager stays null, yet onResume
        // still passes it to ExposureUtils.
        if (newsList != null && newsList.size()>0) {
            List<String> mReadedNewsIds = ReadedUtils.getReadedNewsIds();
            // Items are matched by newsId against the stored read ids; when none are stored, each
            // item keeps the readed value it arrived with.
            if (mReadedNewsIds != null && mReadedNewsIds.size() > 0) {
                for (AssociationNewsItemModel newsItem : newsList) {
                    newsItem.readed = mReadedNewsIds.contains(newsItem.newsId);
                }
            }

            recyclerView = (RecyclerView)findViewById(R.id.recycler_view_news);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new NewsAdapter());
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reports fire only for where the list comes to rest, because any drag or
                    // settle clears pending reports and returning to idle schedules a fresh one.
                    // For example, a fling passes through dragging and settling, which cancels
                    // earlier posts, and then idle queues one report for the rows finally visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ExposureUtils.reportVisibleItemsDelayed(handler, layoutManager, newsList, searchText, "one_mini", "_morepage");
                    } else {
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }
            });
        }
        createMask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler stops queued reports from running after the activity is gone;
        // because it is then nulled, the other cancel paths check it first.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops queued reports while the screen is not in front; onResume schedules new ones.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the rows first shown are reported, and again whenever
        // the screen returns to the front.
        ExposureUtils.reportVisibleItemsDelayed(handler, layoutManager, newsList, searchText, "one_mini", "_morepage");
    }

    /**
     * Shows every news item followed by a single footer row. With 5 items the count is 6:
     * positions 0 to 4 are news and position 5 is the footer. A null list still yields just the
     * footer.
     */
    class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // 1 is the footer type
            if (type == 1) {
                View root = LayoutInflater.from(getBaseContext()).inflate(R.layout.list_item_footer_layout, viewGroup, false);
                return new FooterViewHolder(root);
            } else {
                View root = LayoutInflater.from(getBaseContext()).inflate(R.layout.suggestion_list_item_news, viewGroup, false);
                return new NewsViewHolder(root);
            }
        }

        @Override
        public int getItemCount() {
            return newsList != null ? newsList.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position gets type 1; every other position falls back to the default
            // type 0 and gets a NewsViewHolder.
            if (position + 1 == getItemCount()) {
                return 1;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof NewsViewHolder) {
                final NewsViewHolder holder = (NewsViewHolder) viewHolder;
                // Positions that reach here are below newsList.size(), since the last position is
                // always the footer.
                final AssociationNewsItemModel item = newsList.get(position);
                // A null entry returns without binding text, image or a click listener.
                if (item == null) {
                    return;
                }
                // Image loading errors are caught so the text and theming below still apply.
                try {
                    ImageLoader.getInstance(CompatBrowser.getApplication()).loadUrl(item.getPicUrl(), holder.picView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.titleView.setText(item.title);
                holder.sourceView.setText(item.source);
                holder.timeView.setText(item.date);
                // Restyles the title from its read flag and hotKey.
                ThemeUtils.setHighlightedText(holder.titleView, mIsModeNight, item.readed, item.title, hotKey);
                ThemeUtils.setPictureBackgroundTheme(holder.picView, mIsModeNight);
                ThemeUtils.setSubtitleTextTheme(holder.sourceView, mIsModeNight);
                ThemeUtils.setSubtitleTextTheme(holder.timeView, mIsModeNight);
                ThemeUtils.setListItemBackground(holder.itemView, mIsModeNight);
                ThemeUtils.setSurfaceBackground(holder.dividerView, mIsModeNight);
                // The listener captures this bind's item, holder and position, and it is replaced
                // on every rebind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first click marks the item. The id is stored, the in-memory
                        // flag is set so later binds show the item as read, the title is restyled
                        // at once and a ReadedEvent is posted for other subscribers. The click
                        // reporting below runs on every click.
                        if(!item.readed) {
                            ReadedUtils.addReadedNews(item.newsId);
                            item.readed = true;
                            ThemeUtils.setHighlightedText(holder.titleView,
                                    mIsModeNight, true, item.title, hotKey);
                            BusProvider.getInstance().post(new ReadedEvent(1,
                                    item.newsId));
                        }
                        SearchDataManager.reportNewsClick(item.newsId, item.url, item.title,
                                item.dataBox, item.sdkDataBox, sdkInfo, 0);
                        // The same event is reported twice, once plain and once with the _morepage
                        // suffix argument.
                        EventReporter.reportEvent("search_click_item_news");
                        EventReporter.reportEvent("search_click_item_news", "_morepage");
                        // Logs and reports both the offset that ExposureUtils derives from the
                        // layout manager and the absolute adapter position.
                        if (layoutManager != null) {
                            int relPoostion = ExposureUtils.getExposureOffset(layoutManager, position);
                            ReportTracker.reportItemClick(item, searchText, "one_mini", "1", relPoostion, position);
                            Logger2.logDebug(TAG, "relPoostion = " + relPoostion + ", globalPosition = " + position);
                        }
                    }
                });
            } else if (viewHolder instanceof FooterViewHolder) {
                // The footer shows a fixed string themed like subtitle text.
                final FooterViewHolder holder = (FooterViewHolder) viewHolder;
                holder.footerText.setText(ResourceUtils.getString3(R.string.search_suggestion_no_more_news));
                ThemeUtils.setSubtitleTextTheme(holder.footerText, mIsModeNight);
                ThemeUtils.setListItemBackground(holder.footerText, mIsModeNight);
            }
        }

        /**
         * Looks up the row's views once when the holder is created, so each bind only sets
         * content.
         */
        class NewsViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView picView;
            TextView titleView;
            TextView sourceView;
            TextView timeView;
            View dividerView;

            public NewsViewHolder(View itemView) {
                super(itemView);
                picView = (RoundedImageView) itemView.findViewById(R.id.iv_news_pic);
                titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
                sourceView = (TextView) itemView.findViewById(R.id.tv_news_source);
                timeView = (TextView) itemView.findViewById(R.id.tv_news_time);
                dividerView = itemView.findViewById(R.id.view_news_divider);
            }
        }

        class FooterViewHolder  extends RecyclerView.ViewHolder {
            TextView footerText;

            public FooterViewHolder(View itemView) {
                super(itemView);
                footerText = (TextView) itemView.findViewById(R.id.tv_footer_text);
            }
        }
    }
}
