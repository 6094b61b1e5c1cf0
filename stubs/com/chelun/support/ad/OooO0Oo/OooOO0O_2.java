/* Stand-in for the chelun ad SDK (an ad service, not rebuilt here; no registry serves it): keeps what it is given so a try can read it back. */
package com.chelun.support.ad.OooO0Oo;

/** Ad sources; OooO0OO() is the source type of an ad record. */
public enum OooOO0O_2 {
    PANGlE("tt"), GDT("gt"), KS("ks");

    private final String code;

    OooOO0O_2(String code) {
        this.code = code;
    }

    public String OooO0OO() {
        return code;
    }
}
