/*
 * Abstract base for a search-suggestion fragment. It turns clicks from the URL input view into
 * navigation: each selected item is either handled as an app download or deep link, or resolved to
 * a search URL and passed to the HotWordsView service registered under "BrowserActivity_Homepage".
 * Typed text follows the same path: submitSearch wraps it in a type 3 item and feeds it to
 * onItemSelected. activity, currentEngine, urlInputView and inputMethodManager are shared by most
 * methods, and the view fields must be set by a subclass before the listeners fire. Subclasses
 * implement handleSearchItem, which is reached only outside private mode.
 */
package com.aldenex.search;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.app.core.UrlHashUtil;
import com.app.core.SearchEngineManager;
import com.app.core.HotWordsView;
import com.app.core.BrowserServiceRegistry;
import com.aldenex.HomeUiManager;
import com.app.core.Logger2;
import com.app.core.BrowsingDataCleaner;
import com.app.core.SettingsManager;
import com.app.core.NetworkUtils;
import com.app.core.BaseFragment2;
import com.app.core.SuggestButtonItem;
import com.app.core.DeeplinkLauncher;
import com.app.core.ImageLoader;
import com.app.core.ActivityUtils;
import com.app.core.LoginPromptListener;
import com.app.core.DeepLinkState;
import com.app.core.SupportSheetFragment;
import com.app.core.AppInfoRequests;
import com.app.core.EventReporter;
import com.app.core.EventTracker;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.downloadprovider.downloads.DownloadHelpers;
import com.aldenex.qqstore.model.QQAppBodyBO;
import com.aldenex.search.searchengine.model.SearchEngineBO;
import com.aldenex.search.view.AbsUrlInputView;
import com.aldenex.search.view.CustomListView;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.utils.AppUtils;

/**
 * 搜索建议Fragment
 * <p> 建议页<br/>
 */
public abstract class AbsSearchFragment extends BaseFragment2 implements AbsUrlInputView.UrlInputListener, TextWatcher {
    protected String searchText;
    protected ImageView logoImage;
    protected Activity activity;
    protected CustomListView suggestListView;
    protected AbsUrlInputView urlInputView;
    protected ImageView engineImage;
    /**
     * Static, so its value is shared by every instance of every subclass.
     */
    protected static int sPageType;
    protected View transparentLayer;
    protected ImageButton clearButton;
    protected ImageView speechSearchIcon;
    protected RelativeLayout rootLayout;
    protected ViewStub viewStub;
    protected LinearLayout containerLayout;
    protected InputMethodManager inputMethodManager;
    /**
     * Read only by reportSearchClick, where true adds the extra "topsearchview_" events.
     */
    protected boolean isTopSearchViewVisible;
    protected View suggestLayout;
    protected String searchKeyword;
    protected boolean showSuggest = true;
    protected boolean isPrivate = false;
    /**
     * Stays null until refreshSearchEngine, setSearchEngine, selectSearchEngine or the first
     * getSearchEngineUrl call loads it. reportSearchClick reports the engine code only when this
     * is non-null.
     */
    protected SearchEngineBO currentEngine = null;

    /**
     * Resets the shared launcher, then opens the link.
     */
    private void openDeeplink(String dpl) {
        DeeplinkLauncher.getInstance().reset();//打开深链
        DeeplinkLauncher.getInstance().open(dpl);
    }

    /**
     * Swaps the item's apk URL for the one passed in, then starts the download. Items whose source
     * is not 1 are first tagged "Search", get exposure and download events tracked, and trigger
     * icon and detail requests. A null item, an empty URL or missing app info returns without
     * downloading.
     */
    private void downloadApp(SuggestButtonItem item, String apkUrl) {
        if (item == null || TextUtils.isEmpty(apkUrl)) return;
        QQAppBodyBO.QQAppInfoBO qqAppInfoBO = item.getAppInfo();
        if (qqAppInfoBO == null) return;
        qqAppInfoBO.apkUrl = apkUrl;//更换apk地址
        if (item.getSource() != 1) {
            qqAppInfoBO.businessId = "Search";
            EventReporter.trackEvent("search_app_exposure");//上报曝光
            AppInfoRequests.requestAppIcon(qqAppInfoBO, "getSearchSuggestSoft", searchCallback);
            EventReporter.trackEvent("search_app_download");//上报点击下载
            AppInfoRequests.requestAppDetail(qqAppInfoBO, "getSearchSuggestSoft", searchCallback);
        }
        DownloadHelpers.downloadApp(activity, qqAppInfoBO, null);
    }

