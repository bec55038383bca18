package com.aldenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldenex.search.BrowserUrlEnterActivity;
import com.app.core.BrowserServiceRegistry;
import com.app.core.BrowserWindow;
import com.drasavik.instagram.video.downloader.R;

import com.google.android.gms.measurement.AppMeasurementService;
import com.google.firebase.FirebaseApp;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import com.drasavik.lib_parser.room.MediaDatabase;
import com.drasavik.lib_parser.room.entity.MediaEntity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** What the system does for the app before it runs and Robolectric does not. */
public final class AppHost {
    private AppHost() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test's app is a new process to the app: the settings singleton listens to this app's
        // preferences, the database helpers open this app's databases, and the last tap time is not
        // one of an earlier test's clock.
        ReflectionHelpers.setStaticField(com.app.core.SettingsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.app.core.BrowserDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(com.aldenex.homepages.navsiteutils.CommendSiteDao.class, "instance", null);
        ReflectionHelpers.setStaticField(com.drasavik.lib_parser.room.MediaDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(com.app.core.ActivityUtils.class, "lastClickTime", 0L);
        // ... ButterKnife's tap debouncer is not left off by an earlier test's dropped message ...
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // ... its event bus holds none of an earlier test's subscribers or undelivered main-thread
        // events ...
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // ... and the parser's rows in progress are those of this app's database.
        com.drasavik.lib_parser.ParserManager.INSTANCE.getEntitiesByIdMap().clear();
        com.drasavik.lib_parser.ParserManager.INSTANCE.getEntitiesByUrlMap().clear();
        // A device with its shared storage mounted (Robolectric's reports it removed), its public
        // folders (Download) under its root as on a device (Robolectric keeps them apart), and the
        // download folders the app looked up on an earlier test's storage forgotten ...
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        com.drasavik.lib_base.utils.FileUtilsKtKt.getDirCache().clear();
        // ... with room on it, so in the folders under it, and in the app's own storage
        // (Robolectric's report none).
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        org.robolectric.shadows.ShadowStatFs.registerStats(app.getFilesDir().getParentFile(), 1 << 20, 1 << 20, 1 << 20);
        // The manifest's install-time permissions, granted as the system does at install.
        shadowOf(app).grantPermissions(installTimePermissions(app));
        // Https hosts that no test routes here are unreachable, the measurement SDK's uploads among them.
        routes();
        // The measurement service the SDK binds in the app's process, bound for the action it binds by.
        Intent measurement = new Intent("com.google.android.gms.measurement.START").setClass(app, AppMeasurementService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(measurement, measurement.getComponent(),
                Robolectric.buildService(AppMeasurementService.class, measurement).create().get().onBind(measurement));
        // The measurement SDK's event records, read by the analytics test; the SDK reads this once.
        org.robolectric.shadows.ShadowLog.setLoggable("FA", android.util.Log.VERBOSE);
        // FirebaseInitProvider, which the system creates before the app.
        FirebaseApp.initializeApp(app);
        // FileDownloader set up for this process (its context and database) ...
        com.liulishuo.filedownloader.FileDownloader.setupOnApplicationOnCreate(app);
        // ... and the binding of its download service, which shares the app's process.
        bind(app, FileDownloadService.SharedMainProcessService.class);
        // And the browser's own download service, which the download list binds.
        bind(app, com.aldenex.downloadprovider.downloads.DownloadService.class);
        return app;
    }

    /**
     * IGApp, then the launcher, started from its icon, followed to the activity it opens once no
     * splash ad fills.
     */
    public static BrowserActivity startBrowser() {
        Application app = start();
        Robolectric.buildActivity(LauncherActivity.class,
                Intent.makeMainActivity(new ComponentName(app, LauncherActivity.class))).setup();
        idle(Duration.ofSeconds(6));
        ActivityController<BrowserActivity> browser =
                Robolectric.buildActivity(BrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle(Duration.ZERO);
        return browser.get();
    }

    /** A user taps the address bar, types text on the URL-entry screen and taps go. */
    public static void type(Activity browser, String text) {
        browser.findViewById(R.id.urlbar_urltext).performClick();
        idle(Duration.ZERO);
        BrowserUrlEnterActivity enter = Robolectric.buildActivity(BrowserUrlEnterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        idle(Duration.ZERO);
        ((TextView) enter.findViewById(R.id.url)).setText(text);
        enter.findViewById(R.id.browser_go_btn).performClick();
        idle(Duration.ofMillis(500));
    }

    /**
     * The activity the app started, when its intent goes to the running browser: a new intent
     * for it if the browser's own, else that activity run (it hands on to the browser) first.
     */
    public static void follow(BrowserActivity browser) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next.getComponent() == null) {
            // An implicit intent goes where the system would send it.
            next.setComponent(next.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        if (!BrowserActivity.class.getName().equals(next.getComponent().getClassName())) {
            try {
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                        next).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle(Duration.ZERO);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(browser, next);
        idle(Duration.ofSeconds(1));
    }

    /** The popup menu, opened from the bottom bar's menu item. */
    public static View menu(Activity browser) {
        ViewGroup bar = browser.findViewById(R.id.bottom_nav_bar_container);
        bar.getChildAt(2).performClick();
        idle(Duration.ofSeconds(1));
        View menu = browser.findViewById(R.id.popup_menu_container);
        org.junit.Assert.assertTrue(menu.isShown());
        return menu;
    }

    /** The first view of type under v, v included, or null. */
    public static <T> T find(View v, Class<T> type) {
        return type.cast(first(v, type::isInstance));
    }

    /**
     * Serves body at path on a test's server on this machine, with the Content-Type type (none
     * when null); a HEAD request gets the headers alone.
     */
    public static void serve(HttpServer server, String path, String type, byte[] body) {
        server.createContext(path, exchange -> {
            if (type != null) {
                exchange.getResponseHeaders().add("Content-Type", type);
            }
            exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** Whether the media list holds a row for url whose file holds body. */
    public static boolean downloaded(String url, byte[] body) {
        for (MediaEntity media : MediaDatabase.Companion.getInstance().getMediaDao().getAll()) {
            try {
                if (url.equals(media.getUrl()) && Arrays.equals(body, Files.readAllBytes(new File(media.getPath()).toPath()))) {
                    return true;
                }
            } catch (IOException e) {
                // not written yet
            }
        }
        return false;
    }

    /** The first shown text view under v whose text is text, or null. */
    public static View find(View v, String text) {
        return first(v, x -> x instanceof TextView && x.isShown() && text.contentEquals(((TextView) x).getText()));
    }

    /** The first view under v, v included, that matches, or null. */
    private static View first(View v, java.util.function.Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The back key, pressed and released. */
    public static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(Duration.ZERO);
    }

    /** The browser's tab controller, as the app registers it. */
    public static BrowserWindow tabs() {
        return BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
    }

    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper while the app's background threads work, until done holds (5 s at most). */
    /**
     * Sends this test run's https requests for host to a plain-HTTP server on this machine, as a
     * hosts-file entry would: the sites themselves can't be reached. Other https hosts are
     * unreachable, as they are here anyway.
     */
    public static void routeHost(String host, int port) {
        System.setProperty("apphost.route." + host, String.valueOf(port));
        routes();
    }

    /** Once a run: https requests go where routeHost sends their host; other hosts are unreachable. */
    private static void routes() {
        if (System.getProperty("apphost.routes") == null) {
            System.setProperty("apphost.routes", "on");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    String port = System.getProperty("apphost.route." + url.getHost());
                    if (port == null) {
                        throw new UnknownHostException(url.getHost());
                    }
                    return new URL("http", "127.0.0.1", Integer.parseInt(port), url.getFile()).openConnection();
                }
            });
        }
    }

    public static boolean waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(Duration.ofMillis(200));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    /** The permissions the app requests that the framework's manifest declares normal. */
    private static String[] installTimePermissions(Application app) {
        String android = "http://schemas.android.com/apk/res/android";
        java.util.Set<String> normal = new java.util.HashSet<>();
        try (XmlResourceParser framework = Resources.getSystem().getAssets().openXmlResourceParser("AndroidManifest.xml")) {
            for (int e = framework.next(); e != XmlResourceParser.END_DOCUMENT; e = framework.next()) {
                if (e == XmlResourceParser.START_TAG && "permission".equals(framework.getName())
                        && (framework.getAttributeIntValue(android, "protectionLevel", 0) & 0xf) == 0) {
                    normal.add(framework.getAttributeValue(android, "name"));
                }
            }
            return Arrays.stream(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions).filter(normal::contains).toArray(String[]::new);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bind(Application app, Class<? extends Service> service) {
        // Started as well as bound, as the app's startService asks: a started service in the app's
        // process connects FileDownloader to it.
        Intent intent = new Intent(app, service);
        Service started = Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), started.onBind(intent));
    }

    /**
     * The page engine's part in a WebView, as a test shadow: a loaded url becomes the current
     * history entry and, as a page would, reports its start and finish to the WebViewClient.
     */
    @Implements(WebView.class)
    public static class Engine extends ShadowWebView {
        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            pushEntryToHistory(url);
            new Handler(Looper.getMainLooper()).post(this::loaded);
        }

        @Implementation
        protected void loadUrl(String url) {
            loadUrl(url, null);
        }

        @Implementation
        protected void goBack() {
            super.goBack();
            new Handler(Looper.getMainLooper()).post(this::loaded);
        }

        private void loaded() {
            WebView view = (WebView) realView;
            if (getWebViewClient() != null) {
                getWebViewClient().onPageStarted(view, getUrl(), null);
                getWebViewClient().onPageFinished(view, getUrl());
            }
        }
    }
}
