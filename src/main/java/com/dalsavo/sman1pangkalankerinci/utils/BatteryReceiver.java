/*
 * Shows the battery charge as a percentage in the TextView given at construction, and recomputes
 * it on each battery broadcast received.
 */
package com.dalsavo.sman1pangkalankerinci.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

public class BatteryReceiver extends BroadcastReceiver {


    public final TextView levelView;

    public BatteryReceiver(TextView level) {
        this.levelView = level;
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        // Integer division scales the level to 0-100: level 45 on scale 50 gives 45*100/50 = 90,
        // shown as "90%". A missing level reads as 0, and a missing scale defaults to 100.
        String level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100) + "%";
        levelView.setText(level);
    }
}
