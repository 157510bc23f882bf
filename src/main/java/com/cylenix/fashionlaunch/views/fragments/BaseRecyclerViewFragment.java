/*
 * Sets up list screens. init wires the subclass's layout manager, optional divider, adapter and
 * refresh callback to the list, and only then calls setData, so the adapter exists before any data
 * arrives. The remaining methods let a subclass show an empty-state message and drive the
 * pull-to-refresh spinner.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cylenix.fashionlaunch.R;

/**
 * Base of the list screens: sets up the list and its pull to refresh, then calls setData().
 */
public abstract class BaseRecyclerViewFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    public abstract void setData();

    public abstract RecyclerView.Adapter getRecyclerViewAdapter();

    /**
     * null gives a vertical list.
     */
    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract boolean isShowRecyclerViewDivider();

    public abstract void onPullDownToRefresh();

    @Override
    public void init() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(getActivity()));
        if (isShowRecyclerViewDivider()) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }
        // getRecyclerViewAdapter is called here, before setData, so a subclass must be able to
        // return its adapter at this point.
        recyclerView.setAdapter(getRecyclerViewAdapter());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullDownToRefresh();
            }
        });
        setData();
    }

    public void showNoDataText(int drawableId, String message) {
        tvNoData.setText(message);
        // The drawable is drawn above the text; an id of 0 shows no picture.
        tvNoData.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        tvNoData.setVisibility(View.VISIBLE);
    }

    public void hideNoDataText() {
        tvNoData.setVisibility(View.GONE);
    }

    public void showSwipeRefreshLoader() {
        // Used for refreshes started by code; when the user pulls down, the layout already shows
        // the spinner itself.
        swipeRefreshLayout.setRefreshing(true);
    }

    public void hideSwipeRefreshLoader() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
