// Stand-in for Play Core Task (not served).
package com.google.android.play.core.tasks;

public abstract class Task<T> {
    public abstract Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener);
}
