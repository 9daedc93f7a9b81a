/*
 * Runs the start screen of an exam browser: it restores, checks and saves the exam address, starts
 * ExamActivity with it, and wires buttons for QR scanning, email, store, sharing and info dialogs.
 * onCreate starts two background network calls whose results go to consumers on the main thread,
 * and shows license and device state read from AdsPref. It loads Remote Config defaults from an
 * XML resource, then fetches and activates remote values and copies them into AdsPref and the
 * watermark views. The fetch callback can only run after onCreate returns, so the protect and
 * update dialogs at its end use the values active or stored before this fetch. onDestroy disposes
 * any network call still running.
 */
package com.dalsavo.sman1pangkalankerinci;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatButton;

import com.balysv.materialripple.MaterialRippleLayout;
import com.dalsavo.sman1pangkalankerinci.models.Apkconfig;
import com.dalsavo.sman1pangkalankerinci.rests.ApiInterface;
import com.dalsavo.sman1pangkalankerinci.rests.RestAdapter;
import com.dalsavo.sman1pangkalankerinci.util.AdsPref;
import com.dalsavo.sman1pangkalankerinci.util.ScanQR;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.DialogActionListener;
import unnamed.PreferenceHolder;
import unnamed.ScanResultHandler;

import v1.AboutDialogOkListener;
import v1.ContactDevListener;
import v1.ProtectCloseListener;
import v1.SecuritySaveListener;
import v1.WarningCloseListener;

public class MainActivity extends AppCompatActivity {



    /**
     * View fields are bound with findViewById in onCreate and are null until setContentView has
     * run.
     */
    public RelativeLayout watermarkLayout, licenseLayout;
    public LinearLayout activeLayout;
    public TextView watermarkText, licenseText, securityTypeText;
    public EditText addressInput;
    public MaterialRippleLayout startExamButton, qrButton, nextButton;
    public MaterialRippleLayout buyButton, customButton;
    public FloatingActionButton infoButton, emailButton, rateButton, shareButton, aboutButton;
    public ImageView logoImage;
    @SuppressWarnings("FieldCanBeLocal")
    public TextInputLayout addressLayout;
    /**
     * Shows the stored custom user agent flag; its listener is attached only after the initial
     * state is set.
     */
    public SwitchMaterial customUserAgentSwitch;
    public Apkconfig apkConfig;
    public PreferenceHolder prefs;


    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the window draw the system bar backgrounds and removes the translucent status bar,
        // so the theme's status bar colour is used; the soft keyboard stays hidden when the screen
        // opens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_main);

