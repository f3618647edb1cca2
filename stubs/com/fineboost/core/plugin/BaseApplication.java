// Stand-in for the publisher's data SDK's BaseApplication (not served here): keeps the application.
package com.fineboost.core.plugin;

import android.app.Application;

public class BaseApplication {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
