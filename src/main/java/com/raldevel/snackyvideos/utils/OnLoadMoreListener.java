/*
 * Callback interface with one no-argument method, onLoadMore, and no return value.
 */
package com.raldevel.snackyvideos.utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}
