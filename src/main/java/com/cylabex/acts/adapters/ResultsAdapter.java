/*
 * Shows feed items in a RecyclerView, where a null entry in the items list stands for a loading
 * row. The constructor attaches a scroll listener to the given RecyclerView. When the last visible
 * row comes within visibleThreshold of the end, that listener calls the LoadMoreListener and sets
 * loading, which blocks further calls until the owner calls setLoaded; setEndReached(true) stops
 * the calls altogether. Row clicks go to the ResultsListener. The adapter keeps the caller's list
 * reference rather than a copy, so changes the caller makes to it show up here.
 */
package com.cylabex.acts.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.ForumSection;

import java.util.ArrayList;

/**
 * Rows of feed items; a null entry is the loading row at the end. When the list is scrolled to
 * within visibleThreshold rows of its end, the load-more listener is asked for the next page once,
 * until setLoaded is called.
 */
public class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ResultsListener {
        void onItemClick(FeedItem item);

        void onSectionClick(ForumSection section);

        void onItemViewed(FeedItem item);

        void onItemShare(FeedItem item);

        void onLinkClick(String url, String title, String moduleName);

        void onItemSaved(FeedItem item);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;

    private final Context context;
    /**
     * May hold null entries; each one counts in getItemCount and renders as the loading row.
     */
    private final ArrayList<Object> items;
    /**
     * The row at this position is drawn activated; a position outside the list highlights nothing.
     */
    private final int highlightPosition;
    private final boolean showModule;
    private String moduleName;
    private LoadMoreListener loadMoreListener;
    private ResultsListener resultsListener;
    /**
     * True from an onLoadMore call until setLoaded; while it is set, scrolling asks for nothing.
     */
    private boolean loading;
    private boolean endReached;

    public ResultsAdapter(Context context, ArrayList<Object> items, RecyclerView recyclerView, int highlightPosition,
                          final int visibleThreshold, boolean showModule) {
        this.context = context;
        this.items = items;
        this.highlightPosition = highlightPosition;
        this.showModule = showModule;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The cast requires a LinearLayoutManager or a subclass of it; any other manager
                // type throws here.
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                if (manager == null || loading || endReached || loadMoreListener == null || getItemCount() == 0) {
                    return;
                }
                // Example: 20 rows with a threshold of 5 trigger once the last visible position
                // reaches 14 (20 - 1 - 5).
                if (manager.findLastVisibleItemPosition() >= getItemCount() - 1 - visibleThreshold) {
                    loadMoreListener.onLoadMore();
                    loading = true;
                }
            }
        });
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setResultsListener(ResultsListener resultsListener) {
        this.resultsListener = resultsListener;
    }

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Call this when a requested page has been handled, so that the next approach to the end can
     * ask again.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become loading rows; anything else is cast to FeedItem when bound.
        return items.get(position) == null ? TYPE_LOADING : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_LOADING) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the loading layout.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.each_loading, parent, false)) {
            };
        }
        return new ItemHolder(inflater.inflate(R.layout.each_feed_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading rows need no binding.
        if (!(holder instanceof ItemHolder)) {
            return;
        }
        final FeedItem item = (FeedItem) items.get(position);
        ItemHolder row = (ItemHolder) holder;
        row.title.setText(Html.fromHtml(item.getTitle() == null ? "" : item.getTitle()));
        String author = item.getAuthor() == null ? "" : item.getAuthor();
        String date = item.getDate() == null ? "" : item.getDate();
        // Author and date are joined with a separator only when both are present; author "A" with
        // no date gives just "A".
        row.meta.setText(author.isEmpty() || date.isEmpty() ? author + date : author + " · " + date);
        // The item's own module name wins over the adapter-wide one. The tag shows only when
        // showModule is set and some name exists.
        String module = item.getModuleName() != null ? item.getModuleName() : moduleName;
        row.module.setVisibility(showModule && module != null ? View.VISIBLE : View.GONE);
        row.module.setText(module == null ? "" : AppUtils.formatModuleName(module));
        // Activation is set on every bind because recycled views keep the state of the last row
        // they showed.
        row.itemView.setActivated(position == highlightPosition);
        // The listener is read at click time, so one set after binding still receives clicks.
        row.itemView.setOnClickListener(v -> {
            if (resultsListener != null) {
                resultsListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView meta;
        final TextView module;

        ItemHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            meta = view.findViewById(R.id.tv_meta);
            module = view.findViewById(R.id.tv_module);
        }
    }
}
