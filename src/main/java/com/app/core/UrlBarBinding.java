package com.app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.view.NavigationBarHome;
import com.drasavik.instagram.video.downloader.R;

/**
 * View binding for the url bar nested in the home weather layout (home_urlbar): the search icon,
 * the QR scan button and the url text.
 */
public final class UrlBarBinding {
  private final NavigationBarHome rootView;

  public final ImageView urlbarLeft;

  public final ImageView qrScanImg;

  public final TextView urlbarUrltext;

  private UrlBarBinding(NavigationBarHome rootView, ImageView urlbarLeft, ImageView qrScanImg,
      TextView urlbarUrltext) {
    this.rootView = rootView;
    this.urlbarLeft = urlbarLeft;
    this.qrScanImg = qrScanImg;
    this.urlbarUrltext = urlbarUrltext;
  }

  /**
   * The first missing child stops the lookups and its resource name goes into the exception.
   */
  public static UrlBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.urlbar_left;
      ImageView urlbarLeft = ViewLookup.findChildViewById(rootView, id);
      if (urlbarLeft == null) {
        break missingId;
      }

      id = R.id.qr_scan_img;
      ImageView qrScanImg = ViewLookup.findChildViewById(rootView, id);
      if (qrScanImg == null) {
        break missingId;
      }

      id = R.id.urlbar_urltext;
      TextView urlbarUrltext = ViewLookup.findChildViewById(rootView, id);
      if (urlbarUrltext == null) {
        break missingId;
      }

      return new UrlBarBinding((NavigationBarHome) rootView, urlbarLeft, qrScanImg, urlbarUrltext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
