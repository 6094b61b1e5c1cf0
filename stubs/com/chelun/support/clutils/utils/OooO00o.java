/* Stand-in for the chelun support library (no registry serves it). */
package com.chelun.support.clutils.utils;

import android.app.Activity;

public final class OooO00o {
    /** True when the page can no longer be used. */
    public static boolean OooO00o(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
