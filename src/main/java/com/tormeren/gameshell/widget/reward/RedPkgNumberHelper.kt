/*
 * A plain holder. Only the lifecycle owner is fixed at construction; the other fields start null
 * and are set later, so readers must handle null.
 */
package com.tormeren.gameshell.widget.reward

import android.os.Handler
import androidx.lifecycle.LifecycleOwner

/**
 * Holds what the coin number view hands it: the page's lifecycle owner, the view's main-thread
 * handler, a callback and the listener that position pairs go to.
 */
class RedPkgNumberHelper(val lifecycleOwner: LifecycleOwner) {
    var handler: Handler? = null
    var callback: (() -> Unit)? = null
    var onPositionListener: ((Pair<Int, Int>) -> Unit)? = null
}
