/*
 * Fetches the full item for the FeedItem in the arguments and shows its title, author, date and
 * HTML body. The request starts when the view is created and again on each tap of the error view.
 * Parse failures and network failures both end in that retry view. A host implementing
 * DetailListener also receives the title for its toolbar.
 */
package com.cylabex.acts.modules.remote.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.callbacks.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * One remote item fetched from item_details.asp: title, author, date and its HTML body.
 */
public class DetailFragment extends Fragment {

    public interface DetailListener {
        void setToolbarTitle(String title);
    }

    private TextView title;
    private TextView meta;
    private TextView body;
    private View progress;
    private View errorView;

    /**
     * The item is kept in the arguments so that each retry, and a recreated fragment, reads the
     * same id and module.
     */
    public static DetailFragment newInstance(FeedItem item) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        title = view.findViewById(R.id.tv_title);
        meta = view.findViewById(R.id.tv_meta);
        body = view.findViewById(R.id.tv_body);
        progress = view.findViewById(R.id.progress);
        errorView = view.findViewById(R.id.error);
        errorView.setOnClickListener(v -> load());
        load();
        return view;
    }

    private void load() {
        // Only the id and module name of the passed item are sent; everything shown comes from the
        // reply.
        FeedItem item = getArguments().getParcelable("data");
        errorView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", String.valueOf(item.getId()));
        params.put("module_name", item.getModuleName());
        BillingProvider.getInstance(requireContext()).postRequest(BillingProvider.API + "item_details.asp", params, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    show(FeedItem.fromJson(new JSONObject(response)));
                } catch (JSONException e) {
                    // A reply that is not a JSON object goes through onError, so it also ends in
                    // the retry view.
                    onError("Unable to read the answer");
                }
            }

            @Override
            public void onError(String error) {
                // Skipped when the fragment is no longer attached, since the reply may arrive
                // after it has left.
                if (isAdded()) {
                    progress.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    ((TextView) errorView.findViewById(R.id.err_msg_primary)).setText(error);
                    ((TextView) errorView.findViewById(R.id.err_msg_secondary)).setText(R.string.str_tap_to_retry);
                }
            }
        });
    }

    private void show(FeedItem detail) {
        if (!isAdded()) {
            return;
        }
        progress.setVisibility(View.GONE);
        title.setText(detail.getTitle());
        // Joins author and date with a middle dot, for example "Editor · Today"; a null value
        // appears as the text null.
        meta.setText(detail.getAuthor() + " · " + detail.getDate());
        // The body is HTML and is rendered here to styled text rather than shown as markup.
        body.setText(Html.fromHtml(detail.getBody()));
        if (getActivity() instanceof DetailListener) {
            ((DetailListener) getActivity()).setToolbarTitle(detail.getTitle());
        }
    }
}
