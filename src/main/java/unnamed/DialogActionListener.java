package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Buttons that close a dialog: the QR update dialog's close (mode 0) and cancel (mode 6), and the
 * security dialog's close (mode 0).
 */
public final class DialogActionListener implements View.OnClickListener {

    public final Dialog dialog;

    /**
     * Every mode behaves the same: a click only dismisses the dialog.
     */
    public DialogActionListener(Activity activity, Dialog dialog, int mode) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
