/*
 * Logs each broadcast it receives, with the tag "Internet.Boot", and does nothing else with the
 * intent.
 */
package com.dalsavo.sman1pangkalankerinci.blok;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Receiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i("Internet.Boot", "Received " + intent);
    }
}
