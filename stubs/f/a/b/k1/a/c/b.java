package f.a.b.k1.a.c;

/**
 * Stand-in for the image-preview library's image event listener
 * (f.a.b.k1.a.c.b): a(width, height) is called when an image is ready to show.
 */
public interface b {
    void a(int width, int height);
}
