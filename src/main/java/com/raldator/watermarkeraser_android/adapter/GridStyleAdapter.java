/*
 * Lists grid styles and keeps one selected index. Binding picks each row's icon and selected state
 * from that index. A tap updates the index, rebinds all rows, then broadcasts the tapped style's
 * column count, row count, round flag and aspect ratio under fixed extra keys, so a receiver must
 * read those same keys.
 */
package com.raldator.watermarkeraser_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watermarkeraser_android.bean.GridStyleBean;
import com.swpb.yc9.wqr.R;

import java.util.List;

/**
 * 宫格样式列表
 * A tap highlights the style and tells ImageSplitterActivity through the grid-style broadcast.
 * The first style, a round 3x3, is the activity's default, so it starts highlighted.
 */
public class GridStyleAdapter extends RecyclerView.Adapter<GridStyleAdapter.ViewHolder> {
    public Context context;
    public List<GridStyleBean> styles;
    public int selected = 0;

    public GridStyleAdapter(Context context, List<GridStyleBean> styles) {
        this.context = context;
        this.styles = styles;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridStyleBean bean = styles.get(position);
        // Example: with selected at 2, row 2 shows iconResHl if that is non-zero, else iconRes
        // with the selected state. Every other row shows iconRes.
        boolean isSelected = position == selected;
        // A style without its own highlighted icon is highlighted by the selected frame.
        holder.iv_style.setImageResource(isSelected && bean.iconResHl != 0 ? bean.iconResHl : bean.iconRes);
        holder.iv_style.setSelected(isSelected);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time because the row may have moved since binding. NO_POSITION means the
            // row is being removed, so the tap does nothing.
            int clickedPosition = holder.getAdapterPosition();
            if (clickedPosition == RecyclerView.NO_POSITION) return;
            selected = clickedPosition;
            // Rebinding all rows swaps the previous row back to its plain icon.
            notifyDataSetChanged();
            GridStyleBean style = styles.get(clickedPosition);
            Intent intent = new Intent("graphic_screenshot_cut_grid_style");
            intent.putExtra("NUM_X", style.numX);
            intent.putExtra("NUM_Y", style.numY);
            intent.putExtra("IS_ROUND", style.isRound);
            intent.putExtra("ASPECT_RATIO", style.aspectRatio);
            context.sendBroadcast(intent);
        });
    }

    @Override
    public int getItemCount() {
        return styles == null ? 0 : styles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_style;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_style = itemView.findViewById(R.id.iv_style);
        }
    }
}
