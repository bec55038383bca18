/*
 * Stores one screenshot of the home navigation-site grid per theme as a PNG under the app's files
 * directory, kept in a single shared instance. captureScreenshot takes the view's drawing cache on
 * the calling thread and writes it through saveScreenshot on a new thread, then sends message 6 to
 * the given handler. loadScreenshot reads the file for the requested theme and crops it to the
 * grid height. Two counters, one advanced per page refresh and one per URL load, decide when
 * registered listeners are notified. clearInstance drops the instance, so the next getInstance
 * builds a fresh one with an empty listener list.
 */
package com.aldenex.homepages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.app.core.FileUtils;
import com.app.core.Logger2;
import com.app.core.NavSiteUtils;
import com.app.core.ResourceUtils;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 导航站截图缓存管理类
 * 负责处理导航站的截图保存、加载和缓存
 * 采用单例模式，确保全局只有一个实例
 */
public class NavSiteScreenshotCache {

    /**
     * 截图更新监听器接口
     */
    public interface ScreenshotListener {
        /**
         * 当截图更新时回调
         */
        void onScreenshotChanged();
    }
    // 单例实例 - 使用volatile防止指令重排
    private static volatile NavSiteScreenshotCache instance;
    
    // 截图更新监听器列表
    private ArrayList<ScreenshotListener> listeners = new ArrayList<ScreenshotListener>();
    
    // 触发截图更新所需的计数上限（使用 HomePageMainFragment.defaultPageCount）
    private static final int maxCount = HomePageMainFragment.defaultPageCount;
    
    // 计数器，跟踪刷新页面的次数
    private int refreshCount = 0;
    
    // 静态计数器，跟踪加载URL后的次数
    private static int loadCount = 0;
    
    // 是否启用截图功能
    private boolean enabled = true;

    public int selectedIndex = -1;
    
