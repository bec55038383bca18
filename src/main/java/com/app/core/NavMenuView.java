/*
 * Builds a popup browser menu from a layout and keeps it in step with the app settings. The
 * constructor inflates the views, wires them, and registers the menu with two observables and an
 * event bus; onDestroy undoes all three registrations. Every click goes through one onClick. It
 * dispatches on the view id to the HomeMenuAdController, then hides or dismisses the menu. Theme
 * colours, checked states and the red-dot indicators are re-read from SettingsManager through
 * applyNightTheme, refreshState and the Observer callback.
 */
package com.app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cunoraz.gifview.library.GifView;
import com.aldenex.update.FeedBackHintManager;
import com.aldenex.utils.BusProvider;
import com.aldenex.widget.CheckableImageView;
import com.drasavik.instagram.video.downloader.R;

import java.util.Observable;
import java.util.Observer;

public class NavMenuView implements View.OnClickListener, Observer {
  private final Context context;

  /**
   * Receives every menu action from onClick, and after each click is told to either hide or
   * dismiss the menu.
   */
  private final HomeMenuAdController listener;

  /**
   * 菜单根布局
   */
  private View menuView;
  private ToggleButton addCollectionButton;
  private Button collectionHistoryButton;
  private Button refreshButton;
  private Button shareButton;
  private TextView downloadManageText;
  private Button cleanTraceButton;
  private Button exitButton;

  private TextView fullScreenModeText;
  private TextView noTraceModeText;
  private TextView noImageModeText;
  private TextView nightModeText;

  private CheckableImageView nightModeView;
  private CheckableImageView noImageModeView;
  private CheckableImageView fullScreenModeView;
  private CheckableImageView noTraceModeView;

  private ImageView bannerView;

  /**
   * 按钮顶部的空白区域
   */
  private View topBlank;

  /**
   * 下载管理指示器
   */
  private ImageView downloadIndicator;
  private View downloadManageLayout;
  private RelativeLayout settingLayout;
  /**
   * 设置图标
   */
  private ImageView settingIcon;
  private View settingIndicator;
  private TextView settingText;

  /**
   * 折叠按钮
   */
  private ImageView closeButton;

  /**
   * GIF广告
   */
  private GifView adView;

  private View contentView;
  /**
   * menuView 的阴影区域部分
   */
  private View shadowView;

  private View contentLayout;

  private View fourTableLayout;

  /**
   * Hiding also drops the click listener. Because showAd only restores visibility,
   * setAdClickable(true) is needed to make the ad tappable again.
   */
  void hideAd() {
    if (adView != null) {
      adView.setOnClickListener(null);
      adView.setVisibility(View.INVISIBLE);
    }
  }

