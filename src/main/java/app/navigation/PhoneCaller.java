/*
 * Places a direct phone call after checking the CALL_PHONE runtime permission through Dexter.
 * callPhone builds a listener whose grant branch starts an ACTION_CALL intent on the stored
 * context with a tel: URI, and whose denial branch shows a dialog directing the user to the app's
 * permission settings. When a rationale is due, the listener simply continues the request.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.callevik.android.utils.DialogHelper;
import com.callevik.policeERP.R;

public class PhoneCaller {

    /**
     * Used both to launch the call and to host the denial dialog, so it must stay usable until the
     * permission result arrives.
     */
    Context context;

    public PhoneCaller(Context context) {
        this.context = context;
    }

    public void callPhone(final String phone) {
        PermissionListener callPhonePermission = new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // Starts a direct call to the given number
                Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
                // The number is appended as given, so "555 1234" becomes "tel:555 1234" with no
                // formatting.
                phoneCallIntent.setData(Uri.parse("tel:" + phone));
                context.startActivity(phoneCallIntent);
            }
            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                // Denial only shows the dialog; no call is attempted.
                DialogHelper.showPermissionRationale(context,R.string.phone_permissions_are_denied_tap_settings_permissions_phone_and_allow_all_permissions_to_proceed, true);
            }
            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Continues without a custom explanation, so the system permission prompt appears
                // directly.
                token.continuePermissionRequest();
            }

        };

        Dexter.checkPermission(callPhonePermission,android.Manifest.permission.CALL_PHONE);
    }
}
