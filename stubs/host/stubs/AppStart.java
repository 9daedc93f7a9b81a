package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * THE APP'S START on a stand-in host. Android itself can't run here, so Robolectric hosts the app:
 * this starts the vendor API stand-in (VendorApiServer), points the app at it with
 * "vendor.api.url", starts the manifest's launcher activity as the launcher does, and then lets
 * the app go on by itself for 8 s of its clock, starting each activity that it starts, as the
 * system would. Each time the screen in front changes, and at the end, it prints that screen and
 * the texts it shows. It checks nothing: it is not a test.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        VendorApiServer api = VendorApiServer.start(0, new File("stubs/vendor-api.json"));
        System.setProperty("vendor.api.url", api.url());
        // animation frames follow the app's clock, as on a device
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        for (int step = 0; step <= 80; step++) {
            if (intent != null) {
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                front = Robolectric.buildActivity(screen, intent).setup().get();
                print(front);
            }
            // the app's requests run in real time beside its clock
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = shadowOf(app).getNextStartedActivity();
        }
        print(front);
        api.stop();
    }

    private static void print(Activity front) {
        System.out.println("== Screen in front: " + front.getClass().getSimpleName() + (front.isFinishing() ? " (finishing)" : ""));
        texts(front.getWindow().getDecorView(), "   ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("   == Dialog over it:");
                texts(dialog.getWindow().getDecorView(), "      ");
            }
        }
    }

    private static void texts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
