/*
 * An ArrayAdapter over the given raw list that inflates the given layout resource for each entry.
 */
package com.cylabex.acts.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<Object> {

    public CustomSpinnerAdapter(Context context, List names, int layout) {
        super(context, layout, names);
    }
}
