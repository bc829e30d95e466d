package f.a.b.j1.a;

/**
 * Stand-in for the image-picker library's file-choose interceptor type
 * (f.a.b.j1.a.d_2). The app only declares a field of this type.
 */
public interface d_2 {
}
