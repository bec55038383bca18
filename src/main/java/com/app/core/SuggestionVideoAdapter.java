/*
 * Binds a list of video suggestion models to a horizontal RecyclerView, one fixed-width card per
 * item. onBindViewHolder fills each card and sets a click listener that changes the model's readed
 * flag. markItemReaded changes the same flag from outside and asks for a rebind. Both paths work
 * on the list and items the constructor stored by reference, so the caller's objects see the
 * change. The layout manager is used only to work out the exposure offset sent with click reports.
 */
package com.app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.search.suggest.model.AssociationNewsItemModel;
import com.aldenex.utils.ReadedUtils;
import com.drasavik.instagram.video.downloader.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * The horizontal strip of suggested videos in a suggestion row. A tapped video is marked read,
 * stored as read and its click reported; markItemReaded applies a read mark made elsewhere.
 */
public class SuggestionVideoAdapter extends RecyclerView.Adapter<SuggestionVideoAdapter.VideoHolder> {
    private final Context context;
    private final boolean nightMode;
    /**
     * Highlighted inside each title and sent with every click report.
     */
    private final String keyword;
    private final List<AssociationNewsItemModel> videos;
    /**
     * Passed unchanged to SearchDataManager.reportNewsClick.
     */
    private final String searchSession;
    /**
     * Read only to compute the exposure offset of a clicked position.
     */
    private final LinearLayoutManager layoutManager;

    public SuggestionVideoAdapter(Context context, boolean nightMode, String keyword,
                                  List<AssociationNewsItemModel> videos, String searchSession,
                                  LinearLayoutManager layoutManager) {
        this.context = context;
        this.nightMode = nightMode;
        this.keyword = keyword;
        this.videos = videos;
        this.searchSession = searchSession;
        this.layoutManager = layoutManager;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the layout params exist for the
        // width override below. A 1000 px wide parent gives 400 px cards, with integer division
        // dropping any fraction.
        View view = LayoutInflater.from(context).inflate(R.layout.suggestion_list_item_video, parent, false);
        // Two and a half videos fit across the strip, so the next one shows that it scrolls.
        view.getLayoutParams().width = parent.getWidth() * 2 / 5;
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, final int position) {
        final AssociationNewsItemModel item = videos.get(position);
        // A null entry is skipped without touching the holder.
        if (item == null) {
            return;
        }
        ImageLoader.getInstance(CompatBrowser.getApplication()).loadUrl(item.getPicUrl(), holder.picture);
        holder.source.setText(item.source);
        holder.duration.setText(item.videoalltimeForHuman);
        // The readed flag picks the title's styling, and keyword is highlighted within the title.
        ThemeUtils.setHighlightedText(holder.title, nightMode, item.readed, item.title, keyword);
        ThemeUtils.setPictureBackgroundTheme(holder.picture, nightMode);
        ThemeUtils.setSubtitleTextTheme(holder.source, nightMode);
        ThemeUtils.setListItemBackground(holder.contentLayout, nightMode);
        // The listener captures this item and the bind-time position, so every bind replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first click stores the read state and restyles the title; every click
                // still reports.
                if (!item.readed) {
                    ReadedUtils.addReadedVideo(item.newsId);
                    // Set on the shared model, so later binds and markItemReaded see it.
                    item.readed = true;
                    // Restyles the title in place instead of calling notifyItemChanged.
                    ThemeUtils.setHighlightedText(holder.title, nightMode, true, item.title, keyword);
                }
                SearchDataManager.reportNewsClick(item.newsId, item.url, item.title, item.dataBox,
                        item.sdkDataBox, searchSession, position);
                EventReporter.reportEvent("search_click_item_shortVideo");
                ReportTracker.reportItemClick(item, keyword, "mini_video", "1",
                        ExposureUtils.getExposureOffset(layoutManager, position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the strip shows no items.
        return videos == null ? 0 : videos.size();
    }

    /**
     * Marks the video with the event's id as read and redraws it.
     */
    public void markItemReaded(ReadedEvent event) {
        if (videos == null || event == null) {
            return;
        }
        // Every entry with a matching id is marked, and each gets its own notifyItemChanged, so
        // only those rows rebind.
        for (int i = 0; i < videos.size(); i++) {
            AssociationNewsItemModel item = videos.get(i);
            // TextUtils.equals treats two nulls as equal, so an item without newsId matches an
            // event whose id is null.
            if (item != null && TextUtils.equals(item.newsId, event.id)) {
                item.readed = true;
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Looks up the card's child views once at creation, so binds reuse them.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        RoundedImageView picture;
        TextView title;
        TextView source;
        TextView duration;
        LinearLayout contentLayout;

        VideoHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_video_pic);
            title = itemView.findViewById(R.id.tv_video_title);
            source = itemView.findViewById(R.id.tv_video_source);
            duration = itemView.findViewById(R.id.tv_video_duration);
            contentLayout = itemView.findViewById(R.id.vg_item_content);
        }
    }
}
