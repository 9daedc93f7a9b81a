package v1;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The expiry dialog's only button: it closes the dialog and the app.
 */
public final class WarningCloseListener implements View.OnClickListener {

    public final Activity activity;
    public final Dialog dialog;

    public WarningCloseListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the app closes.
        dialog.dismiss();
        activity.finishAffinity();
    }
}
