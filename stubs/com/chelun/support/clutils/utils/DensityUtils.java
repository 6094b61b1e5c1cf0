/* Stand-in for the chelun support library (no registry serves it). */
package com.chelun.support.clutils.utils;

import android.content.res.Resources;

public final class DensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
