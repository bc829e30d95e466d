/*
 * Loads the image named by the FILE_PATH extra into a uCrop gesture view and lets three tab
 * fragments change the grid, shape, border thickness and border colour through broadcasts this
 * activity receives. A save tap sets the shared isProcess preference so repeat taps are ignored
 * until a failure path or the final step clears it. The crop is split into bordered pieces,
 * reassembled and saved as one full image, after which a background thread saves the pieces one at
 * a time. Each saved piece appends its name to fileNames, whose size picks the next piece, until
 * all are written. The result and piece names then go into the Realm photo database, a data-update
 * broadcast is sent and the result screen opens.
 */
package com.raldator.watermarkeraser_android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.app.app;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.bean.ImagePieceBean;
import com.raldator.watermarkeraser_android.bean.PhotoRealmBean;
import com.raldator.watermarkeraser_android.fragment.BorderColorFragment;
import com.raldator.watermarkeraser_android.fragment.BorderThicknessFragment;
import com.raldator.watermarkeraser_android.fragment.GridStyleFragment;
import com.raldator.watermarkeraser_android.util.DialogUtil;
import com.raldator.watermarkeraser_android.util.FileUtil;
import com.raldator.watermarkeraser_android.util.ImageSplitterUtil;
import com.raldator.watermarkeraser_android.util.OnClickCallBack;
import com.raldator.watermarkeraser_android.util.RealmPhotoUtil;
import com.raldator.watermarkeraser_android.util.WaitDialog;
import com.raldator.watermarkeraser_android.widget.CropFrameView;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.swpb.yc9.wqr.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import lib.common.ui.adapter.CutPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 编辑裁剪保存的页面
 * 根据传入的filePath加载图片, 裁剪后按网格切割并保存
 */
public class ImageSplitterActivity extends BaseActivity {
    /**
     * Together with quality, this is passed to uCrop for the intermediate crop written to
     * tempFile; the full image and the pieces are always written as PNG at quality 100.
     */
    public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.JPEG;

    @BindView(R.id.ucrop) public UCropView mUCropView;
    @BindView(R.id.tabLayout) public TabLayout tabLayout;
    @BindView(R.id.viewPager) public ViewPager viewPager;
    @BindView(R.id.view_crop_frame) public CropFrameView cropFrameView;

    public GestureCropImageView cropImageView;
    public OverlayView overlayView;

    public List<Fragment> fragments = new ArrayList<>();
    public GridStyleFragment gridStyleFragment = new GridStyleFragment();
    public BorderThicknessFragment borderThicknessFragment = new BorderThicknessFragment();
    public BorderColorFragment borderColorFragment = new BorderColorFragment();
    public int[] tabTitles = new int[]{R.string.grid_style, R.string.border_thickness, R.string.border_color};

    public float aspectRatio = 1;
    /**
     * These are the grid columns and rows, the border thickness and the border colour as a colour
     * int; setupViewPager starts them at 3, 3, 0 and white.
     */
    public int numX, numY, borderRatio, borderColor;
    public boolean round;
    /**
     * sessionId is created fresh on each full-image save and prefixes every piece name from that
     * run; resultFileName keeps the full image's name for the database record.
     */
    public String filePath, resultFileName = "", sessionId;

    public Bitmap.CompressFormat compressFormat = DEFAULT_FORMAT;
    public int quality = 90;
    public File tempFile;
    public Bitmap bitmap;
    /**
     * Holds the split, bordered tiles for the current save; while it is non-empty, cropAndSave
     * returns early, and a write failure sets it to null.
     */
    public List<ImagePieceBean> pieces;
    /**
     * Names of the pieces written so far; its size is the index of the next piece to write, so it
     * must grow by exactly one per saved piece.
     */
    public List<String> fileNames;

