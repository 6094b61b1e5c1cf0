/* Stand-in for the chelun support library (no registry serves it). */
package com.chelun.support.util;

import android.content.Context;

/** The city saved under "city" in the "city" preferences, or null. */
public final class CityHelper {
    public static String getCity(Context context) {
        return context.getSharedPreferences("city", Context.MODE_PRIVATE).getString("city", null);
    }
}
