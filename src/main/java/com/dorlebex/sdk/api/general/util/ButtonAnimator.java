/*
 * Plays a two-phase press effect on a view. The first AnimatorSet shrinks scaleX and scaleY
 * together from 1 to 0.85 with deceleration. When it ends, its listener builds and starts a second
 * set that grows the view back to 1 with acceleration. The caller's listener is attached only to
 * the second set, so it is told when the whole press has finished. One overload uses fixed
 * timings; the other takes both durations from the caller.
 */
package com.dorlebex.sdk.api.general.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Light and simple button animator
 */
public class ButtonAnimator {

    // ---------------------------------------------------------------------------------------------
    // Button Animation Methods
    // ---------------------------------------------------------------------------------------------



    public static void playPressAnimation(final View v, final Animator.AnimatorListener onEndListener){
        AnimatorSet scaleDown = new AnimatorSet();
        // Both axes are animated in one set so the view shrinks evenly around its pivot point.
        scaleDown.playTogether(ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.85f),
                ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.85f));
        scaleDown.setDuration(100);
        scaleDown.setInterpolator(new DecelerateInterpolator());

        scaleDown.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet scaleDownAnim = new AnimatorSet();
                scaleDownAnim.playTogether(ObjectAnimator.ofFloat(v, "scaleY", 0.85f, 1f),
                        ObjectAnimator.ofFloat(v, "scaleX", 0.85f, 1f));
                scaleDownAnim.setDuration(150);
                scaleDownAnim.setInterpolator(new AccelerateInterpolator());
                if(onEndListener!= null){
                    // A null listener is allowed. With the fixed 100 ms shrink and 150 ms grow,
                    // the listener fires about 250 ms after the press starts.
                    scaleDownAnim.addListener(onEndListener);
                }
                scaleDownAnim.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        scaleDown.start();

    }

    /**
     * firstPart and lastPart are the shrink and grow durations in milliseconds; for example, 80
     * and 120 give a 200 ms press. setDuration rejects negative values with
     * IllegalArgumentException.
     */
    public static void playPressAnimation(final View v, final Animator.AnimatorListener onEndListener,int firstPart, int lastPart){
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether( ObjectAnimator.ofFloat(v, "scaleY", 1f,0.85f),
                ObjectAnimator.ofFloat(v, "scaleX", 1f,0.85f));
        scaleDown.setDuration(firstPart);
        scaleDown.setInterpolator(new DecelerateInterpolator());

        scaleDown.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet scaleDownAnim = new AnimatorSet();
                scaleDownAnim.playTogether(ObjectAnimator.ofFloat(v, "scaleY", 0.85f,1f), ObjectAnimator.ofFloat(v, "scaleX", 0.85f,1f));
                scaleDownAnim.setDuration(lastPart);
                scaleDownAnim.setInterpolator(new AccelerateInterpolator());
                if(onEndListener!= null){
                    scaleDownAnim.addListener(onEndListener);
                }
                scaleDownAnim.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        scaleDown.start();

    }
}
