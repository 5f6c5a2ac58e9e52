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
 * view or a 100 ms timer then runs the proceed step once.
 */
public class ActivitySplashScreen extends AppCompatActivity{
    private View fullscreenView;

    /**
     * True from creation until the proceed step runs, so a later tap does nothing.
     */
    private boolean waitingForTap;

    private final Handler handler = new Handler();
    private final Runnable hideSystemUiTask = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            // System UI visibility flags need API 17 or higher; older devices keep their bars.
            if (Build.VERSION.SDK_INT > 16) {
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
    private final Runnable hideActionBarTask = new Runnable() {
        @Override
        public void run() {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    private final Runnable proceedTask = new Runnable() {
        @Override
        public void run() {
            proceedToNext();
        }
    };

    private void scheduleProceed(int delayMillis){
        // Dropping any pending proceed first keeps at most one queued, so calling this again
        // restarts the delay.
        handler.removeCallbacks(proceedTask);
        handler.postDelayed(proceedTask, delayMillis);
    }

    private void proceedToNext(){
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Cleared here so a tap after the timer fires, or the timer after a tap, cannot run the
        // proceed step twice.
        waitingForTap = false;

        handler.removeCallbacks(hideActionBarTask);
        // The 300 ms delay lets the action bar call above take effect before the system bars are
        // hidden.
        handler.postDelayed(hideSystemUiTask, 300);
    }

    private void proceedIfWaiting(){
        if(waitingForTap){
            proceedToNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        waitingForTap = true;

        fullscreenView = findViewById(R.id.fullscreen_content);
        fullscreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceedIfWaiting();
            }
        });

        Intent intent = ActivityLogin.getStartIntent(this);
        // Login starts immediately; the proceed timer only adjusts this screen's bars.
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Scheduled here rather than in onCreate so the view hierarchy exists before the bar
        // handling runs.
        scheduleProceed(100);
    }
}
