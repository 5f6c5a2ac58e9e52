package com.cylabex.acts.fcm;

import android.content.Context;

public class FcmHelper {

    public FcmHelper(Context context) {
    }
}
