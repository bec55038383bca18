/*
 * Binds the views of the fragment_home_page_main layout to typed fields, so callers reach them
 * without repeated lookups. inflate creates the layout and hands it to bind. bind finds each
 * required child by id, casts it to its expected type and wraps the home_top_view child in a
 * HomeWeatherBinding. It builds the instance only when every child is present. getRoot returns the
 * RelativeLayout that the lookups started from.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.aldenex.widget.CirclePageIndicator;
import com.drasavik.instagram.video.downloader.R;

public final class HomePageMainBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot.
   */
  private final RelativeLayout rootView;

  public final ViewStub homePageStub;

  /**
   * Nested binding built from the home_top_view child, held instead of the raw view.
   */
  public final HomeWeatherBinding homeTopView;

  public final CardView naAdLayout;

  public final FrameLayout naAdView;

  public final FrameLayout navSiteContainer;

  public final RelativeLayout navSiteDivider;

  public final LinearLayout navSiteLayout;

  public final ImageView navSiteScreenshot;

  public final CirclePageIndicator pagerIndicator;

  public final LinearLayout tutorialButton;

  public final View viewMovingBg;

  private HomePageMainBinding(RelativeLayout rootView, ViewStub homePageStub,
      HomeWeatherBinding homeTopView, CardView naAdLayout,
      FrameLayout naAdView, FrameLayout navSiteContainer,
      RelativeLayout navSiteDivider, LinearLayout navSiteLayout,
      ImageView navSiteScreenshot, CirclePageIndicator pagerIndicator,
      LinearLayout tutorialButton, View viewMovingBg) {
    this.rootView = rootView;
    this.homePageStub = homePageStub;
    this.homeTopView = homeTopView;
    this.naAdLayout = naAdLayout;
    this.naAdView = naAdView;
    this.navSiteContainer = navSiteContainer;
    this.navSiteDivider = navSiteDivider;
    this.navSiteLayout = navSiteLayout;
    this.navSiteScreenshot = navSiteScreenshot;
    this.pagerIndicator = pagerIndicator;
    this.tutorialButton = tutorialButton;
    this.viewMovingBg = viewMovingBg;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static HomePageMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so layout params come from parent while the add is done by
    // hand just below. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_home_page_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomePageMainBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Labeled block: any break skips the return and lands on the error path after the block.
    missingId: {
      id = R.id.home_page_stub;
      // A view of another type under this id fails with ClassCastException here, rather than being
      // reported as missing.
      ViewStub homePageStub = (ViewStub) ViewLookup.findChildViewById(rootView, id);
      if (homePageStub == null) {
        break missingId;
      }

      id = R.id.home_top_view;
      View homeTopView = ViewLookup.findChildViewById(rootView, id);
      if (homeTopView == null) {
        break missingId;
      }
      // home_top_view is handed to HomeWeatherBinding.bind, and that result, not the view, is what
      // the binding stores.
      HomeWeatherBinding binding_homeTopView = HomeWeatherBinding.bind(homeTopView);

      id = R.id.na_ad_layout;
      CardView naAdLayout = (CardView) ViewLookup.findChildViewById(rootView, id);
      if (naAdLayout == null) {
        break missingId;
      }

      id = R.id.na_ad_view;
      FrameLayout naAdView = (FrameLayout) ViewLookup.findChildViewById(rootView, id);
      if (naAdView == null) {
        break missingId;
      }

      id = R.id.nav_site_container;
      FrameLayout navSiteContainer = (FrameLayout) ViewLookup.findChildViewById(rootView, id);
      if (navSiteContainer == null) {
        break missingId;
      }

      id = R.id.nav_site_divider;
      RelativeLayout navSiteDivider = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
      if (navSiteDivider == null) {
        break missingId;
      }

      id = R.id.nav_site_layout;
      LinearLayout navSiteLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (navSiteLayout == null) {
        break missingId;
      }

      id = R.id.navsite_screenshot;
      ImageView navSiteScreenshot = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (navSiteScreenshot == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      CirclePageIndicator pagerIndicator = (CirclePageIndicator) ViewLookup.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.tutorial_button;
      LinearLayout tutorialButton = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (tutorialButton == null) {
        break missingId;
      }

      id = R.id.view_moving_bg;
      View viewMovingBg = ViewLookup.findChildViewById(rootView, id);
      if (viewMovingBg == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout, so binding a root of another type throws
      // ClassCastException here, after all lookups have succeeded.
      return new HomePageMainBinding((RelativeLayout) rootView, homePageStub, binding_homeTopView,
          naAdLayout, naAdView, navSiteContainer, navSiteDivider, navSiteLayout, navSiteScreenshot,
          pagerIndicator, tutorialButton, viewMovingBg);
    }
    // getResourceName turns the int id into its full resource name. For example, if na_ad_view is
    // absent, id still equals R.id.na_ad_view at the break, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
