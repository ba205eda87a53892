/*
 * Wraps runtime permission checks and requests. Checks call ContextCompat.checkSelfPermission
 * against the application instance. requestPermissions goes through Dexter, and when any requested
 * permission is permanently denied it maps the denied set to a single string resource with
 * getDeniedPermissionMessage. That message is shown through DialogHelper.showPermissionRationale.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.utils.DialogHelper;
import com.callevik.policeERP.R;

import validation.ValidationUtils;

import java.util.List;

public class PermissionUtils {

    /**
     * This utility method allows you to check whether location service permission allowed or not on a device.
     *
     * @return true if fine or coarse location permission is granted
     * **/
    public static boolean isLocationPermissionGranted() {
        boolean locationPermGranted = androidx.core.content.ContextCompat.checkSelfPermission(ApplicationFile.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        int coarseLocation = androidx.core.content.ContextCompat.checkSelfPermission(ApplicationFile.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION);

        // Either the fine or the coarse grant is enough.
        return  locationPermGranted || (coarseLocation == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean isPermissionGranted(String permission){
        // Logs the permission name and the raw check result, where PERMISSION_GRANTED is 0.
        Log.d("permission",permission);
        int value = androidx.core.content.ContextCompat.checkSelfPermission(ApplicationFile.getInstance(),
                permission);
        Log.d("permission",value+"");
        return value == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Context context,String[] permissions, boolean finishOnDeny, PermissionCallback permissionCallback) {
        // Does nothing unless Dexter reports no request in progress, so an overlapping call never
        // reaches the callback.
        if (!ValidationUtils.isFalse(Dexter.isRequestOngoing())) return;
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Goes straight on to the system prompt without showing a rationale of its own.
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // Only the all-granted case calls onGranted. A denial that is not permanent falls
                // through both branches, so neither the callback nor a dialog follows.
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    permissionCallback.onGranted();
                }
                else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    List<PermissionDeniedResponse> deniedPermissions = multiplePermissionsReport.getDeniedPermissionResponses();

                    int permissionString = getDeniedPermissionMessage(deniedPermissions);
                    DialogHelper.showPermissionRationale(context,permissionString,finishOnDeny);
                }
            }
        }, permissions);
    }
    /**
     * Flags each denied permission's group, then picks one message by priority: the camera,
     * storage and microphone combinations first, then single camera, storage, microphone, phone,
     * contacts and location. Camera and location denied together give the camera-only message.
     * Only unlisted permissions denied keep the storage default.
     */
    private static int getDeniedPermissionMessage(List<PermissionDeniedResponse> deniedResponses) {
        boolean camera = false;
        boolean storage = false;
        boolean mic = false;
        boolean contact = false;
        boolean phone = false;
        boolean location = false;

        for (PermissionDeniedResponse response : deniedResponses) {
            switch (response.getPermissionName()) {
                case Manifest.permission.CALL_PHONE:
                    phone = true;
                    break;
                case Manifest.permission.CAMERA:
                    camera = true;
                    break;
                case Manifest.permission.READ_CONTACTS:
                    contact = true;
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    storage = true;
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    mic = true;
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    location = true;
                    break;
            }
        }

        int permissionString = R.string.storage_permissions_are_denied_tap_settings_permissions_Files_and_media_and_allow_all_permissions_to_proceed;

        if (camera && storage && mic) {
            permissionString = R.string.camera_microphone_storage_permissions_are_denied_tap_settings_permissions_camera_microphone_Files_and_media_and_allow_all_permissions_to_proceed;
        }else if (camera && mic) {
            permissionString = R.string.camera_microphone_are_denied_tap_settings_permissions_camera_microphone_and_allow_all_permissions_to_proceed;
        }else if (camera && storage) {
            permissionString = R.string.camera_storage_are_denied_tap_settings_permissions_camera_Files_and_media_and_allow_all_permissions_to_proceed;
        }else if (mic && storage) {
            permissionString = R.string.microphone_storage_are_denied_tap_settings_permissions_microphone_Files_and_media_and_allow_all_permissions_to_proceed;
        }else if(camera){
            permissionString = R.string.camera_permissions_are_denied_tap_settings_permissions_camera_and_allow_all_permissions_to_proceed;
        }else if(storage){
            permissionString = R.string.storage_permissions_are_denied_tap_settings_permissions_Files_and_media_and_allow_all_permissions_to_proceed;
        }else if(mic){
            permissionString = R.string.microphone_permissions_are_denied_tap_settings_permissions_microphone_and_allow_all_permissions_to_proceed;
        }else if(phone){
            permissionString = R.string.phone_permissions_are_denied_tap_settings_permissions_phone_and_allow_all_permissions_to_proceed;
        } else if(contact){
            permissionString = R.string.contact_permissions_are_denied_tap_settings_permissions_contacts_and_allow_all_permissions_to_proceed;
        }else if(location){
            permissionString = R.string.location_permissions_are_denied_tap_settings_permissions_location_and_allow_all_permissions_to_proceed;
        }
        return permissionString;
    }
    /**
     * Returns false at the first permission that is not granted; a null context, a null array or
     * an empty array all give true.
     */
    public static boolean arePermissionsGranted(String... permissions) {
        Context context = ApplicationFile.getInstance().getApplicationContext();
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                int checkSelfPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
