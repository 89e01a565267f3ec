/*
 * Shows each message kind as the same long Android toast. The error, success, message and welcome
 * variants all delegate to show.
 */
package org.dravinor.plus.utils;

import android.content.Context;
import android.widget.Toast;

/** Short messages to the user; works from any context, the application's too. */
public class MessageDialog {

    private final Context context;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showError(String message) {
        show(message);
    }

    public void showSuccess(String message) {
        show(message);
    }

    public void showMessage(String message) {
        show(message);
    }

    public void showWelcome(String message) {
        show(message);
    }
}
