/*
 * Backs a search-suggestion list with three kinds of row: plain or recommended suggestions, news
 * cards and a horizontal mini-video strip. Each kind has its own layout and view holder. Rows come
 * from the items list, which updateData replaces with results from the SearchDataManager that the
 * SuggestionFilter drives. getView picks a row kind from each item's type, binds text with the
 * current keyword highlighted and applies night-mode colours. The last bound video row leaves its
 * models, layout manager, recycler view and video adapter in fields that exposure reporting and
 * read events use later. The shared handler carries delayed exposure reports until a scroll,
 * cancelPending or release clears it.
 */
package com.app.core;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.search.SuggestionNewsActivity;
import com.aldenex.search.SuggestionVideoActivity;
import com.aldenex.search.suggest.model.AssociationItem;
import com.aldenex.search.suggest.model.AssociationNewsItemModel;
import com.aldenex.utils.ReadedUtils;
import com.aldenex.webframe.UrlUtils;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also acts as the click listener for each row's icon2 and confirm layout; bindItem sets the
 * clicked item as the view's tag, and onClick reads it back.
 */
public class SuggestionAdapter2 extends BaseAdapter implements Filterable,
        View.OnClickListener {
    /**
     * View-type indexes returned by getItemViewType; 0 (plain suggestion) and 1 (type-7
     * recommendation) are used as literals, so all four values stay below getViewTypeCount.
     */
    private final static int NEWS_CONTENT = 2;
    private final static int MINI_VIDEO_CONTENT = 3;

    /**
     * Told the adapter position of a news row after its click has been handled and reported.
     */
    public static interface OnItemActionListener {
        public void onItemAction(int index);
    }

    /**
     * Default pixel size passed to the icon loader for type-7 icons; novel and video icons use a
     * larger second size alongside it.
     */
    protected int iconSize = 0;

    /**
     * Row caps from integer resources; clampCount and getVisibleCount use the landscape cap while
     * limited is true, and the portrait cap otherwise.
     */
    public int maxLinesPortrait;
    public int maxLinesLandscape;

    private SearchDataManager dataManager;

    /**
     * Full result list; getCount may show fewer rows than it holds, and updateData clears and
     * refills the same instance rather than replacing it.
     */
    public List<ListItem> items = new ArrayList<>();
    /**
     * Basic show list of the most recently bound video row, read by reportMiniVideoExposure.
     */
    public List<AssociationNewsItemModel> models;

    public boolean expanded;
    /**
     * Selects which of the two row caps applies.
     */
    public boolean limited;
    public ItemActionCallback callback;

    private SuggestionFilter filter;

    /**
     * Literal, case-insensitive matcher for the keyword; bindItem compiles it itself if setKeyword
     * was never called.
     */
    public Pattern keywordPattern;
    private CharSequence keyword;
    private OnItemActionListener listener;

    protected boolean nightMode;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Scratch span reused by bindItem, first for the title and then for the description URL.
     */
    private SpannableString spannedTitle;
    /**
     * Shared with ExposureUtils for delayed exposure reports; cleared on any non-idle scroll and
     * by cancelPending, and set to null by release.
     */
    public Handler handler = new Handler();

    /**
     * Filled in each time a video row is bound, so they always describe the last video strip
     * built, not one per row.
     */
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SuggestionVideoAdapter videoAdapter;

    /**
     * The data manager is built with this adapter before the filter, because the filter needs
     * both; night mode is read last from settings.
     */
    public SuggestionAdapter2(Context context, ItemActionCallback callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;

        maxLinesPortrait = ResourceUtils.getInteger2(R.integer.max_suggest_lines_portrait);
        maxLinesLandscape = ResourceUtils.getInteger2(R.integer.max_suggest_lines_landscape);
        iconSize = ResourceUtils.getDimensionPixelOffset2(R.dimen.urlenter_item_icon_size);


        dataManager = new SearchDataManager(this);
        filter = new SuggestionFilter(this, dataManager);

        loadNightMode();
    }

    /**
     * Pattern.quote makes the keyword literal, so a keyword "a.b" matches only "a.b" and not
     * "axb"; UNICODE_CASE extends case-insensitive matching beyond ASCII.
     */
    private void compilePattern(String keyword) {
        try {
            keywordPattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        }
        catch (Exception e) {
            // If compiling fails, an empty pattern is used so later matcher calls still have a
            // pattern to run against.
            keywordPattern = Pattern.compile("");
            e.printStackTrace();
        }
    }

    public void setItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the flag and then reloads through the data manager, so the list is rebuilt rather
     * than just redrawn.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        reload();
    }

    /**
     * Only a redraw is needed, because every bind path reads nightMode when it runs.
     */
    public void setNightMode(boolean night) {
        this.nightMode = night;
        notifyDataSetChanged();
    }

    /**
     * A null keyword is compiled as the empty string; highlighting still never happens for it,
     * because bindItem requires a non-blank keyword.
     */
    public void setKeyword(CharSequence keyword) {
        this.keyword = keyword;
        compilePattern(this.keyword == null ? "" : this.keyword.toString());
    }

    @Override
    public int getCount() {
        // Shows at most the current row cap; for example, with a cap of 5 and 8 items, the list
        // shows 5 rows.
        return clampCount(items.size());
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public ListItem getItem(int position) {
        // Returns null past the end of items instead of throwing, which getItemViewType and the
        // bind paths rely on.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Four types cover the indexes 0 to 3 that getItemViewType can return; a lower count would
        // break view recycling in the list.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps item type 7 to 1, 11 to 2 (news) and 12 to 3 (mini video); every other type, and a
        // missing item, gets the plain layout 0.
        ListItem listItem = getItem(position);
        if (listItem != null) {
            if (listItem.getType() == 7) {
                return 1;
            }
            else if (listItem.getType() == 11) {
                return NEWS_CONTENT;
            }
            else if(listItem.getType() == 12) {
                return MINI_VIDEO_CONTENT;
            }
        }
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Captured as a final String so the click listeners created below can use it.
        final String keywordString = keyword == null ? "" : keyword.toString();

        int viewType = getItemViewType(position);
        if (viewType == NEWS_CONTENT) {
            final NewsHolder holder;
            // A new view is inflated and its holder stored as the tag only when the list has no
            // recycled view; otherwise the holder is read back from the tag.
            if (view == null) {
                holder = new NewsHolder();
                view = inflater.inflate(R.layout.suggestion_list_item_news_wrapper, parent, false);

                holder.partBar = view.findViewById(R.id.vg_news_part_bar);
                holder.tipsView = view.findViewById(R.id.tv_news_tips);
                holder.moreView = view.findViewById(R.id.tv_news_more);

                holder.itemView = view.findViewById(R.id.vg_news_item_view);
                holder.picView = view.findViewById(R.id.iv_news_pic);
                holder.titleView = view.findViewById(R.id.tv_news_title);
                // News titles are capped at two lines, ending in an ellipsis.
                holder.titleView.setMaxLines(2);
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                holder.sourceView = view.findViewById(R.id.tv_news_source);
                holder.timeView = view.findViewById(R.id.tv_news_time);
                holder.divider = view.findViewById(R.id.view_news_divider);

                holder.dividerTop = view.findViewById(R.id.view_news_divider_top);
                holder.dividerBottom = view.findViewById(R.id.view_news_divider_bottom);

                view.setTag(holder);
            }
            else {
                holder = (NewsHolder) view.getTag();
            }

            // Cast without a check, so any item of type 11 must be a SuggestItem.
            final SuggestItem data = (SuggestItem)getItem(position);
            if (data != null && data.getNewsShowModel() != null && data.getNewsShowModel().basicShowItem != null) {
                try {
                    final AssociationNewsItemModel newsModel = data.getNewsShowModel().basicShowItem;

                    // The header bar (tips and "more") shows only on the row flagged as the first
                    // of its group.
                    holder.partBar.setVisibility(data.isAtFirst() ? View.VISIBLE : View.GONE);
                    ThemeUtils.setCardBackgroundTheme(holder.partBar, nightMode);
                    // The top divider separates a news group from rows above it, so it shows only
                    // on a group's first row and never at position 0.
                    holder.dividerTop.setVisibility(data.isAtFirst() ? (position > 0 ? View.VISIBLE : View.GONE) : View.GONE);
                    ThemeUtils.setSurfaceColor(holder.dividerTop, nightMode);

                    // The bottom divider is hidden when the next row is another news row or a
                    // video strip, and shown otherwise. Past the end of items getItemViewType
                    // returns 0, so the last row shows it.
                    if(position < getCount()) {
                        if(getItemViewType(position + 1) == viewType || getItemViewType(position + 1) == MINI_VIDEO_CONTENT) {
                            holder.dividerBottom.setVisibility(View.GONE);
                        } else {
                            holder.dividerBottom.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.dividerBottom.setVisibility(View.GONE);
                    }
                    ThemeUtils.setSurfaceColor(holder.dividerBottom, nightMode);

                    ThemeUtils.setTitleTextTheme(holder.tipsView, nightMode);
                    holder.moreView.setVisibility(data.hasShowMore() ? View.VISIBLE : View.GONE);
                    ThemeUtils.setHintTextTheme(holder.moreView, nightMode);
                    ThemeUtils.setArrowDrawableTheme(holder.moreView, nightMode);
                    holder.moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Repeated taps within the double-click window are ignored, so the
                            // full news page opens only once.
                            if (ActivityUtils.isFastDoubleClick()) {
                                return;
                            }

                            // The full page is fed from the data manager's whole news result, not
                            // only from this row's model.
                            if (dataManager.getNewsData() != null && dataManager.getNewsData().query != null) {
                                SuggestionNewsActivity.start(context, dataManager.getNewsData().query.toString(), dataManager.getNewsData().items, dataManager.getSearchSession(), getKeywordString());
                                EventReporter.reportEvent("search_moreNews_click");
                            }
                        }
                    });


                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The first click records the news id as read, updates the model and
                            // redraws the title at once in the read style; later clicks skip this.
                            if (!newsModel.readed) {
                                ReadedUtils.addReadedNews(newsModel.newsId);
                                newsModel.readed = true;
                                ThemeUtils.setHighlightedText(holder.titleView, nightMode, true, newsModel.title, keywordString);
                            }

                            SearchDataManager.reportNewsClick(newsModel.newsId, newsModel.url, newsModel.title, newsModel.dataBox, newsModel.sdkDataBox, dataManager.getSearchSession(), 0);
                            EventReporter.reportEvent("search_click_item_news");
                            EventReporter.reportEvent("search_click_item_news", "_thinkpage");
                            // The click is reported before the listener is told, so tracking
                            // happens even when no listener is set.
                            if (listener != null) {
                                listener.onItemAction(position);
                            }
                        }
                    });

                    // The picture is loaded through the application-wide image loader instance,
                    // not this adapter's context.
                    ImageLoader.getInstance(CompatBrowser.getApplication()).loadUrl(newsModel.getPicUrl(), holder.picView);
                    ThemeUtils.setHighlightedText(holder.titleView, nightMode, newsModel.readed, newsModel.title, keywordString);
                    holder.sourceView.setText(newsModel.source);
                    holder.timeView.setText(newsModel.date);

                    ThemeUtils.setSubtitleTextTheme(holder.sourceView, nightMode);
                    ThemeUtils.setSubtitleTextTheme(holder.timeView, nightMode);
                    ThemeUtils.setListItemBackground(holder.itemView, nightMode);
                    ThemeUtils.setSurfaceBackground(holder.divider, nightMode);
                    ThemeUtils.setPictureBackgroundTheme(holder.picView, nightMode);

                } catch (Exception e) {
                    // Any exception while binding is printed and swallowed, so getView still
                    // returns a view.
                    e.printStackTrace();
                }
            }

        }
        else if (viewType == MINI_VIDEO_CONTENT) {
            final VideoHolder holder;
            if (view == null) {
                holder = new VideoHolder();
                // The video row is one list row holding a horizontal RecyclerView of videos.
                view = inflater.inflate(R.layout.suggestion_list_item_video_group, parent, false);

                holder.partBar = view.findViewById(R.id.vg_video_part_bar);
                holder.tipsView = view.findViewById(R.id.tv_video_tips);
                holder.moreView = view.findViewById(R.id.tv_video_more);

                holder.videoList = view.findViewById(R.id.recycler_video_view);
                holder.dividerTop = view.findViewById(R.id.view_video_divider_top);
                holder.dividerBottom = view.findViewById(R.id.view_video_divider_bottom);

                view.setTag(holder);
            }
            else {
                holder = (VideoHolder) view.getTag();
            }

            final SuggestItem data = (SuggestItem) getItem(position);
            if (data != null) {
                try {
                    ThemeUtils.setCardBackgroundTheme(holder.partBar, nightMode);
                    ThemeUtils.setCardBackgroundTheme(holder.videoList, nightMode);
                    // The top divider shows on every video row except position 0; the bottom
                    // divider shows whenever position is below getCount.
                    holder.dividerTop.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                    ThemeUtils.setSurfaceColor(holder.dividerTop, nightMode);
                    holder.dividerBottom.setVisibility(position < getCount() ? View.VISIBLE : View.GONE);
                    ThemeUtils.setSurfaceColor(holder.dividerBottom, nightMode);
                    ThemeUtils.setTitleTextTheme(holder.tipsView, nightMode);
                    holder.moreView.setVisibility(data.hasShowMore() ? View.VISIBLE : View.GONE);
                    ThemeUtils.setHintTextTheme(holder.moreView, nightMode);
                    ThemeUtils.setArrowDrawableTheme(holder.moreView, nightMode);

                    holder.moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ActivityUtils.isFastDoubleClick()) {
                                return;
                            }

                            if (dataManager.getVideoData() != null && dataManager.getVideoData().query != null) {
                                SuggestionVideoActivity.start(context, dataManager.getVideoData().query.toString(), dataManager.getVideoData().items, dataManager.getSearchSession(), getKeywordString());
                                EventReporter.reportEvent("search_moreShortVideo_click");
                            }
                        }
                    });

                    // Stored in the field because reportMiniVideoExposure reads it later; an empty
                    // or null list leaves the strip without a new adapter.
                    models = data.getBasicShowList();
                    if(models != null && models.size() > 0) {
                        // A fresh horizontal layout manager and video adapter are built on each
                        // bind, replacing the ones held by the fields.
                        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        recyclerView = holder.videoList;
                        recyclerView.setLayoutManager(layoutManager);
                        videoAdapter = new SuggestionVideoAdapter(context, nightMode, keywordString, this.models, dataManager.getSearchSession(), layoutManager);
                        recyclerView.setAdapter(videoAdapter);
                        // Exposure is reported only when scrolling settles; any other scroll state
                        // clears everything queued on the shared handler.
                        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // State 0 is RecyclerView's idle state.
                                if(newState == 0) {
                                    reportMiniVideoExposure();
                                } else {
                                    if (handler != null) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                }
                            }
                        });

                        // Reports what is visible right after binding, without waiting for a
                        // scroll.
                        reportMiniVideoExposure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            ItemHolder holder = null;
            if (view == null) {
                holder = new ItemHolder();
                // The recommended layout is the only one with a second description, confirm button
                // and play icon, so those holder fields stay null for plain rows and bindItem
                // checks them.
                if (viewType == 0) {
                    view = inflater.inflate(R.layout.suggestion_item, parent, false);
                } else {
                    view = inflater.inflate(R.layout.suggestion_recommend_item, parent, false);
                    holder.descSecond = view.findViewById(R.id.desc2);
                    holder.confirmButton = view.findViewById(R.id.urlenter_confirm_btn);
                    holder.confirmLayout = view.findViewById(R.id.urlenter_confirm_layout);
                    holder.playIcon = view.findViewById(R.id.play_icon);
                }
                holder.container = view.findViewById(R.id.whole_tab_layout);
                holder.titleView = view.findViewById(butterknife.R.id.title);
                holder.descView = view.findViewById(R.id.desc);
                holder.icon1 = view.findViewById(R.id.icon1);
                holder.icon2 = view.findViewById(R.id.icon2);
                holder.appLabel = view.findViewById(R.id.applabel);

                holder.divider = view.findViewById(R.id.urlenter_list_divider);
                view.setTag(holder);
            }
            else {
                holder = (ItemHolder) view.getTag();
            }

            // A missing item hides the whole container instead of binding it.
            final ListItem data = getItem(position);
            if (data == null) {
                holder.container.setVisibility(View.GONE);
            }
            else {
                holder.container.setVisibility(View.VISIBLE);
                bindItem(holder, data, nightMode);
                bindIcon(holder, data);

                // Night colours are applied here after binding; nothing in this branch sets day
                // colours.
                if (nightMode) {
                    if (holder.container != null) {
                        holder.container.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
                    }
                    if (holder.titleView != null) {
                        holder.titleView.setTextColor(ResourceUtils.getColor(R.color.C011));
                    }

                    if (holder.descView != null) {
                        holder.descView.setTextColor(ResourceUtils.getColor(R.color.C031));
                    }

                    if (holder.descSecond != null) {
                        holder.descSecond.setTextColor(ResourceUtils.getColor(R.color.C031));
                    }

                    if (holder.icon2 != null) {
                        holder.icon2.setImageDrawable(ResourceUtils.getDrawable(R.drawable.list_leave_night));
                    }

                    if (holder.divider != null) {
                        holder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.B041));
                    }
                }
            }
        }
        return view;
    }

    /**
     * Removes every pending callback and message on the shared handler, including delayed exposure
     * reports posted to it.
     */
    public void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Fills title, description, tag label, second description, confirm button and sizes for a
     * plain or recommended row; does nothing for a null item, a null holder or an empty title.
     */
    protected void bindItem(ItemHolder holder, ListItem item, boolean nightMode) {
        if (item == null || TextUtils.isEmpty(item.getTitle()) || holder == null) {
            return;
        }
        spannedTitle = new SpannableString(item.getTitle());

        // Compile the keyword pattern lazily if it has not been set yet
        if (keywordPattern == null) {
            compilePattern(keyword == null ? "" : keyword.toString());
        }

        // Created once from the title; the quoted-search branch below does not use it.
        Matcher matcher = keywordPattern.matcher(spannedTitle);

        if (holder.icon2 != null) {
            holder.icon2.setOnClickListener(this);
            holder.icon2.setTag(item);
            // A title with the search prefix and postfix resources gets its quoted text
            // highlighted instead of a keyword match, and its icon2 is made unclickable.
            if (item.getTitle().startsWith(ResourceUtils.getString3(R.string.suggest_search_pre))) {
                if (item.getTitle().endsWith(ResourceUtils.getString3(R.string.suggest_search_postfix))) {
                    int firstQuotesIndex = item.getTitle().indexOf("“", 0);
                    int lastQuotesIndex = item.getTitle().lastIndexOf("”");
                    if (!TextUtils.isEmpty(keyword) && keyword.toString().trim().length() > 0) {
                        // Only the text strictly between the first left quote and the last right
                        // quote is coloured, and only when that quote pair is in order and the
                        // left quote is past index 1.
                        if (lastQuotesIndex > firstQuotesIndex && firstQuotesIndex > 1) {
                            spannedTitle.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_3088ff)), firstQuotesIndex + 1, lastQuotesIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.icon2.setClickable(false);
                }
            } else {
                // Only the first match is coloured; for keyword "ab" and title "xAbyab" the span
                // covers indexes 1 to 3 ("Ab"), because matching ignores case.
                if (!TextUtils.isEmpty(keyword) && keyword.toString().trim().length() > 0) {
                    if (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        // 高亮
                        spannedTitle.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_3088ff)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // For titles without the quoted-search form, icon2 is made clickable again.
                holder.icon2.setClickable(true);
            }
        }

        if (holder.titleView != null) {
            holder.titleView.setText(spannedTitle);
        }

        if (holder.descView != null) {
            // Type-7 rows show their URL as plain text whenever it is non-empty, without checking
            // that it is a URL or highlighting it.
            if (item.getType() == 7) {
                if (TextUtils.isEmpty(item.getUrl())) {
                    holder.descView.setVisibility(View.GONE);
                } else {
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText(item.getUrl());
                }
            } else {
                // Other types show the URL only if UrlUtils accepts it as a URL, and highlight its
                // first keyword match the same way as the title.
                if (!TextUtils.isEmpty(item.getUrl()) && UrlUtils.isUrl(item.getUrl())) {
                    holder.descView.setVisibility(View.VISIBLE);
                    spannedTitle = new SpannableString(item.getUrl());
                    if (!TextUtils.isEmpty(keyword) && keyword.toString().trim().length() > 0) {
                        matcher = keywordPattern.matcher(spannedTitle);
                        if (matcher.find()) {

                            int start = matcher.start();
                            int end = matcher.end();
                            spannedTitle.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_3088ff)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    }
                    holder.descView.setText(spannedTitle);
                } else {
                    holder.descView.setVisibility(View.GONE);
                }
            }
        }

        // Empty defaults mean non-type-7 rows, or type-7 items that are not SuggestItem, hide the
        // label, second description and confirm button, and skip resizing.
        String mTag = "";
        String mRecomType = null;
        String confirmText = "";
        String contentTwo = "";
        if (item.getType() == 7 && item instanceof SuggestItem) {
            mTag = item.getTag();
            confirmText = item.getConfirmButton();
            contentTwo = ((SuggestItem) item).getContentTwo();
            mRecomType = item.getRecomType();
        }

        if (holder.appLabel != null) {
            if (!TextUtils.isEmpty(mTag)) {
                holder.appLabel.setVisibility(View.VISIBLE);
                holder.appLabel.setText(mTag);
            } else {
                holder.appLabel.setVisibility(View.GONE);
            }
        }

        // When a second description is shown, the first description is capped at 90dp so both fit
        // on the row; otherwise its width is unlimited.
        if (holder.descSecond != null) {
            if (!TextUtils.isEmpty(contentTwo)) {
                holder.descSecond.setVisibility(View.VISIBLE);
                holder.descSecond.setText(contentTwo);
                if (holder.descView != null) {
                    holder.descView.setMaxWidth(ResourceUtils.getDimensionPixelSize2(R.dimen.dimen_90dp));
                }
            } else {
                holder.descSecond.setVisibility(View.GONE);
                if (holder.descView != null) {
                    holder.descView.setMaxWidth(Integer.MAX_VALUE);
                }
            }
        }

        // The item is stored on the confirm layout so onClick can read it from the view's tag.
        if (holder.confirmButton != null && holder.confirmLayout != null) {
            if (!TextUtils.isEmpty(confirmText)) {
                holder.confirmButton.setVisibility(View.VISIBLE);
                holder.confirmButton.setText(confirmText);
                holder.confirmLayout.setTag(item);
                holder.confirmLayout.setOnClickListener(this);
            } else {
                holder.confirmButton.setVisibility(View.GONE);

            }
        }

        // Hidden on every bind; bindIcon's load callback shows it again only when a video icon
        // loads.
        if (holder.playIcon != null) {
            holder.playIcon.setVisibility(View.GONE);
        }

        // Novel and video rows use a 50dp icon height and 75dp row height; other recommendation
        // types use 40dp and 65dp.
        if (mRecomType != null) {
            int picIconWidth;
            int containerHeight;
            if ("novel".equals(mRecomType) || "video".equals(mRecomType)) {
                picIconWidth = ResourceUtils.getDimensionPixelOffset2(R.dimen.dimen_50dp);
                containerHeight = ResourceUtils.getDimensionPixelOffset2(R.dimen.dimen_75dp);
            } else {
                picIconWidth = ResourceUtils.getDimensionPixelOffset2(R.dimen.dimen_40dp);
                containerHeight = ResourceUtils.getDimensionPixelOffset2(R.dimen.dimen_65dp);
            }
            if (holder.icon1 != null) {
                ((RelativeLayout.LayoutParams) holder.icon1.getLayoutParams()).height = picIconWidth;
            }
            if (holder.container != null) {
                holder.container.getLayoutParams().height = containerHeight;
            }
        }

        // The confirm layout and label are measured at their natural width, unconstrained, to work
        // out how much room the title may take.
        if (holder.confirmLayout != null) {
            holder.confirmLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
            int descRightMargin = holder.confirmLayout.getMeasuredWidth();
            // For example, with a 1080px screen, 70dp equal to 210px, a 200px confirm layout and a
            // 100px label, the title max width is 1080 − 210 − 200 − 100 = 570px.
            int descMaxWidth = ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize2(R.dimen.dimen_70dp) - descRightMargin;

            if (holder.appLabel != null && holder.titleView != null) {
                holder.appLabel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
                descMaxWidth -= holder.appLabel.getMeasuredWidth();
                // A zero or negative result leaves the title's previous max width in place.
                if (descMaxWidth > 0) {
                    holder.titleView.setMaxWidth(descMaxWidth);
                }
            }
        }
    }

    /**
     * Asks the data manager to refresh, then invalidates the list so it is rebuilt.
     */
    public void reload() {
        dataManager.refresh();

        notifyDataSetInvalidated();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Never returns more than the active cap; a smaller count passes through, for example a count
     * of 3 with a cap of 5 gives 3.
     */
    public int clampCount(int count) {
        return Math.min(limited ? maxLinesLandscape : maxLinesPortrait, count);
    }

    public List<ListItem> getItems() {
        return items;
    }

    protected CharSequence getKeyword() {
        return keyword;
    }

    /**
     * The active cap alone, regardless of how many items exist.
     */
    public int getVisibleCount() {
        return limited ? maxLinesLandscape : maxLinesPortrait;
    }

    public String getKeywordString() {
        return keyword == null ? "" : keyword.toString();
    }

    protected void loadNightMode() {
        nightMode = SettingsManager.getInstance().isNightMode();
    }

    /**
     * Destroys the data manager, clears and nulls the handler and drops the video references; the
     * null checks on handler elsewhere depend on this.
     */
    public void release() {
        dataManager.destroy();


        if (videoAdapter != null) {
            videoAdapter = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (recyclerView != null) {
            recyclerView = null;
        }
    }


    /**
     * Chooses a built-in icon by item type and day or night, or hands type-7 items with an icon
     * URL to the image loader.
     */
    protected void bindIcon(final ItemHolder holder, ListItem data) {
        if (holder == null || data == null) {
            return;
        }
        // -1 means no resource will be set; types without a case keep it, so icon1 is left
        // untouched for them.
        int defaultIcon = -1;
        switch (data.getType()) {
            case 0:
            case 1:
            case 2:
            case 6:
                if (nightMode) {
                    defaultIcon = R.drawable.public_globe_night;
                } else {
                    defaultIcon = R.drawable.public_globe;
                }
                break;
            case 3:
                // Type 3 shows a globe when its URL is a valid URL, and a search glass otherwise.
                if (!TextUtils.isEmpty(data.getUrl()) && UrlUtils.isUrl(data.getUrl())) {
                    if (nightMode) {
                        defaultIcon = R.drawable.public_globe_night;
                    } else {
                        defaultIcon = R.drawable.public_globe;
                    }
                } else {
                    if (nightMode) {
                        defaultIcon = R.drawable.urlbar_search_night;
                    } else {
                        defaultIcon = R.drawable.urlbar_search;
                    }
                }
                break;
            case 5:
                if (nightMode) {
                    defaultIcon = R.drawable.urlbar_search_night;
                } else {
                    defaultIcon = R.drawable.urlbar_search;
                }
                break;
            case 4:
            case 9:
            case 10:
            case 13:
                // These types check the title first, then the URL, and fall back to the search
                // glass when neither is a URL.
                if (!TextUtils.isEmpty(data.getTitle()) && UrlUtils.isUrl(data.getTitle())) {
                    if (nightMode) {
                        defaultIcon = R.drawable.public_globe_night;
                    } else {
                        defaultIcon = R.drawable.public_globe;
                    }
                } else if (!TextUtils.isEmpty(data.getUrl()) && UrlUtils.isUrl(data.getUrl())) {
                    if (nightMode) {
                        defaultIcon = R.drawable.public_globe_night;
                    } else {
                        defaultIcon = R.drawable.public_globe;
                    }
                } else {
                    if (nightMode) {
                        defaultIcon = R.drawable.urlbar_search_night;
                    } else {
                        defaultIcon = R.drawable.urlbar_search;
                    }
                }
                break;
            case 7:
                // The generic associate logo is the fallback for type 7; recommendation types app,
                // novel and video each choose their own logo.
                defaultIcon = R.drawable.list_associate_logo;
                if (data instanceof SuggestItem) {
                    AssociationItem item = ((SuggestItem) data).getItem();
                    int size = iconSize;
                    ImageLoadCallback callback = null;
                    // App icons keep the default icon size; novel and video switch the second size
                    // to 50dp.
                    if ("app".equals(item.recomType)) {
                        defaultIcon = R.drawable.list_application_logo;
                    } else if ("novel".equals(item.recomType)) {
                        size = ResourceUtils.getDimensionPixelSize2(R.dimen.dimen_50dp);
                        defaultIcon = R.drawable.list_novel_logo;
                    } else if ("video".equals(item.recomType)) {
                        size = ResourceUtils.getDimensionPixelSize2(R.dimen.dimen_50dp);
                        defaultIcon = R.drawable.list_video_logo;
                        // For video icons, a successful load shows the play overlay and a failed
                        // load hides it.
                        callback = new ImageLoadCallback() {
                            @Override
                            public void onSuccess() {
                                if (holder != null && holder.playIcon != null) {
                                    holder.playIcon.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError() {
                                if (holder != null && holder.playIcon != null) {
                                    holder.playIcon.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    // The chosen logo is passed to the loader, and defaultIcon is reset to -1 so
                    // the loader's result is not overwritten below.
                    if (!TextUtils.isEmpty(item.iconUrl)) {
                        ImageLoader.getInstance(context).loadUrlResized(item.iconUrl, holder.icon1,
                                                                        nightMode ? R.color.B041 : R.color.B040, defaultIcon, iconSize, size,
                                                                        callback);
                        defaultIcon = -1;
                    }
                }
                break;
            default:
                break;

        }

        // Sets a resource only when the loader did not take over.
        if (defaultIcon != -1) {
            holder.icon1.setImageResource(defaultIcon);
        }

    }

    /**
     * Reports the visible items of the last bound video strip through the shared handler, tagged
     * with the current keyword; skipped when there are no models.
     */
    public void reportMiniVideoExposure() {
        if(models != null && models.size() > 0) {
            ExposureUtils.reportVisibleItemsDelayed(handler, layoutManager, models, getKeywordString(), "mini_video", "_thinkpage");
        }
    }

    /**
     * Re-runs the mini-video exposure report for callers outside the adapter.
     */
    public void refreshExposure() {
        reportMiniVideoExposure();
    }

    /**
     * A null result is ignored and the rows stay as they were; a result with null or empty items
     * clears the list.
     */
    public void updateData(SearchDataManager.SearchData data) {
        if (data != null) {
            items.clear();
            if (data.items != null && !data.items.isEmpty()) {
                items.addAll(data.items);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the item that bindItem stored on the clicked view.
        ListItem item = (ListItem)v.getTag();
        switch (v.getId()) {
            // Only SuggestButtonItem items go to the callback; type-7 items also report the button
            // click, item id and overall click events.
            case R.id.urlenter_confirm_layout:
                // sourceType 2 is written before the callback, so onTipItemClick sees the updated value.
                if (item != null && callback != null && item instanceof SuggestButtonItem) {
                    ((SuggestButtonItem) item).sourceType = 2;
                    if (item.getType() == 7) {
                        EventReporter.trackEvent("search_click_button", ((SuggestButtonItem) item).getRecomType());
                        EventReporter.reportEvent("search_id_click", String.valueOf(((SuggestButtonItem) item).getItemId()));
                        EventReporter.reportEvent("search_all_click");
                    }
                    callback.onTipItemClick((SuggestButtonItem) item);
                }
                break;
            case R.id.icon2:
                // Type-7 items open their direct URL and all others their jump URL.
                if (item != null && callback != null) {
                    if (item.getType() == 7) {
                        callback.onUrlSubmit(item.getDirectUrl());
                    } else {
                        callback.onUrlSubmit(item.getJumpUrl());
                    }
                }
                break;
        }
    }

    /**
     * Views of a news row; the header bar, tips and "more" belong to the group header, the rest to
     * the news entry.
     */
    public class NewsHolder {
        public ViewGroup partBar;
        public TextView tipsView;
        public TextView moreView;

        public ViewGroup itemView;
        public RoundedImageView picView;
        public TextView titleView;
        public TextView sourceView;
        public TextView timeView;
        public View divider;
        public View dividerTop;
        public View dividerBottom;
    }

    /**
     * Views of a video row, including the horizontal list that receives a new adapter on each
     * bind.
     */
    public class VideoHolder {
        public ViewGroup partBar;
        public TextView tipsView;
        public TextView moreView;

        public RecyclerView videoList;
        public View dividerTop;
        public View dividerBottom;
    }

    /**
     * Views of a plain or recommended row; the fields descSecond, confirmButton, confirmLayout and
     * playIcon are filled only for the recommended layout.
     */
    public class ItemHolder {
        public View container;
        public TextView titleView;
        public TextView descView;
        public TextView appLabel;
        public TextView descSecond;
        public TextView confirmButton;

        public View confirmLayout;

        public ImageView icon1;
        public ImageView playIcon;
        public ImageView icon2;
        public View divider;
    }

    /**
     * Marks matching content as read: type 1 targets a news row in items, type 2 is passed to the
     * current video adapter, and other types do nothing.
     */
    public void onReadedEvent(ReadedEvent readedEvent) {
        if (readedEvent == null || TextUtils.isEmpty(readedEvent.id)) {
            return;
        }

        Logger2.debug("refreshReadedData", "readedEvent:type=" + readedEvent.type + ", id=" + readedEvent.id);

        if(readedEvent.type == 1) {
            // Linear search for the first type-11 item with the event's id; when nothing matches,
            // pos ends equal to items.size().
            int pos = 0;
            for (ListItem item : items) {
                if (item != null && item.getType() == 11 && TextUtils.equals(item.getId(), readedEvent.id)) {
                    break;
                }
                pos += 1;
            }
            // No matching news row, so there is nothing to update.
            if (pos >= items.size()) {
                return;
            }

            SuggestItem item = (SuggestItem) items.get(pos);
            if (item != null && (item.getNewsShowModel() != null && item.getNewsShowModel().basicShowItem != null)) {
                item.getNewsShowModel().basicShowItem.readed = true;
                notifyDataSetChanged();
            }
        }
        else if (readedEvent.type == 2) {
            // Video items live in the strip's own adapter, so only the most recently built one is
            // updated.
            if (videoAdapter != null) {
                videoAdapter.markItemReaded(readedEvent);
            }
        }
    }

}
