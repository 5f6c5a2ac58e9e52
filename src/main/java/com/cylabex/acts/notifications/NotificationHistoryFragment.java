/*
 * Shows stored notifications as rows of title and message in a plain list, read once when the view
 * is created. It opens the Room database named "Notification" and copies every entity into a
 * string. It then closes the database, binds the strings, and shows the empty message when there
 * were none.
 */
package com.cylabex.acts.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.room.Room;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.data.NotificationDatabase;
import com.cylabex.acts.data.NotificationEntity;

import java.util.ArrayList;

/**
 * The push messages stored by FCMService, newest first.
 */
public class NotificationHistoryFragment extends Fragment {

    public static NotificationHistoryFragment newInstance() {
        return new NotificationHistoryFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        // Main-thread queries are enabled because getAll runs synchronously inside onCreateView,
        // before the list is bound.
        NotificationDatabase db = Room.databaseBuilder(requireContext().getApplicationContext(), NotificationDatabase.class, "Notification").allowMainThreadQueries().build();
        ArrayList<String> rows = new ArrayList<>();
        for (NotificationEntity entity : db.notificationDao().getAll()) {
            rows.add(entity.getTitle() + "\n" + entity.getMessage());
        }
        // Rows were already copied into plain strings, so the database can be closed before the
        // adapter uses them.
        db.close();
        ((ListView) view.findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(requireContext(), R.layout.each_list_row, R.id.tv_title, rows));
        TextView empty = view.findViewById(R.id.empty);
        empty.setText(R.string.str_no_notifications);
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
