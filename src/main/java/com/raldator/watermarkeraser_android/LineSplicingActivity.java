/*
 * Builds one tall image from a list of chosen picture paths. Each path becomes a measured
 * LineSplicingBean, shown in a RecyclerView whose items can be dragged into a new order. A seek
 * bar sets a strip height in whole percents, which becomes ratio for both the adapter and the
 * splicing step. Tapping save sets the shared isProcess preference and checks storage permissions,
 * then runs processTask on the static executor, which builds resultBitmap through
 * LineScreenshotCutUtil and hands it to saveBitmap. Sort mode is signalled by the save button's
 * text, and both the back actions and the save button leave sort mode before doing anything else.
 */
package com.raldator.watermarkeraser_android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.adapter.LineSplicingAdapter;
import com.raldator.watermarkeraser_android.app.app;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.bean.LineSplicingBean;
import com.raldator.watermarkeraser_android.bean.PhotoRealmBean;
import com.raldator.watermarkeraser_android.util.DialogUtil;
import com.raldator.watermarkeraser_android.util.FileUtil;
import com.raldator.watermarkeraser_android.util.LineScreenshotCutUtil;
import com.raldator.watermarkeraser_android.util.OnClickCallBack;
import com.raldator.watermarkeraser_android.util.RealmPhotoUtil;
import com.raldator.watermarkeraser_android.util.WaitDialog;
import com.raldator.watermarkeraser_android.widget.range.RangeSeekBar;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.swpb.yc9.wqr.R;

import eraser.ui.core.drag.ItemTouchCallback;
import eraser.ui.core.drag.OnStartDragListener;
import eraser.ui.core.widget.range.OnRangeChangedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 拼长图界面
 * */
public class LineSplicingActivity extends BaseActivity implements OnStartDragListener {

