/*
 * Bottom-anchored dialog that hosts a share page's root view and animates it in. Callers must call
 * setSharePage before the first show, because onCreate attaches the page's view during that first
 * show. show returns silently if the owner activity is not valid or if the superclass show throws.
 * Otherwise it stretches the window to full size and plays a slide-and-fade animation on the
 * container.
 */
package com.aldenex.share;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.app.core.ActivityUtils;
import com.app.core.ResourceUtils;
import com.drasavik.instagram.video.downloader.R;

/**
 * Sharing dialog
 */
public class ShareDialog
  extends Dialog
{
  private AbsSharePage sharePage;
  private FrameLayout contentContainer;
  private Activity ownerActivity;
  private double offsetDistance = 14.000000000000000000D;
  private float peekHeight = 70.0F;
  private double expandedHeight = 170.0D;

  public ShareDialog(Context context)
  {
    super(context, R.style.share_dialog);
    if ((context instanceof Activity)) {
      this.ownerActivity = ((Activity)context);
    } else {
      // When the context is not an Activity this uses whatever owner activity the dialog reports,
      // which is what show later checks.
      this.ownerActivity = getOwnerActivity();
    }
    Window window = getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
    }
  }

  private void setTransparentStatusBar() {
    if (Build.VERSION.SDK_INT >= 21)
    {
      Window window = getWindow();
      // Lets the content draw under the status bar while keeping a stable layout.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

      // Colour 0 is fully transparent ARGB, so content shows through the status bar.
      window.setStatusBarColor(0);
    }
    else
    {
      // Older releases cannot set a status bar colour, so a translucent status bar flag is used
      // instead.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  public void dismiss() {
    super.dismiss();
  }

  public void setSharePage(AbsSharePage page) {
    this.sharePage = page;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTransparentStatusBar();

    setContentView(R.layout.share_popup_layout);
    contentContainer = ((FrameLayout)findViewById(R.id.view_share));
    // Without a page the dialog still opens, but with an empty container.
    if ((this.sharePage == null) || (this.contentContainer == null)) {
      return;
    }
    // Clears whatever the layout put in the container, so only the page's root view remains.
    this.contentContainer.removeAllViews();
    if (this.sharePage.getRootView() != null) {
      this.contentContainer.addView(this.sharePage.getRootView());
    }
  }

  public void show() {
    if (!ActivityUtils.isActivityValid(this.ownerActivity)) {
      return;
    }
    try
    {
      // On failure the stack trace is printed and no layout change or animation follows.
      super.show();
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
      layoutParams.width = -1;
      layoutParams.height = -1;
      window.setAttributes(layoutParams);
    }

    // slide up 15dp past the resting position, then settle back to 0 while fading in
    final ObjectAnimator slideUpAnim = ObjectAnimator.ofFloat(contentContainer, "translationY", new float[]{ResourceUtils.getDimension2(R.dimen.dimen_360dp),-ResourceUtils.getDimension2(R.dimen.dimen_15dp)});
    slideUpAnim.setInterpolator(new DecelerateInterpolator());
    slideUpAnim.setDuration(200L);
    final ObjectAnimator slideDownAnim = ObjectAnimator.ofFloat(contentContainer, "translationY", new float[]{-ResourceUtils.getDimension2(R.dimen.dimen_15dp),0});
    slideDownAnim.setDuration(200L);

    ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(contentContainer, View.ALPHA, new float[]{0.0F,1.0F});
    fadeInAnim.setDuration(400L);
    AnimatorSet animatorSet = new AnimatorSet();
    // Every AnimatorSet.Builder call relates to the animator given to play(), so the fade starts
    // with the slide-up and its 400 ms spans both 200 ms slides.
    animatorSet.play(slideUpAnim).before(slideDownAnim).with(fadeInAnim);
    animatorSet.start();
  }
}
