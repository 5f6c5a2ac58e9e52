package com.cylabex.acts;

import android.os.Bundle;

import com.interactivemedia.lawyersclubindia.R;

/**
 * First-run picture over the home screen; a tap closes it.
 */
public class ActivityOverlay extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        findViewById(R.id.iv_overlay).setOnClickListener(v -> finish());
    }
}
