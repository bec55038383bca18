package com.app.core;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

/**
 * Typed holder for the privacy policy screen: a toolbar above a web view that fills the rest. The
 * screen has no layout file, so inflate builds the views in code.
 */
public final class PrivacyPolicyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  private PrivacyPolicyBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    Context context = inflater.getContext();
    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    // The toolbar takes the theme's action bar height, 56dp when the theme sets none.
    TypedValue value = new TypedValue();
    int toolbarHeight = context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
        ? TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics())
        : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
            context.getResources().getDisplayMetrics());
    Toolbar toolbar = new Toolbar(context);
    root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        toolbarHeight));

    WebView webView = new WebView(context);
    root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    return new PrivacyPolicyBinding(root, toolbar, webView);
  }
}
