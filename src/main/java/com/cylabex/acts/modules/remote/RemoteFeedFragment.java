/*
 * Loads one module's feed from the server a page at a time. The first page loads when the view is
 * created, when the error view is tapped and when the filter changes. Older pages load when the
 * adapter asks for more at the end of the list. Every request is built by buildParams from the
 * arguments, the chosen category and the last item shown. Every reply fills the items list that
 * the adapter draws. The host may implement ItemClickListener to take item clicks itself;
 * otherwise clicks go to Navigator.
 */
package com.cylabex.acts.modules.remote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.Navigator;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.adapters.CustomLinearLayoutManager;
import com.cylabex.acts.adapters.ResultsAdapter;
import com.cylabex.acts.data.FeedEntry;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.ForumSection;
import com.cylabex.acts.data.callbacks.FeedCallback;
import com.cylabex.acts.network.model.RequestError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A remote feed of one module: loads its newest items from the url with the parameters the
 * factory was given, older ones at the end of the list, and reports to the hosting activity.
 */
public class RemoteFeedFragment extends Fragment {

    /**
     * Implemented by a host that opens items itself; without it, clicks go through Navigator and a
     * given item is never opened automatically.
     */
    public interface ItemClickListener {
        void openItem(FeedItem item);
    }

    /**
     * For a host that wants each feed's header entry: all three entry callbacks run together on
     * every entry, and updateAdLayout runs after every successful page.
     */
    public interface FeedListener {
        void onUpdateAvailable(FeedEntry entry);

        void onProfileLoaded(FeedEntry entry);

        void checkProfileUpdate(FeedEntry entry);

        void updateAdLayout();
    }

    private String moduleName;
    private String url;
    /**
     * The item passed to newInstanceWithItem, or null; it sets the first category and may be
     * pinned at the top or opened once.
     */
    private FeedItem item;
    private boolean showStatically;
    private String categoryId;
    /**
     * The list handed to the adapter. It holds the server's FeedItems, the pinned item first when
     * showStatically, and a null placeholder at the end while an older page loads. Every change to
     * it here is followed by a notify call on the adapter.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private ResultsAdapter adapter;
    private RecyclerView recyclerView;
    private View progress;
    private View errorView;
    private TextView errorPrimary;
    private TextView errorSecondary;
    /**
     * True once the given item has been opened, and true from the start after a restore, so a
     * recreated fragment does not open it again.
     */
    private boolean itemOpened;

