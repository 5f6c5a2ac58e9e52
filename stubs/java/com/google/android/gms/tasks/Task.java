// Stand-in for Google Play services Task (not served): a task that is already complete.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<T> {
    public abstract boolean isSuccessful();

    public abstract Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener);

    public abstract Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener);
}
