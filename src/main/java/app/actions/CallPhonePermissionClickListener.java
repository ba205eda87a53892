package app.actions;

import android.Manifest;
import android.content.Context;
import android.view.View;

import app.util.AppUtils;
import app.util.PermissionCallback;
import app.util.PermissionUtils;

public class CallPhonePermissionClickListener implements View.OnClickListener {
    Context context;
    String phoneNumber;

    public CallPhonePermissionClickListener(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {

        final String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        // Only onGranted is handled, so a denial does nothing visible. After CALL_PHONE is
        // granted, the stored number is passed to AppUtils.callPhone.
        PermissionUtils.requestPermissions(context, permissions, true, new PermissionCallback() {
            @Override
            public void onGranted() {
                AppUtils appUtils = new AppUtils(context);
                appUtils.callPhone(context, phoneNumber);
            }
        });
    }
}
