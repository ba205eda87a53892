package app.util;

/**
 * Told by PermissionUtils.requestPermissions once every asked permission is granted.
 */
public interface PermissionCallback {

    void onGranted();
}
