/*
 * Binds each ImageItem folder entry to an inflated folder row. The row shows a Glide-loaded
 * thumbnail from extra, the path as title, an item count, and a check icon visible only for the
 * enabled entry. Each row gets a FolderItemClickListener carrying its position, which updates the
 * enabled flags and then calls listener. FolderPopup builds this adapter and sets listener.
 */
package app.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watermark_removal.ui.R;

import app.photoedit.model.ImageItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Adapter for folder list.
 */
public class FolderAdapter extends RecyclerView.Adapter {
    /**
     * Shared by reference with FolderPopup and changed in place by FolderItemClickListener; null
     * is allowed and getItemCount reports it as zero rows.
     */
    public List<ImageItem> folders;
    /**
     * Called by FolderItemClickListener after the enabled flags are updated; while null, a tap
     * only changes the selection.
     */
    public FolderClickCallback listener;

    public FolderAdapter(@Nullable List<ImageItem> folders) {
        this.folders = folders;
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView titleView;
        public TextView countView;
        public ImageView checkIcon;
        public ImageView videoIcon;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public final void bindViews(View itemView) {
            thumbnail = itemView.findViewById(R.id.iv_left);
            titleView = itemView.findViewById(R.id.tv_title);
            countView = itemView.findViewById(R.id.tv_count);
            checkIcon = itemView.findViewById(R.id.iv_check);
            videoIcon = itemView.findViewById(R.id.iv_video_type);
        }
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder fHolder = (FolderViewHolder) holder;
        // Rows without extra skip the Glide load, and nothing clears the thumbnail, so a recycled
        // holder keeps its previous image.
        if (folders.get(position).extra != null) {
            Context context = fHolder.itemView.getContext();
            String pathOfSample = folders.get(position).extra;
            // The same background icon serves as placeholder and as error image; DATA caches the
            // unmodified source on disk.
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_watermark_removal_image_background)
                    .error(R.mipmap.icon_watermark_removal_image_background).diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().apply(options);
            request.load(pathOfSample);
            request.into(fHolder.thumbnail);
        }
        // The enabled check just below decides the final visibility, so this setting never lasts.
        fHolder.checkIcon.setVisibility(View.VISIBLE);
        // The folder's item count is formatted into the string resource, e.g. 12 items passes
        // "12".
        fHolder.countView.setText(fHolder.itemView.getContext().getString(R.string.watermark_removal_how_match_open
                , String.valueOf(folders.get(position).items.size())));
        fHolder.titleView.setText(folders.get(position).path);
        if (folders.get(position).enabled) {
            fHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            fHolder.checkIcon.setVisibility(View.INVISIBLE);
        }
        // locked shows the video-type badge, and GONE removes it from the layout instead of
        // leaving a gap.
        fHolder.videoIcon.setVisibility(folders.get(position).locked ? View.VISIBLE : View.GONE);
        // A new listener is made on each bind so the captured position matches the row now shown.
        fHolder.itemView.setOnClickListener(new FolderItemClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new FolderViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_watermark_removal_media_folder, parent, false));
    }
}
