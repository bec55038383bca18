/*
 * Supplies the app-specific answers for the parser module's DiffBusinessService, registered under
 * the "/home/business_supported" route. Only a few hooks carry logic. URLs are blocked, with a
 * dialog, when BusinessConfig restricts the app to one site. Host and source-map lookups go to
 * BusinessConfig, and a source filter depends on an installed package. The other hooks return
 * fixed values.
 */
package com.drasavik.ig.router;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.core.BusinessConfig;
import com.app.core.FacebookParser;
import com.app.core.FacebookWatchParser;
import com.app.core.FacebookWebParser;
import com.app.core.JustSupportIgDialog;
import com.app.core.PackageUtil;
import com.app.core.SourceParser;
import com.app.core.TextExt;
import com.drasavik.lib_parser.router.DiffBusinessService;

import java.util.Map;
import java.util.regex.Pattern;

@Route(path = "/home/business_supported")
public final class DiffBusinessServiceImpl implements DiffBusinessService {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean shouldBlockUrl(String url, FragmentActivity activity) {
        // With isInstagramOnly set, a null URL or one that TextExt.contains does not match against
        // "instagram.com" is blocked and the dialog is shown; with the flag off nothing is
        // blocked.
        if (BusinessConfig.INSTANCE.isInstagramOnly() && (url == null || !TextExt.contains(url, "instagram.com", true))) {
            showJustSupportDialog(activity);
            return true;
        } else {
            return false;
        }
    }

    private void showJustSupportDialog(FragmentActivity activity) {
        // activity must be non-null, since its support fragment manager hosts the dialog under the
        // tag "JustSupportIG".
        new JustSupportIgDialog().show(activity.getSupportFragmentManager(), "JustSupportIG");
    }

    @Override
    public boolean isSupportedUrl(String url) {
        return true;
    }

    @Override
    public boolean isWebUrlSupported(String webUrl, String url) {
        return false;
    }

    @Override
    public boolean handleFragmentUrl(Fragment parent, String originUrl) {
        return false;
    }

    @Override
    public boolean isExcludedUrl(String url) {
        return false;
    }

    @Override
    public Map<Pattern, SourceParser> getPatternHandlers() {
        // Returns null rather than an empty map, so this implementation supplies no pattern
        // handlers.
        return null;
    }

    @Override
    public String getSupportedHost() {
        return BusinessConfig.INSTANCE.getSupportedHost();
    }

    @Override
    public boolean isAllowedSource(SourceParser source) {
        // 已安装该应用时不处理这几类来源
        if ((source instanceof FacebookParser || source instanceof FacebookWatchParser || source instanceof FacebookWebParser)
                && PackageUtil.isAppInstalled("com.brivevan.facebook.video.downloader")) {
            // The three Facebook parser types are rejected only while that package is installed;
            // every other source is allowed.
            return false;
        }
        return true;
    }

    @Override
    public Map<String, Object> getSourceMap() {
        return BusinessConfig.INSTANCE.getSourceMap();
    }
}
