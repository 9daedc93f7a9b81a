/*
 * Acts on the QR form's buttons; any action other than 0–2 stores the form, joins its url,
 * et_lamat, user-agent and exit texts with "_id_", encrypts and Base64-encodes that behind a
 * marker and version, and writes it as a QR PNG in the app's external Pictures folder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.dalsavo.sman1pangkalankerinci.GenerateqrActivity;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Clicks of the QR form: 0 back, 1 the exit field ("off" / "on"), 2 clear the form, 3 generate.
 */
public final class GenerateClickListener implements View.OnClickListener {

    public final GenerateqrActivity activity;
    public final int action;

    public GenerateClickListener(GenerateqrActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                // Any text other than "off", empty included, becomes "off"; only "off" turns into
                // "on".
                activity.et_exit.setText("off".equals(activity.et_exit.getText().toString()) ? "on" : "off");
                break;
            case 2:
                activity.et_url.setText("");
                activity.et_lamat.setText("");
                activity.et_useragent.setText("");
                // Cleared to "off", not to empty, since that is the value the toggle pairs with
                // "on".
                activity.et_exit.setText("off");
                activity.et_namafile.setText("");
                break;
            default:
                // Stored before the QR is written, so a failed save below still keeps the form.
                GenerateqrActivity.saveFormToPrefs(activity);
                activity.formUrl = activity.et_url.getText().toString();
                activity.formLamates = activity.et_lamat.getText().toString();
                activity.formUserAgent = activity.et_useragent.getText().toString();
                activity.formExit = activity.et_exit.getText().toString();
                // Example: "a.sch/cbt", "90", an empty user agent and "on" give
                // "a.sch/cbt_id_90_id__id_on".
                String payload = activity.formUrl + "_id_" + activity.formLamates + "_id_" + activity.formUserAgent + "_id_" + activity.formExit;
                // Version 3 is the highest that ScanResultHandler opens without the update dialog.
                String text = "acmeqr_id_3_id_" + ByteCodec.encode(PayloadCipher.encrypt(
                        payload.getBytes(StandardCharsets.UTF_8), "PLACEHOLDER_KEY".getBytes(StandardCharsets.UTF_8)));
                // An empty name field gives ".png"; an existing file of that name is overwritten.
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), activity.et_namafile.getText() + ".png");
                // Any exception in encoding, compressing or writing ends in the failure toast; the
                // stream closes either way.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The QR is 600 by 600 pixels.
                    Bitmap qr = new BarcodeEncoder().encodeBitmap(text, BarcodeFormat.QR_CODE, 600, 600);
                    qr.compress(Bitmap.CompressFormat.PNG, 100, out);
                    Toast.makeText(activity, "QR disimpan di " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(activity, "QR gagal disimpan: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
