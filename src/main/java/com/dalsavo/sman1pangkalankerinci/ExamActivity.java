/*
 * Runs a school exam inside a full-screen WebView while keeping the student in the app. onCreate
 * takes the exam URL, duration and timer switches from the launching Intent and the remaining
 * options from PreferenceHolder's shared preferences. It then hardens the window, may show a
 * forced-update dialog, starts the VPN, the countdown, the battery receiver and the WebView, and
 * wires the toolbar buttons. The lifecycle callbacks guard the exam: in "pin" mode a resume
 * outside lock-task mode first warns and later closes, while in "nonpin" mode each pause or home
 * press relaunches this activity. stopExam and onDestroy undo what setup started, including the
 * timer, the VPN broadcast, the receivers and, when enabled, the browsing data.
 */
package com.dalsavo.sman1pangkalankerinci;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.dalsavo.sman1pangkalankerinci.blok.DemoService;
import com.dalsavo.sman1pangkalankerinci.utils.BatteryReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.ActivityWebViewClient;
import unnamed.DelayedStartRunnable;
import unnamed.ExamChromeClient;
import unnamed.ExamClickListener;
import unnamed.ExamReceiver;
import unnamed.ExamTimer;
import unnamed.ExamUtils;
import unnamed.PinButtonListener;
import unnamed.PreferenceHolder;
import unnamed.UpdateDialogListener;
import unnamed.WindowHelper;

public class ExamActivity extends AppCompatActivity {
    public ImageView networkTypeIcon;
    public ProgressBar loadingIcon;
    public RelativeLayout pinLayout, offlineLayout;
    public LinearLayout logoLayout, timerLayout;
    public CardView pinButton, errorButton,
            refreshButton, exitButton, homeButton, backButton, forwardButton;
    public PreferenceHolder settings;
    public ProgressBar progressBar;
    public TextView latencyText, batteryText, examTimeText, schoolNameText, examNameText;
    public WebView webView;
    public View customView;

    public Handler handler;
    public CountDownTimer countDownTimer;
    public BatteryReceiver mBatteryReceiver;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Filled from Intent extras in onCreate; testDuration is only parsed when examTimerStatus is
     * "on".
     */
    public String url, testDuration, examTimerStatus, exitTimer;
    public int retryCount = 0;
    /**
     * Static, so other classes can reach them without holding this activity; they point at the
     * views of the most recently created instance.
     */
    public static RelativeLayout urlErrorLayout;
    public static TextView errorText;
    public static boolean urlErrorShown = false;

