package f.a.b.k1.a.c;

/**
 * Stand-in for the image-preview library's image source (f.a.b.k1.a.c.a): an image
 * to show, made by b(path) from a file path.
 */
public class a {
    private final String path;

    private a(String path) {
        this.path = path;
    }

    /** An image source for the file at this path. */
    public static a b(String path) {
        return new a(path);
    }

    /** The file path of the image. */
    public String a() {
        return path;
    }
}
