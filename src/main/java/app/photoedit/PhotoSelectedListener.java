package app.photoedit;

import com.raldator.watermark_removal.ui.SimplePhotoActivity;

/**
 * Keeps the one picked photo in the screen's selectedPath.
 */
public class PhotoSelectedListener {
    public final SimplePhotoActivity activity;

    public PhotoSelectedListener(SimplePhotoActivity activity) {
        this.activity = activity;
    }

    public void onPhotoSelected(String path) {
        activity.selectedPath = path;
    }
}
