package com.raldator.watermark_removal.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.photoedit.EditActivityHolder;
import app.photoedit.ImageSizeTarget;
import app.photoedit.MediaUtils;
import app.photoedit.SaveFailureRunnable;
import app.photoedit.SaveSuccessRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sticker editor. It shows the picture whose path the "customBg" preference holds, adds picked
 * images as stickers (ImageSizeTarget, ImageLayoutRunnable, placeSticker), lets
 * StickerTouchListener drag, pinch-scale and select them, and saves picture and stickers as one
 * PNG.
 */
public class EditPhotoActivity extends BaseActivity {
    public static final int REQUEST_PICK_STICKER = 1;

    /**
     * The one gesture all sticker listeners share: NONE free, DOWN dragging, MOVE pinching.
     */
    public enum TouchMode {
        NONE, DOWN, MOVE
    }

    public TouchMode touchMode = TouchMode.NONE;
    /**
     * Index of the selected sticker in the per-sticker lists; 10000 means none.
     */
    public int selectedIndex = 10000;
    public int lastSelectedIndex = 10000;
    public float downX;
    public float downY;
    public float startSpacing;
    /**
     * Layout position of the sticker views (the container's top left); a sticker's place is this
     * plus its translation.
     */
    public float originX;
    public float originY;
    public boolean saving;
    public boolean dragDisabled;
    public int stickerCount;
    public int addedCount;
    public int currentIndex;
    public int[] areaSize = new int[2];
    public int[] savedAreaSize = new int[2];
    /**
     * The picture; null until Glide has loaded it, and no sticker is added before.
     */
    public Bitmap loadedImage;
    public final List<ImageView> stickerViews = new ArrayList<>();
    public final List<String> stickerPaths = new ArrayList<>();
    public final List<Float> stickerXList = new ArrayList<>();
    public final List<Float> stickerYList = new ArrayList<>();
    /**
     * Each sticker's bitmap at its size on screen, by the index its view carries as tag.
     */
    public final Map<Integer, Bitmap> stickerBitmaps = new HashMap<>();
    public View titleBar;
    public View bottomLayout;
    public View contentLayout;
    public View imageContainer;
    public View previewContainer;
    public ViewGroup stickerContainer;
    public ViewGroup selectionFrame;
    public ImageView pictureView;
    public ImageView firstStickerView;
    public ImageView secondStickerView;
    public View firstHandle;
    public View secondHandle;
    public View thirdHandle;
    public View fourthHandle;
    public View overlayView;
    public View handleView;
    public View hintView;
    public View toolsView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watermark_removal_edit_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.csl_edit_title);
        bottomLayout = findViewById(R.id.ll_edit_bottom);
        contentLayout = findViewById(R.id.fl_edit_content);
        previewContainer = findViewById(R.id.fl_edit_preview);
        stickerContainer = findViewById(R.id.csl_edit_sticker);
        imageContainer = stickerContainer;
        pictureView = findViewById(R.id.iv_edit_picture);
        firstStickerView = findViewById(R.id.iv_edit_sticker_one);
        secondStickerView = findViewById(R.id.iv_edit_sticker_two);
        selectionFrame = findViewById(R.id.fl_edit_selection);
        handleView = findViewById(R.id.fl_edit_handle);
        firstHandle = findViewById(R.id.v_edit_handle_one);
        secondHandle = findViewById(R.id.v_edit_handle_two);
        thirdHandle = findViewById(R.id.v_edit_handle_three);
        fourthHandle = findViewById(R.id.v_edit_handle_four);
        overlayView = findViewById(R.id.tv_edit_save);
        hintView = findViewById(R.id.tv_edit_hint);
        toolsView = findViewById(R.id.ll_edit_tools);
        findViewById(R.id.tv_edit_back).setOnClickListener(v -> finish());
        overlayView.setOnClickListener(v -> save());
        findViewById(R.id.tv_edit_add_sticker).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
                REQUEST_PICK_STICKER));
        Glide.with(this).asBitmap().load(PreferenceUtil.getString("customBg", "")).into(new BitmapImageViewTarget(pictureView) {
            @Override
            protected void setResource(@Nullable Bitmap resource) {
                super.setResource(resource);
                loadedImage = resource;
            }
        });
    }

    /**
     * A picked image becomes a sticker: ImageSizeTarget sizes it and ImageLayoutRunnable adds it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_STICKER || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = pathOf(data.getData());
        Glide.with(this).asBitmap().load(path).into(new ImageSizeTarget(this, path));
    }

    /**
     * The file behind a picked image: MediaStore's data column for a content uri, else the uri's
     * path.
     */
    private String pathOf(Uri uri) {
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Centres the new sticker in the editing area (areaSize), stores its place and selects it: the
     * frame, already sized by ImageLayoutRunnable, sits 13dp outside it.
     */
    public void placeSticker(ImageView view, PhotoItem info) {
        int index = (int) view.getTag();
        Bitmap bitmap = BitmapFactory.decodeFile(info.path);
        if (bitmap != null) {
            stickerBitmaps.put(index, Bitmap.createScaledBitmap(bitmap, info.width, info.height, true));
        }
        originX = view.getLeft();
        originY = view.getTop();
        view.setTranslationX((areaSize[0] - info.width) / 2f);
        view.setTranslationY((areaSize[1] - info.height) / 2f);
        stickerXList.set(index, originX + view.getTranslationX());
        stickerYList.set(index, originY + view.getTranslationY());
        selectedIndex = index;
        lastSelectedIndex = index;
        selectionFrame.setScaleX(1f);
        selectionFrame.setScaleY(1f);
        for (View handle : new View[]{firstHandle, secondHandle, thirdHandle, fourthHandle}) {
            handle.setScaleX(1f);
            handle.setScaleY(1f);
        }
        selectionFrame.setX(stickerXList.get(index) - MediaUtils.dpToPx(13f));
        selectionFrame.setY(stickerYList.get(index) - MediaUtils.dpToPx(13f));
        selectionFrame.setVisibility(View.VISIBLE);
    }

    /**
     * The distance between the first two pointers.
     */
    public static float getSpacing(EditPhotoActivity activity, MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static void setSaving(EditPhotoActivity activity, boolean saving) {
        activity.saving = saving;
    }

    /**
     * A tap while a save runs does nothing. The file is written off the UI thread; the runnables
     * then close the loading dialog.
     */
    private void save() {
        if (saving) {
            return;
        }
        setSaving(this, true);
        MediaUtils.showLoadingDialog(this, getString(R.string.watermark_removal_saving));
        Bitmap bitmap = compose();
        new Thread(() -> {
            if (bitmap == null) {
                runOnUiThread(new SaveFailureRunnable(this));
                return;
            }
            if (!MediaUtils.saveBitmap(bitmap, "edit_" + System.currentTimeMillis() + ".png", this)) {
                runOnUiThread(new SaveFailureRunnable(this));
                return;
            }
            runOnUiThread(new SaveSuccessRunnable(new EditActivityHolder(this)));
        }).start();
    }

    /**
     * Draws the preview without the editing views and its black backing, cut to where the picture
     * shows: the picture with the stickers at their places and scales. null before the picture has
     * loaded.
     */
    private Bitmap compose() {
        if (loadedImage == null || pictureView.getDrawable() == null) {
            return null;
        }
        RectF shown = new RectF(pictureView.getDrawable().getBounds());
        pictureView.getImageMatrix().mapRect(shown);
        if (shown.width() < 1 || shown.height() < 1) {
            return null;
        }
        shown.offset(stickerContainer.getLeft() + pictureView.getLeft() + pictureView.getPaddingLeft(),
                stickerContainer.getTop() + pictureView.getTop() + pictureView.getPaddingTop());
        overlayView.setVisibility(View.INVISIBLE);
        handleView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        toolsView.setVisibility(View.INVISIBLE);
        previewContainer.setBackground(null);
        Bitmap bitmap = Bitmap.createBitmap(Math.round(shown.width()), Math.round(shown.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-shown.left, -shown.top);
        previewContainer.draw(canvas);
        return bitmap;
    }
}
