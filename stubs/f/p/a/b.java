package f.p.a;

import android.app.Activity;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the notch-screen helper (f.p.a.b): a singleton that tells whether
 * the screen has a notch (cutout) and where. Here the screen never has one.
 */
public class b {
    private static final b INSTANCE = new b();

    /** What is known of the notch: a tells whether there is one, b gives its rectangles. */
    public static class c {
        public boolean a;
        public List<Rect> b = new ArrayList<>();
    }

    /** Receives the notch info. */
    public interface d {
        void a(c info);
    }

    public static b b() {
        return INSTANCE;
    }

    /** Lets the activity's content reach into the notch area: nothing to do without a notch. */
    public void a(Activity activity) {
    }

    /** Reports the notch info of the activity's screen. */
    public void a(Activity activity, d callback) {
        callback.a(new c());
    }
}
