package v1;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalsavo.sman1pangkalankerinci.MainActivity;

/**
 * "Contact DEV" of the protect dialog: opens the protect link stored from Remote Config.
 */
public final class ContactDevListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ContactDevListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A link that no installed app can open makes startActivity throw
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.adsPrefs.getProtect_link())));
    }
}
