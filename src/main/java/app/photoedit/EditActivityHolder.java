/*
 * Wraps an EditPhotoActivity as a SaveResultListener; SaveSuccessRunnable reads the activity
 * through it.
 */
package app.photoedit;

import com.raldator.watermark_removal.ui.EditPhotoActivity;

public class EditActivityHolder implements SaveResultListener {
    public final EditPhotoActivity activity;

    public EditActivityHolder(EditPhotoActivity activity) {
        this.activity = activity;
    }
}
