package f.a.b.j1.a;

/**
 * Stand-in for the image-preview library's entry point (f.a.b.j1.a.k_2): a(config)
 * installs the global configuration, a() returns it, b() its image engine.
 */
public class k_2 {
    private static k_2 instance;

    private final j_2 config;

    private k_2(j_2 config) {
        this.config = config;
    }

    public static k_2 a(j_2 config) {
        instance = new k_2(config);
        return instance;
    }

    public static k_2 a() {
        return instance;
    }

    public f.a.b.k1.a.a b() {
        return config.engine;
    }
}
