package app.photoedit;

import com.raldator.watermark_removal.ui.EditPhotoActivity;

public class SaveFailureRunnable implements Runnable {
    public final EditPhotoActivity activity;

    public SaveFailureRunnable(EditPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the saving flag, calls a() on any stored loading dialog, and then shows a failure
     * toast.
     */
    @Override
    public void run() {
        EditPhotoActivity.setSaving(activity, false);
        if (MediaUtils.loadingDialog != null) MediaUtils.loadingDialog.a();
        MediaUtils.showToast(activity, "存入相册失败");
    }
}
