/*
 * Robolectric test of FolderAdapter's binding and taps on three folders, of which only the first
 * starts enabled.
 */
package app.photoedit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.photoedit.model.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderAdapterTest {

    @Test
    public void tappingAFolderEnablesOnlyThatFolder() {
        List<ImageItem> folders = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageItem folder = new ImageItem();
            folder.key = folder.path = "f" + i;
            folders.add(folder);
        }
        folders.get(0).enabled = true;
        FolderAdapter adapter = new FolderAdapter(folders);
        List<Integer> clicks = new ArrayList<>();
        adapter.listener = clicks::add;
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 2 ties the holder to the third folder, whose count label is expected to
        // read 0张.
        adapter.onBindViewHolder(holder, 2);
        assertEquals("0张", ((FolderAdapter.FolderViewHolder) holder).countView.getText().toString());

        // Two taps on the same folder must leave it enabled rather than toggle it off, clear the
        // first folder's flag, and report position 2 to the listener each time.
        holder.itemView.performClick();
        holder.itemView.performClick();
        boolean[] enabled = {folders.get(0).enabled, folders.get(1).enabled, folders.get(2).enabled};
        assertArrayEquals(new boolean[]{false, false, true}, enabled);
        assertEquals(Arrays.asList(2, 2), clicks);
    }
}
