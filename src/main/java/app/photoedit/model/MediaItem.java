/*
 * Carries one media row (name, path, dates, size, dimensions, folder, video flag, duration and the
 * placeholder mark) between Android components as a Parcelable.
 */
package app.photoedit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One MediaStore row of the photo screen. The Parcel constructor reads the fields in the order
 * writeToParcel writes them.
 */
public class MediaItem implements Parcelable {
    public String name;
    public String path;
    public long dateAdded;
    public long size;
    public int width;
    public int height;
    public String folderName;
    public String folderPath;
    public boolean isVideo;
    public long duration;
    /**
     * Marks the empty first entry of the "全部照片" folder.
     */
    public boolean placeholder;

    public MediaItem() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A new field must go at the
     * same place in both methods, or every later field reads shifted data.
     */
    public MediaItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        dateAdded = in.readLong();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        folderName = in.readString();
        folderPath = in.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isVideo = in.readByte() != 0;
        duration = in.readLong();
        placeholder = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild a MediaItem from a Parcel. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(dateAdded);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(folderName);
        dest.writeString(folderPath);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeLong(duration);
        dest.writeByte((byte) (placeholder ? 1 : 0));
    }
}
