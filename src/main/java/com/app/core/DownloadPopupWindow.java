/*
 * Shows a full-screen popup anchored at the bottom of the activity that asks the user to confirm a
 * file download, or offers a replacement app in place of the original file. The constructor runs
 * bindData, which picks the mode, the file name and the APK flag, and then initView, which
 * inflates the day or night layout and shows one of two panels. showPopup posts the display to the
 * activity's decor view, and onClick starts downloads through DownloadHelpers or opens a rename
 * dialog. Renaming dismisses the popup, and the dialog's dismiss listener shows it again;
 * isRenaming keeps the cancel and exposure events from firing during that round trip.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldenex.downloadprovider.downloads.DownloadHelpers;
import com.aldenex.qqstore.model.QQAppBodyBO;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.widget.CustomDialog;
import com.aldenex.widget.CustomToast;
import com.aldenex.widget.MyEditText;
import com.drasavik.instagram.video.downloader.R;

public class DownloadPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * The app offered as a replacement; it is kept even when it has no apkUrl, but then the popup
     * stays in plain mode.
     */
    private QQAppBodyBO.QQAppInfoBO appInfo;
    private String downloadUrl;
    /**
     * Size in bytes as given by the caller; zero or less is shown as an unknown size on the
     * confirm panel.
     */
    private long fileSize;
    private String contentDisposition;
    private String mimeType;
    /**
     * Starts as the guessed or APK name, and is replaced by a confirmed rename or when the user
     * switches back to the original file.
     */
    private String fileName;
    /**
     * Passed as download extras only when a plain-mode confirm starts the download.
     */
    private String extraInfo;
    // 0: plain file download, 1: a replacement app is offered
    private int downloadMode = 0;
    private Context context;
    private View confirmLayout;
    private View replaceAppLayout;
    private TextView fileNameView;
    /**
     * True from opening the rename dialog until the next posted showPopup run, so the dismiss that
     * hides the popup for renaming reports no cancel and the re-show reports no exposure.
     */
    private boolean isRenaming = false;
    /**
     * Only used by the original-file button, which hands it to startDownloadIfNew.
     */
    private boolean forceDownload;
    private boolean nightMode;
    /**
     * Computed once in bindData; every event report in this class is gated on it.
     */
    private boolean isApkFile = false;
    /**
     * Set just before dismiss when a download is started so the dismiss listener does not report a
     * cancel; it is never reset.
     */
    private boolean isActionTaken = false;


    /**
     * bindData must run before initView because initView reads downloadMode and fileName; the
     * context must be an Activity, since showPopup and onClick cast it.
     */
    public DownloadPopupWindow(Context context, QQAppBodyBO.QQAppInfoBO appInfo, String url, long fileSize, String contentDisposition, String mimeType, boolean forceDownload, String extraInfo) {
        super(context);
        this.context = context;
        this.extraInfo = extraInfo;
        bindData(appInfo, url, fileSize, contentDisposition, mimeType, forceDownload);
        initView();
    }

    private void initView() {
        // The same night flag is later handed to the rename dialog's edit text.
        nightMode = BooleanPrefs.getBoolean("reader_mode_night_53", false);
        View view = LayoutInflater.from(context).inflate(nightMode ? R.layout.download_pop_layout_night : R.layout.download_pop_layout, null);
        setContentView(view);
        // Tapping the dimmed background closes the popup, which the dismiss listener may report as
        // a cancel.
        view.findViewById(R.id.download_confirm_bg_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmLayout = view.findViewById(R.id.download_confirm_layout);
        replaceAppLayout = view.findViewById(R.id.download_replace_app_layout);
        // The panels get click listeners so taps inside them are consumed and fall to onClick's
        // default branch instead of reaching the background's dismiss listener.
        confirmLayout.setOnClickListener(this);
        replaceAppLayout.setOnClickListener(this);
        if (downloadMode == 1) {
            replaceAppLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
            bindReplaceAppView(view);
        } else {
            confirmLayout.setVisibility(View.VISIBLE);
            replaceAppLayout.setVisibility(View.GONE);
        }
        // The file name view is bound in both modes because the original-file button can reveal
        // the confirm panel later.
        bindFileNameView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A fully transparent background lets the inflated layout draw its own backdrop.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // A cancel is reported only for APK downloads closed without starting a download
                // or renaming; whichever panel is visible picks the event label.
                if (isApkFile && !isActionTaken && !isRenaming) {
                    if (replaceAppLayout != null && replaceAppLayout.getVisibility() == View.VISIBLE) {
                        EventReporter.trackEvent("pop_download_cancel", "pop_download_cancel_wash");
                    } else if (confirmLayout != null && confirmLayout.getVisibility() == View.VISIBLE) {
                        EventReporter.trackEvent("pop_download_cancel", "pop_download_apk_download");
                    }
                }
            }
        });

    }

    /**
     * With no appInfo the mode stays 0; with appInfo it becomes 1 only when both its apkUrl and
     * the original url are non-empty, so an appInfo with an empty apkUrl still yields plain mode.
     */
    private void bindData(QQAppBodyBO.QQAppInfoBO appInfo, String url, long fileSize, String contentDisposition, String mimeType, boolean forceDownload) {
        if (appInfo == null) {
            if (!TextUtils.isEmpty(url)) {
                downloadMode = 0;
            }
        } else {
            if (!TextUtils.isEmpty(appInfo.apkUrl) && !TextUtils.isEmpty(url)) {
                downloadMode = 1;
            }

        }
        this.appInfo = appInfo;
        this.downloadUrl = url;
        this.fileSize = fileSize;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.forceDownload = forceDownload;
        // In mode 1 the confirm panel also shows the replacement APK's name until the user picks
        // the original file.
        if (downloadMode == 1 && appInfo != null) {
            fileName = DownloadHelpers.ensureApkFileName(appInfo.apkUrl, appInfo.appName);
        } else {
            fileName = UrlUtils.guessFileName(url, contentDisposition, mimeType);
        }
        // Must come after the fields are set, since isApkDownload reads downloadUrl, mimeType and
        // downloadMode.
        isApkFile = isApkDownload();
    }

    /**
     * Produces "download:" followed by the JSON object {"dl_type":1}; the mode 1 confirm button
     * uses it in place of extraInfo.
     */
    private String buildDownloadTag() {
        JSONObject extras = new JSONObject();
        extras.put("dl_type", Integer.valueOf(1));
        return "download:" + extras.toJSONString();
    }

    private void bindReplaceAppView(View view) {
        if (view == null) {
            return;
        }
        TextView originalFileView = (TextView)view.findViewById(R.id.download_original_file);
        ImageView appIconView = (ImageView)view.findViewById(R.id.download_apk_icon);
        TextView appName = (TextView)view.findViewById(R.id.download_apk_name);
        TextView appSize = (TextView)view.findViewById(R.id.download_apk_size);
        RelativeLayout replaceDownloadBtn = (RelativeLayout)view.findViewById(R.id.rl_replace_download);
        // In practice this panel is only bound in mode 1, where appInfo and apkUrl are present;
        // the first branch falls back to the original file's size.
        if (appInfo == null || TextUtils.isEmpty(appInfo.apkUrl)) {
            if(!TextUtils.isEmpty(fileName)){
                appName.setText(fileName);
            }
            appSize.setText(Formatter.formatFileSize(context, fileSize));
        } else {
            ImageLoader.getInstance(context).loadUrlWithPlaceholder(appInfo.iconUrl, appIconView, R.drawable.dialog_icon_defaultlogo);
            if(!TextUtils.isEmpty(fileName)){
                appName.setText(fileName);
            }
            // An empty size string leaves 0, which formats as a zero size rather than an unknown
            // one.
            long size = 0;
            if(!TextUtils.isEmpty(appInfo.fileSize)){
                size = FileSizeUtil.parseLong(appInfo.fileSize);
            }
            appSize.setText(Formatter.formatFileSize(context, size));
        }
        // Both the replace button and the original-file link are routed to onClick.
        replaceDownloadBtn.setOnClickListener(this);
        originalFileView.setOnClickListener(this);
    }

    private void bindFileNameView(View view) {
        if (view == null) {
            return;
        }
        ImageView renameBtn = (ImageView)view.findViewById(R.id.download_edit_file_name);
        fileNameView = (TextView)view.findViewById(R.id.download_file_name);
        TextView fileSizeView = (TextView)view.findViewById(R.id.download_file_size);
        TextView downloadBtn = (TextView)view.findViewById(R.id.download_btn);
        if(!TextUtils.isEmpty(fileName)){
            fileNameView.setText(fileName);
        }
        // For example, 0 or -1 shows the unknown-size string, while a positive count is formatted
        // into the download_file_size template.
        fileSizeView.setText(fileSize <= 0 ? context.getString(R.string.download_file_size_unknown) : context.getString(R.string.download_file_size, Formatter.formatFileSize(context, fileSize)));
        downloadBtn.setOnClickListener(this);
        renameBtn.setOnClickListener(this);
    }

    private boolean isApkDownload() {
        // True in mode 1, for a URL ending exactly in ".apk", or for either of the two APK MIME
        // types.
        return downloadMode == 1 || (!TextUtils.isEmpty(downloadUrl) && downloadUrl.endsWith(".apk"))
                || TextUtils.equals("application/vnd.android.package-archive", mimeType) || TextUtils.equals("application/vnd.android.package", mimeType);
    }

    public void showPopup() {
        // The checks run once here and again in the posted runnable, because the activity can
        // finish or the window can detach before the post runs.
        if (context == null || ((Activity)context).isFinishing() || ((Activity)context).getWindow() == null) {
            return;
        }
        View decorView = ((Activity)context).getWindow().getDecorView();
        // showAtLocation needs an attached window token, so without one nothing is shown.
        if (decorView == null || decorView.getWindowToken() == null) {
            return;
        }
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (context == null || ((Activity)context).isFinishing() || ((Activity)context).getWindow() == null || decorView.getWindowToken() == null) {
                    return;
                }
                showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
                // Exposure events fire on the first show only; a re-show after renaming skips
                // them, and the flag is then cleared so a later dismiss can report a cancel again.
                if (isApkFile && !isRenaming) {
                    if (downloadMode == 1) {
                        // Mode 1 also sends an app request labelled "replaceAppByUrl"; its
                        // response is only logged.
                        AppInfoRequests.requestAppIcon(appInfo, "replaceAppByUrl", new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Logger2.d("QQREPORT", "reportExposure " + response.body());
                            }
                        });
                        EventReporter.trackEvent("pop_download_apk", "pop_download_apk_wash");
                    } else {
                        EventReporter.trackEvent("pop_download_apk", "pop_download_apk_download");
                    }
                }
                isRenaming = false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // isRenaming is set before dismiss so the dismiss listener skips the cancel event; the
            // dialog's own dismiss listener brings the popup back.
            case R.id.download_edit_file_name:
                if (isApkFile) {
                    EventReporter.trackEvent("pop_download_rename");
                }
                showRenameDialog(fileName);
                isRenaming = true;
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.download_btn:
                // In mode 1 the original url is downloaded with the dl_type tag as extras; in
                // plain mode nothing starts when the url is empty, but the popup still closes.
                if (downloadMode == 1) {
                    String downloadExtras = buildDownloadTag();
                    DownloadHelpers.startDownload((Activity)context, downloadUrl, fileSize, contentDisposition, mimeType, fileName, downloadExtras);
                } else if (!TextUtils.isEmpty(downloadUrl)) {
                    DownloadHelpers.startDownload((Activity)context, downloadUrl, fileSize, contentDisposition, mimeType, fileName, extraInfo);
                }
                // isActionTaken is set before dismiss so the dismiss listener sees it.
                if (isShowing()) {
                    isActionTaken = true;
                    dismiss();
                }
                if (isApkFile) {
                    EventReporter.trackEvent("pop_download_confirm");
                }
                break;
            case R.id.rl_replace_download:
                // The app is marked as not the original file before being serialized to JSON, so
                // that flag travels in the download extras; without an apkUrl the original url is
                // downloaded with no extras.
                if (appInfo != null && !TextUtils.isEmpty(appInfo.apkUrl)) {
                    appInfo.isOriginFile = false;
                    AppInfoRequests.requestAppInfo(appInfo, "replaceAppByUrl", new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Logger2.d("QQREPORT", "reportClick " + response.body());
                        }
                    });
                    String extras = JSON.toJSONString(appInfo);
                    DownloadHelpers.downloadApp((Activity)context, appInfo, extras);
                    if (isApkFile) {
                        EventReporter.trackEvent("pop_download_install");
                    }
                } else if (!TextUtils.isEmpty(downloadUrl)) {
                    DownloadHelpers.startDownload((Activity)context, downloadUrl, fileSize, contentDisposition, mimeType, fileName, null);
                }
                if (isShowing()) {
                    isActionTaken = true;
                    dismiss();
                }
                break;
            case R.id.download_original_file:
                if (confirmLayout != null) {
                    confirmLayout.setVisibility(View.VISIBLE);
                }
                if (replaceAppLayout != null) {
                    replaceAppLayout.setVisibility(View.GONE);
                }
                // Re-guessing the name discards both the APK name and any earlier rename.
                fileName = UrlUtils.guessFileName(downloadUrl, contentDisposition, mimeType);
                if (fileName != null) {
                    fileNameView.setText(fileName);
                }
                if (isApkFile) {
                    EventReporter.trackEvent("pop_download_file");
                }
                // When this returns true the popup stays open on the confirm panel and an APK
                // exposure is reported; otherwise it closes as an action taken.
                if (DownloadHelpers.startDownloadIfNew((Activity)context, downloadUrl, fileSize, contentDisposition,
                        mimeType, fileName, forceDownload)) {
                    if (isApkFile) {
                        EventReporter.trackEvent("pop_download_apk", "pop_download_apk_download");
                    }
                } else {
                    isActionTaken = true;
                    dismiss();
                }
                break;
            default:
                break;
        }

    }

    public void showRenameDialog(String name) {
        if (context == null) {
            return ;
        }
        final CustomDialog dialog = new CustomDialog(context, R.layout.dialog_changefilename);
        dialog.show();
        final MyEditText editText = (MyEditText) dialog.findViewById(R.id.dialog_down_filename_edv);
        editText.loadFadeoutBitmap(nightMode);
        if (name != null) {
            editText.setText(name);
        }
        editText.setCursorVisible(true);
        // The text is read back and set again so the selection below is applied to the text the
        // view now holds.
        String currentText = editText.getText().toString();
        editText.setText(currentText);
        // select the name without the ".apk" extension
        int selectionEnd = currentText.length();
        if (currentText.contains(".apk")) {
            selectionEnd = currentText.indexOf(".apk");
        }
        Selection.setSelection(editText.getText(), 0, selectionEnd);
        // The soft keyboard is requested 200 ms later through a Handler on the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editText != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(editText, 0);
                    }
                }
            }
        }, 200);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                KeyboardUtils2.hideSoftInput((Activity)context);
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils2.hideSoftInput((Activity)context);
                EditText text = editText;
                // A trimmed, non-empty name replaces fileName and the shown label and closes the
                // dialog; a blank one shows a toast and keeps the dialog open.
                if (text != null && text.getText().toString().trim().length() > 0) {
                    fileName = editText.getText().toString().trim();
                    if (fileNameView != null) {
                        fileNameView.setText(fileName);
                    }
                    dialog.dismiss();
                } else {
                    CustomToast.makeTextToast(ResourceUtils.getString3(R.string.tips_input_correct_file_name),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Whether the dialog was confirmed or cancelled, closing it re-shows the popup if
                // it is hidden, and that showPopup run clears isRenaming.
                if (!isShowing()) {
                    showPopup();
                }
            }
        });
    }

}