    /**
     * Its success handler only logs, so request results are not used.
     */
    public AbsCallback searchCallback = new StringCallback() {

        @Override
        public void onSuccess(Response<String> response) {
            Logger2.i("AbsBrowserSearchFragment", "onsuccess");
        }
    };

    /**
     * sourceType 1 uses the jump URL with the item open rule, and sourceType 2 uses the confirm
     * URL with the button open rule. Any other value just resolves the jump URL as a search. A
     * "download" rule with a valid URL downloads and afterwards only hides the keyboard. Every
     * other path reports, records and resets. For example, sourceType 2 with rule "download" and
     * an empty confirm URL searches the title, leaves name as "", and so calls
     * reportSearchClick("").
     */
    private void handleSuggestItem(SuggestButtonItem item) {
        if (item == null) return;
        String name = "";
        int type = item.sourceType;
        boolean downloaded = false;
        if (type == 1) {
            String type_url = item.getItemOpenRule();
            if (TextUtils.equals(type_url, "download")) {
                //下游无下载地址，走浏览器搜索
                if (TextUtils.isEmpty(item.getJumpUrl()) || !UrlUtils.isUrl(item.getJumpUrl())) {
                    addKeywordToHistory(item.getTitle());
                } else {
                    downloadApp(item, item.getJumpUrl());
                    downloaded = true;
                }
            } else if (TextUtils.equals(type_url, "deeplink")) {
                openDeeplink(item.getJumpUrl());
                name = item.resolveUrl(item.getJumpUrl(), item.getTitle());
                addKeywordToHistory(name);
            } else {
                name = item.resolveUrl(item.getJumpUrl(), item.getTitle());
                addKeywordToHistory(name);
            }
        } else if (type == 2) {
            String type_url = item.getButtonOpenRule();
            if (TextUtils.equals(type_url, "download")) {
                if (TextUtils.isEmpty(item.getConfirmUrl()) || !UrlUtils.isUrl(item.getConfirmUrl())) {
                    addKeywordToHistory(item.getTitle());
                } else {
                    downloadApp(item, item.getConfirmUrl());
                    downloaded = true;
                }
            } else if (TextUtils.equals(type_url, "deeplink")) {
                openDeeplink(item.getConfirmUrl());
                name = item.resolveUrl(item.getConfirmUrl(), item.getTitle());
                addKeywordToHistory(name);
            } else {
                name = item.resolveUrl(item.getConfirmUrl(), item.getTitle());
                addKeywordToHistory(name);
            }
        } else {
            name = item.resolveUrl(item.getJumpUrl(), item.getTitle());
            addKeywordToHistory(name);
        }
        if (downloaded) {
            hideKeyboard();
        } else {
            reportSearchClick(name);
            recordSearchKeyword(item);
            resetSearchView();
        }
    }

    /**
     * getSearchEngineUrl may load the default engine on first use, so a search template is always
     * supplied.
     */
    private String buildSearchUrl(String text) {
        return UrlUtils.resolveInput(CompatBrowser.getApplication(), text, true, getSearchEngineUrl());
    }

    /**
     * The keyword is recorded before any checks, so it is recorded even when the device is offline
     * or the site turns out to be blocked.
     */
    private void handleUrlItem(SuggestButtonItem item) {
        if (activity == null || item == null) return;
        String url = item.resolveUrl(item.getUrl(), item.getTitle());
        recordSearchKeyword(item);
        HotWordsView mHotWordsView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        // Matches the wrapped "search for …" suggestion text by its resource prefix and postfix.
        // This branch skips both the network check and the blocked-site check.
        if (url != null && url.startsWith(CompatBrowser.getApplication().getString(R.string.suggest_search_pre)) &&
                url.endsWith(activity.getString(R.string.suggest_search_postfix))) {//关键词建议
            // The closing quote is searched from the opening one, so text such as prefix + “cats”
            // + postfix yields "cats", which replaces %s in the engine URL.
            int start = url.indexOf("“", 0);
            int end = url.indexOf("”", start);
            url = URLUtil.composeSearchUrl(url.substring(start + 1, end).trim(), getSearchEngineUrl(), "%s");
            if (mHotWordsView != null) {
                mHotWordsView.setHotWordTitle(url, 1);
            }
            resetSearchView();
            return;
        } else if (!NetworkUtils.isConnected(false)) {
            CustomToast.showShortResToast(CompatBrowser.getApplication(), R.string.net_no_geili);
            return;
        }
        url = buildSearchUrl(url);
        if (!TextUtils.isEmpty(url)) {
            //对增加限制的URL，直接显示禁止访问提示
            if (AppUtils.getTrackedNames().contains(UrlHashUtil.hash(url))) {
                showSiteNotSupported();
                return;
            }
            if (mHotWordsView != null) {
                mHotWordsView.setHotWordTitle(url, 1);
            }
        }
        resetSearchView();
    }

