/*
 * Handles a tap on a device row's logout control by opening a yes/no AlertDialog on the adapter's
 * context, styled with R.style.Dialogplaying. It keeps the adapter, the row's model and its
 * holder, and hands itself to the dialog's button listeners so they can reach all three.
 */
package app.adapters;

import android.app.AlertDialog;
import android.view.View;

import org.dravinor.plus.R;
import org.dravinor.plus.models.GetActiveDeviceModel;

class ActiveDeviceClickListener implements View.OnClickListener {
    final ActiveDeviceAdapter adapter;
    final GetActiveDeviceModel model;
    final ActiveDeviceAdapter.ActiveDeviceViewHolder holder;

    ActiveDeviceClickListener(ActiveDeviceAdapter activeDeviceAdapter, GetActiveDeviceModel getActiveDeviceModel, ActiveDeviceAdapter.ActiveDeviceViewHolder viewHolder) {
        this.adapter = activeDeviceAdapter;
        this.model = getActiveDeviceModel;
        this.holder = viewHolder;
    }

    /**
     * Nothing is sent from here; any further action is left to the listener objects attached to
     * the two dialog buttons.
     */
    public void onClick(View view) {
        new AlertDialog.Builder(this.adapter.context, R.style.Dialogplaying)
                .setMessage("آیا مطمعن هستید که میخواهید این دستگاه را بیرون بیندازید؟")

                .setPositiveButton("بله", new ConfirmLogoutListener(this))
                .setNegativeButton("خیر", new CancelLogoutListener(this))
                .create().show();

    }
}
