/*
 * Finishes a sticker placement that ImageLayoutRunnable deferred until layout. On the first pass
 * with loadedImage set, it unregisters itself, stores the view's on-screen position in areaSize
 * and savedAreaSize, and calls placeSticker.
 */
package app.photoedit;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.raldator.watermark_removal.ui.EditPhotoActivity;
import com.raldator.watermark_removal.ui.PhotoItem;

public class LayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EditPhotoActivity activity;
    public final ImageView view;
    public final PhotoItem info;

    public LayoutWaiter(EditPhotoActivity activity, ImageView view, PhotoItem info) {
        this.activity = activity;
        this.view = view;
        this.info = info;
    }

    @Override
    public void onGlobalLayout() {
        Log.e("StickerLayout", "6");

        // While loadedImage is null the listener stays registered and tries again on the next
        // pass.
        if (activity.loadedImage == null) {
            return;
        }

        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.areaSize = new int[2];
        view.getLocationOnScreen(activity.areaSize);
        activity.savedAreaSize[0] = activity.areaSize[0];
        activity.savedAreaSize[1] = activity.areaSize[1];
        activity.placeSticker(view, info);
    }
}
