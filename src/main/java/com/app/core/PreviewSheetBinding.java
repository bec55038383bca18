/*
 * Builds the sheet's view tree in code and returns the views a caller fills in. inflate stacks, in
 * order, a header row (thumbnail, then a weighted column with the title above the duration), a
 * centred progress bar, the stream list and an end-aligned download button. The constructor only
 * stores those references. Sizes are given in dp and sp and converted through the display metrics,
 * so the sheet keeps its proportions on any screen density.
 */
package com.app.core;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.drasavik.lib_parser.R;

/**
 * Views of the previewed-resources sheet: thumbnail, title and duration on top, a progress bar,
 * the list of streams and the download button. The app ships no layout for this sheet, so the
 * views are built in code.
 */
public final class PreviewSheetBinding {
  /**
   * Private, and reached through getRootView, which is the view to place in a container.
   */
  private final LinearLayout rootView;

  public final ImageView thumbnail;

  public final TextView title;

  public final TextView duration;

  public final ContentLoadingProgressBar progressBar;

  public final RecyclerView recycler;

  public final ExtendedFloatingActionButton downloadButton;

  private PreviewSheetBinding(LinearLayout rootView, ImageView thumbnail, TextView title,
      TextView duration, ContentLoadingProgressBar progressBar, RecyclerView recycler,
      ExtendedFloatingActionButton downloadButton) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.title = title;
    this.duration = duration;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.downloadButton = downloadButton;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * parent only lends its layout params; the root is added to it by hand when asked, and then
   * parent must not be null.
   */
  public static PreviewSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    Context context = inflater.getContext();
    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(Color.WHITE);
    // Plain ViewGroup params let any parent take the root; a parent converts them to its own kind
    // when the root is added.
    root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    LinearLayout header = new LinearLayout(context);
    header.setOrientation(LinearLayout.HORIZONTAL);
    header.setGravity(Gravity.CENTER_VERTICAL);
    // This 16dp value pads the header on every side and is reused for the button's margins; at a
    // density of 2.0 it is 32 px.
    int padding = dp(context, 16);
    header.setPadding(padding, padding, padding, padding);

    ImageView thumbnail = new ImageView(context);
    thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // A fixed 120 by 68 dp box, close to 16:9, which CENTER_CROP fills by trimming the overflow.
    header.addView(thumbnail, new LinearLayout.LayoutParams(dp(context, 120), dp(context, 68)));

    LinearLayout texts = new LinearLayout(context);
    texts.setOrientation(LinearLayout.VERTICAL);
    // Zero width with weight 1 gives the text column all the header width left after the thumbnail
    // and margin, so a long title is cut short instead of pushing past the edge.
    LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0,
        ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    textsParams.setMarginStart(dp(context, 12));
    header.addView(texts, textsParams);

    TextView title = new TextView(context);
    title.setMaxLines(2);
    title.setEllipsize(TextUtils.TruncateAt.END);
    title.setTextColor(0xFF333333);
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    texts.addView(title);

    TextView duration = new TextView(context);
    duration.setTextColor(0xFF999999);
    duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    texts.addView(duration);
    // The header is added before the other children so that it sits on top in the vertical root.
    root.addView(header);

    ContentLoadingProgressBar progressBar = new ContentLoadingProgressBar(context);
    LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Gravity on the child's params centres the bar horizontally within the vertical root.
    progressParams.gravity = Gravity.CENTER_HORIZONTAL;
    root.addView(progressBar, progressParams);

    RecyclerView recycler = new RecyclerView(context);
    // The list wraps its height to its items, and it has no adapter or layout manager yet, so it
    // shows nothing until the caller sets both.
    root.addView(recycler, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    ExtendedFloatingActionButton downloadButton = new ExtendedFloatingActionButton(context);
    downloadButton.setText(R.string.download);
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // End gravity puts the button at the trailing edge: right in left-to-right layouts, left in
    // right-to-left ones.
    buttonParams.gravity = Gravity.END;
    buttonParams.setMargins(padding, padding, padding, padding);
    root.addView(downloadButton, buttonParams);

    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here; with false,
      // parent is never used.
      parent.addView(root);
    }
    return new PreviewSheetBinding(root, thumbnail, title, duration, progressBar, recycler,
        downloadButton);
  }

  private static int dp(Context context, int value) {
    // applyDimension returns a float and the cast truncates it: 12dp at density 1.5 is 18.0,
    // giving 18 px, but 1dp at 1.5 is 1.5, giving 1 px.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
        context.getResources().getDisplayMetrics());
  }
}
