package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The exam screens' check 3 s after start: the network state as the connectivity receiver shows
 * it, so a start without network ends on the offline layout.
 */
public final class DelayedStartRunnable implements Runnable {

    public final AppCompatActivity host;

    public DelayedStartRunnable(AppCompatActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        // This is the same check the role-0 receiver runs, so the offline layout is right before
        // any broadcast arrives.
        ExamReceiver.showNetworkState(host);
    }
}
