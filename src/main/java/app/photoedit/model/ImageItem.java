/*
 * Holds an image's path, key, child MediaItem list, enabled and locked flags and extra text, and
 * carries them across a Parcel. The Parcel constructor reads fields in the exact order
 * writeToParcel writes them: path, key, items, enabled, extra, locked. The two must change
 * together.
 */
package app.photoedit.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ImageItem implements Parcelable {
    public boolean enabled;
    public String path;
    public String key;
    /**
     * Starts empty for the no-argument constructor. The Parcel constructor replaces it with the
     * list read back.
     */
    public List<MediaItem> items = new ArrayList<>();
    public String extra;
    public boolean locked;

    public ImageItem() {
    }

    public ImageItem(Parcel in) {
        path = in.readString();
        key = in.readString();
        items = in.createTypedArrayList(MediaItem.CREATOR);
        // Booleans travel as one byte each: nonzero reads back as true.
        enabled = in.readByte() != 0;
        extra = in.readString();
        locked = in.readByte()!=0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests only on key. With a null key of its own an item equals nothing, not even
        // itself. A non-ImageItem argument falls back to Object identity.
        if (obj != null && key != null) {
            if (obj instanceof ImageItem) {
                return key.equals(((ImageItem) obj).key);
            }
            return super.equals(obj);
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(key);
        dest.writeTypedList(items);
        dest.writeByte((byte) (enabled?1:0));
        dest.writeString(extra);
        dest.writeByte((byte) (locked ?1:0));
    }
}
