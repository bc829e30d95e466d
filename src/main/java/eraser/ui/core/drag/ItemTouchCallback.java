package eraser.ui.core.drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watermarkeraser_android.adapter.LineSplicingAdapter;

/**
 * Vertical drag-to-reorder for LineSplicingAdapter. Drags are started by the listener (the
 * row's handle in sort mode), so long press is off and nothing can be swiped away.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public LineSplicingAdapter adapter;

    public ItemTouchCallback(OnStartDragListener listener, LineSplicingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Rows move only in sort mode.
        int dragFlags = adapter.sortMode ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
