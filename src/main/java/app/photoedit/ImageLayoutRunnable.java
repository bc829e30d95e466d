/*
 * Adds one sticker to EditPhotoActivity on the UI thread once ImageSizeTarget has sized its
 * bitmap. It picks an ImageView (the two fixed sticker views first, then new views in
 * stickerContainer), records the path and a zero position in the activity's parallel lists, loads
 * the image with Glide, and sizes the view and the selection frame. It then gets the placement
 * area from a saved size, from the current layout, or after the next layout pass through
 * LayoutWaiter. It calls placeSticker and attaches a StickerTouchListener.
 */
package app.photoedit;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.watermark_removal.ui.EditPhotoActivity;
import com.raldator.watermark_removal.ui.PhotoItem;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

public class ImageLayoutRunnable implements Runnable {
    public final ImageSizeTarget target;
    public final int[] size;

    public ImageLayoutRunnable(ImageSizeTarget target, int[] size) {
        this.target = target;
        this.size = size;
    }

    @Override
    public void run() {
        if (target.activity.isFinishing()) return;
        PhotoItem info = new PhotoItem();
        info.bitmap = null;
        info.width = size[0];
        info.height = size[1];
        info.path = target.path;
        // A null loadedImage ends the run before any sticker state changes.
        if (target.activity.loadedImage == null) {
            return;
        }
        // stickerCount picks the view: 0 uses the first fixed view, 1 the second, and 2 or more
        // creates a new one.
        if (target.activity.stickerCount == 0) {
            target.activity.stickerViews.add(target.activity.firstStickerView);
        } else if (target.activity.stickerCount == 1) {
            target.activity.stickerViews.add(target.activity.secondStickerView);
        } else {
            ImageView imageView = new ImageView(target.activity);
            imageView.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.activity.stickerContainer.addView(imageView);
            target.activity.stickerViews.add(imageView);
        }
        // stickerViews, stickerPaths, stickerXList and stickerYList each grow by one here, so the
        // new sticker has the same index in all of them.
        target.activity.stickerPaths.add(info.path);
        target.activity.stickerCount++;
        target.activity.addedCount++;
        target.activity.stickerXList.add(0f);
        target.activity.stickerYList.add(0f);
        // currentIndex points at the view just added; with three stickers it is 2.
        target.activity.currentIndex = target.activity.stickerViews.size() - 1;

        target.activity.dragDisabled = false;
        if (info.bitmap != null) {
            target.activity.stickerViews.get(target.activity.currentIndex).setImageBitmap(info.bitmap);
            //如果是素材，如果不能拖动，禁用点击事件的拖动
            if (info.path.equals("-1") || info.path.equals("")) {
                target.activity.dragDisabled = true;
            }
        } else {
            Log.e("StickerLayout", "3" + info.path);
            Glide.with(target.activity).load(info.path).into(target.activity.stickerViews.get(target.activity.currentIndex));
        }
        ImageView imageView = target.activity.stickerViews.get(target.activity.currentIndex);
        // The tag records this sticker's index in the parallel lists.
        imageView.setTag(target.activity.currentIndex);

        // The cast expects ConstraintLayout params; views created above are given them explicitly.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        params.width = info.width;
        params.height = info.height;

        imageView.setLayoutParams(params);
        ConstraintLayout.LayoutParams paramsRel = (ConstraintLayout.LayoutParams) target.activity.selectionFrame.getLayoutParams();
        // The frame is 26 dp larger than the sticker each way; at density 3.0 a 350 px wide
        // sticker gets a 428 px frame.
        paramsRel.width = info.width + MediaUtils.dpToPx(26f);
        paramsRel.height = info.height + MediaUtils.dpToPx(26f);
        if (target.activity.selectionFrame != null) {
            target.activity.selectionFrame.setLayoutParams(paramsRel);
        }

        Log.e("StickerLayout", "4");
        ImageView ele = target.activity.stickerViews.get(target.activity.currentIndex);
        // A positive saved height means the area was measured before, so it is reused without
        // waiting for layout.
        if (target.activity.savedAreaSize[1] > 0) {
            Log.e("StickerLayout", "7");
            target.activity.areaSize[0] = target.activity.savedAreaSize[0];
            target.activity.areaSize[1] = target.activity.savedAreaSize[1];
            target.activity.placeSticker(ele, info);
        } else if (target.activity.contentLayout.getHeight() <= 0) {
            ele.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWaiter(target.activity, ele, info));
        } else {
            Log.e("StickerLayout", "5");
            target.activity.areaSize[0] = target.activity.imageContainer.getWidth();
            // screenHeight is cached in MediaUtils after the first lookup, and zero means it
            // hasn't been read yet.
            if (MediaUtils.screenHeight == 0) {
                WindowManager wm = (WindowManager) target.activity.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                MediaUtils.screenHeight = size.y;
            }
            // Area height is screen height less title bar, 106 dp and bottom layout; e.g. 2000 -
            // 150 - 318 - 200 = 1332 at density 3.0.
            target.activity.areaSize[1] = MediaUtils.screenHeight - target.activity.titleBar.getHeight() - SizeUtils.dp2px(106.0F) - target.activity.bottomLayout.getHeight();
            // Saving the area lets later stickers take the first branch.
            target.activity.savedAreaSize[0] = target.activity.areaSize[0];
            target.activity.savedAreaSize[1] = target.activity.areaSize[1];
            target.activity.placeSticker(ele, info);

        }
        // Attached in all three branches, including when placement waits for layout.
        ele.setOnTouchListener(new StickerTouchListener(target.activity, ele, info));
    }
}
