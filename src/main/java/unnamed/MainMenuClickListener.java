/*
 * Routes a main-menu tap to a screen launch chosen by a fixed action code. Each instance binds one
 * MainActivity and one code at construction, and onClick reads both to build and start an Intent.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.dalsavo.sman1pangkalankerinci.GenerateqrActivity;
import com.dalsavo.sman1pangkalankerinci.MainActivity;
import com.dalsavo.sman1pangkalankerinci.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

public final class MainMenuClickListener implements View.OnClickListener {

    /**
     * Action code fixed per listener; 2 selects the QR screen, any other value the store page.
     */
    public final int action;
    public final MainActivity activity;

    /**
     * One instance per menu button, for example new MainMenuClickListener(activity, 2) for the QR
     * entry.
     */
    public MainMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Action 2 opens the QR generator; any other code opens the store page. (Actions 0 and 1,
        // the URL dialog and the camera choice, belong to another MainActivity and are left out.)
        switch (action) {
            case 2:
                // Explicit Intent by class, started from the activity so the new screen joins its
                // task.
                activity.startActivity(new Intent(activity.getBaseContext(), GenerateqrActivity.class));
                break;
            default:
                // Implicit VIEW Intent on an http URI, so the system picks whichever browser or
                // store app handles it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dalsavo.sman1pangkalankerinci")));
                break;
        }
    }
}
