/*
 * Shows the header above the URL-entry suggestion list, with up to three rows: a clipboard URL
 * row, a hot-search entry, and a grid of up to six recommended hot words. The constructors inflate
 * the layout and bind the views, then fill the clipboard row, which in turn reloads the hot words.
 * The first constructor then applies night styling. Hot words come from HotWordsCache, and a word
 * set by id is placed first. Taps reach onClick through tags stored on each item layout. A long
 * press on the clipboard row opens a DeletePopupHelper, whose onDelete callback hides that row.
 */
package com.aldenex.search.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.cunoraz.gifview.library.GifView;
import com.app.core.BooleanPrefs;
import com.app.core.HotWordsCache;
import com.app.core.ImageLoadCallback;
import com.app.core.HotWordsView;
import com.app.core.BrowserServiceRegistry;
import com.app.core.ImageLoader;
import com.app.core.KeyboardUtils2;
import com.app.core.ActivityUtils;
import com.app.core.LoginPromptListener;
import com.app.core.ClipboardUtils;
import com.app.core.ResourceUtils;
import com.app.core.HotSearchConfig;
import com.app.core.LocalServerState;
import com.app.core.EventReporter;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class UrlEnterListHeadView extends RelativeLayout implements View.OnClickListener, DeletePopupHelper.OnDeleteListener {

    private View rootView;
    private Activity activity;

    /**
     * Created in initView and again in showClipboardPopup only if it is null; this view is its
     * delete listener.
     */
    private DeletePopupHelper clipboardHelper;

    @BindView(R.id.head_url_clipboard_container)
    RelativeLayout mClipUrlContainer;
    @BindView(R.id.head_url_hot_search_container)
    RelativeLayout mHotSearchContaioner;
    @BindView(R.id.recommend_search_container)
    LinearLayout mRecommendContainer;

    @BindView(butterknife.R.id.title)
    TextView mTitleView;
    @BindView(R.id.desc)
    TextView mDescView;

    @BindView(R.id.icon1)
    ImageView mLeftIcon;
    @BindView(R.id.icon2)
    ImageView mRightIcon;
    @BindView(R.id.applabel)
    TextView mTvAppLabel;
    @BindView(R.id.urlenter_list_divider)
    View divider;
    @BindView(R.id.list_head_divider)
    View divider2;

    @BindView(R.id.tv_hot_search)
    TextView mHotSearch;
    @BindView(R.id.tv_hot_search_update)
    TextView mHotSearchUpdate;
    @BindView(R.id.tv_hot_search_open)
    TextView mHotSearchOpen;

    /**
     * Six item containers, one slot each; the same index selects the matching entry in
     * mRecommedViews and mRecommendGif.
     */
    @BindViews({
            R.id.ll_search_recommend_item_1,
            R.id.ll_search_recommend_item_2,
            R.id.ll_search_recommend_item_3,
            R.id.ll_search_recommend_item_4,
            R.id.ll_search_recommend_item_5,
            R.id.ll_search_recommend_item_6
    })
    List<LinearLayout> mRecommendLayout;

    @BindViews({
            R.id.search_recommend_item_1,
            R.id.search_recommend_item_2,
            R.id.search_recommend_item_3,
            R.id.search_recommend_item_4,
            R.id.search_recommend_item_5,
            R.id.search_recommend_item_6,
    })
    List<TextView> mRecommedViews;

    @BindViews({
            R.id.search_recommend_item_gif_1,
            R.id.search_recommend_item_gif_2,
            R.id.search_recommend_item_gif_3,
            R.id.search_recommend_item_gif_4,
            R.id.search_recommend_item_gif_5,
            R.id.search_recommend_item_gif_6,
    })
    List<GifView> mRecommendGif;

    /**
     * One pinned word plus these five extra words fills the six slots counted by maxHotWordCount.
     */
    private final int extraHotWordCount = 5;
    private final int maxHotWordCount = 6;
    private long pinnedWordId;// 指定的热词id

    private boolean nightMode;

    /**
     * The order matters: setNightMode runs after refreshClipboardView, so its night colours
     * replace the day colours set there. Swapping the two calls would undo night mode for the
     * clipboard row.
     */
    public UrlEnterListHeadView(Context context, long id, boolean nightMode) {
        super(context);
        this.pinnedWordId = id;
        this.nightMode = nightMode;
        initView(context);
        refreshClipboardView();
        setNightMode(nightMode);
    }

    /**
     * With a pinned word the list holds that entity plus up to five from the cache, so at most 6.
     * Without one it holds up to six. The cache's result is returned as is, so it may be null.
     */
    private List<HotWordsEntity> getHotWordsFromDB() {
        List<HotWordsEntity> result = new ArrayList<>();
        HotWordsEntity entity = HotWordsCache.getInstance().queryById(pinnedWordId);
        if (entity != null) {
            result.add(entity);
            List<HotWordsEntity> dbResult = HotWordsCache.getInstance().queryHotWords(0, extraHotWordCount);
            if (dbResult != null && !dbResult.isEmpty()) {
                result.addAll(dbResult);
            }
        } else {
            result = HotWordsCache.getInstance().queryHotWords(0, maxHotWordCount);
        }
        return result;
    }

    private void showClipboardPopup() {
        if (clipboardHelper == null) {
            clipboardHelper = new DeletePopupHelper(activity, this);
        }
        // Binds the fixed value "-1" rather than the clipboard URL itself.
        clipboardHelper.bindUrl("-1");
        clipboardHelper.showAt(mClipUrlContainer);
    }

    /**
     * Shows the clipboard row only when getQuickBarClipboardUrl returns non-empty text. Either way
     * the hot-word grid is reloaded afterwards.
     */
    private void refreshClipboardView() {
        String url = ClipboardUtils.getQuickBarClipboardUrl(CompatBrowser.getApplication(), "clipboard_url_in_url_input");
        if (!TextUtils.isEmpty(url)) {
            mClipUrlContainer.setVisibility(VISIBLE);
            mTitleView.setVisibility(VISIBLE);
            mTitleView.setText(url);
            mTitleView.setTextColor(ResourceUtils.getColor(R.color.A01));
            mDescView.setVisibility(VISIBLE);
            mDescView.setText(ResourceUtils.getString3(R.string.clipboard_hint));
            mDescView.setTextColor(ResourceUtils.getColor(R.color.C030));
            mLeftIcon.setImageResource(R.drawable.list_copy);
            mRightIcon.setImageResource(R.drawable.list_leave_blue);
            mTvAppLabel.setVisibility(GONE);
        } else {
            mClipUrlContainer.setVisibility(GONE);
        }
        refreshHotWords();
    }

    private void initView(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException; openSearchUrl
        // later also needs a FragmentActivity.
        this.activity = (Activity) context;
        rootView = LayoutInflater.from(context).inflate(R.layout.head_url_list_layout, this);
        ButterKnife.bind(this, rootView);
        clipboardHelper = new DeletePopupHelper(activity, this);
        // The same helper handles touches here and also shows the long-press popup.
        mClipUrlContainer.setOnTouchListener(clipboardHelper.touchListener);
        mClipUrlContainer.setOnClickListener(this);
        mClipUrlContainer.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showClipboardPopup();
                // Returning true consumes the long press, so a click does not also fire on
                // release.
                return true;
            }
        });
        if (HotSearchConfig.isHotSearchEnabled()) {
            mHotSearchContaioner.setVisibility(VISIBLE);
            int padding = ResourceUtils.getDimensionPixelSize2(R.dimen.dimen_15);
            mRecommendContainer.setPadding(padding, 0, padding, 0);
            mHotSearchContaioner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The open call is wrapped so that a failure still lets the version save and
                    // the click event below run.
                    try {
                        if (ActivityUtils.isActivityValid(activity)) {
                            ActivityUtils.openUrl(activity, HotSearchConfig.getOpenBrowserUrl());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HotSearchConfig.saveSearchVersion();
                    EventReporter.trackEvent("hotboard_click_searchpage");
                }
            });
            EventReporter.trackEvent("hotboard_show_searchpage");
        } else {
            mHotSearchContaioner.setVisibility(GONE);
        }

        // These are the same six containers bound in mRecommendLayout; onClick tells them apart by
        // id.
        rootView.findViewById(R.id.ll_search_recommend_item_1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_search_recommend_item_2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_search_recommend_item_3).setOnClickListener(this);
        rootView.findViewById(R.id.ll_search_recommend_item_4).setOnClickListener(this);
        rootView.findViewById(R.id.ll_search_recommend_item_5).setOnClickListener(this);
        rootView.findViewById(R.id.ll_search_recommend_item_6).setOnClickListener(this);
    }

    /**
     * Returns at once if any argument is null. index must be below six, because it also picks the
     * GIF slot.
     */
    private void bindHotWord(HotWordsEntity hotWord, final LinearLayout ll, TextView tv, int index) {
        if (hotWord == null || ll == null || tv == null) {
            return;
        }
        ll.setVisibility(VISIBLE);
        tv.setVisibility(VISIBLE);
        tv.setText(hotWord.title);
        // Any icon value other than 1 clears the text's compound drawables.
        if (hotWord.icon != 1) {
            tv.setCompoundDrawables(null, null, null, null);
        }
        String color = hotWord.getColor();
        // A colour string that Color.parseColor rejects is logged, and the view keeps its previous
        // text colour.
        if (!TextUtils.isEmpty(color)) {
            try {
                int realcolor = Color.parseColor(color);
                tv.setTextColor(realcolor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadIcon(hotWord.getPreIconUrl(), mRecommendGif.get(index), ll);
        ll.setTag(hotWord);
        // Display events are reported only while getDisplay() is 0, and the second pair only when
        // isStatistics is 1.
        if (hotWord.getDisplay() == 0) {
            EventReporter.reportEvent("\u641c\u7d22\u6846\u70ed\u8bcd\u603b\u663e\u793a\u6b21\u6570");
            if (hotWord.isStatistics == 1) {
                EventReporter.reportEvent("\u641c\u7d22\u6846\u70ed\u8bcd\u663e\u793a");
                EventReporter.reportEvent("\u641c\u7d22\u6846\u70ed\u8bcd\u663e\u793a", hotWord.title);
            }
        }
        // Hands the entity back to the cache after each bind.
        HotWordsCache.getInstance().updateEntity(hotWord);
    }

    private void openSearchUrl(String url) {
        // Does nothing without an activity or with an empty url. Otherwise it hides the keyboard
        // and passes the url to the home-page hot-word view with mode 3. The login prompt needs
        // the activity to be a FragmentActivity.
        if (activity == null || TextUtils.isEmpty(url)) return;
        KeyboardUtils2.hideSoftInput(activity);
        HotWordsView hotWordsView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (hotWordsView != null) {
            hotWordsView.setHotWordTitle(url, 3);
        }
        LoginPromptListener loginPromptListener = BrowserServiceRegistry.getInstance().getService(
                "BrowserActivity_Search", LoginPromptListener.class);
        if (loginPromptListener != null) loginPromptListener.showLoginPrompt((FragmentActivity) activity);
    }

    /**
     * An empty url or a missing GifView leaves the slot as it was. In both branches the
     * 8-dimension left padding is added only when the icon is made visible.
     */
    private void loadIcon(String url, final GifView gifView, final LinearLayout ll) {
        if (TextUtils.isEmpty(url) || gifView == null) return;
        // For a GIF, the icon becomes visible only after the loader reports success, and an error
        // hides it. Other URLs are shown at once, with the loader's error icon as a fallback.
        if (url.endsWith(".gif")) {
            ImageLoader.getInstance(activity).loadUrlWithListener(url, gifView, new ImageLoadCallback() {
                @Override
                public void onError() {
                    gifView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    gifView.setVisibility(VISIBLE);
                    int padding = ResourceUtils.getDimensionPixelSize2(R.dimen.dimen_8);
                    ll.setPadding(padding, 0, 0, 0);
                }
            });
        } else {
            ImageLoader.getInstance(getContext()).loadUrlWithErrorIcon(url, gifView);
            gifView.setVisibility(VISIBLE);
            int padding = ResourceUtils.getDimensionPixelSize2(R.dimen.dimen_8);
            ll.setPadding(padding, 0, 0, 0);
        }
    }

    private void refreshHotWords() {
        // Guards against the bound views being cleared or not yet bound.
        if (mRecommendContainer == null ||
                mRecommendLayout == null || mRecommendLayout.isEmpty() ||
                mRecommedViews == null || mRecommedViews.isEmpty()) {
            return;
        }
        List<HotWordsEntity> words = getHotWordsFromDB();
        if (words == null || words.isEmpty()) {
            mRecommendContainer.setVisibility(GONE);
        } else {
            mRecommendContainer.setVisibility(VISIBLE);
            List<HotWordsEntity> newWords = words;
            // Limits the list to the slot count; for example, 8 words with 6 slots keeps the first
            // 6.
            if (newWords.size() > mRecommendLayout.size()) {
                newWords = newWords.subList(0, mRecommendLayout.size());
            }
            int index = 0;

            // drops duplicate entries while keeping their order
            LinkedHashSet<HotWordsEntity> hs = new LinkedHashSet<HotWordsEntity>(newWords);
            // The set is never larger than the trimmed list, so index stays below the slot count
            // while binding.
            Iterator it = hs.iterator();

            while (it.hasNext()) {
                bindHotWord((HotWordsEntity) it.next(), mRecommendLayout.get(index), mRecommedViews.get(index), index);
                index++;
            }
            // Hides the slots that were not filled. For example, 4 words bind slots 0 to 3, and
            // slots 4 and 5 get an INVISIBLE layout, so they still take up space, and GONE text.
            for (; index < mRecommendLayout.size(); index++) {
                mRecommendLayout.get(index).setVisibility(INVISIBLE);
                mRecommedViews.get(index).setVisibility(GONE);
            }
        }
    }


    /**
     * The inflation constructor leaves pinnedWordId at its default and applies no night styling.
     */
    public UrlEnterListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        refreshClipboardView();
    }

    /**
     * Only a true value changes anything; false leaves the day colours set in
     * refreshClipboardView.
     */
    private void setNightMode(boolean nightMode) {
        if (nightMode) {
            if (mClipUrlContainer != null) {
                mClipUrlContainer.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
            }
            if (mHotSearchContaioner != null) {
                mHotSearchContaioner.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
            }
            mRecommendContainer.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
            mTitleView.setTextColor(ResourceUtils.getColor(R.color.C011));
            mDescView.setTextColor(ResourceUtils.getColor(R.color.C031));
            mRightIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.list_leave_night));
            divider.setBackgroundColor(ResourceUtils.getColor(R.color.B041));
            divider2.setBackgroundColor(ResourceUtils.getColor(R.color.B041));
            mHotSearchOpen.setTextColor(ResourceUtils.getColor(R.color.C011));
            mHotSearchUpdate.setTextColor(ResourceUtils.getColor(R.color.C021));
            mHotSearch.setTextColor(ResourceUtils.getColor(R.color.C011));
            for (TextView textView : mRecommedViews) {
                textView.setTextColor(ResourceUtils.getColor(R.color.C011));
            }
            // The item layouts are switched through their selected state rather than being given a
            // new background.
            for (LinearLayout ll : mRecommendLayout) {
                ll.setSelected(true);
            }
        }
    }

    @Override
    public void onDelete(String pageUrl) {
        // Stores the current clipboard text before hiding the row.
        saveClipboardText();
        mClipUrlContainer.setVisibility(GONE);
    }

    public void saveClipboardText() {
        // Empty or missing clipboard text leaves the stored preference unchanged.
        CharSequence textClipboard = ClipboardUtils.getClipboardText(CompatBrowser.getApplication(), null);
        if (textClipboard != null && textClipboard.length() > 0) {
            BooleanPrefs.putString("clipboard_url_in_url_input", textClipboard.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_url_clipboard_container:
                // The URL is read before the current clipboard text is stored under the same key
                // given to getQuickBarClipboardUrl.
                String clipboard = ClipboardUtils.getQuickBarClipboardUrl(CompatBrowser.getApplication(), "clipboard_url_in_url_input");
                saveClipboardText();
                openSearchUrl(clipboard);
                break;
            case R.id.ll_search_recommend_item_1:
            case R.id.ll_search_recommend_item_2:
            case R.id.ll_search_recommend_item_3:
            case R.id.ll_search_recommend_item_4:
            case R.id.ll_search_recommend_item_5:
            case R.id.ll_search_recommend_item_6:
                // The tag was set by bindHotWord. A slot that was never bound has no tag, so the
                // tap is ignored.
                HotWordsEntity hotWord = (HotWordsEntity) v.getTag();
                if (hotWord != null) {
                    HotWordsCache.getInstance().markMatchingEntries(hotWord);
                    LocalServerState.openHotWord(activity, hotWord, 3);
                }
                break;
        }
    }
}
