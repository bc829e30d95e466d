/*
 * Handles touches on one sticker image in the photo editor. A tap selects the sticker, a
 * one-finger drag moves it, and a two-finger pinch scales it, while the activity's selection frame
 * and its four handles follow along. Gesture state lives in the activity's touchMode,
 * selectedIndex, downX/downY and startSpacing, so every sticker's listener reads and writes the
 * same mode. ACTION_DOWN arms a gesture only when the view's tag equals selectedIndex. An
 * unselected sticker is instead selected on ACTION_UP, which sizes and places the frame around it.
 * Each view tag must be an Integer index into stickerBitmaps.
 */
package app.photoedit;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.watermark_removal.ui.EditPhotoActivity;
import com.raldator.watermark_removal.ui.PhotoItem;

import com.blankj.utilcode.util.SizeUtils;
import com.nineoldandroids.view.ViewHelper;

/**
 * 记录操作方法的监听
 */
public class StickerTouchListener implements View.OnTouchListener {

    public final EditPhotoActivity activity;
    public final ImageView imageView;
    /**
     * Screen-raw pointer position from the previous event; drag offsets are measured from it.
     */
    public int lastRawX;
    public int lastRawY;
    /**
     * Whether this sticker was the selected one when the current gesture began; it decides the
     * path taken by every later event.
     */
    public boolean selected;
    public final PhotoItem info;

    public StickerTouchListener(EditPhotoActivity activity, ImageView imageView, PhotoItem info) {
        this.activity = activity;
        this.imageView = imageView;
        this.info = info;
    }