  void showAd() {
    if (adView != null) {
      adView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Inflated with a null parent and started as GONE, so the caller decides where and when to show
   * it. Order matters here: views are looked up first, then click and check listeners are
   * attached, then the night icon and the setting dot are synced. Text colours are not set here;
   * they keep their layout values until applyNightTheme or a check change recolours them.
   */
  private void initViews() {
    // 载入 menu_often_layout
    menuView = LayoutInflater.from(context).inflate(R.layout.menu_often_layout, null);
    menuView.setVisibility(View.GONE);

    //find view by id.
    nightModeView = (CheckableImageView) menuView.findViewById(R.id.menu_night_mode);
    noImageModeView = (CheckableImageView) menuView.findViewById(R.id.menu_no_image_mode);
    fullScreenModeView = (CheckableImageView) menuView.findViewById(R.id.menu_full_screen_mode);
    noTraceModeView = (CheckableImageView) menuView.findViewById(R.id.menu_no_trace_mode);
    // Each of the four mode icons gets the same value 50 passed for all four sides.
    TextViewUtils.expandTouchArea(nightModeView, 50, 50, 50, 50);
    TextViewUtils.expandTouchArea(noImageModeView, 50, 50, 50, 50);
    TextViewUtils.expandTouchArea(fullScreenModeView, 50, 50, 50, 50);
    TextViewUtils.expandTouchArea(noTraceModeView, 50, 50, 50, 50);

    nightModeText = (TextView) menuView.findViewById(R.id.tv_menu_night_mode);
    noImageModeText = (TextView) menuView.findViewById(R.id.tv_menu_no_image_mode);
    fullScreenModeText = (TextView) menuView.findViewById(R.id.tv_menu_full_screen_mode);
    noTraceModeText = (TextView) menuView.findViewById(R.id.tv_menu_no_trace_mode);
    collectionHistoryButton = (Button) menuView.findViewById(R.id.menu_collection_history);
    addCollectionButton = (ToggleButton) menuView.findViewById(R.id.menu_add_collection);
    refreshButton = (Button) menuView.findViewById(R.id.menu_refresh);
    shareButton = (Button) menuView.findViewById(R.id.menu_share);
    downloadManageText = (TextView) menuView.findViewById(R.id.menu_download_manage);
    cleanTraceButton = (Button) menuView.findViewById(R.id.menu_clean_trace);
    exitButton = (Button) menuView.findViewById(R.id.menu_exit);
    shadowView = menuView.findViewById(R.id.shadow_view);
    // This id comes from the material library's R class rather than the app's own R.
    contentView = menuView.findViewById(com.google.android.material.R.id.content);
    contentLayout = menuView.findViewById(R.id.content_layout);
    adView = (GifView) menuView.findViewById(R.id.menu_ad);
    fourTableLayout = menuView.findViewById(R.id.menu_four_table_layout);
    topBlank = menuView.findViewById(R.id.menu_top_blank);
    downloadManageLayout = menuView.findViewById(R.id.menu_download_manage_layout);
    downloadIndicator = (ImageView) menuView.findViewById(R.id.download_indicator);

    settingLayout = (RelativeLayout) menuView.findViewById(R.id.menu_setting_layout);
    settingIcon = (ImageView) menuView.findViewById(R.id.iv_setting_icon);
    // Cast to ImageView but kept in a plain View field, since only its visibility is changed
    // later.
    settingIndicator = (ImageView) menuView.findViewById(R.id.setting_indicator);
    settingText = (TextView) menuView.findViewById(R.id.tv_window_setting);

    closeButton = (ImageView) menuView.findViewById(R.id.menu_close);
    bannerView = (ImageView) menuView.findViewById(R.id.iv_menu_banner);

    // 点击事件处理
    doNothing();
    // The checked state is set before setCheckListeners runs, so the label-colour listener
    // attached there does not react to this initial value.
    noTraceModeView.setChecked(SettingsManager.getInstance().isNoTraceMode());

    // The ad view is not registered here; it only gets this listener through setAdClickable.
    collectionHistoryButton.setOnClickListener(this);
    addCollectionButton.setOnClickListener(this);
    refreshButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    cleanTraceButton.setOnClickListener(this);
    exitButton.setOnClickListener(this);

    nightModeView.setOnClickListener(this);
    noImageModeView.setOnClickListener(this);
    fullScreenModeView.setOnClickListener(this);
    noTraceModeView.setOnClickListener(this);

    // The shadow and close views have no case in onClick's switch. Tapping them only reaches the
    // hide/dismiss step after it.
    shadowView.setOnClickListener(this);
    downloadManageLayout.setOnClickListener(this);
    settingLayout.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    bannerView.setOnClickListener(this);

    setCheckListeners();
    // Only the night icon's selected state follows the stored flag here. Backgrounds and text
    // colours need a separate applyNightTheme call.
    setNightMode(BooleanPrefs.getPreferences().getBoolean("reader_mode_night_53", false));
    updateSettingIndicator();
  }

  private void doNothing() {
  }

  // 选中状态变化时按夜间模式改变文字颜色
  private void setCheckListeners() {
    noImageModeView.setOnCheckListener(new CheckableImageView.OnCheckListener() {
      @Override
      public void onCheckedChanged(boolean isChecked) {
        if (SettingsManager.getInstance().isNightMode()) {
          if (isChecked) {
            noImageModeText.setTextColor(ResourceUtils.getColor(R.color.A01));
          } else {
            noImageModeText.setTextColor(ResourceUtils.getColor(R.color.bottom_bar_tab_text_night));
          }
        } else {
          if (isChecked) {
            noImageModeText.setTextColor(ResourceUtils.getColor(R.color.A01));
          } else {
            noImageModeText.setTextColor(ResourceUtils.getColor(R.color.bottom_bar_tab_text));
          }
        }
      }
    });
    noTraceModeView.setOnCheckListener(new CheckableImageView.OnCheckListener() {
      @Override
      public void onCheckedChanged(boolean isChecked) {
        if (SettingsManager.getInstance().isNightMode()) {
          if (isChecked) {
            noTraceModeText.setTextColor(ResourceUtils.getColor(R.color.A01));
          } else {
            noTraceModeText.setTextColor(ResourceUtils.getColor(R.color.bottom_bar_tab_text_night));
          }
        } else {
          if (isChecked) {
            noTraceModeText.setTextColor(ResourceUtils.getColor(R.color.A01));
          } else {
            noTraceModeText.setTextColor(ResourceUtils.getColor(R.color.bottom_bar_tab_text));
          }
        }
      }
    });
    fullScreenModeView.setOnCheckListener(new CheckableImageView.OnCheckListener() {
      @Override
      public void onCheckedChanged(boolean isChecked) {
        if (SettingsManager.getInstance().isNightMode()) {
          if (isChecked) {
            fullScreenModeText.setTextColor(ResourceUtils.getColor(R.color.A01));
          } else {
            fullScreenModeText.setTextColor(ResourceUtils.getColor(R.color.bottom_bar_tab_text_night));
          }
        } else {
          if (isChecked) {
            fullScreenModeText.setTextColor(ResourceUtils.getColor(R.color.A01));
          } else {
            fullScreenModeText.setTextColor(ResourceUtils.getColor(R.color.bottom_bar_tab_text));
          }
        }
      }
    });
  }

  /**
   * Swaps the panel background and recolours the buttons through applyTheme. It then marks the
   * mode icons, shadow and close button as selected, so their drawables can switch to night
   * variants. Example: applyNightTheme(true) with full screen checked and no-image unchecked gives
   * the full-screen label A01, the no-image label the night tab colour, and the night label the
   * menu_day_image string.
   */
  void applyNightTheme(boolean showNight) {
    contentLayout.setBackgroundResource(showNight ? R.drawable.menu_bg_night : R.drawable.menu_bg);
    applyTheme(showNight);
    nightModeView.setSelected(showNight);
    noImageModeView.setSelected(showNight);
    fullScreenModeView.setSelected(showNight);
    noTraceModeView.setSelected(showNight);
    shadowView.setSelected(showNight);

    closeButton.setSelected(showNight);
  }

  /**
   * Passing false removes the listener, so taps on the ad do nothing.
   */
  void setAdClickable(boolean clickable) {
    if (adView != null) {
      adView.setOnClickListener(clickable ? this : null);
    }
  }

  /**
   * Always returns false, whatever the menu state.
   */
  public boolean canClose() {
    return false;
  }

  /**
   * Re-syncs the three mode toggles and both dots from SettingsManager; the night icon is left
   * alone. No-image is read through a static call, the other two through the instance.
   */
  void refreshState() {
    if (SettingsManager.isNoImageMode()) {
      noImageModeView.setChecked(true);
    } else {
      noImageModeView.setChecked(false);
    }
    noTraceModeView.setChecked(SettingsManager.getInstance().isNoTraceMode());
    fullScreenModeView.setChecked(SettingsManager.getInstance().isFullScreenMode());
    updateSettingIndicator();
    updateDownloadIndicator();
  }

  /**
   * Counterpart of the two addObserver calls in the constructor; the event bus is unregistered
   * separately in onDestroy.
   */
  void unregisterObservers() {
    ObserverHub.getInstance().deleteObserver(this);
    FeedBackHintManager.getInstance().deleteObserver(this);
  }

  /**
   * GONE removes the dot from layout, so neighbouring views do not keep space for it.
   */
  void updateDownloadIndicator() {
    if (settingIndicator != null) {
      boolean isVisible = SettingsManager.getInstance().shouldShowDownloadIndicator();
      downloadIndicator.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Runs from initViews, refreshState and every observer notification, so the dot reflects the
   * latest shouldShowSettingIndicator answer.
   */
  void updateSettingIndicator() {
    if (settingIndicator != null) {
      boolean isVisible = SettingsManager.getInstance().shouldShowSettingIndicator();
      settingIndicator.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Re-inflates the whole layout and replaces every view field. A view returned earlier by
   * getMenuView is no longer the one this class updates. Observers and the bus are not registered
   * again here.
   */
  public void refreshViews() {
    initViews();
  }

  /**
   * Returns silently if the views are not yet built; otherwise it changes only the night icon's
   * selected state.
   */
  public void setNightMode(boolean v) {
    if (nightModeView == null || noImageModeView == null) {
      return;
    }
    nightModeView.setSelected(v);
  }

  @Override
  public void onClick(View v) {
    // Branches call the controller methods exactly as listed, even where the id and the method
    // name differ. Ids with no case still fall through to the closing step below.
    switch (v.getId()) {
      case R.id.menu_no_image_mode:
        listener.clearBrowserTips();
        break;
      case R.id.menu_full_screen_mode:
        listener.toggleFullMode();
        break;
      case R.id.menu_night_mode:
        listener.onCheckableClicked(v);
        break;
      case R.id.menu_no_trace_mode:
        listener.onSettingsClicked(v);
        break;
      case R.id.menu_add_collection:
        listener.addToFavorites();
        break;
      case R.id.menu_share:
        listener.shareCurrentPage();
        break;
      case R.id.menu_download_manage_layout:
        listener.openTabPage();
        break;
      case R.id.menu_exit:
        listener.showBrowserTips();
        break;
      case R.id.menu_setting_layout:
        listener.openSettingsMenu();
        //点击完之后视为已读，隐藏红点
        SettingsManager.getInstance().markSettingIndicatorRead();
        break;
      case R.id.menu_collection_history:
        listener.showBookmarks();
        break;
      case R.id.menu_clean_trace:
        listener.showHistory();
        break;
      case R.id.menu_refresh:
        listener.refreshWebView();
        break;
      case R.id.menu_ad:
        listener.onMenuAdClick();
        break;
      // The banner both reports "entry_more_click" and asks the controller to hide the menu.
      // dismissMenu still runs after the switch.
      case R.id.iv_menu_banner:
        EventReporter.reportEvent("entry_more_click");
        listener.hideMenuIfVisible();
        break;
    }
    // Every click ends by closing the menu. The close button uses hideMenu; every other view,
    // shadow included, uses dismissMenu.
    if (listener != null) {
      if (v.getId() == R.id.menu_close) {
        listener.hideMenu();
      } else {
        listener.dismissMenu();
      }
    }
  }

  @Override
  public void update(Observable observable, Object data) {
    updateSettingIndicator();
  }

  /**
   * Returns the root from the latest initViews, so the result changes after refreshViews.
   */
  View getMenuView() {
    return menuView;
  }

  View getContentView() {
    return contentView;
  }

  ToggleButton getAddCollectionButton() {
    return addCollectionButton;
  }

  GifView getAdView() {
    return adView;
  }

  Button getRefreshButton() {
    return refreshButton;
  }

  Button getShareButton() {
    return shareButton;
  }

  /**
   * After this the menu no longer receives bus events or observer updates. It must run before the
   * menu is dropped, because the two observables and the bus each keep a reference to it through
   * the constructor's registrations.
   */
  public void onDestroy() {
    BusProvider.getInstance().unregister(this);
    unregisterObservers();
  }

  View getShadowView() {
    return shadowView;
  }

  /**
   * Views are built before registering, so a notification arriving right after registration finds
   * the indicator views in place.
   */
  NavMenuView(Context context, HomeMenuAdController listener) {
    this.context = context;
    this.listener = listener;
    initViews();
    ObserverHub.getInstance().addObserver(this);
    FeedBackHintManager.getInstance().addObserver(this);
    BusProvider.getInstance().register(this);
  }

  // 按夜间模式切换按钮的选中状态和文字颜色
  private void applyTheme(boolean isNightModeEnable) {
    collectionHistoryButton.setSelected(isNightModeEnable);
    addCollectionButton.setSelected(isNightModeEnable);
    refreshButton.setSelected(isNightModeEnable);
    shareButton.setSelected(isNightModeEnable);
    downloadManageText.setSelected(isNightModeEnable);
    cleanTraceButton.setSelected(isNightModeEnable);
    settingText.setSelected(isNightModeEnable);
    exitButton.setSelected(isNightModeEnable);
    settingIcon.setSelected(isNightModeEnable);
    collectionHistoryButton.setTextColor(isNightModeEnable ? ResourceUtils.getColor(R.color.bottom_bar_tab_text_night)
        : ResourceUtils.getColor(R.color.bottom_bar_tab_text));
    addCollectionButton.setTextColor(isNightModeEnable ? ResourceUtils.getColor(R.color.bottom_bar_tab_text_night)
        : ResourceUtils.getColor(R.color.bottom_bar_tab_text));
    refreshButton.setTextColor(isNightModeEnable ? ResourceUtils.getColor(R.color.bottom_bar_tab_text_night)
        : ResourceUtils.getColor(R.color.bottom_bar_tab_text));
    shareButton.setTextColor(isNightModeEnable ? ResourceUtils.getColor(R.color.bottom_bar_tab_text_night)
        : ResourceUtils.getColor(R.color.bottom_bar_tab_text));
    downloadManageText.setTextColor(isNightModeEnable ? ResourceUtils.getColor(R.color.bottom_bar_tab_text_night)
        : ResourceUtils.getColor(R.color.bottom_bar_tab_text));
    cleanTraceButton.setTextColor(isNightModeEnable ? ResourceUtils.getColor(R.color.bottom_bar_tab_text_night)
        : ResourceUtils.getColor(R.color.bottom_bar_tab_text));
    settingText.setTextColor(isNightModeEnable ? ResourceUtils.getColor(R.color.bottom_bar_tab_text_night)
        : ResourceUtils.getColor(R.color.bottom_bar_tab_text));
    exitButton.setTextColor(isNightModeEnable ? ResourceUtils.getColor(R.color.bottom_bar_tab_text_night)
        : ResourceUtils.getColor(R.color.bottom_bar_tab_text));
    // The night-mode label always takes the plain tab colour; unlike the three mode labels it
    // never uses A01.
    nightModeText.setTextColor(isNightModeEnable ? ResourceUtils.getColor(R.color.bottom_bar_tab_text_night)

        : ResourceUtils.getColor(R.color.bottom_bar_tab_text));
    updateNightModeText(isNightModeEnable);
    updateNoImageTextColor(isNightModeEnable);
    updateNoTraceTextColor(isNightModeEnable);
    updateFullScreenTextColor(isNightModeEnable);
  }

  /**
   * Same rule as the check listener, but the theme comes from the argument. Checked gives A01
   * either way; unchecked gives the night or day tab colour.
   */
  private void updateFullScreenTextColor(boolean isNightModeEnable) {
    if (isNightModeEnable) {
      if (fullScreenModeView.isChecked()) {
        fullScreenModeText.setTextColor(ResourceUtils.getColor(R.color.A01));
      } else {
        fullScreenModeText.setTextColor(ResourceUtils.getColor(R.color.bottom_bar_tab_text_night));
      }
    } else {
      if (fullScreenModeView.isChecked()) {
        fullScreenModeText.setTextColor(ResourceUtils.getColor(R.color.A01));
      } else {
        fullScreenModeText.setTextColor(ResourceUtils.getColor(R.color.bottom_bar_tab_text));
      }
    }
  }

  /**
   * Called from applyTheme so a theme change recolours the label even when its checked state has
   * not changed.
   */
  private void updateNoTraceTextColor(boolean isNightModeEnable) {
    if (isNightModeEnable) {
      if (noTraceModeView.isChecked()) {
        noTraceModeText.setTextColor(ResourceUtils.getColor(R.color.A01));
      } else {
        noTraceModeText.setTextColor(ResourceUtils.getColor(R.color.bottom_bar_tab_text_night));
      }
    } else {
      if (noTraceModeView.isChecked()) {
        noTraceModeText.setTextColor(ResourceUtils.getColor(R.color.A01));
      } else {
        noTraceModeText.setTextColor(ResourceUtils.getColor(R.color.bottom_bar_tab_text));
      }
    }
  }

  /**
   * Mirrors the no-image check listener. Example: night on and unchecked gives
   * bottom_bar_tab_text_night.
   */
  private void updateNoImageTextColor(boolean isNightModeEnable) {
    if (isNightModeEnable) {
      if (noImageModeView.isChecked()) {
        noImageModeText.setTextColor(ResourceUtils.getColor(R.color.A01));
      } else {
        noImageModeText.setTextColor(ResourceUtils.getColor(R.color.bottom_bar_tab_text_night));
      }
    } else {
      if (noImageModeView.isChecked()) {
        noImageModeText.setTextColor(ResourceUtils.getColor(R.color.A01));
      } else {
        noImageModeText.setTextColor(ResourceUtils.getColor(R.color.bottom_bar_tab_text));
      }
    }
  }

  /**
   * In night mode the label shows menu_day_image, and otherwise menu_night_image, so it names the
   * mode a tap would switch to.
   */
  private void updateNightModeText(boolean isNightModeEnable) {
    if (isNightModeEnable) {
      nightModeText.setText(ResourceUtils.getString3(R.string.menu_day_image));
    } else {
      nightModeText.setText(ResourceUtils.getString3(R.string.menu_night_image));
    }
  }
}
