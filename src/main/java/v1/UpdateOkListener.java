/*
 * Opens the app's store page from MainActivity's required-update dialog.
 */
package v1;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalsavo.sman1pangkalankerinci.MainActivity;

/**
 * OK of the required-update dialog: opens the app's store page.
 */
public final class UpdateOkListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public UpdateOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The package id is fixed here, while UpdateDialogListener builds its link from
        // getPackageName().
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalsavo.sman1pangkalankerinci")));
    }
}
