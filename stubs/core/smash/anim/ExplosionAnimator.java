package core.smash.anim;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Stand-in for the particle-smasher library's explosion animator: plain, it draws no particles;
 * start() hides the exploded view and runs for the explosion's duration.
 */
public class ExplosionAnimator extends ValueAnimator {
    private final View target;

    public ExplosionAnimator(View target) {
        this.target = target;
        setFloatValues(0f, 1f);
        setDuration(1000);
    }

    public ExplosionAnimator setStyle(int style) {
        return this;
    }

    public ExplosionAnimator setHorizontalSpread(float spread) {
        return this;
    }

    public ExplosionAnimator setVerticalSpread(float spread) {
        return this;
    }

    @Override
    public void start() {
        target.setVisibility(View.INVISIBLE);
        super.start();
    }
}
