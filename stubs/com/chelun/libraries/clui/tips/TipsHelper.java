/* Stand-in for the chelun support library (no registry serves it). */
package com.chelun.libraries.clui.tips;

import android.content.Context;
import android.widget.Toast;

public final class TipsHelper {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
