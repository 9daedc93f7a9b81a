package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Buttons of the update dialog: close (mode 0) and cancel (mode 6) both dismiss it.
 */
public final class DialogActionListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogActionListener(Activity activity, Dialog dialog, int mode) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