    /**
     * Static, so every instance of this activity shares it: three core threads, up to five in all,
     * extra idle threads end after one second, and up to 50 tasks wait in the queue. Under
     * ThreadPoolExecutor's default policy, a task beyond that is rejected with
     * RejectedExecutionException.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(50));
    @BindView(R.id.seekBar)
    public RangeSeekBar seekBar;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Image paths from the launching intent, in the order they were picked; setupRecycler turns
     * each one into one bean.
     */
    public ArrayList<String> selectedPaths;
    public List<LineSplicingBean> beans;
    public LineSplicingAdapter adapter;
    /**
     * Strip height in percent; the seek bar listener keeps it at 5 or more, and the minus and plus
     * buttons stop at 5 and 100.
     */
    public int lineHeight;
    /**
     * Read by processTask on an executor thread when the long image is built.
     */
    public float ratio;// 当前值除以100的值;
    public WaitDialog loadingDialog;

    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(R.id.ll_sort)
    public LinearLayout ll_sort;
    public ItemTouchHelper touchHelper;//排序
    @BindView(R.id.rl_height)
    public RelativeLayout rl_height;
    /**
     * Holds the built long image; while it is non-null startSave starts nothing new, and onDestroy
     * recycles it.
     */
    public Bitmap resultBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_line_splicing;
    }

    /**
     * Both storage permissions are needed before saving; hasPermissions checks them and the
     * permission dialog requests them together.
     */
    public String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reset on every open, so a flag left true by an earlier session cannot block the save
        // button.
        PreferenceUtil.put("isProcess", false);//拼接结果标记置为false
        seekBar.setIndicatorTextDecimalFormat("0");
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only the left thumb is used, and it is truncated, so 14.6 becomes 14.
                int progress = (int) leftValue;
                // A value under 5 is moved back to 5 and nothing is applied on this pass, so
                // lineHeight and ratio keep their previous values.
                if (progress < 5) {//限制最小高度
                    seekBar.setProgress(5.0F);
                    return;
                }
                lineHeight = progress;
                // For example, progress 14 gives lineHeight 14 and ratio 0.14, and the adapter
                // then redraws every item with that ratio.
                ratio = lineHeight / 100f;
                adapter.setRatio(ratio);
                adapter.notifyDataSetChanged();
            }

        });

        Intent intent = getIntent();
        selectedPaths = intent.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // setupRecycler has to run before the progress is set, because the range listener calls
        // into adapter.
        setupRecycler();
        seekBar.setProgress(14.0F);
        bindClickListeners();
    }

    /**
     * 根据图片尺寸计算显示宽高
     */
    public final LineSplicingBean measureBean(LineSplicingBean bean) {
        // A bean without a path is returned unmeasured, with width and height untouched.
        if (TextUtils.isEmpty(bean.path)) return bean;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, which fills outWidth and outHeight without loading any
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bean.path, options);
        // Every item spans the screen width minus 32dp and keeps its image's aspect ratio. On a
        // 1080px screen at density 3 the width is 1080 - 96 = 984; a 1000x2000 image then gives
        // itemRatio 2.0 and a height of 1968.
        bean.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32.0F);
        float itemRatio = (float) options.outHeight / (float) options.outWidth;
        bean.height = (int) (bean.width * itemRatio);
        return bean;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {   //拖动排序
        touchHelper.startDrag(holder);
    }

    /**
     * Runs on an executor thread and builds the bitmap from the current bean order and ratio, then
     * saves it on that same thread.
     */
    public Runnable processTask = new Runnable() {
        @Override
        public void run() {
            try {
                resultBitmap = LineScreenshotCutUtil.getInstance().getScreenSpot(beans, ratio);
                saveBitmap(resultBitmap);
            } catch (OutOfMemoryError e) {
                // When memory runs out, the cut utility is cleaned on the UI thread and isProcess
                // is reset, so save can be tapped again after the too-large toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LineScreenshotCutUtil.getInstance().Clean();
                        System.gc();
                        PreferenceUtil.put("isProcess", false);
                        ToastUtils.showLong(getString(R.string.toast_image_max_tip));
                    }
                });
            }
        }
    };

    /**
     * With no connection this stops at a toast. Otherwise PayUtil.pay is called with the
     * single_price parameter, defaulting to "1", and its success callback dismisses the dialog,
     * decreases the free count and goes straight into startSave.
     */
    public final void purchase(BaseActivity activity) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        PayUtil.pay(activity, BFYConfig.getOtherParamsForKey("single_price", "1"), () -> {
            ToastUtils.showLong("购买成功");
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            app.getInstance().decreaseFreeCount();
            startSave();
        });
    }

    /**
     * Returns false at the first permission not granted, and true only when both are granted.
     */
    public final boolean hasPermissions() {
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    public final void setupRecycler() {
        // Beans are built fresh from selectedPaths in order, measured, and given to a new adapter.
        // The ItemTouchHelper works with that same adapter, so dragging reorders these items.
        beans = new ArrayList<>();
        for (String selectedPath : selectedPaths) {
            LineSplicingBean bean = new LineSplicingBean();
            bean.path = selectedPath;
            bean = measureBean(bean);
            beans.add(bean);
        }
        adapter = new LineSplicingAdapter(LineSplicingActivity.this, beans);
        adapter.setOnStartDragListener(this);
        ItemTouchCallback callback = new ItemTouchCallback(this, adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public final void startSave() {
        // Without permissions the dialog is shown and the save stops here. Confirming requests
        // both permissions with code 100, and the result handler below takes no action on that
        // code.
        if (!hasPermissions()) {
            DialogUtil.setPermission(this, 3, new OnClickCallBack() {
                @Override
                public void OnConfirm() {
                    ActivityCompat.requestPermissions(LineSplicingActivity.this, permissions, 100);
                }

                @Override
                public void OnRejection() {
                }
            });
            // Clears the in-progress flag so the next save tap can run.
            PreferenceUtil.put("isProcess", false);
            return;
        }
        // A bitmap that is already built means a save is running or finished, so no second build
        // is started.
        if (resultBitmap != null) {
            return;
        }
        ToastUtils.showLong(getString(R.string.save_tip));
        // The heavy work leaves the UI thread; processTask reads beans and ratio as they stand
        // when it runs.
        executor.execute(processTask);
    }

    /**
     * 保存Bitmap
     */
    public final void saveBitmap(Bitmap bitmap) {
        File file = FileUtil.saveFile(bitmap);
        // FileUtil.saveFile returning null is the only failure case handled here.
        if (file == null) {
            ToastUtils.showLong(getString(R.string.toast_save_fail));
            // The next save tap builds and saves again.
            resultBitmap = null;
            PreferenceUtil.put("isProcess", false);
            return;
        }

        // On success the file name is recorded in Realm and a broadcast announces the new image.
        // The stack is then unwound to MainActivity, and PictureLookActivity opens on a one-item
        // JSON list that holds the name, with MODIFY false.
        RealmPhotoUtil.getInstance().insertRealmDatabase(file.getName(), 1);
        Intent intent = new Intent();
        intent.setAction("master_long_screenshots_data_update");
        sendBroadcast(intent);
        // The true argument finishes MainActivity as well as every activity above it.
        ActivityUtils.finishToActivity(MainActivity.class, true);
        List<PhotoRealmBean> list = new ArrayList<>();
        PhotoRealmBean bean = new PhotoRealmBean();
        bean.realmSet$url(file.getName());
        list.add(bean);
        startActivity(new Intent(LineSplicingActivity.this, PictureLookActivity.class).
                putExtra("MODIFY", false).putExtra("DATA", new Gson().toJson(list)));
    }

    public void bindClickListeners() {
        setOnClickListeners(new int[]{R.id.back_icon, R.id.tv_save, R.id.img_del, R.id.img_add,
                R.id.img_line_sort, R.id.ll_sort}, v -> {
            // Rapid repeat taps are dropped before any branch runs.
            if (isFastClick()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    // The save button shows the save string only outside sort mode, so any other
                    // text means sort mode is on, and back leaves sort mode instead of finishing.
                    if (!getResources().getString(R.string.save).equals(tv_save.getText().toString())) {
                        exitSortMode();
                    } else {
                        finish();
                    }
                    break;

                case R.id.img_del://减高度
                    // Minus and plus change lineHeight by one, within 5 to 100, and then set the
                    // bar to the new value.
                    if (lineHeight > 5) {
                        lineHeight--;
                    }
                    seekBar.setProgress(lineHeight);
                    break;
                case R.id.img_add://加高度
                    if (lineHeight < 100) {
                        lineHeight++;
                    }
                    seekBar.setProgress(lineHeight);
                    break;
                case R.id.img_line_sort:
                    enterSortMode();
                    break;
                case R.id.ll_sort:
                    // Reverses the whole current order in one step; for example, A,B,C becomes
                    // C,B,A.
                    Collections.reverse(beans);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.tv_save:
                    if (getResources().getString(R.string.save).equals(tv_save.getText().toString())) {
                        // isProcess blocks a second save while one is running; the permission,
                        // save-failure and out-of-memory paths set it back to false.
                        if (PreferenceUtil.getBoolean("isProcess", false)) return;
                        PreferenceUtil.put("isProcess", true);
                        startSave();
                    } else {
                        exitSortMode();
                    }
                    break;
            }
        });
    }

    /**
     * 退出排序
     */
    public final void exitSortMode() {
        // Shows the height controls again, hides the reorder bar, restores the save text that
        // marks normal mode, and turns the adapter's sort mode off.
        rl_height.setVisibility(View.VISIBLE);
        ll_sort.setVisibility(View.GONE);
        tv_save.setText(getResources().getString(R.string.save));
        adapter.setSortMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * 进入排序
     */
    public final void enterSortMode() {
        // The complete text set here is what the back and save handlers test to detect sort mode.
        ll_sort.setVisibility(View.VISIBLE);
        rl_height.setVisibility(View.GONE);
        tv_save.setText(getResources().getString(R.string.complete));
        adapter.setSortMode(true);
        adapter.notifyDataSetChanged();
    }

    //点击返回
    @Override
    public void onBackPressed() {
        // Uses the same sort-mode test as the back icon, so the system back key also leaves sort
        // mode first.
        if (!getResources().getString(R.string.save).equals(tv_save.getText().toString())) {
            exitSortMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the built image's pixels, then calls Clean on the shared LineScreenshotCutUtil so
        // it keeps nothing from this screen.
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        LineScreenshotCutUtil.getInstance().Clean();
        System.gc();
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns when both arrays are empty, which Android reports when a request is interrupted;
        // only request code 3 leads on to purchase.
        if (permissions.length <= 0 && grantResults.length <= 0) return;
        if (requestCode == 3) {
            purchase(this);
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        }
    }
}
