/*
 * When the user confirms the dialog, asks Android for the activity's permissions array with
 * request code 20. The answer arrives in the activity's onRequestPermissionsResult under that
 * code. Rejection does nothing.
 */
package app.watermark;

import androidx.core.app.ActivityCompat;

import com.raldator.watermarkeraser_android.PictureSaveCropActivity;
import com.raldator.watermarkeraser_android.util.OnClickCallBack;

public class PictureSavePermissionCallback implements OnClickCallBack {
    public final PictureSaveCropActivity activity;
    public PictureSavePermissionCallback(PictureSaveCropActivity activity) {
        this.activity = activity;
    }
    @Override
    public void OnConfirm() {
        ActivityCompat.requestPermissions(activity, activity.permissions, 20);
    }
    @Override
    public void OnRejection() {
    }
}
