package app.photoedit;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.watermark_removal.ui.EditPhotoActivity;
import com.raldator.watermark_removal.ui.R;

public class SaveFailureRunnable implements Runnable {
    public final EditPhotoActivity activity;

    public SaveFailureRunnable(EditPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the saving flag, calls a() on any stored loading dialog, and then shows a failure
     * toast. The editing views that the save hid come back, so the user can save again.
     */
    @Override
    public void run() {
        activity.overlayView.setVisibility(View.VISIBLE);
        activity.handleView.setVisibility(View.VISIBLE);
        activity.hintView.setVisibility(View.VISIBLE);
        activity.toolsView.setVisibility(View.VISIBLE);
        activity.previewContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_black_1));
        EditPhotoActivity.setSaving(activity, false);
        if (MediaUtils.loadingDialog != null) MediaUtils.loadingDialog.a();
        MediaUtils.showToast(activity, "存入相册失败");
    }
}
