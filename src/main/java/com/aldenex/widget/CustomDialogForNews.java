/*
 * Shows a modal confirm/cancel dialog built from dialog_custom_normal_for_news, which onCreate
 * inflates unless a subclass has already set contentView. After setContentView, initViews binds
 * the message, buttons, checkbox, masking view and dividers. registerPreferenceListener then
 * applies and tracks the "reader_mode_night_53" flag while readerModeSync is true. Setters do
 * nothing before onCreate, because their views are still null. dismiss survives a detached window
 * and then calls KeyboardUtils2.setSoftInputMode2 for an Activity context.
 */
package com.aldenex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.core.ResourceUtils;
import com.app.core.KeyboardUtils2;
import com.drasavik.instagram.video.downloader.R;

public class CustomDialogForNews extends Dialog {
    public Context context;
    protected boolean nightMode;
    protected boolean readerModeSync;
    protected View maskingView;
    protected View contentView;
    private View bottomDivider;
    private View bottomBtnDivider;
    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView messageView;
    private CheckBox deleteFileCheckBox;

    public CustomDialogForNews(Context context) {
        super(context, R.style.dialog);
        // Defaults to following the night preference; clearing it before onCreate fixes day
        // colors.
        readerModeSync = true;
        this.context = context;
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // Swallows the IllegalArgumentException raised when the window is already detached, so the
        // soft-input call below still happens.
        try {
            super.dismiss();
        } catch (IllegalArgumentException ignored) {
        }

        if (context != null && context instanceof Activity) {
            KeyboardUtils2.setSoftInputMode2((Activity) context);
        }
    }


    /**
     * The confirm and btn_cancel views must be in the layout or setOnClickListener throws; the
     * other views may be missing. Both buttons close the dialog until the setters below replace
     * their listeners.
     */
    protected void initViews() {
        messageView = findViewById(R.id.msg_tv);

        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        deleteFileCheckBox = findViewById(R.id.deleteFileCheckBox);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialogForNews.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialogForNews.this.dismiss();
            }
        });
        maskingView = findViewById(R.id.masking_view);
        // onCreate assigned contentView just before this call, so the dividers are searched within
        // it.
        bottomDivider = contentView.findViewById(R.id.dialog_bottom_divider);
        bottomBtnDivider = contentView.findViewById(R.id.dialog_bottom_btn_divider);

    }

    /**
     * Each view is recolored only if bound; night uses C011, C021 and B051, day uses C010, C020
     * and B050.
     */
    protected void applyNightMode(boolean isNightmode) {
        nightMode = isNightmode;
        if (maskingView != null) {
            maskingView.setVisibility(nightMode ? View.VISIBLE : View.GONE);
        }

        context.getResources();
        // Casts contentView to ViewGroup; its first child's selected state mirrors nightMode for
        // state-list drawables.
        if (contentView != null && ((ViewGroup) contentView).getChildAt(0) != null) {
            ((ViewGroup) contentView).getChildAt(0).setSelected(nightMode);
        }
        if (messageView != null) {
            messageView.setTextColor(nightMode ? ResourceUtils.getColor(R.color.C011) : ResourceUtils.getColor(R.color.C010));
        }


        if (cancelButton != null) {
            cancelButton.setTextColor(nightMode ? ResourceUtils.getColor(R.color.C021) : ResourceUtils.getColor(R.color.C020));
            cancelButton.setSelected(nightMode);
        }

        if (bottomBtnDivider != null) {
            bottomBtnDivider.setBackgroundColor(nightMode ? ResourceUtils.getColor(R.color.B051) : ResourceUtils.getColor(R.color.B050));
        }

        if (bottomDivider != null) {
            bottomDivider.setBackgroundColor(nightMode ? ResourceUtils.getColor(R.color.B051) : ResourceUtils.getColor(R.color.B050));
        }

        if (deleteFileCheckBox != null) {
            deleteFileCheckBox.setTextColor(nightMode ? ResourceUtils.getColor(R.color.C021) : ResourceUtils.getColor(R.color.C020));
        }

    }

    /**
     * The listener is held strongly in a field because SharedPreferences registers listeners
     * weakly.
     */
    protected void registerPreferenceListener() {
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                // Reacts to one key only, and only while readerModeSync holds.
                if(TextUtils.equals(key, "reader_mode_night_53") && readerModeSync) {
                    applyNightMode(CustomDialogForNews.this.preferences.getBoolean(key, false));
                }

            }
        };
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        // This initial application is needed because the listener only sees later edits; day
        // colors are used when readerModeSync is false.
        applyNightMode(readerModeSync ? PreferenceManager.getDefaultSharedPreferences(context).getBoolean("reader_mode_night_53", false) : false);
    }


    /**
     * Replaces the dismissing handler, so the new listener must dismiss explicitly if needed.
     */
    public void setCancelListener(View.OnClickListener l) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(l);
        }
    }

    /**
     * Null or empty text is ignored, keeping whatever the layout shows.
     */
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (messageView != null) {
            messageView.setText(message);
        }

    }

    public void setConfirmListener(View.OnClickListener l) {
        if (confirmButton != null)
            confirmButton.setOnClickListener(l);
    }

    public void setConfirmText(String string) {
        if (confirmButton != null) {
            confirmButton.setText(string);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass may assign the protected contentView before onCreate to use its own layout.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_normal_for_news, null);
        }
        setContentView(contentView);
        initViews();
        // Runs after initViews so the first applyNightMode reaches bound views.
        registerPreferenceListener();

    }


}
