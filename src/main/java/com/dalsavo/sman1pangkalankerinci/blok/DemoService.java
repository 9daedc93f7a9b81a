/*
 * Runs a VPN service that routes all IPv4 traffic into a local tunnel, leaving out apps that are
 * not set to be blocked on the current network type. onCreate registers a receiver for the
 * "com.vpn.stop" broadcast, builds and establishes the tunnel, broadcasts "com.vpn.status" with
 * running true, and hands the tunnel descriptor to a TunnelRunnable on its own thread. stopTunnel,
 * called from onDestroy, flags that runnable to stop, closes the descriptor and broadcasts running
 * false.
 */
package com.dalsavo.sman1pangkalankerinci.blok;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.dalsavo.sman1pangkalankerinci.ExamActivity;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppEntry;
import unnamed.StopReceiver;
import unnamed.TunnelRunnable;

public class DemoService extends VpnService {
    public static final int ZERO_VALUE = 0;
    /**
     * Non-null only while a tunnel is established; onCreate builds a tunnel only when this is
     * null, and stopTunnel sets it back to null.
     */
    public ParcelFileDescriptor tunnelDescriptor = null;
    public TunnelRunnable tunnelRunnable;

    /**
     * The stopped flag is set before the descriptor is closed, so the runnable's loop is told to
     * end first. A failed close is only printed, and both fields are still cleared so a later
     * onCreate can build afresh.
     */
    public final void stopTunnel() {
        if (tunnelRunnable != null) {
            tunnelRunnable.stopped = true;
        }

        if (tunnelDescriptor != null) {
            try {
                tunnelDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        tunnelDescriptor = null;
        tunnelRunnable = null;

        sendBroadcast(new Intent("com.vpn.status").putExtra("running", false));
    }

    /**
     * Built with this service and registered for "com.vpn.stop" in onCreate; onDestroy unregisters
     * it, so the two calls must stay paired.
     */
    public final StopReceiver stopReceiver = new StopReceiver(2, this);

    @Override
    public final void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("com.vpn.stop");
        registerReceiver(stopReceiver, filter);
//start service
        try {

            if (tunnelDescriptor == null) {
                // wifi is true only when an active network exists and is Wi-Fi; no network, mobile
                // or any other type counts as not Wi-Fi, so blockOnMobile then decides.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo active = cm.getActiveNetworkInfo();
                boolean wifi = false;
                if (active != null && active.getType() == ConnectivityManager.TYPE_WIFI)
                    wifi = true;
                Log.i("DemoService", "wifi=" + wifi);

                Builder builder = new Builder();
                builder.setSession("Server 2131886108");

                builder.addAddress("8.8.8.8", 32);

                // A zero-length prefix matches every IPv4 destination, so all IPv4 traffic enters
                // the tunnel.
                builder.addRoute("0.0.0.0", 0);

                builder.setBlocking(false);

                List<AppEntry> tunnelledApps = AppEntry.loadAll(this);

                // apps not blocked on the current network type are excluded from the tunnel
                for (AppEntry entry : tunnelledApps) {
                    // On Wi-Fi, an entry with blockOnWifi false is disallowed and so bypasses the
                    // tunnel, even if its blockOnMobile is true.
                    if (!(wifi ? entry.blockOnWifi : entry.blockOnMobile)) {
                        Log.i("DemoService", "Allowing " + entry.appInfo.packageName);
                        builder.addDisallowedApplication(entry.appInfo.packageName);
                    }
                }

                builder.setConfigureIntent(PendingIntent.getActivity(
                        this,
                        0,
                        new Intent(this, ExamActivity.class),
                        PendingIntent.FLAG_IMMUTABLE
                ));

                // establish() can return null, like a throw: the check below then stops the service.
                tunnelDescriptor = builder.establish();
            }

        } catch (Exception e) {
            // An exception thrown before establish() returns leaves tunnelDescriptor null, so the
            // check below stops the service.
            e.printStackTrace();
        }


        // No tunnel: the service stops, and onDestroy reports the block as not running.
        if (tunnelDescriptor == null) {
            stopSelf();
            return;
        }
        // Running true is sent only once a descriptor exists; stopTunnel sends the matching
        // running false.
        sendBroadcast(new Intent("com.vpn.status").putExtra("running", true));

        final int numThreads = 1;
        tunnelRunnable = new TunnelRunnable(tunnelDescriptor);
        // A new single-thread pool is made per onCreate; shut down once the runnable is in, its
        // thread ends with the runnable, which stops on the stopped flag.
        ExecutorService pool = Executors.newFixedThreadPool(numThreads);
        pool.submit(tunnelRunnable);
        pool.shutdown();
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
        // stopTunnel runs before the receiver is unregistered, so the tunnel is torn down even
        // when no stop broadcast ever arrived.
        stopTunnel();

        unregisterReceiver(stopReceiver);

    }


}
