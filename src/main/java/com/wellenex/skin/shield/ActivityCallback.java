/*
 * Callback pair fired when an activity starts and when the app goes to background.
 */
package com.wellenex.skin.shield;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityStarted(Activity activity);

    void onAppBackground();
}
