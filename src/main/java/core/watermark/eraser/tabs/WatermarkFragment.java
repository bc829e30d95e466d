/*
 * A tab page with two entries. The video entry asks for storage permissions at activity level with
 * code 100, and the image entry opens SimplePhotoActivity with this fragment as its
 * PermissionRequester. requestPermission either calls back at once or asks through the fragment
 * with code 1, keeping the title and callback in fields until onRequestPermissionsResult decides.
 */
package core.watermark.eraser.tabs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.raldator.watermark_removal.ui.SimplePhotoActivity;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.util.DialogUtil;
import com.raldator.watermarkeraser_android.util.NotifyUtil;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.swpb.yc9.wqr.R;

import app.photoedit.PermissionRequester;
import app.photoedit.SuccessCallback;
import lib.common.ui.base.BaseFragment;

/**
 * 去水印 tab: video watermark removal and image watermark removal.
 */
public class WatermarkFragment extends BaseFragment implements PermissionRequester {
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Shown as a toast when any requested permission is refused.
     */
    public String permissionTitle;
    /**
     * Held from requestPermission until the code 1 result arrives.
     */
    public SuccessCallback permissionCallback;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_watermark;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setOnClickListeners(new int[]{R.id.rtl_video_watermark, R.id.rtl_image_watermark}, view -> {
            if (isFastClick()) return;
            switch (view.getId()) {
                case R.id.rtl_video_watermark:
                    // MainActivity's result for 100 opens WatermarkActivity.
                    ActivityCompat.requestPermissions(requireActivity(), permissions, 100);
                    break;
                case R.id.rtl_image_watermark:
                    // Passes this fragment as the PermissionRequester.
                    SimplePhotoActivity.startActivity(requireActivity(), null, this);
                    break;
            }
        });
        // The tips show once per launch; SplashActivity clears the flag.
        if (!PreferenceUtil.getBoolean("no_show_watermark_Tips", false)) {
            PreferenceUtil.put("no_show_watermark_Tips", true);
            DialogUtil.showWatermarkTips((BaseActivity) requireActivity());
        }
    }

    /**
     * Granted permissions go straight to the callback; otherwise they are asked for first.
     */
    @Override
    public void requestPermission(BFYBaseActivity activity, String moduleName, String title, String[] requested, SuccessCallback callback) {
        if (NotifyUtil.checkPermission(activity, requested)) {
            callback.onSuccess();
            return;
        }
        permissionTitle = title;
        permissionCallback = callback;
        // The fragment's own request sends its result to this fragment's
        // onRequestPermissionsResult, unlike the activity-level request for code 100.
        requestPermissions(requested, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, such as 100, and results with no pending callback are ignored here.
        if (requestCode != 1 || permissionCallback == null) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(permissionTitle);
                return;
            }
        }
        // An empty result, which the system gives when the request is interrupted, runs neither
        // the toast nor the callback.
        if (grantResults.length != 0) permissionCallback.onSuccess();
    }
}
