/*
 * Base for screens that post the member id, plus any extra parameters, to one API path and list
 * the objects in the reply's "items" array. A subclass supplies the path and the two text lines of
 * each row. It may also change the layout, the parameters and what a tap does. The list loads once
 * when the view is created; calling load again refreshes it.
 */
package com.cylabex.acts.modules.remote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.data.callbacks.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A plain list of the "items" that one backend address answers for the member, two lines a row.
 */
public abstract class RemoteListFragment extends Fragment {

    private final ArrayList<JSONObject> items = new ArrayList<>();
    private ArrayAdapter<JSONObject> adapter;
    private View progress;
    private TextView empty;

    /**
     * Appended to BillingProvider.API to form the request address.
     */
    protected abstract String url();

    /**
     * Must return at least two strings: the first fills the row's upper line, the second its lower
     * line.
     */
    protected abstract String[] lines(JSONObject item);

    /**
     * A replacement layout must still contain views with the ids list, progress and empty.
     */
    protected int layout() {
        return R.layout.fragment_list;
    }

    /**
     * An override that builds its own map loses member_id unless it starts from this one.
     */
    protected HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", new UserSession(requireContext()).getMemberId());
        return params;
    }

    protected void onItemClick(JSONObject item) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
        progress = view.findViewById(R.id.progress);
        empty = view.findViewById(R.id.empty);
        // ArrayAdapter first fills text1 with the object's toString(); getView then overwrites it
        // with the first line.
        adapter = new ArrayAdapter<JSONObject>(requireContext(), android.R.layout.simple_list_item_2, android.R.id.text1, items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                String[] text = lines(getItem(position));
                ((TextView) row.findViewById(android.R.id.text1)).setText(text[0]);
                ((TextView) row.findViewById(android.R.id.text2)).setText(text[1]);
                return row;
            }
        };
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> onItemClick(items.get(position)));
        load();
        return view;
    }

    protected void load() {
        BillingProvider.getInstance(requireContext()).postRequest(BillingProvider.API + url(), params(), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The old rows are cleared before parsing, so a failed parse can leave only the
                // objects read before the error.
                items.clear();
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("items");
                    for (int i = 0; i < array.length(); i++) {
                        items.add(array.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    // A malformed reply is treated like a network error, with the parser's message
                    // as the empty text.
                    onError(e.getMessage());
                    return;
                }
                // The list changes even while detached; only the views and getString need the
                // fragment attached.
                if (isAdded()) {
                    show(getString(R.string.str_no_items));
                }
            }

            @Override
            public void onError(String error) {
                if (isAdded()) {
                    show(error);
                }
            }
        });
    }

    /**
     * The text is visible only when no rows remain, so an error while earlier rows are still shown
     * stays hidden.
     */
    private void show(String emptyText) {
        progress.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        empty.setText(emptyText);
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
