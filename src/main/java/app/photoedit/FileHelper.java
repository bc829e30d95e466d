package app.photoedit;

import java.io.File;

public class FileHelper {
    /**
     * The folder that holds the file at path.
     */
    public static File parentOf(String path) {
        return new File(path).getParentFile();
    }
}
