package eraser.ui.core.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Called by an adapter when a row's drag handle is pressed, so the host can start the drag.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder holder);
}
