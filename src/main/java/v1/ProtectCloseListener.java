package v1;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the app: "Tutup" of the protect dialog and cancel of the required-update dialog.
 */
public final class ProtectCloseListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public ProtectCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // finishAffinity closes every activity below this one in the task too, not only the
        // dialog's screen.
        activity.finishAffinity();
    }
}
