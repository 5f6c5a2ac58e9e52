package com.cylabex.acts;

public class ActivityOverlay extends BaseActivity {
}
