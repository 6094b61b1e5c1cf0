/*
 * Forwards app foreground and background transitions from activity lifecycle events to one
 * registered ActivityCallback. The static onForeground and onBackground bridges reach the private
 * handlers. The first foreground event after class load is swallowed, so only returns to the
 * foreground are reported. activityCount is a shared static counter read and written through its
 * static accessors.
 */
package com.wellenex.skin.shield;

import android.app.Activity;
import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

public final class ForegroundMonitor {

    public static final ForegroundMonitor instance;

    private static boolean firstLaunch;
    private static ActivityCallback listener;
    private static int activityCount;

    static {
        instance = new ForegroundMonitor();
        firstLaunch = true;
    }

    private ForegroundMonitor() {
    }

    private final void handleForeground(Activity activity) {
        if (firstLaunch) {
            firstLaunch = false;
            return;
        }

        // Both a non-null activity and a registered listener are needed; otherwise the event is
        // dropped.
        if (activity != null && listener != null) {
            listener.onActivityStarted(activity);
        }
    }

    private final void handleBackground(Activity activity) {
        if (activity == null) {
            return;
        }

        if (listener != null) {
            listener.onAppBackground();
        }

    }

    public final void register(Application customApplication, ActivityCallback callback) {
        Intrinsics.checkNotNullParameter(customApplication, "customApplication");
        // A later call replaces the earlier listener.
        listener = callback;

        //注册生命周期监听
        customApplication.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
    }

    public static final void onForeground(ForegroundMonitor obj, Activity activity) {
        obj.handleForeground(activity);
    }

    public static final int getActivityCount() {
        return activityCount;
    }

    public static final void onBackground(ForegroundMonitor obj, Activity activity) {
        obj.handleBackground(activity);
    }

    public static final void setActivityCount(int n) {
        activityCount = n;
    }
}
