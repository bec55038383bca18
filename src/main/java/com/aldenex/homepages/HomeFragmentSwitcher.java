/*
 * Keeps one lazily created home page fragment and an optional download list fragment in a
 * FragmentManager, and shows one at a time while hiding the other and collapsing a separate
 * container view. selectTab creates and adds the home fragment on first use. It adds the same
 * fragment back after hideFragments removed it, and otherwise only reveals it and pauses or
 * resumes it according to the id. The tabRemoved flag is state shared by hideFragments, selectTab
 * and isTabShowing: a removed fragment counts as not showing until it is added again. The
 * visibility queries drive key handling, the current view lookup and the bottom bar check, and
 * several calls are passed straight on to the home fragment.
 */
package com.aldenex.homepages;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.core.BottomBarManager;
import com.app.core.BrowserServiceRegistry;
import com.app.core.BrowserTab;
import com.app.core.BrowserWindow;
import com.app.core.DownloadListFragment;
import com.app.core.UrlChecker;
import com.aldenex.bottomnav.model.BottomBarModel;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.download.ui.DownLoadActivity;
import com.drasavik.instagram.video.downloader.R;

import java.util.List;

/**
 * 主页 Fragment 切换管理器
 * 负责管理 HomePageFragment 和 DownloadListFragment 的切换、显示和隐藏
 **/

public class HomeFragmentSwitcher {

    private FragmentManager fragmentManager;
    private HomePageFragment tabFragment;
    /**
     * Set when hideFragments removes the home fragment from the manager. selectTab clears it when
     * it adds that fragment back, and while it is set isTabShowing reports false.
     */
    private boolean tabRemoved;
    private DownloadListFragment browserFragment;
    private HomePageFragment.PanelStateListener tabListener;
    /**
     * Set to GONE each time a fragment is shown, so it never stays visible over the newly shown
     * fragment.
     */
    private View containerView;
    
    public HomeFragmentSwitcher(FragmentManager fragmentManager, View containerView,
                                HomePageFragment.PanelStateListener tabListener) {
        this.fragmentManager = fragmentManager;
        this.tabListener = tabListener;
        this.containerView = containerView;
    }

    /**
     * 根据当前标签页的 URL 决定是否隐藏浏览器键盘
     */
    private void stopBrowserWebView() {
        // The controller is looked up under a fixed registry key. Without a controller or an
        // active tab nothing happens.
        BrowserWindow webviewController = BrowserServiceRegistry.getInstance().getService(
            "BrowserActivity_webview_controller", BrowserWindow.class);
        if (webviewController != null) {
            BrowserTab currentTab = webviewController.getActiveTab();
            if (currentTab != null) {
                String url = currentTab.getUrl();
                // UrlChecker.isEmpty makes the choice: a tab with no URL leaves the keyboard as it
                // is.
                if (!UrlChecker.isEmpty(url)) {
                    webviewController.hideKeyboard();
                }
            }
        }
    }

    /**
     * 切换到指定的 Fragment
     *
     * @param fragment 目标 Fragment 实例
     */
    private void showFragment(Fragment fragment, int id) {
        // Hides whichever fragments are showing and collapses the container view, then adds the
        // fragment into the view with the given id and shows it, all in one transaction. A null
        // manager or fragment returns with nothing changed.
        if (fragmentManager == null) return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null || fragment == null) {
            return;
        }

        // 隐藏所有其他 Fragment
        if (isTabShowing()) {
            transaction.hide(tabFragment);
        }
        if (isBrowserShowing()) {
            transaction.hide(browserFragment);
        }
        if (containerView.getVisibility() == View.VISIBLE) {
            containerView.setVisibility(View.GONE);
        }

