package app.photoedit;

import android.view.View;

import com.raldator.watermark_removal.ui.R;
import com.raldator.watermark_removal.ui.SimplePhotoActivity;

import app.photoedit.model.ImageItem;

import java.util.List;

/**
 * Gets the folders from the media query's worker thread and shows them on the UI thread.
 */
public class FoldersLoadedCallback {
    public final SimplePhotoActivity activity;

    public FoldersLoadedCallback(SimplePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * null means no media at all. Otherwise the grid starts with folder 0 ("全部照片") without its
     * placeholder at index 0.
     */
    public void onLoaded(List<ImageItem> folders) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) return;
            activity.folders = folders;
            if (folders == null) {
                activity.loadingTips.setText(R.string.watermark_removal_no_photo);
                return;
            }
            activity.loadingTips.setVisibility(View.GONE);
            activity.items.clear();
            for (int i = 1; i < folders.get(0).items.size(); i++) {
                PhotoGridItem item = new PhotoGridItem();
                item.path = folders.get(0).items.get(i).path;
                item.type = 0;
                activity.items.add(item);
            }
            activity.adapter.notifyDataSetChanged();
        });
    }
}
