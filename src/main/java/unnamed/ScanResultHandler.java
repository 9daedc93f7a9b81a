/*
 * Handles two callbacks for MainActivity: the result of a security-code request, stored in the
 * activity's preferences on success, and the result of a QR scan, which decides which exam screen
 * to open. Plain scanned text is passed as a URL to ExamActivity with its timers off. Contents
 * that start with the prefix literal are split into an app id, a version and an encrypted part.
 * Versions above 3 show an update dialog; lower versions are decoded and decrypted into four
 * fields for ExamActivity2. A null scan result shows a Cancelled toast.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dalsavo.sman1pangkalankerinci.ExamActivity;
import com.dalsavo.sman1pangkalankerinci.ExamActivity2;
import com.dalsavo.sman1pangkalankerinci.MainActivity;
import com.dalsavo.sman1pangkalankerinci.R;
import com.dalsavo.sman1pangkalankerinci.callbacks.CallbackKode;
import com.journeyapps.barcodescanner.ScanIntentResult;

import androidx.activity.result.ActivityResultCallback;
import io.reactivex.rxjava3.functions.BiConsumer;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

/**
 * MainActivity's QR scan result, and its observer of the security-code request.
 */
public final class ScanResultHandler implements ActivityResultCallback<ScanIntentResult>, BiConsumer<CallbackKode, Throwable> {
    public final MainActivity activity;

    public ScanResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(CallbackKode response, Throwable error) {
        // The code is stored only for a non-null response whose status is "ok" and whose kode is
        // set; any other case, including a failed request with only error set, is just logged.
        if (response != null && "ok".equals(response.status) && response.kode != null) {
            activity.adsPrefs.setKode(response.kode.kode);
        } else {
            Log.e("kode", "security code not received", error);
        }
    }

    @Override
    public final void onActivityResult(ScanIntentResult qrCodeResult) {
        // Null contents means the scan was cancelled or returned nothing, which is handled by the
        // toast at the end.
        if (qrCodeResult.getContents() != null) {
            String scanContent = qrCodeResult.getContents();
            if (scanContent.startsWith("acmeqr_id_")) {
                // Splitting on "_id_" turns "acmeqr_id_4_id_X" into ["acmeqr", "4", "X"]: index 1
                // is the version and index 2 the encrypted payload.
                String[] scan_result = scanContent.split("_id_");
                String appid = scan_result[0];
                String appidVersion = scan_result[1];
                String encrypted = scan_result[2];

                // parseInt throws NumberFormatException when the version part is not a decimal
                // integer.
                int integerAppidVersion = Integer.parseInt(appidVersion);

                // Versions 4 and up get the update dialog instead of decryption; versions 3 and
                // below are decrypted.
                if (3 < integerAppidVersion) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_scan_update);
                    dialog.setCancelable(true);
                    // A transparent background (color 0) lets the layout's own shape show instead
                    // of the default dialog frame.
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
                    // Layout params are copied from the window and set to wrap content; they are
                    // applied only after show(), at the end of this branch.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    View bt_cancel = dialog.findViewById(R.id.bt_cancel);
                    bt_cancel.setOnClickListener(new DialogActionListener(activity, dialog, 6));

                    View bt_update = dialog.findViewById(R.id.bt_update);
                    bt_update.setOnClickListener(new MainMenuClickListener(activity, 3));

                    ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
                    bt_close.setOnClickListener(new DialogActionListener(activity, dialog, 0));
                    dialog.show();
                    dialog.getWindow().setAttributes(lp);
                } else {
                    // Melakukan dekripsi pada data hasil scan QR
                    byte[] ciphertext = ByteCodec.decode(encrypted);
                    byte[] decrypted = null;
                    try {
                        decrypted = PayloadCipher.decrypt(ciphertext, "PLACEHOLDER_KEY".getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException ignored) {
                    }
                    String payload = null;
                    if (decrypted != null) {
                        try {
                            payload = new String(decrypted, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {
                        }
                    }

                    // The decrypted payload uses the same "_id_" separator and must hold at least
                    // four parts in this order: URL, auto-start flag, user agent and exit timer.
                    String[] cbt_new_data = payload.split("_id_");
                    String cbt_new_url = cbt_new_data[0];
                    String cbt_new_mulai_ujian_otomatis = cbt_new_data[1];
                    String cbt_new_useragent = cbt_new_data[2];
                    String cbt_new_exit_timer = cbt_new_data[3];

                    Log.d("DATA QR-scan", "et_url= " + cbt_new_url);
                    Log.d("DATA QR-scan", "et_lamates= " + cbt_new_mulai_ujian_otomatis);
                    Log.d("DATA QR-scan", "et_useragent= " + cbt_new_useragent);
                    Log.d("DATA QR-scan", "et_exit= " + cbt_new_exit_timer);
                    Log.d("DATA QR-scan", "et_full " + payload);

                    // The decrypted fields are passed under the extra keys url, lamates, useragent
                    // and exit_timer.
                    final Intent intent = new Intent(activity.getBaseContext(), ExamActivity2.class);
                    intent.putExtra("url", cbt_new_url);
                    intent.putExtra("lamates", cbt_new_mulai_ujian_otomatis);
                    intent.putExtra("useragent", cbt_new_useragent);
                    intent.putExtra("exit_timer", cbt_new_exit_timer);
                    activity.startActivity(intent);

                }
            } else {
                // Any other scanned text is treated as a direct exam URL: lamates is "0", and both
                // waktu_ujian_status and exit_timer are "off".
                final Intent intent = new Intent(activity.getBaseContext(), ExamActivity.class);
                intent.putExtra("url", qrCodeResult.getContents());
                intent.putExtra("lamates", "0");
                intent.putExtra("waktu_ujian_status", "off");
                intent.putExtra("exit_timer", "off");
                activity.startActivity(intent);
            }
        } else {
            Toast.makeText(activity, "Cancelled", Toast.LENGTH_LONG).show();
        }
    }
}
