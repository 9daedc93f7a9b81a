/*
 * Switches the window's status bar between dark icons on a light bar and the default light icons,
 * by editing window flags and the decor view's system UI bits.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarStyler extends WindowStyler {
    @Override
    public final void setLightStatusBar(boolean lightColor) {
        Window window = this.window;
        // The light case drops translucency and lets the window draw the bar background, which the
        // light-bar bit needs to take effect; the dark case clears only that bit and leaves the
        // window flags as they are.
        if (lightColor) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            View decorView = window.getDecorView();
            // Read-modify-write keeps the other system UI bits intact.
            int flags = decorView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
        } else {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
        }
    }
    protected StatusBarStyler() {
        super(null);
    }
}
