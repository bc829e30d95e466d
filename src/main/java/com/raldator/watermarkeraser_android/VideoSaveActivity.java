/*
 * Shows one downloaded video by its address: a preview player, a cover frame and actions to save
 * it or copy its address. The address, cover address and title arrive as Intent extras in
 * initData. A background thread there pulls the first frame as a rounded cover unless the screen
 * has closed. Saving runs through trySave, saveVideo, downloadVideo and downloadVideoToCamera,
 * which writes into DCIM/Camera; a media-scan broadcast and a MediaStore row then register the
 * file. The saving and saved flags and the is_in_videoSave and is_load preferences pass state
 * between the click handlers, the worker threads and the lifecycle methods.
 */
package com.raldator.watermarkeraser_android;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.util.DialogUtil;
import com.raldator.watermarkeraser_android.util.GlideRoundTransform;
import com.raldator.watermarkeraser_android.util.RewardCallBack;
import com.raldator.watermarkeraser_android.util.UriUtil;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.swpb.yc9.wqr.R;

import app.watermark.VideoSavePermissionCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Objects;

public class VideoSaveActivity extends BaseActivity {

    @BindView(R.id.iv_icon)
    public ImageView iv_icon;
    @BindView(R.id.iv_video)
    public ImageView iv_video;
    @BindView(R.id.web_video)
    public WebView web_video;
    @BindView(R.id.videoView)
    public VideoView videoView;
    @BindView(R.id.rtl_video)
    public RelativeLayout rtl_video;

