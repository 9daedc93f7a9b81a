package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsavo.sman1pangkalankerinci.blok.DemoService;

/**
 * The internet block's "com.vpn.stop" receiver (role 2, the one DemoService builds): the service
 * stops itself, and its onDestroy closes the tunnel and reports it stopped.
 */
public final class StopReceiver extends BroadcastReceiver {

    public final DemoService service;

    public StopReceiver(int role, DemoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // stopSelf without a start id stops the service even if more start requests came in.
        service.stopSelf();
    }
}
