package app.photoedit;

/**
 * Marks what a finished save hands on: EditActivityHolder carries the edit activity to
 * SaveSuccessRunnable.
 */
public interface SaveResultListener {
}
