/*
 * Shows an image in a cropper and saves the cropped area as a JPEG in a folder on external
 * storage, then records the file and opens a viewer. The image comes either as a file path, which
 * gives a 1:1 crop and a "next" label, or as a bitmap passed through a binder in the extras. In
 * the binder case a copy of the image in a scroll view below follows the crop frame. Saving runs
 * saveCrop, which checks permissions and takes the crop after 100 ms. saveBitmap then writes the
 * file, and onImageSaved records it, returns to MainActivity and opens PictureLookActivity.
 * croppedBitmap serves as a guard against repeated saves.
 */
package com.raldator.watermarkeraser_android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.app.app;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.bean.PhotoRealmBean;
import com.raldator.watermarkeraser_android.util.DialogUtil;
import com.raldator.watermarkeraser_android.util.FileUtil;
import com.raldator.watermarkeraser_android.util.OnClickCallBack;
import com.raldator.watermarkeraser_android.util.RealmPhotoUtil;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.swpb.yc9.wqr.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import f.a.b.e1.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CropActivity extends BaseActivity {
    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(R.id.cropImageView)
    public CropImageView cropImageView;
    @BindView(R.id.scrollView_below)
    public ScrollView scrollView_below;
    @BindView(R.id.img_below)
    public ImageView img_below;
    @BindView(R.id.view_mask)
    public View view_mask;


    public String filePath;
    public Bitmap sourceBitmap;

    /**
     * Both permissions are required; hasStoragePermissions returns false if either one is not
     * granted.
     */
    public String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Non-null once a crop has been taken, which makes saveCrop return early. Only a failed write
     * in saveBitmap resets it to null.
     */
    public Bitmap croppedBitmap;
    /**
     * The crop frame from the previous overlay-move callback, compared against the new frame to
     * tell which edge moved.
     */
    public Rect lastCropRect;
    /**
     * 1 means the scroll follows the top edge, 2 the bottom edge. It stays 0 until one edge alone
     * has moved.
     */
    public int scrollMode;
    public m.a.a.d_2 dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop;
    }

    public final void saveBitmap(Bitmap bitmap) {
        // mkdir creates only this last folder level, directly under the external storage root.
        File appDir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A random UUID in the name means saves never overwrite one another.
        String filename = UUID.randomUUID().toString() + "_0.jpeg";
        File file = new File(appDir, filename);
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Writes at the maximum JPEG quality of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If the file cannot be written, nothing is recorded and the viewer is not started;
            // the user is told, and a later save tap crops again.
            ToastUtils.showShort(getString(R.string.toast_save_fail));
            croppedBitmap = null;
            return;
        }
        // Reached only after the stream was written and closed without an IOException.
        onImageSaved(file);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getString("FILE_PATH");
            if (TextUtils.isEmpty(filePath)) {
                // Bundle.getBinder exists only from API 18. Below that, the binder case leaves the
                // cropper empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    a binder = (a) bundle.getBinder("bitmap");
                    Bitmap sourceBitmap = binder.a();
                    this.sourceBitmap = sourceBitmap;
                    cropImageView.setImageBitmap(this.sourceBitmap);
                    // The image below gets the same bitmap 200 ms after the cropper does.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img_below.setImageBitmap(sourceBitmap);
                        }
                    }, 200);
                    setupOverlayListener();
                }
            } else {
                Uri uri = FileUtil.getMediaUriFromPath(this, filePath);
                cropImageView.setImageUriAsync(uri);
                //设置裁剪图片比例为1:1
                cropImageView.a(1, 1);
                //将编辑按钮变为下一步
                tv_save.setText(getResources().getString(R.string.next));
            }
        }
        cropImageView.setGuidelines(CropImageView.Guidelines.OFF);
        setupClicks();

    }

    /**
     * 支付
     */
    public final void payForSave(BaseActivity activity) {
        loadProperties("008");
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        // The price comes from the config key "single_price", with "1" as the default. On success
        // the dialog closes if showing, the free count drops and saveCrop runs again.
        PayUtil.pay(activity, BFYConfig.getOtherParamsForKey("single_price", "1"), () -> {
            loadProperties("009");
            ToastUtils.showLong(getString(R.string.toast_shop_succeed));
            if (dialog != null && dialog.b()) {
                dialog.a();
            }
            app.getInstance().decreaseFreeCount();
            saveCrop();
        });
    }


    public final void onImageSaved(File file) {
        RealmPhotoUtil.getInstance().insertRealmDatabase(file.getName(), 0);
        ActivityUtils.finishToActivity(MainActivity.class, true);
        List<PhotoRealmBean> picList = new ArrayList<>();
        PhotoRealmBean photoRealmBean = new PhotoRealmBean();
        photoRealmBean.realmSet$url(file.getName());
        picList.add(photoRealmBean);
        startActivity(new Intent(this, PictureLookActivity.class).putExtra("MODIFY", false).putExtra("DATA", new Gson().toJson(picList)));
    }

    //是否获取了存储权限
    public final boolean hasStoragePermissions() {
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void saveCrop() {
        // Without both permissions, only the explanation dialog appears; confirming it asks with
        // request code 100. This save is not resumed afterwards, so the user taps save again.
        if (!hasStoragePermissions()) {
            DialogUtil.setPermission(this, 6, new OnClickCallBack() {
                @Override
                public void OnConfirm() {
                    ActivityCompat.requestPermissions(CropActivity.this, storagePermissions, 100);
                }

                @Override
                public void OnRejection() {

                }
            });
            return;
        }
        if (croppedBitmap != null) {
            return;
        }
        //埋点
        loadProperties("028");
        ToastUtils.showShort(getString(R.string.save_tip));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取裁剪好的Bitmap
                croppedBitmap = cropImageView.getCroppedImage();
                //每点击一次保存，减少一次广告的放送显示
                if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
                    // The counter defaults to 2 and drops by one per save while ads are on and
                    // review mode is off. For example, the first save stores 1, the next 0.
                    int timeShot = PreferenceUtil.getInt("times_shot", 2);
                    timeShot -= 1;
                    PreferenceUtil.put("times_shot", timeShot);
                }
                saveBitmap(croppedBitmap);
            }
        }, 100);

    }

    public final void setupOverlayListener() {
        view_mask.setVisibility(View.VISIBLE);
        // Consuming every touch keeps the lower image from being scrolled by hand, so only
        // crop-frame moves change its position.
        scrollView_below.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        cropImageView.setOnSetCropOverlayMovedListener(new CropImageView.d_2() {
            @Override
            public void a(Rect rect) {
                //裁剪框移动时，下面截屏图联动滚动
                if (lastCropRect != null) {
                    //截取区域没变，不做处理
                    if (rect.top == lastCropRect.top && rect.bottom == lastCropRect.bottom) {
                        return;
                    }
                    //上下截取线都在变的时候，按上次的移动模式滚动
                    if (rect.top != lastCropRect.top && rect.bottom != lastCropRect.bottom) {
                        //滚动方向和调整的竖线和移动模式有关
                        if (scrollMode == 1) {
                            scrollView_below.scrollTo(0, rect.top);
                        } else {
                            // Lines the frame's bottom up with the viewport's bottom. For example,
                            // bottom 1500 with height 1000 scrolls to 500.
                            scrollView_below.scrollTo(0, rect.bottom - scrollView_below.getHeight());
                        }
                        lastCropRect = rect;
                        return;
                    } else if (rect.top != lastCropRect.top) {
                        //移动了上游截取线
                        scrollMode = 1;
                        scrollView_below.scrollTo(0, rect.top);
                    } else if (rect.bottom != lastCropRect.bottom) {
                        //移动了下游截取线
                        scrollMode = 2;
                        scrollView_below.scrollTo(0, rect.bottom - scrollView_below.getHeight());
                    }
                }
                // The first callback only records the frame, with no scrolling.
                lastCropRect = rect;
            }
        });
    }

    public void setupClicks() {
        setOnClickListeners(new int[]{R.id.tv_save, R.id.back_icon}, view -> {
            if (BaseActivity.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_save:
                    saveCrop();
                    break;
                case R.id.back_icon:
                    finish();
                    break;
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cropped bitmap and the source bitmap are freed here, once no view draws them.
        if (croppedBitmap != null) {
            croppedBitmap.recycle();
        }
        if (sourceBitmap != null) {
            //释放原始图片
            sourceBitmap.recycle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns only when both arrays are empty.
        if (permissions.length <= 0 && grantResults.length <= 0) {
            return;
        }
        // Only request code 3 starts payment here. Results for other codes, including the 100 used
        // in saveCrop, do nothing.
        if (requestCode == 3) {
            payForSave(this);
            if (dialog != null && dialog.b()) {
                dialog.a();
            }
        }
    }

}
