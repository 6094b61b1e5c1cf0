package com.wellenex.skin.listener;

import android.app.Activity;

/**
 * Notified when the app goes to the background and when an activity resumes.
 */
public interface ActivityListener {

    void onAppBackground();

    void onActivityResumed(Activity activity);
}
