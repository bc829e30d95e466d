/*
 * Runs after a successful save. Unless the activity is finishing, it calls a() on the stored
 * loading dialog, shows a success toast, restores the editing views and preview background, clears
 * the saving flag and opens SaveActivity.
 */
package app.photoedit;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.watermark_removal.ui.EditPhotoActivity;
import com.raldator.watermark_removal.ui.R;
import com.raldator.watermark_removal.ui.SaveActivity;

public class SaveSuccessRunnable implements Runnable {
    public final EditActivityHolder host;

    public SaveSuccessRunnable(EditActivityHolder host) {
        this.host = host;
    }

    @Override
    public void run() {
        // A finishing activity gets none of these steps, and the saving flag stays set.
        if (host.activity.isFinishing()) return;
        if (MediaUtils.loadingDialog != null)
            MediaUtils.loadingDialog.a();
        MediaUtils.showToast(host.activity, "成功保存至相册");

        host.activity.overlayView.setVisibility(View.VISIBLE);
        host.activity.handleView.setVisibility(View.VISIBLE);
        host.activity.hintView.setVisibility(View.VISIBLE);
        host.activity.toolsView.setVisibility(View.VISIBLE);
        EditPhotoActivity.setSaving(host.activity, false);
        host.activity.previewContainer.setBackground(ContextCompat.getDrawable(host.activity, R.drawable.bg_black_1));

        Intent intent = new Intent(host.activity, SaveActivity.class);
        host.activity.startActivity(intent);
    }
}
