package f.a.b.k1.a;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the image-preview library's Glide engine (f.a.b.k1.a.a): a(context)
 * makes the placeholder view the viewers show until the current page's image is ready.
 */
public class a {
    public a(Context context) {
    }

    /** The placeholder shown over the pages, filling its parent. */
    public ImageView a(Context context) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }
}
