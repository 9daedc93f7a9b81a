/*
 * Save button of MainActivity's security dialog: the typed code is checked first, then the radio
 * choice goes to adsPrefs and the dialog closes.
 */
package v1;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dalsavo.sman1pangkalankerinci.MainActivity;

/**
 * Saves the chosen security type ("pin" or "nonpin") only when the typed code equals the stored
 * security code.
 */
public final class SecuritySaveListener implements View.OnClickListener {

    public final MainActivity activity;
    public final EditText codeInput;
    public final RadioButton pinButton, unpinButton;
    public final Dialog dialog;

    public SecuritySaveListener(MainActivity activity, EditText codeInput, RadioButton pinButton, RadioButton unpinButton, Dialog dialog) {
        this.activity = activity;
        this.codeInput = codeInput;
        this.pinButton = pinButton;
        this.unpinButton = unpinButton;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String code = codeInput.getText().toString();
        // Empty input is refused even when the stored code is empty, so with no code stored no
        // save ever passes.
        if (code.isEmpty() || !code.equals(activity.adsPrefs.getKode())) {
            Toast.makeText(activity, "Kode salah", Toast.LENGTH_SHORT).show();
            // The dialog stays open for another try.
            return;
        }
        if (pinButton.isChecked()) {
            activity.adsPrefs.setSecurity_type("pin");
        } else if (unpinButton.isChecked()) {
            activity.adsPrefs.setSecurity_type("nonpin");
        }
        Toast.makeText(activity, "Tersimpan", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
