package f.k.a.e;

import android.app.Activity;

/**
 * Stand-in for the touch-effects library's per-activity hook (f.k.a.e.a), called
 * before setContentView. Plain: no effect is installed.
 */
public class a {
    public static void a(Activity activity) {
    }
}
