// Stand-in for the maker's searchable spinner (not served): a click opens a dialog that filters the items by text.
package com.interactivemedia.spinnerwithsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchableSpinner extends AppCompatSpinner {
    private String title;
    private boolean cleared;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void clearSelection() {
        cleared = true;
        invalidate();
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        cleared = false;
        super.setAdapter(adapter);
    }

    @Override
    public void setSelection(int position) {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            throw new IndexOutOfBoundsException("No item at position " + position);
        }
        boolean wasCleared = cleared;
        cleared = false;
        boolean unchanged = super.getSelectedItemPosition() == position;
        super.setSelection(position);
        if (wasCleared && unchanged && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, adapter.getItemId(position));
        }
        invalidate();
    }

    @Override
    public int getSelectedItemPosition() {
        return cleared ? INVALID_POSITION : super.getSelectedItemPosition();
    }

    @Override
    public Object getSelectedItem() {
        return cleared ? null : super.getSelectedItem();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!cleared) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        Context context = getContext();
        EditText search = new EditText(context);
        search.setSingleLine(true);
        search.setHint("Search");
        ListView list = new ListView(context);
        List<Integer> positions = new ArrayList<>();
        ArrayAdapter<String> matches = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(matches);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);
        filter(adapter, "", positions, matches);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(adapter, s.toString(), positions, matches);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        list.setOnItemClickListener((parent, view, index, id) -> {
            setSelection(positions.get(index));
            dialog.dismiss();
        });
        dialog.show();
        return true;
    }

    private static void filter(SpinnerAdapter adapter, String query, List<Integer> positions, ArrayAdapter<String> matches) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        positions.clear();
        matches.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String text = String.valueOf(item);
            if (text.toLowerCase(Locale.ROOT).contains(needle)) {
                positions.add(i);
                matches.add(text);
            }
        }
    }
}
