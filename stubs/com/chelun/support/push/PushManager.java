/* Stand-in for the chelun push service (a sign-in-like outside service, not rebuilt): records each token refresh. */
package com.chelun.support.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    /** The name passed with each refresh, in order. */
    public final List<String> refreshes = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void refreshToken(Context context, String name) {
        refreshes.add(name);
    }
}
