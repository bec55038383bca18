package com.aldenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the system does for the app before it runs and Robolectric does not. */
public final class AppHost {
    private AppHost() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        // FirebaseInitProvider, which the system creates before the app.
        FirebaseApp.initializeApp(app);
        // The binding of FileDownloader's download service, which shares the app's process.
        bind(app, FileDownloadService.SharedMainProcessService.class);
        return app;
    }

    private static void bind(Application app, Class<? extends Service> service) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.setupService(service).onBind(new Intent(app, service)));
    }
}
