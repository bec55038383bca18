/*
 * Sets up process-wide state at startup. attachBaseContext stores the instance so ctx() works from
 * then on. onCreate runs a main-thread part and a background part side by side, and waits up to
 * five seconds for the background part. The main-thread part first checks the WebView data lock in
 * every process. Then, only in the main process, it enables Firestore persistence and registers
 * ActivityTracker, which feeds topActivity(). The background part sets the logger level and, in
 * the main process, sets up ads and records the install version.
 */
package com.drasavik.lib_base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.app.core.Logger3
import com.app.core.ParserSupport
import com.app.core.ResourceConfig
import com.app.core.WebViewConfig
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.drasavik.lib_base.ad.IGAdManager
import com.drasavik.lib_base.utils.AppUtils
import java.io.File
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

open class BaseApp : Application() {
    // 获取Application实例
    companion object {
        @JvmStatic
        fun ctx(): Application {
            // Throws if called before attachBaseContext has stored the instance, because the !!
            // has nothing to unwrap.
            return application!!
        }

        // 用于获取当前栈顶的Activity，可避免在某些特殊场景需要Activity才能操作的时候
        // 被迫透传context的问题，对AlertDialog或UI控件初始化等有用
        // 注意：它并不等同于Process中的最上层Activity，它只是一个当前Process中最新的一个被启动
        // 过的Activity，如果在Process中从一个Activity里启动一个在新的Process中的Activity，这个
        // 机制就无效了
        @JvmStatic
        fun topActivity(): Activity? {
            // Null until some Activity has started, and again once the last started one has been
            // garbage collected.
            return topActivityRef?.get()
        }

        /**
         * Replaced on each onActivityStarted, so it follows the most recently started Activity,
         * not the most recently resumed one.
         */
        var topActivityRef: WeakReference<Activity>? = null

        /**
         * Readable from anywhere, but in this class it is assigned only in attachBaseContext.
         */
        var application: Application? = null
            private set
    }

    // 使用WeakReference持有ActivityStarted的reference，避免Activity真正的在Process中
    // 结束生命周期后，还会有其他对象影响它的回收
    private class ActivityTracker : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
            topActivityRef = WeakReference(activity)
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed before the instance is published or any other startup code runs.
        MultiDex.install(this)
        // 用于延后获取Application实例
        application = this
    }

    override fun onCreate() {
        super.onCreate()
        // 在该App启动的时候主动进行这个操作
        val firstInitCountDownLatch = CountDownLatch(1)
        thread {
            onCreateOnSubThread()
            firstInitCountDownLatch.countDown()
        }
        onCreateOnMainThread()
        // On timeout, await returns false and that result is ignored, so startup continues while
        // the thread may still be running.
        firstInitCountDownLatch.await(5 * 1000, TimeUnit.MILLISECONDS)
    }

    open fun onCreateOnMainThread() {
        // Runs before the main-process check, so secondary processes also get their WebView data
        // suffix set and their lock file checked.
        clearWebViewLocks(this)

        // Everything below, including the Firestore settings and the Activity tracker, runs only
        // in the main process.
        if (!AppUtils.isMainProcess()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !AppUtils.isMainProcess()) {
            // 在9.0之后，每个process单独拥有一个WebView的目录，这个要在不同的process初始化
            // 的最早的地方，单独设置不同的目录
            val processName = AppUtils.getCurrentProcessName()
            WebView.setDataDirectorySuffix(processName ?: packageName)
        }
        if (AppUtils.isMainProcess()) {
            // 尽早设置FireStore的参数，必须在其他所有的有接触过数据的地方之前
            val db = FirebaseFirestore.getInstance()
            val settings = FirebaseFirestoreSettings.Builder()
                    .setPersistenceEnabled(true)
                    .build()
            db.setFirestoreSettings(settings)
        }
        // Registered only in the main process, so topActivity() stays null in other processes.
        registerActivityLifecycleCallbacks(ActivityTracker())
    }

    open fun onCreateOnSubThread() {
        initLogLevel()
        if (AppUtils.isMainProcess()) {
            // The ads flag is stored first, and whenAdsReadyOnMain is called only when ads are
            // allowed; its callback is empty.
            IGAdManager.adsEnabled = ParserSupport.isAdsAllowed()
            if (IGAdManager.adsEnabled) {
                IGAdManager.whenAdsReadyOnMain(this) { }
            }
            AppUtils.recordInstallVersion()
        }
    }

    private fun initLogLevel() {
        // One of the two Int extremes is chosen, depending on ResourceConfig.debugEnabled or the
        // dev_debug marker file that DevEnv.isDevDebug checks.
        val logLevel = if (ResourceConfig.debugEnabled || DevEnv.isDevDebug()) {
            Int.MIN_VALUE
        } else {
            Int.MAX_VALUE
        }
        Logger3.setLogLevel(logLevel)
    }

    private fun clearWebViewLocks(context: Context) {
        // Application.getProcessName and WebView.setDataDirectorySuffix need API 28, so older
        // devices skip the whole check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        try {
            val filesToCheck = HashSet<String>()
            val dataDir = context.dataDir.absolutePath
            val processName = Application.getProcessName()
            // In the main process both the plain and the process-suffixed directories are
            // candidates. For example, process pkg gives dataDir/app_webview/webview_data.lock and
            // dataDir/app_webview_pkg/webview_data.lock.
            if (TextUtils.equals(context.packageName, processName)) {
                val processSuffix = "_$processName"
                filesToCheck.add("$dataDir/app_webview/webview_data.lock")
                filesToCheck.add("$dataDir/app_webview$processSuffix/webview_data.lock")
                if (WebViewConfig.isHwsEnabled) {
                    filesToCheck.add("$dataDir/app_hws_webview/webview_data.lock")
                    filesToCheck.add("$dataDir/app_hws_webview$processSuffix/webview_data.lock")
                }
            } else {
                // In other processes the suffix is the process name, or the package name when that
                // is empty, and it is set here before any WebView use in this process.
                val suffixName = if (TextUtils.isEmpty(processName)) context.packageName else processName!!
                WebView.setDataDirectorySuffix(suffixName)
                val processSuffix = "_$suffixName"
                filesToCheck.add("$dataDir/app_webview$processSuffix/webview_data.lock")
                if (WebViewConfig.isHwsEnabled) {
                    filesToCheck.add("$dataDir/app_hws_webview$processSuffix/webview_data.lock")
                }
            }
            // only the first existing lock file is checked
            for (file in filesToCheck) {
                val lockFile = File(file)
                if (lockFile.exists()) {
                    checkFileLock(lockFile)
                    break
                }
            }
        } catch (e: Exception) {
            // Any failure is only printed, so application startup continues.
            e.printStackTrace()
        }
    }

    private fun checkFileLock(file: File) {
        try {
            // Opening the file in rw mode and taking an exclusive lock tests whether another
            // process still holds it. The lock is closed at once, and use closes the file.
            val raf = RandomAccessFile(file, "rw")
            raf.use {
                val channel = raf.channel
                // If another process holds the lock, tryLock returns null and close throws, so
                // that case also ends in the catch block.
                channel.tryLock().close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure an existing lock file is deleted and, only if deletion succeeded,
            // recreated empty. A missing file is not created.
            if (file.exists()) {
                ensureFile(file, file.delete())
            } else {
                ensureFile(file, false)
            }
        }
    }

    /**
     * The result of createNewFile is ignored, and errors are only printed.
     */
    private fun ensureFile(file: File, createIfNeed: Boolean) {
        try {
            if (createIfNeed && !file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
