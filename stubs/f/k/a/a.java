package f.k.a;

import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the touch-effects library's global configuration (obfuscated as f.k.a.a): the
 * effect for all views, the view types it covers and the effect for list items. Plain: the
 * configuration is kept; no effect is drawn.
 */
public class a {
    private static a config;

    private final TouchEffectsWholeType wholeType;
    private final List<String> viewTypes = new ArrayList<>();
    private TouchEffectsWholeType listWholeType;

    private a(TouchEffectsWholeType wholeType) {
        this.wholeType = wholeType;
    }

    /** Starts the configuration with the effect for every covered view. */
    public static a b(TouchEffectsWholeType wholeType) {
        config = new a(wholeType);
        return config;
    }

    /** Adds a view type the effect covers ("ALL" for all of them). */
    public a a(String viewType) {
        viewTypes.add(viewType);
        return this;
    }

    /** The effect for list items. */
    public a a(TouchEffectsWholeType listWholeType) {
        this.listWholeType = listWholeType;
        return this;
    }
}