        ConnectivityManager cm = (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);
        @SuppressLint("SimpleDateFormat") String waktu = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());


        @SuppressLint("SimpleDateFormat") String tgl = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

        @SuppressLint("SimpleDateFormat") String jam = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());

        @SuppressLint("SimpleDateFormat")String hasil = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());


        SharedPreferences preferen = getSharedPreferences("cbt", MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor pengeditpreferen = preferen.edit();

        // adsPrefs must exist before the license, security and device text below read it, and
        // before any listener or callback uses it.
        adsPrefs = new AdsPref(MainActivity.this);
        prefs = new PreferenceHolder(MainActivity.this);


        ApiInterface apiService = RestAdapter.createAPI();
        // execute() blocks, so the call runs on the io scheduler and the result reaches
        // ConfigConsumer on the main thread; a null body makes fromCallable signal an error
        // instead of a value.
        disposables.add(Single.fromCallable(() -> apiService.getConfig("com.dalsavo.sman1pangkalankerinci").execute().body())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new v1.ConfigConsumer(this)));

        // The result of this second call goes to a ScanResultHandler, the same handler type that
        // receives QR scan results through scanLauncher.
        ApiInterface apiService2 = RestAdapter.createAPI();
        disposables.add(Single.fromCallable(() -> apiService2.getKode().execute().body())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScanResultHandler(this)));

        logoImage = findViewById(R.id.logo);
        watermarkLayout = findViewById(R.id.wm);
        watermarkText = findViewById(R.id.textwm);
        securityTypeText = findViewById(R.id.security_type);
        licenseLayout = findViewById(R.id.lisensi_lyt);
        licenseText = findViewById(R.id.lisensi_txt);
        activeLayout = findViewById(R.id.lyt_aktif);

        // Builds a one-line device summary with the manufacturer, model, SDK level, Android
        // release and the stored security type.
        String securityType = Build.MANUFACTURER + " " + Build.MODEL+" | Sdk "+Build.VERSION.SDK_INT+ "| Android "+Build.VERSION.RELEASE+" | Security : "+adsPrefs.getSecurity_type();
        securityTypeText.setText(securityType);

        // Only the exact strings "permanen" and "bulanan" change the license views; any other
        // status leaves them as the layout defines them.
        if ((adsPrefs.getStatus_langganan().equals("permanen"))) {
            licenseText.setText("Aktif Permanen");
            activeLayout.setVisibility(View.GONE);
        }

        if ((adsPrefs.getStatus_langganan().equals("bulanan"))) {
            licenseText.setText("Aktif");
            activeLayout.setVisibility(View.VISIBLE);

            String isiaktif = adsPrefs.getAktif_sampai();
            String dari = adsPrefs.getAktif_dari();
            @SuppressLint("SimpleDateFormat") String sdf = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date());
            // Dates are stored as yyyy-MM-dd; a parse failure is only printed and leaves the
            // matching date null.
            @SuppressLint("SimpleDateFormat") DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = f.parse(dari);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                date2 = f.parse(isiaktif);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long now = System.currentTimeMillis();

            // The subscription counts as active only strictly between the two dates. Each date
            // parses to midnight in local time, so at 10:00 on the end day now is past date2 and
            // the warning dialog is shown.
            if (now > date1.getTime() && now < date2.getTime()) {
                Log.d("Main Activity", "aktif");}else {

                // custom dialog
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_warning);
                // Not cancelable, so back or outside taps leave it open and only the close
                // button's listener can dismiss it.
                dialog.setCancelable(false);



                TextView regBtn =dialog.findViewById(R.id.aktif_dari);
                TextView loginBtn =dialog.findViewById(R.id.aktif_sampai);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                // The copied window attributes are applied after show(), so the WRAP_CONTENT size
                // replaces the size the dialog window would otherwise get.
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                regBtn.setText("Aktif dari       = "+adsPrefs.getAktif_dari());
                loginBtn.setText("Aktif sampai = "+adsPrefs.getAktif_sampai());

                AppCompatButton btclose = dialog.findViewById(R.id.bt_close);
                btclose.setOnClickListener(new WarningCloseListener(this, dialog));

                dialog.show();
                dialog.getWindow().setAttributes(lp);





            }



        }
        // In auto mode the two version checks overlap at M: SDK 23 first gets "pin" and then
        // "nonpin", so the result is "nonpin" for 23 and below and "pin" only from 24 up.
        if((adsPrefs.getSecurity_auto().equals("auto"))){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                adsPrefs.setSecurity_type("pin");
            } if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)) {
                adsPrefs.setSecurity_type("nonpin");
            }


        }


        // These ids belong to the main layout; the dialog above looks up views with the same ids
        // inside its own content.
        TextView activeFromText = findViewById(R.id.aktif_dari);
        TextView activeUntilText = findViewById(R.id.aktif_sampai);

        activeFromText.setText(adsPrefs.getAktif_dari());
        activeUntilText.setText(adsPrefs.getAktif_sampai());



        // Getting the instance is enough to start analytics collection; the returned object is not
        // kept.
        FirebaseAnalytics.getInstance(MainActivity.this);


        // Get Remote Config instance.
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Apply default Remote Config settings.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        // An empty builder applies the library's default fetch settings.
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Set default Remote Config values from the XML resource.
        Context context = getApplicationContext();
        // Reads entries shaped as an entry element holding a key and a value. Each END_TAG resets
        // currentTag, so only text directly inside key or value is captured. An entry missing
        // either part is logged and skipped, and a later duplicate key overwrites the earlier one
        // in the map.
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser parser = resources.getXml(R.xml.remote_config_defaults);
                String currentTag = null;
                String key = null;
                String value = null;
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (parser.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        currentTag = null;
                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                        switch (currentTag) {
                            case "key":
                                key = parser.getText();
                                break;
                            case "value":
                                value = parser.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse or read error stops the loop but keeps the entries collected before it, and
            // those are still set as defaults below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        // Parameters missing from the XML read as their empty default.
        remoteConfig.setDefaultsAsync(new HashMap<String, Object>(defaults));

        // Fetch the Remote Config values, then activate them; the reads wait for the activation.
        remoteConfig.fetch().onSuccessTask(fetched -> remoteConfig.activate()).addOnCompleteListener(new OnCompleteListener<Boolean>() {
            // Runs on the main thread after onCreate returns. It succeeds only if both the fetch
            // and the activation succeed, because a failed fetch makes onSuccessTask fail without
            // calling activate().
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    Log.d("Main Activity", "Fetch successfully");

                    watermarkText.setText(remoteConfig.getString("wm"));
                    // These copies into AdsPref are what later screens and the next launch's
                    // update check read, since the checks at the end of onCreate have already run.
                    adsPrefs.setProtect_status(remoteConfig.getString("protect_status"));
                    adsPrefs.setProtect_msg(remoteConfig.getString("protect_msg"));
                    adsPrefs.setProtect_link(remoteConfig.getString("protect_link"));

                    // Read "min_update" as a double from the active values, falling back to the defaults.
                    double minUpdate = remoteConfig.getDouble("min_update");
                    // The cast truncates, so a remote value of 2.9 is stored as 2 and does not
                    // pass the greater-than-2 update check in onCreate.
                    adsPrefs.setMin_update((int) minUpdate);
                    adsPrefs.setMin_update_msg(remoteConfig.getString("min_update_msg"));
                    adsPrefs.setwm(remoteConfig.getString("wm"));
                    adsPrefs.setwm_status(remoteConfig.getString("wm_status"));
                    adsPrefs.seturl_app(remoteConfig.getString("url_app"));
                    Log.d("CONFIG_PROTECT_STATUS", remoteConfig.getString("protect_status"));
                    Log.d("CONFIG_PROTECT_MSG", remoteConfig.getString("protect_msg"));
                    Log.d("CONFIG_PROTECT_LINK", remoteConfig.getString("protect_link"));
                    Log.d("CONFIG_MINUPDATE", remoteConfig.getString("min_update"));
                    Log.d("CONFIG_MINUPDATE_MSG", remoteConfig.getString("min_update_msg"));
                    Log.d("CONFIG_WM", remoteConfig.getString("wm"));
                    Log.d("CONFIG_WM_STATUS", remoteConfig.getString("wm_status"));
                    Log.d("CONFIG_URL_APP", remoteConfig.getString("url_app"));

                    // Only the exact string "on" shows the watermark or license layout; any other
                    // value, including an empty default, hides it.
                    if((remoteConfig.getString("wm_status").equals("on"))){
                        watermarkLayout.setVisibility(View.VISIBLE);
                    }else{
                        watermarkLayout.setVisibility(View.GONE);
                    }


                    if((remoteConfig.getString("lisensi_lyt").equals("on"))){
                        licenseLayout.setVisibility(View.VISIBLE);
                    }else{
                        licenseLayout.setVisibility(View.GONE);
                    }


                } else {
                    Log.d("Main Activity", "Fetch failes");
                }
            }
        });

        customUserAgentSwitch = findViewById(R.id.switch_useragent);

        if (adsPrefs.getIsCustomuseragent()) {
            // The checked state is set before the listener is attached, so restoring the stored
            // flag does not trigger the listener.
            customUserAgentSwitch.setChecked(true);
        } else {
            customUserAgentSwitch.setChecked(false);
        }
        customUserAgentSwitch.setOnCheckedChangeListener(new v1.UserAgentSwitchListener(this,0));

        startExamButton = findViewById(R.id.btn_lanjutkan);
        qrButton = findViewById(R.id.btn_qr);
        nextButton = findViewById(R.id.btn_lanjut);
        buyButton = findViewById(R.id.btn_beli);
        MaterialButton buyButtontextView = findViewById(R.id.btn_beli_txt);
        customButton = findViewById(R.id.btn_custom);
        MaterialButton customButtontextView = findViewById(R.id.btn_custom_txt);


        infoButton = findViewById(R.id.btn_info);
        emailButton = findViewById(R.id.btn_email);
        rateButton = findViewById(R.id.btn_rate);
        shareButton = findViewById(R.id.btn_share);
        aboutButton = findViewById(R.id.btn_about);

        TextView versionText = (TextView) findViewById(R.id.versiapp);
        versionText.setText("Versi APK 1.1");



        addressInput = findViewById(R.id.input_address);
        addressLayout = findViewById(R.id.input_layout_address);


        // Validates the address on every edit, so the error appears as soon as the field becomes
        // blank.
        addressInput.addTextChangedListener(new AddressTextWatcher(addressInput));



        logoImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {

                // securityTapCount starts at 1 and rises on every tap. The fifth tap sees 5, opens
                // the dialog, resets to 1 and then increments to 2, so each later dialog needs
                // five more taps.
                if (securityTapCount == securityTapLimit) {

                    // custom dialog
                    final Dialog dialog = new Dialog(MainActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_security);
                    dialog.setCancelable(true);

                    final EditText otpinput =  dialog.findViewById(R.id.kode_unpin);
                    RadioButton rbtn_pin =  dialog.findViewById(R.id.r_pin);
                    RadioButton rbtn_unpin =  dialog.findViewById(R.id.r_unpin);
                    String isichecked = adsPrefs.getSecurity_type();

                    // The radio buttons show the stored type; anything other than "pin" selects
                    // the unpin option.
                    if(isichecked.equals("pin")){
                        rbtn_pin.setChecked(true);

                    }else {
                        rbtn_unpin.setChecked(true);
                    }


                    // Switching to manual happens as soon as the dialog opens, before anything is
                    // saved, so the automatic choice in onCreate is skipped even if the dialog is
                    // just closed.
                    adsPrefs.setSecurity_auto("manual");
                    String isiotp = otpinput.getText().toString();
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;



                    AppCompatButton btclose = dialog.findViewById(R.id.bt_close);
                    btclose.setOnClickListener(new DialogActionListener(MainActivity.this, dialog, 0));

                    AppCompatButton btn_save = dialog.findViewById(R.id.bt_save);
                    // The save listener gets the input and both radio buttons, so it reads their
                    // state at click time, not when the dialog opens.
                    btn_save.setOnClickListener(new SecuritySaveListener(MainActivity.this, otpinput, rbtn_pin, rbtn_unpin, dialog));

                    dialog.show();
                    dialog.getWindow().setAttributes(lp);







                    securityTapCount = 1;
                }
                securityTapCount++;
            }
        });



        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalsavo.exam.browser.pro")));
            }
        });

        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mailto selector limits the chooser to email apps, while the ACTION_SEND
                // intent carries the recipient, subject and body extras.
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.parse("mailto:"));

                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "CUSTOM-CBT EXAM BROWSER");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hallo Devteam,saya ingin custom app..Nama Sekolah ...");
                emailIntent.setSelector(selectorIntent);
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.parse("mailto:"));

                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "APK-CBT EXAM BROWSER");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hallo Devteam, ");
                emailIntent.setSelector(selectorIntent);
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the same save, check and launch path as pressing Enter in the
                // address field.
                MainActivity.startExam(MainActivity.this);
            }
        });

        startExamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the exam with the url_app value stored from Remote Config rather than the
                // typed address. finish() removes this screen, so back from the exam does not
                // return here.
                Intent launchMain = new Intent(getBaseContext(), ExamActivity.class);

                launchMain.putExtra("url",adsPrefs.geturl_app());

                startActivity(launchMain);

                finish();
            }
        });


        // Starts a barcode scanner activity with the provided options
        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses camera 0, a locked orientation and ScanQR as the capture screen; the result
                // comes back through scanLauncher to its ScanResultHandler.
                ScanOptions opt = new ScanOptions();
                opt.setPrompt("Scan a QR CODE");
                opt.setCameraId(0);
                opt.setBeepEnabled(true);
                opt.setBarcodeImageEnabled(true);
                opt.setCaptureActivity(ScanQR.class);
                opt.setOrientationLocked(true);
                scanLauncher.launch(opt);
            }
        });


        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflated with a null parent because the AlertDialog supplies the container
                // through setView.
                View dialog = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_info, null);

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
                builder.setView(dialog);
                builder.setPositiveButton("OK", new AboutDialogOkListener());

                builder.create().show();

            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalsavo.sman1pangkalankerinci")));
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "I Would like to share this with you. Here You Can Download This Application from PlayStore\n" + "https://play.google.com/store/apps/details?id=com.dalsavo.sman1pangkalankerinci");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialog = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_about, null);

                TextView versionText = (TextView) dialog.findViewById(R.id.txt_app_version);
                versionText.setText("Version 1.1");
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
                builder.setView(dialog);
                builder.setPositiveButton("OK", new AboutDialogOkListener());

                builder.create().show();

            }
        });

        addressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Moves the cursor to the end of the address whenever the field gains focus.
                    addressInput.setSelection(addressInput.getText().length());
                }
            }
        });

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The saved text is restored before the auto-save watcher is attached, so restoring it
        // does not write it back. The validator added earlier still sees this setText, so an empty
        // saved address marks the field in error at startup.
        addressInput.setText(defaultSharedPreferences.getString("autoSave", ""));
        addressInput.addTextChangedListener(new AutoSaveTextWatcher(defaultSharedPreferences));

        addressInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one key press starts the exam once. Enter and
                // DPAD center are consumed, and other keys return false so typing goes on as
                // normal.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            MainActivity.startExam(MainActivity.this);
                            return true;
                        default:
                            break;
                    }
                }

                return false;
            }
        });

        String redirect_status;
        // Reads the currently active Remote Config values, which are those from an earlier
        // activation or the defaults, because this run's fetch has not finished yet.
        if((remoteConfig.getString("protect_status").equals("on"))){
            redirect_status = "redirect";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ADMIN");
            builder.setMessage(remoteConfig.getString("protect_msg"))
                    .setCancelable(false)
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("Contact DEV", new ContactDevListener(this))
                    .setNegativeButton("Tutup", new ProtectCloseListener(this));
            builder.create().show();
        }else {
            redirect_status = "Not_redirect";
        }
        Log.d("redirect_status", redirect_status);

        // Uses the min_update value AdsPref held before this run's fetch callback; values of 2 or
        // less only log "ok".
        if(adsPrefs.getMin_update()>2){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Required Update !");
            builder.setMessage(adsPrefs.getMin_update_msg())
                    .setCancelable(false)
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("OK", new v1.UpdateOkListener(this))
                    .setNegativeButton(R.string.cancel, new ProtectCloseListener(this));
            builder.create().show();

        } else {
            String min_status = "ok";
            Log.d("min_status", min_status);
        }

    }

    @Override
    public final void onBackPressed() {
        // close the screen instead of going back
        finish();
    }

    /**
     * Whitespace-only text counts as empty. The field gets the error and takes focus, and the
     * keyboard stays hidden. A valid value clears the error and the space kept for it.
     */
    public final boolean isAddressValid() {
        if (addressInput.getText().toString().trim().isEmpty()) {
            addressLayout.setError(getString(R.string.err_msg_name));
            if (addressInput.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            return false;
        } else {
            addressLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    public final ActivityResultLauncher<ScanOptions> scanLauncher =  registerForActivityResult(new ScanContract(), new ScanResultHandler(this));

    /**
     * Assigned in onCreate and read by the fetch callback and the security dialog.
     */
    public AdsPref adsPrefs;
    /**
     * Counts taps on the logo; the security dialog opens when it equals securityTapLimit.
     */
    public int securityTapCount = 1;
    public int securityTapLimit = 5;

    /**
     * The typed text is stored under "linku" with a synchronous commit before validation, so even
     * an empty or blank value is saved. Only a valid address starts ExamActivity with that text as
     * "url", and the finish() after it keeps back from returning here.
     */
    public static void startExam(MainActivity activity) {
        SharedPreferences preferen2 = PreferenceManager.getDefaultSharedPreferences(activity);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor pengeditpreferen2 = preferen2.edit();
       pengeditpreferen2
                .putString("linku", activity.addressInput.getText().toString())
                .commit();
        if (activity.isAddressValid()) {
            Intent launchMain = new Intent(activity.getBaseContext(), ExamActivity.class);
            launchMain.putExtra("url", activity.addressInput.getText().toString());
            activity.startActivity(launchMain);
            Log.i("inputadres", activity.addressInput.getText().toString());
            activity.finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing disposes the network calls still running, so their consumers do not run against
        // a destroyed activity.
        disposables.clear();
    }


    /**
     * Checks the watched view's id, so only a watcher attached to input_address triggers
     * validation; any other view is ignored.
     */
    public final class AddressTextWatcher implements TextWatcher {

        public View view;

        public AddressTextWatcher(EditText editText) { view = editText; }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public final void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.input_address:
                    isAddressValid();
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Created in a field initializer, so it exists before onCreate adds the network subscriptions.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();



    /**
     * Assigned in onCreate before the fetch, and read both in the fetch callback and in the
     * protect check at the end of onCreate.
     */
    public FirebaseRemoteConfig remoteConfig;

}
