/*
 * Helpers for screen tests. start builds an activity through its full setup, and next takes the
 * next activity the application started. row builds one list row by creating and binding a view
 * holder straight from the adapter, with no layout pass. title and text read text views out of
 * those results.
 */
package com.cylabex.acts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.interactivemedia.lawyersclubindia.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Starts screens; binds feed rows as their lists do, laid out or not. */
public final class FeedRows {

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent next() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // No adapter, or a position at or past the item count, gives null instead of an exception.
        if (adapter == null || position >= adapter.getItemCount()) {
            return null;
        }
        // Creating and binding by hand yields a row even when the RecyclerView has laid nothing
        // out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String title(RecyclerView list, int position) {
        View row = row(list, position);
        // Null carries through: a missing row, or a row without tv_title, yields null rather than
        // throwing.
        TextView title = row == null ? null : row.findViewById(R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
