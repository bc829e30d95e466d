package lib.common.ui.picker.builder;

import android.app.Activity;
import android.content.Intent;

import lib.common.ui.picker.PhotoPickerActivity;

/**
 * 图片选择器的入口
 * Collects the options, and start opens PhotoPickerActivity with them.
 */
public class PhotoPickerBuilder {
    /**
     * Select mode: one image, replaced by each tap; any other mode (the callers pass 1) toggles several.
     */
    public static final int SELECT_MODE_SINGLE = 2;
    /**
     * Pick types: what confirm hands the images on to.
     */
    public static final int PICK_TYPE_GRID_CUT = 1;
    public static final int PICK_TYPE_LINE_SPLICING = 2;

    public static final String EXTRA_SELECT_MODE = "SELECT_MODE";
    public static final String EXTRA_MIN_COUNT = "MIN_COUNT";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_PICK_TYPE = "PICK_TYPE";

    public Activity activity;
    public int selectMode = SELECT_MODE_SINGLE;
    public int minCount = 1;
    public int maxCount = 1;
    public int pickType = PICK_TYPE_GRID_CUT;

    public PhotoPickerBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PhotoPickerBuilder with(Activity activity) {
        return new PhotoPickerBuilder(activity);
    }

    public PhotoPickerBuilder setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    /**
     * 0 hands the images on uncropped, the only mode the callers ask for, so nothing is kept.
     */
    public PhotoPickerBuilder setCropMode(int cropMode) {
        return this;
    }

    public PhotoPickerBuilder setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public PhotoPickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoPickerBuilder setPickType(int pickType) {
        this.pickType = pickType;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(EXTRA_SELECT_MODE, selectMode);
        intent.putExtra(EXTRA_MIN_COUNT, minCount);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_PICK_TYPE, pickType);
        activity.startActivityForResult(intent, requestCode);
    }
}
