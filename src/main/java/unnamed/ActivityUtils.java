package unnamed;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.dalsavo.sman1pangkalankerinci.R;

/**
 * Screen helpers. ContextCompat reads the colour through the activity, so the activity's theme can
 * resolve it.
 */
public final class ActivityUtils {

    /**
     * Gives the status bar the theme's dark primary colour, to match the toolbar.
     */
    public static void applyTheme(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }
}
