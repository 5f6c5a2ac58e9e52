package com.cylabex.acts.subjects;

import android.content.Context;
import android.content.Intent;

import com.cylabex.acts.BaseActivity;

public class ActivitySubjects extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ActivitySubjects.class);
    }
}
