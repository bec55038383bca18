/*
 * Sets up the application as its base context is attached and as it is created. During attach, it
 * installs split-module support and fills ResourceConfig with fixed values before any other
 * component can read them. On the main thread of the main process only, it stores activity class
 * names in BizObjectRegistry and starts IGCoreService. On a background thread, it initializes the
 * download managers and installs split features. The Browser hooks run at the end of both the
 * attach and main-thread stages.
 */
package com.aldenex

import android.content.Context
import android.content.Intent
import com.google.android.play.core.splitcompat.SplitCompat
import com.app.core.BizObjectRegistry
import com.app.core.ResourceConfig
import com.app.core.SiteRuleRegistry
import com.app.core.fillAdIds
import com.app.core.resolveFirstAdId
import com.app.core.resolveSecondAdId
import com.app.core.resolveThirdAdId
import com.aldenex.download.ui.DownLoadActivity
import com.aldenex.util.SplitFeatureManager
import com.drasavik.M3u8DownloadManager
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.utils.AppUtils
import com.drasavik.lib_parser.download.DownloadManager
import com.drasavik.lib_service.IGCoreService
import com.drasavik.player.PlayerActivity

class IGApp : BaseApp() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // SplitCompat.install has to run after super.attachBaseContext so that code and resources
        // from installed split modules can be reached through this application context.
        SplitCompat.install(this)
        val pkg = "com.drasavik.instagram.video.downloader"
        // These values are set in attachBaseContext, before onCreate, so any code that reads
        // ResourceConfig while the application is being created already sees them.
        ResourceConfig.packageName = pkg
        ResourceConfig.resourceVersion = 1072
        ResourceConfig.cacheDirectory = "10.7.2"
        ResourceConfig.debugEnabled = false
        ResourceConfig.userAgent = "ca-app-pub-0000000000000000~0000000000"

        // Each group passes three strings through one of resolveFirstAdId, resolveSecondAdId or
        // resolveThirdAdId, and fillAdIds then stores the results in the target collection.
        ResourceConfig.hostList.fillAdIds(
            "ca-app-pub-0000000000000000/0000000001".resolveSecondAdId(),
            "ca-app-pub-0000000000000000/0000000002".resolveSecondAdId(),
            "ca-app-pub-0000000000000000/0000000003".resolveSecondAdId()
        )
        ResourceConfig.refererUrl = "ca-app-pub-0000000000000000/0000000004".resolveSecondAdId()

        ResourceConfig.mimeTypes.fillAdIds(
            "ca-app-pub-0000000000000000/0000000005".resolveFirstAdId(),
            "ca-app-pub-0000000000000000/0000000006".resolveFirstAdId(),
            "ca-app-pub-0000000000000000/0000000007".resolveFirstAdId()
        )
        ResourceConfig.trackingParams.fillAdIds(
            "ca-app-pub-0000000000000000/0000000008".resolveThirdAdId(),
            "ca-app-pub-0000000000000000/0000000009".resolveThirdAdId(),
            "ca-app-pub-0000000000000000/0000000010".resolveThirdAdId()
        )

        ResourceConfig.apiKey = "ca-app-pub-0000000000000000/0000000011".resolveFirstAdId()
        ResourceConfig.downloadSource = "ca-app-pub-0000000000000000/0000000012".resolveThirdAdId()
        ResourceConfig.allowedHosts.fillAdIds(
            "ca-app-pub-0000000000000000/0000000013".resolveThirdAdId(),
            "ca-app-pub-0000000000000000/0000000014".resolveThirdAdId(),
            "ca-app-pub-0000000000000000/0000000015".resolveThirdAdId()
        )
        ResourceConfig.blockedHosts.fillAdIds(
            "ca-app-pub-0000000000000000/0000000016".resolveThirdAdId(),
            "ca-app-pub-0000000000000000/0000000017".resolveThirdAdId(),
            "ca-app-pub-0000000000000000/0000000018".resolveThirdAdId()
        )

        // This is called only after every ResourceConfig field above has been assigned.
        Browser.onBaseContextAttached(this)
    }

    override fun onCreateOnMainThread() {
        super.onCreateOnMainThread()
        // Secondary processes return here, so the registry values and the service start below
        // happen only in the main process.
        if (!AppUtils.isMainProcess()) return
        // LauncherActivity reads baseUrl with !! and uses it as the class name to launch, so it
        // must be set before the launcher navigates.
        BizObjectRegistry.baseUrl = BrowserActivity::class.java.name
        BizObjectRegistry.appKey = PlayerActivity::class.java.name
        BizObjectRegistry.deviceId = DownLoadActivity::class.java.name
        BizObjectRegistry.token = SiteRuleRegistry::class.java.name
        try {
            // startService can throw IllegalStateException when the app is not allowed to start
            // background services, so the error is logged and startup continues.
            startService(Intent(this, IGCoreService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This runs whether or not the service started.
        Browser.onCreate(this)
    }

    override fun onCreateOnSubThread() {
        super.onCreateOnSubThread()
        // Referencing the managers initializes them off the main thread
        DownloadManager
        M3u8DownloadManager
        // This runs after both managers have been touched, on the same background thread.
        SplitFeatureManager.install()
    }

}
