package app.photoedit;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.raldator.watermark_removal.ui.R;

/**
 * Last step of a photo screen's setup: the status bar takes the screen's black.
 */
public class ActivitySetup {
    public static void apply(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.black));
    }
}
