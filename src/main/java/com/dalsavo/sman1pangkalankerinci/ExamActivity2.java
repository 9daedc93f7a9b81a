/*
 * Runs an exam in a full-screen WebView. onCreate reads the url, lamates, exit_timer and useragent
 * extras from the launch intent, then sets up the window flags, views, battery display, optional
 * VPN and countdown before loading the exam page. The pin mode and VPN values held by
 * PreferenceHolder choose the branches taken in onCreate, onResume, relaunchActivity and exitExam.
 * onResume counts how often pinning was lost, while onPause and onUserLeaveHint bring the activity
 * back to the front in nonpin mode. exitExam shuts the session down by clearing web data, stopping
 * the VPN through a broadcast and cancelling the timer.
 */
package com.dalsavo.sman1pangkalankerinci;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class ExamActivity2 extends AppCompatActivity {

    public int unpinCount = 0;

    public String examUrl;
    public String examTimer;
    public String exitTimer;

    public String userAgent;

    public ProgressBar loadingIcon;
    public ProgressBar progressBar;

    public Handler handler;
    public ImageView internetIcon;

    public CardView forwardBtn, exitBtn, backBtn, homeBtn, refreshBtn, pinBtn, errorBtn;

    public LinearLayout timerLayout, lyt_logo;

    public View customView;

    public String examTimerStatus;
    public CountDownTimer mCountDownTimer;
    public TextView mLatencyTextView, mExamTimerView;

    /**
     * These three fields are static, so each new instance's onCreate replaces the references left
     * by any earlier instance.
     */
    public static TextView errorText;
    public static boolean urlErrorShown;
    public PreferenceHolder prefs;

    public static RelativeLayout urlErrorLayout;

    public RelativeLayout pinLayout, offlineLayout;

    public WebView webView;
    public BatteryReceiver batteryReceiver;

    public TextView schoolNameTextView;
    public TextView examNameTextView;
    public TextView batteryTextView;
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Starts at 1 and is raised by onResume on each pass in pin mode without lock task. The first
     * such resume only raises it (1 to 2). The second meets pinCntMax and shows the pin dialog.
     * From the third on (3 or more), the activity finishes.
     */
    public int pinPromptCounter = 1;
    public final int pinCntFirst = 1, pinCntMax = 2;


    // Connectivity change receiver.
    public final ExamReceiver connectivityReceiver = new ExamReceiver(this, 0);

    // VPN connection status receiver.
    public final ExamReceiver vpnStatusReceiver = new ExamReceiver(this, 1);


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Lets this window dismiss a non-secure keyguard when it is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            WindowHelper.setSecureWindow(getWindow());
        }
        setContentView(R.layout.activity_exam);

        RelativeLayout updateLayout = findViewById(R.id.bannerlyt);

        prefs = new PreferenceHolder(this);
        // Defaults to 1, so the required-update dialog appears only once a stored value above 3
        // exists.
        int check_update = prefs.sharedPreferences.getInt("min_update", 1);

        if (check_update > 3) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ExamActivity2.this);
            alertDialogBuilder.setTitle("Required Update !");
            // setCancelable(false) stops back and outside taps from dismissing the dialog, so it
            // closes only through one of its two buttons.
            alertDialogBuilder.setMessage(prefs.sharedPreferences.getString("min_update_msg", ""))
                    .setCancelable(false)
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("OK", new UpdateDialogListener(this, 0))
                    .setNegativeButton("Update sekarang", new UpdateDialogListener(this, 1));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        } else {
            Log.d("min_status", "ok");
        }

        DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName mAdminComponentName = new ComponentName(this, ExamActivity2.class);

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);



        // Timer and web url extras from the launch intent.
        examUrl = getIntent().getStringExtra("url");
        // All four extras must be present, because examTimer, userAgent and examUrl are
        // dereferenced below without null checks.
        examTimer = getIntent().getStringExtra("lamates");
        exitTimer = getIntent().getStringExtra("exit_timer");
        userAgent = getIntent().getStringExtra("useragent");


        // The literal string "null", not a missing extra, is what turns the countdown off.
        if (examTimer.equals("null")) {
            examTimerStatus = "off";
        } else {
            examTimerStatus = "on";
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "url");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "webujian");
        // The exam URL is logged in the CONTENT_TYPE slot of the analytics event.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, examUrl);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


        schoolNameTextView = findViewById(R.id.nama_sekolah);
        examNameTextView = findViewById(R.id.nama_ujian);

        // An empty school or exam name leaves the layout's default text in place.
        if (!prefs.getSchoolName().isEmpty()) {
            schoolNameTextView.setText(prefs.getSchoolName());
        }
        if (!prefs.getExamName().isEmpty()) {
            examNameTextView.setText(prefs.getExamName());
        }


        batteryTextView = findViewById(R.id.batterai_stat);
        // The receiver updates batteryTextView. It stays registered until onDestroy.
        batteryReceiver = new BatteryReceiver(batteryTextView);
        IntentFilter batteryFilter = new IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED);


        registerReceiver(batteryReceiver, batteryFilter);

        errorText = findViewById(R.id.txt_error);
        final TextView unpinTxt = (TextView) findViewById(R.id.count_unpin);
        loadingIcon = findViewById(R.id.loading_icon);
        loadingIcon.setVisibility(View.VISIBLE);
        // Latency animation
        mLatencyTextView = (TextView) findViewById(R.id.txt_latensi);
        internetIcon = (ImageView) findViewById(R.id.type_jaringan);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setAlpha(1);

        pinLayout = (RelativeLayout) findViewById(R.id.rel_pinlayar);
        pinBtn = (CardView) findViewById(R.id.btn_pinlayar);
        lyt_logo = (LinearLayout) findViewById(R.id.lyt_logo);
        timerLayout = (LinearLayout) findViewById(R.id.lyt_timer);
        urlErrorLayout = (RelativeLayout) findViewById(R.id.rel_url_error);
        offlineLayout = (RelativeLayout) findViewById(R.id.rel_offline);

        homeBtn = (CardView) findViewById(R.id.btn_home);
        errorBtn = (CardView) findViewById(R.id.btn_error);
        forwardBtn = (CardView) findViewById(R.id.btn_forward);
        backBtn = (CardView) findViewById(R.id.btn_back);
        refreshBtn = (CardView) findViewById(R.id.btn_refresh);
        exitBtn = (CardView) findViewById(R.id.btn_exit);

        // The VPN is also started again on every onResume while the pref is "on".
        if (prefs.getVpnStatus().equals("on")) {
            startVpn();
        }


        // Only the exact value "pin" shows the pin layout; any other value hides it.
        if (prefs.getPinMode().equals("pin")) {
            pinLayout.setVisibility(View.VISIBLE);


        } else {
            pinLayout.setVisibility(View.GONE);
        }


        lyt_logo.setVisibility(View.GONE);
        // Set up the very first timer.
        mExamTimerView = (TextView) findViewById(R.id.waktu_ujian);
        if (examTimerStatus.equals("on")) {
            timerLayout.setVisibility(View.VISIBLE);
            // Start the countdown so people know how much time is left.
            int durationMinutes = Integer.parseInt(examTimer);
            mCountDownTimer = new ExamTimer(
                    this, TimeUnit.MINUTES.toMillis(durationMinutes), 1).start();
        } else {
            timerLayout.setVisibility(View.GONE);
        }

        // Set up the web exam browser.
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new ActivityWebViewClient(this));


        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // The plain WebChromeClient is replaced at once by ExamChromeClient, so only the latter
        // stays in effect.
        webView.setWebChromeClient(new WebChromeClient());
        ExamChromeClient webChromeClient = new ExamChromeClient(this, 2);
        webView.setWebChromeClient(webChromeClient);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Pages loaded over https may not pull in http resources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);


        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().getJavaScriptEnabled();
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // "off" keeps the WebView's default user agent; any other value replaces it verbatim.
        if (userAgent.equals("off")) {
            Log.e("useragent", "off");
        } else {
            webView.getSettings().setUserAgentString(userAgent);
        }


        // Main touchable parts.
        homeBtn.setOnClickListener(new ExamClickListener(this, 2));
        pinBtn.setOnClickListener(new ExamClickListener(this, 3));
        errorBtn.setOnClickListener(new ExamClickListener(this, 4));
        forwardBtn.setOnClickListener(new ExamClickListener(this, 5));
        backBtn.setOnClickListener(new ExamClickListener(this, 6));
        refreshBtn.setOnClickListener(new ExamClickListener(this, 7));
        exitBtn.setOnClickListener(new ExamClickListener(this, 8));
        if (examUrl.startsWith("http")) {
            webView.loadUrl(examUrl);
        } else {
            webView.loadUrl("https://" + examUrl);
        }

        // The handler exists only on Android N and above, so it stays null on older versions,
        // which onDestroy checks for. DelayedStartRunnable runs once, 3000 ms after creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            handler = new Handler();
            final int TIME_UPDATE_DELAY = 3000;
            handler.postDelayed(new DelayedStartRunnable(this), TIME_UPDATE_DELAY);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The VPN status receiver is unregistered under the same pref condition under which
        // startVpn registered it.
        if (prefs.getVpnStatus().equals("on")) {
            this.sendBroadcast(new Intent("com.vpn.stop"));
            unregisterReceiver(vpnStatusReceiver);
        }
        unregisterReceiver(batteryReceiver);
        // The timer is null when the lamates extra was "null", hence the check.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (prefs.getVpnStatus().equals("on")) {
            startVpn();
        }

        // Listen for connectivity changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // ConnectivityManager.CONNECTIVITY_ACTION is registered on every resume and unregistered
        // in onPause.
        registerReceiver(connectivityReceiver, filter);
        // In pin mode without an active lock task, ask to pin again or close.
        if (prefs.getPinMode().equals("pin")) {
            // Pinning can only be found lost on Android M and above; below that isLockTaskActive
            // always reports false.
            if (!isLockTaskActive()) {
                if (pinPromptCounter > pinCntFirst) {
                    if (pinPromptCounter == pinCntMax) {
                        ExamUtils.onPinLost(this);

                        final Dialog pinDialog = new Dialog(this);
                        pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        pinDialog.setContentView(R.layout.dialog_alert_pin);
                        pinDialog.setCancelable(true);
                        Window window = pinDialog.getWindow();
                        // Fails fast with a NullPointerException if the dialog has no window,
                        // before the window is used below.
                        Objects.requireNonNull(window);
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                        // The dialog's attributes are copied, resized to wrap content, and applied
                        // after show().
                        wlp.copyFrom(pinDialog.getWindow().getAttributes());
                        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        pinDialog.findViewById(R.id.bt_pin)
                                .setOnClickListener(new PinButtonListener(this, pinDialog, 1));
                        pinDialog.show();
                        pinDialog.getWindow().setAttributes(wlp);
                    } else {
                        finish();
                    }
                }
                pinPromptCounter++;
            }
        }
    }


    @Override
    public final void onBackPressed() {

        // super is not called, so the back key never leaves the activity; it only steps back in
        // the WebView history and shows a toast.
        webView.goBack();
        Toast.makeText(this, "back", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, keeping the connectivity receiver registered
        // only while resumed.
        unregisterReceiver(connectivityReceiver);
        relaunchActivity();
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        relaunchActivity();
    }

    /**
     * Only "nonpin" mode does anything here. While the keyguard is locked nothing happens.
     * Otherwise the activity is sent an intent to itself, so leaving it brings it straight back.
     */
    public final void relaunchActivity() {
        if (prefs.getPinMode().equals("nonpin")) {
            KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (myKM.inKeyguardRestrictedInputMode()) {
                //It is locked
            } else {
                Intent startIntent = new Intent(ExamActivity2.this, ExamActivity2.class);
                // SINGLE_TOP together with CLEAR_TOP reuses the existing instance on top of the
                // task instead of stacking a new copy.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Android 12 and above require a mutability flag on PendingIntent. The intent is
                // sent at once.
                PendingIntent runAgain = PendingIntent.getActivity(this, 0,
                        startIntent, PendingIntent.FLAG_IMMUTABLE);
                try {
                    runAgain.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public final void clearWebCache() {
        // Clearing is on unless the "clear_cache" pref holds something other than "on"; the
        // default is "on".
        if (prefs.sharedPreferences.getString("clear_cache", "on").equals("on")) {
            WebStorage webStorage = WebStorage.getInstance();
            webStorage.deleteAllData();
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            // true also deletes the disk cache files, not just the in-memory cache.
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearSslPreferences();
        }
    }

    /**
     * A lock task state other than NONE, either LOCKED or PINNED, counts as active.
     */
    public final boolean isLockTaskActive() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
        }
        return false;
    }


    public final void startVpn() {
        // This registers the status receiver on every call, and startVpn runs from both onCreate
        // and onResume when VPN mode is "on"; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("com.vpn.status");
        this.registerReceiver(vpnStatusReceiver, filter);
        // prepare returns null when VPN consent is already granted. In that case onActivityResult
        // is called directly with RESULT_OK, so both paths share one start routine.
        Intent vpnIntent = VpnService.prepare(this);
        if (vpnIntent != null) {
            startActivityForResult(vpnIntent, 1);
        } else {
            onActivityResult(1, Activity.RESULT_OK, null);
        }
    }

    @Override
    public final void onActivityResult(int request, int result, Intent data) {
        // Request code 1 is the VPN consent. Refusal ends the exam, and other codes go to super.
        if (request == 1) {
            if (result == Activity.RESULT_OK) {
                startService(new Intent(this, DemoService.class));
            } else {
                exitExam();
            }
        } else {
            super.onActivityResult(request, result, data);
        }
    }

    /**
     * In pin mode the lock task is stopped and the activity finishes. In other modes
     * System.exit(0) ends the process, so finish() is reached only in pin mode.
     */
    public final void exitExam() {
        if (prefs.getPinMode().equals("pin")) {
            stopLockTask();
            clearWebCache();
            if (prefs.getVpnStatus().equals("on")) {
                this.sendBroadcast(new Intent("com.vpn.stop"));
            }
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        } else {
            clearWebCache();
            if (prefs.getVpnStatus().equals("on")) {
                this.sendBroadcast(new Intent("com.vpn.stop"));
            }
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            System.exit(0);
        }
        ExamActivity2.this.finish();
    }


}
