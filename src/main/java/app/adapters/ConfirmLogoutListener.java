/*
 * Handles the positive button of the logout confirmation by logging out the device of the row that
 * opened the dialog. The adapter, model and holder are reached through the
 * ActiveDeviceClickListener it was built from. The listener passes the adapter's stored user token
 * and the model's id to the adapter's logoutDevice. The dialog is dismissed after that call
 * returns.
 */
package app.adapters;

import android.content.DialogInterface;

/**
 * Logs the confirmed row's device out through the adapter.
 */
class ConfirmLogoutListener implements DialogInterface.OnClickListener {
    /**
     * The ActiveDeviceClickListener of the row the dialog was opened for.
     */
    final ActiveDeviceClickListener listener;

    ConfirmLogoutListener(ActiveDeviceClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        listener.adapter.logoutDevice(listener.adapter.userToken, listener.model.getId(), listener.holder);
        dialog.dismiss();
    }
}
