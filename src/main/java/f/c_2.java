package f;

import androidx.appcompat.view.ActionMode;

/**
 * Declares three members over ActionMode; only onWindowStartingSupportActionMode returns a value.
 */
public interface c_2 {

    void onSupportActionModeFinished(ActionMode mode);

    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);

    void onSupportActionModeStarted(ActionMode mode);
}