    public WaitDialog dialog;
    /**
     * Both storage permissions must be granted before cropAndSave goes past its first check.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_splitter;
    }

    // 更新裁剪框
    public final void updateCropFrame(int numX, int numY, boolean round) {
        cropFrameView.setRatio(aspectRatio);
        cropFrameView.setGrid(numX, numY);
        cropFrameView.setBorderColor(borderColor);
        cropFrameView.setBorderWidth(borderRatio);
        cropFrameView.setRound(round);
        cropFrameView.update();
    }

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        // Each known action updates its setting and then reaches the single frame redraw after the
        // switch; unknown actions return without redrawing.
        switch (intent.getAction()) {
            case "graphic_screenshot_cut_grid_style":
                numX = intent.getIntExtra("NUM_X", 0);
                numY = intent.getIntExtra("NUM_Y", 0);
                round = intent.getBooleanExtra("IS_ROUND", false);
                aspectRatio = intent.getFloatExtra("ASPECT_RATIO", 1);
                // A new grid style can bring a new aspect ratio, so the crop area is reset and the
                // image is rescaled to cover it again.
                cropImageView.setTargetAspectRatio(aspectRatio);
                cropImageView.setImageToWrapCropBounds();
                break;
            case "graphic_screenshot_cut_border_thickness":
                borderRatio = intent.getIntExtra("BORDER_RATIO", 0);
                break;
            case "graphic_screenshot_cut_border_color":
                borderColor = intent.getIntExtra("BORDER_C", R.color.white);
                // Picking a colour while the thickness is 0 first sets the thickness to 2 and
                // syncs the thickness tab, so the chosen colour shows on the frame.
                if (borderRatio == 0) {
                    borderRatio = 2;
                    if (borderThicknessFragment != null) borderThicknessFragment.updateThickness(borderRatio);
                }
                break;
            default:
                return;
        }
        updateCropFrame(numX, numY, round);
    }

    /**
     * 设置是否为结果图片, 保存图片
     *
     * @param bitmap  图片
     * @param isPiece 是否为小块图片
     */
    public final synchronized void saveBitmap(Bitmap bitmap, boolean isPiece) {
        // 创建并获取外部存储文件夹
        File folder;
        // The full image goes into the named folder and pieces into its Crop subfolder; mkdir
        // creates only one level, and the full save always runs before any piece save.
        if (!isPiece) {
            folder = new File(Environment.getExternalStorageDirectory(), "\u6eda\u52a8\u622a\u5c4f");
        } else {
            folder = new File(Environment.getExternalStorageDirectory(), "\u6eda\u52a8\u622a\u5c4f/Crop");
        }
        if (!folder.exists()) folder.mkdir();

        String baseName = "";

        // A full save starts a new run with a new session id, result name and empty thread-safe
        // name list. With 9 pieces, the files are named sessionId_2_size_0.png through
        // sessionId_2_size_8.png, because each index is the count of names already saved.
        if (!isPiece) {
            sessionId = UUID.randomUUID().toString();
            baseName = sessionId + "_2.png";
            resultFileName = baseName;
            fileNames = new CopyOnWriteArrayList<>();
        } else if (fileNames != null) baseName = sessionId + "_2_size_" + fileNames.size() + ".png";

        File outputFile = new File(folder, baseName);

        try {
            // 创建存储路径并保存
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();

            if (isPiece) {
                onPieceSaved(outputFile);
            } else {
                // 开始依次保存小块图片
                new Thread(() -> {
                    if (fileNames != null && pieces != null) {
                        saveBitmap(pieces.get(fileNames.size()).bitmap, true);
                    }
                }).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing more is saved: the user is told, and the next save tap crops again.
            ToastUtils.showShort(getString(R.string.toast_save_fail));
            pieces = null;
            PreferenceUtil.put("isProcess", false);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        PreferenceUtil.put("isProcess", false);
        setBarForWhite();
        setupViewPager();
        loadSourceImage();
        bindClickListeners();
    }

    /**
     * 付费后保存裁剪结果图
     */
    public final void payForSave(BaseActivity activity) {
        // No payment is attempted without a connection. When payment succeeds, the wait dialog
        // closes, one free use is consumed and the normal crop-and-save path runs; the price comes
        // from the single_price parameter with "1" as its default.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        PayUtil.pay(activity, BFYConfig.getOtherParamsForKey("single_price", "1"), () -> {
            ToastUtils.showLong(getString(R.string.toast_shop_succeed));
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            app.getInstance().decreaseFreeCount();
            cropAndSave();
        });
    }