    public static RemoteFeedFragment newInstance(Bundle args) {
        RemoteFeedFragment fragment = new RemoteFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Common arguments of every factory; subclasses such as JobsFragment use it as well.
     */
    protected static Bundle args(String moduleName, String url) {
        Bundle args = new Bundle();
        args.putString("module_name", moduleName);
        args.putString("url", url);
        return args;
    }

    public static RemoteFeedFragment newInstance(String moduleName, String url) {
        return newInstance(args(moduleName, url));
    }

    /**
     * The item's category filters the feed; with showStatically the item is pinned at the top,
     * otherwise an item with an id is opened once the feed is shown.
     */
    public static RemoteFeedFragment newInstanceWithItem(String moduleName, FeedItem item, boolean showStatically, String url) {
        Bundle args = args(moduleName, url);
        args.putParcelable("data", item);
        args.putBoolean("show_statically", showStatically);
        return newInstance(args);
    }

    /**
     * filters and categoryIds are parallel arrays: the spinner shows filters[i], and loading sends
     * categoryIds[i].
     */
    public static RemoteFeedFragment newInstanceWithFilters(String moduleName, String url, String[] filters, String[] categoryIds) {
        Bundle args = args(moduleName, url);
        args.putStringArray("filter", filters);
        args.putStringArray("cat_id", categoryIds);
        return newInstance(args);
    }

    public static RemoteFeedFragment newInstanceForUser(String moduleName, String userId, String url) {
        Bundle args = args(moduleName, url);
        args.putString("user_id", userId);
        return newInstance(args);
    }

    public static RemoteFeedFragment newInstanceWithSubId(String moduleName, String url, long subId) {
        Bundle args = args(moduleName, url);
        // Stored as a string because buildParams copies only string arguments into the request.
        args.putString("sub_id", String.valueOf(subId));
        return newInstance(args);
    }

    public static RemoteFeedFragment newInstanceForCategory(String moduleName, int listId, String url, String companyName) {
        Bundle args = args(moduleName, url);
        args.putString("l_id", String.valueOf(listId));
        args.putString("c_name", companyName);
        return newInstance(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        moduleName = args.getString("module_name");
        url = args.getString("url");
        item = args.getParcelable("data");
        showStatically = args.getBoolean("show_statically");
        // Any saved state counts as the item already having been opened, so openGivenItem does
        // nothing after recreation.
        itemOpened = savedInstanceState != null;
        // A category id of zero or less means none, so the request carries no cat_id unless a
        // filter sets one.
        if (item != null && item.getCategoryId() > 0) {
            categoryId = String.valueOf(item.getCategoryId());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_feed, container, false);
        recyclerView = view.findViewById(R.id.rv_feed);
        progress = view.findViewById(R.id.progress);
        errorView = view.findViewById(R.id.error);
        errorPrimary = errorView.findViewById(R.id.err_msg_primary);
        errorSecondary = errorView.findViewById(R.id.err_msg_secondary);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        // Passes position 0, where onSuccess puts the pinned item, when showStatically; otherwise
        // it passes NO_POSITION.
        adapter = new ResultsAdapter(getActivity(), items, recyclerView, showStatically ? 0 : RecyclerView.NO_POSITION, 0, false);
        adapter.setModuleName(moduleName);
        adapter.setLoadMoreListener(() -> {
            // A null placeholder row is appended while the older page loads; both replies of an
            // older load take it out again with items.remove(null).
            items.add(null);
            adapter.notifyItemInserted(items.size() - 1);
            load(true);
        });
        adapter.setResultsListener(new ResultsAdapter.ResultsListener() {
            @Override
            public void onItemClick(FeedItem item) {
                if (getActivity() instanceof ItemClickListener) {
                    ((ItemClickListener) getActivity()).openItem(item);
                } else {
                    new Navigator().openItem(getActivity(), item);
                }
            }

            @Override
            public void onSectionClick(ForumSection section) {
            }

            @Override
            public void onItemViewed(FeedItem item) {
            }

            @Override
            public void onItemShare(FeedItem item) {
            }

            @Override
            public void onLinkClick(String url, String title, String moduleName) {
            }

            @Override
            public void onItemSaved(FeedItem item) {
            }
        });
        recyclerView.setAdapter(adapter);
        errorView.setOnClickListener(v -> load(false));
        setupFilters((Spinner) view.findViewById(R.id.spinner_filter));
        return view;
    }

    /**
     * Does nothing unless both arrays came in and there is at least one filter.
     */
    private void setupFilters(Spinner spinner) {
        final String[] filters = getArguments().getStringArray("filter");
        final String[] categoryIds = getArguments().getStringArray("cat_id");
        if (filters == null || categoryIds == null || filters.length == 0) {
            return;
        }
        spinner.setVisibility(View.VISIBLE);
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, filters));
        // Set before onViewCreated calls load, so the first request is already filtered, and the
        // spinner's first selection event at position 0 matches and causes no second load.
        categoryId = categoryIds[0];
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a real change of category reloads; selecting the current entry again does
                // nothing.
                if (!categoryIds[position].equals(categoryId)) {
                    categoryId = categoryIds[position];
                    load(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits until the views exist, because load writes to errorView and
        // progress.
        load(false);
    }

    /**
     * The request carries the module, the member, the app version and the filters of this feed;
     * older pages add getold=1 and the id of the last item shown.
     */
    HashMap<String, String> buildParams(boolean older) {
        Bundle args = getArguments();
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("module_name", moduleName);
        params.put("member_id", new UserSession(requireContext()).getMemberId());
        params.put("ver", AppUtils.getVersionCode());
        // Optional scope keys are copied only when they were set, so a plain feed sends none of
        // them.
        for (String key : new String[]{"user_id", "sub_id", "l_id", "previous"}) {
            if (args.getString(key) != null) {
                params.put(key, args.getString(key));
            }
        }
        // categoryId comes from the given item or from the selected filter, whichever set it last.
        if (categoryId != null) {
            params.put("cat_id", categoryId);
        }
        // Example: with items [A (itemId 7), B (itemId 9), null], lastItem returns B, so the
        // request adds getold=1 and item_id=9. With no FeedItem in the list, neither key is sent.
        FeedItem last = lastItem();
        if (older && last != null) {
            params.put("getold", "1");
            params.put("item_id", String.valueOf(last.getItemId()));
        }
        return params;
    }

    /**
     * Searches from the end and skips the null placeholder and, when showStatically, the pinned
     * item at index 0, so the pinned item never becomes the paging anchor.
     */
    private FeedItem lastItem() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof FeedItem && !(showStatically && i == 0)) {
                return (FeedItem) items.get(i);
            }
        }
        return null;
    }

    /**
     * With older true, the next page is appended behind the placeholder; with false, the whole
     * list is replaced and the full-screen progress is shown while loading.
     */
    private void load(final boolean older) {
        if (!older) {
            errorView.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }
        BillingProvider.getInstance(requireContext()).fetchFeed(buildParams(older), new FeedCallback() {
            @Override
            public void onEntry(FeedEntry entry) {
                if (getActivity() instanceof FeedListener) {
                    FeedListener listener = (FeedListener) getActivity();
                    listener.onProfileLoaded(entry);
                    listener.checkProfileUpdate(entry);
                    listener.onUpdateAvailable(entry);
                }
            }

            @Override
            public void onSuccess(ArrayList results) {
                // A reply can arrive after the fragment has left its activity; without this check,
                // getString and the views would be used while detached.
                if (!isAdded()) {
                    return;
                }
                progress.setVisibility(View.GONE);
                if (older) {
                    // Removes the first null in the list, which is the placeholder added by the
                    // load-more listener.
                    items.remove(null);
                } else {
                    items.clear();
                    // A reload puts the pinned item back first, so it stays through every refresh
                    // and filter change.
                    if (showStatically && item != null) {
                        items.add(item);
                    }
                }
                items.addAll(results);
                adapter.notifyDataSetChanged();
                // The end flag comes from this page alone: it is true only when the server sent no
                // results.
                adapter.setEndReached(results.isEmpty());
                adapter.setLoaded();
                // Only a list with no rows at all, pinned item included, shows the empty message;
                // tapping it reloads.
                if (items.isEmpty()) {
                    showError(getString(R.string.str_no_items), getString(R.string.str_tap_to_refresh));
                }
                if (getActivity() instanceof FeedListener) {
                    ((FeedListener) getActivity()).updateAdLayout();
                }
                // Runs after every successful page, but opens the item at most once because of
                // itemOpened.
                openGivenItem();
            }

            @Override
            public void onError(RequestError error) {
                if (!isAdded()) {
                    return;
                }
                progress.setVisibility(View.GONE);
                // A failed older page keeps what is shown, drops only the placeholder and shows a
                // toast. A failed first page puts the error view with a retry hint in front of the
                // list.
                if (older) {
                    items.remove(null);
                    adapter.notifyDataSetChanged();
                    adapter.setLoaded();
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    showError(error.getMessage(), getString(R.string.str_tap_to_retry));
                }
            }
        });
    }

    /**
     * Opens the given item only when it is not pinned, has a positive id and the host implements
     * ItemClickListener. A loaded copy with the same id is preferred over the one from the
     * arguments, and the last match wins.
     */
    private void openGivenItem() {
        if (!itemOpened && !showStatically && item != null && item.getId() > 0
                && getActivity() instanceof ItemClickListener) {
            itemOpened = true;
            FeedItem shown = item;
            for (Object o : items) {
                if (o instanceof FeedItem && ((FeedItem) o).getId() == item.getId()) {
                    shown = (FeedItem) o;
                }
            }
            ((ItemClickListener) getActivity()).openItem(shown);
        }
    }

    private void showError(String primary, String secondary) {
        errorView.setVisibility(View.VISIBLE);
        errorPrimary.setText(primary);
        errorSecondary.setText(secondary);
    }
}
