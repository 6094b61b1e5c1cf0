/*
 * Calls super.onCreate first, then gives SkinManager this application and a new SkinConfig made
 * with its no-argument constructor.
 */
package com.vivi.qsxms;

import android.app.Application;

import com.wellenex.skin.SkinManager;

/**
 * The app's start: Android creates it from the manifest and it starts the ad SDK.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SkinManager.SkinConfig config = new SkinManager.SkinConfig();
        SkinManager.INSTANCE.init(this, config);
    }
}
