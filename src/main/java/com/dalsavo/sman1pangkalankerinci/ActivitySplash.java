/*
 * Shows a full-screen splash screen that pulses its logo while it requests the app configuration
 * from the REST API and schedules a delayed launch step. onCreate starts three things side by
 * side: an animation set whose listener gets the activity and the set, an asynchronous Retrofit
 * call whose result goes to a ResponseHandler, and a Handler post that runs DelayedLaunch after
 * three seconds. The background image comes from a URL kept in shared preferences.
 */
package com.dalsavo.sman1pangkalankerinci;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsavo.sman1pangkalankerinci.callbacks.CallbackApkConfig;
import com.dalsavo.sman1pangkalankerinci.models.Apkconfig;
import com.dalsavo.sman1pangkalankerinci.rests.RestAdapter;

import retrofit2.Call;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.PreferenceHolder;
import unnamed.ResponseHandler;
import unnamed.SplashAnimationListener;
import unnamed.DelayedLaunch;

public class ActivitySplash extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    public Apkconfig apkConfig;
    public ImageView backgroundView;
    public PreferenceHolder prefs;
    public Call<CallbackApkConfig> configCall = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        this.prefs = new PreferenceHolder(this);
        ImageView imageView = findViewById(R.id.img_splash);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.4f);
        fadeOut.setDuration(300);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageView, "alpha", 0.4f, 1.0f);
        fadeIn.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        // fadeOut runs first and dims the logo from full opacity to 0.4 over 300 ms, then fadeIn
        // brings it back over another 300 ms, so one pass lasts 600 ms.
        animatorSet.play(fadeIn).after(fadeOut);
        animatorSet.addListener(new SplashAnimationListener(this, 2, animatorSet));
        animatorSet.start();
        this.configCall = RestAdapter.createAPI().getConfig("com.dalsavo.sman1pangkalankerinci");
        // enqueue runs the request off the main thread, so onCreate continues at once and the
        // handler is called later with the response or failure.
        this.configCall.enqueue(new ResponseHandler(this, 2));
        // new Handler() binds to the looper of the thread running onCreate, which is the main
        // thread, and this post fires after 3000 ms whether or not the config request has
        // answered.
        new Handler().postDelayed(new DelayedLaunch(5, this), 3000);
        this.backgroundView = findViewById(R.id.image_bg);
        // Load the saved background image into the splash background
        String imageUrl = this.prefs.sharedPreferences.getString("image_bg", "");
        Glide.with(this).load(imageUrl).into(this.backgroundView);
    }
}
