/*
 * Shows a "+number" label beside a coin image, and for each position pair from RedPkgNumberHelper
 * flies nine coin images from that point to the coin. The helper gets a main-thread Handler and
 * reports positions through PairListener, which reaches spawnCoins. spawnCoins creates an overlay
 * inside rootView once, adds the coins to it and animates each toward the coin's window location.
 * The animating flag blocks further bursts until resetCoins, posted 1500 ms later, empties the
 * overlay and clears the flag.
 */
package com.tormeren.gameshell.widget.reward;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.chelun.support.clutils.utils.DensityUtils;
import com.vivi.qsxms.R;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class RedPkgNumberSecView extends FrameLayout {

    /**
     * Inflated with attachment, so this is the widget itself.
     */
    private final View mainView;

    /**
     * Main-looper handler shared with the helper, so the delayed reset and the helper's posts run
     * on the UI thread.
     */
    private final Handler handler;

    private final TextView numberView;

    private String number;
    private final ImageView coinView;

    private RedPkgNumberHelper helper;
    /**
     * True from the start of a burst until resetCoins runs. Pairs that arrive in between are
     * dropped.
     */
    private boolean animating;
    private FrameLayout rootView;
    /**
     * Stays null until the first burst in an Activity context.
     */
    private FrameLayout overlayLayout;

    public RedPkgNumberSecView(Context context, FrameLayout rootView, LifecycleOwner lifecycleOwner) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");

        this.mainView = LayoutInflater.from(getContext()).inflate(R.layout.widget_red_pkg_number_sec, this, true);
        Intrinsics.checkNotNullExpressionValue(this.mainView, "from(context).inflate(R.\u2026g_number_sec, this, true)");
        this.handler = new Handler(Looper.getMainLooper());
        this.number = "";

        this.numberView = this.mainView.findViewById(R.id.number);
        Intrinsics.checkNotNullExpressionValue(this.numberView, "mainView.findViewById(R.id.number)");

        this.coinView = this.mainView.findViewById(R.id.coin);
        Intrinsics.checkNotNullExpressionValue(this.coinView, "mainView.findViewById(R.id.coin)");

        this.rootView = rootView;

        this.helper = new RedPkgNumberHelper(lifecycleOwner);
        this.helper.setHandler(this.handler);
        this.helper.setCallback(DefaultCallback.INSTANCE);

        // Adapts the helper's one-argument function callback. invoke casts the argument to an
        // Integer pair, forwards it and returns Unit.
        final class PairListener extends Lambda implements Function1 {
            public final void onPair(Pair<Integer, Integer> pair) {
                Intrinsics.checkNotNullParameter(pair, "pair");
                RedPkgNumberSecView.onPairUpdate(RedPkgNumberSecView.this, pair);
            }

            @Override
            public Object invoke(Object obj) {
                onPair((Pair<Integer, Integer>) obj);
                return Unit.INSTANCE;
            }

            PairListener() {
                super(1);
            }
        }
        this.helper.setOnPositionListener(new PairListener());
    }

    /**
     * Returns null before the first burst has created the overlay.
     */
    public static final FrameLayout getOverlayLayout(RedPkgNumberSecView view) {
        return view.overlayLayout;
    }

    public static final void onPairUpdate(RedPkgNumberSecView view, Pair pair) {
        view.spawnCoins(pair);
    }

    private final void spawnCoins(Pair<Integer, Integer> pair) {

        if (animating) {
            return;
        }

        animating = true;
        // The reset is posted only for a burst that starts, so the overlay is cleared and the flag
        // dropped 1500 ms after it. That matches the longest coin duration, index 0.
        handler.postDelayed(() -> resetCoins(this), 1500);

        // The flag is already set and the reset already posted, so outside an Activity no coins
        // appear and later pairs are still ignored for 1500 ms.
        if (!(getContext() instanceof Activity)) {
            return;
        }

        // 生成动画覆盖层
        if (overlayLayout == null) {
            // Created once and reused for every burst. It fills rootView in both directions.
            overlayLayout = new FrameLayout(getContext());

            if (rootView != null) {
                rootView.addView(overlayLayout, new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            }
        }

        // 生成 coin 动画, 目标点
        final int[] toPoint = new int[2];
        // The target is the coin image's position in the window, read at the start of each burst.
        coinView.getLocationInWindow(toPoint);

        // 生成起始点
        ArrayList<Integer> xList = CollectionsKt.arrayListOf(new Integer[]{0, 20, 25, -10, -32, 51, 56, -60, -44, 80, -90, 50, -90});
        ArrayList<Integer> yList = CollectionsKt.arrayListOf(new Integer[]{0, 35, -23, 23, -30, 60, -49, 56, -61, 72, 55, -80, -75});

        // Only the first nine offsets are used. Coin 0 starts exactly at the pair position. Coin 1
        // starts 20 dp left of and 35 dp above it, since the offsets are subtracted.
        for (int i = 0; i < 9; i++) {
            ImageView view = new ImageView(getContext());

            // Fixed 25 dp width. Together with adjustViewBounds, the height follows the image's
            // aspect ratio.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    DensityUtils.dp2px(25f), ViewGroup.LayoutParams.WRAP_CONTENT);

            // 起始点按固定偏移错开
            view.setX(pair.getFirst() - DensityUtils.dp2px(xList.get(i)));
            view.setY(pair.getSecond() - DensityUtils.dp2px(yList.get(i)));

            view.setLayoutParams(lp);
            view.setAdjustViewBounds(true);
            view.setImageResource(R.drawable.img_red_pkg_sec);

            if (overlayLayout != null) {
                overlayLayout.addView(view);
            }

            // 执行动画
            animateCoinToTarget(view, toPoint, i);
        }
    }

    /**
     * Runs on the handler 1500 ms after a burst starts. It removes every coin still in the
     * overlay, whether or not its animation has finished.
     */
    private static final void resetCoins(RedPkgNumberSecView view) {
        Intrinsics.checkNotNullParameter(view, "this$0");
        if (view.overlayLayout != null) {
            view.overlayLayout.removeAllViews();
        }

        view.animating = false;
    }

    private final void animateCoinToTarget(View view, int[] toXY, int index) {
        // A target coordinate of 0 or less, as when the coin image has no position yet, skips the
        // animation and removes the coin at once.
        if (toXY[0] > 0 && toXY[1] > 0) {
            // Given a single value, each position animator runs from the view's current x or y to
            // the target.
            ObjectAnimator toX = ObjectAnimator.ofFloat(view, "x", toXY[0]);
            Intrinsics.checkNotNullExpressionValue(toX, "ofFloat(\n            ani\u2026XY[0].toFloat()\n        )");
            ObjectAnimator toY = ObjectAnimator.ofFloat(view, "y", toXY[1]);
            Intrinsics.checkNotNullExpressionValue(toY, "ofFloat(\n            ani\u2026XY[1].toFloat()\n        )");
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 2f, 1f);
            Intrinsics.checkNotNullExpressionValue(scaleX, "ofFloat(\n            ani\u2026         2f, 1f\n        )");
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 2f, 1f);
            Intrinsics.checkNotNullExpressionValue(scaleY, "ofFloat(\n            ani\u2026         2f, 1f\n        )");
            AnimatorSet set = new AnimatorSet();
            set.playTogether(toX, toY, scaleX, scaleY);
            // Later coins arrive sooner: index 0 takes 1500 ms and index 8 takes 700 ms, so all
            // finish by the time of the reset.
            set.setDuration(1500 - 100 * (long) index);
            set.addListener(new CoinAnimatorListener(view, this));
            set.setInterpolator(new AccelerateInterpolator());
            set.start();
        } else if (overlayLayout != null) {
            overlayLayout.removeView(view);
        }
    }

    public final void setNumber(String number) {
        // The text and stored number change only when number is non-null and not blank. Otherwise
        // the previous value stays.
        if (!(number == null || StringsKt.isBlank(number))) {
            this.number = number;
            // For example, "5" is shown as "+5".
            this.numberView.setText("+" + number);
        }
    }
}
