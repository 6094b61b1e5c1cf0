/*
 * Removes one finished coin view from the overlay of the coin number view. Each flying coin gets
 * its own listener, which holds that coin and the view whose overlay it sits in.
 */
package com.tormeren.gameshell.widget.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

/**
 * When a coin's flight ends, the coin leaves the overlay.
 */
final class CoinAnimatorListener extends AnimatorListenerAdapter {
    private final View coin;
    private final RedPkgNumberSecView view;

    CoinAnimatorListener(View coin, RedPkgNumberSecView view) {
        this.coin = coin;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // getOverlayLayout can return null, as for a view built on a non-activity context. In that
        // case there is no overlay, so nothing is removed.
        FrameLayout overlay = RedPkgNumberSecView.getOverlayLayout(view);
        if (overlay != null) {
            overlay.removeView(coin);
        }
    }
}
