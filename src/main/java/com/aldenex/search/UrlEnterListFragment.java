/*
 * Shows the browser's saved input history as a list under the URL entry screen, with a header
 * view, a clear-all footer and a long-press delete popup. Each time the fragment resumes, it
 * builds a SuggestionAdapter and starts loader 0. The loader reads all records from
 * BrowsingDataCleaner on a background thread and hands them to onLoadFinished, which fills the
 * adapter and toggles the footer and empty view. Deleting an item or clearing all changes the
 * BrowsingDataCleaner store first and then refreshes the list. Tapping an item turns its text into
 * a URL, checks it against tracked names, notifies other browser services and records it in
 * history.
 */
package com.aldenex.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.alibaba.fastjson.JSON;
import com.app.core.EventReporter;
import com.app.core.BaseFragment2;
import com.app.core.BlockPageEvent;
import com.app.core.BrowserServiceRegistry;
import com.app.core.BrowsingDataCleaner;
import com.app.core.CloudRuleApi;
import com.app.core.EventBusHelper;
import com.aldenex.HomeUiManager;
import com.app.core.HotSearchConfig;
import com.app.core.HotWordsView;
import com.app.core.JsonBeanCallback;
import com.app.core.ListItem;
import com.app.core.LoginPromptListener;
import com.app.core.MediaRecord;
import com.app.core.MediaRecordStore;
import com.app.core.SettingsManager;
import com.app.core.SuggestButtonItem;
import com.app.core.SuggestionAdapter;
import com.app.core.SupportSheetFragment;
import com.app.core.UrlHashUtil;
import com.app.core.UrlListInteractionEvent;
import com.lzy.okgo.model.Response;
import com.aldenex.search.view.DeletePopupHelper;
import com.aldenex.search.view.UrlEnterListHeadView;
import com.aldenex.switchlist.SwitchListBean;
import com.aldenex.switchlist.SwitchListCache;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.widget.CustomDialog;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.BaseApp;
import com.drasavik.lib_base.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, long-click, delete and loader callback, so all list events and loader
 * results come back to this one instance.
 */
