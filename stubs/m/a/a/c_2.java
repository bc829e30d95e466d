package m.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for the dialog-layer library's animator helper (m.a.a.c_2): a/b bring
 * the content in and out with a zoom and fade, c/f with a fade alone.
 */
public class c_2 {

    public static Animator a(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(target, "scaleX", 0.8f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.8f, 1f));
        return set;
    }

    public static Animator b(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0f),
                ObjectAnimator.ofFloat(target, "scaleX", target.getScaleX(), 0.8f),
                ObjectAnimator.ofFloat(target, "scaleY", target.getScaleY(), 0.8f));
        return set;
    }

    public static Animator c(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
    }

    public static Animator f(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0f);
    }
}
