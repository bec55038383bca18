/*
 * Runs the browser's address-entry screen. It pairs an input box with two panels: a suggestion
 * list shown while text is present, and a three-tab pager (list, bookmark and history fragments)
 * shown while the box is empty. A bottom bar is kept above the soft keyboard by a global-layout
 * listener that measures the visible window; back-key, scroll and reset paths detach and later
 * reattach that listener. Arguments from newInstance are read in onActivityCreated after the text
 * watcher is attached, so setUrl's setText already passes through afterTextChanged, which
 * debounces suggestion queries by 150 ms and swaps the panels. Chosen suggestions go through
 * submitUrlItem into BrowsingDataCleaner, which is trimmed once it passes 80 entries. Events
 * arrive on two buses: the greenrobot one, joined in onCreate, and the otto one, joined in
 * onViewCreated.
 */
package com.aldenex.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.core.BookmarkListFragment;
import com.app.core.SearchEngineManager;
import com.app.core.Logger2;
import com.app.core.HistoryListFragment;
import com.app.core.SettingsManager;
import com.app.core.ItemActionCallback;
import com.app.core.ReadedEvent;
import com.app.core.BrowsingDataCleaner;
import com.app.core.BrowserNavigator;
import com.app.core.SuggestButtonItem;
import com.app.core.Sentinel2;
import com.app.core.ExposureUtils;
import com.app.core.EnterFolderEvent;
import com.app.core.SessionManager;
import com.app.core.ActivityUtils;
import com.app.core.ClipboardUtils;
import com.app.core.SuggestionsFilterEvent;
import com.app.core.ResourceUtils;
import com.app.core.SuggestionAdapter2;
import com.app.core.EventReporter;
import com.app.core.ImeHideEvent;
import com.app.core.ScreenUtils;
import com.app.core.EventBusHelper;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.search.searchengine.model.SearchEngineBO;
import com.aldenex.search.view.AbsUrlInputView;
import com.aldenex.search.view.CustomListView;
import com.aldenex.search.view.UrlEnterRelativeLayout;
import com.aldenex.search.view.UrlInputView;
import com.aldenex.utils.BusProvider;
import com.aldenex.webframe.TabManager;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.widget.CustomToast;
import com.aldenex.widget.LockableViewPager;
import com.aldenex.widget.PagerSlidingTabStrip;
import com.drasavik.instagram.video.downloader.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UrlEnterFragment extends AbsSearchFragment implements ViewPager.OnPageChangeListener, AbsUrlInputView.PreImeKeyEventListener, ItemActionCallback {
    /**
     * Supplies the three pager tabs. The titles are resolved from the host activity when the
     * adapter is built in onActivityCreated, so that field must already be set by then, and their
     * order matches getItem positions 0 to 2.
     */
    protected final class UrlEnterPagerAdapter extends FragmentPagerAdapter {

        private final String titles[] = new String[]{
                activity.getString(R.string.url_enter_inputrecord),
                activity.getString(R.string.url_enter_bookmark),
                activity.getString(R.string.url_enter_history)
        };

        public UrlEnterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at three, so the pager only asks getItem for positions 0 to 2 and the trailing
            // null is not reached through it.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position.
            // Position 0 reuses the stored list fragment and only refreshes its hot-word id.
            // Position 1 keeps a reference so hideFolder can call navigateBack. Position 2 is
            // created fresh and not kept.
            switch (position) {
                case 0:
                    if (listFragment != null) {
                        listFragment.setHotWorldId(hotWordId);
                        return listFragment;
                    }
                    UrlEnterListFragment urlEnterListFragment = new UrlEnterListFragment();
                    Bundle args = new Bundle();
                    // Stored under "hot_world_id", a different key from the "arg_hot_word_id" that
                    // newInstance uses for this fragment's own arguments.
                    args.putLong("hot_world_id", hotWordId);
                    urlEnterListFragment.setArguments(args);
                    listFragment = urlEnterListFragment;
                    return listFragment;
                case 1:
                    bookmarkFragment = new BookmarkListFragment();
                    return bookmarkFragment;
                case 2:
                    return new HistoryListFragment();
            }
            return null;
        }

    }

    /**
     * Created on first request by the adapter and then reused, so later getItem calls hand back
     * the same instance.
     */
    private UrlEnterListFragment listFragment;
    /**
     * Set when the bookmark page is created; hideFolder uses it to step back out of an opened
     * folder.
     */
    private BookmarkListFragment bookmarkFragment;
    private UrlEnterRelativeLayout wholeLayout;
    private RelativeLayout folderBackLayout;
    private LockableViewPager pager;
    private PagerSlidingTabStrip tabStrip;
    private View slidingTabShadow;
    private LinearLayout prefixBar;
    private UrlEnterPagerAdapter pagerAdapter;
    private View slidingLayout;
    private View rootView;

    /**
     * Debounces suggestion lookups in afterTextChanged; created on the first text change.
     */
    private Handler textHandler;

    /**
     * Mirrors the app setting: set in onResume and by setNightMode, and read whenever icons and
     * tool buttons are colored.
     */
    private boolean nightMode;
    /**
     * False only between setUrl and the next afterTextChanged, which setUrl's own setText
     * triggers; that single change uses it to hide the pager.
     */
    private boolean textChangeEnabled = true;

    /**
     * 键盘高度
     */
    private int keyboardOffset = 0;
    /**
     * 输入命中的热词Id
     */
    private long hotWordId;

    /**
     * 是否首次获取布局高度
     */
    private boolean firstLayout = true;

    /**
     * 布局完整高度
     */
    private int fullHeight = 0;

    /**
     * 前一次窗口可视区域，用来监听键盘状态
     */
    private int previousVisibleHeight;

    /**
     * While true, the layout listener checks orientation. In landscape it hides the keyboard and
     * the bottom bar and turns this false.
     */
    private boolean landscapeHandled = true;

    private boolean layoutListenerPaused = false;

    private LinearLayout toolLayout;
    /**
     * True after showFolder until hideFolder runs, so onPause knows to close the folder.
     */
    private boolean folderOpened = false;
    /**
     * 曝光统计用的Handler
     */
    private Handler handler = new Handler();

    /**
     * Address from the arguments, used by the copy and share buttons. setUrl keeps the raw URL
     * here even when the box shows only an extracted keyword.
     */
    private String url;
    /**
     * 监听键盘及横竖屏变化，更新底部布局
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on every global layout of wholeLayout, so its work repeats often. It returns
            // early once the fragment is detached, because the views may be gone.
            if (layoutListenerPaused || !isAdded()) {
                return;
            }
            //检测键盘的显示状态
            Rect rect = new Rect();
            wholeLayout.getWindowVisibleDisplayFrame(rect);
            // Visible height is the part of the window the keyboard leaves. When the frame starts
            // at the top edge, the amount from ScreenUtils.getDeviceIndex is subtracted as well.
            int visibleHeight = rect.bottom - rect.top;
            if (rect.top <= 0) {
                visibleHeight -= ScreenUtils.getDeviceIndex(wholeLayout.getContext());
            }
            fullHeight = wholeLayout.getHeight();
            //不是横屏
            if (fullHeight != 0 && Configuration.ORIENTATION_LANDSCAPE != ResourceUtils.getConfiguration2().orientation) {
                if (visibleHeight >= fullHeight) { // 隐藏键盘
                    setBottomVisible(false);
                } else {            //显示键盘
                    keyboardOffset = fullHeight - visibleHeight;
                    setBottomVisible(true);
                    if (visibleHeight < previousVisibleHeight && (previousVisibleHeight > 0) && (previousVisibleHeight < fullHeight)) {
                        keyboardOffset = fullHeight - visibleHeight;
                        setBottomVisible(true);
                    }
                }
            }
            // Remembered so the next pass can compare against it.
            previousVisibleHeight = visibleHeight;
            // Checked on each layout while the flag is true. In landscape the keyboard and bar are
            // hidden and the flag turns false, so later passes skip this block.
            if (landscapeHandled) {
                if (Configuration.ORIENTATION_LANDSCAPE == ResourceUtils.getConfiguration2().orientation) {
                    //横屏情况下不显示
                    hideKeyboard();
                    rootLayout.setVisibility(View.GONE);
                    landscapeHandled = false;
                } else {
                    landscapeHandled = true;
                }
            }
        }
    };

    /**
     * 设置右上方功能按钮触发
     */
    private void setupToolButtons() {
        // Called from showToolLayout after the stub is inflated; before that these lookups would
        // return null.
        TextView copyTextView = (TextView) rootView.findViewById(R.id.urlenter_copyurl);
        copyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.trackEvent("toptitlebar_copy");
                android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager == null) {
                    return;
                }
                // An absent address is copied as empty text rather than null. The same text is
                // then saved through ClipboardUtils, and the search view is reset.
                if (url == null) {
                    url = "";
                }
                clipboardManager.setText(url);
                CustomToast.showShortResToast(getActivity(), R.string.copy_toast_text);
                ClipboardUtils.saveClipboardUrl(url);
                resetSearchView();
            }
        });

        TextView shareBtn = (TextView) rootView.findViewById(R.id.urlenter_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearchView();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, url);
                intent.setType("text/plain");
                // Wraps the plain-text share intent in a chooser so the user picks the target app
                // each time.
                Intent chooser = Intent.createChooser(intent, null);
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                requireActivity().startActivity(chooser);
                EventReporter.trackEvent("toptitlebar_share");
            }
        });
        View interval = rootView.findViewById(R.id.interval_urlenter);
        // Sharing is disabled in private mode, while copying stays available.
        shareBtn.setEnabled(!isPrivate);
        // Night colors use the _n resources and B041 for the divider. setNightMode reapplies the
        // same pairs when the theme changes later.
        if (nightMode) {
            copyTextView.setTextColor(ResourceUtils.getColorStateList(R.color.urlenter_tool_text_color_n));
            shareBtn.setTextColor(ResourceUtils.getColorStateList(R.color.urlenter_tool_text_color_n));
            copyTextView.setBackgroundResource(R.drawable.urlenter_tool_back_color_n);
            shareBtn.setBackgroundResource(R.drawable.urlenter_tool_back_color_n);
            interval.setBackgroundColor(ResourceUtils.getColor(R.color.B041));
        } else {
            copyTextView.setTextColor(ResourceUtils.getColorStateList(R.color.urlenter_tool_text_color));
            shareBtn.setTextColor(ResourceUtils.getColorStateList(R.color.urlenter_tool_text_color));
            copyTextView.setBackgroundResource(R.drawable.urlenter_tool_back_color);
            shareBtn.setBackgroundResource(R.drawable.urlenter_tool_back_color);
            interval.setBackgroundColor(ResourceUtils.getColor(R.color.B040));
        }
    }

    /**
     * 更新对应的button状态
     *
     * @param inputText
     */
    private void updateButtonState(String inputText) {

        // Text is trimmed before testing, so input of only spaces takes the empty branch: undo
        // icon, suggestion list hidden and the tab pager shown again.
        if (inputText == null) {
            return;
        }
        inputText = inputText.trim();
        // Non-empty input switches the action button to go and shows the suggestion list in place
        // of the pager. A search query keeps the engine icon, loading the engine first if none is
        // cached. Text that is not a search query hides the search icon and shows the plain search
        // glyph instead.
        if (!TextUtils.isEmpty(inputText)) {
            clearButton.setImageResource(R.drawable.ic_url_go);
            if (UrlUtils.isSearchQuery(inputText)) {
                clearButton.setImageResource(R.drawable.ic_url_go);
                if (nightMode) {
                    clearButton.setImageResource(R.drawable.ic_url_go_night);
                } else {
                    clearButton.setImageResource(R.drawable.ic_url_go);
                }
                //非url 搜索状态 使用currentEngineBO
                if (currentEngine != null) {
                    loadEngineIcon(currentEngine);
                } else {
                    refreshSearchEngine();
                }

            } else {
                setSearchIconVisibility(View.GONE);
                if (nightMode) {
                    clearButton.setImageResource(R.drawable.ic_url_go_night);
                    engineImage.setImageResource(R.drawable.search_icon_small_search_night);
                } else {
                    clearButton.setImageResource(R.drawable.ic_url_go);
                    engineImage.setImageResource(R.drawable.search_icon_small_search);
                }

            }
            logoImage.setVisibility(View.VISIBLE);
            suggestListView.setVisibility(View.VISIBLE);
            slidingLayout.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
        } else {
            //输入为null状态下
            if (nightMode) {
                clearButton.setImageResource(R.drawable.ic_undo_night);
            } else {
                clearButton.setImageResource(R.drawable.ic_undo);
            }
            // With empty input the current engine icon returns. For the default engine (URL equal
            // to SearchEngineManager's default), the search icon beside it is hidden again.
            if (currentEngine != null) {
                loadEngineIcon(currentEngine);
                if (TextUtils.equals(currentEngine.url, SearchEngineManager.getDefaultEngineUrl(CompatBrowser.getApplication()))) {
                    setSearchIconVisibility(View.GONE);
                }
            } else {
                refreshSearchEngine();
            }
            logoImage.setVisibility(View.GONE);
            suggestListView.setVisibility(View.GONE);
            slidingLayout.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);
        }
    }

    private void resetState() {
    }

    /**
     * 读取参数
     */
    private void readArguments() {
        // Keys match those written by newInstance, and "arg_is_page_loading" carries the private
        // flag. setUrl runs after the text watcher is attached in onActivityCreated, so its
        // setText passes through afterTextChanged.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("arg_url");
            searchKeyword = bundle.getString("arg_title");
            isPrivate = bundle.getBoolean("arg_is_page_loading");
            hotWordId = bundle.getLong("arg_hot_word_id");
        }
        // With no arguments url stays null, setUrl returns at once and the box stays empty.
        setUrl(url);
        setKeyword(searchKeyword);
        setPrivateMode(isPrivate);
    }


    /**
     * @param url     载入的URL
     * @param keyWord 当前的关键词
     * @return 当前的fragment
     */
    public static UrlEnterFragment newInstance(String url, String keyWord, boolean isPrivate, long hotWordId) {
        // Packs the four values into the bundle that readArguments unpacks in onActivityCreated;
        // isPrivate travels under the "arg_is_page_loading" key.
        UrlEnterFragment fragment = new UrlEnterFragment();
        Bundle args = new Bundle();
        try {
            args.putString("arg_url", url);
            args.putString("arg_title", keyWord);
            args.putBoolean("arg_is_page_loading", isPrivate);
            args.putLong("arg_hot_word_id", hotWordId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.setArguments(args);
        return fragment;

    }

    //设置输入框左侧padding
    private void setInputPadding(boolean enabled) {
        if (urlInputView != null) {
            // The left padding drops to 0 while the search icon is visible and returns to
            // urlbar_inputbox_padding_l when it is hidden. The other three sides are kept as they
            // are.
            int padding_l = enabled ? 0 : ResourceUtils.getDimensionPixelSize2(R.dimen.urlbar_inputbox_padding_l);
            int padding_t = urlInputView.getPaddingTop();
            int padding_r = urlInputView.getPaddingRight();
            int padding_b = urlInputView.getPaddingBottom();
            urlInputView.setPadding(padding_l, padding_t, padding_r, padding_b);
        }
    }

    private void showToolLayout() {
        //inject URL tool layout
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.url_tool_layout_stub);
        // A ViewStub leaves its parent once inflated, so repeat calls skip inflation and only look
        // up the inflated layout by id.
        if (viewStub != null && viewStub.getParent() != null) {
            viewStub.inflate();
        }
        // After this lookup toolLayout is non-null; setNightMode and afterTextChanged test it for
        // that reason.
        toolLayout = (LinearLayout) rootView.findViewById(R.id.url_tool_layout);
        if (nightMode) {
            toolLayout.setBackgroundResource(R.color.B011);
        } else {
            toolLayout.setBackgroundResource(R.color.B010);
        }
        setupToolButtons();
    }

    /**
     * 设置搜索图标的visibility
     */
    private void setSearchIconVisibility(int visibility) {
        // Does nothing when the icon view is absent, so the padding only changes together with the
        // icon.
        if (speechSearchIcon != null) {
            speechSearchIcon.setVisibility(visibility);
            setInputPadding(visibility == View.VISIBLE);
        }
    }


    /**
     * Types 7, 6, 1 and 0 are copied over and only recorded, never opened here. Type 7 takes its
     * URL from getDirectUrl, the others from item.url.
     */
    private void submitUrlItem(SuggestButtonItem item, String searchEngineUrl) {
        if (item == null) {
            return;
        }
        // The shown title drives the choice for the remaining types. An empty title, or one that
        // is not a search query, is treated as an address (type 2); anything else is a keyword
        // search (type 3).
        String betterURL = item.getDisplayTitle();
        SuggestButtonItem data = new SuggestButtonItem();
        String url = null;
        boolean keyword = false;
        if (item.getType() == 7) {
            keyword = true;
            data.type = 7;
            url = item.getDirectUrl();
        } else if (item.getType() == 6) {
            keyword = true;
            data.type = 6;
            url = item.url;
        } else if (item.getType() == 1) {
            keyword = true;
            data.type = 1;
            url = item.url;
        } else if (item.getType() == 0) {
            keyword = true;
            data.type = 0;
            url = item.url;
        } else if (TextUtils.isEmpty(betterURL) || !UrlUtils.isSearchQuery(betterURL)) {
            data.type = 2;
            betterURL = UrlUtils.normalizeUrl(betterURL);
            url = betterURL;
        }
        else {
            // For a keyword, the item's own url wins when present: normalized when it is a URL,
            // taken raw otherwise. Only without one is the typed title stored as the url.
            keyword = true;
            data.type = 3;
            if (!TextUtils.isEmpty(item.url)&& UrlUtils.isUrl(item.url)) {
                url = UrlUtils.normalizeUrl(item.url);
            } else if (!TextUtils.isEmpty(item.url)) {
                url = item.url;
            } else {
                url = betterURL;
            }
        }

        // A fresh item is stored, so only url, title, type and tag carry over from the clicked
        // one, and extra is cleared.
        data.extra = null;
        data.url = url;
        data.title = betterURL;
        data.tag = item.getTag();
        // 存储当前URL
        if (keyword) {
            // 处理历史及书签
            BrowsingDataCleaner.getInstance().addItem(data);
        } else {
            // A null result from resolveInput stops here, so nothing is recorded. After the visit
            // is recorded, the stored title is the resolved URL, not the typed text.
            url = UrlUtils.resolveInput(activity, url, true, searchEngineUrl);
            if (url == null) return;
            data.url = url;
            // Only address entries are recorded with TabManager; keyword entries go straight to
            // BrowsingDataCleaner.
            TabManager.getInstance().recordUrl(data.url);
            data.title = url;
            BrowsingDataCleaner.getInstance().addItem(data);
        }
    }

    /**
     * Tip clicks are ignored on this screen.
     */
    @Override
    public void onTipItemClick(SuggestButtonItem item) {

    }

    @Override
    public void setNightMode(Boolean night) {
        // The flag is stored first because updateButtonState and setupToolButtons read nightMode
        // later. urlInputView, clearButton, transparentLayer and suggestListView are used without
        // null checks, so this must only run after onCreateView has bound them, as it does from
        // onResume.
        nightMode = night;
        if (tabStrip != null) {
            tabStrip.setNightModel(night);
        }
        if (speechSearchIcon != null) {
            speechSearchIcon.setSelected(night);
        }
        urlInputView.setHintTextColor(ResourceUtils.getColor(night ? R.color.C031 : R.color.C030));
        urlInputView.setTextColor(night ? ResourceUtils.getColor(R.color.C011) : ResourceUtils.getColor(R.color.C010));
        if (night) {
            clearButton.setImageResource(R.drawable.ic_undo_night);
            transparentLayer.setSelected(true);
            suggestListView.setBackgroundColor(ResourceUtils.getColor(R.color.B011));
            if (slidingTabShadow != null) {
                slidingTabShadow.setSelected(night);
            }
            if (slidingLayout != null) {
                slidingLayout.setBackgroundColor(ResourceUtils.getColor(R.color.B011));
            }
            TextView folderName = (TextView) (rootView.findViewById(R.id.urlenter_foldername));
            if (folderName != null) {
                folderName.setTextColor(ResourceUtils.getColor(R.color.C011));
            }
            // The folder back bar is looked up through the activity, as in showFolder; missing
            // views are skipped.
            ImageView backIcon = (ImageView) (getActivity().findViewById(R.id.urlenter_folder_back_icon));
            if (backIcon != null) {
                backIcon.setImageResource(R.drawable.public_back_night);
            }
            TextView backText = (TextView) (getActivity().findViewById(R.id.url_folder_back_text));
            if (backText != null) {
                backText.setTextColor(ResourceUtils.getColorStateList(R.color.urlenter_folder_back_color_night));
            }
            TextView copyUrlText = (TextView) (rootView.findViewById(R.id.urlenter_copyurl));
            if (copyUrlText != null) {
                copyUrlText.setTextColor(ResourceUtils.getColorStateList(R.color.urlenter_tool_text_color_n));
                copyUrlText.setBackgroundResource(R.drawable.urlenter_tool_back_color_n);
            }
            View interval = rootView.findViewById(R.id.interval_urlenter);
            if (interval != null) {
                interval.setBackgroundColor(ResourceUtils.getColor(R.color.B041));
            }
            TextView shareText = (TextView) (rootView.findViewById(R.id.urlenter_share));
            if (shareText != null) {
                shareText.setTextColor(ResourceUtils.getColorStateList(R.color.urlenter_tool_text_color_n));
                shareText.setBackgroundResource(R.drawable.urlenter_tool_back_color_n);
            }
            // The tool layout exists only after showToolLayout has inflated its stub, hence the
            // null test.
            View toolLayout = this.toolLayout;
            if (toolLayout != null) {
                toolLayout.setBackgroundColor(ResourceUtils.getColor(R.color.B011));
            }
            View searchLayout = rootView.findViewById(R.id.brosersearch_relativelayout);
            if (searchLayout != null) {
                searchLayout.setBackgroundColor(ResourceUtils.getColor(R.color.B011));
            }
            if (logoImage != null) {
                logoImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.public_delete_night));
            }
        } else {
            clearButton.setImageResource(R.drawable.ic_undo);
            transparentLayer.setSelected(false);
            suggestListView.setBackgroundColor(ResourceUtils.getColor(R.color.B010));
            if (slidingTabShadow != null) {
                slidingTabShadow.setSelected(night);
            }
            if (slidingLayout != null) {
                slidingLayout.setBackgroundColor(ResourceUtils.getColor(R.color.B010));
            }
            TextView folderName = (TextView) (rootView.findViewById(R.id.urlenter_foldername));
            if (folderName != null) {
                folderName.setTextColor(ResourceUtils.getColor(R.color.C010));
            }
            ImageView backIcon = (ImageView) (getActivity().findViewById(R.id.urlenter_folder_back_icon));
            if (backIcon != null) {
                backIcon.setImageResource(R.drawable.public_back);
            }
            TextView backText = (TextView) (getActivity().findViewById(R.id.url_folder_back_text));
            if (backText != null) {
                backText.setTextColor(ResourceUtils.getColorStateList(R.color.urlenter_folder_back_color));
            }
            TextView copyUrlText = (TextView) (rootView.findViewById(R.id.urlenter_copyurl));
            if (copyUrlText != null) {
                copyUrlText.setTextColor(ResourceUtils.getColorStateList(R.color.urlenter_tool_text_color));
                copyUrlText.setBackgroundResource(R.drawable.urlenter_tool_back_color);
            }
            View interval = rootView.findViewById(R.id.interval_urlenter);
            if (interval != null) {
                interval.setBackgroundColor(ResourceUtils.getColor(R.color.B040));
            }
            TextView shareText = (TextView) (rootView.findViewById(R.id.urlenter_share));
            if (shareText != null) {
                shareText.setBackgroundResource(R.drawable.urlenter_tool_back_color);
                shareText.setTextColor(ResourceUtils.getColorStateList(R.color.urlenter_tool_text_color));
            }
            // Mirror of the night branch using the day color resources.
            View toolLayout = this.toolLayout;
            if (toolLayout != null) {
                toolLayout.setBackgroundResource(R.color.B010);
            }
            View searchLayout = rootView.findViewById(R.id.brosersearch_relativelayout);
            if (searchLayout != null) {
                searchLayout.setBackgroundColor(ResourceUtils.getColor(R.color.B010));
            }
            if (logoImage != null) {
                logoImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.public_delete));
            }
        }
    }

    /**
     * 处理点击的搜索条目，并限制记录数量
     */
    @Override
    protected void handleSearchItem(SuggestButtonItem item) {

        // Example: when a submission pushes the stored count to 81, the store is cut to 40. After
        // this call it therefore never holds more than 80 entries.
        submitUrlItem(item, getSearchEngineUrl());
        if (BrowsingDataCleaner.getInstance().getItemCount() > 80) {
            BrowsingDataCleaner.getInstance().trimTo(40);
        }

    }

    /**
     * Detaches the layout listener and hides the bottom bar at once, then reattaches 200 ms later,
     * so layouts in that window (such as the keyboard closing) cannot reposition the bar. The
     * older removal name is used below SDK 16, where removeOnGlobalLayoutListener does not exist.
     */
    public void resetKeyboardListener() {
        if (ScreenUtils.getSdkInt() < 16) {
            wholeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
        } else {
            wholeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        rootLayout.setVisibility(View.GONE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Several resets can be pending at once; keep a single registered copy.
                wholeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
                wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
            }
        }, 200);
    }

    /**
     * Switches the pager into folder view: tabs hidden, paging locked, and the back bar shown with
     * the folder title (null becomes empty). The bar itself loses its click listener; only the
     * inner urlenter_folder_click area closes the folder, through hideFolder.
     */
    public void showFolder(String title) {
        if (null != tabStrip) {
            tabStrip.setVisibility(View.GONE);
        }

        // Refetched through the activity, replacing the view found in onCreateView. If this view
        // or the pager is missing nothing is shown, yet folderOpened still turns true.
        folderBackLayout = (RelativeLayout) (getActivity().findViewById(R.id.url_folder_back));
        if (folderBackLayout != null && pager != null) {
            pager.setLocked(true);
            folderBackLayout.setVisibility(View.VISIBLE);
            folderBackLayout.setOnClickListener(null);
            TextView folderName = (TextView) (getActivity().findViewById(R.id.urlenter_foldername));
            if (folderName != null) {
                if (title == null) {
                    title = "";
                }
                folderName.setText(title);
            }

            RelativeLayout backLayout = (RelativeLayout) (getActivity().findViewById(R.id.urlenter_folder_click));
            if (backLayout != null) {
                backLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideFolder();
                    }
                });
            }
        }
        folderOpened = true;
    }

    /**
     * Undoes showFolder and asks the bookmark page to leave the folder. The flag is cleared even
     * when the views are missing, so onPause does not try again.
     */
    public void hideFolder() {
        if (folderBackLayout != null && pager != null) {
            folderBackLayout.setVisibility(View.GONE);
            if (null != tabStrip) {
                tabStrip.setVisibility(View.VISIBLE);
            }
            if (bookmarkFragment != null) {
                bookmarkFragment.navigateBack();
            }
            pager.setLocked(false);
        }
        folderOpened = false;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Runs after each edit, including the setText done by setUrl. The first non-empty text
        // after an empty box, or after setUrl marked a search URL, clears the input history. When
        // that text came from setUrl the pager is also hidden. showSuggest then stays false until
        // the box is emptied again.
        if (editable == null) {
            return;
        }
        resetState();
        String inputText = editable.toString();
        inputText = inputText.trim();
        if ((inputText.length() > 0) && showSuggest) {
            urlInputView.clearHistory();
            if (!textChangeEnabled) {
                slidingLayout.setVisibility(View.GONE);
                pager.setVisibility(View.GONE);
            }
            showSuggest = false;
        }
        // Reset here so that only the single change caused by setUrl sees it false.
        textChangeEnabled = true;
        if (inputText.length() == 0) {
            showSuggest = true;
        }
        // 隐藏工具栏
        View toolLayout = this.toolLayout;
        if (toolLayout != null) {
            toolLayout.setVisibility(View.GONE);
        }
        //避免频繁的请求
        if (textHandler == null) {
            textHandler = new Handler();
        }
        // Each change cancels the pending call and posts a new one. A burst of edits less than 150
        // ms apart therefore yields one onTextChanged, 150 ms after the last edit.
        textHandler.removeCallbacksAndMessages(null);
        textHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (urlInputView != null) {
                    urlInputView.onTextChanged(editable);
                }
            }
        }, 150L);
        // Button and panel state update at once, unlike the debounced suggestion query; searchText
        // keeps the trimmed text.
        updateButtonState(inputText);
        searchText = inputText;
    }

    public void setUrl(String url) {

        // Does nothing for a null url or before the input view exists, and in that case this.url
        // is not updated either. textChangeEnabled is cleared before setText so the
        // afterTextChanged call it triggers can tell the text came from here.
        if (url == null || urlInputView == null) {
            return;
        }
        this.url = url;
        textChangeEnabled = false;
        if (TextUtils.isEmpty(url)) {
            urlInputView.setText("");
            return;
        }
        // A results page of a known engine shows the extracted keyword with the cursor at its end.
        // Any other address is shown whole and fully selected, with the copy and share tool bar
        // visible and a translucent background.
        SearchEngineBO item = BrowserNavigator.findSearchEngine(url);
        if (BrowserNavigator.isSearchResultUrl(item, url)) {
            showSuggest = true;
            url = BrowserNavigator.extractKeyword(item, url);
            isTopSearchViewVisible = true;
        } else {
            isTopSearchViewVisible = false;
        }
        urlInputView.setText(url);
        // Set after setText because the afterTextChanged run inside setText has already switched
        // the button to go for non-empty text; this puts the undo icon back.
        if (nightMode) {
            clearButton.setImageResource(R.drawable.ic_undo_night);
        } else {
            clearButton.setImageResource(R.drawable.ic_undo);
        }
        if (isTopSearchViewVisible) {
            setSearchEngine(item);
            //非默认搜索引擎时隐藏搜索图标
            if (!TextUtils.equals(currentEngine.url, SearchEngineManager.getDefaultEngineUrl(getContext()))) {
                suggestLayout.setOnClickListener(null);
                setSearchIconVisibility(View.GONE);
            }
            // An empty extracted keyword leaves nothing to suggest, so the tool bar is offered
            // instead of the list.
            if (TextUtils.isEmpty(url)) {
                //加入右上方的分享功能板块
                showToolLayout();
                suggestListView.setVisibility(View.GONE);
            } else {
                urlInputView.setSelection(urlInputView.length());
                suggestListView.setVisibility(View.VISIBLE);
            }
        } else {
            urlInputView.selectAll();
            showToolLayout();
            // showToolLayout on the line above assigns toolLayout, so it is non-null here.
            toolLayout.setVisibility(View.VISIBLE);
            suggestListView.setVisibility(View.GONE);
            wholeLayout.setBackgroundColor(ResourceUtils.getColor(R.color.B080_80));
        }
    }

    protected void updateInputType() {
        // Page type 0 gets plain text input. Any other type asks for the URI keyboard variant,
        // falling back to plain text if that constant is missing at run time.
        if (AbsSearchFragment.sPageType == 0) {
            urlInputView.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            try {
                int flags = InputType.TYPE_TEXT_VARIATION_URI |
                        InputType.TYPE_CLASS_TEXT;
                urlInputView.setInputType(flags);
            } catch (NoSuchFieldError e) {
                Logger2.e("BrowserUrlEnterFragment", e.getMessage());
                urlInputView.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    }

    public void showKeyboard() {
        if (urlInputView != null) {
            // Focus is taken first and the soft keyboard is requested 200 ms later. Exceptions
            // from the input method service are only printed.
            urlInputView.requestFocus();
            urlInputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (inputMethodManager != null) {
                        try {
                            inputMethodManager.showSoftInput(urlInputView, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 200L);
        }
    }

    public void setBottomVisible(boolean visible) {
        if (visible) {
            // rootLayout must carry RelativeLayout params, as the cast assumes. Showing applies
            // keyboardOffset as the bottom margin. Hiding acts only when the bar is currently
            // shown, so repeated hide calls from the layout listener leave the view alone.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootLayout
                    .getLayoutParams();
            // Called on every global layout: a new margin only, or each layout would ask for another.
            if (lp.bottomMargin != keyboardOffset) {
                lp.setMargins(0, 0, 0, keyboardOffset);
                rootLayout.setLayoutParams(lp);
            }
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            if (rootLayout.isShown()) {
                rootLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setPagerEnabled(boolean enable) {
        // Locked means the tabs cannot be swiped. showFolder locks the pager and onCanScroll
        // unlocks it.
        pager.setLocked(!enable);
    }

    @Override
    public void onUrlSubmit(String url) {
        // Sends the typed text through the shared onSearch path.
        onSearch(url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here. The pager adapter and tab strip are wired first, then the input
        // view's listeners, and only then readArguments, so setUrl's setText reaches
        // afterTextChanged. The keyboard listener is attached last, after the initial text and
        // panels are set.
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        pagerAdapter = new UrlEnterPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);
        tabStrip.setTextSize(ResourceUtils.getDimensionPixelSize2(R.dimen.F05));
        tabStrip.setOnPageChangeListener(this);
        // Starts on tab 0, the UrlEnterListFragment page.
        tabStrip.setSelectedTab(0, true);
        containerLayout.setOnClickListener(actionClickListener);
        refreshSearchEngine();
        clearButton.setOnClickListener(actionClickListener);
        logoImage.setOnClickListener(actionClickListener);
        urlInputView.addTextChangedListener(this);
        urlInputView.setUrlInputListener(this);
        urlInputView.setPreImeKeyeventListener(this);

        rootLayout.setVisibility(View.VISIBLE);
        urlInputView.setHint(R.string.default_web_title);
        urlInputView.setListView(suggestListView);
        suggestListView.setVisibility(View.GONE);
        // set up search prefix
        for (int i = 0; i < prefixBar.getChildCount(); ++i) {
            // Only Button children of the prefix bar get the shared keyClickListener; other child
            // views are left alone.
            if (prefixBar.getChildAt(i) instanceof Button) {
                ((Button) prefixBar.getChildAt(i)).setOnClickListener(keyClickListener);
            }
        }
        updateInputType();
        readArguments();
        wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        suggestListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change on the suggestion list closes the keyboard, with the
                // layout listener detached for 200 ms so the bar stays put meanwhile. Exposure is
                // reported once scrolling stops, and queued exposure work is dropped while the
                // list moves.
                resetKeyboardListener();
                hideKeyboard();
                if (scrollState == SCROLL_STATE_IDLE) {
                    ExposureUtils.reportListViewExposure(handler, view, "_thinkpage");
                } else {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /**
     * 收到可滑动事件后解锁ViewPager
     *
     * @param canScroll
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanScroll(final Sentinel2 canScroll) {
        // Delivered on the main thread by the greenrobot bus; ignored once the fragment is
        // detached.
        if (!isAdded()) {
            return;
        }
        setPagerEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the greenrobot handlers stay registered
        // across view recreation.
        EventBusHelper.registerSubscriber(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views; listeners and adapters are attached later, in onActivityCreated. An
        // offscreen limit of 3 keeps all three tabs created at once.
        rootView = inflater.inflate(R.layout.activity_browser_enter_url, container, false);
        wholeLayout = (UrlEnterRelativeLayout) rootView.findViewById(R.id.brosersearch_wholelayout);
        folderBackLayout = (RelativeLayout) rootView.findViewById(R.id.url_folder_back);
        pager = (LockableViewPager) rootView.findViewById(R.id.url_enter_pager);
        pager.setOffscreenPageLimit(3);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.url_pager_sliding_tab);
        slidingTabShadow = rootView.findViewById(R.id.url_sliding_tab_shadow);
        transparentLayer = rootView.findViewById(R.id.url_enter_ll);
        engineImage = (ImageView) rootView.findViewById(R.id.search_engine_icon);
        suggestLayout = rootView.findViewById(R.id.enter_icon_ll);
        speechSearchIcon = (ImageView) rootView.findViewById(R.id.search_icon_change);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.layout_transparent);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.enter_url_bottom);
        clearButton = (ImageButton) rootView.findViewById(R.id.browser_go_btn);
        logoImage = (ImageView) rootView.findViewById(R.id.browser_clear_img);
        suggestListView = (CustomListView) rootView.findViewById(R.id.url_tip_listview);
        urlInputView = (UrlInputView) rootView.findViewById(R.id.url);
        prefixBar = (LinearLayout) rootView.findViewById(R.id.url_prefix_bar);
        viewStub = (ViewStub) rootView.findViewById(R.id.searchengine_stub);
        slidingLayout = rootView.findViewById(R.id.url_pager_sliding_layout);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears session state and the top-search flag before leaving the greenrobot bus.
        super.onDestroy();
        SessionManager.reset();
        isTopSearchViewVisible = false;
        EventBusHelper.unregisterSubscriber(this);
    }

    @Override
    public void onDestroyView() {
        // Drops queued exposure posts and the handler itself, then leaves the otto bus joined in
        // onViewCreated.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
        resetState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterFolder(final EnterFolderEvent event) {
        if (!isAdded()) {
            return;
        }
        // Shows the folder header titled from the event.
        final String title = event.getTitle();
        showFolder(title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImeHide(final ImeHideEvent event) {
        if (!isAdded()) {
            return;
        }
        hideKeyboard();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The keyboard is closed only once a tab swipe has settled, not during the drag.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            hideKeyboard();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPause() {
        // Leaving the screen closes any open folder and returns the pager to the first tab. It
        // also cancels queued exposure posts and any pending work in the suggestion adapter.
        super.onPause();
        if (folderOpened) {
            hideFolder();
        }
        pager.setCurrentItem(0);
        resetState();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (suggestListView != null) {
            if (suggestListView.getAdapter() instanceof SuggestionAdapter2) {
                ((SuggestionAdapter2) suggestListView.getAdapter()).cancelPending();
            }
        }
    }

    /**
     * 捕捉back按键事件，暂停或恢复键盘状态监听
     */
    @Override
    public void onPreImeKeyEvent(KeyEvent event) {
        // Sees the back key before the keyboard handles it. On press the layout listener is
        // detached and the bar hidden, so the keyboard closing does not move the bar. On release
        // the listener is reattached, removed first so it is never registered twice.
        if (event == null) {
            return;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (ScreenUtils.getSdkInt() < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    wholeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
                } else {
                    wholeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
                }
                rootLayout.setVisibility(View.GONE);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                wholeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
                wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Night mode is reread from settings on every resume, so a change made elsewhere is
        // applied before the keyboard opens and exposure is reported.
        nightMode = SettingsManager.getInstance().isNightMode();
        setNightMode(nightMode);
        showKeyboard();
        ExposureUtils.reportListViewExposure(handler, suggestListView, "_thinkpage");
        if (suggestListView != null) {
            if (suggestListView.getAdapter() instanceof SuggestionAdapter2) {
                ((SuggestionAdapter2) suggestListView.getAdapter()).refreshExposure();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Rect rect = new Rect();
        wholeLayout.getWindowVisibleDisplayFrame(rect);
        // The height is captured only on the first view creation; the layout listener overwrites
        // fullHeight on each pass anyway.
        if (firstLayout) {
            firstLayout = false;
            fullHeight = wholeLayout.getHeight();
        }

        // Joins the otto bus for the two handlers below; onDestroyView leaves it.
        BusProvider.getInstance().register(this);
    }

    @com.squareup.otto.Subscribe
    public void refreshReadedData(ReadedEvent readedEvent) {
        // Forwarded only while the fragment is alive and the list uses SuggestionAdapter2.
        if (ActivityUtils.isAlive(this)) {
            if (suggestListView != null) {
                if (suggestListView.getAdapter() instanceof SuggestionAdapter2) {
                    ((SuggestionAdapter2) suggestListView.getAdapter()).onReadedEvent(readedEvent);
                }
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void suggestionsFilter(SuggestionsFilterEvent event) {
        if (ActivityUtils.isAlive(this)) {
            // Reports exposure again after the suggestions have been filtered, while the fragment
            // is alive.
            ExposureUtils.reportListViewExposure(handler, suggestListView, "_thinkpage");
        }
    }
}
