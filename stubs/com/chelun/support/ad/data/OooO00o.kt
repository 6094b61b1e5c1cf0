/* Stand-in for the chelun ad SDK (an ad service, not rebuilt here; no registry serves it): keeps what it is given so a try can read it back. */
package com.chelun.support.ad.data

import com.chelun.support.ad.model.ExtraInfo

/** An ad of a bidding answer, with its bid price. */
open class OooO00o(val ext: ExtraInfo?, val price: Int)
