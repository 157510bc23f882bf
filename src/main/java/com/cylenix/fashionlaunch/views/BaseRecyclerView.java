/*
 * Adds list-screen operations to the base view: pushing new data, an empty-state message with a
 * drawable, the swipe-refresh loader, and access to the adapter.
 */
package com.cylenix.fashionlaunch.views;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public interface BaseRecyclerView extends BaseView {

    void updateRecyclerViewData(List<?> dataList);
    void showNoDataText(int drawableId, String message);
    void hideNoDataText();
    void showSwipeRefreshLoader();
    void hideSwipeRefreshLoader();
    RecyclerView.Adapter getRecyclerViewAdapter();
}
