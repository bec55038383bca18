/*
 * Bottom-sheet dialog that saves a page's title and URL either as a bookmark or as a home grid
 * site, with a rename sub-dialog that edits both. Callers set title and url before show(), and
 * onCreate binds the views, wires the three click handlers and picks a night or light theme from a
 * boolean preference. The rename flow writes back into the same title and url fields that both
 * save actions read, so a confirmed edit changes what gets saved. The bookmark action always
 * dismisses the sheet, while the home grid action stays open when one of its checks returns early.
 */
package com.aldenex.menu;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.core.BooleanPrefs;
import com.app.core.BookmarkSyncManager;
import com.app.core.ResourceUtils;
import com.app.core.CommendSiteDb;
import com.app.core.EventReporter;
import com.app.core.NavSiteUtils;
import com.aldenex.browser.bookmark.syncbookmark.DialogModifyView;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.model.NavSitesEnvelop;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.widget.CustomToast;
import com.aldenex.widget.MyEditText;
import com.drasavik.instagram.video.downloader.R;

public class AddSelectDialog extends Dialog {

    private RelativeLayout titleLayout;
    private TextView titleText;
    private ImageView titleEditImage;
    private TextView urlText;
    private TextView squareText;
    private View contentView;
    private View dividerLine;
    private TextView hintText;
    /**
     * This holds the current rename sub-dialog. showRenameDialog dismisses any earlier one before
     * replacing it, so at most one is held.
     */
    private Dialog renameDialog;

    /**
     * Both save actions read title and url. Callers set them, and a confirmed rename or the scheme
     * prefix in addToHomeGrid may overwrite them.
     */
    private String title;
    private String url;

    public AddSelectDialog(Context context) {
        // Bottom gravity is set once here. show() later widens the window to full width.
        super(context, R.style.share_dialog);
        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    public void setTitleText(String title) {
        this.title = title;
        // titleLayout is assigned in onCreate together with titleText, so a non-null titleLayout
        // means the views are bound and titleText can be written.
        if (titleLayout != null) {
            titleText.setText(title);
        }
    }

    /**
     * The URL is stored without validation. addToHomeGrid may later prefix it with a scheme and
     * keep that change.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * onCreate copies title into titleText, so a title set before show() appears. Later
     * setTitleText calls update the view directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_add_select_layout);

        contentView = findViewById(R.id.add_select_content);
        titleLayout = (RelativeLayout) findViewById(R.id.add_select_title);
        titleText = (TextView) findViewById(R.id.add_select_title_tv);
        titleEditImage = (ImageView) findViewById(R.id.add_select_title_img);
        urlText = (TextView) findViewById(R.id.add_select_url);
        squareText = (TextView) findViewById(R.id.add_select_square);
        dividerLine = findViewById(R.id.add_select_line);
        hintText = (TextView) findViewById(R.id.add_select_hint);
        titleText.setText(title);

        titleEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename click is reported as an analytics event before the sub-dialog opens.
                EventReporter.trackEvent("favpopwindow_click_rename");
                showRenameDialog();
            }
        });

        urlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToBookmarks();
            }
        });

        squareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToHomeGrid();
            }
        });

        // The theme is chosen once, at creation, so a later change to the preference does not
        // restyle a dialog that is already open.
        if (BooleanPrefs.getBoolean("reader_mode_night_53", false)) {
            applyNightTheme();
        } else {
            applyLightTheme();
        }
    }

    @Override
    public void show() {
        // Width and height are applied after super.show(), which makes the sheet span the full
        // screen width and size itself to its content.
        super.show();
        final Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private void showRenameDialog() {
        // An earlier rename dialog is dismissed first, so repeated clicks never stack two of them.
        if (renameDialog != null) {
            renameDialog.dismiss();
            renameDialog = null;
        }
        renameDialog = new Dialog(getContext(), R.style.dialog);
        if (renameDialog.getWindow() != null) {
            // Keeps the soft keyboard up while the rename dialog shows its two text fields.
            renameDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        DialogModifyView view = new DialogModifyView(getContext());
        view.setUrlText(url);
        view.setTitleText(title);
        // One listener serves both buttons and tells them apart by view id in onClick.
        EditConfirmListener listener = new EditConfirmListener(renameDialog, view.getNameEditText(), view.getUrlEditText());
        view.setConfirmButton(R.string.bah_ok, listener);
        view.setCancelButton(R.string.bah_cancel, listener);

        renameDialog.setContentView(view);
        renameDialog.setCancelable(true);
        // Outside taps don't close it, but back still does because it is cancelable.
        renameDialog.setCanceledOnTouchOutside(false);

        renameDialog.show();
    }

    /**
     * Adds the bookmark only when bookmarkExists reports none for this url with the given
     * arguments; otherwise it only shows an already-added toast.
     */
    private void addToBookmarks() {
        // Bookmarks are stored in the root folder
        if (!BookmarkSyncManager.bookmarkExists(getContext(), url, "10000", "root")) {
            // Both values are the same instant, and only the modified time is passed, as a decimal
            // string, so 1700000000000 ms becomes "1700000000000".
            long create_time = System.currentTimeMillis();
            long date_modified = create_time;
            String sDate_modified = date_modified + "";
            BookmarkSyncManager.addBookmarkAsync(getContext(), url, title, sDate_modified,
                    "root");
            CustomToast.showShortResToast(CompatBrowser.getApplication(), R.string.menu_bookmark_addedok);
            EventReporter.trackEvent("favpopwindow_add_fav");
        } else {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.menu_bookmark_alreadyadded), Toast.LENGTH_SHORT).show();
        }

