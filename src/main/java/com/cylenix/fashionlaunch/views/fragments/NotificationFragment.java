/*
 * Shows the notification list on a shared recycler-view screen and keeps it in sync with a
 * NotificationPresenter. setData clears the navigation icon, sets the title, attaches the
 * presenter, requests the list, and registers a local broadcast receiver for the reload action.
 * The list can then be fetched again in two ways. A reload broadcast asks with true, the same flag
 * as the first load, and pull-to-refresh asks with false. The presenter's results reach the lazily
 * built adapter through updateRecyclerViewData, and onDestroyView removes the receiver again.
 */
package com.cylenix.fashionlaunch.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.presenters.BasePresenter;
import com.cylenix.fashionlaunch.presenters.NotificationPresenter;
import com.cylenix.fashionlaunch.views.NotificationView;
import com.cylenix.fashionlaunch.views.adapters.NotificationAdapter;

import java.util.List;

public class NotificationFragment extends BaseRecyclerViewFragment implements NotificationView {
    /**
     * Other code can broadcast this action locally to make this screen fetch its notifications
     * again.
     */
    public final static String LOCAL_INTENT_NOTIFICATION_LIST_RELOAD = "reloadNotificationList";
    private NotificationAdapter mNotificationAdapter;
    private NotificationPresenter mNotificationPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    public void setData() {
        toolbar.setNavigationIcon(null);
        tvTitle.setText(R.string.notification);
        mNotificationPresenter = new NotificationPresenter();
        mNotificationPresenter.attachView(this);
        mNotificationPresenter.getNotifications(true);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadNotificationListing, new IntentFilter(LOCAL_INTENT_NOTIFICATION_LIST_RELOAD));
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    /**
     * The receiver is registered in setData and unregistered in onDestroyView, so a reload only
     * happens while this view exists.
     */
    private BroadcastReceiver reloadNotificationListing = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                mNotificationPresenter.getNotifications(true);
            }
        }
    };

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        // Built on first use, so every later call returns the same adapter that
        // updateRecyclerViewData fills.
        if (mNotificationAdapter == null) {
            mNotificationAdapter = new NotificationAdapter(this);
        }
        return mNotificationAdapter;
    }

    @Override
    public void updateRecyclerViewData(List<?> dataList) {
        // Assumes getRecyclerViewAdapter has already created the adapter. The raw cast passes the
        // presenter's list straight through.
        mNotificationAdapter.updateList((List) dataList);
    }

    @Override
    public boolean isShowRecyclerViewDivider() {
        return false;
    }

    @Override
    public void onPullDownToRefresh() {
        mNotificationPresenter.getNotifications(false);
    }

    @Override
    public BasePresenter getPresenter() {
        return mNotificationPresenter;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in setData, so the receiver cannot fire into a destroyed
        // view.
        LocalBroadcastManager.getInstance(getActivityContext()).unregisterReceiver(reloadNotificationListing);
        super.onDestroyView();
    }

}