    /**
     * Records a finished piece, then either saves the next one or, once fileNames and pieces have
     * the same size, finishes the run.
     */
    public final void onPieceSaved(File file) {
        fileNames.add(file.getName());
        // With 9 pieces, fileNames holds 1 name after the first save, so pieces.get(1) is saved
        // next; after the ninth save the sizes match and the code falls through to the final step.
        if (fileNames == null || pieces == null || fileNames.size() != pieces.size()) {
            if (fileNames != null && pieces != null)
                saveBitmap(pieces.get(fileNames.size()).bitmap, true);
            return;
        }

        StringBuffer fileNameBuffer = new StringBuffer();
        for (String name : fileNames) {
            fileNameBuffer.append(name + ",");
        }

        String fileNameString = "";
        if (!TextUtils.isEmpty(fileNameBuffer)) {
            // Drops the trailing comma, so a.png and b.png become "a.png,b.png".
            fileNameString = fileNameBuffer.subSequence(0, fileNameBuffer.length() - 1).toString();
        }
        // The same record is built in memory and passed to the result screen as JSON; createType 2
        // matches the type stored in the database.
        List<PhotoRealmBean> photoRealmBeans = new ArrayList<>();
        PhotoRealmBean photoRealmBean = new PhotoRealmBean();
        photoRealmBean.realmSet$url(resultFileName);
        photoRealmBean.realmSet$urls(fileNameString);
        photoRealmBean.realmSet$timeStamp(System.currentTimeMillis());
        photoRealmBean.realmSet$createType(2);
        photoRealmBeans.add(photoRealmBean);
        // 将裁剪图添加到数据库
        RealmPhotoUtil.getInstance().insertRealmDatabase(resultFileName, fileNameString, 2);
        // Notifies listeners that the stored photo data changed, then uses ActivityUtils to close
        // activities back to MainActivity before opening the result screen.
        Intent intent = new Intent();
        intent.setAction("master_long_screenshots_data_update");
        sendBroadcast(intent);
        ActivityUtils.finishToActivity(MainActivity.class,true);
        PreferenceUtil.put("isProcess", false);
        startActivity(new Intent(this, PictureSaveCropActivity.class).putExtra("DATA", new Gson().toJson(photoRealmBeans)));
    }

