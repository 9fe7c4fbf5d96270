package com.daltedex.dialer.base.ui;

import android.animation.Animator;

/**
 * Animation helpers.
 */
public class AnimationUtil {

    /**
     * An animator listener that ignores every event; override the ones needed.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
