package app.photoedit;

/**
 * One cell of the photo grid. type 0 is a photo.
 */
public class PhotoGridItem {
    public String path;
    public int type;
}
