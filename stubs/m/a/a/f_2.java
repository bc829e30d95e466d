package m.a.a;

import android.animation.Animator;
import android.view.View;

/**
 * Stand-in for the dialog-layer library's callback types (m.a.a.f_2): the in/out
 * animator creator, the data binder, the click listener and the dismiss listener of a d_2 layer.
 */
public class f_2 {

    /** Makes the animators that bring the content in and take it out. */
    public interface m_2 {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /** Binds data to the content once its views exist. */
    public interface n_2 {
        void bind(d_2 layer);
    }

    /** A click on a view of the layer. */
    public interface o {
        void onClick(d_2 layer, View v);
    }

    /** Told when the layer starts to close and when it is gone. */
    public interface p {
        void onDismissing(d_2 layer);

        void onDismissed(d_2 layer);
    }
}
