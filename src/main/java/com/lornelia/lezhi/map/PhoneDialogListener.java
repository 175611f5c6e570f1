/*
 * Dials the number picked in the multi-number dialog, where the item index i selects the entry
 * from the split phone list, and then closes the dialog.
 */
package com.lornelia.lezhi.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PhoneDialogListener implements DialogInterface.OnClickListener {
    final AroundEducationActivity activity;
    final String[] phones;

    PhoneDialogListener(AroundEducationActivity activity, String[] phones) {
        this.activity = activity;
        this.phones = phones;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String number = phones[i];
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
        dialogInterface.dismiss();
    }
}
