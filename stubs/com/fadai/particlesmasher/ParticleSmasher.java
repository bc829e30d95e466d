package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

import core.smash.anim.ExplosionAnimator;

/**
 * Stand-in for the particle-smasher library (a view "explodes" into particles): plain, no
 * particles are drawn. d(view) gives the animator whose start() hides the view; c(view) shows
 * the view again.
 */
public class ParticleSmasher {
    public ParticleSmasher(Activity activity) {
    }

    /** Shows the view again after an explosion. */
    public void c(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    /** The explosion of the view. */
    public ExplosionAnimator d(View view) {
        return new ExplosionAnimator(view);
    }
}
