/*
 * Holds the running Application in a static field from onCreate, then runs the onInit hook.
 */
package android.xw.common;

import android.app.Application;

/**
 * Base application: keeps the running instance and hands start-up work to onInit().
 */
public class AppBase extends Application {
    private static AppBase app;

    public static AppBase getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before onInit, so subclass start-up code can already call getApp there.
        app = this;
        onInit();
    }

    public void onInit() {
    }
}