        // Dismisses whether the bookmark was new or already present.
        dismiss();
    }

    /**
     * Checks url, then stores it with title and host as a home grid site. Each failed check shows
     * a toast and returns before dismiss(), leaving the sheet open.
     */
    private void addToHomeGrid() {
        String url = this.url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
            this.url = url;
        }

        if (!URLUtil.isValidUrl(url)) {
            Toast.makeText(CompatBrowser.getApplication(), R.string.add_favurl_errortoast,
                    Toast.LENGTH_LONG).show();

            return;
        }

        // One exact URL is refused outright, and the check compares the prefixed string character
        // for character.
        if (TextUtils.equals(url, "http://app.example/addgrid/index.htm#mod:c=tj")) {
            Toast.makeText(CompatBrowser.getApplication(), R.string.add_favurl_forbid,
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The home grid holds at most 83 sites
        NavSitesEnvelop navSitesEnvelop = NavSiteUtils.loadNavSitesEnvelop();
        // A null envelope or a null data list skips the limit check. With 83 or more entries,
        // exactly 83 included, the add is refused.
        if (navSitesEnvelop != null && navSitesEnvelop.data != null
                && navSitesEnvelop.data.size() >= 83) {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.light_apps_quick_links_failure_full), Toast.LENGTH_SHORT).show();
            return;
        }

        // A false result from addCommendSite is reported to the user as the site being already
        // added.
        String host = CommendSiteDb.matchHostName(url);
        boolean success = CommendSiteDb.addCommendSite(CompatBrowser.getApplication(), title, url, host, 0);
        if (success) {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.light_apps_quick_links_added_succ), Toast.LENGTH_SHORT).show();
            EventReporter.trackEvent("favpopwindow_add_home_grid");
            // On success, a local broadcast carrying the action extra "add" notifies in-process
            // listeners that a quick link was added.
            Intent intent = new Intent();
            intent.putExtra("action", "add");
            intent.setAction("com.aldenex.ACTION_ADD_A_QUICK_LINK");
            LocalBroadcastManager.getInstance(CompatBrowser.getApplication()).sendBroadcast(intent);
        } else {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.light_apps_quick_links_added_failure_already_added), Toast.LENGTH_SHORT).show();
        }

        dismiss();
    }

    /**
     * Touches every themed view, so it must run after onCreate has bound them. Each compound
     * drawable needs explicit bounds from its minimum size because setCompoundDrawables, unlike
     * the WithIntrinsicBounds variant, does not set them.
     */
    private void applyLightTheme() {
            titleLayout.setBackgroundResource(R.color.menu_add_select_title_bg);
            titleText.setTextColor(ResourceUtils.getColor(R.color.C010));
            titleEditImage.setImageResource(R.drawable.dialog_btn_edit);
            dividerLine.setBackgroundResource(R.color.B050);
            contentView.setBackgroundResource(R.color.B010);
            hintText.setTextColor(ResourceUtils.getColor(R.color.C020));

            urlText.setTextColor(ResourceUtils.getColorStateList(R.color.selector_add_select_url));
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.selector_collect_url);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            urlText.setCompoundDrawables(null, drawable, null, null);

            squareText.setTextColor(ResourceUtils.getColorStateList(R.color.selector_add_select_url));
            drawable = ResourceUtils.getDrawable(R.drawable.selector_collect_square);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            squareText.setCompoundDrawables(null, drawable, null, null);
          }

    /**
     * Mirrors applyLightTheme view for view with night resources, so a view themed in one method
     * needs its counterpart in the other.
     */
    private void applyNightTheme() {
            titleLayout.setBackgroundResource(R.color.menu_add_select_title_bg_night);
            titleText.setTextColor(ResourceUtils.getColor(R.color.menu_add_select_title_night));
            titleEditImage.setImageResource(R.drawable.dialog_btn_edit_night);
            dividerLine.setBackgroundResource(R.color.menu_add_select_line_night);
            contentView.setBackgroundResource(R.color.menu_add_select_bg_night);
            hintText.setTextColor(ResourceUtils.getColor(R.color.menu_add_select_hint_night));

            urlText.setTextColor(ResourceUtils.getColorStateList(R.color.selector_add_select_url_night));
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.selector_collect_url_night);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            urlText.setCompoundDrawables(null, drawable, null, null);

            squareText.setTextColor(ResourceUtils.getColorStateList(R.color.selector_add_select_url_night));
            drawable = ResourceUtils.getDrawable(R.drawable.selector_collect_square_night);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            squareText.setCompoundDrawables(null, drawable, null, null);
        }

    /**
     * Handles both rename buttons and reads the trimmed text of both fields on every click,
     * including cancel.
     */
    private class EditConfirmListener implements View.OnClickListener {

        private final Dialog dialog;
        private final MyEditText nameEdit;
        private final MyEditText urlEdit;

        public EditConfirmListener(Dialog dialog,
                                   MyEditText nameEdit, MyEditText urlEdit) {
            this.dialog = dialog;
            this.nameEdit = nameEdit;
            this.urlEdit = urlEdit;
        }

        @Override
        public void onClick(View v) {
            if (dialog == null) {
                return;
            }
            String title = nameEdit.getText().toString().trim();
            String url = urlEdit.getText().toString().trim();
            if (v.getId() == R.id.confirm) {
                // An unchanged pair with both stored values non-empty just closes. Otherwise the
                // checks run in order (empty title, empty url, then UrlUtils.isUrl), and each
                // failure shows a toast and keeps the rename dialog open.
                if (TextUtils.equals(title, AddSelectDialog.this.title) &&
                        TextUtils.equals(url, AddSelectDialog.this.url) &&
                        !TextUtils.isEmpty(AddSelectDialog.this.url) &&
                        !TextUtils.isEmpty(AddSelectDialog.this.title)) {
                    dialog.dismiss();
                } else if (TextUtils.isEmpty(title)) {
                    CustomToast.showShortResToast(CompatBrowser.getApplication(), R.string.bah_title_empty);
                } else if (TextUtils.isEmpty(url)) {
                    CustomToast.showShortResToast(CompatBrowser.getApplication(), R.string.bah_url_empty);
                } else if (!UrlUtils.isUrl(url)) {
                    CustomToast.showShortResToast(CompatBrowser.getApplication(), R.string.bah_url_wrong);
                } else {
                    // Only an edit that passes every check replaces the stored pair, and
                    // setTitleText then shows the new title. The new url gets no scheme prefix
                    // here, because addToHomeGrid adds one when needed.
                    AddSelectDialog.this.url = url;
                    AddSelectDialog.this.title = title;
                    dialog.dismiss();
                    AddSelectDialog.this.setTitleText(title);
                }
            } else if (v.getId() == R.id.btn_cancel) {
                dialog.dismiss();
            }
        }
    }
}
