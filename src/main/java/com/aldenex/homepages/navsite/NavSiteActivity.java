/*
 * Shows the edit page for the home grid's desktop sites. onCreate reads the sites from
 * CommendSiteDao, wraps them in an envelope and hands the list to NavSiteEditView along with the
 * current night-mode flag. When the editor reports that it is done, the activity finishes without
 * a transition animation, and back presses skip the animation too.
 */
package com.aldenex.homepages.navsite;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.core.ResourceUtils;
import com.aldenex.homepages.navsiteutils.CommendSiteDao;
import com.app.core.NavSiteUtils;
import com.app.core.SettingsManager;
import com.aldenex.base.BaseActivity;
import com.aldenex.homepages.model.NavSite;
import com.aldenex.homepages.model.NavSitesEnvelop;
import com.aldenex.homepages.view.NavSiteEditView;
import com.drasavik.instagram.video.downloader.R;

import java.util.List;

public class NavSiteActivity extends BaseActivity{
    NavSiteEditView editView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_nav_sites_edit_page_container);
        updateImmersionBar();
        setTitle(ResourceUtils.getString3(R.string.nav_site_manage_title));


        // If the query yields no envelope or an empty list, the edit view is never bound and no
        // mask is created, leaving only the bare container layout.
        NavSitesEnvelop navSitesData = NavSiteUtils.beansToEnvelop(CommendSiteDao.getInstance().queryDeskTopSites());

        if (null != navSitesData) {
            List<NavSite> data = navSitesData.data;
            if (data != null && data.size() > 0) {
                boolean isNight = SettingsManager.getInstance().isNightMode();
                
                editView =  findViewById(R.id.nav_site_edit_view_container);
                editView.showEditPage(navSitesData.data, isNight);
                editView.setNavSiteClickListener(new NavSiteEditView.OnEditFinishListener() {
                    @Override
                    public void onEditFinished() {
                        finish();
                        // Called after finish() so the closing animation is suppressed.
                        overridePendingTransition(0, 0);
                    }
                });

              createMask();
            }
        }

    }
}