    /**
     * Resolves the keyword to a URL and passes it to the HotWordsView service with flag 1. Nothing
     * else is stored here, and nothing happens when activity or the service is missing.
     */
    private void addKeywordToHistory(String keyword) {
        if (activity == null) return;
        String url = buildSearchUrl(keyword);
        if (!TextUtils.isEmpty(url)) {
            HotWordsView mHotWordsView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
            if (mHotWordsView != null) {
                mHotWordsView.setHotWordTitle(url, 1);
            }
        }
    }

    /**
     * Type 7 takes the app/deep-link path. All other types, including the type 3 items built by
     * submitSearch, take the URL path.
     */
    private void dispatchItem(SuggestButtonItem item) {
        if (item == null) return;
        if (item.getType() == 7) {
            handleSuggestItem(item);
        } else {
            handleUrlItem(item);
        }
    }

    //上报搜索埋点
    private void reportSearchClick(String query) {
        // isBriefVideoShown is never set true here, while isNewsShown comes from the
        // HomeUiManager's home-search state.
        boolean isHomeUiShown = false;
        boolean isNewsShown = false;
        boolean isBriefVideoShown = false;
        HomeUiManager service = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        if (service != null) {
            isHomeUiShown = service.isHomeShowing();
            isNewsShown = service.isHomeSearchActive();
        }

        // Three cases. A search query with a known engine code also reports events carrying that
        // code. A search query without one reports only the plain events. Anything else counts as
        // a direct visit: it reports "_fangwen" events, split into home_page and web_page, and
        // only while activity is attached.
        if (UrlUtils.isSearchQuery(query) && currentEngine != null && !TextUtils.isEmpty(currentEngine.code)) {
            if (isBriefVideoShown) {
                EventReporter.trackEvent("toptitlebar_search");
                DeepLinkState.checkDeepLink("toptitlebar_search");
                EventReporter.trackEvent("briefvideo_toptitlebar_search");
            } else if (isNewsShown) {
                EventReporter.trackEvent("news_toptitlebar_search");
                EventReporter.trackEvent("news_toptitlebar_search", currentEngine.code);
                EventReporter.trackEvent("toptitlebar_search");
                DeepLinkState.checkDeepLink("toptitlebar_search");
                EventReporter.trackEvent("toptitlebar_search", currentEngine.code);
            } else {
                EventReporter.trackEvent("toptitlebar_search", currentEngine.code);
                EventReporter.trackEvent("toptitlebar_search");
                DeepLinkState.checkDeepLink("toptitlebar_search");
                if (isTopSearchViewVisible) {
                    EventReporter.trackEvent("topsearchview_toptitlebar_search");
                    EventReporter.trackEvent("topsearchview_toptitlebar_search", currentEngine.code);
                }
            }
        } else if (UrlUtils.isSearchQuery(query)) {
            if (isBriefVideoShown) {
                EventReporter.trackEvent("toptitlebar_search");
                DeepLinkState.checkDeepLink("toptitlebar_search");
                EventReporter.trackEvent("briefvideo_toptitlebar_search");
            } else if (isNewsShown) {
                EventReporter.trackEvent("news_toptitlebar_search");
                EventReporter.trackEvent("toptitlebar_search");
                DeepLinkState.checkDeepLink("toptitlebar_search");
            } else {
                EventReporter.trackEvent("toptitlebar_search");
                DeepLinkState.checkDeepLink("toptitlebar_search");
                if (isTopSearchViewVisible) {
                    EventReporter.trackEvent("topsearchview_toptitlebar_search");
                }
            }
        } else {
            if (activity != null) {
                if (isBriefVideoShown) {
                    EventReporter.trackEvent("toptitlebar_search_fangwen");
                    EventReporter.trackEvent("briefvideo_toptitlebar_search_fangwen");
                } else if (isNewsShown) {
                    EventReporter.trackEvent("news_toptitlebar_search_fangwen");
                } else {
                    if (isHomeUiShown) {
                        EventReporter.trackEvent("toptitlebar_search_fangwen", "home_page");
                    } else {
                        EventReporter.trackEvent("toptitlebar_search_fangwen", "web_page");
                    }
                }
                if (isTopSearchViewVisible) {
                    EventReporter.trackEvent("topsearchview_toptitlebar_search_fangwen");
                }
            }
        }
    }

