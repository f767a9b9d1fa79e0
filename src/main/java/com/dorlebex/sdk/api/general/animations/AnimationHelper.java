/*
 * Runs two animations for dialog views: a press animation from ButtonAnimator that runs a callback
 * when it ends, and a grow-in scale animation that starts from a given point on the screen.
 */
package com.dorlebex.sdk.api.general.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dorlebex.sdk.api.general.util.ButtonAnimator;

/**
 * Animations of the SDK's dialogs.
 */
public class AnimationHelper {

    public interface Action {
        void run();
    }

    /**
     * Plays the press animation of ButtonAnimator and runs the action when it ends.
     */
    public static void playClickAnimation(View view, final Action action) {
        // The action runs only in onAnimationEnd, so it waits for the press animation to finish.
        ButtonAnimator.playPressAnimation(view, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                action.run();
            }
        });
    }

    /**
     * Grows the view from the screen point startLocation ({x, y}) to full size over 300 ms.
     */
    public static void playShowAnimation(View view, int[] startLocation, Animator.AnimatorListener listener) {
        // The pivot is measured from the view's own corner, so the view's screen position is taken
        // from the start point; e.g. start (500, 800) with the view at (100, 300) gives pivot
        // (400, 500).
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        view.setPivotX(startLocation[0] - viewLocation[0]);
        view.setPivotY(startLocation[1] - viewLocation[1]);

        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f));
        grow.setDuration(300);
        grow.setInterpolator(new DecelerateInterpolator());
        // A null listener is allowed; the animation then runs with no listener.
        if (listener != null) {
            grow.addListener(listener);
        }
        grow.start();
    }
}
