/* Stand-in for the chelun ad SDK (an ad service, not rebuilt here; no registry serves it): keeps what it is given so a try can read it back. */
package com.chelun.support.ad.OooOO0o;

import com.chelun.support.ad.data.OooO00o;

import java.util.List;

/** Listener of a bidding request: OooO0o0 gets the ads, OooO0oo the failure. */
public interface OooOO0O_2 {
    void OooO00o();

    void OooO0o0(List<? extends OooO00o> ad);

    void OooO0oo(String[] ids, String code, Throwable throwable);
}
