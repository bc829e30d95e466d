package app.photoedit;

import com.raldator.watermark_removal.ui.SimplePhotoActivity;

/**
 * FolderPopup's listener: carries the photo screen whose grid a picked folder refills.
 */
public class FolderSelectedListener implements FolderPopup.OnFolderSelectListener {
    public final SimplePhotoActivity activity;

    public FolderSelectedListener(SimplePhotoActivity activity) {
        this.activity = activity;
    }
}
