/*
 * Shows the images being spliced as a list, with a drag handle on each row that starts a reorder
 * while sort mode is on. Each row is sized from its bean's width and height and the shared ratio.
 * setRatio and setSortMode do not notify, so they take effect only on rows bound after the call.
 * onItemMove reorders the shared list and reports the move, which keeps the list and the display
 * in step during a drag.
 */
package com.raldator.watermarkeraser_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.watermarkeraser_android.bean.LineSplicingBean;
import com.swpb.yc9.wqr.R;

import eraser.ui.core.drag.OnStartDragListener;

import java.util.Collections;
import java.util.List;

/**
 * 台词拼接的图片列表
 * The first image shows whole; every later one shows only its bottom strip, ratio of its height,
 * as the spliced result will. The list is the activity's own, so reversing it there shows here.
 */
public class LineSplicingAdapter extends RecyclerView.Adapter<LineSplicingAdapter.ViewHolder> {
    public Context context;
    public List<LineSplicingBean> beans;
    /**
     * Fraction of each later image's height kept as its strip. It is 0 until setRatio is called,
     * so rows after the first are bound with height 0 before then.
     */
    public float ratio;
    public boolean sortMode;
    public OnStartDragListener onStartDragListener;

    public LineSplicingAdapter(Context context, List<LineSplicingBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setSortMode(boolean sortMode) {
        this.sortMode = sortMode;
    }

    public void setOnStartDragListener(OnStartDragListener onStartDragListener) {
        this.onStartDragListener = onStartDragListener;
    }

    /**
     * 拖动换位
     */
    public void onItemMove(int fromPosition, int toPosition) {
        // Stepping one swap at a time shifts the items in between by one place, as a single
        // remove-and-insert would. Example: moving 0 to 2 in [A,B,C] gives [B,A,C] and then
        // [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) Collections.swap(beans, i, i + 1);
        } else {
            for (int i = fromPosition; i > toPosition; i--) Collections.swap(beans, i, i - 1);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_line_splicing, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LineSplicingBean bean = beans.get(position);
        // The image keeps its full size at the bottom of the row; the row is cut to the strip.
        ViewGroup.LayoutParams rowParams = holder.fl_item.getLayoutParams();
        // Example: a bean 1000 px high with ratio 0.2 gets a 200 px row at any position after 0.
        // At position 0 it gets all 1000 px.
        rowParams.height = position == 0 ? bean.height : (int) (bean.height * ratio);
        holder.fl_item.setLayoutParams(rowParams);
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) holder.iv_image.getLayoutParams();
        imageParams.width = bean.width;
        imageParams.height = bean.height;
        holder.iv_image.setLayoutParams(imageParams);
        Glide.with(context).load(bean.path).into(holder.iv_image);

        holder.iv_drag.setVisibility(sortMode ? View.VISIBLE : View.GONE);
        // sortMode is read when the touch happens, so a handle bound earlier stops starting drags
        // once sort mode ends. Returning false leaves the touch to other handlers.
        holder.iv_drag.setOnTouchListener((v, event) -> {
            if (sortMode && event.getActionMasked() == MotionEvent.ACTION_DOWN && onStartDragListener != null) {
                onStartDragListener.onStartDrag(holder);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout fl_item;
        public ImageView iv_image;
        public ImageView iv_drag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fl_item = itemView.findViewById(R.id.fl_item);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_drag = itemView.findViewById(R.id.iv_drag);
        }
    }
}
