package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The internet block's tunnel loop: the packets of the blocked apps are read and dropped, so they
 * reach no network. Ends when `stopped` is set or the descriptor is closed (DemoService.stopTunnel);
 * a null descriptor (establish failed) ends it at once. The service owns and closes the descriptor.
 */
public final class TunnelRunnable implements Runnable {

    public final ParcelFileDescriptor descriptor;
    /**
     * volatile, so a set from another thread is seen at the loop's next check.
     */
    public volatile boolean stopped;

    public TunnelRunnable(ParcelFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public void run() {
        if (descriptor == null) {
            return;
        }
        FileInputStream in = new FileInputStream(descriptor.getFileDescriptor());
        // Each read takes one packet into this buffer, and the packet is then dropped.
        byte[] packet = new byte[32767];
        try {
            while (!stopped) {
                // the descriptor is non-blocking: 0 means no packet waiting
                if (in.read(packet) <= 0) {
                    // The 100 ms pause keeps an idle tunnel from spinning the CPU. A stop is seen
                    // within about that time.
                    Thread.sleep(100);
                }
            }
        } catch (IOException | InterruptedException e) {
            // descriptor closed: the tunnel is down
        }
    }
}
