/*
 * initData reads the limits and pick type from the launching intent, wires the photo grid and
 * album list, and starts a background query of the device's images. loadImages groups image paths
 * by album and posts the album list and the per-album path map to the main thread, where
 * selectAlbum shows the first album, the one holding all images. Taps on cells go through toggle,
 * which edits picked.pictures and refreshes the grid and the confirm button. confirm starts
 * LineSplicingActivity with every chosen path or ImageSplitterActivity with the first, then
 * finishes.
 */
package lib.common.ui.picker;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.raldator.watermarkeraser_android.ImageSplitterActivity;
import com.raldator.watermarkeraser_android.LineSplicingActivity;
import com.raldator.watermarkeraser_android.base.BaseActivity;
import com.raldator.watermarkeraser_android.bean.AlbumBean;
import com.raldator.watermarkeraser_android.bean.PickerBean;
import com.swpb.yc9.wqr.R;

import lib.common.ui.picker.builder.PhotoPickerBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择页
 * The device's images, newest first, filtered by album. The selection stays within the
 * builder's counts; confirm hands the paths on to the screen of the pick type.
 */
public class PhotoPickerActivity extends BaseActivity {
    public static final String COLUMN_COUNT = "count";

    public RecyclerView rv_photos, rv_albums;
    public TextView tv_album, tv_confirm;
    /**
     * Read from the intent in initData; the defaults are single mode, a minimum and maximum of
     * one, and the grid-cut type.
     */
    public int selectMode, minCount, maxCount, pickType;

    public List<AlbumBean> albums = new ArrayList<>();
    /**
     * Image paths of each album by album id, newest first; ALBUM_ID_ALL holds every image.
     */
    public Map<String, List<String>> albumPhotos = new LinkedHashMap<>();
    public List<String> photos = new ArrayList<>();
    /**
     * picked.pictures keeps the chosen paths in tap order; that order gives the numbers shown on
     * the cells and the order handed to line splicing.
     */
    public PickerBean picked = new PickerBean();
    public PhotoAdapter photoAdapter = new PhotoAdapter();
    public AlbumAdapter albumAdapter = new AlbumAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        selectMode = intent.getIntExtra(PhotoPickerBuilder.EXTRA_SELECT_MODE, PhotoPickerBuilder.SELECT_MODE_SINGLE);
        minCount = intent.getIntExtra(PhotoPickerBuilder.EXTRA_MIN_COUNT, 1);
        maxCount = intent.getIntExtra(PhotoPickerBuilder.EXTRA_MAX_COUNT, 1);
        pickType = intent.getIntExtra(PhotoPickerBuilder.EXTRA_PICK_TYPE, PhotoPickerBuilder.PICK_TYPE_GRID_CUT);
        picked.pictures = new ArrayList<>();

        rv_photos = findViewById(R.id.rv_photos);
        rv_albums = findViewById(R.id.rv_albums);
        tv_album = findViewById(R.id.tv_album);
        tv_confirm = findViewById(R.id.tv_confirm);
        rv_photos.setLayoutManager(new GridLayoutManager(this, 4));
        rv_photos.setAdapter(photoAdapter);
        rv_albums.setLayoutManager(new LinearLayoutManager(this));
        rv_albums.setAdapter(albumAdapter);
        // Runs before anything is chosen, so confirm starts disabled and shows 0 with maxCount.
        updateConfirm();

        setOnClickListeners(new int[]{R.id.back_icon, R.id.tv_album, R.id.tv_confirm}, v -> {
            if (isFastClick()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_album:
                    rv_albums.setVisibility(rv_albums.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;
                case R.id.tv_confirm:
                    confirm();
                    break;
            }
        });

        // The media query runs off the main thread; the lists change on the main thread.
        new Thread(this::loadImages).start();
    }

