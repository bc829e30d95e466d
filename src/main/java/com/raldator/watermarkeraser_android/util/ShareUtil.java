/*
 * Builds a share intent for a stored photo record and hands it to the system chooser: a multi-item
 * send when the record lists split pieces, a single send otherwise.
 */
package com.raldator.watermarkeraser_android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.raldator.watermarkeraser_android.bean.PhotoRealmBean;

import java.util.ArrayList;

/**
 * 分享图片：有切图（urls）时分享全部小图，否则分享这张图
 */
public class ShareUtil {

    public static void shareMultiplePicture(Activity activity, PhotoRealmBean photo) {
        Intent intent = new Intent();
        String urls = photo.realmGet$urls();
        if (!TextUtils.isEmpty(urls)) {
            ArrayList<Uri> uris = new ArrayList<>();
            // urls is a comma-separated list of names, each resolved through FileUtil's child
            // path; for example "a.png,b.png" gives two streams.
            for (String name : urls.split(",")) {
                uris.add(FileUtil.getMediaUriFromPath(activity, FileUtil.getAbsoluteChildPath(name)));
            }
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, FileUtil.getMediaUriFromPath(activity, FileUtil.getAbsolutePath(photo.realmGet$url())));
        }
        intent.setType("image/*");
        // Lets the chosen app read the content URIs it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享图片"));
    }
}
