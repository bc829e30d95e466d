/*
 * Pairs an int index with any value; nothing here constrains either field.
 */
package app.photoedit;

/**
 * Item wrapper with index.
 */
public class IndexedItem {

    public int index;
    public Object value;

    public IndexedItem(int index, Object value) {
        this.index = index;
        this.value = value;
    }
}
