package com.wellenex.skin.listener;

import android.app.Activity;

/**
 * Notified when the app returns to foreground and when an activity resumes.
 */
public interface ActivityListener {

    void onAppForeground();

    void onActivityResumed(Activity activity);
}
