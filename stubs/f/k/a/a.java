package f.k.a;

import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

/**
 * Stand-in for the touch-effects library's global configuration (f.k.a.a): the
 * effect for all views, the view types it covers and the effect for list items. Plain: no effect
 * is drawn.
 */
public class a {

    /** Starts the configuration with the effect for every covered view. */
    public static a b(TouchEffectsWholeType wholeType) {
        return new a();
    }

    /** Adds a view type the effect covers ("ALL" for all of them). */
    public a a(String viewType) {
        return this;
    }

    /** The effect for list items. */
    public a a(TouchEffectsWholeType listWholeType) {
        return this;
    }
}
