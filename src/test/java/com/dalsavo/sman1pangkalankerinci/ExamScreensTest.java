/*
 * Drives the exam screens, the plain browser and the internet-block service under Robolectric.
 * Each is started with the intent extras its caller would send, and the tests check the views,
 * WebView calls, lock-task state, toasts and logs that follow. The helpers pref, extras and start
 * build that setup: pref writes the "cbt" preferences before a screen reads them, and start runs
 * the full lifecycle up to resume. ShadowVpnBuilder replaces the VPN builder for tests that name
 * it in @Config, and it records the bypassing packages in static state that outlives one test.
 * Error views are read through the activity classes because they are static fields there.
 */
package com.dalsavo.sman1pangkalankerinci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.dalsavo.sman1pangkalankerinci.blok.DemoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ExamChromeClient;

/** The exam screens, the plain browser and the internet block, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class ExamScreensTest {

    /**
     * The Robolectric application each test runs in; preferences, system services and broadcasts
     * all go through it.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /** HIDE_OVERLAY_WINDOWS is a normal permission: a device grants it at install, Robolectric on request. */
    @Before
    public void grantInstallPermissions() {
        // Runs before each test, so the permission is already held when a test body starts a
        // screen.
        shadowOf(app).grantPermissions(android.Manifest.permission.HIDE_OVERLAY_WINDOWS);
    }

    /** The JVM's InetAddress lacks Android's parseNumericAddress, which Builder's String forms use. */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        /**
         * Robolectric injects the builder being shadowed; each stub returns it so chained builder
         * calls keep working.
         */
        @RealObject VpnService.Builder real;

        /**
         * Accepts the address and drops it, so nothing is parsed or configured.
         */
        @Implementation
        protected VpnService.Builder addAddress(String address, int prefix) {
            return real;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefix) {
            return real;
        }

        /**
         * Static, so it collects entries from every service built while the shadow is active; a
         * test that reads it clears it first.
         */
        static final java.util.List<String> bypassing = new java.util.ArrayList<>();

        @Implementation
        protected VpnService.Builder addDisallowedApplication(String packageName) {
            bypassing.add(packageName);
            return real;
        }

        /** establish() gives null when consent is revoked; else a file stands in for the tunnel. */
        static boolean revoked;

        /**
         * No real tunnel interface is opened; a temp file opened read-only gives the service a
         * descriptor that is not null.
         */
        @Implementation
        protected ParcelFileDescriptor establish() throws java.io.IOException {
            return revoked ? null : ParcelFileDescriptor.open(java.io.File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /**
     * Writes to the same "cbt" file the screens read. An Integer goes in with putInt and anything
     * else is cast to String, so another type throws ClassCastException. commit() writes
     * synchronously, so the value is in place before the next start.
     */
    private void pref(String key, Object value) {
        android.content.SharedPreferences.Editor e = app.getSharedPreferences("cbt", Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) e.putInt(key, (Integer) value); else e.putString(key, (String) value);
        e.commit();
    }

    /**
     * kv holds key-value pairs in turn, e.g. ("url", "x.test", "lamates", "1") gives two string
     * extras; an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private Intent extras(Class<?> screen, String... kv) {
        Intent i = new Intent(app, screen);
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return i;
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so views
     * and the first load exist when the test reads them.
     */
    private <T extends android.app.Activity> T start(Class<T> screen, String... kv) {
        return Robolectric.buildActivity(screen, extras(screen, kv)).setup().get();
    }

    private static ShadowWebView web(android.webkit.WebView w) {
        return shadowOf(w);
    }

    /**
     * Reads the lock-task state of the whole app, which pinning, exit and stopLockTask change.
     */
    private int lockState() {
        return ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getLockTaskModeState();
    }

    // ---- each screen through its own start ----

    /** Main screen start (the url extra alone): https added, no timer, pin layout whose button pins. */
    @Test
    public void examActivity_fromMainScreen() {
        // Only url is given, so every other extra is absent and the screen uses its defaults.
        ExamActivity a = start(ExamActivity.class, "url", "example.org/ujian");
        assertEquals("https://example.org/ujian", web(a.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, a.webView.getSettings().getMixedContentMode());
        assertEquals(View.GONE, a.timerLayout.getVisibility());
        assertEquals(View.VISIBLE, a.pinLayout.getVisibility());
        // Pinning is expected to enter LOCKED mode and hide the pin layout that offered it.
        a.pinButton.performClick();
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, lockState());
        assertEquals(View.GONE, a.pinLayout.getVisibility());
    }

    /** Encrypted QR start: the QR's user agent ("off" keeps the default), page error, exit. */
    @Test
    public void examActivity2_fromEncryptedQr() {
        // lamates is the text "null" here, and the timer layout is still expected to be hidden.
        ExamActivity2 a = start(ExamActivity2.class,
                "url", "example.org/ujian", "lamates", "null", "useragent", "ExamAgent/1", "exit_timer", "off");
        assertEquals("https://example.org/ujian", web(a.webView).getLastLoadedUrl());
        assertEquals("ExamAgent/1", a.webView.getSettings().getUserAgentString());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, a.webView.getSettings().getMixedContentMode());
        assertEquals(View.GONE, a.timerLayout.getVisibility());
        WebViewClient c = web(a.webView).getWebViewClient();
        // -6 is WebViewClient.ERROR_CONNECT. The error arrives before the finish, as in a real
        // failed load, and the error layout must survive that finish.
        c.onReceivedError(a.webView, -6, "net::ERR_CONNECTION_REFUSED", "https://example.org/ujian");
        c.onPageFinished(a.webView, "https://example.org/ujian");
        assertEquals(View.VISIBLE, ExamActivity2.urlErrorLayout.getVisibility());
        assertEquals(View.GONE, a.loadingIcon.getVisibility());
        assertEquals("net::ERR_CONNECTION_REFUSED", ExamActivity2.errorText.getText().toString());
        // Exit both clears the WebView cache and finishes; one assert checks both.
        a.exitBtn.performClick();
        assertTrue(web(a.webView).wasClearCacheCalled() && a.isFinishing());

        // A second start with useragent "off" must keep the WebView's default agent rather than
        // set the literal text.
        ExamActivity2 b = start(ExamActivity2.class,
                "url", "example.org/ujian", "lamates", "null", "useragent", "off", "exit_timer", "off");
        assertNotEquals("off", b.webView.getSettings().getUserAgentString());
    }

    @Test
    public void browserActivity_navProgressAndFullScreen() {
        // The missing scheme gets https added, as on the exam screens.
        BrowserActivity a = start(BrowserActivity.class, "url", "example.org");
        ShadowWebView w = web(a.webView);
        assertEquals("https://example.org", w.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, a.webView.getSettings().getMixedContentMode());
        // The browser installs the shared chrome client, so its progress and full-screen callbacks
        // are called on it directly.
        ExamChromeClient chrome = (ExamChromeClient) w.getWebChromeClient();
        chrome.onProgressChanged(a.webView, 40);
        assertEquals(40, a.progressBar.getProgress());
        // At 100 the bar hides rather than showing full.
        chrome.onProgressChanged(a.webView, 100);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        View video = new View(a);
        // The custom view is expected to go straight onto the window's decor view and come off it
        // again on hide.
        chrome.onShowCustomView(video, () -> { });
        assertEquals(a.getWindow().getDecorView(), video.getParent());
        chrome.onHideCustomView();
        assertEquals(null, video.getParent());
        // -2 is ERROR_HOST_LOOKUP; both the static flag and the static layout record the failure.
        w.getWebViewClient().onReceivedError(a.webView, -2, "gagal", "https://example.org");
        assertTrue(BrowserActivity.urlErrorShown);
        assertEquals(View.VISIBLE, BrowserActivity.urlErrorLayout.getVisibility());
        // Two history entries give the WebView a page behind the current one, so back and then
        // forward have somewhere to go.
        w.pushEntryToHistory("https://example.org");
        w.pushEntryToHistory("https://example.org/b");
        a.backButton.performClick();
        a.forwardButton.performClick();
        a.refreshButton.performClick();
        // Home loads the start address again, so the last loaded URL returns to it after the other
        // buttons.
        a.homeButton.performClick();
        assertEquals(1, w.getGoBackInvocations());
        assertEquals(1, w.getGoForwardInvocations());
        assertEquals(1, w.getReloadInvocations());
        assertEquals("https://example.org", w.getLastLoadedUrl());
        a.exitButton.performClick();
        assertTrue(a.isFinishing());
    }

    /** Internet block from the exam screen: consent given, the service starts, reports, and exit stops it. */
    @Test
    @Config(shadows = ShadowVpnBuilder.class)
    public void internetBlock_examStartsAndStopsService() {
        // The block is switched on through the preference the exam screen reads at start.
        pref("blok_internet", "on");
        ShadowVpnService.setPrepareResult(null); // VPN consent given before
        ExamActivity a = start(ExamActivity.class, "url", "example.org/ujian");
        // The exam screen only sends the service intent and Robolectric does not run it, so the
        // test builds the service from that same intent.
        Intent started = shadowOf(a).getNextStartedService();
        assertEquals(DemoService.class.getName(), started.getComponent().getClassName());
        ServiceController<DemoService> c = Robolectric.buildService(DemoService.class, started).create();
        // Idling runs the main-thread work the service posted, which raises the "on" toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blokir internet aktif", ShadowToast.getTextOfLatestToast());
        // Exiting the exam must also make the service stop itself.
        a.exitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing() && shadowOf(c.get()).isStoppedBySelf());
        // Destroying the service raises the "off" toast and must clear tunnelRunnable.
        c.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blokir internet mati", ShadowToast.getTextOfLatestToast());
        assertEquals(null, c.get().tunnelRunnable);
    }

    /** Boot: the manifest's receiver gets BOOT_COMPLETED and logs it. */
    @Test
    public void bootReceiver_logsBoot() {
        // Nothing is registered by hand, so only a receiver declared in the manifest can answer.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("Internet.Boot").size());
    }

    // ---- the rules ----

    /** https is added only when the address lacks http; 90 minutes count down; the end may close. */
    @Test
    public void timerAndAddressRules() {
        // The address already starts with http, so no https is added; lamates 90 with the timer
        // status on gives 90 × 60 000 = 5 400 000 ms.
        ExamActivity a = start(ExamActivity.class,
                "url", "http://x.test/a", "lamates", "90", "waktu_ujian_status", "on", "exit_timer", "off");
        assertEquals("http://x.test/a", web(a.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.timerLayout.getVisibility());
        assertEquals(5_400_000L, shadowOf(a.countDownTimer).getMillisInFuture());
        // 61 s gone leaves 5 339 000 ms, or 5339 s: 1 h, 28 min, 59 s, shown as 01:28:59.
        shadowOf(a.countDownTimer).invokeTick(5_400_000L - 61_000L);
        assertEquals("01:28:59", a.examTimeText.getText().toString());
        // With exit_timer off, the end only shows its text and the exam stays open.
        shadowOf(a.countDownTimer).invokeFinish();
        assertEquals("Waktu habis", a.examTimeText.getText().toString());
        assertFalse(a.isFinishing());

        // Here lamates 1 is one minute: 59 000 ms left shows 00:00:59, and with exit_timer on the
        // finish closes the screen.
        ExamActivity2 b = start(ExamActivity2.class,
                "url", "x.test", "lamates", "1", "useragent", "off", "exit_timer", "on");
        shadowOf(b.mCountDownTimer).invokeTick(59_000L);
        assertEquals("00:00:59", b.mExamTimerView.getText().toString());
        shadowOf(b.mCountDownTimer).invokeFinish();
        assertTrue(b.isFinishing());
    }

    @Test
    public void examActivity_navButtonsAndExit() {
        ExamActivity a = start(ExamActivity.class, "url", "example.org/ujian");
        ShadowWebView w = web(a.webView);
        w.pushEntryToHistory("https://example.org/ujian");
        w.pushEntryToHistory("https://example.org/other");
        // Home must load the exam start address itself rather than step through history.
        a.homeButton.performClick();
        assertEquals("https://example.org/ujian", w.getLastLoadedUrl());
        a.backButton.performClick();
        assertEquals(1, w.getGoBackInvocations());
        a.forwardButton.performClick();
        assertEquals(1, w.getGoForwardInvocations());
        a.refreshButton.performClick();
        // The error layout's retry button reloads too, so two reload calls are counted.
        a.errorButton.performClick();
        assertEquals(2, w.getReloadInvocations());
        // Pinned first, so the test can see exit unpin: afterwards the lock-task state is NONE.
        a.pinButton.performClick();
        // A cookie set just before exit shows that exit removes every cookie, not just the page's
        // state.
        CookieManager.getInstance().setCookie("https://example.org", "sid=1");
        a.exitButton.performClick();
        assertFalse(CookieManager.getInstance().hasCookies());
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, lockState());
        assertTrue(w.wasClearCacheCalled() && w.wasClearHistoryCalled() && w.wasClearFormDataCalled());
        assertTrue(a.isFinishing());
    }

    /** Error flag: the error layout outlasts its page's finish and goes with the next page. */
    @Test
    public void errorFlag_errorLayoutUntilNextPage() {
        ExamActivity a = start(ExamActivity.class, "url", "example.org/ujian");
        WebViewClient c = web(a.webView).getWebViewClient();
        // A page start shows the loading icon; an error during that load then shows the error
        // layout and hides the WebView.
        c.onPageStarted(a.webView, "https://example.org/ujian", null);
        assertEquals(View.VISIBLE, a.loadingIcon.getVisibility());
        c.onReceivedError(a.webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://example.org/ujian");
        c.onPageFinished(a.webView, "https://example.org/ujian");
        assertEquals(View.VISIBLE, ExamActivity.urlErrorLayout.getVisibility());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ExamActivity.errorText.getText().toString());
        assertEquals(View.GONE, a.webView.getVisibility());
        // The next page start clears the flag, and that page's finish hides the error layout and
        // shows the WebView again.
        c.onPageStarted(a.webView, "https://example.org/ujian", null);
        assertFalse(ExamActivity.urlErrorShown);
        c.onPageFinished(a.webView, "https://example.org/ujian");
        assertEquals(View.GONE, ExamActivity.urlErrorLayout.getVisibility());
        assertEquals(View.VISIBLE, a.webView.getVisibility());
        assertEquals(View.GONE, a.loadingIcon.getVisibility());
    }

    /** Pin resume count: the first resume passes, the next unpinned one asks to re-pin, the one after closes. */
    @Test
    public void pinResumeCount_repinDialogThenClose() {
        // The controller is kept so the same activity can be paused and resumed several times;
        // setup() already includes the first resume.
        ActivityController<ExamActivity> c = Robolectric.buildActivity(ExamActivity.class,
                extras(ExamActivity.class, "url", "example.org/ujian")).setup();
        // The second resume, with the app unpinned, shows the re-pin dialog while the pin layout
        // stays visible.
        c.pause().resume();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(View.VISIBLE, c.get().pinLayout.getVisibility());
        // The dialog's own pin button pins the app and dismisses the dialog.
        d.findViewById(R.id.bt_pin).performClick();
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, lockState());
        assertFalse(d.isShowing());
        // While pinned, a resume neither asks again nor closes.
        c.pause().resume();
        assertFalse(c.get().isFinishing());
        // Unpinning and then resuming is the case that must close the screen.
        c.get().stopLockTask();
        c.pause().resume();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void requiredUpdateDialog_aboveVersion3() {
        // min_update is stored as an int; 4 is expected to demand an update.
        pref("min_update", 4);
        ExamActivity a = start(ExamActivity.class, "url", "example.org/ujian");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("Required Update !", shadowOf(d).getTitle().toString());
        // The negative button opens a VIEW intent and finishes. The idle lets the click reach its
        // listener, because AlertDialog delivers button clicks through a Handler.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(a.isFinishing());
    }

    /** The tunnel takes every other installed app, on either network, and lets this app through. */
    @Test
    @Config(shadows = ShadowVpnBuilder.class)
    public void internetBlock_appSelection() {
        // A second installed package, so the service has an app other than this one to route.
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "org.example.chat";
        other.applicationInfo = new android.content.pm.ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi and mobile data as the active network must give the same result.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED));
            // Cleared each round because the list is static.
            ShadowVpnBuilder.bypassing.clear();
            // create() builds the tunnel and destroy() ends it. Only this app's package may be
            // disallowed, so it bypasses the VPN and every other app goes through it.
            Robolectric.buildService(DemoService.class).create().destroy();
            assertEquals(java.util.Collections.singletonList(app.getPackageName()), ShadowVpnBuilder.bypassing);
        }
    }

    /** Refused VPN consent ends the exam; revoked consent gives no tunnel: the service stops and never reports it on. */
    @Test
    @Config(shadows = ShadowVpnBuilder.class)
    public void internetBlock_refusedConsentEndsExam() {
        pref("blok_internet", "on");
        // A non-null prepare result means consent is still needed, so the screen launches that
        // intent for a result.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        ExamActivity a = start(ExamActivity.class, "url", "example.org/ujian");
        Intent consent = shadowOf(a).getNextStartedActivityForResult().intent;
        // Cancelling consent must finish the exam and start no service.
        shadowOf(a).receiveResult(consent, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        assertEquals(null, shadowOf(a).getNextStartedService());
        // revoked makes establish() return null; the finally resets it because the field is
        // static.
        ShadowVpnBuilder.revoked = true;
        try {
            DemoService service = Robolectric.buildService(DemoService.class).create().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(service).isStoppedBySelf());
            // No toast at all means the service never reported the block as on.
            assertEquals(null, ShadowToast.getTextOfLatestToast());
        } finally {
            ShadowVpnBuilder.revoked = false;
        }
    }

    /** The offline layout follows the network, on broadcast and on the 3 s check. */
    @Test
    public void networkState() {
        ExamActivity a = start(ExamActivity.class, "url", "example.org/ujian");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // A null network makes the device look offline; idling 3 s lets the periodic check run and
        // show the offline layout.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, a.offlineLayout.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Restoring the network and sending CONNECTIVITY_ACTION must hide the layout without
        // waiting for the next check.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.offlineLayout.getVisibility());
    }
}
