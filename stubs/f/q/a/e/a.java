package f.q.a.e;

import android.content.Context;

/**
 * Stand-in for the crash-report service's init (obfuscated as f.q.a.e.a). Plain: nothing is
 * reported anywhere.
 */
public class a {
    public static void a(Context context, String appId, boolean debug) {
    }
}
