/* Stand-in for the Sensors analytics hook (an analytics service, not served by any registry): keeps each broadcast it is shown. */
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class PushAutoTrackHelper {
    public static final List<Intent> broadcasts = new ArrayList<>();

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
        broadcasts.add(intent);
    }
}
