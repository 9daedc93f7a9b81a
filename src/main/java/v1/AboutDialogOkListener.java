package v1;

import android.content.DialogInterface;

/**
 * OK of the info and about dialogs: closes the dialog.
 */
public final class AboutDialogOkListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismiss only; the screen behind the dialog stays open.
        dialog.dismiss();
    }
}
