package com.dalsavo.sman1pangkalankerinci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsavo.sman1pangkalankerinci.util.AdsPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static final String DATA = "{\"com.dalsavo.sman1pangkalankerinci\": {\"kode\": \"1\", \"remote_config\": {"
            + "\"wm\": \"Ujian Sekolah 2026\", \"wm_status\": \"on\", \"lisensi_lyt\": \"off\", \"protect_status\": \"on\","
            + " \"protect_msg\": \"Aplikasi dikunci\", \"protect_link\": \"https://school.example/admin\","
            + " \"min_update\": \"3\", \"min_update_msg\": \"Perbarui aplikasi\", \"url_app\": \"https://school.example/ujian-2026\"}}}";

    private final AdsPref adsPref = new AdsPref(RuntimeEnvironment.getApplication());

    private MainActivity startAndFetch() throws InterruptedException {
        ShadowLog.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApiServerRule.waitFor(() -> ShadowLog.getLogsForTag("Main Activity").stream().anyMatch(log -> log.msg.startsWith("Fetch")));
        return main;
    }

    @Test
    public void fetchedValuesShowAndLandInAdsPrefAndTheNextLaunchShowsTheProtectAndUpdateDialogs() throws Exception {
        api.serve(DATA);
        MainActivity main = startAndFetch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // fetched values only count from the next launch

        assertEquals(View.VISIBLE, main.findViewById(R.id.wm).getVisibility());
        assertEquals("Ujian Sekolah 2026", ((TextView) main.findViewById(R.id.textwm)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.lisensi_lyt).getVisibility());
        assertEquals("on", adsPref.getProtect_status());
        assertEquals(3, adsPref.getMin_update());
        ((ViewGroup) main.findViewById(R.id.btn_lanjutkan)).getChildAt(0).performClick();
        assertEquals("https://school.example/ujian-2026", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // the active values last to the next launch, whose onCreate shows both dialogs
        api.down();
        main = startAndFetch();
        List<?> dialogs = ShadowAlertDialog.getShownDialogs();
        AlertDialog update = (AlertDialog) dialogs.get(dialogs.size() - 1);
        AlertDialog protect = (AlertDialog) dialogs.get(dialogs.size() - 2);
        assertEquals("Aplikasi dikunci", shadowOf(protect).getMessage().toString());
        assertEquals("Perbarui aplikasi", shadowOf(update).getMessage().toString());
        assertTrue(update.isShowing() && protect.isShowing());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.dalsavo.sman1pangkalankerinci", shadowOf(main).getNextStartedActivity().getDataString());
        protect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://school.example/admin", shadowOf(main).getNextStartedActivity().getDataString());
        protect.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFailedFetchIsLoggedAndTheDefaultsStay() throws Exception {
        api.down();
        MainActivity main = startAndFetch();
        assertTrue(ShadowLog.getLogsForTag("Main Activity").stream().anyMatch(log -> log.msg.equals("Fetch failes")));
        assertEquals(View.GONE, main.findViewById(R.id.wm).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lisensi_lyt).getVisibility());
        assertEquals("https://school.example/exam/", main.remoteConfig.getString("url_app"));
        assertEquals("https://school.example/exam/", adsPref.geturl_app());
    }
}