    @SuppressLint({"SetJavaScriptEnabled", "MissingInflatedId"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // FLAG_SECURE blocks screenshots and screen recording and blanks the task's preview in the
        // recents screen.
        w.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Lets the activity show over an insecure keyguard, so the exam stays visible after the
        // screen wakes.
        w.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            WindowHelper.setSecureWindow(getWindow());
        }
        setContentView(R.layout.activity_exam);
        RelativeLayout bannerLayout = findViewById(R.id.bannerlyt);
        settings = new PreferenceHolder(this);

        // The stored minimum version defaults to 1 and is compared with the fixed value 3. For
        // example, a stored 4 is greater than 3 and shows the dialog, while the default of 1 only
        // logs.
        int serverMinVersion = settings.sharedPreferences.getInt("min_update", 1);
        int serverCurrentVersion = 3;
        //force update
        if (serverMinVersion > serverCurrentVersion)
        {
            AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
            alertdialogbuilder.setTitle("Required Update !");
            // The dialog cannot be cancelled, so the user must pick a button; codes 0 and 1 tell
            // UpdateDialogListener which button was pressed. show() does not block, so the rest of
            // onCreate still runs.
            alertdialogbuilder.setMessage(settings.sharedPreferences.getString("min_update_msg", ""))
                    .setCancelable(false)
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("OK",
                            new UpdateDialogListener(ExamActivity.this,0))
                    .setNegativeButton("Update sekarang",
                            new UpdateDialogListener(ExamActivity.this,1));
            AlertDialog alertDialog = alertdialogbuilder.create();
            alertDialog.show();
        }
        else
        {
            Log.d("min_status", "ok");
        }

        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

        ComponentName componentName = new ComponentName(this,
                ExamActivity.class);
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // url must be present, since it is dereferenced below without a null check.
        url = getIntent().getStringExtra("url");
        testDuration = getIntent().getStringExtra("lamates");
        examTimerStatus = getIntent().getStringExtra("waktu_ujian_status");
        exitTimer = getIntent().getStringExtra("exit_timer");

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "url");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "webujian");
        // The exam URL itself goes into the analytics event as its content type.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, url);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        schoolNameText = findViewById(R.id.nama_sekolah);
        examNameText = findViewById(R.id.nama_ujian);
        // An empty stored name leaves the text that the layout already supplies.
        if (!settings.getSchoolName().isEmpty())
        {
            schoolNameText.setText(settings.getSchoolName());
        }
        if (!settings.getExamName().isEmpty())
        {
            examNameText.setText(settings.getExamName());
        }

        batteryText = findViewById(R.id.batterai_stat);
        // Registered here and unregistered in onDestroy, so BatteryReceiver updates batteryText
        // for the whole life of the activity.
        mBatteryReceiver = new BatteryReceiver(batteryText);
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBatteryReceiver, batteryFilter);

        errorText = findViewById(R.id.txt_error);
        TextView countUnpin = findViewById(R.id.count_unpin);

        loadingIcon = findViewById(R.id.loading_icon);
        loadingIcon.setVisibility(View.VISIBLE);

        latencyText = findViewById(R.id.txt_latensi);
        networkTypeIcon = findViewById(R.id.type_jaringan);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setAlpha(1f);

        pinLayout = findViewById(R.id.rel_pinlayar);
        pinButton = findViewById(R.id.btn_pinlayar);

        logoLayout = findViewById(R.id.lyt_logo);
        timerLayout = findViewById(R.id.lyt_timer);
        urlErrorLayout = findViewById(R.id.rel_url_error);
        offlineLayout = findViewById(R.id.rel_offline);

        homeButton = findViewById(R.id.btn_home);
        errorButton = findViewById(R.id.btn_error);
        forwardButton = findViewById(R.id.btn_forward);
        backButton = findViewById(R.id.btn_back);
        refreshButton = findViewById(R.id.btn_refresh);
        exitButton = findViewById(R.id.btn_exit);

        //vpn
        if (settings.getVpnStatus().equals("on"))
        {
            startVpn();
        }

        //pin layar
        if (settings.getPinMode().equals("pin"))
        {
            pinLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            pinLayout.setVisibility(View.GONE);
        }

        //enable logo atas
        if (settings.sharedPreferences.getString("logo_atas", "").equals("on"))
        {
            logoLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            logoLayout.setVisibility(View.GONE);
        }

        //timer
        examTimeText = findViewById(R.id.waktu_ujian);
        // Comparing in this order is null-safe when the extra is missing.
        if ("on".equals(examTimerStatus))
        {
            timerLayout.setVisibility(View.VISIBLE);
            // Throws NumberFormatException if "lamates" is missing or not an integer while the
            // timer is on.
            int duration = Integer.parseInt(testDuration);
            // The duration is in minutes. For example, 90 becomes 5,400,000 ms for ExamTimer.
            countDownTimer = new ExamTimer(this,
                    TimeUnit.MINUTES.toMillis(duration), 0).start();
        }else{
            timerLayout.setVisibility(View.GONE);
        }

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // This plain client is immediately replaced; only the last setWebChromeClient call takes
        // effect.
        webView.setWebChromeClient(new WebChromeClient());

        ExamChromeClient examChromeClient = new ExamChromeClient(this, 1);

        webView.setWebChromeClient(examChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        //webview setting
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // HTTPS pages may not load HTTP sub-resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().getJavaScriptEnabled();
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        //set user agent
        if (settings.sharedPreferences.getString("useragent_status", "off").equals("on"))
        {
            webView.getSettings().setUserAgentString(settings.sharedPreferences.getString("useragent", ""));
        }

        // Each ExamClickListener takes a distinct code from 2 to 8 that selects the action for
        // its button.
        homeButton.setOnClickListener(new ExamClickListener(this, 2));

        pinButton.setOnClickListener(new ExamClickListener(this, 3));

        errorButton.setOnClickListener(new ExamClickListener(this, 4));

        forwardButton.setOnClickListener(new ExamClickListener(this, 5));

        backButton.setOnClickListener(new ExamClickListener(this, 6));

        refreshButton.setOnClickListener(new ExamClickListener(this, 7));

        exitButton.setOnClickListener(new ExamClickListener(this, 8));

        if (url.startsWith("http"))
        {
            webView.loadUrl(url);
        }else{
            webView.loadUrl("https://" + url);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            handler = new Handler();
            // DelayedStartRunnable fires 3000 ms later, only on API 24 and up. onDestroy removes
            // it if the activity dies first.
            handler.postDelayed(new DelayedStartRunnable(this), 3000);
        }

    }

    /**
     * These receivers are built with this activity at construction time, before onCreate runs. The
     * number tells ExamReceiver which role to take: 0 handles connectivity and 1 handles VPN
     * status.
     */
    public final ExamReceiver connectivityReceiver = new ExamReceiver(this, 0);
    public final ExamReceiver vpnStatusReceiver = new ExamReceiver(this, 1);

    /**
     * resumeCount starts at 1, equal to minResumeCount, so the first onResume, which comes right
     * after onCreate, is never treated as a return.
     */
    public final int minResumeCount = 1;
    public final int pinDialogCount = minResumeCount + 1;
    public int resumeCount = 1;

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Unregistration is keyed on the same VPN preference as registration in startVpn, so the
        // two stay paired only while that preference does not change.
        if (settings.getVpnStatus().equals("on")){
            // Broadcasts the "com.vpn.stop" action; the timer and the pending delayed start are
            // also stopped so neither runs on a destroyed activity.
            sendBroadcast(new Intent("com.vpn.stop"));
            unregisterReceiver(vpnStatusReceiver);
        }
        unregisterReceiver(mBatteryReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public final void onResume()
    {
        super.onResume();

        // Calling startVpn on each resume re-checks VPN consent whenever the user returns.
        if (settings.getVpnStatus().equals("on")){
            startVpn();
        }

        // The connectivity receiver is registered on every resume and unregistered on pause.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, filter);

        // Counting happens only in pin mode with lock-task mode off. Trace: the first resume sees
        // 1 and does nothing; the next sees 2, equal to pinDialogCount, and shows the warning; any
        // later one sees 3 or more and finishes the activity. The counter rises after each of
        // these.
        if (settings.getPinMode().equals("pin") && !isLockTaskActive()){
            if (resumeCount > minResumeCount){
                if (resumeCount == pinDialogCount){
                    // ExamUtils.onPinLost is called just before the warning dialog is built.
                    ExamUtils.onPinLost(this);
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_alert_pin);
                    dialog.setCancelable(true);
                    // A transparent window background lets the dialog layout's own shape show
                    // without the default frame.
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    View view = dialog.findViewById(R.id.bt_pin);
                    // PinButtonListener receives the dialog so it can act on it when bt_pin is
                    // pressed.
                    view.setOnClickListener(new PinButtonListener(ExamActivity.this, dialog, 1));
                    dialog.show();
                    // The wrap-content size is applied after show() so it takes effect on the
                    // window that is actually displayed.
                    dialog.getWindow().setAttributes(layoutParams);
                }else{
                    finish();
                }
            }
            resumeCount++;
        }
    }

    @Override
    public final void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        relaunchIfUnpinned();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is only active while the
        // activity is in the foreground.
        unregisterReceiver(connectivityReceiver);
        // Called from both onPause and onUserLeaveHint, so both leaving by the home button and any
        // other pause trigger a relaunch.
        relaunchIfUnpinned();
    }

    public final void relaunchIfUnpinned() {
        // Only "nonpin" mode, which has no lock task to hold the user, pulls the exam back to the
        // front.
        if (settings.getPinMode().equals("nonpin")) {
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

            // While the keyguard is up the relaunch is skipped, so locking the screen does not
            // fight with the exam.
            if (km.inKeyguardRestrictedInputMode()) {
                return;
            }
            Intent it = new Intent(this, ExamActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back the existing instance instead of stacking a
            // new copy on top.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_IMMUTABLE is required for PendingIntents from API 31 onward.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,0, it, PendingIntent.FLAG_IMMUTABLE);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onBackPressed() { // Override the deprecated onBackPressed method
        // Back only navigates the WebView history and never closes the activity; with no history
        // left, goBack does nothing.
        webView.goBack();
        Toast.makeText(ExamActivity.this, "back", Toast.LENGTH_SHORT).show();
    }


    public final void clearWebData(){
        // Clearing defaults to "on" when the preference has never been set.
        if (settings.sharedPreferences.getString("clear_cache", "on").equals("on")){
            WebStorage.getInstance().deleteAllData();
            // removeAllCookies runs asynchronously; flush then writes the cookie store's current
            // state to disk.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearSslPreferences();
        }
    }

    public final boolean isLockTaskActive()
    {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Below API 23 this always returns false. On newer versions, both pinned and fully locked
        // states count as active.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }

    /**
     * startVpn runs from both onCreate and every onResume, and it registers vpnStatusReceiver each
     * time it is called; onDestroy unregisters it.
     */
    public final void startVpn(){
        // The receiver is registered before consent is requested, so VPN status broadcasts are
        // caught however consent turns out.
        IntentFilter vpnStatus = new IntentFilter("com.vpn.status");
        registerReceiver(vpnStatusReceiver, vpnStatus);
        // VpnService.prepare returns null when consent was already given. In that case
        // onActivityResult is called directly with RESULT_OK, so both paths start DemoService the
        // same way.
        Intent intent = VpnService.prepare(ExamActivity.this);
        if (intent != null)
        {
            startActivityForResult(intent, 1);
        }else{
            onActivityResult(1, RESULT_OK, null);
        }
    }


    public final void stopExam(){
        // Pin mode first leaves lock-task mode, then clears data, stops the VPN and stops the
        // timer, and finally finishes.
        if (settings.getPinMode().equals("pin"))
        {
            stopLockTask();
            clearWebData();
            if (settings.getVpnStatus().equals("on"))
            {
                sendBroadcast(new Intent("com.vpn.stop"));
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }else{
            clearWebData();
            if (settings.getVpnStatus().equals("on"))
            {
                sendBroadcast(new Intent("com.vpn.stop"));
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // System.exit ends the process, so in "nonpin" mode the finish() below is never
            // reached.
            System.exit(0);
        }
        finish();
    }

    @Override
    public final void onActivityResult(int request, int result, Intent data) {
        // Request code 1 matches the one startVpn uses. A refused VPN consent ends the exam
        // through stopExam, and any other request code goes to the superclass.
        if (request == 1) {
            if (result == RESULT_OK) {
                startService(new Intent(this, DemoService.class));
            } else {
                stopExam();
            }
        } else {
            super.onActivityResult(request, result, data);
        }
    }
}
