/*
 * Single no-argument success callback; PermissionRequester takes one as its last parameter.
 */
package app.photoedit;

public interface SuccessCallback {
    void onSuccess();
}
