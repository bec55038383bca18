/*
 * Resolves ColorStateLists for resource IDs. From API 23 the Context's own method answers
 * directly. On older versions the code checks a per-Context cache, then inflates the resource's
 * XML with the Context theme and caches the result, and finally falls back to ContextCompat. Each
 * cache entry stores the Configuration that was current when it was added, and a lookup under a
 * different Configuration evicts it. One lock guards every cache read and write, and Contexts are
 * held as weak keys. Drawables are handed to appcompat's internal resource manager.
 */
package com.app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.util.WeakHashMap;

/**
 * 资源加载工具：低版本系统上带缓存地从 XML 解析 ColorStateList。
 */
public final class AppCompatResourcesHelper {

    /**
     * One TypedValue per thread, reused by isColorResource so each lookup avoids an allocation
     * without sharing mutable state across threads.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<TypedValue>();
    /**
     * Weak keys let a Context be garbage-collected along with its cache; each SparseArray maps a
     * resource ID to its inflated list and the Configuration it was inflated under.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListEntry>> colorStateListCache = new WeakHashMap<>(0);
    /**
     * Guards colorStateListCache and its SparseArrays, neither of which is thread-safe.
     */
    private static final Object cacheLock = new Object();

    private static void addColorStateListToCache(Context context, int resId,
                                                 ColorStateList colorStateList) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListEntry> entries = colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<ColorStateListEntry>();
                colorStateListCache.put(context, entries);
            }
            // SparseArray.append falls back to put when resId is not above the largest key, so a
            // later add for the same ID replaces the old entry.
            entries.append(resId, new ColorStateListEntry(colorStateList,
                    context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList getCachedColorStateList(Context context,
                                                          int resId) {
        synchronized (cacheLock) {
            final SparseArray<ColorStateListEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                final ColorStateListEntry entry = entries.get(resId);
                if (entry != null) {
                    // After a configuration change, such as a locale or night-mode switch, the
                    // cached list may no longer match, so it is evicted and null tells the caller
                    // to inflate again.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    } else {
                        entries.remove(resId);
                    }
                }
            }
            return null;
        }
    }

    /**
     * 获取指定资源 ID 的 ColorStateList。
     *
     * <p>API 23 及以上直接由 Context 获取；低版本先查缓存，再从 XML 解析，
     * 最后交给 ContextCompat。
     *
     * @param context   上下文
     * @param resId     资源 ID
     * @return ColorStateList，或 null
     */
    public static ColorStateList getColorStateList(Context context, int resId) {
        final int device_api = Build.VERSION.SDK_INT;
        if (device_api >= 23) {
            return context.getColorStateList(resId);
        }

        ColorStateList csl = getCachedColorStateList(context, resId);
        if (csl != null) {
            return csl;
        }

        // Null here means either a plain color resource or a failed inflation; both reach the
        // ContextCompat fallback below and are not cached.
        csl = loadColorStateListFromXml(context, resId);

        if (csl != null) {
            addColorStateListToCache(context, resId, csl);
            return csl;
        }

        csl = ContextCompat.getColorStateList(context, resId);
        return csl;
    }

    /**
     * 委托 appcompat 加载 Drawable。
     */
    public static Drawable getDrawable(Context context, int resId) {
        return androidx.appcompat.widget.ResourceManagerInternal.get().getDrawable(context, resId);
    }

    /**
     * 从 XML 中解析 ColorStateList。
     *
     * <ul>
     *     <li>颜色值资源直接返回 null</li>
     *     <li>解析失败时记录日志并返回 null</li>
     * </ul>
     *
     * @param context       上下文
     * @param whichRes      资源 ID
     * @return ColorStateList，或 null（null 后走兜底逻辑）
     */
    private static ColorStateList loadColorStateListFromXml(
            Context context, int whichRes) {

        // A color literal has no XML to parse, so it is left to the ContextCompat fallback.
        if (isColorResource(context, whichRes)) {
            return null;
        }

        final Resources me = context.getResources();
        final XmlResourceParser xml = me.getXml(whichRes);
        try {
            // Passing the Context theme lets theme attribute references inside the XML resolve.
            return androidx.core.content.res.ColorStateListInflaterCompat.createFromXml(me, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources",
                    "Failed to inflate ColorStateList, leaving it to the framework", e);
        } finally {
            xml.close();
        }
        return null;
    }

    private static TypedValue getTypedValue() {
        TypedValue tv = typedValueCache.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueCache.set(tv);
        }
        return tv;
    }

    private static boolean isColorResource(Context context, int resId) {
        Resources resources = context.getResources();
        TypedValue value = getTypedValue();
        // Resolving references means a color alias still counts as a color; an unknown resId
        // throws Resources.NotFoundException out to the caller.
        resources.getValue(resId, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static class ColorStateListEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListEntry(ColorStateList colorStateList,
                            Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
