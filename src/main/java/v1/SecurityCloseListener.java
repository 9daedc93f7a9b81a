package v1;

import android.app.Dialog;
import android.view.View;

public final class SecurityCloseListener implements View.OnClickListener {

    public final Dialog dialog;

    public SecurityCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
