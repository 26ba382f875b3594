/*
 * Asks the owner for more items as the grid reaches its end. onScrolled fires the listener once
 * and sets the pending flag; the owner clears it with setLoaded() after a load finishes or fails.
 * Only downward scrolls count.
 */
package com.raldevel.snackyvideos.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once the grid is scrolled down to its last item. The load stays pending, and
 * no other is asked for, until setLoaded() is called.
 */
public class RecyclerViewLoadMoreScroll extends RecyclerView.OnScrollListener {

    private final GridLayoutManager layoutManager;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load is asked for until setLoaded().
     */
    private boolean loading;

    public RecyclerViewLoadMoreScroll(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        loading = false;
    }

    /**
     * Returns true while a load is pending, despite its name.
     */
    public boolean getLoaded() {
        return loading;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls, a zero dy and scrolls during a pending load never trigger.
        if (dy <= 0 || loading) {
            return;
        }
        // Example: with 20 items it fires once position 19 becomes visible. With no listener set,
        // the flag is still raised and stays up until setLoaded().
        if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            loading = true;
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        }
    }
}
