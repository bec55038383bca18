/*
 * Holds process-wide app state and helpers, most of it kept in one SharedPreferences file: the
 * current process name, cached on first lookup; an install version recorded once; and a
 * blocked-region flag set by a background IP lookup. recordInstallVersion writes the install
 * version only if none is stored yet, and getInstallVersion and isInstalledAfterUpdate read it,
 * giving -1 and false before that write. locationChecked, regionRestricted and trackedNames are
 * plain in-memory state that other code reads and writes through accessors, with no locking.
 */
package com.drasavik.lib_base.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.app.core.ResourceConfig
import com.app.core.Supplier
import com.app.core.ThreadUtils
import com.app.core.XorBase64Codec
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.log.IGLog
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.Locale

object AppUtils {
    /**
     * Volatile so the double-checked lock in getCurrentProcessName makes the cached name visible
     * to other threads.
     */
    @Volatile
    private var processName: String? = null

    private var locationChecked = false

    private var regionRestricted = false

    /**
     * LinkedHashSet keeps insertion order, and the getter hands out this same mutable set, so
     * callers change it directly.
     */
    private val trackedNames: MutableSet<String> = LinkedHashSet()

    @JvmStatic
    fun getLocationChecked(): Boolean = locationChecked

    @JvmStatic
    fun setLocationChecked(value: Boolean) {
        locationChecked = value
    }

    @JvmStatic
    fun getRegionRestricted(): Boolean = regionRestricted

    @JvmStatic
    fun setRegionRestricted(value: Boolean) {
        regionRestricted = value
    }

    @JvmStatic
    fun getTrackedNames(): MutableSet<String> = trackedNames

    fun getCurrentProcessName(): String? {
            // An empty string counts as unset, so if the pid lookup returns "" the lookup runs
            // again on the next call.
            if (TextUtils.isEmpty(processName)) {
                synchronized(AppUtils::class.java) {
                    if (TextUtils.isEmpty(processName)) {
                        // On API 28 and up the name is read directly; older versions scan the
                        // running processes for this pid.
                        processName = if (Build.VERSION.SDK_INT >= 28) Application.getProcessName()
                        else getProcessNameByPid(BaseApp.ctx(), Process.myPid())
                    }
                    Unit
                }
            }
            return processName
    }

    private fun getProcessNameByPid(context: Context, pid: Int): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = manager.runningAppProcesses
        if (processes != null) {
            for (process in processes) {
                if (process.pid == pid) {
                    return process.processName
                }
            }
        }
        // Returned when the process list is null or has no entry for the pid.
        return ""
    }

    @JvmStatic
    fun isInstalledAfterUpdate(): Boolean {
        // Returns false while no version is recorded, because the default -1 is below 1031.
        return getInstallVersion() >= 1031
    }

    @JvmStatic
    fun isUserInBlockedRegion(): Boolean = BaseApp.ctx().getSharedPreferences("com.drasavik.sp_app",
            Context.MODE_PRIVATE)
            .getBoolean("com.drasavik.sp.key.i_u_b_i", false)

    // Looks up the country code by IP at most once an hour; on a match the user is flagged and the callback runs.
    @JvmStatic
    fun checkLocationByIp(callback: Supplier<Unit>?) {
        ThreadUtils.runInBackground(Supplier {
            // Locking on the object serializes overlapping checks, so two calls cannot both pass
            // the hourly time test before the timestamp is written.
            synchronized(this@AppUtils) {
                val prefs = BaseApp.ctx()
                    .getSharedPreferences("com.drasavik.sp_app", Context.MODE_PRIVATE)
                val time = prefs.getLong("com.drasavik.sp.key.r_l_time", -1L)
                // The default -1 makes the first check always run; a call made 30 minutes after
                // the stored time is skipped.
                if (System.currentTimeMillis() - time > 60 * 60 * 1000L) {
                    val request: Request =
                        Request.Builder().url(XorBase64Codec.decode(""))
                            .build()
                    try {
                        val response = OkHttpClient().newCall(request)
                            .execute()
                        val body = response.body
                        if (body != null) {
                            val result: String? = body.string()
                            if (result != null) {
                                // The timestamp is saved once a body is read, before parsing, so a
                                // malformed response still delays the next attempt by an hour.
                                prefs.edit().putLong("com.drasavik.sp.key.r_l_time", System.currentTimeMillis())
                                    .apply()
                                val countryCode = JSONObject(result).getString(XorBase64Codec.decode(""))
                                IGLog.log("countryCode:$countryCode")
                                if (XorBase64Codec.decode("") == countryCode
                                    || XorBase64Codec.decode("") == countryCode
                                    || XorBase64Codec.decode("") == countryCode) {
                                    prefs.edit().putBoolean("com.drasavik.sp.key.i_u_b_i", true).apply()
                                    callback?.invoke()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // ignored
                    }
                }
                Unit
            }
        })
    }

    fun getInstallVersion(): Int {
        return BaseApp.ctx().getSharedPreferences("com.drasavik.sp_app", Context.MODE_PRIVATE)
            .getInt("com.drasavik.sp.key.install_version", -1)
    }

    /**
     * Throws if either name is null; otherwise true when the package name contains the process
     * name, so an empty process name always gives true.
     */
    fun isMainProcess(): Boolean = ResourceConfig.packageName!!.contains(getCurrentProcessName()!!)

    fun isUsLocale(): Boolean {
            val locale = Locale.getDefault()
            // Compares only the country part of the default locale, ignoring case.
            return "US".equals(locale.country, ignoreCase = true)
    }

    fun recordInstallVersion() {
        val app = BaseApp
        val prefs = app.ctx().getSharedPreferences("com.drasavik.sp_app", Context.MODE_PRIVATE)
        val current = prefs.getInt("com.drasavik.sp.key.install_version", -1)
        // Only the first call writes a value; later calls keep the stored one.
        if (current == -1) {
            val rate = app.ctx().getSharedPreferences("com.drasavik.sp_rate", Context.MODE_PRIVATE)
            // If the rate prefs hold a nonzero install time, 999 is stored, which
            // isInstalledAfterUpdate reads as below 1031; otherwise the current resourceVersion is
            // stored.
            val guess = if (rate.getLong("com.drasavik.sp.key.rate_install_time", 0L) != 0L) 999
            else ResourceConfig.resourceVersion
            prefs.edit().putInt("com.drasavik.sp.key.install_version", guess).apply()
        }
    }
}
