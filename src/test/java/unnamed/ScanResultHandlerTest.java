package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;

import com.dalsavo.sman1pangkalankerinci.ApiServerRule;
import com.dalsavo.sman1pangkalankerinci.ExamActivity;
import com.dalsavo.sman1pangkalankerinci.ExamActivity2;
import com.dalsavo.sman1pangkalankerinci.GenerateqrActivity;
import com.dalsavo.sman1pangkalankerinci.GenerateqrActivityTest;
import com.dalsavo.sman1pangkalankerinci.MainActivity;
import com.dalsavo.sman1pangkalankerinci.R;
import com.dalsavo.sman1pangkalankerinci.util.AdsPref;
import com.dalsavo.sman1pangkalankerinci.util.ScanQR;
import com.google.zxing.client.android.Intents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScanResultHandlerTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private MainActivity main;

    private void startMain() throws InterruptedException {
        AdsPref adsPref = new AdsPref(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApiServerRule.waitFor(() -> adsPref.getKode().equals("24680"));
    }

    /** Taps the QR button and answers the scanner it starts with the code read (null: cancelled). */
    private Intent scan(String contents) {
        ((ViewGroup) main.findViewById(R.id.btn_qr)).getChildAt(0).performClick();
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScanQR.class.getName(), scanner.getComponent().getClassName());
        assertEquals("Scan a QR CODE", scanner.getStringExtra(Intents.Scan.PROMPT_MESSAGE));
        if (contents == null) {
            shadowOf(main).receiveResult(scanner, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        }
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aGeneratedQrOpensExamActivity2WithTheFormValues() throws Exception {
        GenerateqrActivity generator = Robolectric.buildActivity(GenerateqrActivity.class).setup().get();
        GenerateqrActivityTest.fillAndGenerate(generator, "https://ujian.example/pas?kelas=12", "90", "ExamUA/2.0", "pas12");
        File png = new File(generator.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pas12.png");
        assertTrue(ShadowToast.getTextOfLatestToast().contains(png.getAbsolutePath()));

        startMain();
        Intent exam = scan(GenerateqrActivityTest.decodePng(png));
        assertEquals(ExamActivity2.class.getName(), exam.getComponent().getClassName());
        assertEquals("https://ujian.example/pas?kelas=12", exam.getStringExtra("url"));
        assertEquals("90", exam.getStringExtra("lamates"));
        assertEquals("ExamUA/2.0", exam.getStringExtra("useragent"));
        assertEquals("on", exam.getStringExtra("exit_timer"));
    }

    @Test
    public void aPlainCodeOpensExamActivityAndACancelledScanSaysCancelled() throws Exception {
        startMain();
        Intent exam = scan("https://ujian.example/plain");
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("https://ujian.example/plain", exam.getStringExtra("url"));
        assertEquals("0", exam.getStringExtra("lamates"));
        assertEquals("off", exam.getStringExtra("exit_timer"));

        assertNull(scan(null));
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeAboveVersion3ShowsTheUpdateDialogWhoseButtonsWork() throws Exception {
        startMain();
        assertNull(scan("acmeqr_id_4_id_AAAA"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_update).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.dalsavo.sman1pangkalankerinci", store.getDataString());
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());

        assertNull(scan("acmeqr_id_4_id_AAAA"));
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.bt_close).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void aRefusedSecurityCodeRequestStoresNothing() throws Exception {
        api.serve("{}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApiServerRule.waitFor(() -> !ShadowLog.getLogsForTag("kode").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("kode").isEmpty());
        assertEquals("12345", new AdsPref(main).getKode());
    }
}
