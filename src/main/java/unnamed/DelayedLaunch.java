/*
 * Runnable the splash posts to leave: it starts MainActivity, then finishes the splash.
 */
package unnamed;

import android.content.Intent;

import com.dalsavo.sman1pangkalankerinci.ActivitySplash;
import com.dalsavo.sman1pangkalankerinci.MainActivity;

/**
 * Hands the splash over to MainActivity.
 */
public final class DelayedLaunch implements Runnable {

    public final int kind;
    public final ActivitySplash activity;

    public DelayedLaunch(int kind, ActivitySplash activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing drops the splash from the back stack, so Back in MainActivity does not return
        // to it.
        activity.finish();
    }
}