    /**
     * Returns false at the first storage permission that is not granted, and true only when all of
     * them are.
     */
    public final boolean hasPermissions() {
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) return false;
        }
        return true;
    }

    /**
     * 调图实际内容裁剪并保存
     */
    public final void cropAndSave() {
        // Without the permissions, a dialog offers to request them with code 100, and this save
        // attempt ends.
        if (!hasPermissions()) {
            DialogUtil.setPermission(this, 2, new OnClickCallBack() {
                @Override
                public void OnConfirm() {
                    ActivityCompat.requestPermissions(ImageSplitterActivity.this, permissions, 100);
                }

                @Override
                public void OnRejection() {
                }
            });
            // Clears the in-progress flag so the next save tap can run.
            PreferenceUtil.put("isProcess", false);
            return;
        }

        ToastUtils.showShort(getString(R.string.save_tip));
        // A non-empty pieces list means this activity has already cropped and split the image, so
        // no second crop starts; the save tip still shows.
        if (pieces != null && pieces.size() > 0) {
            return;
        }

        // uCrop writes the cropped area to tempFile. The callback reads it back, splits it into
        // grid pieces, replaces each piece with a bordered, shaped copy, rebuilds one full image
        // from the pieces and saves it.
        cropImageView.cropAndSaveImage(compressFormat, quality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                try {
                    Bitmap srcBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    pieces = ImageSplitterUtil.getInstance().split(srcBitmap, numY, numX, round);
                    if (pieces != null && pieces.size() != 0) {
                        for (ImagePieceBean piece : pieces) {
                            piece.bitmap = ImageSplitterUtil.getInstance().newBitmap(piece.bitmap, srcBitmap.getWidth(), borderRatio, round, borderColor);
                        }
                    }
                    bitmap = ImageSplitterUtil.getInstance().getBigBitmap(pieces, srcBitmap.getWidth(), srcBitmap.getHeight(), numX, numY);
                    saveBitmap(bitmap, false);
                    // app内裁剪功能的次数减一
                    PreferenceUtil.put("times_cut_two", PreferenceUtil.getInt("times_cut_two", 2) - 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Clearing the flag lets the user tap save again after a failed read.
                    PreferenceUtil.put("isProcess", false);
                }
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                ToastUtils.showLong(getString(R.string.toast_get_image_failure));
                PreferenceUtil.put("isProcess", false);
            }
        });
    }

    /**
     * isFastClick debounces both buttons. The save button is also gated by the isProcess
     * preference, which the save chain clears when it finishes or fails.
     */
    public void bindClickListeners() {
        setOnClickListeners(new int[]{R.id.back_icon, R.id.tv_save}, v -> {
            if (BaseActivity.isFastClick()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_save:
                    if (PreferenceUtil.getBoolean("isProcess", false)) return;
                    PreferenceUtil.put("isProcess", true);
                    cropAndSave();
                    break;
            }
        });
    }

    /**
     * 设置切割的源图
     */
    public final void loadSourceImage() {
        // Without extras, no image is loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getString("FILE_PATH");
            Uri sourceUri = FileUtil.getMediaUriFromPath(this, filePath);
            // 如果不存在工作目录则创建
            File folder = new File(Environment.getExternalStorageDirectory(), "\u6eda\u52a8\u622a\u5c4f");
            if (!folder.exists()) folder.mkdir();

            // The uCrop destination is a uniquely named temporary file, which onDestroy deletes.
            String name = UUID.randomUUID().toString() + "_0.jpeg";

            // 创建裁剪结果的临时文件路径
            tempFile = new File(folder, name);
            Uri destinationUri = Uri.fromFile(tempFile);

            // The screen closes if the path cannot be mapped to a media Uri.
            if (sourceUri == null || destinationUri == null) {
                finish();
                return;
            }

            // 传入源图路径和结果图路径
            try {
                cropImageView.setImageUri(sourceUri, destinationUri);
            } catch (Exception e) {
                Log.e("zhenXiang", "setImageData: " + e.toString());
                finish();
            }
        }
    }

    /**
     * This must run before loadSourceImage, because initiateRootViews is what assigns
     * cropImageView. The offscreen limit of 3 keeps all three tab fragments alive while the user
     * switches tabs. The defaults are set and the frame is drawn before the receiver is registered
     * for the three setting actions.
     */
    public final void setupViewPager() {
        initiateRootViews();
        fragments.add(gridStyleFragment);
        fragments.add(borderThicknessFragment);
        fragments.add(borderColorFragment);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new CutPagerAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
        numX = 3;
        numY = 3;
        round = true;
        borderRatio = 0;
        borderColor = Color.WHITE;
        updateCropFrame(numX, numY, round);
        registerReceiver(new String[]{"graphic_screenshot_cut_grid_style", "graphic_screenshot_cut_border_thickness", "graphic_screenshot_cut_border_color"});
    }

    /**
     * Created with the activity, so it already exists when initiateRootViews attaches it. A
     * finished load fades the crop view to full opacity over 300 ms; a failed load closes the
     * screen.
     */
    public TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float v) {
        }

        @Override
        public void onScale(float v) {
        }

        @Override
        public void onLoadComplete() {
            mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            Log.e("zhenxiang", "onLoadFailure: " + e.toString());
            finish();
        }
    };

    /**
     * 获取跟布局的控件
     */
    public final void initiateRootViews() {
        // Hides uCrop's own frame and grid, since CropFrameView draws them, and disables rotation;
        // the square ratio matches aspectRatio's starting value of 1.
        cropImageView = mUCropView.getCropImageView();
        overlayView = mUCropView.getOverlayView();

        overlayView.setShowCropFrame(false);
        overlayView.setShowCropGrid(false);
        cropImageView.setTransformImageListener(transformListener);
        cropImageView.setRotateEnabled(false);
        cropImageView.setTargetAspectRatio(1);
        cropImageView.setImageToWrapCropBounds();
    }

    @Override
    public void onDestroy() {
        // Deletes the intermediate crop file and recycles the assembled full image's pixels.
        super.onDestroy();
        // 删除裁剪时产生的临时文件
        if (tempFile != null) {
            FileUtil.deleteFile(tempFile);
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length <= 0 && grantResults.length <= 0) return;
        // A result for request code 3 starts the paid save and closes the wait dialog; other codes
        // do nothing further here.
        if (requestCode == 3) {
            payForSave(this);
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
    }
}
