/*
 * Contract for requesting the given permissions on an activity, reporting success through
 * SuccessCallback.
 */
package app.photoedit;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface PermissionRequester {
    void requestPermission(BFYBaseActivity activity, String moduleName, String title, String[] permissions, SuccessCallback callback);
}
