package f.a.b.j1.a;

import android.content.Context;

/**
 * Stand-in for the image-preview library's global configuration (f.a.b.j1.a.j_2):
 * the image engine, made by the builder j_2.b (the context it is given is not needed here).
 */
public class j_2 {
    final f.a.b.k1.a.a engine;

    j_2(b builder) {
        this.engine = builder.engine;
    }

    public static class b {
        f.a.b.k1.a.a engine;

        public b a(Context context) {
            return this;
        }

        public b a(f.a.b.k1.a.a engine) {
            this.engine = engine;
            return this;
        }

        /** Builds the configuration. */
        public j_2 a() {
            return new j_2(this);
        }
    }
}
