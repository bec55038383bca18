/*
 * Builds the body of a wipe-data dialog: four checkboxes choose cookies, web view cache, history
 * and search. Each checkbox is loaded from the default SharedPreferences under its own key and
 * saved back there. Tapping a row toggles its checkbox, and the shared check listener commits the
 * new value at once. A preference listener watches the night-mode key and recolors the dividers,
 * button text and mask through updateSelected. Callers supply the confirm and cancel labels and
 * their click handlers.
 */
package com.aldenex.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.ResourceUtils;
import com.app.core.SettingsManager;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

public class DialogWipeDataView extends LinearLayout implements View.OnClickListener{

    private CheckBox cookiesCheckBox;
    private CheckBox webViewCacheCheckBox;
    private CheckBox historyCheckBox;
    private CheckBox searchCheckBox;
    private TextView warningCacheText;
    private TextView confirmText;
    private TextView cancelText;
    /**
     * Context passed to the constructor; button label strings come from it, while layout inflation
     * uses the application context.
     */
    private Context context;
    SharedPreferences prefs;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * True while the night look is applied; only updateSelected sets it.
     */
    protected boolean selected;
    private View maskingView;

    public DialogWipeDataView(Context context) {
        super(context);
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // checkedChangeListener is a field initializer, so it is already set when initViews
        // attaches it.
        initViews();
    }

    private void initViews() {
        // Shadows the field: layout inflation uses the application context, not the one given to
        // the constructor.
        Context context = CompatBrowser.getApplication();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // With no inflater, no child views are looked up and every view field stays null.
        if (inflater == null) {
            return;
        }
        inflater.inflate(R.layout.dialog_wipe, this);
        warningCacheText = findViewById(R.id.warning_cache);

        confirmText = findViewById(R.id.confirm);
        cancelText = findViewById(R.id.btn_cancel);

        cookiesCheckBox = (CheckBox) findViewById(R.id.checkBox_WIPECookies);
        // When a key has never been saved, cookies and web view cache start unchecked, while
        // history and search start checked.
        cookiesCheckBox.setChecked(prefs.getBoolean("WIPECookies", false));
        // The listener is attached after setChecked, so loading the saved state does not write it
        // back.
        cookiesCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        webViewCacheCheckBox = (CheckBox) findViewById(R.id.checkBox_WIPEWebViewCache);
        webViewCacheCheckBox.setChecked(prefs.getBoolean("WIPEWebViewCache", false));
        webViewCacheCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        historyCheckBox = (CheckBox) findViewById(R.id.checkBox_WipeHistory);
        historyCheckBox.setChecked(prefs.getBoolean("WipeHistory", true));
        historyCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        searchCheckBox = (CheckBox) findViewById(R.id.checkBox_WipeSearch);
        searchCheckBox.setChecked(prefs.getBoolean("WipeSearch", true));
        searchCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        maskingView = findViewById(R.id.masking_view);

        // Must run after maskingView and the button views are found, because updateSelected uses
        // them.
        observeNightMode();

        findViewById(R.id.history_layout).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
        findViewById(R.id.cache_layout).setOnClickListener(this);
        findViewById(R.id.cookies_layout).setOnClickListener(this);
    }

    /**
     * Switches between the two looks. True selects the root and the buttons, shows the mask and
     * uses C021 and B051. False hides the mask with GONE and uses C020 and B050.
     */
    protected void updateSelected(boolean mSelected) {
        selected = mSelected;

        findViewById(R.id.root_view).setSelected(selected);
        confirmText.setSelected(selected);
        cancelText.setSelected(selected);
        cancelText.setTextColor(ResourceUtils.getColor(selected ? R.color.C021 : R.color.C020));

        maskingView.setVisibility(selected ? VISIBLE : GONE);

        findViewById(R.id.dialog_title_divider).setBackgroundColor(ResourceUtils.getColor(selected ? R.color.B051 : R.color.B050));
        findViewById(R.id.dialog_bottom_divider).setBackgroundColor(ResourceUtils.getColor(selected ? R.color.B051 : R.color.B050));
        findViewById(R.id.dialog_bottom_btn_divider).setBackgroundColor(ResourceUtils.getColor(selected  ? R.color.B051 : R.color.B050));
    }

    protected void observeNightMode() {
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // TextUtils.equals tolerates a null key, so unrelated or cleared preferences are
                // ignored.
                if (TextUtils.equals(key, "reader_mode_night_53")) {
                    // Reads the new value through the prefs field, defaulting to false when the
                    // key was removed.
                    updateSelected(prefs.getBoolean(key, false));
                }
            }
        };
        // SharedPreferences holds registered listeners only weakly, so this field reference keeps
        // the listener alive as long as the view.
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);

        // The starting look comes from SettingsManager, not from the watched key.
        updateSelected(SettingsManager.getInstance().isNightMode());
    }

    /**
     * resId is a string resource; the listener replaces any earlier one on the cancel text.
     */
    public void setCancelButton(int resId, OnClickListener listener) {
        cancelText.setText(context.getString(resId));
        cancelText.setOnClickListener(listener);
    }

    public void setConfirmButton(int resId, OnClickListener listener) {
        confirmText.setText(context.getString(resId));
        confirmText.setOnClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        // toggle() fires checkedChangeListener, so a row tap is saved the same way as a direct
        // checkbox tap; any other id is ignored.
        switch (view.getId()) {
            case R.id.history_layout:
                historyCheckBox.toggle();
                break;
            case R.id.search_layout:
                searchCheckBox.toggle();
                break;
            case R.id.cache_layout:
                webViewCacheCheckBox.toggle();
                break;
            case R.id.cookies_layout:
                cookiesCheckBox.toggle();
                break;
        }
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {

            // Each checkbox id maps to the key it was loaded from in initViews; commit() writes
            // synchronously on the calling thread.
            switch (checkbox.getId()) {
                case R.id.checkBox_WipeHistory:
                    prefs.edit()
                            .putBoolean("WipeHistory", isChecked)
                            .commit();
                    break;
                case R.id.checkBox_WipeSearch:
                    prefs.edit()
                            .putBoolean("WipeSearch", isChecked)
                            .commit();
                    break;
                case R.id.checkBox_WIPECookies:
                    prefs.edit()
                            .putBoolean("WIPECookies", isChecked)
                            .commit();
                    break;
                case R.id.checkBox_WIPEWebViewCache:
                    prefs.edit()
                            .putBoolean("WIPEWebViewCache", isChecked)
                            .commit();
                    break;
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs the view lookup and listener setup again after inflation from XML, which registers
        // a further preference listener.
        initViews();
    }
}
