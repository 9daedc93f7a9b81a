/*
 * Tests the main screen against the HTTP server that ApiServerRule starts for each test, which
 * sends the config, the security code and the app data the screen fetches at start. start() builds
 * the screen and waits until that code is stored, so every check runs after the start-up requests.
 * Tests seed the "cbt" preferences or AdsPref before start and read them afterwards. click and
 * started model a user's tap and read the next launched intent.
 */
package com.dalsavo.sman1pangkalankerinci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsavo.sman1pangkalankerinci.util.AdsPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A JUnit rule, so a fresh server runs for each test and the URL property is cleared after it.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The same "cbt" file the app writes; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences cbt = RuntimeEnvironment.getApplication().getSharedPreferences("cbt", 0);
    private final AdsPref adsPref = new AdsPref(RuntimeEnvironment.getApplication());

    private MainActivity main;

    /**
     * May run twice in one test; main then points at the newest screen.
     */
    private MainActivity start() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the server's security code arriving marks the end of the start-up requests
        ApiServerRule.waitFor(() -> adsPref.getKode().equals("24680"));
        return main;
    }

    /**
     * Today plus offset days, in the format of the licence dates; e.g. day(-1) is yesterday. The
     * long factor keeps offset × 86 400 000 from overflowing int.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private void click(int id) {
        View view = main.findViewById(id);
        // MaterialRippleLayout hands its click listener to its child
        (view instanceof ViewGroup && !view.hasOnClickListeners() ? ((ViewGroup) view).getChildAt(0) : view).performClick();
    }

    /**
     * Takes the next started activity intent off the queue; null when none is left.
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void anExpiredLicenceShowsItsDatesAndItsCloseButtonEndsTheApp() throws Exception {
        // Both dates lie in the past, so the licence has ended.
        cbt.edit().putString("aktif_dari", "2023-06-02").putString("aktif_sampai", "2023-07-02").commit();
        start();

        assertEquals("Aktif", ((TextView) main.findViewById(R.id.lisensi_txt)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Aktif dari       = 2023-06-02", ((TextView) dialog.findViewById(R.id.aktif_dari)).getText().toString());
        assertEquals("Aktif sampai = 2023-07-02", ((TextView) dialog.findViewById(R.id.aktif_sampai)).getText().toString());
        // Not cancellable, so back or a tap outside cannot dismiss it; only the close button ends
        // it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.bt_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        // the config from the server was stored for the next start
        assertEquals("SMA Negeri 1 Contoh", cbt.getString("nama_sekolah", null));
    }

    @Test
    public void theLicenceWindowIsOpenFromItsFirstDayAndClosedOnItsLastDay() throws Exception {
        // From today to tomorrow: the first day counts as active, so no dialog appears at all.
        cbt.edit().putString("aktif_dari", day(0)).putString("aktif_sampai", day(1)).commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());

        // From yesterday to today: the last day already counts as expired.
        cbt.edit().putString("aktif_dari", day(-1)).putString("aktif_sampai", day(0)).commit();
        // Reset so that the latest dialog comes from the second start.
        ShadowDialog.reset();
        start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTypedAddressOpensTheExamAndABlankOneShowsTheError() throws Exception {
        start();
        EditText address = main.findViewById(R.id.input_address);
        address.setText("example.org/ujian");
        // Enter on the field submits the address just as the button does.
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        Intent exam = started();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("example.org/ujian", exam.getStringExtra("url"));
        assertTrue(main.isFinishing());
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(main);
        // The typed address is saved to the default preferences and filled in on the next start.
        assertEquals("example.org/ujian", defaults.getString("autoSave", null));

        start();
        assertEquals("example.org/ujian", ((EditText) main.findViewById(R.id.input_address)).getText().toString());
        ((EditText) main.findViewById(R.id.input_address)).setText("   ");
        click(R.id.btn_lanjut);
        assertNull(started());
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.err_msg_name),
                ((com.google.android.material.textfield.TextInputLayout) main.findViewById(R.id.input_layout_address)).getError().toString());
    }

    @Test
    public void theStartButtonOpensTheExamAtTheStoredAppUrl() throws Exception {
        start();
        // Set after start, so the button must read the address when tapped rather than at start.
        adsPref.seturl_app("https://school.example/cbt/");
        click(R.id.btn_lanjutkan);
        Intent exam = started();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("https://school.example/cbt/", exam.getStringExtra("url"));
    }

    @Test
    public void fiveLogoTapsOpenTheSecurityDialogThatSavesOnlyWithTheRightCode() throws Exception {
        start();
        // The server's data leaves the security type at pin.
        assertEquals("pin", adsPref.getSecurity_type());
        for (int i = 0; i < 4; i++) {
            click(R.id.logo);
        }
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.kode_unpin)); // still the expiry dialog
        click(R.id.logo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("manual", adsPref.getSecurity_auto());

        // Chooses the unpin option, which is the one that needs the code.
        dialog.findViewById(R.id.r_unpin).performClick();
        // An empty code and a wrong code both leave the type at pin and the dialog open.
        for (String wrong : new String[]{"", "12345"}) {
            ((EditText) dialog.findViewById(R.id.kode_unpin)).setText(wrong);
            dialog.findViewById(R.id.bt_save).performClick();
            assertEquals("pin", adsPref.getSecurity_type());
            assertTrue(dialog.isShowing());
        }
        ((EditText) dialog.findViewById(R.id.kode_unpin)).setText("24680");
        dialog.findViewById(R.id.bt_save).performClick();
        assertEquals("nonpin", adsPref.getSecurity_type());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void infoAndAboutDialogsOpenAndClose() throws Exception {
        start();
        for (int id : new int[]{R.id.btn_info, R.id.btn_about}) {
            click(id);
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // The idle lets the dismissal triggered by the button click run.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        click(R.id.btn_about);
        assertEquals("Version 1.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_app_version)).getText().toString());
    }

    @Test
    public void buyCustomEmailRateAndShareStartTheirIntents() throws Exception {
        start();
        click(R.id.btn_beli);
        assertEquals("https://play.google.com/store/apps/details?id=com.dalsavo.exam.browser.pro", started().getDataString());
        click(R.id.btn_custom);
        // Custom and email go through a chooser, so their subject sits on the wrapped intent in
        // EXTRA_INTENT.
        assertEquals("CUSTOM-CBT EXAM BROWSER", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        click(R.id.btn_email);
        assertEquals("APK-CBT EXAM BROWSER", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        click(R.id.btn_rate);
        assertEquals("https://play.google.com/store/apps/details?id=com.dalsavo.sman1pangkalankerinci", started().getDataString());
        click(R.id.btn_share);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.dalsavo.sman1pangkalankerinci"));
    }

    @Test
    public void theUserAgentSwitchIsStoredAndBackClosesTheScreen() throws Exception {
        start();
        click(R.id.switch_useragent);
        assertTrue(adsPref.getIsCustomuseragent());
        // Back alone finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
