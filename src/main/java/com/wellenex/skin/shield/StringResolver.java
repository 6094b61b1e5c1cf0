/*
 * Resolves a text through an external lookup keyed by SkinManager's current skin name, via one
 * shared instance.
 */
package com.wellenex.skin.shield;

import com.wellenex.skin.SkinManager;

public final class StringResolver {
    public static final StringResolver INSTANCE = new StringResolver();

    private StringResolver() {}

    public final String resolve(String text) {
        return com.chelun.support.OooO0OO.OooO0o_2.OooOO0().OooO0o(SkinManager.INSTANCE.getSkinName(), text);
    }
}
