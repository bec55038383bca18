/*
 * Shows a full-screen list of suggested videos for one search, passed in through the launching
 * intent, and ends the list with a footer row saying there are no more videos. start packs the
 * search text, the video list, SDK info and the hot key into intent extras, and onCreate reads
 * them back. onCreate also marks videos already read and sets up the RecyclerView, whose adapter
 * binds each video row plus the footer. Exposure reports are scheduled on the shared handler when
 * scrolling stops and on resume; pending ones are cancelled while scrolling, on pause and on
 * destroy. Clicking a row marks it read once, broadcasts a ReadedEvent and reports the click.
 */
package com.aldenex.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.app.core.EventReporter;
import com.app.core.ThemeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldenex.base.BaseActivity;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.search.suggest.model.AssociationNewsItemModel;
import com.aldenex.utils.BusProvider;
import com.aldenex.utils.ReadedUtils;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionVideoActivity extends BaseActivity {

    public static final String TAG = "SuggestionVideoActivity";

    /**
     * Launches the screen; the extra keys written here must match the ones onCreate reads back.
     * The list goes through SearchDataManager.copyNewsList before it is stored as a parcelable
     * list.
     */
    public static void start(Context context, String searchText, ArrayList<AssociationNewsItemModel> videoList, String sdkInfo, String hotKey) {
        Bundle bundle = new Bundle();
        bundle.putString("param_search_text", searchText);
        bundle.putParcelableArrayList("param_video_data", SearchDataManager.copyNewsList(videoList));
        bundle.putString("param_sdk_info", sdkInfo);
        bundle.putString("param_hot_key", hotKey);

        Intent intent = new Intent();
        intent.setClass(context, SuggestionVideoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private String searchText;
    private List<AssociationNewsItemModel> videoList;
    private RecyclerView recyclerView;
    private String sdkInfo;
    private String hotKey;
    /**
     * Shared by every delayed exposure report; onDestroy sets it to null, so code that runs later
     * has to check it first.
     */
    private Handler handler = new Handler();
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_video);

        if (getWindow() != null) {
            ThemeUtils.setCardBackgroundTheme(getWindow().getDecorView(), mIsModeNight);
        }
        updateImmersionBar();
        setTitle(ResourceUtils.getString3(R.string.search_suggestion_more_video));

        // With no intent or no extras, all four fields stay null, and the list setup below is
        // skipped.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.searchText = bundle.getString("param_search_text");
                this.videoList = bundle.getParcelableArrayList("param_video_data");
                this.sdkInfo = bundle.getString("param_sdk_info");
                this.hotKey = bundle.getString("param_hot_key");
            }
        }

        // The RecyclerView and its scroll listener are only set up when there is at least one
        // video, so layoutManager stays null for an empty list.
        if (videoList != null && videoList.size() > 0) {
            List<String> readedVideoIds = ReadedUtils.getReadedVideoIds();
            // Sets each video's read flag from the stored ids. For example, with read ids [a, b],
            // a video with newsId b gets readed = true and one with c gets false. If no ids are
            // stored, the flags keep their parceled values.
            if (readedVideoIds != null && readedVideoIds.size() > 0) {
                for (AssociationNewsItemModel video : videoList) {
                    video.readed = readedVideoIds.contains(video.newsId);
                }
            }

            recyclerView = findViewById(R.id.video_recycler_view);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new VideoAdapter());
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Once the list comes to rest, the rows now on screen are reported after a
                    // delay. Any other state clears every pending message on the handler, so a
                    // report queued by an earlier stop cannot fire while the list is moving.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ExposureUtils.reportVisibleItemsDelayed(handler, layoutManager, videoList, searchText, "big_video", "_morepage");
                    } else {
                        if (handler != null)
                            handler.removeCallbacksAndMessages(null);
                    }
                }
            });
        }
        createMask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops pending exposure reports so nothing is reported while the screen is not in front.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the visible rows again each time the screen returns, including the first time it
        // is shown.
        ExposureUtils.reportVisibleItemsDelayed(handler, layoutManager, videoList, searchText, "big_video", "_morepage");
    }

    /**
     * Binds one row per video plus a final footer row, using the activity's videoList, hotKey and
     * night-mode flag directly.
     */
    class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class FooterViewHolder extends RecyclerView.ViewHolder {

            TextView footerText;

            public FooterViewHolder(View itemView) {
                super(itemView);
                footerText = itemView.findViewById(R.id.tv_footer_text);
            }
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {

            RoundedImageView picture;
            TextView title;
            TextView source;
            TextView duration;
            /**
             * The spacer under each video row; it only gets its theme colour here.
             */
            View marginView;
            LinearLayout contentLayout;

            public VideoViewHolder(View itemView) {
                super(itemView);
                picture = itemView.findViewById(R.id.iv_video_pic);
                title = itemView.findViewById(R.id.tv_video_title);
                source = itemView.findViewById(R.id.tv_video_source);
                duration = itemView.findViewById(R.id.tv_video_duration);
                marginView = itemView.findViewById(R.id.view_video_margin_bottom);
                contentLayout = itemView.findViewById(R.id.vg_item_content);
            }
        }

        @Override
        public int getItemCount() {
            // The footer always adds one row. For example, 3 videos give 4 rows, with positions 0
            // to 2 for videos and 3 for the footer; a null list gives a single footer row.
            return videoList != null ? videoList.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The last row is the footer
            if (position + 1 == getItemCount()) {
                // View type 1 marks the footer; onCreateViewHolder checks for this same value.
                return 1;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof VideoViewHolder) {
                final VideoViewHolder videoHolder = (VideoViewHolder) holder;
                // Since the footer is always the last row, each video position 0 to size-1 is also
                // its index in videoList.
                final AssociationNewsItemModel item = videoList.get(position);
                if (item == null) {
                    return;
                }
                // A failed image load is only printed, so the text and theme binding below still
                // run.
                try {
                    ImageLoader.getInstance(CompatBrowser.getApplication()).loadUrl(item.getPicUrl(), videoHolder.picture);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                videoHolder.title.setText(item.title);
                videoHolder.source.setText(item.source);
                videoHolder.duration.setText(item.videoalltimeForHuman);
                // Draws the title again using its read state, with the hot key highlighted.
                ThemeUtils.setHighlightedText(videoHolder.title, mIsModeNight, item.readed, item.title, hotKey);
                ThemeUtils.setPictureBackgroundTheme(videoHolder.picture, mIsModeNight);
                ThemeUtils.setSubtitleTextTheme(videoHolder.source, mIsModeNight);
                ThemeUtils.setListItemBackground(videoHolder.contentLayout, mIsModeNight);
                ThemeUtils.setSurfaceColor(videoHolder.marginView, mIsModeNight);

                // The listener keeps the item and the position it had when bound; the position
                // goes to the click reports.
                videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first click on an unread video saves its id and sets the flag.
                        // It also redraws the title as read and posts a ReadedEvent, so later
                        // clicks skip this block.
                        if (!item.readed){
                            ReadedUtils.addReadedVideo(item.newsId);
                            item.readed = true;
                            ThemeUtils.setHighlightedText(videoHolder.title, mIsModeNight, true, item.title, hotKey);
                            BusProvider.getInstance().post(new ReadedEvent(2, item.newsId));
                        }
                        // The click report and both events are sent on every click, whether or not
                        // the video was already read.
                        SearchDataManager.reportNewsClick(item.newsId, item.url, item.title, item.dataBox, item.sdkDataBox, sdkInfo, 0);
                        EventReporter.reportEvent("search_click_item_shortVideo");
                        EventReporter.reportEvent("search_click_item_shortVideo", "_morepage");
                        if (layoutManager != null) {
                            // Works out the row's position relative to the current exposure
                            // offset. Both this relative position and the global adapter position
                            // are sent with the click report.
                            int relPosition = ExposureUtils.getExposureOffset(layoutManager, position);
                            ReportTracker.reportItemClick(item, searchText, "big_video", "1", relPosition, position);
                            Logger2.debug(TAG, "relPoostion = " + relPosition + ", globalPosition = " + position);
                        }
                    }
                });
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                // The footer gets fixed text and only its theme styling, with no click handling.
                footerHolder.footerText.setText(ResourceUtils.getString3(R.string.search_suggestion_no_more_video));
                ThemeUtils.setSubtitleTextTheme(footerHolder.footerText, mIsModeNight);
                ThemeUtils.setListItemBackground(footerHolder.footerText, mIsModeNight);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 inflates the footer layout; any other type inflates the video row layout.
            if (viewType == 1) {
                View view = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.list_item_footer_layout, parent, false);
                return new FooterViewHolder(view);
            } else {
                View view = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.suggestion_list_item_video, parent, false);
                return new VideoViewHolder(view);
            }
        }
    }
}
