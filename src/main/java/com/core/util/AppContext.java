/*
 * Keeps one static slot each for the Application, a Context, the ServerEnvApp and an Activity,
 * shared by the whole program; setters only overwrite their slot, and both context setters also
 * pass the object to ContextHolder.setContext.
 */
package com.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.core.cloud.ServerEnvApp;

public class AppContext {

    private static Application application;

    private static Context appContext;

    private static ServerEnvApp serverEnv;

    /**
     * Suppresses the lint check on static fields that hold an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;

    /**
     * Does not fill appContext, so getAppContext stays null until setAppContext is called; returns
     * its argument for chaining.
     */
    public static Application setApplication(Application application) {
        ContextHolder.setContext(application);
        AppContext.application = application;
        return AppContext.application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Activity getActivity() {
        return activity;
    }


    public static ServerEnvApp getServerEnv() {
        return serverEnv;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        AppContext.appContext = appContext;
        ContextHolder.setContext(appContext);
    }

    public static void setServerEnv(ServerEnvApp serverEnv) {
        AppContext.serverEnv = serverEnv;
    }

    public static void setActivity(Activity activity) {
        AppContext.activity = activity;
    }
}