        // 添加并显示新 Fragment
        transaction.add(id, fragment);
        transaction.show(fragment);
        // commitAllowingStateLoss lets the switch go through even after the host has saved its
        // state, but the switch is then not part of that saved state.
        transaction.commitAllowingStateLoss();
        // The keyboard check runs after the commit is scheduled, whichever fragment was shown.
        stopBrowserWebView();
    }


    /**
     * Same steps as showFragment but without add, so it is only for a fragment that is already
     * attached and merely hidden. The show comes after the hides in the same transaction, so the
     * target ends up visible even if it was one of the fragments just hidden.
     */
    private void switchToFragment(Fragment fragment) {
        if (fragmentManager == null) return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null || fragment == null) {
            return;
        }

        // 隐藏所有其他 Fragment
        if (isTabShowing()) {
            transaction.hide(tabFragment);
        }
        if (isBrowserShowing()) {
            transaction.hide(browserFragment);
        }
        if (containerView.getVisibility() == View.VISIBLE) {
            containerView.setVisibility(View.GONE);
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        stopBrowserWebView();
    }

    /**
     * 选择 Tab
     *
     * @param id 目标 Tab索引
     */
    public void selectTab(int id) {
        // There are three cases. The first call creates the fragment with this id and adds it.
        // After hideFragments removed it, the same instance is added again. Otherwise it is only
        // unhidden: selectTab(2) then calls its onPause, selectTab(1) calls onResume, and any
        // other id only shows it.
        if (tabFragment == null) {
            // 创建 HomePageFragment
            tabFragment = HomePageFragment.newInstance(id);
            // The listener is attached only here, at creation; later calls reuse this instance and
            // keep it.
            tabFragment.setPanelListener(tabListener);
            showFragment(tabFragment, R.id.frame_tab_container);

        } else if (tabRemoved) {
            // Removed by hideFragments when a web page was shown: added again.
            tabRemoved = false;
            showFragment(tabFragment, R.id.frame_tab_container);
        } else {
            switchToFragment(tabFragment);
            if (id == 2) {
                pauseTab();
            } else if (id == 1) {
                resumeTab();
            }
        }
    }
    
    /**
     * These three hooks have empty bodies, so calling them changes nothing.
     */
    public void onPause() {
    }
    
    public void onResume() {
    }
    
    public void onVisibilityChanged(boolean isVisible, boolean isMainUIVisible) {
    }
    
    /**
     * 将夜间模式通知给所有已创建的 Fragment
     *
     * @param isVisible 是否夜间模式
     */
    public void dispatchVisibility(boolean isVisible) {
        // The flag goes to each fragment that has been created, whether or not it is attached or
        // visible.
        if (tabFragment != null) {
            tabFragment.onNightModeChanged(isVisible);
        }
        if (browserFragment != null) {
            browserFragment.onNightModeChanged(isVisible);
        }
    }
    
    /**
     * 对已添加的 Fragment 执行移出操作并提交事务
     */
    public void hideFragments() {
        // Removes rather than hides, so each fragment leaves the manager. Only the home fragment's
        // removal is recorded in tabRemoved, which makes the next selectTab add it back. This uses
        // commit, so it must be called before the host saves its state.
        if (fragmentManager == null) return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) return;
        
        if (browserFragment != null) {
            if (browserFragment.isAdded()) {
                transaction.remove(browserFragment);
            }
        }
        
        if (tabFragment != null) {
            if (tabFragment.isAdded()) {
                transaction.remove(tabFragment);
                tabRemoved = true;
            }
        }
        
        transaction.commit();
    }

    public void pauseTab(){
        if (tabFragment != null)
            tabFragment.onPause();
    }
    public void resumeTab(){
        if (tabFragment != null)
            tabFragment.onResume();
    }

    /**
     * 隐藏所有正在显示的 Fragment 并提交事务
     */
    public void detachFragments() {
        // Only hides, so the fragments stay added and a later selectTab goes through
        // switchToFragment without adding again. The container view is not touched here.
        if (fragmentManager == null) return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) return;
        
        if (isTabShowing()) {
            transaction.hide(tabFragment);
        }
        if (isBrowserShowing()) {
            transaction.hide(browserFragment);
        }
        
        transaction.commit();
    }

    /**
     * 获取当前显示的 Fragment 对应的 View
     *
     * @return 当前显示的 Fragment 的根 View，如果没有显示则返回 null
     */
    public View getCurrentView() {
        // If both fragments report showing, the home fragment's view is returned.
        if (isTabShowing()) {
                return tabFragment.getView();
        } else if (isBrowserShowing() ) {
            return browserFragment.getView();
        }
        return null;
    }

    /**
     * 检查第一个非空底部栏项的跳转类型是否为 2 且 Tab Fragment 正在显示
     * 
     * @return true 表示满足条件，false 表示不满足
     */
    public boolean hasJumpTypeTwoItem() {
        // Only the first non-null item counts. For example, items [null, A with jumpType 2, B]
        // give true only if the home fragment is showing, and B is never examined. A null list, or
        // one with only null items, gives false.
        List<BottomBarModel.BottomItemData> bottomItems = BottomBarManager.getBottomItems();
        if (bottomItems != null) {
            for (BottomBarModel.BottomItemData item : bottomItems) {
                if (item != null) {
                    // 只检查第一个非空项
                    return item.jumpType == 2 && isTabShowing();
                }
            }
        }
        return false;
    }
    
    // ==================== 状态查询方法 ====================
    
    /**
     * 判断当前是否有页面显示
     * @return true 表示有页面显示，false 表示没有
     */
    public boolean isAnyShowing() {
        // The overlay and placeholder checks always return false, so this comes down to whether
        // either fragment is showing.
        return isBrowserShowing()
                || isTabShowing()
                || isOverlayShowing()
                || isPlaceholderShowing();
    }
    
    /**
     * 判断 Tab Fragment 是否显示
     * @return true 表示显示，false 表示不显示
     */
    public boolean isTabShowing() {
        // tabRemoved is checked too, because removal by hideFragments is not reflected by
        // isHidden.
        return tabFragment != null && !tabRemoved && !tabFragment.isHidden();
    }
    
    /**
     * 判断 Tab Fragment 是否处于激活状态
     * @return true 表示处于激活状态，false 表示不处于激活状态
     */
    public boolean isTabActive() {
        // Depends on the panel being expanded, not on visibility, so it can be true while the
        // fragment is hidden or removed.
        return tabFragment != null && tabFragment.isPanelExpanded();
    }
    
    /**
     * 判断 Placeholder 是否显示
     * @return 始终返回 false
     */
    public boolean isPlaceholderShowing() {
        return false;
    }
    
    /**
     * 判断 Browser Fragment 是否显示
     * @return true 表示显示，false 表示不显示
     */
    public boolean isBrowserShowing() {
        return browserFragment != null && !browserFragment.isHidden();
    }
    
    /**
     * 判断 Overlay 是否显示
     * @return 始终返回 false
     */
    public boolean isOverlayShowing() {
        return false;
    }
    
    // ==================== 便捷的代理接口 ====================
    
    /**
     * 分发 Activity 结果到 TabFragment
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data Intent 数据
     */
    public void dispatchActivityResult(int requestCode, int resultCode, android.content.Intent data) {

        // Forwarded whatever the fragment's visibility; nothing is forwarded before selectTab has
        // created it.
        if (tabFragment != null) {
            tabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * 分发键盘事件到当前显示的 Fragment
     * @param keyCode 按键码
     * @param event 按键事件
     * @return true 表示已处理，false 表示未处理
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // 1. 优先处理 TabFragment
        if (isTabShowing() && tabFragment.handleKeyDown(keyCode, event)) {
            // A key is consumed only when the home fragment is showing and its handleKeyDown
            // accepts it. Otherwise the overlay check runs, which always returns false, so the
            // result is false.
            return true;
        }

        
        // 2. 最后处理 Overlay
        if (isOverlayShowing()) {
            return true;
        }
        
        return false;
    }
    
    /**
     * 加载 URL 到 TabFragment
     * @param url 要加载的 URL
     */
    public void loadTabUrl(String url) {
        if (tabFragment != null) {
            // The URL goes to switchNewsChannel; a call before the fragment exists does nothing.
            tabFragment.switchNewsChannel(url);
        }
    }

    public void openDownloadActivity() {
        // Started from the application context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to work.
        Intent downloadIntent = new Intent(CompatBrowser.getApplication(), DownLoadActivity.class);
        // 标记为用户手动触发
        downloadIntent.putExtra("com.drasavik.extra.user_click", true);
        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CompatBrowser.getApplication().startActivity(downloadIntent);
    }

}
