/*
 * Bottom-anchored, full-width dialog with an "only data" and a "never" no-image option. Tapping
 * either one stores the choice through SettingsManager, dismisses the dialog and shows a toast.
 * When the dialog was opened from news and the homepage service is registered, it also reports an
 * event. Option states and the divider colour are refreshed from SettingsManager on create and on
 * every show.
 */
package com.app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

public class NoImagePopupDialog extends Dialog implements View.OnClickListener {

    /**
     * Set once from the constructor; only gates the event report.
     */
    private boolean mIsEnterFromNews;

    private SharedPreferences settting;

    public NoImagePopupDialog(Context context, boolean enterFromNews) {
        // The dialog theme comes from R.style.share_dialog, and gravity is set here because the
        // window already exists.
        super(context, R.style.share_dialog);
        settting = PreferenceManager.getDefaultSharedPreferences(context);
        Window dialogWindow = getWindow();
        mIsEnterFromNews = enterFromNews;
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Both options get the same selected flag, read from SettingsManager.isNightMode(), and the
     * divider uses B051 when it is true and B050 otherwise. findViewById needs the content view,
     * so this must run after onCreate.
     */
    private void refreshStatus() {
        boolean isSelectedMobile = SettingsManager.getInstance().isNightMode();
        View dataOnlyView = findViewById(R.id.only_data);
        dataOnlyView.setSelected(isSelectedMobile);
        View dataNeverView = findViewById(R.id.never);
        dataNeverView.setSelected(isSelectedMobile);
        View diliverView = findViewById(R.id.diliver);
        diliverView.setBackgroundResource(isSelectedMobile? R.color.B051 : R.color.B050);
    }

    @Override
    public void onClick(View v) {
        // Looked up on every click; only its presence is checked.
        HotWordsView homepage = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage",HotWordsView.class);
         // Clicks on any other view id do nothing.
         switch (v.getId()) {
            case R.id.only_data: {
                SettingsManager.setNoImageOnDataOnly();
                this.dismiss();
                CustomToast.showShortToast(CompatBrowser.getApplication(), CompatBrowser.getApplication().getString(R.string.only_data_image_text_toast));
                if (homepage != null && mIsEnterFromNews) {
                    EventReporter.trackEvent("news_detailpage_nopic", "true");
                }
                break;
            }
            case R.id.never: {
                SettingsManager.setNoImageAlways();
                this.dismiss();
                CustomToast.showShortToast(CompatBrowser.getApplication(), CompatBrowser.getApplication().getString(R.string.never_image_text_toast));
                if (homepage != null && mIsEnterFromNews) {
                    EventReporter.trackEvent("news_detailpage_nopic", "true");
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_image_popup_layout);
        // Only the two option views get this dialog as their click listener.
        findViewById(R.id.only_data).setOnClickListener(this);
        findViewById(R.id.never).setOnClickListener(this);
        refreshStatus();
    }

    @Override
    public void show() {
        super.show();
        // Width and height are applied after super.show() on every show, and the option state is
        // refreshed there too.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
            refreshStatus();
        }
    }
}
