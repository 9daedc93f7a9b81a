/*
 * Robolectric tests of the splash against the local config server of ApiServerRule. A served
 * config lands in the "cbt" preferences and MainActivity opens 3 s after start; a refused, unknown
 * or failed answer leaves the stored values and still moves on. Each test first waits for a
 * background result, then advances the main looper's clock to reach the delayed launch.
 */
package com.dalsavo.sman1pangkalankerinci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    /**
     * Without serve or down, the rule answers with the config whose values the first test checks.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The store the splash writes, read directly; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences cbt = RuntimeEnvironment.getApplication().getSharedPreferences("cbt", 0);

    private ActivitySplash startSplash() {
        return Robolectric.buildActivity(ActivitySplash.class).setup().get();
    }

    @Test
    public void storesTheServersConfigAndOpensMainActivityAfterThreeSeconds() throws Exception {
        ShadowChoreographer.setPaused(true); // the logo's animation frames wait for the clock
        ActivitySplash splash = startSplash();
        // Waits for the stored answer; the clock has not moved yet, so the launch is still
        // pending.
        ApiServerRule.waitFor(() -> cbt.contains("nama_sekolah"));

        assertEquals("SMA Negeri 1 Contoh", cbt.getString("nama_sekolah", null));
        assertEquals("Penilaian Akhir Semester", cbt.getString("nama_ujian", null));
        assertEquals("https://school.example/bg.jpg", cbt.getString("image_bg", null));
        assertEquals("ExamBrowser/1.1", cbt.getString("useragent", null));
        assertEquals("2023-06-02", cbt.getString("aktif_dari", null));
        assertEquals("2023-07-02", cbt.getString("aktif_sampai", null));
        assertEquals(1, cbt.getInt("min_update", 0));

        // At 2900 ms the splash is still open; the next 100 ms reach the 3000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRefusedUnknownOrFailedRequestLeavesTheStoredConfig() throws Exception {
        cbt.edit().putString("nama_sekolah", "Sekolah Lama").commit();
        // An expired "permanen" config and "{}" both log at DEBUG, the downed server at ERROR, and
        // none may replace "Sekolah Lama".
        String licensed = "{\"com.dalsavo.sman1pangkalankerinci\": {\"apkconfig\": {\"type\": \"permanen\","
                + " \"aktif_sampai\": \"2020-01-01\", \"nama_sekolah\": \"Baru\"}}}";
        for (String data : new String[]{licensed, "{}", null}) {
            if (data == null) {
                api.down();
            } else {
                api.serve(data);
            }
            // Cleared so that get(0) reads this round's first splash log, not an earlier round's.
            ShadowLog.clear();
            ActivitySplash splash = startSplash();
            ApiServerRule.waitFor(() -> !ShadowLog.getLogsForTag("Splash Activity").isEmpty());

            assertEquals(data == null ? Log.ERROR : Log.DEBUG, ShadowLog.getLogsForTag("Splash Activity").get(0).type);
            assertEquals("Sekolah Lama", cbt.getString("nama_sekolah", null));
            // Every case still ends in MainActivity once 3 s pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
