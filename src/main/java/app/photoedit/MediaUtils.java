/*
 * Static UI and storage helpers for the editing screens: a press-shrink touch effect, a loading
 * dialog kept in loadingDialog so save runnables can reach it, dp-to-pixel conversion, PNG saving
 * under external storage, sizing a view from an inset callback, long toasts and a 500 ms
 * repeat-click guard. All state lives in static fields, so the whole process shares it.
 */
package app.photoedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldator.watermark_removal.ui.R;

import f.p.a.b;

import java.io.File;
import java.io.FileOutputStream;

import m.a.a.d_2;

public class MediaUtils {
    /**
     * Filled lazily by ImageLayoutRunnable, and 0 means not measured yet.
     */
    public static int screenHeight = 0;
    public static byte[] cachedBytes;
    /**
     * Updated only when a click is accepted, so rejected taps don't extend the 500 ms window.
     */
    public static long lastClickTime;
    /**
     * Holds only the most recent dialog, since each showLoadingDialog call overwrites it; the save
     * runnables call a() on it.
     */
    public static d_2 loadingDialog;

    public static void bindPressFeedback(Activity activity, View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN starts the effect: the view shrinks to 90% in 50 ms and returns
                // to full size 500 ms later, whether or not the finger has lifted.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                    // new Handler() binds to the calling thread's looper, which for touch events
                    // is the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isFinishing()) return;
                            view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        }
                    }, 500);
                }
                // Returning false leaves the event to the view's own click handling.
                return false;
            }
        });
    }

    public static void showLoadingDialog(Context context, String content_text) {
        d_2 dialog = d_2.a(context);
        dialog.b(R.layout.dialog_watermark_removal_loading_two);
        dialog.b(false);
        dialog.a(false);
        dialog.a(context.getResources().getColor(R.color.color80000000));//灰色背景透明度
        dialog.a(layer -> {
            ((TextView) layer.c(R.id.tv_id_content)).setText(content_text);
            LinearLayout linearLayout = layer.c(R.id.ll_dialog_production);


            Animation like_anim = AnimationUtils.loadAnimation(context, R.anim.watermark_removal_rotate);
            LinearInterpolator lin = new LinearInterpolator();//不停顿

            like_anim.setInterpolator(lin);
            linearLayout.startAnimation(like_anim);

        });
        loadingDialog = dialog;
        dialog.c();
    }

    public static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Uses system density and rounds half up; e.g. 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getExternalStoragePath() {
        File SDCardDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SDCardDir = Environment.getExternalStorageDirectory();
        } else {
            SDCardDir = null;
        }
        // An unmounted state gives an empty string, so saveBitmap's path becomes "/shard".
        return SDCardDir != null ? SDCardDir.toString() : "";
    }

    /**
     * 保存bitmap
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName, Context context) {
        // Writes a full-quality PNG to <storage>/shard/<name> and replaces any earlier content. It
        // then broadcasts a media scan for that file. Any exception is printed, and false tells the
        // caller that nothing was saved.
        String path = getExternalStoragePath() + "/shard";
        try {
            File rootDirectory = new File(path);
            String filePath = path + "/" + fileName;
            File file = new File(filePath);
            // If the directory can't be made, creating or opening the file throws and the catch
            // returns false.
            if (!rootDirectory.exists()) {
                rootDirectory.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // A false from compress returns early; try-with-resources still closes the stream,
                // and no scan is broadcast.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) return false;
                fos.flush();
            }
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + filePath)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据刘海屏设置占位高度
     */
    public static void bindBannerHeight(Activity activity, View view) {
        b.b().a(activity);
        b.b().a(activity, noAdInsets -> {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Uses the bottom of the first rect when a is true and b is non-empty; otherwise the
            // height is 10 dp.
            layoutParams.height = noAdInsets.a && noAdInsets.b.size() > 0 ? noAdInsets.b.get(0).bottom : dpToPx(10f);
            view.setLayoutParams(layoutParams);
        });
    }

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    public static synchronized boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Math.abs also counts a clock set back within 500 ms as rapid; e.g. clicks at 1000 and
        // 1300 ms differ by 300, so the second is rejected.
        if (Math.abs(timeD) < 500) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

}
