package f.a.b.e1;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * Stand-in for the bitmap carrier (f.a.b.e1.a): a Binder that holds one Bitmap so a
 * large bitmap can be handed to another activity of the same process inside a Bundle.
 */
public class a extends Binder {
    private final Bitmap bitmap;

    public a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap a() {
        return bitmap;
    }
}
