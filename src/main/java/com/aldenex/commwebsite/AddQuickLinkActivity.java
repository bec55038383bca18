/*
 * Screen for adding a quick link. The user types a name and a URL, or picks an entry from the
 * bookmark or history tab, and the add button saves it through CommendSiteDb. A pick fills both
 * fields and records its source in the name field's tags, and saveQuickLink reads those tags to
 * choose how to store the link. A global layout listener measures the soft keyboard and, while the
 * URL field has focus, shows a bar of URL snippet buttons just above it; focus changes and the
 * back key also toggle that bar. The inner TabsAdapter keeps the tab host and the view pager in
 * step.
 */
package com.aldenex.commwebsite;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.core.ResourceUtils;
import androidx.fragment.app.FragmentPagerAdapter;
import com.app.core.BookmarkFragment;
import com.app.core.CommendSiteDb;
import com.app.core.EventReporter;
import com.app.core.KeyboardUtils2;
import com.app.core.NavSiteUtils;
import com.app.core.ScreenUtils;
import com.aldenex.base.BaseActivity;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.model.NavSite;
import com.aldenex.homepages.model.NavSitesEnvelop;
import com.aldenex.search.view.AbsUrlInputView;
import com.aldenex.search.view.UrlInputView;
import com.aldenex.widget.CustomToast;
import com.aldenex.widget.LockableViewPager;
import com.drasavik.instagram.video.downloader.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AddQuickLinkActivity extends BaseActivity implements
        HistoryFragment2.QuickLinkListener, AbsUrlInputView.PreImeKeyEventListener, View.OnFocusChangeListener {
    private View rootView;
    private UrlInputView urlInput;
    private EditText textEdit;
    private LockableViewPager pager;
    private Button addUrlButton;
    private ImageButton backButton;
    private TabHost tabHost;
    private TabsAdapter tabAdapter;
    private LinearLayout urlPrefixBar;

    protected RelativeLayout enterUrlBottom;
    /**
     * Both flags start true, and each TextWatcher refreshes its own flag; the add button is
     * enabled only when both are false.
     */
    boolean nameEmpty = true;
    boolean urlEmpty = true;
    /**
     * Inserts the tapped snippet button's trimmed label at the caret in the URL field, replacing
     * any selected text. Every child of the prefix bar uses this listener, so each child must be a
     * Button or the cast fails.
     */
    protected final View.OnClickListener bottomBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Button button = (Button) v;
            String text = button.getText().toString().trim();
            int start = urlInput.getSelectionStart();
            int end = urlInput.getSelectionEnd();

            if (start > 0) {
                String prev = urlInput.getText().toString().substring(start - 1, start);
                if (TextUtils.equals(".", prev) && (TextUtils.equals(".com", text) || TextUtils.equals(".cn", text))) {
                    urlInput.getText().delete(start - 1, start);
                    start = urlInput.getSelectionStart();
                    end = urlInput.getSelectionEnd();
                }
            }

            // The selection is removed first, so the insert lands at the caret position that the
            // delete left behind.
            urlInput.getText().delete(start, end);
            urlInput.getText().insert(urlInput.getSelectionStart(), text);
        }
    };
    private UnderlinePageIndicator indicator;

    /**
     * Validates the URL and checks the site limit, then stores the link in one of two ways
     * depending on whether the fields still match a picked entry. On success it broadcasts and
     * closes the screen; otherwise it shows the already-added message and stays open.
     */
    private void saveQuickLink() {
        String title = textEdit.getText().toString();
        String url = urlInput.getText().toString();

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        if (!URLUtil.isValidUrl(url)) {
            CustomToast.makeResToast(R.string.add_favurl_errortoast,
                    Toast.LENGTH_LONG).show();
            return;
        }

        // One fixed portal address passes validation but is refused with its own message.
        if (TextUtils.equals(url, "http://app.portal.example/addgrid/index.htm#mod:c=tj")){
            Toast.makeText(this, R.string.add_favurl_forbid, Toast.LENGTH_LONG).show();
            return;
        }

        boolean added = false;

        NavSitesEnvelop navSitesEnvelop = NavSiteUtils.loadNavSitesEnvelop();
        if (navSitesEnvelop != null) {
            List<NavSite> list = navSitesEnvelop.data;
            if(list != null) {
                // More than 83 saved sites blocks the add: a list of 84 is rejected while 83 still
                // passes. If the envelope or its list is null, no limit is applied.
                int keepDesktopSiteLimitCount = 83;
                if (list.size() > keepDesktopSiteLimitCount) {
                    String msg = ResourceUtils.getString3(R.string.light_apps_quick_links_failure_full);
                    CustomToast.makeTextToast(msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        if (TextUtils.equals(title, originalName) &&
                TextUtils.equals(url, originalUrl)) {
            String from = textEdit.getTag(R.id.add_commendsite).toString();
            // "0" is set by the name-and-URL pick and "1" by the bean pick. A "1" pick is stored
            // by adding the bean itself, while a "0" pick is stored as a new site with an icon
            // matched from its host.
            if (TextUtils.equals(from, "0")) {
                String icon = CommendSiteDb.matchHostName(url);
                added = CommendSiteDb.addCommendSite(CompatBrowser.getApplication(), title, url, icon, 0);
            } else if (TextUtils.equals(from, "1") && textEdit.getTag() != null) {
                CommendSiteBean sic = (CommendSiteBean) textEdit.getTag();
                if (sic != null) {
                    added = CommendSiteDb.addSiteToDesktop(CompatBrowser.getApplication(), sic, 0);
                }
            }
        } else {
            String icon = CommendSiteDb.matchHostName(url);
            added = CommendSiteDb.addCommendSite(CompatBrowser.getApplication(), title, url, icon, 0);

        }
        // A false result from either CommendSiteDb call is reported as "already added", whatever
        // caused it.
        if (added) {
            String msg = ResourceUtils.getString3(R.string.light_apps_quick_links_added_succ);
            CustomToast.makeTextToast(msg, Toast.LENGTH_SHORT).show();
            EventReporter.trackEvent("addFromCustom");
            Intent intent = new Intent();
            intent.putExtra("action", "add");
            intent.setAction("com.aldenex.ACTION_ADD_A_QUICK_LINK");
            // Announces the addition in-process with the action extra "add" before the screen
            // closes.
            LocalBroadcastManager.getInstance(CompatBrowser.getApplication()).sendBroadcast(intent);
			finish();
        } else {
            String msg = getString(R.string.light_apps_quick_links_added_failure_already_added);
            CustomToast.makeTextToast(msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Name and URL as last filled in by a pick. They stay null until a pick happens, so text that
     * was only typed always takes the custom path in saveQuickLink.
     */
    private String originalName;
    private String originalUrl;
    private View createTabIndicator(String title) {
        View view = View.inflate(this, R.layout.top_tab_indicator, null);
        TextView textView = (TextView) view.findViewById(android.R.id.title);
        textView.setText(title);
        return view;
    }

    /**
     * Fills both fields from a bean. It stores the bean as the field's plain tag and "1" under
     * add_commendsite, so that saveQuickLink can add the bean through addSiteToDesktop if the
     * fields are left as filled.
     */
    public void addQuickLinks(CommendSiteBean sic) {
        if (sic == null) {
            return;
        }
        originalName = sic.getTitle();
        originalUrl = sic.getLink();
        textEdit.setText(originalName);
        urlInput.setText(originalUrl);
        textEdit.setTag(sic);
        textEdit.setTag(R.id.add_commendsite, "1");
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the soft keyboard when the new configuration reports landscape or portrait
        // orientation.
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            KeyboardUtils2.hideSoftInput(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quicklinks_layout);
        updateImmersionBar();
        rootView = findViewById(R.id.quicklinks_root);
        // TabHost.setup() must run before any tab is added, because this layout uses no
        // TabActivity.
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.getTabWidget().setDividerDrawable(getResources().getDrawable(R.color.B010_4c));

        backButton = (ImageButton)findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textEdit = (EditText)findViewById(R.id.text_edit);
        textEdit.addTextChangedListener(nameWatcher);
        textEdit.setOnFocusChangeListener(this);

        urlInput = (UrlInputView)findViewById(R.id.url_edittext);
        urlInput.addTextChangedListener(urlWatcher);
        urlInput.setOnFocusChangeListener(this);

        enterUrlBottom = (RelativeLayout) findViewById(R.id.enter_url_bottom);
        urlPrefixBar = (LinearLayout)findViewById(R.id.url_prefix_bar);
        for (int i = 0; i < urlPrefixBar.getChildCount(); i++) {
            View button = urlPrefixBar.getChildAt(i);
            button.setOnClickListener(bottomBtnClickListener);
        }

        addUrlButton = (Button)findViewById(R.id.addurlbutton);
        addUrlButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveQuickLink();
            }
        });
        pager = (LockableViewPager) findViewById(R.id.pager);
        // The adapter's constructor registers itself as the tab-change listener and as the pager's
        // adapter, so it must exist before addTab is called.
        tabAdapter = new TabsAdapter(this, tabHost, pager);
        TabHost.TabSpec bookmarkSpec = tabHost.newTabSpec("BOOKMARK").setIndicator(
                createTabIndicator("收藏"));
        tabAdapter.addTab(bookmarkSpec, BookmarkFragment.class, null);

        TabHost.TabSpec historySpec = tabHost.newTabSpec("HISTORY").setIndicator(
                createTabIndicator("历史"));
        tabAdapter.addTab(historySpec,HistoryFragment2.class, null);

        indicator = (UnderlinePageIndicator)findViewById(R.id.indicator_history);
        indicator.setViewPager(pager);
        indicator.setFades(false);

        // Restores the tab by the tag that onSaveInstanceState stored, either "BOOKMARK" or
        // "HISTORY".
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
        setInputType();
        // The snippet bar stays hidden until the layout listener has measured a keyboard height.
        enterUrlBottom.setVisibility(View.GONE);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        createMask();
        View topcontainer = findViewById(R.id.topcontainer);
        if(topcontainer != null){
            topcontainer.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }
    }

    private int keyboardHeight = 0;
    /**
     * Estimates the keyboard height as the root's height minus the window's visible height. The
     * shared keyboardHeight is how showFastInputView places the snippet bar.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        Rect visibleFrame = new Rect();
        int rootHeight;
        int visibleHeight;
        @Override
        public void onGlobalLayout() {
            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            rootHeight = rootView.getHeight();
            visibleHeight = visibleFrame.bottom - visibleFrame.top;
            if (rootHeight != 0) {
                // 创建UI之前调用onGlobalLayout时， 这就有可能为0，过滤掉
                int top = 0;
                int[] location = new int[2];
                rootView.getLocationOnScreen(location);
                // When the root sits at the very top of the screen, the visible frame's top is
                // subtracted so both heights are measured from the same place. For example, a root
                // of 1920 with a frame from 72 to 1100 gives 1848 minus 1028, a keyboard height of
                // 820.
                if (location[1] > 0) {
                    top = 0;
                } else {
                    top = visibleFrame.top;
                }
                rootHeight -= top;
                if (getCurrentFocus() != null) {
                    // While the URL field has focus, a shrunken window shows the bar once (the
                    // height is recorded only on that first show), and a full-height window hides
                    // it.
                    if (R.id.url_edittext == getCurrentFocus().getId()) {
                        if (visibleHeight >= rootHeight) {
                            if (enterUrlBottom.isShown())
                                showFastInputView(false);
                        } else {
                            if (!enterUrlBottom.isShown()) {
                                keyboardHeight = rootHeight - visibleHeight;
                                showFastInputView(true);
                            }
                        }
                    } else if (R.id.text_edit == getCurrentFocus().getId()) {
                        // While the name field has focus, only the height is recorded (the bar is
                        // just hidden when the keyboard closes), so the bar can appear at the
                        // right spot once focus moves to the URL field.
                        if (visibleHeight >= rootHeight) {
                            if (enterUrlBottom.isShown())
                                showFastInputView(false);
                        } else {
                            keyboardHeight = rootHeight - visibleHeight;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.text_edit:
                if (hasFocus) {
                    showFastInputView(false);
                }
                break;
            case R.id.url_edittext:
                if (hasFocus) {
                    showFastInputView(true);
                }
                break;
        }
    }

    @Override
    public void onPreImeKeyEvent(KeyEvent event) {
        // When the back key goes down, the listener is detached and the bar hidden, so layout
        // passes while the keyboard closes cannot re-show the bar. The listener is attached again
        // when the key comes up.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int sdkint = ScreenUtils.getSdkInt();
                // removeOnGlobalLayoutListener exists only from API 16; older versions need the
                // deprecated name.
                if (sdkint < 16) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                }
                enterUrlBottom.setVisibility(View.GONE);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Keeps the selected tab's tag so onCreate can reselect it after recreation.
            outState.putString("tab", tabHost.getCurrentTabTag());
        }
    }

    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty name disables the add button; it is enabled again only when the URL is
            // non-empty too.
            nameEmpty = TextUtils.isEmpty(s);
            addUrlButton.setEnabled(!nameEmpty && !urlEmpty);
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher urlWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirrors nameWatcher: an empty URL disables the add button.
            urlEmpty = TextUtils.isEmpty(s);
            addUrlButton.setEnabled(!nameEmpty && !urlEmpty);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Links the TabHost to the ViewPager. The tabs show only empty placeholder views, and each
     * page's fragment comes from this adapter.
     */
    public class TabsAdapter extends FragmentPagerAdapter
            implements TabHost.OnTabChangeListener {
        private final Context mContext;
        private final TabHost mTabHost;
        private final LockableViewPager mViewPager;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

        final class TabInfo {
            private final Class<?> clss;
            private final Bundle args;
            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                clss = _class;
                args = _args;
            }
        }

        /**
         * Gives each tab an empty, zero-sized view, because the visible content is the pager's
         * fragment.
         */
        class DummyTabFactory implements TabHost.TabContentFactory {
            private final Context mContext;
            public DummyTabFactory(Context context) {
                mContext = context;
            }
            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }
        public TabsAdapter(FragmentActivity activity, TabHost tabHost, LockableViewPager pager) {
            super(activity.getSupportFragmentManager());
            mContext = activity;
            mTabHost = tabHost;
            mViewPager = pager;
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
        }
        /**
         * A null spec is ignored. Otherwise the tab info is appended before the TabHost adds the
         * tab, so list positions match the TabHost's tab indexes one for one.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            if (tabSpec == null) {
                return;
            }
            tabSpec.setContent(new DummyTabFactory(mContext));
            String tag = tabSpec.getTag();
            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            mTabHost.addTab(tabSpec);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        /**
         * Builds the fragment from the stored class name and arguments each time the pager asks
         * for the page at that position.
         */
        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            return Fragment.instantiate(mContext, info.clss.getName(), info.args);
        }

        @Override
        public void onTabChanged(String tabId) {
            int position = mTabHost.getCurrentTab();
            mViewPager.setCurrentItem(position);
        }
    }

    protected void setInputType() {
        // Requests a URI-style text keyboard for the URL field.
        urlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    }

    /**
     * Showing needs a measured keyboardHeight; with a height of 0, a request to show hides the bar
     * instead. Both branches act only when the bar's shown state actually changes.
     */
    public void showFastInputView(boolean visible){
        if (visible && keyboardHeight > 0) {
            if (!enterUrlBottom.isShown()) {
                RelativeLayout.LayoutParams paramsEnterUrl = (RelativeLayout.LayoutParams) enterUrlBottom.getLayoutParams();
                // A bottom margin equal to the keyboard height lifts the bar to sit just above the
                // keyboard.
                paramsEnterUrl.setMargins(0, 0, 0, keyboardHeight);
                enterUrlBottom.setLayoutParams(paramsEnterUrl);
                enterUrlBottom.setVisibility(View.VISIBLE);
            }
        } else {
            if (enterUrlBottom.isShown()) {
                enterUrlBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addQuickLinks(String name, String url) {
        originalName = name;
        originalUrl = url;
        textEdit.setText(name);
        urlInput.setText(url);

        textEdit.setTag(R.id.add_commendsite, "0");
    }
}
