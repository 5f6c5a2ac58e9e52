package com.cylabex.acts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.login.ActivityLogin;

/**
 * Splash screen that launches the login screen as soon as it is created; a tap on the full-screen
 * view or a 100 ms timer then hides its bars once.
 */
public class ActivitySplashScreen extends AppCompatActivity{
    private View fullscreenView;

    /**
     * True from creation until the bars are hidden, so a later tap does nothing.
     */
    private boolean barsShown;

    private final Handler handler = new Handler();
    private final Runnable hideSystemUiTask = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            // System UI visibility flags need API 17 or higher; older devices keep their bars.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                fullscreenView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
        }
    };
    private final Runnable showActionBarTask = new Runnable() {
        @Override
        public void run() {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hideBars();
        }
    };

    private void scheduleHide(int delayMillis){
        // Dropping any pending hide first keeps at most one queued, so calling this again
        // restarts the delay.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, delayMillis);
    }

    private void hideBars(){
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Cleared here so a tap after the timer fires, or the timer after a tap, cannot hide the
        // bars twice.
        barsShown = false;

        handler.removeCallbacks(showActionBarTask);
        // The 300 ms delay lets the action bar call above take effect before the system bars are
        // hidden.
        handler.postDelayed(hideSystemUiTask, 300);
    }

    private void hideBarsIfShown(){
        if(barsShown){
            hideBars();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        barsShown = true;

        fullscreenView = findViewById(R.id.fullscreen_content);
        fullscreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBarsIfShown();
            }
        });

        Intent intent = ActivityLogin.getStartIntent(this);
        // Login starts immediately; the hide timer only adjusts this screen's bars.
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Scheduled here rather than in onCreate so the view hierarchy exists before the bar
        // handling runs.
        scheduleHide(100);
    }
}