    /**
     * Looks the sheet up by tag first, so repeated calls do not stack sheets. showNow commits
     * immediately, so a quick second call already finds it.
     */
    private void showSiteNotSupported() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("SiteNotSupportedFragment");
        if (null == fragment) {
            SupportSheetFragment sheetFragment = new SupportSheetFragment();
            sheetFragment.showNow(fragmentManager, "SiteNotSupportedFragment");
        }
    }

    /**
     * 按钮点击回调
     */
    protected final View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String value = ((Button) v).getText().toString().trim();
            if (!TextUtils.isEmpty(value)) {
                EventTracker.onEvent(value.replace(".", "") + "Tifo");
            }
            int start = urlInputView.getSelectionStart();//光标起点
            int end = urlInputView.getSelectionEnd();//光标终点
            // The start > 0 guard keeps substring in range. For "abc." with the cursor at 4,
            // tapping ".com" deletes the trailing dot, giving "abc" with the cursor at 3, and the
            // insert then gives "abc.com".
            if (start > 0) {
                String before = urlInputView.getText().toString().substring(start - 1, start);
                //仅仅光标前面有.并且点击.com或者.cn时才删除当前一个字符
                if (TextUtils.equals(".", before) && (TextUtils.equals(".com", value) || TextUtils.equals(".cn", value))) {
                    urlInputView.getText().delete(start - 1, start);
                    start = urlInputView.getSelectionStart();//光标起点
                    end = urlInputView.getSelectionEnd();//光标终点
                }
            }
            // Removes the selected range before the insert, so the text replaces the selection
            // rather than being added beside it.
            if (end >= start) {
                urlInputView.getText().delete(start, end);
            }
            urlInputView.getText().insert(urlInputView.getSelectionStart(), value);
        }
    };

    /**
     * 更改默认搜索引擎，重新设置对应图标
     */
    protected final AdapterView.OnItemClickListener engineItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter adapter = parent.getAdapter();
            // The adapter's items must be SearchEngineBO, or this cast throws.
            SearchEngineBO engine = (SearchEngineBO) adapter.getItem(position);
            selectSearchEngine(engine);
        }
    };

    /**
     * Called only from recordSearchKeyword, and only when private mode is off.
     */
    protected abstract void handleSearchItem(SuggestButtonItem item);

    /**
     * Unlike setSearchEngine, this also stamps the change time in epoch seconds and persists the
     * engine as the default.
     */
    protected void selectSearchEngine(SearchEngineBO engine) {
        if (engine == null) return;
        currentEngine = engine;
        loadEngineIcon(engine);
        engine.changeTimstamp = System.currentTimeMillis() / 1000;
        SearchEngineManager.setDefaultEngine(activity, engine);
    }

    /**
     * Dispatches on the clicked view's id: the clear icon empties the input, the go button
     * submits, and the transparent layer resets the search view.
     */
    protected final View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.speech_search_icon:
                    if (getContext() == null) {
                        return;
                    }
                    if (ActivityUtils.isFastClick()) return;
                    if (getContext() instanceof FragmentActivity) {
                    }
                    break;
                case R.id.browser_clear_img:
                    urlInputView.setText("");
                    EventReporter.trackEvent("clearTtB");
                    break;
                case R.id.browser_go_btn:
                    submitSearch();
                    break;
                case R.id.layout_transparent:
                    resetSearchView();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemRemoved(SuggestButtonItem suggestBean) {
        // Removal is keyed by the item's url field.
        BrowsingDataCleaner.getInstance().removeItem(suggestBean.url);
    }

    @Override
    public void onHistoryCleared() {

    }

    @Override
    public void onItemSelected(SuggestButtonItem item) {
        if (item == null) return;
        dispatchItem(item);
    }

    /**
     * Fills the input, moves the cursor to the end and shows the soft keyboard. Any exception from
     * the input manager is printed and ignored, and null text does nothing.
     */
    @Override
    public void onSearch(String text) {
        if (text != null) {
            urlInputView.setText(text);
            Selection.setSelection(urlInputView.getText(), text.length());
            if (inputMethodManager != null) {
                try {
                    inputMethodManager.showSoftInput(urlInputView, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as a field because most handlers return early while it is null.
        this.activity = activity;
    }

    /**
     * Loads the selected engine lazily and caches it in currentEngine, so later calls reuse the
     * cached engine until it is replaced.
     */
    public String getSearchEngineUrl() {
        if (currentEngine == null) {
            currentEngine = SearchEngineManager.getSelectedEngine(activity);
        }
        return currentEngine.url;
    }

    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations hide the keyboard; an undefined orientation leaves it as it is.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                hideKeyboard();
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                hideKeyboard();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shared exit path after a search: hides the keyboard, clears the input, then lets the
     * LoginPromptListener service show its prompt if it is registered.
     */
    public void resetSearchView() {
        hideKeyboard();
        if (urlInputView != null) {
            urlInputView.setText("");
        }

        LoginPromptListener logic = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Search", LoginPromptListener.class);
        if (null != logic) {
            logic.showLoginPrompt(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != urlInputView) {
            // Refreshes the input view's adapter after the fragment's own teardown.
            urlInputView.refreshAdapter();
        }
    }

    public void hideKeyboard() {
        if (getHostActivity() == null) return;
        // Hides only when the input manager is active and the focused view still has a window
        // token, because that token is what the hide call needs.
        if (inputMethodManager != null && inputMethodManager.isActive() && getHostActivity().getCurrentFocus() != null && getHostActivity().getCurrentFocus().getWindowToken() != null) {
            try {
                inputMethodManager.hideSoftInputFromWindow(getHostActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化默认搜索引擎
     */
    protected void refreshSearchEngine() {
        // Always reloads from SearchEngineManager, replacing any engine set earlier on this
        // fragment.
        currentEngine = SearchEngineManager.getSelectedEngine(activity);
        loadEngineIcon(currentEngine);
    }

    protected void loadEngineIcon(SearchEngineBO engine) {
        // Engine codes found in the built-in map are drawn from a bundled drawable resource. Other
        // engines' icon URLs are fetched, with default_icon shown until they load.
        if (SearchEngineManager.getEngineIcons().containsKey(engine.code)) {
            ImageLoader.getInstance(activity).loadResourceWithPlaceholder(SearchEngineManager.getEngineIcons().get(engine.code),
                    engineImage, R.drawable.default_icon);
        } else {
            ImageLoader.getInstance(activity).loadUrlWithPlaceholder(engine.img,
                    engineImage, R.drawable.default_icon);
        }
    }

    /**
     * 新增搜索词条
     *
     * @param bean 搜索搜素bean
     */
    public void recordSearchKeyword(SuggestButtonItem bean) {
        // Null is ignored. Otherwise the subclass decides how the item is stored.
        if (bean == null) return;
        if (!SettingsManager.getInstance().isPrivateMode()) {
            handleSearchItem(bean);
            Logger2.d("UrlEnterListFragment", "In private mode,cancel insertSearchKeyword");
        }
    }

    public void setKeyword(String keyword) {
        // Null is ignored, so the previous keyword is kept.
        if (keyword != null) {
            searchKeyword = keyword;
        }
    }

    public void setPrivateMode(boolean privateMode) {
        isPrivate = privateMode;
    }

    /**
     * Changes only this fragment's engine and icon; the stored default is left as it was.
     */
    protected void setSearchEngine(SearchEngineBO bean) {
        if (bean == null) {
            return;
        }
        currentEngine = bean;
        loadEngineIcon(bean);
    }

    public void submitSearch() {
        // Text is trimmed first, so "  news  " is submitted as "news", and input made only of
        // spaces counts as empty.
        final String keyword = urlInputView.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            hideKeyboard();
            // For empty input, after 200 ms the login prompt is shown, but only if the activity is
            // still alive by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.isActivityAlive(getActivity())) {
                        LoginPromptListener logic = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Search", LoginPromptListener.class);
                        if (null != logic) {
                            logic.showLoginPrompt(getActivity());
                        }
                    }
                }
            }, 200);
            EventReporter.trackEvent("cancelTtB");
            return;
        }
        hideKeyboard();
        // After 200 ms the text is wrapped as a type 3 item, with title and url both set to the
        // keyword, and sent through onItemSelected, which routes it to handleUrlItem.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                SuggestButtonItem bean = new SuggestButtonItem();
                bean.title = keyword;
                bean.url = keyword;

                bean.type = 3;
                onItemSelected(bean);
            }
        }, 200);
    }
}
