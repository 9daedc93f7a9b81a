/*
 * Coordinates a barcode capture screen built on an Activity and a DecoratedBarcodeView, and keeps
 * the flags that govern shutdown and error reporting. The constructor registers a listener on the
 * inner barcode view and builds the inactivity timer and beep manager. close() either finishes the
 * activity at once or marks the manager destroyed. displayErrorDialog is suppressed once the
 * activity is finishing or either the finished or destroyed flag is set.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import com.dalsavo.sman1pangkalankerinci.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class CaptureManager {

    public static final int REQUEST_CODE = 0;

    public final Activity activity;
    public final DecoratedBarcodeView barcodeView;
    public final BeepManager beepManager;
    public final InactivityTimer inactivityTimer;
    public final Handler handler;

    public int orientation = -1;
    public boolean torchOn = false;
    public boolean beepEnabled = true;
    public String lastResult = "";
    public boolean finished = false;
    public boolean destroyed = false;
    public final DelayedTask autoCloseTask = new DelayedTask(8, this);

    public boolean paused = false;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        // Adds a StateListener holding this manager to the inner barcode view's x collection.
        barcodeView.getBarcodeView().x.add(new StateListener(1, this));
        // A Handler built without a Looper binds to the calling thread's Looper, so the
        // constructor must run on a thread that has one, such as the main thread.
        this.handler = new Handler();
        this.inactivityTimer = new InactivityTimer(activity, new TimerCallback(this, 0));
        this.beepManager = new BeepManager(activity);
    }

    public final void close() {
        DecoratedBarcodeView barcodeView = this.barcodeView;
        CameraInstance cameraInstance = barcodeView.getBarcodeView().o;

        // If there is no camera, or it is no longer open, the activity finishes at once; otherwise
        // destroyed is set and teardown goes ahead without finishing.
        boolean cameraClosed = (cameraInstance == null) || !cameraInstance.open;

        if (cameraClosed) {
            this.activity.finish();
        } else {
            this.destroyed = true;
        }

        // This runs on both branches, and the inactivity timer is then cancelled.
        barcodeView.o.c();
        this.inactivityTimer.cancel();
    }
    public final void displayErrorDialog(String errorMessage) {
        Activity activity = this.activity;
        // The destroyed flag set by close() also blocks the dialog.
        if (activity.isFinishing() || this.finished || this.destroyed) {
            return;
        }

        // An empty message falls back to the generic camera error string; a null message would
        // throw at isEmpty().
        String messageToShow = errorMessage.isEmpty()
            ? activity.getString(R.string.zxing_msg_camera_framework_bug)
            : errorMessage;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.zxing_app_name));
        builder.setMessage(messageToShow);
        // Both the OK button and cancelling the dialog are routed to listeners bound to this
        // manager.
        builder.setPositiveButton(R.string.zxing_button_ok, new OkClickListener(this));
        builder.setOnCancelListener(new CancelClickListener(this));

        builder.show();
    }

}
