/*
 * Describes one image bucket from the media store: bucket id, cover image id, display name, image
 * count and file path. An instance is built from a cursor row by valueOf, or rebuilt from a
 * Parcel. The parcel constructor must read fields in the same order writeToParcel writes them. The
 * "-1" id marks the all-images album that isAll detects.
 */
package com.raldator.watermarkeraser_android.bean;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.StringRes;

import com.swpb.yc9.wqr.R;

public class AlbumBean implements Parcelable {
    /**
     * "-1" stands for the combined all-images album; isAll compares against it.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    @StringRes
    public static final int ALBUM_NAME_ALL_RES_ID = R.string.system_album;
    public final String id;
    public final long coverId;
    public final String displayName;
    /**
     * The only mutable field; addCaptureCount raises it by one.
     */
    public long count;
    public final String data;

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            return new AlbumBean(in);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };

    /**
     * The read order, id, coverId, displayName, count and data, must match writeToParcel exactly,
     * or values land in the wrong fields.
     */
    public AlbumBean(Parcel in) {
        this.id = in.readString();
        this.coverId = in.readLong();
        this.displayName = in.readString();
        this.count = in.readLong();
        this.data = in.readString();
    }

    public AlbumBean(String id, long coverId, String displayName, long count, String data) {
        this.id = id;
        this.coverId = coverId;
        this.displayName = displayName;
        this.count = count;
        this.data = data;
    }

    public static AlbumBean valueOf(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
        long cover = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
        // Unlike the other columns, count is read by position. The query that produced the cursor
        // must therefore put the count in the fifth column.
        long count = cursor.getLong(4);
        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        return new AlbumBean(id, cover, name, count, data);
    }

    public String getId() {
        return this.id;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public long getCount() {
        return this.count;
    }

    public String getData() {
        return this.data;
    }

    public Uri buildCoverUri() {
        // Appends the cover id to the external images content URI, so a coverId of 42 yields that
        // URI ending in "/42".
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.coverId);
    }

    public void addCaptureCount() {
        this.count++;
    }

    public boolean isAll() {
        // Calling equals on the constant makes a null id return false instead of throwing.
        return ALBUM_ID_ALL.equals(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.coverId);
        dest.writeString(this.displayName);
        dest.writeLong(this.count);
        dest.writeString(this.data);
    }
}
