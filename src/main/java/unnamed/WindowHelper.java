package unnamed;

import android.os.Build;
import android.view.Window;

import androidx.annotation.RequiresApi;

/**
 * The exam window's settings from API 31 on: overlays of other apps (floating windows, chat
 * heads) are hidden while the exam shows. Needs HIDE_OVERLAY_WINDOWS (manifest, granted at
 * install).
 */
public final class WindowHelper {

    /**
     * Below API 31 this method does not exist, so callers must check Build.VERSION.SDK_INT first.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    public static void setSecureWindow(Window window) {
        window.setHideOverlayWindows(true);
    }
}
