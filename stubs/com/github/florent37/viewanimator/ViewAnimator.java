// Stand-in for florent37 ViewAnimator (1.1 builder API): runs the built animations with Android animators.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private final List<AnimationBuilder> builders = new ArrayList<>();
    /**
     * The default duration is 300 ms here, whereas the library starts from 3000 ms.
     */
    private long duration = 300;
    private int repeatCount;
    private int repeatMode = ObjectAnimator.RESTART;
    private Interpolator interpolator;
    private AnimatorSet running;

    public static AnimationBuilder animate(View... views) {
        ViewAnimator animator = new ViewAnimator();
        AnimationBuilder builder = new AnimationBuilder(animator, views);
        animator.builders.add(builder);
        return builder;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public ViewAnimator repeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    ViewAnimator interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /** Starts the animations afresh (a running one is cancelled first). */
    public ViewAnimator start() {
        cancel();
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder b : builders) {
            for (ObjectAnimator a : b.createAnimators()) {
                a.setRepeatCount(repeatCount);
                a.setRepeatMode(repeatMode);
                animators.add(a);
            }
        }
        // The builders' animators all play together in one AnimatorSet, with no start delay and no
        // thenAnimate chaining as in the library.
        running = new AnimatorSet();
        running.playTogether(animators);
        running.setDuration(duration);
        if (interpolator != null) running.setInterpolator(interpolator);
        running.start();
        return this;
    }

    public void cancel() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }
}
