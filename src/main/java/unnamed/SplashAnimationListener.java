/*
 * Restarts the splash logo's animator set each time it ends, so the pulse loops with no repeat
 * count, and stops the loop once the splash is finishing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.dalsavo.sman1pangkalankerinci.ActivitySplash;

/**
 * Keeps the splash logo pulsing: each time the fade set ends, it starts again until the splash
 * is finishing.
 */
public final class SplashAnimationListener implements Animator.AnimatorListener {

    public final ActivitySplash activity;
    public final int kind;
    public final AnimatorSet animatorSet;

    public SplashAnimationListener(ActivitySplash activity, int kind, AnimatorSet animatorSet) {
        this.activity = activity;
        this.kind = kind;
        this.animatorSet = animatorSet;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Without this check the set would keep restarting after the splash has closed.
        if (!activity.isFinishing()) {
            animatorSet.start();
        }
    }

    /**
     * Only the end matters; the other callbacks are empty.
     */
    @Override
    public final void onAnimationStart(Animator animation) {}

    @Override
    public final void onAnimationCancel(Animator animation) {}

    @Override
    public final void onAnimationRepeat(Animator animation) {}
}
