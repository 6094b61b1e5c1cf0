/*
 * Counts started activities so the app knows when it enters and leaves the foreground. Each start
 * raises ForegroundMonitor's static activity count and each stop lowers it; activities whose class
 * name is on SkinManager's whitelist are skipped. ForegroundMonitor.onForeground fires on the step
 * from 0 to 1, and onBackground on the step from 1 to 0.
 */
package com.wellenex.skin.shield;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellenex.skin.SkinManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only start and stop do any work. The other overrides just check their arguments.
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    LifecycleCallbacks() {
        super();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        //获取 skinManager 中忽略名单
        SkinManager.SkinConfig config = SkinManager.INSTANCE.getConfig();

        // An activity is skipped when its class name exactly matches a whitelist entry. Start and
        // stop use the same test, so the counter stays balanced only if the whitelist is the same
        // at both times.
        if (config != null && config.getWhitelist() != null) {
            // getName returns the fully qualified name, so an entry must read like
            // "a.b.MainActivity"; a simple name never matches.
            for (String cls : config.getWhitelist()) {
                if (TextUtils.equals(activity.getClass().getName(), cls)) {
                    return;
                }
            }
        }

        // Decrement first, then test. Going from 1 to 0 reports background.
        ForegroundMonitor.setActivityCount(
                ForegroundMonitor.getActivityCount() - 1
        );

        // Only an exact 0 after the decrement counts. With two started activities, one stop leaves
        // 1 and raises no background event.
        if (ForegroundMonitor.getActivityCount() == 0) {
            ForegroundMonitor.onBackground(ForegroundMonitor.instance, activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        //获取 skinManager 中忽略名单
        SkinManager.SkinConfig config = SkinManager.INSTANCE.getConfig();

        // This is the same whitelist test as in onActivityStopped, so a whitelisted activity never
        // changes the count.
        if (config != null && config.getWhitelist() != null) {
            for (String cls : config.getWhitelist()) {
                if (TextUtils.equals(activity.getClass().getName(), cls)) {
                    return;
                }
            }
        }

        // Test before incrementing. Going from 0 reports foreground, and then the count becomes 1.
        // Swapping the order would stop the foreground event from firing.
        if (ForegroundMonitor.getActivityCount() == 0) {
            ForegroundMonitor.onForeground(ForegroundMonitor.instance, activity);
        }

        // When moving from activity A to B, Android starts B before stopping A. The count goes 1
        // to 2 to 1, so switching activities never reports background.
        ForegroundMonitor.setActivityCount(
                ForegroundMonitor.getActivityCount() + 1
        );
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }
}
