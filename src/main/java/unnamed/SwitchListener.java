package unnamed;

import android.widget.CompoundButton;

import com.dalsavo.sman1pangkalankerinci.GenerateqrActivity;

/**
 * The "lastconfig" switch of the QR form, stored where GenerateqrActivity reads it.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final GenerateqrActivity activity;

    public SwitchListener(GenerateqrActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // apply writes to disk in the background. The value reads back from memory at once.
        activity.prefs.editor.putBoolean("lastconfig", isChecked).apply();
    }
}
