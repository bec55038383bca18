/*
 * Concrete share page for a link. It handles closing, copying the URL and opening the system
 * chooser; the Sina, WeChat and QQ cell ids fall to the default branch and do nothing here. Every
 * click first passes the one-second double-click guard and then goes to handleClick. Builder
 * collects the arguments and calls the package-private constructor.
 */
package com.aldenex.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.app.core.BooleanPrefs;
import com.app.core.ClipboardUtils;
import com.app.core.EventReporter;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

/**
 * A page with a shared link
 */
public class LinkSharePage extends AbsSharePage
{

  private final String pageTag;

  LinkSharePage(Activity activity, ShareDialog dialog, String sourceName, String pageText, String pageUrl, WebView webView, String tag)
  {
    super(activity, dialog, sourceName, pageText, null, pageUrl, webView);
    this.pageTag = tag;
    // The superclass has already swapped an empty URL for the default; this repeats the assignment
    // only for non-empty input, so empty input keeps the default.
    if (pageUrl != null && !pageUrl.isEmpty()) {
      this.url = pageUrl;
    }
  }

  protected void dismissSelf()
  {
    if (this.dialog != null) {
      this.dialog.dismiss();
    }
  }

  /**
   * Processing the click event to share the link
   */
  protected boolean handleClick(View v) {
    // Returns true when the click was consumed; ids not listed, such as the panel or the social
    // targets, return false.
    switch (v.getId()) {
      default:
        return false;
      case R.id.ll_share_bg:
      case R.id.share_close:
        dismissSelf();
        return true;
      case R.id.share_copy_link:
        copyLink();
        EventReporter.trackEvent("share");
        EventReporter.trackEvent("share_copy");
        return true;
      case R.id.share_more:
        shareViaIntent();
        EventReporter.trackEvent("share");
        EventReporter.trackEvent("share_more");
        return true;
    }
  }

  protected void shareViaIntent() {
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.SUBJECT", CompatBrowser.getApplication().getString(R.string.share));
    // Text and URL are joined with no separator between them.
    intent.putExtra("android.intent.extra.TEXT", this.text + this.url);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The chooser opens only while the activity is still alive and not finishing; the dialog is
    // dismissed either way.
    if ((this.activityRef != null) && (this.activityRef.get() != null) && (!this.activityRef.get().isFinishing())) {
      this.activityRef.get().startActivity(Intent.createChooser(intent, CompatBrowser.getApplication().getString(R.string.share)));
    }

    dismissDialog();
  }

  protected void copyLink()
  {
    ClipboardUtils.copyToClipboard(CompatBrowser.getApplication(), this.url);

    // Also records the copied URL in BooleanPrefs under this key, alongside the system clipboard.
    BooleanPrefs.saveString("CLIPBOARD_URL_INTERNAL", this.url);

    dismissDialog();

    // The toast uses the application context, so it still shows after the dialog is gone.
    showCopySuccessToast();
  }

  @Override
public void onClick(View v)
  {
    // A second tap within one second of the last accepted one is dropped before any action or
    // event report.
    if (isDoubleClick()) {
      return;
    }
    if (handleClick(v)) {
      return;
    }
  }

  /**
   * Unset fields reach the constructor as null, except url, which defaults to the fixed address;
   * title becomes the page's sourceName.
   */
  public static class Builder
  {
    protected Activity activity;
    protected String tag;
    protected ShareDialog dialog;
    protected String text;
    protected String url = "https://www.google.com/";
    protected String title;
    protected WebView webView;

    public LinkSharePage build() {
      return new LinkSharePage(activity, dialog, title, text, url, webView, tag);
    }

    public Builder setActivity(Activity activity) {
      this.activity = activity;
      return this;
    }

    public Builder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    public Builder setDialog(ShareDialog dialog) {
      this.dialog = dialog;
      return this;
    }

    public Builder setText(String text) {
      this.text = text;
      return this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setWebView(WebView webView) {
      this.webView = webView;
      return this;
    }
  }
}