    /**
     * Set only after a save finishes. After that, back and back_icon close the screen without the
     * cancel dialog, and trySave shows the already-saved toast.
     */
    public boolean saved = false;
    /**
     * True while a download runs, so a further tap starts no second one.
     */
    public boolean saving = false;
    public String videoUrl;
    public String imageUrl;
    public String title;
    /**
     * hasStoragePermissions requires both of these before a save may start.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_save;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // Set true here and false in onDestroy; the cover thread reads it so it does not post to a
        // closed screen.
        PreferenceUtil.put("is_in_videoSave",true);
        PreferenceUtil.put("is_load", false);
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("videoUrl");
        imageUrl = intent.getStringExtra("imageUrl");
        title = intent.getStringExtra("title");
        if (imageUrl != null) {
            if (imageUrl.equals("")) {
            }
        }

        // Must run after videoUrl is read above, since it builds the player URI from it.
        initVideoView();

        //获取封面
        new Thread(() -> {
            // The first extractFrame call only tests that a frame exists; the second call supplies
            // the bitmap used below.
            if (videoUrl != null && extractFrame(videoUrl) != null) {
                //获取封面
                final Bitmap bitmap = extractFrame(videoUrl);
                // The default true only matters if the key was never written; initData writes it
                // before this thread starts.
                if (!PreferenceUtil.getBoolean("is_in_videoSave", true)) {
                    return;
                }
                runOnUiThread(() -> {
                    // The screen may have closed since the check above: Glide refuses a destroyed one.
                    if (isDestroyed()) return;
                    RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(16));
                    Glide.with(this)
                            .load(bitmap)
                            .placeholder(R.drawable.background_video_image)
                            .apply(requestOptions)
                            .into(iv_icon);
                });
            }
        }).start();

        initClickListeners();
        PreferenceUtil.put("video_save", true);
    }

    /**
     * Returns false at the first permission not granted. An empty array would leave the initial
     * true.
     */
    public final boolean hasStoragePermissions() {
        boolean hasPermission = true;
        for (String permission : permissions) {
            hasPermission = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                return false;
            }
        }
        return hasPermission;
    }

    public final void copyVideoUrl() {
        loadProperties("106");
        // The full videoUrl goes onto the clipboard as plain text, followed by a long toast.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(videoUrl);
        ToastUtils.showLong("已复制到剪切板!");
    }

    public void initClickListeners() {
        int[] ids = {
                R.id.iv_close_video,
                R.id.back_icon,
                R.id.tv_save,
                R.id.tv_share,
                R.id.iv_video,
                R.id.rtl_save,
                R.id.rtl_copy
        };
        setOnClickListeners(ids, v -> {
            // Taps that isFastClick flags are dropped before any action runs.
            if (isFastClick()) return;
            switch (v.getId()) {
                case R.id.rtl_save:
                case R.id.tv_save:
                    // Without both storage permissions, the DialogUtil permission dialog takes
                    // over and no save starts from this tap.
                    if (!hasStoragePermissions()) {
                        DialogUtil.setPermission(this, 1, new VideoSavePermissionCallback(this));
                        return;
                    }
                    trySave();
                    break;
                case R.id.rtl_copy:
                case R.id.tv_share:
                    copyVideoUrl();
                    break;
                case R.id.iv_close_video:
                    // Resuming then pausing leaves the player paused before the overlay hides, the
                    // same steps onBackPressed uses.
                    videoView.resume();
                    videoView.pause();
                    rtl_video.setVisibility(View.GONE);
                    break;
                case R.id.iv_video:
                    // is_load is reset in initData and set at the end of initVideoView.
                    if(!PreferenceUtil.getBoolean("is_load", false)){
                        ToastUtils.showLong("The Video is Loading!");
                        return;
                    }
                    rtl_video.setVisibility(View.VISIBLE);
                    videoView.start();
                    break;
                case R.id.back_icon:
                    if (saved) {
                        finish();
                    } else {
                        showCancelDialog();
                    }
                    break;
            }
        });
    }

    /**
     * Thin wrapper that passes every argument to downloadVideoToCamera and returns its file or
     * null.
     */
    public static File downloadVideo(BaseActivity activity,final String videoUrl, final String fileName,final RewardCallBack onSaved) {
        return downloadVideoToCamera(activity, videoUrl, fileName, onSaved);
    }

    /**
     * Reads the address with an empty header map and returns the frame chosen by getFrameAtTime
     * with no time given. A bad source gives null, and the retriever is released in every case.
     */
    public static Bitmap extractFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        HashMap headers = new HashMap();
        try {
            retriever.setDataSource(videoPath, headers);
            return retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try { retriever.release(); } catch (IOException ignored) { }
        }
    }

    /**
     * Row for the MediaStore video insert. timeMillis fills all three date columns, and SIZE is
     * the file length at the time of the call.
     */
    public static ContentValues buildMediaValues(Context context, File file, long timeMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timeMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timeMillis);
        values.put(MediaStore.Video.Media.DATE_ADDED, timeMillis);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Returns null when storage is not mounted, the title resolves outside DCIM/Camera, or the
     * video address answers an error or the request fails; the callback runs only after a
     * successful write.
     */
    public static File downloadVideoToCamera(final BaseActivity activity, String videoUrl, final String title, final RewardCallBack onSaved) {
        Log.e("VideoSaveActivity", "run: 00");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  //SD卡可读写
            Log.e("VideoSaveActivity", "run: 000");
            // The target folder is always DCIM/Camera under the external storage root, created
            // with parent folders if absent.
            File cameraDir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera");
            if (!cameraDir.exists()) {  //如果该文件夹不存在，则进行创建
                cameraDir.mkdirs();//创建文件夹
            }
            Log.e("VideoSaveActivity", "run: 2");
            // A title of "clip" gives DCIM/Camera/clip.mp4. An existing file of that name is
            // overwritten by the PrintStream below.
            String filename = cameraDir + "/" + title + ".mp4";//下载路径
            final File file = new File(filename);
            try {
                // The canonical path must stay inside the folder. A title of "../x" resolves to
                // DCIM/x.mp4, fails this prefix test and returns null before any request.
                String basePath = cameraDir.getCanonicalPath() + File.separator;
                if (!file.getCanonicalPath().startsWith(basePath)) {
                    return null;
                }
            } catch (IOException ex) {
                return null;
            }
            Log.e("VideoSaveActivity", "run: 3");
            final OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(videoUrl);
            final Request request = builder.build();
            System.out.println(request);
            try {
                Log.e("VideoSaveActivity", "run: 4");
                // execute blocks until the response arrives, so this method must run off the UI
                // thread; saveVideo calls it from its own thread.
                final Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    PrintStream ps;
                    ps = new PrintStream(file);
                    // The whole body is read into memory, then written to the file in one call.
                    byte[] data = Objects.requireNonNull(response.body()).bytes();
                    ps.write(data, 0, data.length);
                    ps.close();
                    // The callback is posted to the UI thread and runs only after the file is
                    // written and closed.
                    activity.runOnUiThread(() -> {
                        if (onSaved!=null) onSaved.onRewardSuccessShow();
                    });

                } else {
                    return null;
                }
            } catch (IOException ex) {
                Log.e("VideoSaveActivity", "run: 5"+ex.toString());
                activity.runOnUiThread(() -> {

                });
                return null;
            }
            Log.e("VideoSaveActivity", "run: 6");
            return file;
        } else {  //SD卡不存在或者不可读写
            Log.e("VideoSaveActivity", "run: 7");
            return null;
        }
    }

    /**
     * saving is set before the thread starts, so trySave ignores taps during the download. If the
     * download returns null, buildMediaValues fails on the null file. The catch then clears saving
     * and shows the failure toast, leaving saved false.
     */
    public final void saveVideo() {
        ToastUtils.showLong("开始下载！");
        loadProperties("107");
        saving = true;
        new Thread() {
            @Override
            public void run() {
                try {

                    Log.e("VideoSaveActivity", "run: 0");
                    File file =  downloadVideo(VideoSaveActivity.this, videoUrl, title, () -> Log.e("VideoSaveActivity", "run: 1"));
                    // 最后通知图库更新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                    ContentResolver resolver = getContentResolver();
                    ContentValues values = buildMediaValues(VideoSaveActivity.this,file, System.currentTimeMillis());
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    Thread.sleep(1000);
                    // saved is set only on this success path, after the insert and a one-second
                    // pause.
                    saved = true;
                    saving = false;
                    Log.e("VideoSaveActivity", "run: 8");
                    ToastUtils.showLong("保存成功！");

                } catch (Exception ex) {
                    Log.e("VideoSaveActivity", "run: 9"+ex.toString());
                    saving = false;
                    ToastUtils.showLong("保存失败！");
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Once saved, further taps only show the already-saved toast; while a save runs, they do nothing.
     */
    public final void trySave() {
        if (saving) return;
        if (!saved) {
            saveVideo();
        } else ToastUtils.showShort(getString(R.string.toast_save_already));
    }

    public final void initVideoView() {
        // Whatever UriUtil.parseUriOrNull returns is passed straight to the player.
        Uri video = UriUtil.parseUriOrNull(videoUrl);
        videoView.setVideoURI(video);
        videoView.setMediaController(new MediaController(this));
        videoView.requestFocus();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });
        // is_load is set as soon as setup ends, so a preview tap is allowed even before the player
        // has prepared.
        PreferenceUtil.put("is_load", true);
    }

    /**
     * Shown on back while nothing is saved, using the dialog_cancel layout. Its sure button also
     * finishes the activity.
     */
    public void showCancelDialog() {
        m.a.a.d_2 widget = m.a.a.d_2.a(this);
        widget.b(R.layout.dialog_cancel);
        widget.a(0.05f);
        widget.a(false);
        widget.a(ContextCompat.getColor(this, R.color.color_000000_60));
        widget.a(R.id.btn_dialog_cancel_cancel, (layer, v) -> layer.a());
        widget.a(R.id.btn_dialog_cancel_sure, (layer, v) -> {
            layer.a();
            finish();
        });
        widget.c();
    }

    @Override
    public void onBackPressed() {
        // An open preview overlay is closed first. Only a back press with the overlay hidden
        // leaves the screen or asks to cancel.
        if (rtl_video.getVisibility() == View.VISIBLE) {
            videoView.resume();
            videoView.pause();
            rtl_video.setVisibility(View.GONE);
        } else {
            if (saved) {
                finish();
            } else {
                showCancelDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing is_in_videoSave stops a pending cover thread from posting. suspend then
        // releases the player.
        PreferenceUtil.put("is_in_videoSave",false);
        videoView.suspend();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code lands here, and only the first grant result decides. A grant goes
        // through trySave, so the saving and saved guards still apply.
        if (grantResults.length != 0 && grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            trySave();
        } else {
            ToastUtils.showLong("保存需要存储权限！");
        }
    }
}
