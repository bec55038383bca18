/*
 * Builds the content view of a share sheet and is the base for concrete share pages. The
 * constructor stores the activity weakly and records the text and thumbnail. It falls back to a
 * fixed URL when the given one is empty, picks an icon and reads the night-mode preference once.
 * It then calls onPrepare and initViews in that order. initViews inflates the layout and fills a
 * four-column grid from three parallel lists through ShareAdapter. Each cell, the close button,
 * the background and the panel send clicks to this object's onClick, which subclasses must supply.
 * ShareDialog takes the inflated view through getRootView.
 */
package com.aldenex.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.ResourceUtils;
import com.app.core.BrowserDefaults;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * onClick from View.OnClickListener is not implemented here, so each concrete subclass must
 * provide it.
 */
public abstract class AbsSharePage implements View.OnClickListener, DialogInterface.OnShowListener {
    private RecyclerView shareGrid;
    private ImageView closeButton;
    private View rootView;
    /**
     * Time of the last click that isDoubleClick accepted, in epoch milliseconds; it starts at 0.
     */
    private long lastClickTime;
    /**
     * A weak reference, so holding the page does not by itself keep the activity reachable;
     * callers must check get() for null.
     */
    final WeakReference<Activity> activityRef;
    final ShareDialog dialog;
    LayoutInflater inflater;

    protected final WebView webView;

    /**
     * Share window identifiers to open
     */
    protected List<Integer> shareIds = new ArrayList<Integer>(){{
        add(R.id.share_wechat);
        add(R.id.share_wechat_circle);
        add(R.id.share_qq);
        add(R.id.share_qq_zone);
        // The same condition appears in all three lists, keeping ids, titles and icons aligned by
        // index: seven entries, or six when Sina is disabled.
        if (!BrowserDefaults.isSinaDisabled()) {
            add(R.id.share_sina);
        }
        add(R.id.share_copy_link);
        add(R.id.share_more);
    }};

    /**
     * List of texts displayed in opening a popup window
     */
    protected List<Integer> shareTitles = new ArrayList<Integer>(){{
        add(R.string.share_target_wechat);
        add(R.string.share_target_moments);
        add(R.string.share_target_qq);
        add(R.string.share_target_qzone);
        if (!BrowserDefaults.isSinaDisabled()) {
            add(R.string.share_target_weibo);
        }
        add(R.string.share_target_copy_link);
        add(R.string.share_target_more);
    }};

    /**
     * List of icons displayed when opening popup windows
     */
    protected List<Integer> shareIcons = new ArrayList<Integer>(){{
        add(R.drawable.share_weixin_selector);
        add(R.drawable.share_pyq_selector);
        add(R.drawable.share_qq_selector);
        add(R.drawable.share_qqkj_selector);
        if (!BrowserDefaults.isSinaDisabled()) {
            add(R.drawable.share_xlwb_selector);
        }
        add(R.drawable.share_fzlj_selector);
        add(R.drawable.share_more_selector);
    }};


    protected String text;
    protected String url = "https://www.google.com/";
    protected Bitmap thumbnail;
    /**
     * This default is always overwritten in the constructor by pageTitle, even when that is null.
     */
    protected String sourceName = CompatBrowser.getApplication().getString(R.string.share_from_browser);
    protected final boolean nightMode;
    private View bgView;
    final Bitmap icon;

    private View panelView;

