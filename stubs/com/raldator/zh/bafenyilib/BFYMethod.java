package com.raldator.zh.bafenyilib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.Enum;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's SDK methods. Ads are on and review is off, so the app's free-use
 * limits stay in force. There is no web service: a page only tells that it can't be opened here,
 * reports and updates are plain, no newer version is ever reported; score and share use the
 * system's store and share intents.
 */
public class BFYMethod {

    /**
     * A build-script line naming one of the maker's SDK artifacts; group 1 is its version.
     */
    private static final Pattern SDK_LINE = Pattern.compile("'[^':]+:Android_Raldator\\w*:([^':]+)'");

    public static boolean isShowAdState() {
        return true;
    }

    public static boolean isReviewState() {
        return false;
    }

    public static void getTenseCity(String appId, String appKey, String channel, BFYMethodListener.ITenseCityCallback callback) {
        callback.onShowResult(true, true, "", "");
    }

    public static void setPhoneState(boolean phoneState) {
    }

    public static void report(Activity activity, String event) {
    }

    /**
     * The maker's web pages can't be had here: the user is told so, with the page's name.
     */
    public static void openUrl(BFYBaseActivity activity, Enum.UrlType type) {
        Toast.makeText(activity, "暂无法打开" + type.title, Toast.LENGTH_SHORT).show();
    }

    public static void score(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void share(Activity activity) {
        String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, name);
        activity.startActivity(Intent.createChooser(intent, name));
    }

    public static void getUpdateType(boolean isShowDialog, boolean isManual, BFYMethodListener.IUpdateTypeCallback callback) {
        callback.onResult(Enum.ShowUpdateType.ShowUpdateTypeNone);
    }

    public static void updateApk(Activity activity) {
    }

    /**
     * The versions of the maker's SDK entries among the given build-script lines, in their order,
     * joined by "/".
     */
    public static String getRelyVersion(String[] lines) {
        StringBuilder versions = new StringBuilder();
        for (String line : lines) {
            Matcher matcher = SDK_LINE.matcher(line);
            if (matcher.find()) {
                if (versions.length() > 0) {
                    versions.append("/");
                }
                versions.append(matcher.group(1));
            }
        }
        return versions.toString();
    }
}
