/*
 * Hosts one exam web page, taken from the "url" extra of the launching intent, in a screen that
 * stays on and shows the school name, exam name, battery status and a row of navigation buttons.
 * onCreate logs an analytics event, fills the labels from PreferenceHolder, registers a battery
 * receiver, configures the WebView, gives each button a NavClickListener with its own integer
 * code, and then loads the page. The back key walks the WebView history before leaving the
 * activity, and onDestroy unregisters the receiver that onCreate registered. The error layout and
 * error text are kept in static fields.
 */
package com.dalsavo.sman1pangkalankerinci;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalsavo.sman1pangkalankerinci.utils.BatteryReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.ActivityWebViewClient;
import unnamed.ExamChromeClient;
import unnamed.NavClickListener;
import unnamed.PreferenceHolder;
import androidx.appcompat.app.AppCompatActivity;

public class BrowserActivity extends AppCompatActivity {

    /**
     * Static, so this field and errorText are shared by all instances and hold the views of the
     * most recently created activity until another one replaces them.
     */
    public static RelativeLayout urlErrorLayout;
    public String url;
    public static boolean urlErrorShown;


    public static TextView errorText;


    public ProgressBar loadingIcon;


    public FirebaseAnalytics analytics;


    public View customView;
    public WebView webView;
    public ProgressBar progressBar;
    public CardView homeButton, pinButton, errorButton, forwardButton, backButton, refreshButton, exitButton;
    public LinearLayout logoLayout;

    public TextView schoolName, examName, batteryText;
    public PreferenceHolder prefs;

    public BatteryReceiver batteryReceiver;


    @Override
    public final void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


        //Mengunci Layar tetap Hidup
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);


        setContentView(R.layout.activity_browser);


        RelativeLayout relativeLayout = findViewById(R.id.bannerlyt);


        prefs = new PreferenceHolder(this);

        // Initialization of the services
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(this, BrowserActivity.class);
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);


        Intent intent = getIntent();


        // The caller must supply this extra; a null value would fail at the startsWith check that
        // picks the load URL.
        url = intent.getStringExtra("url");
        this.analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "url");
        bundle.putString("item_name", "webujian");
        // The opened URL is sent as the content_type parameter, so each select_content event
        // records which page was used.
        bundle.putString("content_type", url);
        // Log a select_content event with the opened URL
        analytics.logEvent("select_content", bundle);
        schoolName = findViewById(R.id.nama_sekolah);
        examName = findViewById(R.id.nama_ujian);

        // A stored name replaces the layout's text only when it is non-empty; otherwise the text
        // from the layout stays.
        if (!prefs.getSchoolName().isEmpty()) {
            schoolName.setText(prefs.getSchoolName());
        }
        if (!prefs.getExamName().isEmpty()) {
            examName.setText(prefs.getExamName());
        }
        batteryText = findViewById(R.id.batterai_stat);
        batteryReceiver = new BatteryReceiver(batteryText);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered and can fill batteryText right away. This registration
        // is paired with the unregister in onDestroy.
        registerReceiver(batteryReceiver, intentFilter);
        errorText = findViewById(R.id.txt_error);
        final TextView unpinCountText = findViewById(R.id.count_unpin);
        //Proggress Layar Loading
        loadingIcon = findViewById(R.id.loading_icon);
        loadingIcon.setVisibility(ProgressBar.VISIBLE);

        TextView latens = findViewById(R.id.txt_latensi);


        ImageView jenis_konek = findViewById(R.id.type_jaringan);


        //Menampilkan Proggress Bar (BUKAN DATA USAGE)
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        // The bar starts at zero and fully opaque for each new activity, before any page progress
        // is reported.
        progressBar.setProgress(0);
        progressBar.setAlpha(1.0f);

        RelativeLayout pin_layar = findViewById(R.id.rel_pinlayar);
        pinButton = findViewById(R.id.btn_pinlayar);
        logoLayout = findViewById(R.id.lyt_logo);
        LinearLayout lyt_tmr = findViewById(R.id.lyt_timer);

        //Jika halaman tidak valid
        urlErrorLayout = findViewById(R.id.rel_url_error);
        //Jika Layar Offline



        RelativeLayout layarOffline = findViewById(R.id.rel_offline);


        homeButton = findViewById(R.id.btn_home);


        errorButton = findViewById(R.id.btn_error);

        forwardButton = findViewById(R.id.btn_forward);
        backButton = findViewById(R.id.btn_back);
        refreshButton = findViewById(R.id.btn_refresh);
        exitButton = findViewById(R.id.btn_exit);

        logoLayout.setVisibility(View.GONE);



        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new ActivityWebViewClient(this));

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());

        // A WebView holds only one chrome client, so this ExamChromeClient, built with the
        // activity and code 0, replaces the plain WebChromeClient set just above and is the one
        // that gets the callbacks.
        ExamChromeClient chromeClient = new ExamChromeClient(this, 0);
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With MIXED_CONTENT_NEVER_ALLOW, an https page cannot load http subresources such as
        // scripts or images.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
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

        // Every button gets the same listener class and the activity; only the integer code, 0 to
        // 6 in button order, tells the listener which button was pressed.
        homeButton.setOnClickListener(new NavClickListener(this, 0));
        pinButton.setOnClickListener(new NavClickListener(this, 1));
        errorButton.setOnClickListener(new NavClickListener(this, 2));
        forwardButton.setOnClickListener(new NavClickListener(this, 3));
        backButton.setOnClickListener(new NavClickListener(this, 4));
        refreshButton.setOnClickListener(new NavClickListener(this, 5));
        exitButton.setOnClickListener(new NavClickListener(this, 6));


        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("https://" + url);
        }


    }


    @Override
    public final void onBackPressed() {
        // Back first moves through the pages visited in the WebView, and only when there is no
        // history left does it fall through to the normal back handling.
        if (webView.canGoBack()) {

            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This must run exactly once for each registration, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(batteryReceiver);
    }

}
