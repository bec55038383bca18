/*
 * Acts on the outcome of a QR scan according to a numeric flag. Depending on the flag it reports
 * statistics events, shows toasts, copies text to the clipboard, or opens a URL or search through
 * a registered browser service. After handling, the hosting activity closes without a transition
 * animation for every flag except 4, 6 and 7.
 */
package com.app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

public class QrActionHandler {

    private Activity activity;
    public QrActionHandler(Activity activity){
        this.activity = activity;
    }

    /**
     * Looks up the browser service registered under a fixed key and asks it to show a site dialog
     * for the URL; does nothing if no service is registered.
     */
    private void openInBrowser(String url) {
        HotWordsView t = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (t != null) {
            t.showSiteDialog(url, 0);
        }
    }

    /**
     * Flags 6 and 7 only log an event and return before the activity is closed. Unknown flags, and
     * flags 2, 3 and 5 with empty text, do nothing in the switch and only close the activity.
     */
    public void handleAction(String result, int flag){

        if (activity == null) return;

        // 4: the picture could not be decoded
        if (flag == 4){
            CustomToast.makeTextToast(activity.getString(R.string.qr_msg_error_pic), Toast.LENGTH_LONG).show();
        } else {
            switch (flag) {
                case 6:
                    StatsReporter.onEvent("toptitlebar_qrcode_pic");
                    return;
                case 7:
                    StatsReporter.onEvent("toptitlebar_qrcode_textPage");
                    return;
                case 2:
                    if (!TextUtils.isEmpty(result)) {
                        // Text starting with "http" is opened unchanged. Any other text goes
                        // through UrlUtils.resolveInput with the currently selected engine's URL,
                        // and that search path is also logged.
                        if (result.startsWith("http")) {
                            openInBrowser(result);
                        } else {
                            String url = UrlUtils.resolveInput(CompatBrowser.getApplication(), result, true, SearchEngineManager.getSelectedEngine(activity).url);
                            openInBrowser(url);
                            StatsReporter.onEvent("toptitlebar_qrcode_textPage_search");
                        }
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(result)) {
                        ClipboardUtils.copyToClipboard(CompatBrowser.getApplication(), result);
                        StatsReporter.onEvent("toptitlebar_qrcode_textPage_copy");
                        CustomToast.makeTextToast(activity.getString(R.string.text_copy_success), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 5:
                    if (!TextUtils.isEmpty(result)) {
                        // Unlike flag 2, this resolves through the engine looked up by a fixed
                        // code rather than the selected one, and it logs no event.
                        String url = UrlUtils.resolveInput(CompatBrowser.getApplication(), result, true, SearchEngineManager.getEngineByCode(activity, "Sogou").url);
                        openInBrowser(url);
                    }
                    break;
            }

            if (flag != 7) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
