/*
 * Shows a modal confirm/cancel dialog and keeps its colors in step with the "reader_mode_night_53"
 * preference. Its layout is dialog_custom_normal, or the layout passed to the two-argument
 * constructor. onCreate sets the content, binds views in initViews, then calls
 * registerPreferenceListener, which applies the stored flag at once and again on each change while
 * readerModeSync is true. Because the setters null-check their views, they change nothing until
 * onCreate has run. Both buttons dismiss by default, and dismiss calls
 * KeyboardUtils2.setSoftInputMode2 afterwards when the context is an Activity.
 */
package com.aldenex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.core.ResourceUtils;
import com.app.core.KeyboardUtils2;
import com.drasavik.instagram.video.downloader.R;

public class CustomDialog extends Dialog {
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

    public CustomDialog(Context context) {
        super(context, R.style.dialog);
        // On by default, so the dialog follows the night preference; a subclass that clears it
        // before onCreate gets day colors and ignores later changes.
        readerModeSync = true;
        this.context = context;
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // The window manager can throw IllegalArgumentException when the dialog's window is no
        // longer attached; it is swallowed so the keyboard step below still runs.
        try {
            super.dismiss();
        } catch (IllegalArgumentException ignored) {
        }

        if (context != null && context instanceof Activity) {
            KeyboardUtils2.setSoftInputMode2((Activity) context);
        }
    }

    /**
     * Like the other setters, this only takes effect after initViews has bound confirmButton.
     */
    public void setConfirmText(String text) {
        if (confirmButton != null) {
            confirmButton.setText(text);
        }

    }

    /**
     * Views are looked up in the dialog's content. The confirm and btn_cancel views must exist or
     * the listener calls throw NullPointerException, while masking_view, the dividers and the
     * checkbox may be absent. The default handlers only dismiss, and setConfirmListener or
     * setCancelListener replace them outright.
     */
    protected void initViews() {
        messageView = findViewById(R.id.msg_tv);

        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        deleteFileCheckBox = findViewById(R.id.deleteFileCheckBox);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.this.dismiss();
            }
        });
        maskingView = findViewById(R.id.masking_view);
        // contentView is non-null here because onCreate sets it before calling this method.
        bottomDivider = contentView.findViewById(R.id.dialog_bottom_divider);
        bottomBtnDivider = contentView.findViewById(R.id.dialog_bottom_btn_divider);

    }

    /**
     * Stores the flag and recolors each bound view, skipping null ones; night picks C011, C021 and
     * B051, day picks C010, C020 and B050.
     */
    protected void applyNightMode(boolean isNightmode) {
        nightMode = isNightmode;
        if (maskingView != null) {
            maskingView.setVisibility(nightMode ? View.VISIBLE : View.GONE);
        }

        context.getResources();
        // This assumes contentView is a ViewGroup; the selected state of its first child mirrors
        // nightMode so a state-list background on it can switch.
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
     * The listener is kept in a field because SharedPreferences holds registered listeners only
     * weakly; a local would be collected and changes would stop arriving.
     */
    protected void registerPreferenceListener() {
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                // Other keys are ignored, as is this key while readerModeSync is false; the value
                // is reread from the stored preferences instance.
                if(TextUtils.equals(key, "reader_mode_night_53") && readerModeSync) {
                    applyNightMode(CustomDialog.this.preferences.getBoolean(key, false));
                }

            }
        };
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        // Applies the current state immediately, since the listener fires only on later changes;
        // with readerModeSync false the dialog is forced to day colors.
        applyNightMode(readerModeSync ? PreferenceManager.getDefaultSharedPreferences(context).getBoolean("reader_mode_night_53", false) : false);
    }

    /**
     * A null or empty message leaves the layout's existing text in place.
     */
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (messageView != null) {
            messageView.setText(message);
        }

    }


    /**
     * There is no empty check here; resid must name a string resource or setText throws
     * Resources.NotFoundException.
     */
    public void setMessageRes(int resid) {

        if (messageView != null) {
            messageView.setText(resid);
        }
    }


    /**
     * Only the cancel button and its divider are hidden; confirm stays visible.
     */
    public void hideBottomButtons() {

        if (bottomBtnDivider != null) {
            bottomBtnDivider.setVisibility(View.GONE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the default dismiss handler, so l must call dismiss itself if the dialog should
     * close.
     */
    public void setCancelListener(View.OnClickListener l) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(l);
        }
    }

    public void setCancelText(String string) {
        if (cancelButton != null) {
            cancelButton.setText(string);
        }
    }


    public void setCancelTextRes(int id) {
        if (cancelButton != null)
            cancelButton.setText(id);
    }



    public void setConfirmBackgroundRes(int id) {
        if (confirmButton != null) {
            confirmButton.setBackgroundResource(id);
        }

    }

    public void setConfirmTextColorRes(int id) {
        if (confirmButton != null) {
            confirmButton.setTextColor(ResourceUtils.getColor(id));
        }

    }

    public void setConfirmListener(View.OnClickListener l) {
        if (confirmButton != null)
            confirmButton.setOnClickListener(l);
    }

    public void setConfirmTextRes(int id) {
        if (confirmButton != null)
            confirmButton.setText(id);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentView == null) {
            contentView = getLayoutInflater().inflate(R.layout.dialog_custom_normal, null);
        }
        setContentView(contentView);
        initViews();
        // Must follow initViews so the first applyNightMode finds the bound views.
        registerPreferenceListener();

    }

    /**
     * Inflates layoutResourceId up front so onCreate keeps it; that layout must be a ViewGroup
     * holding confirm and btn_cancel views.
     */
    public CustomDialog(Context context, int layoutResourceId) {
        this(context);
        this.context = context;
        contentView = getLayoutInflater().inflate(layoutResourceId, null);
        this.setCanceledOnTouchOutside(false);
    }


}
