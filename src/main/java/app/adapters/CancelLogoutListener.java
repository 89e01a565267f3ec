package app.adapters;

import android.content.DialogInterface;

/**
 * Closes the logout confirmation without logging anything out.
 */
class CancelLogoutListener implements DialogInterface.OnClickListener {

    CancelLogoutListener(ActiveDeviceClickListener listener) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
