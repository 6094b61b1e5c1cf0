/*
 * Refreshes the push token through PushManager, passing SkinManager's skin name, when the screen
 * turns on or the user unlocks the device. The receiver and the last trigger time are static, so
 * every registration shares one 10-second throttle.
 */
package com.wellenex.skin;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.chelun.support.push.PushManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenStateHelper {
    public static final ScreenStateHelper INSTANCE = new ScreenStateHelper();
    private static final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The tracking hook runs for every broadcast, before the action is filtered.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            String action = intent == null ? null : intent.getAction();
            // 亮屏或解锁时触发，两次触发至少间隔 10 秒
            if ((Intrinsics.areEqual(action, Intent.ACTION_SCREEN_ON) || Intrinsics.areEqual(action, Intent.ACTION_USER_PRESENT)) && System.currentTimeMillis() - lastTriggerTime > 10000) {
                // The timestamp is updated even when context is null, so that event still starts a
                // new 10-second window.
                lastTriggerTime = System.currentTimeMillis();
                if (context != null) {
                    INSTANCE.refreshPushToken(context);
                }
            }
        }
    };
    private static long lastTriggerTime;

    private ScreenStateHelper() {
    }

    private void refreshPushToken(Context context) {
        PushManager.getInstance().refreshToken(context, SkinManager.INSTANCE.getSkinName());
    }

    public void registerScreenReceiver(Application context) {
        Intrinsics.checkNotNullParameter(context, "context");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Listens on the application context, so events arrive while the process runs, whatever
        // activity is shown.
        context.registerReceiver(screenReceiver, filter);
    }
}
