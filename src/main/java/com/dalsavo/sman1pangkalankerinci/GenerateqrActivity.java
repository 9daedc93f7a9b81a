/*
 * Edits the values for a custom QR code. onCreate fills the url, lamates, useragent, exit and
 * file-name fields from the default SharedPreferences and wires GenerateClickListener codes 0 to 3
 * to the toolbar, exit field, clear button and generate button. saveFormToPrefs writes the fields
 * back to those preferences, but only while the "lastconfig" flag read through PreferenceHolder is
 * true. The switch shows that flag.
 */
package com.dalsavo.sman1pangkalankerinci;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.ActivityUtils;
import unnamed.GenerateClickListener;
import unnamed.PreferenceHolder;
import unnamed.SwitchListener;

public class GenerateqrActivity extends AppCompatActivity {

    public static final int OFF = 0;

    public PreferenceHolder prefs;
    public MaterialRippleLayout clearbtn,generatebtn;
    public SwitchMaterial lastconfig;
    public EditText et_url, et_lamat, et_useragent, et_exit, et_namafile;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generateqr);

        View mContentView = findViewById(android.R.id.content);

        prefs = new PreferenceHolder(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.baseline_chevron_left_24);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_customqr_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActivityUtils.applyTheme(this);


        toolbar.setNavigationOnClickListener(new GenerateClickListener(this,0));
        lastconfig = (SwitchMaterial) findViewById(R.id.switch_lastconfig);

        // The default is true, so on first run the switch starts checked and the form is
        // remembered.
        if (prefs.sharedPreferences.getBoolean("lastconfig", true)){
            lastconfig.setChecked(true);
        }else {
            lastconfig.setChecked(false);
        }
        lastconfig.setOnCheckedChangeListener(new SwitchListener(this,0));

        et_url = (EditText) findViewById(R.id.et_url);
        et_lamat = (EditText) findViewById(R.id.et_lamates);
        et_useragent = (EditText) findViewById(R.id.et_useragent);
        et_exit = (EditText) findViewById(R.id.et_exit);
        et_namafile = (EditText) findViewById(R.id.et_namafile);
        generatebtn = (MaterialRippleLayout) findViewById(R.id.btn_buatqr);
        clearbtn = (MaterialRippleLayout) findViewById(R.id.btn_clearform);

        // The exit field gets a click handler of its own (code 1) in addition to holding text.
        findViewById(R.id.et_exit).setOnClickListener(new GenerateClickListener(this,1));

        // The form values live in the default SharedPreferences, under keys named after the
        // fields.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        et_url.setText(preferences.getString("et_url", ""));
        et_lamat.setText(preferences.getString("et_lamates", ""));
        et_useragent.setText(preferences.getString("et_useragent", ""));
        // The exit field alone starts at "off" when nothing was saved; the other fields start
        // empty.
        et_exit.setText(preferences.getString("et_exit", "off"));
        et_namafile.setText(preferences.getString("et_namafile", ""));

        clearbtn.setOnClickListener(new GenerateClickListener(this,2));
        generatebtn.setOnClickListener(new GenerateClickListener(this,3));
    }

    public String formUrl;
    public String formLamates;
    public String formUserAgent;
    public String formExit;

    public GenerateqrActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Static, taking the activity, so its fields and prefs must already be set by onCreate. Each
     * field is saved through a separate editor with apply(), which writes in the background
     * without reporting failure.
     */
    public static void saveFormToPrefs(GenerateqrActivity activity){
        boolean lastConfig = activity.prefs.sharedPreferences.getBoolean("lastconfig", true);
        if (lastConfig){
            SharedPreferences.Editor editor_et_url = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor_et_url.putString("et_url", activity.et_url.getText().toString()).apply();
            SharedPreferences.Editor editor_et_lamates = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor_et_lamates.putString("et_lamates", activity.et_lamat.getText().toString()).apply();
            SharedPreferences.Editor editor_et_useragent = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor_et_useragent.putString("et_useragent", activity.et_useragent.getText().toString()).apply();
            SharedPreferences.Editor editor_et_exit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor_et_exit.putString("et_exit", activity.et_exit.getText().toString()).apply();
            SharedPreferences.Editor editor_et_namafile = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor_et_namafile.putString("et_namafile", activity.et_namafile.getText().toString()).apply();
        }
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

}