public class UrlEnterListFragment extends BaseFragment2 implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DeletePopupHelper.OnDeleteListener,
        LoaderManager.LoaderCallbacks<List<SuggestButtonItem>>  {


    /**
     * Built in onResume and not before, so reloadData, onItemClick and the loader callbacks see
     * null until the first resume; reloadData and onItemClick check for that.
     */
    private SuggestionAdapter adapter;

    private ListView listView;
    //清除历史
    private TextView cleanAllView;
    //长按操作项
    private DeletePopupHelper inputHelper;
    // 无输入历史
    private TextView emptyText;
    // 无输入历史的显示
    private View emptyView;
    //清除历史的footer
    private View cleanFooter;
    //输入列表header 的view
    private UrlEnterListHeadView headView;

    //整体背景
    private View wholeTabLayout;
    private CustomDialog dialog;
    /**
     * Read from the "hot_world_id" argument in onCreateView when arguments exist, which replaces
     * any value given through setHotWordId. The head view takes it only when it is built, so later
     * changes do not reach it.
     */
    private long hotWorldId;

    /**
     * Keeps the confirmation dialog in the dialog field so onPause can dismiss it if it is still
     * showing.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (getActivity() == null) {
                return;
            }
            EventReporter.trackEvent("urlenterlistfragment_clear");
            dialog = new CustomDialog(getActivity());
            dialog.show();
            dialog.setMessageRes(R.string.clean_inputhitory_text);
            dialog.setConfirmTextRes(R.string.dialog_his_clear);
            dialog.setConfirmTextColorRes(R.color.A02);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    clearHistory();
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(cleanFooter);
                    }
                }
            });
        }
    };

    /**
     * 加入到历史记录
     */
    private void addToHistory(ListItem item) {
        // Nothing is recorded in private mode. Otherwise the url, title, type and tag are copied
        // into a new SuggestButtonItem whose id is left null.
        if (SettingsManager.getInstance().isPrivateMode() || item == null) return;
        SuggestButtonItem itemData = new SuggestButtonItem();
        itemData.id = null;
        itemData.url = item.getUrl();
        itemData.title = item.getTitle();
        itemData.type = item.getType();
        itemData.tag = item.getTag();
        BrowsingDataCleaner.getInstance().addRecord(itemData);
    }

    private void showSiteNotSupportedDialog() {
        // Looking up the tag first keeps a second sheet from stacking when an item click and a
        // BlockPageEvent both ask for it. showNow commits at once, so a call right after this one
        // already finds the fragment.
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag("SiteNotSupportedFragment");
        if (fragment != null) {
            return;
        }

        SupportSheetFragment dialogFragment = new SupportSheetFragment();
        dialogFragment.showNow(fm, "SiteNotSupportedFragment");
    }

    @Override
    public void onDelete(String url) {
        // The store is changed first, so the reload that follows reads the list without the
        // deleted url.
        BrowsingDataCleaner.getInstance().removeItem(url);
        reloadData();
    }

    @Override
    public void setNightMode(Boolean nightMode) {
        this.nightMode = nightMode;
        if (adapter != null) {
            adapter.setNightMode(nightMode);
        }
        if (nightMode) {
            if (cleanAllView != null) {
                cleanAllView.setTextColor(getResources().getColor(R.color.C021));
                cleanAllView.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
            }
            if (wholeTabLayout != null) {
                wholeTabLayout.setBackgroundResource(R.color.B031);
            }
            if (emptyText != null) {
                emptyText.setTextColor(getResources().getColor(R.color.C031));
            }

        }
    }

    /**
     * Does nothing until the fragment is added and onResume has built the adapter. restartLoader
     * throws away the old loader's result, and forceLoad is needed because QueryInputLoader does
     * not start loading by itself.
     */
    public void reloadData(){
        if (isAdded() && adapter != null){
            getLoaderManager().restartLoader(0, null, this).forceLoad();
        }
    }

    /**
     * Needs onCreateView and onResume to have run, because adapter, listView and emptyView are
     * used without null checks.
     */
    public void clearHistory() {
        BrowsingDataCleaner.getInstance().clearAll();
        List<SuggestButtonItem> data = new ArrayList<>();
        adapter.setItems(data);
        listView.removeFooterView(cleanFooter);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinished(Loader<List<SuggestButtonItem>> loader, List<SuggestButtonItem> data) {
        // A null result leaves the current items in place but still falls through to the empty
        // branch below.
        if (data != null) {
            adapter.setItems(data);
        }
        if (data != null && data.size() > 0) {
            // onCreateView already added the footer once, so the count check keeps it from being
            // added twice when results arrive again.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(cleanFooter);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            listView.removeFooterView(cleanFooter);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setHotWorldId(long hotWorldId){
        this.hotWorldId = hotWorldId;
    }

    @Override
    public Loader<List<SuggestButtonItem>> onCreateLoader(int id, Bundle args) {
        // Uses the application context, so the loader does not keep a reference to the activity.
        return new QueryInputLoader(BaseApp.ctx());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.url_enter_inputlist, parent, false);
        wholeTabLayout = v.findViewById(R.id.whole_tab_layout);
        emptyText = (TextView)v.findViewById(R.id.emptytext);
        inputHelper = new DeletePopupHelper(getActivity(), this);
        emptyView = v.findViewById(R.id.empty);
        listView = (ListView) v.findViewById(R.id.urlenter_list);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(inputHelper.touchListener);
        cleanFooter = inflater.inflate(R.layout.urlenter_clean_layout, null);
        Bundle bundle = getArguments();
        if(bundle !=null){
            hotWorldId = bundle.getLong("hot_world_id");
        }
        // Takes the hotWorldId and nightMode values as they are at this point, so the bundle has
        // to be read first.
        headView = new UrlEnterListHeadView(getContext(), hotWorldId, nightMode);
        cleanAllView  =(TextView) cleanFooter.findViewById(R.id.urlenter_clean_all);
        // Header and footer are added before any adapter is set. The header count is what the
        // click handlers subtract to get adapter positions.
        listView.addFooterView(cleanFooter);
        listView.addHeaderView(headView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any change in scroll state, including the return to idle, posts an interaction
                // event.
                EventBusHelper.postEvent(new UrlListInteractionEvent());
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        cleanFooter.setOnClickListener(clearClickListener);
            // The cached hot-search version is sent with the request; H5SearchSwitchCallback
            // stores whatever comes back.
            CloudRuleApi.fetchH5Search("h5Search", new H5SearchSwitchCallback(), SwitchListCache.getHotSearchVersion());
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops loader 0 so it does not outlive the fragment.
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // List positions include header rows. With one header, tapping position 3 reads adapter
        // item 2, and tapping the header gives -1 and returns early.
        int headCount = listView.getHeaderViewsCount();
        index -= headCount;
        if (index < 0) return;

        if (adapter == null || getActivity() == null) {
            return;
        }
        EventReporter.trackEvent("urlenterlistfragment_item");
        ListItem item = adapter.getItem(index);
        if (item == null || TextUtils.isEmpty(item.getUrl())) return;

        HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        if (homeUiManager != null) {
            homeUiManager.hideRestoreTooltip();
            homeUiManager.hideClipboard();
            homeUiManager.dismissTooltips();
        }

        String url;
        // Search text is turned into a URL with the engine URL from the URL entry fragment; the
        // engine URL stays empty if that fragment is not found.
        if (item.getUrl() != null && UrlUtils.isSearchQuery(item.getUrl())) {
            UrlEnterFragment fragment = (UrlEnterFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag("BrowserUrlEnterFragment");
            String engineUrl = "";
            if (fragment != null) {
                engineUrl = fragment.getSearchEngineUrl();
            }
            url = UrlUtils.resolveInput(getActivity(), item.getUrl(), true, engineUrl);
        } else {
            if (item.getUrl() == null) return;
            if (!UrlUtils.isUrl(item.getUrl()) && UrlUtils.isUrl("http://" + item.getUrl())) {
                url = "http://" + item.getUrl();
            } else {
                url = item.getUrl();
            }
        }
        // If the site is not compatible, display a dialog before proceed.
        if (AppUtils.getTrackedNames().contains(UrlHashUtil.hash(url))) {
            showSiteNotSupportedDialog();
            return;
        }
        EventBusHelper.postEvent(new UrlListInteractionEvent());
        //设置热词
        HotWordsView hotWordsView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (hotWordsView != null) {
            hotWordsView.setHotWordTitle(url, 3);
        }

        // The prompt is shown only when the search service is registered; the click still goes on
        // to the history step whether or not it is.
        LoginPromptListener loginPromptListener = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Search", LoginPromptListener.class);
        if (loginPromptListener != null){
            loginPromptListener.showLoginPrompt(getActivity());
        }

        // 加入历史记录
        if (!TextUtils.isEmpty(item.getUrl()) &&
                !TextUtils.isEmpty(item.getTitle()) && item.getType() != 8) {
            addToHistory(item);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
        int headCount = listView.getHeaderViewsCount();
        index -= headCount;
        // Returning true on every path consumes the long press, so no click follows it, even on
        // the header.
        if (index < 0) return true;
        if (getActivity() == null) {
            return true;
        }
        EventReporter.trackEvent("urlenterhistoryfragment_item_one");
        ListItem item = adapter.getItem(index);
        if (item == null) return true;

        // The popup helper is made again only if it is missing. bindUrl has to come before showAt
        // so the popup deletes the pressed row.
        if (inputHelper == null) inputHelper = new DeletePopupHelper(getActivity(), this);
        // The popup is bound to the item's url. onDelete later passes that value to removeItem.
        inputHelper.bindUrl(item.getUrl());
        inputHelper.showAt(listView);
        UrlEnterFragment fragment = (UrlEnterFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("BrowserUrlEnterFragment");
        if (fragment != null) {
            fragment.resetSearchView();
            // Hides the URL entry fragment's root layout while the delete popup is open.
            fragment.rootLayout.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public void onLoaderReset(Loader<List<SuggestButtonItem>> loader) {
        // The header's clipboard text is saved before the adapter is emptied, since the list is
        // about to lose its data.
        if(headView != null){
            headView.saveClipboardText();
        }
        adapter.setItems(new ArrayList<>());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here stops the clear-history dialog from outliving the visible fragment. The
        // search switches are saved on every pause.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        HotSearchConfig.saveSearchSwitches();
    }

    /**
     * Runs on the main thread, so the sheet can be shown directly from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceNotSupported(BlockPageEvent event) {
        showSiteNotSupportedDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The night mode setting is read again on every resume, and a new adapter replaces the old
        // one each time. initLoader reuses loader 0 if it exists, and forceLoad makes sure the
        // list is read again either way.
        nightMode = SettingsManager.getInstance().isNightMode();
        setNightMode(nightMode);
        UrlEnterFragment fragment = (UrlEnterFragment) requireActivity().getSupportFragmentManager()
                .findFragmentByTag("BrowserUrlEnterFragment");
        adapter = new SuggestionAdapter(getActivity(), fragment);
        adapter.setNightMode(nightMode);
        listView.setAdapter(adapter);
        getLoaderManager().initLoader(0, null, this).forceLoad();

    }

    /**
     * Static, so it keeps no reference to the fragment; it only asks BrowsingDataCleaner for every
     * stored record.
     */
    public static class QueryInputLoader extends AsyncTaskLoader<List<SuggestButtonItem>> {
        public QueryInputLoader(Context context) {
            super(context);
        }

        @Override
        public List<SuggestButtonItem> loadInBackground() {
            return BrowsingDataCleaner.getInstance().loadAll();
        }
    }
    /**
     * Saves the h5Search section of a successful response as JSON in the url field of a
     * MediaRecord named "hot_search_search_page". Responses without that section are ignored, and
     * exceptions while saving are printed and swallowed.
     */
    public static class H5SearchSwitchCallback extends JsonBeanCallback<SwitchListBean>{
        @Override
        public void onSuccess(Response<SwitchListBean> response) {
            if(response == null){
                return;
            }
            SwitchListBean body = response.body();
            if(body != null && body.data != null && body.data.h5Search != null){
                try {
                    MediaRecord h5Search = new MediaRecord();
                    h5Search.setName("hot_search_search_page");
                    h5Search.setUrl(JSON.toJSONString(body.data.h5Search));
                    MediaRecordStore.getInstance().saveRecord(h5Search);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    }

}
