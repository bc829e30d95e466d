/*
 * Lets the user pick one image from the device's media store and hands its path to the photo
 * editor. startActivity first requests storage permission with StartSimplePhotoCallback as the
 * follow-up. initView checks the security extra, sets up a three-column grid and starts a
 * background thread. That thread reads media rows, groups them into per-directory folders plus
 * combined all-photos and all-videos entries, and passes the list to FoldersLoadedCallback. The
 * title opens a folder popup, the confirm button saves selectedPath to preferences and opens
 * EditPhotoActivity, and a bus message with index 90 closes the screen.
 */
package com.raldator.watermark_removal.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.photoedit.ActivitySetup;
import app.photoedit.FileHelper;
import app.photoedit.FolderPopup;
import app.photoedit.FolderSelectedListener;
import app.photoedit.FoldersLoadedCallback;
import app.photoedit.IndexedItem;
import app.photoedit.MediaQueryHelper;
import app.photoedit.MediaUtils;
import app.photoedit.PermissionRequester;
import app.photoedit.PhotoGridAdapter;
import app.photoedit.PhotoGridItem;
import app.photoedit.PhotoSelectedListener;
import app.photoedit.StartSimplePhotoCallback;
import app.photoedit.model.ImageItem;
import app.photoedit.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SimplePhotoActivity extends BaseActivity {

    /**
     * Folder list passed to FolderPopup when showPopup creates it the first time.
     */
    public List<ImageItem> folders;
    public FolderPopup popupWindow;
    /**
     * Built in the constructor; the loader thread reaches the content resolver through its
     * activity field and takes the uri, projection and selection arguments from its static
     * members.
     */
    public MediaQueryHelper mediaQuery;
    /**
     * The adapter is built in initView around this same list instance.
     */
    public ArrayList<PhotoGridItem> items = new ArrayList<>();
    public PhotoGridAdapter adapter;
    /**
     * Empty means nothing is chosen yet; onSureClick shows a toast instead of opening the editor
     * until this holds a path.
     */
    public String selectedPath = "";
    public ImageView closeButton;
    public ImageView screenButton;
    public ImageView sureButton;
    public RecyclerView photoList;
    public TextView titleView;
    public TextView loadingTips;

    /**
     * Created here, before onCreate, so the helper already exists when initView starts the loader
     * thread.
     */
    public SimplePhotoActivity() {
        mediaQuery = new MediaQueryHelper(this);
    }

    /**
     * The context is cast to BFYBaseActivity, so any other kind of context throws
     * ClassCastException. Read and write external storage are requested together under the key
     * SimplePhoto_storage, with a StartSimplePhotoCallback holding context and str passed as the
     * callback.
     */
    public static void startActivity(Context context, String str, PermissionRequester permissionRequester) {
        permissionRequester.requestPermission((BFYBaseActivity) context, "SimplePhoto_storage", "存储权限：用于获取图片资源！", new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new StartSimplePhotoCallback(context, str));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watermark_removal_simple_photo;
    }

    @Override
    public void initView(Bundle bundle) {
        closeButton = findViewById(R.id.iv_close);
        screenButton = findViewById(R.id.iv_screen);
        sureButton = findViewById(R.id.iv_sure);
        photoList = findViewById(R.id.rc_all_photo);
        titleView = findViewById(R.id.tv_get_title);
        loadingTips = findViewById(R.id.tv_loading_tips);
        // Runs before the security check, so the banner height is set even when the error panel is
        // shown.
        MediaUtils.bindBannerHeight(this, screenButton);
        // On a failed package-name check the error panel is shown and the method returns early: no
        // adapter, loader thread, click listeners or message listener are set up.
        if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            findViewById(R.id.csl_error).setVisibility(View.VISIBLE);
            return;
        }
        MediaUtils.bindPressFeedback(this, closeButton);
        MediaUtils.bindPressFeedback(this, sureButton);
        MediaUtils.bindPressFeedback(this, titleView);
        adapter = new PhotoGridAdapter(this, items, new PhotoSelectedListener(this));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        photoList.setLayoutManager(gridLayoutManager);
        photoList.setAdapter(adapter);
        // Querying and file checks run off the main thread; results leave only through
        // FoldersLoadedCallback, which gets either the folder list or null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FoldersLoadedCallback callback = new FoldersLoadedCallback(SimplePhotoActivity.this);
                // Rows must match the media type from MediaQueryHelper.selectionArgs and have a
                // positive size; the date_modified desc order puts the newest modified files
                // first, which decides each folder's cover path below.
                Cursor cursor = mediaQuery.activity.getContentResolver().query(MediaQueryHelper.externalFilesUri, MediaQueryHelper.projection, "media_type=? AND _size>0", MediaQueryHelper.selectionArgs, "date_modified desc");
                // A null, closed or empty cursor skips to the end, where a non-null cursor is
                // closed and null is reported.
                if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                    // allItems becomes the all-photos folder, folderList gets one entry per parent
                    // directory, and videoItems feeds the all-videos folder.
                    ArrayList allItems = new ArrayList();
                    ArrayList<ImageItem> folderList = new ArrayList<>();
                    ArrayList videoItems = new ArrayList();
                    while (cursor.moveToNext()) {
                        MediaItem photoItem = new MediaItem();
                        photoItem.name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        photoItem.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        photoItem.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                        // Rows with an empty or whitespace-only name or path are dropped, as are
                        // names ending in .gif; the suffix test is case sensitive, so a name
                        // ending in .GIF passes.
                        if (!TextUtils.isEmpty(photoItem.name) && !TextUtils.isEmpty(photoItem.path) && TextUtils.getTrimmedLength(photoItem.name) != 0 && TextUtils.getTrimmedLength(photoItem.path) != 0 && !photoItem.name.endsWith(".gif")) {
                            photoItem.size = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
                            // Width and height are read only on API 16 and later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                photoItem.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                                photoItem.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                            }
                            // Rows whose file no longer exists, or whose path is a directory, are
                            // skipped.
                            if (new File(photoItem.path).exists() && new File(photoItem.path).isFile()) {
                                photoItem.folderName = FileHelper.parentOf(photoItem.path).getName();
                                photoItem.folderPath = FileHelper.parentOf(photoItem.path).getAbsolutePath();
                                // Videos also go into their folder and into the all-photos list.
                                photoItem.isVideo = cursor.getInt(cursor.getColumnIndexOrThrow("media_type")) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                                if (photoItem.isVideo) {
                                    photoItem.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                    // Videos shorter than 1 s or from 1 h on are skipped entirely
                                    if (photoItem.duration >= DateUtils.HOUR_IN_MILLIS || photoItem.duration < DateUtils.SECOND_IN_MILLIS) {
                                        continue;
                                    }
                                    videoItems.add(photoItem);
                                }
                                // A fresh ImageItem keyed by folder path is the lookup probe, so
                                // finding an existing folder depends on how ImageItem compares
                                // instances. If none is found, the probe itself becomes the new
                                // folder, named after the directory, with this first accepted
                                // file's path as extra; given the sort order, that is the folder's
                                // most recently modified file.
                                ImageItem imageItem = new ImageItem();
                                imageItem.key = photoItem.folderPath;
                                if (folderList.size() > 0 && folderList.contains(imageItem) && folderList.indexOf(imageItem) >= 0) {
                                    folderList.get(folderList.indexOf(imageItem)).items.add(photoItem);
                                } else {
                                    imageItem.path = photoItem.folderName;
                                    imageItem.items.add(photoItem);
                                    imageItem.extra = photoItem.path;
                                    folderList.add(imageItem);
                                }
                                allItems.add(photoItem);
                            }
                        }
                    }
                    cursor.close();
                    // If rows existed but none passed the filters, allItems is empty and the
                    // thread ends without calling the callback.
                    if (allItems.size() > 0) {
                        MediaItem placeholderItem = new MediaItem();
                        placeholderItem.placeholder = true;
                        // The placeholder takes index 0, which moves the first real item to index
                        // 1. Example: real items a and b give [placeholder, a, b], so the cover
                        // path read next is a.path.
                        allItems.add(0, placeholderItem);
                        ImageItem allPhotosFolder = new ImageItem();
                        allPhotosFolder.key = "全部照片";
                        allPhotosFolder.path = "全部照片";
                        allPhotosFolder.extra = ((MediaItem) allItems.get(1)).path;
                        // The all-photos folder goes first in folderList and is marked enabled; it
                        // holds the placeholder and every accepted item, videos included.
                        allPhotosFolder.items.addAll(allItems);
                        allPhotosFolder.enabled = true;
                        folderList.add(0, allPhotosFolder);
                        // When videos were found, the all-videos folder is marked locked and
                        // inserted right after all-photos, at index 1; its cover is the first
                        // accepted video.
                        if (videoItems.size() > 0) {
                            ImageItem allVideosFolder = new ImageItem();
                            allVideosFolder.key = "全部视频";
                            allVideosFolder.path = "全部视频";
                            allVideosFolder.extra = ((MediaItem) videoItems.get(0)).path;
                            allVideosFolder.items.addAll(videoItems);
                            allVideosFolder.locked = true;
                            folderList.add(folderList.indexOf(allPhotosFolder) + 1, allVideosFolder);
                        }
                        if (folderList.size() > 0) {
                            callback.onLoaded(folderList);
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (cursor != null) cursor.close();
                callback.onLoaded(null);
            }
        }).start();
        // Runs right after the thread starts, without waiting for loading to finish.
        setListeners();
        setMessageListener(this::onCloseEvent);
        ActivitySetup.apply(this);
    }

    private void onCloseClick(View view) {
        finish();
    }

    public final void showPopup(View view) {
        // Taps that isRapidClick reports as too quick are ignored.
        if (MediaUtils.isRapidClick()) {
            return;
        }
        // The popup is created lazily on the first tap and toggled afterwards: while it is
        // showing, the list slides closed and the method returns; otherwise it is anchored to the
        // tapped view, shown at the bottom and slid open.
        FolderPopup folderPopup = this.popupWindow;
        if (folderPopup == null) {
            this.popupWindow = new FolderPopup(this, this.folders);
            this.popupWindow.listener = new FolderSelectedListener(this);
        } else if (folderPopup.popupWindow.isShowing()) {
            this.popupWindow.slideFolderList(false);
            return;
        }
        popupWindow.anchorView = view;
        popupWindow.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.slideFolderList(true);
    }

    private void onSureClick(View view) {
        if (MediaUtils.isRapidClick()) {
            return;
        }
        if (this.selectedPath.equals("")) {
            Toast.makeText(this, "请选择一张图片", Toast.LENGTH_SHORT).show();
        } else {
            // The chosen path is stored under the preference key customBg before EditPhotoActivity
            // starts; this activity is not finished, so it stays on the back stack.
            PreferenceUtil.put("customBg", this.selectedPath);
            startActivity(new Intent(this, EditPhotoActivity.class));
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    public final void setListeners() {
        // Wired only when the security check in initView passed.
        this.closeButton.setOnClickListener(view -> this.onCloseClick(view));
        this.titleView.setOnClickListener(view -> this.showPopup(view));
        this.sureButton.setOnClickListener(view -> this.onSureClick(view));
    }

    public final void onCloseEvent(IndexedItem event) {
        // Events that arrive while the activity is already finishing are ignored, so finish is not
        // called again.
        if (isFinishing()) {
            return;
        }
        if (event.index == 90) {
            finish();
        }
    }
}