    private NavSiteScreenshotCache() {
        // 私有构造器，防止外部实例化
    }
    /**
     * 清除单例实例
     */
    public static void clearInstance() {
        // Only the reference is dropped: the saved files stay on disk, and the static loadCount
        // keeps its value because it belongs to the class.
        instance = null;
    }
    /**
     * 获取单例实例
     * 使用双重检查锁定模式，确保线程安全
     *
     * @return 缓存管理器单例
     */
    public static NavSiteScreenshotCache getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (NavSiteScreenshotCache.class) {
                if (instance == null) {
                    instance = new NavSiteScreenshotCache();
                }
            }
        }
        return instance;
    }
    /**
     * 根据主题模式获取截图文件后缀
     *
     * @return 截图文件路径后缀
     */
    private String getFileSuffix(boolean isNightModeEnabled) {
        // Both suffixes start with a slash because they are appended to the directory's string
        // form, for example giving home_screenshot/home_navsite_night inside the files directory.
        if (isNightModeEnabled) {
            return "/home_navsite_night";
        } else {
            return "/home_navsite";
        }
    }
    /**
     * 通知所有监听器截图已更新
     */
    private void notifyListeners() {
        // Listeners run on the thread that advanced the counter, in the order they were added.
        for (ScreenshotListener listener : listeners) {
            listener.onScreenshotChanged();
        }
    }
    /**
     * 添加截图更新监听器
     *
     * @param listener 监听器
     */
    public void addListener(ScreenshotListener listener) {
        // Duplicates are not filtered, so a listener added twice is called twice per notification.
        listeners.add(listener);
    }
    /**
     * 清除所有截图缓存
     *
     */
    public void clearScreenshots() {
        // Deletes the whole directory, so both the day and the night file are removed.
        FileUtils.deletePath(new File(CompatBrowser.getApplication().getFilesDir(),
                "home_screenshot").getPath());
    }
    /**
     * 重置刷新计数器
     */
    public void resetCount() {
        refreshCount = 0;
    }
    /**
     * 加载导航站截图
     * 从本地文件加载截图，日夜间模式使用不同的截图文件
     * 
     * @param context 上下文
     * @param isNightModeEnabled 当前是否为夜间模式
     * @return 加载的截图，加载失败则返回null
     */
    public Bitmap loadScreenshot(Context context, boolean isNightModeEnabled) {
        Bitmap bMap = null;
        FileInputStream fin = null;
        try {
            // The paths are built first, but a missing directory or file returns null before any
            // stream is opened.
            File dir = new File(context.getFilesDir(), "home_screenshot");

            // 根据传入的主题状态生成截图文件路径
            File screenshotFile = new File(dir+getFileSuffix(isNightModeEnabled));
            if (!dir.exists()) {
                return null;
            }
            if (!screenshotFile.exists()) {
                return null;
            }
            fin = new FileInputStream(screenshotFile);
            // 创建Options对象
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // 设置解码的颜色模式
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // 解码截图文件
            bMap = BitmapFactory.decodeStream(fin,null, opt);
            // 裁剪截图：只保留 gridRows 行导航站的高度
            if (bMap != null) {

                // The crop height is the grid row count times one row's height in pixels. If 2
                // rows of 90 px gave 180, a 1080x400 image would become 1080x180, and an image 180
                // px tall or shorter would be returned as decoded.
                int cropHeight = NavSiteUtils.gridRows* ResourceUtils.getDimensionPixelOffset2(R.dimen.home_nav_sites_single_raw_height);
                if (bMap.getHeight() > cropHeight) {
                    // 裁剪出需要的部分
                    Bitmap croppedBitmap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), cropHeight);
                    // 释放原始大图
                    bMap.recycle();
                    bMap = croppedBitmap;
                }
            }

        } catch (Exception e) {
            // Any exception, or an OutOfMemoryError while decoding, returns null; the stream is
            // still closed in finally.
            Logger2.error("getNavsiteScreenshot exception.....:" + isNightModeEnabled);
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError oom) {
            Logger2.error("getNavsiteScreenshot OOM");
            oom.printStackTrace();
            return null;
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bMap;
    }
    /**
     * 检查截图功能是否开启
     * 
     * @return 如果开启截图功能，返回true，否则返回false
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * 增加刷新计数并检查是否需要通知截图更新
     *
     * @param pageUrlsSize 导航站页面(URLs)的数量
     */
    public void advanceRefreshCount(int pageUrlsSize) {
        // Example if maxCount were 5. With 3 page URLs the count goes back to 0 on the third call
        // without notifying. With 5 or more URLs, listeners are notified on every fifth call. With
        // 0 URLs the first branch never matches, so it behaves like the 5-or-more case.
        refreshCount++;

        // 如果导航站页面(URLs)的数量小于maxCount，则在循环一次后只重置计数
        if (pageUrlsSize < maxCount && refreshCount == pageUrlsSize) {
            resetCount();
        }
        // 否则在maxCount次循环后通知更新
        else if (refreshCount == maxCount) {
            // 通知所有监听器截图已更新
            notifyListeners();
            // 重置计数
            resetCount();
        }
    }
    /**
     * 增加加载计数并检查是否需要通知截图更新
     *
     * @param pageUrlsSize 导航站页面(URLs)的数量
     */
    public synchronized void advanceLoadCount(int pageUrlsSize) {
        // Same rule as advanceRefreshCount but on the static counter. Calls are serialized on this
        // instance's lock, and notifyListeners runs while that lock is held.
        loadCount++;
        
        // 如果导航站页面(URLs)的数量小于maxCount，则在循环一次后只重置计数
        if (pageUrlsSize < maxCount && loadCount == pageUrlsSize) {
            // 重置计数
            loadCount = 0;
        } 
        // 否则在maxCount次循环后通知更新
        else if (loadCount == maxCount) {
            // 通知所有监听器截图已更新
            notifyListeners();
            // 重置计数
            loadCount = 0;
        }
    }
    
    /**
     * 清理监听器列表，防止内存泄漏
     */
    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }
    
    /**
     * 从监听器列表中移除指定的监听器
     * 
     * @param listener 要移除的监听器
     */
    public void removeListener(ScreenshotListener listener) {
        if (listeners != null && listener != null) {
            // A null listener is ignored. ArrayList.remove drops only the first matching entry, so
            // a listener added twice stays registered once.
            listeners.remove(listener);
        }
    }
    
    /**
     * 截取视图截图并在新线程中保存
     *
     * @param view 要截图的视图
     * @param isNightModeEnabled 当前是否为夜间模式
     * @param handler 截图保存完成后接收消息的Handler
     */
    public void captureScreenshot(final View view, final boolean isNightModeEnabled, final android.os.Handler handler) {
        // 视图为空时直接返回
        if (view == null) {
            return;
        }

        // The cache is built on the calling thread, which must own the view. It is released later
        // by saveScreenshot posting back to the view.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap tempBitmap = null;
        try {
            tempBitmap = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a usable bitmap no thread starts, and the handler receives the completion message directly.
        if (tempBitmap == null || tempBitmap.isRecycled()) {
            // Message code 6 ends both this early path and the path that saves the bitmap.
            handler.sendEmptyMessage(6);
            return;
        }

        // 在新线程中执行耗时的文件保存操作
        final Bitmap bitmap = tempBitmap;
        // The bitmap is the view's own drawing cache, so it must stay valid until compression
        // ends; the cache is destroyed only afterwards, through a post to the view.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The handler is signalled even when saving fails, because saveScreenshot catches
                // its own exceptions.
                saveScreenshot(bitmap, view, isNightModeEnabled);
                // 截图完成后发送消息
                handler.sendEmptyMessage(6);
            }
        });
        thread.start();
    }
    
    /**
     * 保存截图到本地文件
     * 处理不同日夜模式的截图文件存储
     * 
     * @param bitmap 要保存的截图
     * @param view 要保存的视图
     * @param isNightModeEnabled 当前是否为夜间模式
     */
    private void saveScreenshot(Bitmap bitmap, View view, boolean isNightModeEnabled) {
        if (bitmap == null) {
            return;
        }
        File screenshotFile = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(CompatBrowser.getApplication().getFilesDir(), "home_screenshot");
            // Each theme has its own file, and opening the output stream replaces any earlier
            // screenshot for that theme.
            screenshotFile = new File(dir+getFileSuffix(isNightModeEnabled));
            
            // 确保目录和文件存在
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!screenshotFile.exists()) {
                screenshotFile.createNewFile();
            }
            fos = new FileOutputStream(screenshotFile);
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            Logger2.debug("wb","开始截取名站图片成功......isNight:"+isNightModeEnabled);
            // 释放视图缓存
            final View cacheView = view;
            // Posted because this runs on the background thread, and view caches must be released
            // on the view's thread. The post happens only after the write succeeded.
            cacheView.post(new Runnable() {
                @Override
                public void run() {
                    cacheView.destroyDrawingCache();
                    cacheView.setDrawingCacheEnabled(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
