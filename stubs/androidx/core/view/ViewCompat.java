/* Stand-in for androidx.core's ViewCompat (androidx.core is not served here): hands on to the View's own methods. */
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    public static float getRotation(View view) {
        return view.getRotation();
    }

    public static void setRotation(View view, float rotation) {
        view.setRotation(rotation);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
