/*
 * Shows a full-screen PopupWindow with a FolderAdapter list over a translucent backdrop. The
 * constructor builds the window and list, then wires two handlers: tapping the root area slides
 * the list out, and picking a folder rebuilds the owning SimplePhotoActivity's grid from that
 * folder before sliding out. A slide-out dismisses the window when its animation ends or is
 * cancelled. The caller assigns anchorView and listener.
 */
package app.photoedit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watermark_removal.ui.R;
import com.raldator.watermark_removal.ui.SimplePhotoActivity;

import app.photoedit.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹选择
 */
public class FolderPopup {
    /**
     * Never null after construction; the same list object goes to FolderAdapter, so changes to it
     * show after a notify.
     */
    public List<ImageItem> folders;
    public FolderAdapter adapter;
    public OnFolderSelectListener listener;
    public PopupWindow popupWindow;
    public View anchorView;
    public View rootView;
    public Context context;

    public FolderPopup(@NonNull Context context, @Nullable List<ImageItem> folders) {
        // A null argument becomes an empty list, so folders is never null.
        this.folders = folders != null ? folders : new ArrayList<>();
        this.context = context;
        // initPopup must run first, since bindListeners uses the rootView and adapter it creates.
        initPopup();
        bindListeners();
    }

    public final void initPopup() {
        // The null check turns a repeat call into a no-op, keeping one window and one adapter.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.color80000000)));
            // With clipping off, the window may extend past the screen bounds.
            popupWindow.setClippingEnabled(false);
            // Inflated with no parent because the PopupWindow hosts it as content view.
            View contentView = LayoutInflater.from(context).inflate(R.layout.watermark_removal_popup_media_view, null, false);
            RecyclerView folderList = contentView.findViewById(R.id.rv_folder);
            // rootView is the view that slideFolderList moves and whose tap closes the popup.
            rootView = contentView.findViewById(R.id.ll_root);
            folderList.setLayoutManager(new LinearLayoutManager(context));
            this.adapter = new FolderAdapter(folders);
            folderList.setItemAnimator(new DefaultItemAnimator());
            folderList.setAdapter(adapter);
            popupWindow.setContentView(contentView);
        }
    }

    /**
     * Slides rootView between 0 and an offset over 300 ms. The offset is screen height minus
     * anchor height, both in pixels. For example, 2000 - 150 = 1850. anchorView must be set before
     * the first call.
     */
    public final void slideFolderList(final boolean in) {
        ObjectAnimator animator;
        if (in) {
            animator = ObjectAnimator.ofFloat(rootView, "translationY",
                    context.getResources().getDisplayMetrics().heightPixels
                            - this.anchorView.getHeight(), 0);
        } else {
            animator = ObjectAnimator.ofFloat(rootView, "translationY",
                    0, context.getResources().getDisplayMetrics().heightPixels
                            - this.anchorView.getHeight());
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        // Only the end and cancel callbacks do work, and both fire after start returns, so adding
        // the listener after start still dismisses the window.
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the outward slide dismisses, and cancel is handled the same way so an
                // interrupted slide-out still closes the window.
                if (!in) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!in) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public final void bindListeners() {
        // A tap on the root area starts the outward slide, which ends in dismiss.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideFolderList(false);
            }
        });
        adapter.listener = new FolderClickCallback() {
            @Override
            public void onFolderItemClick(int position) {
                if (listener != null) {
                    // Any OnFolderSelectListener that isn't a FolderSelectedListener throws
                    // ClassCastException here.
                    SimplePhotoActivity activity = ((FolderSelectedListener) listener).activity;
                    // The grid list is emptied first so the chosen folder's items replace the
                    // previous ones instead of appending.
                    activity.items.clear();
                    // position comes from this popup's list but indexes activity.folders, so the
                    // two lists are expected to share order.
                    activity.titleView.setText(activity.folders.get(position).path);
                    // items is rebuilt as type-0 entries. Folder 0 drops its first item,
                    // while other folders copy every item.
                    if (position == 0) {
                        // 首个文件夹跳过第一项
                        for (int i = 1; i < activity.folders.get(position).items.size(); i++) {
                            // For a folder 0 holding 5 items this loop adds 4 entries, while the
                            // else branch would add all 5.
                            PhotoGridItem item = new PhotoGridItem();
                            item.path = activity.folders.get(position).items.get(i).path;
                            item.type = 0;
                            activity.items.add(item);
                        }
                    } else {
                        for (int i = 0; i < activity.folders.get(position).items.size(); i++) {
                            PhotoGridItem item = new PhotoGridItem();
                            item.path = activity.folders.get(position).items.get(i).path;
                            item.type = 0;
                            activity.items.add(item);
                        }
                    }
                    // One full notify after the rebuild, since any row may have changed.
                    activity.adapter.notifyDataSetChanged();
                }
                // Runs whether or not listener is set, so any folder tap closes the popup.
                slideFolderList(false);
            }
        };
    }

    /**
     * Has no methods; its only use above is the cast to FolderSelectedListener.
     */
    public interface OnFolderSelectListener {
    }
}