    /**
     * 按比例缩放选中框上的四个控制按钮
     */
    public final void setHandleScale(float scale) {
        Log.e("StickerTouch", "scale = " + scale);
        // Callers pass the inverse of the sticker's scale, so the handles keep a steady on-screen
        // size while the frame grows or shrinks with the sticker.
        activity.firstHandle.setScaleX(scale);
        activity.firstHandle.setScaleY(scale);
        activity.secondHandle.setScaleX(scale);
        activity.secondHandle.setScaleY(scale);
        activity.thirdHandle.setScaleX(scale);
        activity.thirdHandle.setScaleY(scale);
        activity.fourthHandle.setScaleX(scale);
        activity.fourthHandle.setScaleY(scale);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN/UP match their cases
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Another gesture is already running. Returning false from ACTION_DOWN means this
                // view gets no further events of this gesture.
                if (activity.touchMode != EditPhotoActivity.TouchMode.NONE) {
                    return false;
                }
                selected = activity.selectedIndex == (int) v.getTag();
                Log.e("zhenxiang4", "onTouch:7 "+selected);
                if (selected) {
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    // Recording the start position lets ACTION_UP tell a tap from a drag.
                    activity.touchMode = EditPhotoActivity.TouchMode.DOWN;
                    activity.downX = ViewHelper.getX(imageView);
                    activity.downY = ViewHelper.getY(imageView);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (selected) {
                    activity.startSpacing = EditPhotoActivity.getSpacing(activity, event);
                    // Fingers closer than 10 leave the mode at DOWN, so the single-finger drag
                    // carries on instead of a pinch starting.
                    if (activity.startSpacing > 10f) {
                        activity.touchMode = EditPhotoActivity.TouchMode.MOVE;
                    }
                    double delta_x = (event.getX(0) - event.getX(1));
                    double delta_y = (event.getY(0) - event.getY(1));

                    double radians = Math.atan2(delta_y, delta_x);
                    int degree = (int) Math.toDegrees(radians);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("zhenxiang4", "onTouch:6 ");
                if (selected) {
                    Log.e("zhenxiang2", "onTouch: ");
                    //单指移动
                    if (activity.touchMode == EditPhotoActivity.TouchMode.DOWN) {
                        Log.e("zhenxiang3", "onTouch: ");
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        // Raw coordinates are screen-based, so they stay valid while the view
                        // itself moves. Example: last raw X 100, now 112, view X 40 gives toX 52.
                        int offsetX = x - lastRawX;
                        int offsetY = y - lastRawY;
                        int toX = offsetX + (int) ViewHelper.getX(imageView);
                        int toY = offsetY + (int) ViewHelper.getY(imageView);

                        Log.e("zhenxiang5", "onTouch: "+toX);
                        Log.e("zhenxiang6", "onTouch: "+toY);
                        ViewHelper.setX(imageView, toX);
                        ViewHelper.setY(imageView, toY);
                        // The 13 dp offset is half of the 26 dp that ACTION_UP adds to the frame's
                        // size, which keeps the frame centred on the sticker.
                        ViewHelper.setX(activity.selectionFrame, ViewHelper.getX(imageView) - MediaUtils.dpToPx(13));
                        ViewHelper.setY(activity.selectionFrame, ViewHelper.getY(imageView) - MediaUtils.dpToPx(13));
                        lastRawX = x;
                        lastRawY = y;
                    //双指移动
                    } else if (activity.touchMode == EditPhotoActivity.TouchMode.MOVE) {
                        if (event.getPointerCount() == 2) {
                            Log.e("zhenxiang4", "onTouch: ");
                            float spacing = EditPhotoActivity.getSpacing(activity, event);
                            // Example: startSpacing 200 and spacing 220 give factor 1.1, so scale
                            // 1.0 becomes 1.1.
                            float factor = spacing / activity.startSpacing;
                            imageView.setScaleX(imageView.getScaleX() * factor);
                            // Y copies X so the sticker always scales uniformly.
                            imageView.setScaleY(imageView.getScaleX());
                            // Carried forward so the next move scales by its own change only.
                            activity.startSpacing = spacing;
                            float scale1 = 60f / activity.stickerBitmaps.get((Integer)v.getTag()).getWidth();
                            float scale2 = 100f / activity.stickerBitmaps.get((Integer)v.getTag()).getWidth();
                            Log.e("StickerTouch", "z= "+scale1);
                            Log.e("haichang", "move= " + scale1/ imageView.getScaleX());
                            // This means scaleX squared must exceed scale1. With a 240 px wide
                            // bitmap, scale1 is 0.25, so the frame tracks the sticker only once
                            // scaleX passes 0.5.
                            if (imageView.getScaleX() > scale1 / imageView.getScaleX()) {
                                Log.e("StickerTouch", "z= "+(scale1/ imageView.getScaleX()) );
                                activity.selectionFrame.setScaleX(imageView.getScaleX());
                                activity.selectionFrame.setScaleY(imageView.getScaleX());

                                // With the same 240 px bitmap, scale2 is about 0.417, so the
                                // handles rescale only once scaleX passes about 0.645.
                                if (imageView.getScaleX() > scale2 / imageView.getScaleX()) {
                                    setHandleScale(1 / imageView.getScaleX());
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // This sticker was not selected at ACTION_DOWN, so touchMode was never changed,
                // and returning early still leaves it NONE.
                if (!selected && activity.selectionFrame != null) {
                    Log.e("zhenxiang1", "onTouch: " );
                    activity.selectedIndex = (int) v.getTag();
                    activity.selectionFrame.setVisibility(View.VISIBLE);
                    activity.lastSelectedIndex = activity.selectedIndex;
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.selectionFrame.getLayoutParams();
                    // Adds 13 dp on each side, matching the offset used when positioning the
                    // frame.
                    layoutParams.width = imageView.getWidth() + MediaUtils.dpToPx(26);
                    layoutParams.height = imageView.getHeight() + MediaUtils.dpToPx(26);
                    ViewGroup frame = activity.selectionFrame;
                    if (frame != null) {
                        frame.setLayoutParams(layoutParams);
                    }
                    ViewHelper.setX(activity.selectionFrame, ViewHelper.getX(imageView) -MediaUtils.dpToPx(13));
                    ViewHelper.setY(activity.selectionFrame, ViewHelper.getY(imageView) - MediaUtils.dpToPx(13));
                    // The frame copies the sticker's scale and rotation, and the handles get the
                    // inverse scale.
                    activity.selectionFrame.setScaleX(imageView.getScaleX());
                    activity.selectionFrame.setScaleY(imageView.getScaleY());
                    setHandleScale(1/ imageView.getScaleX());
                    activity.selectionFrame.setRotation(imageView.getRotation());
                    // Dividing by an info.width of 0 gives Infinity. That makes scale1f and
                    // scale2f 0, so the floors below become 0.2.
                    float scaleRatio = (float) SizeUtils.dp2px(200) / info.width;
                    Log.e("StickerTouch", "scaleRatio = " + scaleRatio);

                    float scale1 =60f / activity.stickerBitmaps.get((Integer)v.getTag()).getWidth();
                    // Example: bitmap width 300 and info.width 300 at a density where dp2px(200)
                    // is 600 give scaleRatio 2, scale1 0.2 and scale1f 0.1, so the frame floor is
                    // 0.3.
                    float scale1f = scale1 / scaleRatio;
                    float scale2 = 100f / activity.stickerBitmaps.get((Integer)v.getTag()).getWidth();
                    float scale2f = scale2 / scaleRatio;

                    if (activity.selectionFrame.getScaleX()<scale1f+0.2f){
                        activity.selectionFrame.setScaleX(scale1f+0.2f);
                        activity.selectionFrame.setScaleY(scale1f+0.2f);
                    }

                    // This tests the frame scale after the floor above has raised it. In the same
                    // example, scale2f is about 0.167, so a 0.3 frame sets the handles to about
                    // 0.367.
                    if (activity.selectionFrame.getScaleX() < scale2f+0.2f) {
                        Log.e("StickerTouch", "z = ");
                        setHandleScale(scale2f+0.2f);
                    }
                    return true;
                }
                Log.e("zhenxiang4", "onTouch: 1");
                if (activity.touchMode == EditPhotoActivity.TouchMode.DOWN) {
                    Log.e("zhenxiang4", "onTouch: 2");
                    if (activity.selectedIndex != 10000) {
                        activity.stickerXList.set(activity.selectedIndex, activity.originX + imageView.getTranslationX());
                        activity.stickerYList.set(activity.selectedIndex, activity.originY + imageView.getTranslationY());
                    }

                    // Exact float equality, so any movement at all counts as a drag and skips
                    // reselection.
                    if (activity.downX == ViewHelper.getX(imageView) && activity.downY == ViewHelper.getY(imageView)) {
                        activity.selectedIndex = (int) v.getTag();
                        activity.selectionFrame.setVisibility(View.VISIBLE);
                        Log.e("zhenxiang4", "onTouch:5 ");
                    }

                } else if (activity.touchMode == EditPhotoActivity.TouchMode.MOVE) {
                    if (event.getPointerCount() == 2) {
                        Log.e("zhenxiang4", "onTouch:3 ");
                    }
                }
                Log.e("zhenxiang4", "onTouch:4 ");
                // Every release clears the shared mode, so the next ACTION_DOWN on any sticker
                // passes the check at the top.
                activity.touchMode = EditPhotoActivity.TouchMode.NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger ends a pinch. Later moves of the remaining finger then
                // neither drag nor scale until a new ACTION_DOWN.
                activity.touchMode = EditPhotoActivity.TouchMode.NONE;
                break;
            default:
                break;
        }
        // Consuming the event keeps this view receiving the rest of the gesture.
        return true;
    }
}
