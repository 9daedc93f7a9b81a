package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The re-pin dialog's button (bt_pin) on ExamActivity and ExamActivity2: pins the screen again as
 * the pin button does, and closes the dialog. The callers' third argument (1) names this role.
 */
public final class PinButtonListener implements View.OnClickListener {

    public final AppCompatActivity host;
    public final Dialog dialog;

    public PinButtonListener(AppCompatActivity host, Dialog dialog, int role) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Reuses the pin button's code 3: lock task, then the pin layout is hidden.
        new ExamClickListener(host, 3).onClick(v);
        // The dialog closes after the pin request.
        dialog.dismiss();
    }
}
