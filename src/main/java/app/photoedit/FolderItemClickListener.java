/*
 * Handles a tap on one folder row. If that entry isn't already enabled, it becomes the only
 * enabled entry and the list redraws, and then the adapter's listener gets the position.
 */
package app.photoedit;

import android.view.View;

/**
 * Listener for FolderAdapter to notify each click on each item of folder list.
 */
public class FolderItemClickListener implements View.OnClickListener {

    public final int position;
    public final FolderAdapter adapter;

    public FolderItemClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The size check guards a position past the list's end; tapping the already-enabled row
        // skips the redraw but still notifies.
        if (adapter.folders != null && adapter.folders.size() > position && !adapter.folders.get(position).enabled) {
            for (int i = 0; i < adapter.folders.size(); ++i) {
                if (i == position) {
                    adapter.folders.get(position).enabled = true;
                } else if (adapter.folders.get(i).enabled) {
                    adapter.folders.get(i).enabled = false;
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (adapter.listener != null) {
            adapter.listener.onFolderItemClick(position);
        }
    }
}
