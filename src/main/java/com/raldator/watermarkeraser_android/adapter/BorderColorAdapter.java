/*
 * Shows a row of colour swatches from a list of BorderColorBean and keeps one selected index.
 * Binding sets each swatch's image and its selected state from that index. A tap moves the index,
 * redraws the list so the old highlight clears, and broadcasts the tapped bean's colour under the
 * BORDER_C extra.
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

import com.raldator.watermarkeraser_android.bean.BorderColorBean;
import com.swpb.yc9.wqr.R;

import java.util.List;

/**
 * 边框颜色列表
 * A tap highlights the swatch and sends its colour through the border-colour broadcast. White,
 * the first swatch, is the activity's default.
 */
public class BorderColorAdapter extends RecyclerView.Adapter<BorderColorAdapter.ViewHolder> {
    public Context context;
    public List<BorderColorBean> beans;
    /**
     * Index into beans of the highlighted swatch. It starts at 0 and is not checked against the
     * list's size.
     */
    public int selected = 0;

    public BorderColorAdapter(Context context, List<BorderColorBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_border_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.iv_color.setImageResource(beans.get(position).res);
        holder.iv_color.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, because the row
            // may have moved since. NO_POSITION means the row is being removed, so the tap is
            // ignored.
            int clickedPosition = holder.getAdapterPosition();
            if (clickedPosition == RecyclerView.NO_POSITION) return;
            selected = clickedPosition;
            // Rebinding every row is what turns off the previous swatch's selected state.
            notifyDataSetChanged();
            Intent intent = new Intent("graphic_screenshot_cut_border_color");
            intent.putExtra("BORDER_C", beans.get(clickedPosition).color);
            context.sendBroadcast(intent);
        });
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_color;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_color = itemView.findViewById(R.id.iv_color);
        }
    }
}
