/*
 * Turns an arrow image with the pull distance, spins it while a refresh runs, and fades it out
 * when the refresh completes, as a header for PtrFrameLayout. onUIPositionChange sets the arrow's
 * angle from pull progress. onUIRefreshBegin starts an endless spin from that same angle.
 * onUIRefreshComplete fades the arrow to transparent over 600 ms, then stops the spin and restores
 * alpha 1 and rotation 0 so the next pull starts from a visible, upright arrow. The one rotation
 * animator is shared by these callbacks.
 */
package com.tormeren.gameshell.widget.refresh;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.vivi.qsxms.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrDefaultHeader extends FrameLayout implements PtrUIHandler {

    private View headerView;
    private ImageView arrowImage;
    private ObjectAnimator rotateAnimator;

    public PtrDefaultHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Because the layout is inflated into this view with attachment, the returned view is this
        // header itself, not the layout's own root.
        headerView = LayoutInflater.from(context).inflate(R.layout.widget_list_pull_refresh_headview, this);
        arrowImage = headerView.findViewById(R.id.xlistview_header_arrow);
        // Only the end value is given here. onUIRefreshBegin sets the real start and end with
        // setFloatValues before each start.
        rotateAnimator = ObjectAnimator.ofFloat(arrowImage, "rotation", 1);
        // Linear timing keeps the speed constant, so the end of one repeat joins the start of the
        // next without slowing down. Each cycle takes one second.
        rotateAnimator
                .setDuration(1000)
                .setInterpolator(new LinearInterpolator());
        // The spin continues until the fade's end callback cancels it.
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(arrowImage, "alpha", 1, 0)
                .setDuration(600);
        fadeAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The spin must be cancelled before the angle is reset, or the running
                        // animator would overwrite the rotation on its next frame.
                        rotateAnimator.cancel();
                        ViewCompat.setAlpha(arrowImage, 1);
                        ViewCompat.setRotation(arrowImage, 0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
        fadeAnimator.start();

    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

        // Starting from the current angle avoids a jump from where the pull left the arrow. Ending
        // at +359 instead of +360 means the snap back to the start value on each repeat is a
        // one-degree step, like every other step.
        float rotation = ViewCompat.getRotation(arrowImage);
        rotateAnimator.setFloatValues(rotation, rotation + 359);
        rotateAnimator.start();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    // 下拉距离按刷新阈值映射为箭头旋转角度
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // If the threshold were 0, the float division below would give an infinite or NaN angle.
        final int offsetToRefresh = frame.getOffsetToRefresh();
        // Progress is the indicator's current position divided by the refresh threshold. For example,
        // 150 px against a 200 px threshold gives 0.75, which is 270°. Pulling past the threshold
        // turns the arrow beyond 360°.
        final float arrowProgress = ptrIndicator.getCurrentPosY() * 1.0f / offsetToRefresh;
        float arrowRotation = arrowProgress * 360;
        ViewCompat.setRotation(arrowImage, arrowRotation);
    }

    /**
     * Only the drawable changes. The rotation and fade still act on the same ImageView.
     */
    public void setRefreshImg(int res){
        arrowImage.setImageResource(res);
    }

}
