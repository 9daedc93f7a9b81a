package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsavo.sman1pangkalankerinci.ExamActivity;
import com.dalsavo.sman1pangkalankerinci.ExamActivity2;
import com.dalsavo.sman1pangkalankerinci.R;

/**
 * The exam screens' receivers. Role 0: connectivity changes, the offline layout shows while there
 * is no network. Role 1: the internet block's "com.vpn.status" broadcast, its "running" flag told
 * in a toast. Built in a field initializer, so the constructor only keeps the host.
 */
public final class ExamReceiver extends BroadcastReceiver {

    public final AppCompatActivity host;
    public final int role;

    public ExamReceiver(AppCompatActivity host, int role) {
        this.host = host;
        this.role = role;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every role other than 0 is taken as the block's status broadcast.
        if (role == 0) {
            showNetworkState(host);
        } else {
            // A broadcast without the "running" extra reads as false and shows the off message.
            Toast.makeText(host, intent.getBooleanExtra("running", false) ? R.string.vpn_on : R.string.vpn_off,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void showNetworkState(AppCompatActivity host) {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active. That counts as offline, as does a network that is not
        // yet connected.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Any host that is not ExamActivity is read as ExamActivity2.
        View offline = host instanceof ExamActivity ? ((ExamActivity) host).offlineLayout : ((ExamActivity2) host).offlineLayout;
        offline.setVisibility(network != null && network.isConnected() ? View.GONE : View.VISIBLE);
    }
}