    /**
     * 查询图片和相册
     */
    public final void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        List<String> all = new ArrayList<>();
        // One bucket row per album: id, cover id (its newest image), name, cover path, count.
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        Map<String, List<String>> map = new LinkedHashMap<>();
        long newestId = 0;
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor ends the method early, so nothing is posted and the screen keeps its
            // empty lists.
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String path = cursor.getString(1);
                String bucketId = cursor.getString(2);
                // Rows without a file path are skipped, so they count toward no album and never
                // become a cover.
                if (path == null) continue;
                if (all.isEmpty()) newestId = id;
                all.add(path);
                Object[] bucket = buckets.get(bucketId);
                if (bucket == null) {
                    // Because rows arrive newest first, the row that opens a bucket supplies its
                    // cover; the count starts at 0 and is raised just below.
                    buckets.put(bucketId, new Object[]{bucketId, id, cursor.getString(3), path, 0L});
                    map.put(bucketId, new ArrayList<>());
                    bucket = buckets.get(bucketId);
                }
                // For example, a bucket with three images ends at 3, the count its album row
                // shows.
                bucket[4] = (long) bucket[4] + 1;
                map.get(bucketId).add(path);
            }
        }
        List<AlbumBean> result = new ArrayList<>();
        // Whenever the query returns a cursor, the all-images entry is added first, so
        // albums.get(0) has an entry even with no images; its cover path is then null.
        result.add(new AlbumBean(AlbumBean.ALBUM_ID_ALL, newestId, getString(AlbumBean.ALBUM_NAME_ALL_RES_ID),
                all.size(), all.isEmpty() ? null : all.get(0)));
        map.put(AlbumBean.ALBUM_ID_ALL, all);
        // The column names follow the order of the values in each bucket array, so
        // AlbumBean.valueOf reads each bucket row like a media row plus the count.
        MatrixCursor bucketCursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA, COLUMN_COUNT});
        // Buckets keep first-seen order, so after the all-images entry the albums are ordered by
        // their newest image.
        for (Object[] bucket : buckets.values()) bucketCursor.addRow(bucket);
        while (bucketCursor.moveToNext()) result.add(AlbumBean.valueOf(bucketCursor));
        bucketCursor.close();
        // The lists are swapped in on the main thread because both adapters read albums and photos
        // while binding.
        runOnUiThread(() -> {
            albums = result;
            albumPhotos = map;
            selectAlbum(albums.get(0));
        });
    }

    public final void selectAlbum(AlbumBean album) {
        // photos refers to the map's own list; an album id missing from the map yields an empty
        // list.
        List<String> list = albumPhotos.get(album.getId());
        photos = list == null ? new ArrayList<>() : list;
        tv_album.setText(album.isAll() ? getString(AlbumBean.ALBUM_NAME_ALL_RES_ID) : album.getDisplayName());
        rv_albums.setVisibility(View.GONE);
        // The album rows read the swapped list, and the grid rebinds the new photos with their
        // selection numbers.
        albumAdapter.notifyDataSetChanged();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 选中或取消一张图片
     * Single mode replaces the choice; multiple mode toggles it, up to maxCount.
     */
    public final void toggle(String path) {
        List<String> pictures = picked.pictures;
        // A chosen path is removed first in every mode, so tapping a selected image clears it even
        // in single mode.
        if (pictures.contains(path)) {
            pictures.remove(path);
        } else if (selectMode == PhotoPickerBuilder.SELECT_MODE_SINGLE) {
            pictures.clear();
            pictures.add(path);
        } else if (pictures.size() >= maxCount) {
            ToastUtils.showShort(getString(R.string.picker_max_tip, maxCount));
            return;
        } else {
            pictures.add(path);
        }
        // The whole grid is redrawn because removing one path renumbers every later choice;
        // removing the first of three turns 2 and 3 into 1 and 2.
        photoAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    public final void updateConfirm() {
        int count = picked.pictures.size();
        // For example, with minCount 0 and nothing chosen, Math.max below still keeps the button
        // disabled.
        tv_confirm.setText(getString(R.string.picker_confirm, count, maxCount));
        // Confirm needs at least one image, and minCount when that is more.
        tv_confirm.setEnabled(count >= Math.max(1, minCount));
    }

    /**
     * 确认选择
     */
    public final void confirm() {
        List<String> pictures = picked.pictures;
        // Repeats the button's rule, so a call with too few images does nothing.
        if (pictures.size() < Math.max(1, minCount)) return;
        if (pickType == PhotoPickerBuilder.PICK_TYPE_LINE_SPLICING) {
            // Line splicing receives a copy of every chosen path in tap order; grid cut receives
            // only the first path.
            startActivity(new Intent(this, LineSplicingActivity.class)
                    .putStringArrayListExtra("EXTRA_RESULT_SELECTION", new ArrayList<>(pictures)));
        } else {
            startActivity(new Intent(this, ImageSplitterActivity.class).putExtra("FILE_PATH", pictures.get(0)));
        }
        finish();
    }

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.item_picker_photo, parent, false);
            // Square cells, four to a row.
            view.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 4;
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String path = photos.get(position);
            Glide.with(PhotoPickerActivity.this).load(path).centerCrop().into(holder.iv_photo);
            // A chosen image shows its place in the selection.
            int index = picked.pictures.indexOf(path);
            holder.tv_check.setSelected(index >= 0);
            holder.tv_check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            // The listener captures this bind's path, so a recycled holder gets a new one each
            // time it is bound.
            holder.itemView.setOnClickListener(v -> toggle(path));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_photo;
            public TextView tv_check;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_photo = itemView.findViewById(R.id.iv_photo);
                tv_check = itemView.findViewById(R.id.tv_check);
            }
        }
    }

    public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.item_picker_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            AlbumBean album = albums.get(position);
            Glide.with(PhotoPickerActivity.this).load(album.getData()).centerCrop().into(holder.iv_cover);
            holder.tv_album_name.setText(album.isAll() ? getString(AlbumBean.ALBUM_NAME_ALL_RES_ID) : album.getDisplayName());
            holder.tv_album_count.setText(String.valueOf(album.getCount()));
            // Tapping a row shows its photos and hides the list; the selection survives album
            // changes because it lives in picked, not in photos.
            holder.itemView.setOnClickListener(v -> selectAlbum(album));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_cover;
            public TextView tv_album_name, tv_album_count;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_cover = itemView.findViewById(R.id.iv_cover);
                tv_album_name = itemView.findViewById(R.id.tv_album_name);
                tv_album_count = itemView.findViewById(R.id.tv_album_count);
            }
        }
    }
}
