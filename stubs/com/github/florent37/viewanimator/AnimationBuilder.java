// Stand-in for florent37 ViewAnimator's AnimationBuilder: collects the property changes of some views.
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<float[]> alphas = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    public AnimationBuilder alpha(float... values) {
        alphas.add(values);
        return this;
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.duration(duration);
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        viewAnimator.interpolator(interpolator);
        return this;
    }

    public ViewAnimator accelerate() {
        return viewAnimator.interpolator(new AccelerateInterpolator());
    }

    public ViewAnimator decelerate() {
        return viewAnimator.interpolator(new DecelerateInterpolator());
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    /**
     * Only alpha steps become animators here, one for each view and alpha call, whereas the
     * library also offers translation, scale and other property steps.
     */
    List<ObjectAnimator> createAnimators() {
        List<ObjectAnimator> list = new ArrayList<>();
        for (View v : views) {
            for (float[] values : alphas) list.add(ObjectAnimator.ofFloat(v, View.ALPHA, values));
        }
        return list;
    }
}
