/*
 * Builds an edit dialog with a name field, a URL field and confirm and cancel buttons by inflating
 * a layout into this LinearLayout and keeping references to its child views. Callers fill the
 * fields through setTitleText and setUrlText, read them back through the two getters, and set
 * button text and click handlers with setConfirmButton and setCancelButton. Theming follows a
 * shared-preferences flag: the current night setting is applied once when the views are bound, and
 * a registered listener applies it again whenever that preference changes.
 */
package com.aldenex.browser.bookmark.syncbookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.ResourceUtils;
import com.app.core.SettingsManager;
import com.aldenex.widget.MyEditText;
import com.drasavik.instagram.video.downloader.R;

public class DialogModifyView extends LinearLayout {

    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly, so an
     * anonymous listener with no other reference could be garbage-collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    private View bottomDivider, bottomBtnDivider, maskingView;
    private SharedPreferences prefs;
    protected boolean nightMode;
    private Context context;
    private TextView confirmButton,cancelButton,urlLabel,titleLabel;
    private MyEditText nameEditText,urlEditText;

    public DialogModifyView(Context context) {
        super(context);
        this.context = context;
        // Assigned before initViews runs, because observeNightMode registers its listener on
        // prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        initViews();
    }
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater the method returns early and every view field stays null, so later
        // setters would fail on them.
        if (inflater == null) {
            return;
        }
        // Inflating with this as the parent makes the layout's children children of this view,
        // which is why findViewById below can reach them.
        inflater.inflate(R.layout.list_modify_item, this);
        confirmButton = (TextView) findViewById(R.id.confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        nameEditText = (MyEditText) findViewById(R.id.marks_name_editText);
        urlEditText = (MyEditText) findViewById(R.id.marks_address_editText);
        urlLabel = (TextView) findViewById(R.id.urltext);
        titleLabel = (TextView) findViewById(R.id.apptitle);
        maskingView = findViewById(R.id.masking_view);
        bottomDivider = findViewById(R.id.dialog_bottom_divider);
        bottomBtnDivider = findViewById(R.id.dialog_bottom_btn_divider);
        observeNightMode();
    }

    public MyEditText getNameEditText() {
        return nameEditText;
    }
    public MyEditText getUrlEditText() {
        return urlEditText;
    }

    /**
     * Switches between night and day resource pairs. At night the masking view is shown and
     * root_view is marked selected, so a state-dependent background there can change, and both
     * edit fields reload their fade-out bitmaps for the same mode.
     */
    protected void applyNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        Resources resources = getResources();
        findViewById(R.id.root_view).setSelected(nightMode);
        cancelButton.setTextColor(this.nightMode ? resources.getColor(R.color.C021) : resources.getColor(R.color.C020));
        maskingView.setVisibility(nightMode ? View.VISIBLE : View.GONE);

        bottomBtnDivider.setBackgroundColor(this.nightMode ? resources.getColor(R.color.B051) : resources.getColor(R.color.B050));
        bottomDivider.setBackgroundColor(this.nightMode ? resources.getColor(R.color.B051) : resources.getColor(R.color.B050));

        nameEditText.loadFadeoutBitmap(this.nightMode);
        urlEditText.loadFadeoutBitmap(this.nightMode);
    }

    protected void observeNightMode() {
        prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
                // Only this one preference key matters; changes to other keys leave the theme
                // alone. The new value is read from prefs, with false as the default.
                if (TextUtils.equals(key, "reader_mode_night_53")) {
                    boolean nightMode = prefs.getBoolean(key, false);
                    applyNightMode(nightMode);
                }
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
        // The first state comes from SettingsManager rather than from the preference, so the view
        // is themed before any change event arrives.
        applyNightMode(SettingsManager.getInstance().isNightMode());
    }

    public void setCancelButton(int resid, OnClickListener listener) {
        // resid is a string resource id that is resolved to text through ResourceUtils.
        cancelButton.setText(ResourceUtils.getString3(resid));
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Reuses the dialog for folders. The URL field and its label become GONE and take no space,
     * and the title label switches to the folder-name string.
     */
    public void setFolderMode(){
        urlEditText.setVisibility(GONE);
        urlLabel.setVisibility(GONE);
        titleLabel.setText(ResourceUtils.getString3(R.string.folder_name));
    }

    public void setConfirmButton(int resid, OnClickListener listener) {
        confirmButton.setText(ResourceUtils.getString3(resid));
        confirmButton.setOnClickListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the views when this view is finished inflating, in the same way the constructor
        // does.
        initViews();
    }

    public void setTitleText(String title){
        // A null or empty title leaves the field unchanged. Otherwise the cursor goes after the
        // last character, so a 5-character title gets selection 5.
        if(!TextUtils.isEmpty(title)){
            nameEditText.setText(title);
            nameEditText.setSelection(title.length());
        }
    }

    public void setUrlText(String url){
        urlEditText.setText(url);
    }
}
