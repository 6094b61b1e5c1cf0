/* Stand-in for the chelun ad SDK (an ad service, not rebuilt here; no registry serves it): keeps what it is given so a try can read it back. */
package com.chelun.support.ad.OooOO0o;

public final class OooOOO0 {
    /** How a bidding request loads. */
    public enum OooO0OO { OooO00o }
}
