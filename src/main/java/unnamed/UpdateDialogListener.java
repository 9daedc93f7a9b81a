package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The exam screens' required-update dialog: 0 "OK" and 1 "Update sekarang" both close the exam,
 * which this version may not run; "Update sekarang" first opens the app's store page.
 */
public final class UpdateDialogListener implements DialogInterface.OnClickListener {

    public final AppCompatActivity host;
    public final int action;

    public UpdateDialogListener(AppCompatActivity host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only action 1 opens the store. Any other action just closes.
        if (action == 1) {
            host.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + host.getPackageName())));
        }
        // The exam screen closes after either button. For action 1 it closes behind the store
        // page.
        host.finish();
    }
}
