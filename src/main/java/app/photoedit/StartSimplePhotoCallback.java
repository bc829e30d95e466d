package app.photoedit;

import android.content.Context;
import android.content.Intent;

import com.raldator.watermark_removal.ui.SimplePhotoActivity;

/**
 * Opens the photo screen once the storage permission is settled, handing on its "security" key.
 */
public class StartSimplePhotoCallback implements SuccessCallback {
    public final Context context;
    public final String security;

    public StartSimplePhotoCallback(Context context, String security) {
        this.context = context;
        this.security = security;
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(context, SimplePhotoActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }
}
