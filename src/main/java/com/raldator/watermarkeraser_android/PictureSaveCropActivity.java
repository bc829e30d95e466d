/*
 * Reads the result name and the piece names from the intent, turns them into file paths, shows
 * them, and keeps every path in one list for saving. Save first checks both storage permissions.
 * If one is missing, the screen goes to DialogUtil with PictureSavePermissionCallback instead, and
 * a granted result for request code 20 saves later. The saved flag lets the gallery scan run only
 * once for the life of the screen.
 */
package com.raldator.watermarkeraser_android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.bean.PhotoRealmBean;
import com.raldator.watermarkeraser_android.util.DialogUtil;
import com.raldator.watermarkeraser_android.util.FileUtil;
import com.raldator.watermarkeraser_android.util.ShareUtil;
import com.swpb.yc9.wqr.R;

import app.watermark.PictureSavePermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 宫格切图结果页
 * Shows the grid-cut result and its pieces (extra DATA: a one-item JSON list of PhotoRealmBean,
 * url the result's name, urls the pieces' names). Save puts them all into the gallery once.
 */
public class PictureSaveCropActivity extends BaseActivity {
    /**
     * Saving goes ahead only when every permission in this array is granted.
     */
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public PhotoRealmBean photo;
    public List<String> paths = new ArrayList<>();
    /**
     * Set before the scan starts, so it stays true even if a scan fails.
     */
    public boolean saved = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_save_crop;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extra must parse to a list with at least one entry; only the first entry is used.
        List<PhotoRealmBean> photos = new Gson().fromJson(getIntent().getStringExtra("DATA"), new TypeToken<List<PhotoRealmBean>>() {
        }.getType());
        photo = photos.get(0);
        // The result path goes in at index 0, and the pieces follow in the order they appear in
        // urls.
        String resultPath = FileUtil.getAbsolutePath(photo.url);
        paths.add(resultPath);
        Glide.with(this).load(resultPath).into((ImageView) findViewById(R.id.iv_result));
        LinearLayout ll_pieces = findViewById(R.id.ll_pieces);
        // urls holds comma-separated names. split keeps empty entries in the middle ("a,,b" gives
        // three) but drops trailing ones ("a,b," gives two).
        if (!TextUtils.isEmpty(photo.urls)) {
            for (String name : photo.urls.split(",")) {
                String piecePath = FileUtil.getAbsoluteChildPath(name);
                paths.add(piecePath);
                // Inflated with attachToRoot false and then added with addView, so each piece
                // keeps the layout's parameters.
                ImageView piece = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_save_crop_piece, ll_pieces, false);
                Glide.with(this).load(piecePath).into(piece);
                ll_pieces.addView(piece);
            }
        }

        setOnClickListeners(new int[]{R.id.back_icon, R.id.tv_save, R.id.tv_share}, v -> {
            // When isFastClick reports true, the tap on any of the three buttons is ignored.
            if (isFastClick()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_save:
                    if (!hasPermissions()) {
                        DialogUtil.setPermission(this, 2, new PictureSavePermissionCallback(this));
                        return;
                    }
                    saveToAlbum();
                    break;
                case R.id.tv_share:
                    ShareUtil.shareMultiplePicture(this, photo);
                    break;
            }
        });
    }

    /**
     * Returns false at the first permission not granted, and true only if all are granted.
     */
    public final boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * 保存到相册
     * The result and every piece are scanned into the gallery; a second save only says so.
     */
    public final void saveToAlbum() {
        if (saved) {
            ToastUtils.showShort(getString(R.string.toast_save_already));
            return;
        }
        saved = true;
        // scanFile calls back once for each path as its scan finishes, and each callback also
        // broadcasts MEDIA_SCANNER_SCAN_FILE for the uri it received.
        MediaScannerConnection.scanFile(this, paths.toArray(new String[0]), null, (path, uri) -> {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(uri);
            sendBroadcast(intent);
        });
        // The toast shows as soon as scanning starts, before any callback arrives.
        ToastUtils.showShort(getString(R.string.toast_save));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 20 is handled, and only the first grant result decides whether to
        // save.
        if (requestCode != 20) return;
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveToAlbum();
        } else {
            ToastUtils.showShort(getString(R.string.toast_need_storage));
        }
    }
}
