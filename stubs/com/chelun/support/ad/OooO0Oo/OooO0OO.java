/* Stand-in for the chelun ad SDK (an ad service, not rebuilt here; no registry serves it): keeps what it is given so a try can read it back. */
package com.chelun.support.ad.OooO0Oo;

/** Ad types; OooO0OO() is the type's code. */
public enum OooO0OO {
    REWARD("1"), INTERSTITIAL("2"), FULL("3"), INFO("4"), SPLASH("5"), BANNER("6");

    private final String code;

    OooO0OO(String code) {
        this.code = code;
    }

    public String OooO0OO() {
        return code;
    }
}
