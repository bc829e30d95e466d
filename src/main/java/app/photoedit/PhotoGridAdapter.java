/*
 * Fills a RecyclerView with one square cell per PhotoGridItem and loads each photo with Glide
 * using a centre crop. The picked cell is the one whose path equals selectedPath on the listener's
 * screen. A tap stores the tapped path there and redraws every cell, so the check mark moves to
 * the new cell.
 */
package app.photoedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raldator.watermark_removal.ui.R;

import java.util.ArrayList;

/**
 * The photo grid: square cells, the picked one checked. A tap picks that photo.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
    public final Context context;
    /**
     * The list is kept as passed in and not copied, so the caller's additions or removals appear
     * after a notify call.
     */
    public final ArrayList<PhotoGridItem> items;
    public final PhotoSelectedListener listener;

    public PhotoGridAdapter(Context context, ArrayList<PhotoGridItem> items, PhotoSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final ImageView checkIcon;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            checkIcon = itemView.findViewById(R.id.iv_photo_check);
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because the RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_watermark_removal_photo_grid, parent, false);
        // Three columns: each cell is a square a third of the grid wide.
        view.getLayoutParams().height = parent.getWidth() / 3;
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        PhotoGridItem item = items.get(position);
        // Glide shows the placeholder until the file at path has loaded. Calling into() on a
        // recycled cell drops that view's earlier request.
        Glide.with(context).load(item.path).apply(new RequestOptions().centerCrop()
                .placeholder(R.mipmap.icon_watermark_removal_image_background)).into(holder.photo);
        // The match is by path, so if the same file fills two cells, both show the check.
        holder.checkIcon.setVisibility(item.path.equals(listener.activity.selectedPath) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            listener.onPhotoSelected(item.path);
            // The whole grid is refreshed instead of one cell, because the position of the
            // previously checked cell is not kept anywhere.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
