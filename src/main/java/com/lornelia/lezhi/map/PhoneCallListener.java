package com.lornelia.lezhi.map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * An empty phone shows a toast, a missing call-phone permission is asked for, several
 * comma-separated numbers open a chooser, and otherwise the number is dialed directly.
 */
class PhoneCallListener implements View.OnClickListener {
    final AroundEducationActivity activity;
    final String phone;

    PhoneCallListener(AroundEducationActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        if (phone.length() == 0) {
            Toast.makeText(activity.context, "很抱歉,暂无联系电话", Toast.LENGTH_SHORT).show();
        } else if (activity.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else if (phone.indexOf(",") > 0) {
            activity.showPhoneDialog(phone);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            activity.startActivity(intent);
        }
    }
}
