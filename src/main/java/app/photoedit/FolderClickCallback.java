package app.photoedit;

/**
 * Told of every click on a folder row, re-taps included.
 */
public interface FolderClickCallback {
    void onFolderItemClick(int position);
}