    AbsSharePage(Activity activity,
                 ShareDialog dialog,
                 String pageTitle,
                 String pageText,
                 Bitmap pageThumb,
                 String pageUrl,
                 WebView webView) {
        this.activityRef = new WeakReference<>(activity);
        this.dialog = dialog;
        this.sourceName = pageTitle;
        this.text = pageText;
        this.thumbnail = pageThumb;
        // The dialog is dereferenced here, so a page cannot be built with a null dialog.
        dialog.setOnShowListener(this);
        if (TextUtils.isEmpty(pageUrl)) {
            this.url = "https://www.google.com/";
        } else {
            this.url = pageUrl;
        }
        this.webView = webView;
        if (BrowserDefaults.isLauncherIcon()) {
            this.icon = BitmapFactory.decodeResource(CompatBrowser.getApplication().getResources(), R.drawable.ic_launcher);
        } else {
            this.icon = BitmapFactory.decodeResource(CompatBrowser.getApplication().getResources(), R.drawable.share_icon_show);
        }
        // Read once at construction, so a later change to the preference does not restyle an open
        // page.
        this.nightMode = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication())
                .getBoolean("reader_mode_night_53", false);
        // Both calls run inside the superclass constructor, before any subclass field initializer
        // or constructor body, so overrides must not rely on subclass fields.
        onPrepare();
        initViews();
    }

    /**
     * Needs panelView and closeButton, so it may only run after initViews has looked them up.
     */
    private void applyTheme() {
        if (nightMode) {
            panelView.setBackgroundResource(R.drawable.share_bg_night);
            closeButton.setSelected(true);
            closeButton.setAlpha(0.5f);
        } else {
            panelView.setBackgroundResource(R.drawable.menu_bg);
            closeButton.setSelected(false);
            closeButton.setAlpha(1f);
        }
    }

    void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected int getLayoutId() {
        return R.layout.share_layout;
    }

    View getRootView() {
        return rootView;
    }

    protected void initViews() {
        inflater = LayoutInflater.from(CompatBrowser.getApplication());
        // Inflated without a parent, so the root's layout params apply only once ShareDialog adds
        // it to its container.
        rootView = inflater.inflate(getLayoutId(), null);
        panelView = rootView.findViewById(R.id.ll_share_view);
        shareGrid = (RecyclerView) rootView.findViewById(R.id.share_grid_layout);
        // Four columns, so seven targets lay out as a row of four and a row of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(CompatBrowser.getApplication(), 4);
        shareGrid.setLayoutManager(gridLayoutManager);
        ShareAdapter shareAdapter = new ShareAdapter();
        shareGrid.setAdapter(shareAdapter);
        shareGrid.setNestedScrollingEnabled(false);

        closeButton = (ImageView) rootView.findViewById(R.id.share_close);
        bgView = rootView.findViewById(R.id.ll_share_bg);
        closeButton.setOnClickListener(this);
        bgView.setOnClickListener(this);
        // The panel gets the listener too, so its own clicks reach onClick; in LinkSharePage its
        // id falls to the default branch and nothing happens.
        panelView.setOnClickListener(this);
        applyTheme();
    }

    protected void onPrepare() {

    }

    /**
     * Item count follows shareIds, so shareTitles and shareIcons must be at least as long or bind
     * throws.
     */
    class ShareAdapter extends RecyclerView.Adapter<ShareViewHolder> {

        @Override
        public int getItemCount() {
            return shareIds.size();
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.share_item_view,parent, false);
            ShareViewHolder holder = new ShareViewHolder(view);
            return holder;
        }
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public ShareViewHolder(View itemView) {
            super(itemView);
            // The root of share_item_view must be a TextView, or this cast fails.
            label = (TextView) itemView;
            label.setOnClickListener(AbsSharePage.this);
        }

        public void bind(int pos) {
            // The view id is reset on every bind, so a recycled cell carries the id of its current
            // target and onClick can switch on v.getId().
            label.setId(shareIds.get(pos));
            label.setText(shareTitles.get(pos));
            label.setCompoundDrawablesWithIntrinsicBounds(null,
                    ResourceUtils.getDrawable(shareIcons.get(pos)), null, null);

            if (nightMode) {
                int color = CompatBrowser.getApplication().getResources().getColor(R.color.share_dialog_text);
                label.setTextColor(color);
                label.setSelected(true);
            } else {
                int color = CompatBrowser.getApplication().getResources().getColor(R.color.C010);
                label.setTextColor(color);
                label.setSelected(false);
            }
        }
    }

    /**
     * Clicks arriving within one second of the last accepted click are rejected without updating
     * the timestamp. For example, accepted at 1000, rejected at 1500, accepted at 2100, since 1100
     * is not under 1000. A zero or negative interval counts as a fresh click.
     */
    boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;

        if (0 < interval && interval < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    void showCopySuccessToast() {
        CustomToast.showShortResToast(CompatBrowser.getApplication(), R.string.share_copy_success);
    }

    /**
     * Empty hook, registered on the dialog by the constructor; subclasses may override it.
     */
    @Override
    public void onShow(DialogInterface dialog) {

    }
}
